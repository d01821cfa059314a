/*
 * Hosts a two-page motorsport section inside the base navigation screen. onCreate inflates the
 * section layout into the base content frame and gives the pager an adapter with a videos fragment
 * at position 0 and a news fragment at position 1. It then links the tab strip to the pager. An
 * intent extra can pick the starting page, and the offline dialog helper is called last.
 */
package net.solsatro.airtel.mysports.motorsport;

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
import net.solsatro.airtel.mysports.premium.MotorsportVideosFragment;

public class MotorsportActivity extends BaseNavigationActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public int getLayoutResId() {
        // The base layout supplies the content_frame that onCreate fills with the section's own
        // layout.
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        // The navigation menu item this screen reports as its own, here the home entry.
        return R.id.navigation_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        // The section layout must be inflated into the frame before the tab and pager lookups
        // below, because those views exist only inside it.
        getLayoutInflater().inflate(R.layout.activity_motorsport, frameLayout);

        this.tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);

        this.viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        this.viewPager.setAdapter(new MotorsportActivity.MotorsportPagerAdapter(getSupportFragmentManager()));

        // Posted so tab linking runs after onCreate returns. Tab titles come from the adapter's
        // getPageTitle() labels.
        this.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                MotorsportActivity.this.tabLayout.setupWithViewPager(MotorsportActivity.this.viewPager);
            }
        });
        // Optional starting tab passed in as a string index
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppUtils.TAB_POSITION)) {
                // The extra is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException. For example, "1" opens the News page. Because this runs
                // before the posted tab linking, the tabs pick up the selected page when they are
                // set up.
                this.viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_POSITION)));
            }
        }
        NetworkUtils.showOfflineDialog(this);
    }

    /**
     * Positions 0 and 1 only. getPageTitle(), getItem() and getCount() must change together.
     */
    private class MotorsportPagerAdapter extends FragmentPagerAdapter {
        public MotorsportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Videos";
                case 1:
                    return "News";
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:

                    // FragmentPagerAdapter calls getItem only when no fragment for that position
                    // exists in the manager yet, so a new instance here is built once per
                    // position.
                    return new MotorsportVideosFragment();
                case 1:
                    return new MotorsportNewsFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of non-null cases in getPageTitle() and getItem().
            return 2;
        }
    }
}
