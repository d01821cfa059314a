/*
 * Shows a two-tab blog screen inside the base navigation layout. onCreate inflates its own layout
 * into the base activity's content frame and puts a custom title view in the action bar. It then
 * links a ViewPager to a TabLayout through the inner adapter: position 0 is the user's blog list
 * and position 1 is the upload form. It also shows NetworkUtils' offline dialog and starts two
 * subscription lookups whose results are only logged. An optional intent extra can choose the
 * opening tab.
 */
package net.solsatro.airtel.mysports.blog;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;

public class BlogActivity extends BaseNavigationActivity {

    private TabLayout tabLayout;
    /**
     * Must equal the number of positions handled in getItem and getPageTitle. Any position past 1
     * gets null from both.
     */
    private static int tabCount = 2;
    private ViewPager viewPager;

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    public int getLayoutResId() {
        // Sets the window title as a side effect whenever the base class asks for the layout. The
        // id returned is the shared base layout, whose content_frame onCreate fills next.
        setTitle("Blog");
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content_frame must already be in the layout once super.onCreate returns. Passing it as
        // the inflate root attaches activity_blog directly inside it.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater subClassInflater = getLayoutInflater();
        subClassInflater.inflate(R.layout.activity_blog, contentFrameLayout);

        android.support.v7.app.ActionBar ab = getSupportActionBar();

        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);
        final TextView title = (TextView) actionBarView.findViewById(R.id.tvTitleBar);

        title.setText("Blog");
        // show the custom title view
        ab.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(actionBarView);


        tabLayout = (TabLayout) findViewById(R.id.blogTabs);
        viewPager =  (ViewPager) findViewById(R.id.blogViewpager);
        // A limit of 7 is above the two pages this adapter has, so both fragments stay alive.
        // Switching tabs therefore does not rebuild a fragment's view, so it does not refetch its
        // list.
        viewPager.setOffscreenPageLimit(7);


        viewPager.setAdapter(new BlogPagerAdapter(getSupportFragmentManager()));

        // setupWithViewPager reads tab titles from the adapter's getPageTitle, so the adapter must
        // be set before this runs. Posting it defers the call until the TabLayout's message queue
        // runs it.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

        NetworkUtils.showOfflineDialog(this);
        // The callback only logs the value it receives; nothing else in this screen uses it.
        SubscriptionApi.checkMsisdnAndSave(getApplicationContext(), msisdn -> Log.e("Blog MSSIDN: ", msisdn));

        // Sends the value AppUtils.getEncodedPref returns for the MSISDN key. The status string is
        // only logged, so no UI here depends on it.
        SubscriptionApi.checkSubscriptionStatus(getApplicationContext(),
                AppUtils.getEncodedPref(AppUtils.MSISDN, getApplicationContext()),
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.e("Blog Sub Status: ", result);
                    }
                });

        // The extra must be a String holding a whole number: "1" opens the Add New Blog tab and
        // "0" the list. Integer.parseInt throws NumberFormatException for any other text.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.TAB_INDEX)) {
            viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_INDEX)));
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet. After that, the same fragment instance is reused.
     */
    class BlogPagerAdapter extends FragmentPagerAdapter {


        public BlogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MyBlogFragment();
                case 1:
                    return new BlogUploadFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "My Blog List";
                case 1:
                    return "Add New Blog";
                default:
                    return null;
            }
        }
    }
}
