/*
 * Shows the football section inside the base navigation layout. onCreate inflates the football
 * layout, shows a spinner and posts a schedule request. Only a response with a non-null "success"
 * attaches the three-page pager to the tabs. The reply records whether live matches exist in
 * FOOTBALL_LIVE_STATE, selects the saved FOOTBALL_TAB page, and lets intent extras from a
 * notification or news link override it. The pager fields are assigned after loadSchedule is
 * called, but Volley posts the reply to the main thread, so it runs after onCreate returns and
 * they are set by then.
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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.premium.PremiumFootballFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootballActivity extends BaseNavigationActivity {

    private GifImageView progressGif;
    private SharedPreferences preferences;

    private ViewPager viewPager;
    private TabLayout tabLayout;


    /**
     * Sets the activity title as a side effect each time the layout id is requested.
     */
    @Override
    public int getLayoutResId() {
        setTitle("Football");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The football layout is inflated into the base layout's content_frame, so its views are
        // found through the activity.
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_football, content);

        progressGif = (GifImageView) findViewById(R.id.progress_football);

        AppUtils.loadGifFromAssets(progressGif, getApplicationContext());

        loadSchedule();

        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);


        NetworkUtils.showOfflineDialog(this);
    }


    /**
     * Only defers to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Posts the stored ACCESS_TOKEN to the schedule endpoint. On error or a null "success", only
     * the spinner is hidden and no pager adapter is ever set.
     */
    public void loadSchedule() {

        progressGif.setVisibility(View.VISIBLE);

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Football Schedule API:", ApiUrls.FOOTBALL_SCHEDULE_URL);
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.FOOTBALL_SCHEDULE_URL, jsonBody, response -> {

                Log.e("Get Football Schedule:", response.toString());

                try {
                    progressGif.setVisibility(View.GONE);
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));

                    if (!jsonResponse.isNull("success")) {

                        JSONObject jsonObject = jsonResponse.getJSONObject("schedule_results");

                        JSONArray liveArray = jsonObject.getJSONArray("live_matches");

                        // Both branches do the same pager and tab setup. They differ only in the
                        // live-state value stored: "1" when live_matches is non-empty and "0"
                        // otherwise.
                        if(liveArray.length() > 0) {

                            AppUtils.savePreference(AppUtils.FOOTBALL_LIVE_STATE, "0", getApplicationContext());

                            // This second write leaves FOOTBALL_LIVE_STATE at "1".
                            AppUtils.savePreference(AppUtils.FOOTBALL_LIVE_STATE, "1", getApplicationContext());

                            viewPager.setAdapter(new FootballPagerAdapter(getSupportFragmentManager()));

                            // A limit of 5 is more than the two neighbours any of the three pages
                            // can have, so all pages stay created once built.
                            viewPager.setOffscreenPageLimit(5);


                            // Posting defers binding the tabs to the pager until the tab layout's
                            // queued work runs, after this callback finishes.
                            tabLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.setupWithViewPager(viewPager);
                                }
                            });


                            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                            // The saved value is parsed as a page index. A non-numeric value
                            // throws NumberFormatException, which the JSONException handler does
                            // not catch.
                            if(preferences.getString(AppUtils.FOOTBALL_TAB, "") != ""){

                                viewPager.setCurrentItem(Integer.parseInt(preferences.getString(AppUtils.FOOTBALL_TAB, "")));

                            }

                            // Without extras, the page chosen from the saved preference stands.
                            if(getIntent().getExtras() == null) {
                                return;
                            }

                            // Notification extras are written to preferences, so the tab index
                            // also becomes the saved FOOTBALL_TAB for the next load. The page is
                            // then taken from the FOOTBALL_TAB extra, and a missing value makes
                            // parseInt throw.
                            if (getIntent().getExtras().containsKey(AppUtils.NOTIFICATION_TYPE)) {

                                preferences.edit().putString(AppUtils.NOTIFICATION_TYPE, getIntent().getExtras().getString(AppUtils.NOTIFICATION_TYPE)).apply();

                                preferences.edit().putString(AppUtils.FOOTBALL_TAB, getIntent().getExtras().getString(AppUtils.FOOTBALL_TAB)).apply();

                                preferences.edit().putString(AppUtils.NOTIFICATION_DATA, getIntent().getExtras().getString(AppUtils.NOTIFICATION_DATA)).apply();

                                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.FOOTBALL_TAB)));

                            } else if(getIntent().getExtras().containsKey(AppUtils.FOOTBALL_NEWS_TAB)) {

                                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.FOOTBALL_NEWS_TAB)));

                            } else {

                                return;

                            }
                        }else{

                            AppUtils.savePreference(AppUtils.FOOTBALL_LIVE_STATE, "0", getApplicationContext());

                            viewPager.setAdapter(new FootballPagerAdapter(getSupportFragmentManager()));

                            viewPager.setOffscreenPageLimit(5);


                            tabLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.setupWithViewPager(viewPager);
                                }
                            });



                            // Same steps as the live branch: saved tab first, then overriding
                            // extras.
                            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                            if(preferences.getString(AppUtils.FOOTBALL_TAB, "") != ""){

                                viewPager.setCurrentItem(Integer.parseInt(preferences.getString(AppUtils.FOOTBALL_TAB, "")));

                            }

                            if(getIntent().getExtras() == null) {
                                return;
                            }

                            if (getIntent().getExtras().containsKey(AppUtils.NOTIFICATION_TYPE)) {

                                preferences.edit().putString(AppUtils.NOTIFICATION_TYPE, getIntent().getExtras().getString(AppUtils.NOTIFICATION_TYPE)).apply();

                                preferences.edit().putString(AppUtils.FOOTBALL_TAB, getIntent().getExtras().getString(AppUtils.FOOTBALL_TAB)).apply();

                                preferences.edit().putString(AppUtils.NOTIFICATION_DATA, getIntent().getExtras().getString(AppUtils.NOTIFICATION_DATA)).apply();

                                // Selects the page from the notification's FOOTBALL_TAB extra,
                                // which was also just saved.
                                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.FOOTBALL_TAB)));

                            } else if(getIntent().getExtras().containsKey(AppUtils.FOOTBALL_NEWS_TAB)) {

                                viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.FOOTBALL_NEWS_TAB)));

                            } else {

                                return;

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }, error -> {
                VolleyLog.e("Error: ", error.getMessage());
                progressGif.setVisibility(View.GONE);
        });

        jsonObjReq.setShouldCache(false);

        // Adding request to request queue
        queue.add(jsonObjReq);
    }

    /**
     * Static, so it holds no reference to the activity. It maps positions 0 to 2 to the Matches,
     * Videos and News pages.
     */
    static class FootballPagerAdapter extends FragmentPagerAdapter {

        public FootballPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        /**
         * setupWithViewPager reads these titles as the tab labels. Positions beyond 2 get no
         * title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Matches";
                case 1:
                    return "Videos";
                case 2:
                    return "News";
                default:
                    return null;
            }
        }

        /**
         * Must equal the number of cases handled in getPageTitle and getItem.
         */
        @Override
        public int getCount() {
            return 3;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position already exists in
         * the manager, so each call builds a new instance.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MatchesFragment();

                case 1:
                    return new PremiumFootballFragment();

                case 2:
                    return new FootballNewsFragment();

                default:
                    return null;
            }
        }

    }



}
