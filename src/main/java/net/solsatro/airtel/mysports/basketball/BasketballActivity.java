/*
 * Shows a two-page basketball screen, Videos and News, with its own action-bar title, inside the
 * content frame of the shared navigation layout. onCreate inflates the basketball layout into that
 * frame and gives the view pager a fragment adapter. It links the tab strip to the pager once the
 * strip has been laid out. An optional tab-position extra picks the page that opens first.
 */
package net.solsatro.airtel.mysports.basketball;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import net.solsatro.airtel.mysports.premium.PremiumBasketballFragment;

public class BasketballActivity extends BaseNavigationActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The basketball layout is added into the frame rather than set as the content view, so
        // the surrounding navigation layout stays in place.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_basketball, contentFrameLayout);
        ActionBar actionBar = getSupportActionBar();
        View abView = getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);
        TextView title = (TextView) abView.findViewById(R.id.tvTitleBar);
        title.setText("Basketball");
        // setDisplayOptions replaces every display flag, so with only DISPLAY_SHOW_CUSTOM set the
        // custom view and its title are all that show.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(abView);

        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);

        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        BasketballPagerAdapter basketballPagerAdapter = new BasketballPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(basketballPagerAdapter);

        // Posting defers the link until the tab strip has been laid out. It also runs after
        // setAdapter, and setupWithViewPager takes its tab titles from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Open the tab requested by the caller, if any
        if (getIntent().getExtras() != null) {
            // The position is read as a string extra and parsed, so callers must put a numeric
            // string; for example "1" opens News.
            if (getIntent().getExtras().containsKey(AppUtils.TAB_POSITION))
                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_POSITION)));
        }
        NetworkUtils.showOfflineDialog(this);
    }

    private class BasketballPagerAdapter extends FragmentPagerAdapter {
        public BasketballPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getPageTitle and getItem, which cover only positions 0
            // and 1.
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

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // each page is built once and then reused.
            switch (position) {
                case 0:
                    return new PremiumBasketballFragment();
                case 1:
                    return new BasketballNewsFragment();
            }
            return null;
        }
    }
}
