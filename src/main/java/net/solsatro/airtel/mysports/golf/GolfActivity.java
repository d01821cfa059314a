/*
 * Golf screen with two swipeable tabs, videos and news, under a custom action-bar title. onCreate
 * inflates activity_golf into the content frame, attaches GolfPagerAdapter to the pager, links the
 * tab strip to the pager, and can preselect a tab from the launching intent.
 */
package net.solsatro.airtel.mysports.golf;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.premium.PremiumGolfFragment;

public class GolfActivity extends BaseNavigationActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;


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
        // Ends the activity explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.content_frame);
        // activity_golf is added as a child of content_frame, because the layout this activity
        // reports is the shared activity_base.
        getLayoutInflater().inflate(R.layout.activity_golf, contentLayout);
        ActionBar actionBar = getSupportActionBar();
        View v2 = getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);
        TextView tv = (TextView) v2.findViewById(R.id.tvTitleBar);
        tv.setText("Golf");
        // With only DISPLAY_SHOW_CUSTOM set, the inflated view reading "Golf" replaces the default
        // title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(v2);


        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        GolfPagerAdapter adapter = new GolfPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        // setupWithViewPager is posted to the tab layout's queue, so it runs after onCreate
        // returns rather than at once.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // SELECTED_TAB carries the tab index as a string, so "1" opens News. A non-numeric value
        // makes parseInt throw NumberFormatException.
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().containsKey(AppUtils.SELECTED_TAB))
                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.SELECTED_TAB)));
        }


        NetworkUtils.showOfflineDialog(this);
    }

    /**
     * Creates each tab's fragment on demand. Position 0 is PremiumGolfFragment titled "Videos",
     * and position 1 is GolfNewsFragment titled "News".
     */
    private class GolfPagerAdapter extends FragmentPagerAdapter {

        public GolfPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PremiumGolfFragment();
                case 1:
                    return new GolfNewsFragment();
            }
            return null;
        }

        /**
         * Returns 2 to match the two positions handled in getItem and getPageTitle. Raising it without
         * adding cases gives null for the extra positions.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Videos";
                case 1:
                    return "News";
            }
            return null;
        }
    }

}
