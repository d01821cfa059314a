/*
 * Shared base for the app's navigating screens. It builds the toolbar, side drawer and bottom bar
 * around a layout that each subclass supplies, then routes taps to the sport, blog, subscription,
 * home, live, premium and score screens. onCreate reads the network state once and shows a
 * randomly chosen footer ad from the ads JSON cached in preferences. It also starts a token
 * request that later refreshes the stored access token, number and subscription status. onStart
 * marks the subclass's bottom item as checked, and a back press closes the drawer before anything
 * else.
 */
package net.solsatro.airtel.mysports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.basketball.BasketballActivity;
import net.solsatro.airtel.mysports.blog.BlogActivity;
import net.solsatro.airtel.mysports.bottomnav.BottomNavHelper;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketActivity;
import net.solsatro.airtel.mysports.football.FootballActivity;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.golf.GolfActivity;
import net.solsatro.airtel.mysports.live.LiveActivity;
import net.solsatro.airtel.mysports.motorsport.MotorsportActivity;
import net.solsatro.airtel.mysports.others.OthersActivity;
import net.solsatro.airtel.mysports.premium.PremiumActivity;
import net.solsatro.airtel.mysports.score.ScoreActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.tennis.TennisActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNavigationActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Static flag set to true by onResume in any subclass. Nothing in this class sets it back to
     * false.
     */
    public static boolean isResumed = false;
    ConnectivityManager connectivityManager;
    /**
     * Captured once in onCreate, so the live and score taps test the network state from creation
     * time, not the current one.
     */
    NetworkInfo networkInfo;
    protected BottomNavigationView bottomNavigation;
    protected NavigationView navigationView;

    /**
     * Bottom bar item id that onStart marks as checked for this screen.
     */
    abstract protected int getNavMenuItemId();

    /**
     * Layout set in onCreate. It must contain the toolbar, drawer_layout, nav_view, navigation and
     * footer_ad views, because the code here looks them up by id.
     */
    abstract public int getLayoutResId();


    /**
     * Exit finishes only this activity and Cancel just dismisses. Because the dialog is
     * cancelable, tapping outside it also dismisses it.
     */
    private void showExitDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("My Sports");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("Are you sure you want to close this app?");
        alertDialogBuilder.setPositiveButton("Exit", (dialogInterface, i) -> {
            finish();
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        alertDialogBuilder.show();

    }

    /**
     * Reads the ads JSON that SplashActivity caches under ADS_KEY and shows one entry of
     * all_adv_events.footer-slot-1 in footer_ad. An empty stored string does nothing. A missing
     * key or field throws JSONException, which is only printed, leaving the footer as the layout
     * defines it.
     */
    private void loadFooterAd() {

        Vector<StringTriple> footerAdImages = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));
                if (!jsonObject.isNull("success")) {
                    ImageView imageView = (ImageView) findViewById(R.id.footer_ad);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
                    JSONObject slider_ads = jsonObject.getJSONObject("all_adv_events");
                    JSONArray jsonArray = slider_ads.getJSONArray("footer-slot-1");
                    // An empty slot hides the footer image and returns before Random.nextInt,
                    // which throws when its bound is zero.
                    if (jsonArray.length() == 0) {
                        imageView.setVisibility(View.GONE);
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        StringTriple permTuple = new StringTriple(object.getString("advertisement_title"),
                                object.getString("advertisement_image"), object.getString("callbackAPI"));
                        footerAdImages.add(permTuple);

                    }

                    // Example: with three ads, nextInt(3) yields 0, 1 or 2 with equal chance, and
                    // that entry's image is loaded.
                    int index = new Random().nextInt(footerAdImages.size());
                    StringTriple ad = footerAdImages.elementAt(index);
                    AppUtils.loadImage(ad.getImage(), imageView, this);
                    // A tap logs a Firebase event and a Facebook content view. If the ad has a
                    // callback URL, it then opens that URL in TicketActivity with channel=app and
                    // the encoded stored number appended. An empty callback opens nothing.
                    imageView.setOnClickListener(v -> {
                        AppUtils.logFirebaseEvent(AppUtils.FB_FOOTER_SLOT_1, this);
                        logAdView("App_data_pack","","","bdt",20);


                        if (!ad.getCallbackApi().isEmpty()) {
                            Intent intent = new Intent(this, TicketActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("slider_url_android", ad.getCallbackApi() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                            startActivity(intent);
                        }
                    });


                } else {
                    // Stored JSON whose success is missing or null is reported with a toast
                    // instead of showing an ad.
                    Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Background token refresh. It sends a GET with the current time as user_app_key plus the
     * stored number and IMEI, with caching off so each call reaches the server. On a non-null
     * success it saves access_token. Only when msisdn is neither NO_MSISDN nor empty does it also
     * save the number and sub_status. Network errors are ignored.
     */
    private void fetchUserToken() {
        // Logs the same URL the request builds, but currentTimeMillis is called again, so the
        // logged timestamp can differ slightly.
        Log.e("token api call", ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this) +
                "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, this));

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<JSONObject> jsonRequest = new JsonObjectRequest
                (Request.Method.GET, ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this) +
                        "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, this), null, response -> {
                    Log.e("getToken: ", "response received");

                    JSONObject jObj = null;
                    try {

                        jObj = new JSONObject(response + "");
                        if (!jObj.isNull("success")) {
                            AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, jObj.getString("access_token"), getApplicationContext());
                            if (!jObj.getString("msisdn").equals("NO_MSISDN") && !jObj.getString("msisdn").equals("")) {
                                AppUtils.savePref(AppUtils.MSISDN, jObj.getString("msisdn"), getApplicationContext());
                                AppUtils.savePrefSafely(AppUtils.SUB_STATUS, jObj.getString("sub_status"), getApplicationContext());

                            }
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }


                }, error -> { });
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * Sends fb_mobile_content_view with value 20.0 and a bundle of fixed values: content type
     * App_data_pack_predefined, empty content and id, and currency bdt.
     */
    public void logAdView(String content_type, String content, String content_id, String currency, double value) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", "App_data_pack_predefined");
        bundle.putString("fb_content", "");
        bundle.putString("fb_content_id", "");
        bundle.putString("fb_currency", "bdt");
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("fb_mobile_content_view", 20.0, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must be set before any of the findViewById calls below.
        setContentView(getLayoutResId());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar icon. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        bottomNavigation = findViewById(R.id.navigation);
        BottomNavHelper.disableShiftMode(bottomNavigation);

        navigationView.getHeaderView(0);


        // This is the only place the active network is read. A null result makes the later live
        // and score taps show the offline dialog.
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // A drawer tap closes the drawer at once and starts the chosen screen from a runnable
        // posted 3 ms later. An unknown id starts nothing, and returning true shows the item as
        // selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            navigationView.postDelayed(() -> {
                // Handle navigation view item clicks here.
                int id = item.getItemId();
                Intent intent = null;
                if (id == R.id.nav_football) {
                    intent = new Intent(BaseNavigationActivity.this, FootballActivity.class);
                } else if (id == R.id.nav_cricket) {
                    intent = new Intent(BaseNavigationActivity.this, CricketActivity.class);

                } else if (id == R.id.nav_tennis) {
                    intent = new Intent(BaseNavigationActivity.this, TennisActivity.class);

                } else if (id == R.id.nav_basketball) {
                    intent = new Intent(BaseNavigationActivity.this, BasketballActivity.class);
                } else if (id == R.id.nav_motorsport) {
                    intent = new Intent(BaseNavigationActivity.this, MotorsportActivity.class);
                } else if (id == R.id.nav_golf) {
                    intent = new Intent(BaseNavigationActivity.this, GolfActivity.class);
                } else if (id == R.id.nav_others) {
                    intent = new Intent(BaseNavigationActivity.this, OthersActivity.class);
                } else if (id == R.id.nav_blog) {
                    intent = new Intent(BaseNavigationActivity.this, BlogActivity.class);
                } else if (id == R.id.nav_subscription) {
                    intent = new Intent(BaseNavigationActivity.this, SubscriptionActivity.class);
                } else {
                    return;
                }

                startActivity(intent);
            }, 3);
            DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer1.closeDrawer(Gravity.START);
            return true;
        });
        // Bottom bar taps are handled by this activity's onNavigationItemSelected.
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // The footer ad uses only cached preferences, so it shows at once. The token fetch
        // completes asynchronously after onCreate returns.
        loadFooterAd();
        fetchUserToken();
        // On first run (no cache_clear value), this clears the stored number and subscription
        // status, then writes cache_clear as 0 so it happens once. A token response arriving later
        // can store the number again.
        if (AppUtils.getPref("cache_clear", this).isEmpty()){
            AppUtils.savePref(AppUtils.MSISDN,"", this);
            AppUtils.storePref(AppUtils.SUB_STATUS,"", this);
            AppUtils.savePrefSafely("cache_clear","0",this);
        }
    }

    /**
     * Back closes an open drawer first. Otherwise it asks before exiting while
     * HomeActivity.isVisible is true, and goes back normally everywhere else.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (!HomeActivity.isVisible) {
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every options item is reported as handled, so no default handling runs for any of them.
        return true;
    }

    /**
     * Checks the first bottom item whose id matches and stops. If none matches, the bar keeps
     * whatever item was checked before.
     */
    void selectMenuItem(int navMenuItemId) {
        Menu menu = bottomNavigation.getMenu();
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            boolean b = item.getItemId() == navMenuItemId;
            if (b) {
                item.setChecked(true);
                break;
            }
        }
    }

    private void syncNavSelection() {
        selectMenuItem(getNavMenuItemId());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checks this screen's bottom item each time the activity becomes visible, including on
        // return from another screen.
        syncNavSelection();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The tap is handled in a runnable posted 1 ms later, and returning true lets the bar show
        // the tapped item as selected.
        bottomNavigation.postDelayed(() -> {
            // Handle navigation view item clicks here.
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                Intent mainIntent = new Intent(BaseNavigationActivity.this, HomeActivity.class);
                startActivity(mainIntent);
                // finishAffinity closes this task's activities below the new home screen, so back
                // from home does not return to them.
                finishAffinity();
            } else if (id == R.id.navigation_live) {
                // Live and score open only when the cached network info is non-null and connected.
                // They show the offline dialog when it is null and do nothing when it exists but
                // is disconnected. Premium always opens.
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        Intent mainIntent = new Intent(BaseNavigationActivity.this, LiveActivity.class);
                        startActivity(mainIntent);
                    }
                } else {
                    NetworkUtils.showOfflineDialog(BaseNavigationActivity.this);
                }

            } else if (id == R.id.navigation_premium) {

                Intent mainIntent = new Intent(BaseNavigationActivity.this, PremiumActivity.class);
                startActivity(mainIntent);


            } else if (id == R.id.navigation_score) {
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        Intent mainIntent = new Intent(BaseNavigationActivity.this, ScoreActivity.class);
                        startActivity(mainIntent);
                    }
                } else {
                    NetworkUtils.showOfflineDialog(BaseNavigationActivity.this);
                }

            }
        }, 1);


        return true;
    }
}
