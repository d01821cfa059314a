/*
 * Hosts the tennis section as a two-tab pager inside the shared navigation shell: tab 0, titled
 * Videos, holds PremiumTennisFragment and tab 1, titled News, holds TennisNewsFragment. The tennis
 * layout is inflated into the base layout's content frame, then the pager adapter is attached and
 * the tabs are bound to the pager. An optional tab extra picks the starting page, and the offline
 * dialog helper is invoked last.
 */
package net.solsatro.airtel.mysports.tennis;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.premium.PremiumTennisFragment;

public class TennisActivity extends BaseNavigationActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        setTitle("Tennis");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs and pager live in activity_tennis, which is added as a child of the base
        // layout's content frame.
        FrameLayout contentFrameLayout = (FrameLayout)findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_tennis, contentFrameLayout);

        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        viewPager.setAdapter(new TennisPagerAdapter(getSupportFragmentManager()));

        // Binding is posted to the UI thread's queue, so it runs after onCreate returns rather
        // than inline.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        if (getIntent().getExtras() != null) {
            // The tab index arrives as a string extra and is parsed to an int; for example "1"
            // opens the News tab.
            if (getIntent().getExtras().containsKey(AppUtils.TAB_EXTRA))
                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_EXTRA)));
        }
        NetworkUtils.showOfflineDialog(this);
    }

    public class TennisPagerAdapter extends FragmentPagerAdapter {

        public TennisPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem and getPageTitle are only asked for positions 0 and
            // 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PremiumTennisFragment();

                case 1:
                    return new TennisNewsFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Videos";
                case 1:
                    return "News";
            }
            return null;
        }
    }
}
