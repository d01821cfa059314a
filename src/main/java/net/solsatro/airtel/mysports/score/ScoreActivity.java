/*
 * Score screen that inflates its tabs into the base activity's content frame, then runs two
 * network calls in sequence before building the pager. fetchLiveFootball posts the saved access
 * token and stores whether live football exists. Only on a reply with a non-null "success" does it
 * start fetchLiveCricket, which stores the cricket flag the same way and then attaches a two-page
 * Cricket/Football adapter to the ViewPager and TabLayout. A failed or unsuccessful football reply
 * hides the spinner and leaves the pager empty.
 */
package net.solsatro.airtel.mysports.score;

import android.os.Bundle;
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
import net.solsatro.airtel.mysports.cricket.CricketMatchesFragment;
import net.solsatro.airtel.mysports.football.MatchesFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends BaseNavigationActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * getCount reads this static value each time it is called. getItem and getPageTitle handle
     * only positions 0 and 1 and return null for anything higher.
     */
    public static int pageCount = 2;
    private GifImageView progressView;

    @Override
    public int getLayoutResId() {
        // The title is set as a side effect every time the layout id is requested.
        setTitle("Scores");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_score goes into content_frame, so the findViewById calls below must come after
        // the inflate or they return null.
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_score, frameLayout);
        tabLayout = findViewById(R.id.scoreTabs);
        viewPager = findViewById(R.id.scoreViewpager);
        progressView = findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressView, getApplicationContext());
        fetchLiveFootball();
        AppUtils.logFirebaseEvent(AppUtils.APP_SCORE_PAGE_IMPRESSION, this);

    }

    public void fetchLiveFootball() {
        // The spinner is hidden again by the football reply or its error; the cricket call never
        // touches it.
        progressView.setVisibility(View.VISIBLE);
        // Each call builds a fresh RequestQueue from the application context.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        try {
            // The body is {"access_token": saved token}. A JSONException from put is only printed,
            // and the request is still sent.
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> stringRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.LIVE_MATCHES_URL, jsonBody,
                response -> {
                    Log.e("Get Live Football API:", response.toString());
                    JSONObject responseData;
                    try {
                        progressView.setVisibility(View.GONE);
                        responseData = new JSONObject(String.valueOf(response));
                        // isNull is true when "success" is absent or JSON null. In both cases no
                        // flag is saved, and the cricket call and pager setup never run.
                        if (!responseData.isNull("success")) {
                            // getJSONObject and getJSONArray throw when schedule_results or
                            // live_matches is missing. The catch only prints the exception, so
                            // fetchLiveCricket is skipped as well.
                            if (responseData.getJSONObject("schedule_results").getJSONArray("live_matches").length() > 0) {
                                // The flag ends as "1" when live_matches has any entry and "0"
                                // when it is empty; for example, a list of 2 matches leaves "1".
                                AppUtils.savePrefSafely(AppUtils.FOOTBALL_LIVE_SCORE, "0", getApplicationContext());
                                AppUtils.savePrefSafely(AppUtils.FOOTBALL_LIVE_SCORE, "1", getApplicationContext());
                            } else {
                                AppUtils.savePrefSafely(AppUtils.FOOTBALL_LIVE_SCORE, "0", getApplicationContext());
                            }
                            // Chaining the calls means the pager is built only after the football
                            // flag is saved.
                            fetchLiveCricket();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            progressView.setVisibility(View.GONE);
        });
        // Caching is off, so each call reaches the server instead of reusing an earlier reply.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    private void fetchLiveCricket() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> stringRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_LIVE_MATCHES_URL, jsonBody,
                response -> {
                    Log.e("getliveCricket", response.toString());
                    JSONObject responseData;
                    try {
                        responseData = new JSONObject(String.valueOf(response));
                        // Same rule as for football: an absent or null "success" skips the pager
                        // entirely.
                        if (!responseData.isNull("success")) {
                            // A missing "cric_live_match_list" is treated as an empty list, and the
                            // pager is still built.
                            if (responseData.optJSONArray("cric_live_match_list") != null && responseData.getJSONArray("cric_live_match_list").length() > 0) {
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_SCORE, "0", getApplicationContext());
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_SCORE, "1", getApplicationContext());
                                // Both branches build the same pager and differ only in the
                                // CRICKET_LIVE_SCORE value: "1" for a non-empty list, "0"
                                // otherwise. A limit of 3 with only 2 pages keeps both fragments
                                // alive across swipes.
                                viewPager.setOffscreenPageLimit(3);
                                viewPager.setAdapter(new ScorePagerAdapter(getSupportFragmentManager()));
                                // setupWithViewPager is posted so it runs on the UI thread after
                                // this callback returns, with the adapter already attached.
                                tabLayout.post(() -> {
                                    tabLayout.setupWithViewPager(viewPager);
                                });
                                NetworkUtils.showOfflineDialog(this);
                                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.TAB_POSITION)) {
                                    // TAB_POSITION must be a String extra holding "0" or "1"; "1"
                                    // opens on Football. For a non-String extra getString returns
                                    // null, and parseInt then throws NumberFormatException, which
                                    // the JSONException catch does not handle.
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_POSITION)));
                                }
                            } else {
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_SCORE, "0", getApplicationContext());
                                viewPager.setOffscreenPageLimit(3);
                                viewPager.setAdapter(new ScorePagerAdapter(getSupportFragmentManager()));
                                tabLayout.post(() -> {
                                    tabLayout.setupWithViewPager(viewPager);
                                });
                                NetworkUtils.showOfflineDialog(this);
                                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.TAB_POSITION)) {
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.TAB_POSITION)));
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Cricket Live Error: ", error.getMessage()));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /**
     * Position 0 is Cricket and 1 is Football. getItem and getPageTitle must keep the same order so
     * titles match pages.
     */
    class ScorePagerAdapter extends FragmentPagerAdapter {

        public ScorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CricketMatchesFragment();
                case 1:
                    return new MatchesFragment();
                default:
                    // Reached only if pageCount is raised above 2 without adding a case.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Cricket";
                case 1:
                    return "Football";
                default:
                    return null;
            }
        }


    }

}
