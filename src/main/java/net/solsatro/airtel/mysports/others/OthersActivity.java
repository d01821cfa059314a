/*
 * Hosts two tabs, Videos and News, inside the navigation frame supplied by BaseNavigationActivity.
 * onCreate inflates activity_others into content_frame, attaches a pager adapter and links the
 * tabs to it. An optional SELECTED_TAB extra picks the starting page before the offline dialog
 * check runs.
 */
package net.solsatro.airtel.mysports.others;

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
import net.solsatro.airtel.mysports.premium.OthersVideosFragment;

public class OthersActivity extends BaseNavigationActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_others, frameLayout);
        this.tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        this.viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        this.viewPager.setAdapter(new OthersPagerAdapter(getSupportFragmentManager()));
        // Posting defers the linking until the tab layout has been laid out; the tab titles then
        // come from getPageTitle.
        this.tabLayout.post(() -> this.tabLayout.setupWithViewPager(this.viewPager));
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.SELECTED_TAB)) {
            // The extra is a string parsed as a base-ten int: "0" opens Videos and "1" opens News,
            // and a non-numeric value throws NumberFormatException.
            this.viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.SELECTED_TAB)));
        }
        NetworkUtils.showOfflineDialog(this);
    }

    /**
     * Positions are fixed: 0 is OthersVideosFragment titled Videos and 1 is NewsFragment titled
     * News; the null branches are not reached by the pager, which only asks for positions below
     * getCount.
     */
    private class OthersPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        public OthersPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if (i != 0) {
                if (i != 1) {
                    return null;
                }
                return "News";
            }
            return "Videos";
        }

        @Override
        public Fragment getItem(int i) {
            // Builds a new fragment on each call; FragmentPagerAdapter calls getItem only when it
            // holds no fragment for that position yet.
            if (i != 0) {
                return i != 1 ? null : new NewsFragment();
            }
            return new OthersVideosFragment();
        }
    }
}
