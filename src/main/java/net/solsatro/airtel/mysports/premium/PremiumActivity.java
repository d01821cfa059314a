/*
 * Hosts six sport video tabs in a ViewPager with a TabLayout, inflated into the base navigation
 * activity's content frame. onCreate adds the premium layout, sets a pager adapter that builds one
 * fragment per tab, links the tabs to the pager after layout, and starts two subscription lookups
 * whose results are only logged. An optional intent extra selects the starting tab, and a page
 * impression event is logged.
 */
package net.solsatro.airtel.mysports.premium;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;

public class PremiumActivity extends BaseNavigationActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Must equal the number of cases in getItem and getPageTitle; a larger value would hand the
     * pager a null fragment.
     */
    private static int pageCount = 6;
    @Override
    public int getLayoutResId() {
        // Sets the activity title as a side effect whenever the layout id is requested.
        setTitle("Videos");
        return R.layout.activity_base;
    }
    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_premium;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content_frame must be in the layout already set on this activity, or contentFrame is
        // null and the inflate below fails.
        FrameLayout contentFrame = (FrameLayout)findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_premium,contentFrame);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        // A limit of 20 is above the six pages, so the pager creates and keeps all six fragments,
        // and each one starts its own network loads without waiting for its tab to be selected.
        viewPager.setOffscreenPageLimit(20);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        // Deferred to the TabLayout's message queue, so tabs are linked after onCreate returns;
        // their labels come from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        NetworkUtils.showOfflineDialog(this);

        SubscriptionApi.checkMsisdnAndSave(getApplicationContext(), new ResultCallback() {
            @Override
            public void onResult(String result) {
                Log.e("PremiumMSISDN: ", result);
            }
        });
        // The MSISDN is read from preferences at this moment, whatever the preceding call later
        // reports.
        SubscriptionApi.checkSubscriptionStatus(getApplicationContext(), AppUtils.getEncodedPref(AppUtils.MSISDN, getApplicationContext()), new ResultCallback() {
            @Override
            public void onResult(String result) {
                Log.e("PremiumSubStatus: ", result);
            }
        });

        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey(AppUtils.TAB_POSITION_EXTRA)) {
                // The extra is stored as a string and parsed, so a non-numeric value throws
                // NumberFormatException; for example "2" opens the Basketball tab.
                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_POSITION_EXTRA)));
            }
        }

        AppUtils.logFirebaseEvent(AppUtils.APP_VIDEO_PAGE_IMPRESSION, this);

    }


    /**
     * getItem builds a new fragment for each position and getPageTitle gives the tab titles in the
     * same order, so the two switches must stay in step.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PremiumActivity.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for that position yet, so a fragment that already exists is reused rather than
            // rebuilt.
            switch(position) {
                case 0: return new PremiumCricketFragment();
                case 1: return new PremiumFootballFragment();
                case 2: return new PremiumBasketballFragment();
                case 3: return new PremiumTennisFragment();
                case 4: return new MotorsportVideosFragment();
                case 5: return new PremiumGolfFragment();
            }
            // Reached only for positions outside 0 to 5, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return "Cricket";
                case 1: return "Football";
                case 2: return "Basketball";
                case 3: return "Tennis";
                case 4: return "Motorsport";
                case 5: return "Golf";
            }
            return null;
        }
    }

}
