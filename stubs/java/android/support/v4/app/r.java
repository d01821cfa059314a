// Stand-in for the support library's FragmentTransaction (minified name android.support.v4.app.r): wraps the served
// android.support.v4.app.FragmentTransaction.
package android.support.v4.app;

public class r {
    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(int, Fragment) */
    public r j(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit */
    public int e() {
        return transaction.commit();
    }
}
