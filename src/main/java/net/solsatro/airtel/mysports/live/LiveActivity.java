/*
 * Hosts the live section: a tab bar over a ViewPager whose pages are the Celebrity, Cricket and
 * Football fragments, each loading its own data. onCreate inflates the live layout into the base
 * content frame, attaches the pager adapter and links the tabs to it. It can jump to a tab named
 * in the launching intent, then starts two subscription checks whose results are only logged.
 */
package net.solsatro.airtel.mysports.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;

public class LiveActivity extends BaseNavigationActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Must match the cases handled in getItem and getPageTitle. A higher count makes getItem return
     * null for the extra pages.
     */
    public static int pageCount = 3;

    @Override
    public int getLayoutResId() {
        // Sets the screen title here as well as returning the layout id.
        this.setTitle("Live");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_live, content);
        tabLayout = (TabLayout) findViewById(R.id.liveactivityTabs);

        viewPager = (ViewPager) findViewById(R.id.liveactivityViewpager);
        // With three pages and a limit of 3, every page is in range of any current page. All three
        // fragments are therefore created at once, start their network loads together, and stay
        // alive while tabs are switched.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new LiveTabsAdapter(getSupportFragmentManager()));

        // Posting defers the linking until the tab bar's queued work runs, after onCreate returns.
        tabLayout.post(() -> {
            tabLayout.setupWithViewPager(viewPager);
        });

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppUtils.TAB_INDEX_KEY)) {
                // The extra must be a string holding a page index, for example "1" for Cricket. A
                // non-string or non-numeric value makes parseInt throw NumberFormatException, and
                // an index past the last page is clamped to it.
                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_INDEX_KEY)));
            }
        }

        // Both subscription calls only log their result; nothing on this screen waits for them.
        SubscriptionApi.checkMsisdnAndSave(this, result -> Log.e("CskSubscriptionMSISDN: ", result));

        SubscriptionApi.checkSubscriptionStatus(this, AppUtils.getEncodedPref(AppUtils.MSISDN, this), new ResultCallback() {
            @Override
            public void onResult(String result) {
                Log.e("SubscriptionSubStatus: ", result);
            }
        });

        AppUtils.logFirebaseEvent(AppUtils.APP_VIDEO_PAGE_IMPRESSION_ALT, this);

    }

    class LiveTabsAdapter extends FragmentPagerAdapter {

        public LiveTabsAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            return pageCount;
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return new CelebrityLiveFragment();
                }
                case 1: {
                    return new CricketLiveFragment();
                }
                case 2: {
                    return new LiveFootballFragment();
                }
            }
            // Positions above 2 get no fragment.
            return null;
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Celebrity";
                case 1:
                    return "Cricket";
                case 2:
                    return "Football";
            }
            // Positions above 2 have no title.
            return null;
        }
    }
}
