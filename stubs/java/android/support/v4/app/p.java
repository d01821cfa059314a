// Stand-in for the support library's FragmentPagerAdapter (minified name android.support.v4.app.p): extends the served
// android.support.v4.app.FragmentPagerAdapter; the adapter methods hand on to the minified overrides.
package android.support.v4.app;

public abstract class p extends FragmentPagerAdapter {

    public p(l fm) {
        super(fm.manager);
    }

    public p(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return v(position);
    }

    /** getItem */
    public abstract Fragment v(int position);

    @Override
    public int getCount() {
        return f();
    }

    /** getCount */
    public abstract int f();

    @Override
    public CharSequence getPageTitle(int position) {
        return h(position);
    }

    /** getPageTitle */
    public CharSequence h(int position) {
        return super.getPageTitle(position);
    }

    /** notifyDataSetChanged */
    public void l() {
        notifyDataSetChanged();
    }
}
