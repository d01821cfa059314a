/*
 * Startup screen. After a 2000 ms delay it checks for a network, asks for phone-state permission
 * where needed and requests a live token. Depending on the response it opens the live video screen
 * or HomeActivity. onCreate may also refresh the cached ads JSON that BaseNavigationActivity reads
 * for its footer ad. Token failures lead to non-cancelable dialogs whose Retry either fetches
 * again or goes back through the permission check. The permission result callback fetches the
 * token whether the permission was granted or denied.
 */
package net.solsatro.airtel.mysports;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.felipecsl.gifimageview.library.GifImageView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Shown while the token request runs and hidden when it answers or fails.
     */
    private GifImageView progressGif;
    /**
     * Holds only the ads queue; requestLiveToken builds its own local queue.
     */
    private RequestQueue requestQueue;
    /**
     * Milliseconds onCreate waits before checking the network and starting the token flow.
     */
    private static int splashDelay = 2000;

    private CircularProgressView progressView;
    private ProgressDialog progressDialog;

    /**
     * Entry point used by the retry dialogs and the permission paths; it only delegates.
     */
    private void fetchToken() {
        requestLiveToken();
    }

    /**
     * GET to getLiveToken with the current time, encoded number and stored IMEI, with caching off.
     * On a non-null success it saves access_token, saves the number unless it is NO_MSISDN or
     * empty, and saves sub_status. With a non-empty token it then leaves the splash. A response
     * without success shows the retry dialog only when errors is non-null; otherwise nothing
     * further happens.
     */
    private void requestLiveToken() {

        progressGif.setVisibility(View.VISIBLE);

        Log.e("token api call", ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this) +
                "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, this));

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<JSONObject> jsonRequest = new JsonObjectRequest
                (Request.Method.GET, ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this) +
                        "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, this), null, response -> {
                    Log.e("getToken: ", "response received");

                    JSONObject jObj = null;
                    try {
                        // Indicators are hidden before parsing, so they clear both on success and
                        // when parsing throws.
                        progressGif.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        hideProgress();
                        jObj = new JSONObject(response + "");
                        // A missing key makes getString or getInt throw JSONException, which is
                        // logged and answered with the retry dialog.
                        if (!jObj.isNull("success")) {
                            Log.e("getToken response time", System.nanoTime() + "");
                            AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, jObj.getString("access_token"), getApplicationContext());
                            if (!jObj.getString("msisdn").equals("NO_MSISDN") && !jObj.getString("msisdn").equals("")) {
                                AppUtils.savePref(AppUtils.MSISDN, jObj.getString("msisdn"), getApplicationContext());
                            }
                            AppUtils.savePrefSafely(AppUtils.SUB_STATUS, jObj.getString("sub_status"), getApplicationContext());
                            // An empty token shows the retry dialog instead of leaving the
                            // splash.
                            if (!jObj.getString("access_token").isEmpty()) {
                                // When live_streaming_status is yes, VideoDetails receives the
                                // channel id, freezone as the string form of its int, the names,
                                // both stream URLs and the sports type. Any other value opens
                                // HomeActivity with empty extras.
                                if (jObj.getString("live_streaming_status").equals("yes")) {
                                    Intent intent = new Intent(SplashActivity.this, VideoDetails.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("live", "live");
                                    intent.putExtra("live_id", jObj.getString("live_streaming_channel_id"));
                                    intent.putExtra("free_zone", String.valueOf(jObj.getInt("freezone")));
                                    intent.putExtra("title", jObj.getString("live_streaming_channel_name"));
                                    intent.putExtra("streaming_url", jObj.getString("streaming_url_android"));
                                    intent.putExtra("streaming_url_web", jObj.getString("streaming_url"));
                                    intent.putExtra("video_type", jObj.getString("sports_type"));
                                    intent.putExtra("back_home", "back_home");

                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    intent.putExtra("live_streaming_status", "");
                                    intent.putExtra("sub_status", "");
                                    intent.putExtra("live_streaming_channel_name", "");
                                    startActivity(intent);
                                }
                                // finish removes the splash, so back from the next screen does not
                                // return to it.
                                finish();
                            } else {
                                showConnectionCheckDialog();
                            }
                        } else {
                            if (!jObj.isNull("errors")) {
                                showConnectionCheckDialog();
                            }
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        showConnectionCheckDialog();
                    }


                }, error -> {
                    // A network-level failure hides the indicators and offers Retry or Close.
                    progressGif.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    hideProgress();
                    showNetworkErrorDialog();

                    VolleyLog.e("Error: ", error.getMessage());
                });
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);


    }


    /**
     * Only checks that an active network exists, not that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Fetches ads for the encoded stored number. When success is non-null, it caches the whole
     * response under ADS_KEY and sets AD_REQUEST_UPDATE to 0, so later launches skip the fetch
     * until that flag is 1 again. Failures are only logged and leave any earlier cache in place.
     */
    private void fetchAds() {
        requestQueue = Volley.newRequestQueue(this);

        JSONObject urlJsonObject = new JSONObject();

        Log.e("Ads API:", ApiUrls.ADS_URL+AppUtils.getEncodedPref(AppUtils.MSISDN, this));

        Request<JSONObject> jsonRequest = new JsonObjectRequest
                (Request.Method.GET, ApiUrls.ADS_URL+AppUtils.getEncodedPref(AppUtils.MSISDN, this), urlJsonObject,  response -> {
                    Log.e("Ads API:", response.toString());
                    JSONObject jObj = null;
                    try {

                        jObj = new JSONObject(response+"");
                        if (!jObj.isNull("success")) {
                            AppUtils.savePrefSafely(AppUtils.ADS_KEY, response.toString(), this);
                            AppUtils.savePrefSafely("AD_REQUEST_UPDATE", "0", this);
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }


                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }


    private void hideProgress() {
        // Hides the dialog only when one exists and is showing, so calling this without a dialog
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Non-cancelable, so the user must pick an option. Retry requests the token directly, skipping
     * the permission check, or shows the no-internet dialog when no network is active. Close
     * finishes the splash.
     */
    public void showNetworkErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Check your internet connection and try again.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNetworkAvailable()) {
                    showNoInternetDialog();
                }else{
                    fetchToken();
                }

            }
        });
        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Same choices as the network error dialog. It is used when the server answers but the token
     * is empty, the response cannot be parsed, or it carries errors.
     */
    public void showConnectionCheckDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Check your internet connection");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNetworkAvailable()) {
                    showNoInternetDialog();
                }else{
                    fetchToken();
                }

            }
        });
        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Retry shows this dialog again while no network exists, and otherwise restarts from the
     * permission check. Nothing is shown once the activity is finishing.
     */
    public void showNoInternetDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Internet Connection Not Available!!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isNetworkAvailable()) {
                    showNoInternetDialog();
                }else{
                    requestPhoneStatePermission();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * On API 23 and above, if the permission is already granted it fetches at once and returns
     * true. Otherwise it asks and returns false, and onRequestPermissionsResult continues the
     * flow. Below 23 it stores the telephony device id under IMEI before fetching.
     */
    public boolean requestPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                fetchToken();
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                // Request code 2 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            AppUtils.savePrefSafely(AppUtils.IMEI, telephonyManager.getDeviceId(), this);

            Log.v("TAG", "Permission is granted");
            fetchToken();
            return true;
        }
    }

    public void logAppActivation() {
        // Sends the Facebook app-activation event on each creation of this screen.
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The deferred app link is requested, but its completion handler ignores the result.
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this, new com.facebook.applinks.AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
            }
        });


        // On first launch, this clears the stored number and subscription status and sets
        // cache_clear to 0, so it runs only while that value is empty. BaseNavigationActivity
        // repeats the same check.
        if (AppUtils.getPref("cache_clear", this).isEmpty()){
            AppUtils.savePref(AppUtils.MSISDN,"", this);
            AppUtils.storePref(AppUtils.SUB_STATUS,"", this);
            AppUtils.savePrefSafely("cache_clear","0",this);
        }


        GifImageView gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        progressView =  findViewById(R.id.progress_view_splash);
        progressGif = (GifImageView) findViewById(R.id.progress);

        logAppActivation();

        // Ads are fetched when none are cached or when AD_REQUEST_UPDATE is 1.
        if (AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty() || AppUtils.getPref("AD_REQUEST_UPDATE", this).equals("1")){
            fetchAds();
        }

        // When LIVE_PAGE_IMPRESSION is 1, the live-view Firebase event is logged on each start.
        if (AppUtils.getPref(AppUtils.LIVE_PAGE_IMPRESSION, this).equals("1")) {
            AppUtils.logFirebaseEvent(AppUtils.FIFA_LIVE_VIEW_EVENT, this);

        }

        String token = AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext());

        // After splashDelay on the main thread, no active network shows the no-internet dialog.
        // Otherwise the permission check leads to the token request.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        if (!isNetworkAvailable()) {
                            showNoInternetDialog();
                        } else
                            requestPhoneStatePermission();
                    }
                }, splashDelay);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // For request code 2, a grant stores the literal string device_id under IMEI and fetches
        // the token. A denial also fetches but leaves IMEI unchanged. An empty result array
        // fetches nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    AppUtils.savePrefSafely(AppUtils.IMEI, "device_id", this);
                    fetchToken();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    fetchToken();
                }
                break;
            }
        }
    }
}
