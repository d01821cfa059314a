/*
 * Hosts the match-list tabs: a ViewPager of child fragments linked to a TabLayout. The tab set
 * depends on the FOOTBALL_LIVE_SCORE preference. With "1" there are three tabs, Live Score, Recent
 * and Upcoming; otherwise there are two, Recent and Upcoming. A one-shot
 * FOOTBALL_MATCHES_DETAILS_TAB preference, when set, makes the pager open on Upcoming and is then
 * cleared.
 */
package net.solsatro.airtel.mysports.football;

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

public class MatchesFragment extends Fragment {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_football_matches, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.matchesTabs);
        viewPager = (ViewPager) view.findViewById(R.id.matchesViewpager);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        MatchesPagerAdapter adapter = new MatchesPagerAdapter(getChildFragmentManager());
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // A limit of 5 is above the most tabs there can be, 3, so every tab fragment stays loaded
        // once created.
        viewPager.setOffscreenPageLimit(5);
        // Posting defers linking the tabs to the pager until the queued runnable runs, after
        // onCreateView has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        prefs     = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Any non-empty value selects the Upcoming tab: index 2 when the live tab is present,
        // index 1 when it is not.
        if(!prefs.getString(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB, "").equals("")){
            if (AppUtils.getPreference(AppUtils.FOOTBALL_LIVE_SCORE, getActivity()).equals("1")) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(1);
            }
            // Cleared at once, so the jump to Upcoming happens only on the first creation after
            // the value was saved.
            AppUtils.savePrefSafely(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB, "", getActivity());
        }

        AppUtils.logFirebaseEvent("Football_Matches", getActivity());

        return view;
    }

    private class MatchesPagerAdapter extends FragmentPagerAdapter {

        public MatchesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Must agree with getPageTitle and getItem, which check the same preference. If it changed
         * while the adapter is in use, the count, titles and fragments could fall out of step.
         */
        @Override
        public int getCount(){
            if(AppUtils.getPreference(AppUtils.FOOTBALL_LIVE_SCORE, MatchesFragment.this.getActivity()).equals("1")) {
                return 3;
            }else{
                return 2;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Live Score exists only in the three-tab layout; without it, Recent and Upcoming each
            // move down one position. A position outside the range gets null.
            if(AppUtils.getPreference(AppUtils.FOOTBALL_LIVE_SCORE, MatchesFragment.this.getActivity()).equals("1")) {
                if (position == 0) {
                    return "Live Score";
                } else if (position == 1) {
                    return "Recent";
                } else if (position == 2) {
                    return "Upcoming";
                }
            }else{
                if (position == 0) {
                    return "Recent";
                } else if (position == 1) {
                    return "Upcoming";
                }
            }

            return null;
        }

        @Override
        public Fragment getItem(int position) {

            // Each position's fragment matches the title at the same position in getPageTitle; a
            // position outside the count gets null.
            if(AppUtils.getPreference(AppUtils.FOOTBALL_LIVE_SCORE, MatchesFragment.this.getActivity()).equals("1")) {
                if (position == 0) {
                    return new FootballLiveRootFragment();
                } else if (position == 1) {
                    return new FootballRootFragment();
                } else if (position == 2) {
                    return new UpcomingFootballFragment();
                }
            }else{
                if (position == 0) {
                    return new FootballRootFragment();
                } else if (position == 1) {
                    return new UpcomingFootballFragment();
                }
            }

            return null;
        }

    }
}
