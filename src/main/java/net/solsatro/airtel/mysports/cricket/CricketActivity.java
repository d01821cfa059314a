/*
 * Shows the cricket section inside the base navigation layout: onCreate inflates activity_cricket
 * into the content frame, starts the loading GIF and posts the stored access token to the
 * live-matches endpoint through a Volley queue. The response sets the CRICKET_LIVE_AVAILABLE
 * preference and, when it carries success and a match list, installs the three-page pager and
 * links the tabs. The starting tab comes from a tab position saved in default preferences, then
 * from intent extras, which may also overwrite those saved values. A short-lived progress dialog
 * covers tab selection, and onDestroy dismisses it and cancels every pending request.
 */
package net.solsatro.airtel.mysports.cricket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.felipecsl.gifimageview.library.GifImageView;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.premium.PremiumCricketFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CricketActivity extends BaseNavigationActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Shared by showProgressDialog and hideProgressDialog; holds only the latest dialog.
     */
    private ProgressDialog progressDialog;
    private GifImageView progressGif;
    private SharedPreferences prefs;
    /**
     * Kept so onDestroy can cancel and stop the queue made by loadLiveMatches; null until that
     * call.
     */
    private RequestQueue queue;

    @Override
    public int getLayoutResId() {
        // Sets the title as a side effect each time the layout id is requested.
        setTitle("Cricket");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base layout must contain content_frame; the cricket layout is added into it rather
        // than replacing the whole screen.
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_cricket, frameLayout);

        progressGif = findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressGif, getApplicationContext());
        // The request starts before viewPager and tabLayout are assigned below; Volley delivers
        // the response later on the main thread, after onCreate has returned, so the callback sees
        // both fields set.
        loadLiveMatches();
        tabLayout = (TabLayout) findViewById(R.id.PremiumTabs);
        viewPager = (ViewPager) findViewById(R.id.PremiumViewpager);
        NetworkUtils.showOfflineDialog(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        if (queue != null) {
            // The predicate matches every request, and a cancelled Volley request never reaches
            // its listeners, so the callbacks do not touch a destroyed activity.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * API Call
     */
    private void loadLiveMatches() {
        progressGif.setVisibility(View.VISIBLE);
        queue = Volley.newRequestQueue(getApplicationContext());

        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is only logged and the request goes out with an empty body
            // object.
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Live Cricket API:", ApiUrls.CRICKET_LIVE_MATCHES_URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_LIVE_MATCHES_URL, jsonObject,
                response -> {
                    Log.e("Live Cricket:", response.toString());
                    try {
                        // Hidden before any parsing so the GIF goes away even when the checks
                        // below fail.
                        progressGif.setVisibility(View.GONE);
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                        // isNull is true for a missing key or JSON null; then nothing else happens
                        // and the pager keeps no adapter.
                        if (!jsonObject1.isNull("success")) {
                            if (jsonObject1.getJSONArray("cric_live_match_list").length() > 0) {
                                // Written as "0" and then "1", so the flag ends as "1" whenever
                                // the list is non-empty.
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_AVAILABLE, "0", getApplicationContext());
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_AVAILABLE, "1", getApplicationContext());
                                viewPager.setAdapter(new CricketPagerAdapter(getSupportFragmentManager()));
                                // With three pages, a limit of 3 keeps all three fragments alive
                                // once created.
                                viewPager.setOffscreenPageLimit(3);

                                // Posted, so it runs after this callback returns and after any
                                // setCurrentItem below; the tabs are then built with the already
                                // chosen page selected.
                                tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

                                //Handle pref to show tab selected
                                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String pref = prefs.getString(AppUtils.EXTRA_TAB_POSITION, "");
                                // Compares references: when the key is absent, getString returns
                                // this same "" literal and the check is false. A stored value is
                                // used as the page index, so "2" opens News, while non-numeric
                                // text throws NumberFormatException, which the JSONException catch
                                // does not handle.
                                if (pref != "") {
                                    viewPager.setCurrentItem(Integer.parseInt(prefs.getString(AppUtils.EXTRA_TAB_POSITION, "")));
                                    showProgressThenHide();
                                }
                                if (getIntent().getExtras() == null)
                                    return;
                                // A section extra wins over a selected-tab extra; its three values
                                // are saved, so the check above reuses the saved tab position on
                                // later responses. EXTRA_TAB_POSITION must come with it as a
                                // numeric string, or parseInt fails.
                                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_SECTION)) {
                                    showProgressThenHide();
                                    prefs.edit().putString(AppUtils.EXTRA_SECTION, getIntent().getExtras().getString(AppUtils.EXTRA_SECTION)).apply();
                                    prefs.edit().putString(AppUtils.EXTRA_TAB_POSITION, getIntent().getExtras().getString(AppUtils.EXTRA_TAB_POSITION)).apply();
                                    prefs.edit().putString(AppUtils.EXTRA_ITEM, getIntent().getExtras().getString(AppUtils.EXTRA_ITEM)).apply();
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.EXTRA_TAB_POSITION)));
                                    return;
                                }
                                // Selects the tab for this launch only; nothing is saved.
                                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_SELECTED_TAB)) {
                                    showProgressThenHide();
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.EXTRA_SELECTED_TAB)));
                                    return;
                                }
                            } else {
                                // Empty list: the flag becomes "0", and every later step mirrors
                                // the non-empty branch line for line, so a change to one must be
                                // made in both.
                                AppUtils.savePrefSafely(AppUtils.CRICKET_LIVE_AVAILABLE, "0", getApplicationContext());
                                viewPager.setAdapter(new CricketPagerAdapter(getSupportFragmentManager()));
                                viewPager.setOffscreenPageLimit(3);
                                tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));
                                //Handle pref to show tab selected
                                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                String pref = prefs.getString(AppUtils.EXTRA_TAB_POSITION, "");
                                if (pref != "") {
                                    viewPager.setCurrentItem(Integer.parseInt(prefs.getString(AppUtils.EXTRA_TAB_POSITION, "")));
                                    showProgressThenHide();
                                }
                                if (getIntent().getExtras() == null)
                                    return;
                                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_SECTION)) {
                                    showProgressThenHide();
                                    prefs.edit().putString(AppUtils.EXTRA_SECTION, getIntent().getExtras().getString(AppUtils.EXTRA_SECTION)).apply();
                                    prefs.edit().putString(AppUtils.EXTRA_TAB_POSITION, getIntent().getExtras().getString(AppUtils.EXTRA_TAB_POSITION)).apply();
                                    prefs.edit().putString(AppUtils.EXTRA_ITEM, getIntent().getExtras().getString(AppUtils.EXTRA_ITEM)).apply();
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.EXTRA_TAB_POSITION)));
                                    return;
                                }
                                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_SELECTED_TAB)) {
                                    showProgressThenHide();
                                    viewPager.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString(AppUtils.EXTRA_SELECTED_TAB)));
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // A failed request is logged and the GIF hidden; there is no retry, and the pager
            // stays empty.
            VolleyLog.e("Cricket Live Error: ", error.getMessage());
            progressGif.setVisibility(View.GONE);
        });
        // The response is kept out of Volley's cache, so each launch asks the server again.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so each page's fragment is normally created once.
     */
    class CricketPagerAdapter extends FragmentPagerAdapter {

        public CricketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CricketMatchesFragment();
                case 1:
                    return new PremiumCricketFragment();
                case 2:
                    return new CricketNewsFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Matches";
                case 1:
                    return "Videos";
                case 2:
                    return "News";
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle; their null returns are
            // reached only for positions outside 0 to 2.
            return 3;
        }

    }

    public void hideProgressDialog() {
        // Does nothing if no dialog was ever created or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // Each call dismisses any earlier dialog, then creates a new one referenced for hiding.
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void showProgressThenHide() {
        showProgressDialog();
        // Created on the main thread inside the callback, so the hide runs there after 2000 ms.
        final Handler handler = new Handler();
        // Hides whatever dialog the field references at that moment: with calls at 0 and 500 ms,
        // the second dialog is hidden at 2000 ms, after only 1500 ms on screen.
        handler.postDelayed(() -> {
            hideProgressDialog();
        }, 2000);
    }
}
