/*
 * Shows cricket matches as swipeable tabs whose set depends on a stored live-score flag. When the
 * flag equals "1" there are Live Score, Recent and Upcoming tabs; otherwise there are only Recent
 * and Upcoming. The fragment inflates its layout, attaches a pager adapter that builds one child
 * fragment per tab, and links the tab strip to the pager. A one-shot preference request can make
 * it open on the Upcoming tab, and that request is then cleared. Each view creation also logs an
 * analytics event.
 */
package net.solsatro.airtel.mysports.cricket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;

public class CricketMatchesFragment extends Fragment {
    /**
     * Default shared preferences, assigned in onCreateView and read only there.
     */
    SharedPreferences preferences;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricket_matches, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.cricketMatchesTabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.cricketMatchesViewpager);

        CricketMatchesPagerAdapter viewPagerAdapter = new CricketMatchesPagerAdapter(getFragmentManager());
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(viewPagerAdapter);

        // Linking the tabs to the pager is posted to the tab layout's message queue, so it runs
        // after onCreateView returns instead of immediately.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String details_tab = preferences.getString(AppUtils.CRICKET_MATCHES_DETAILS_TAB, "");

        // a pending request opens the last tab once, then the flag is cleared
        if (!"".equals(details_tab)) {
            // Both branches select the Upcoming tab: index 2 when the live tab shifts every
            // position by one, index 1 otherwise.
            if (AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, getActivity()).equals("1")) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(1);
            }

            // Clearing the request means later openings start on the first tab again.
            AppUtils.savePrefSafely(AppUtils.CRICKET_MATCHES_DETAILS_TAB, "", getActivity());
        }

        AppUtils.logFirebaseEvent("Cricket_Matches", getActivity());

        return rootView;
    }

    /**
     * Each of getCount, getPageTitle and getItem re-reads the live-score flag on every call, so
     * the three agree only while that flag stays unchanged.
     */
    private class CricketMatchesPagerAdapter extends FragmentPagerAdapter {

        public CricketMatchesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // This count must match the positions handled by getPageTitle and getItem: 3 positions
            // (0 to 2) with live score, 2 positions (0 and 1) without.
            if (AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, CricketMatchesFragment.this.getActivity()).equals("1")) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, CricketMatchesFragment.this.getActivity()).equals("1")) {
                if (position == 0) {
                    return "Live Score";
                } else if (position == 1) {
                    return "Recent";
                } else if (position == 2) {
                    return "Upcoming";
                }
            } else {
                if (position == 0) {
                    return "Recent";
                } else if (position == 1) {
                    return "Upcoming";
                }
            }
            // A position outside the mapped range, such as 2 without live score, gets a null
            // title.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // With live score, position 0 is the live page, 1 is recent and 2 is upcoming. Each
            // call builds a new fragment instance.
            if (AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, CricketMatchesFragment.this.getActivity()).equals("1")) {
                switch (position) {
                    case 0:
                        Fragment fragment = new CricketLiveFragment2();
                        return fragment;
                    case 1:
                        fragment = new CricketRecentFragment2();
                        return fragment;
                    case 2:
                        fragment = new UpcomingCricketFragment();
                        return fragment;
                }
            } else {
                if (position == 0) {
                    CricketRecentFragment2 cricketRecentFragment = new CricketRecentFragment2();
                    return cricketRecentFragment;
                } else if (position == 1) {
                    UpcomingCricketFragment upcomingCricketFragment = new UpcomingCricketFragment();
                    return upcomingCricketFragment;
                }
            }

            // Reached only for positions that neither mapping covers.
            return null;
        }
    }
}
