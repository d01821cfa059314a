/*
 * Sends GET requests with Volley for DRM tokens, DRM licenses, phone numbers, live tokens and
 * subscription status. Each response is parsed, usable values are written to preferences through
 * AppUtils, and the caller gets a ResultCallback. Most calls go through a lazily created singleton
 * that holds one shared RequestQueue built from the application context. The two live-token calls
 * build a fresh queue on every call instead. Most error listeners are empty, so a failed request
 * usually never reaches the callback; only checkSubscriptionStatus reacts to errors.
 */
package net.solsatro.airtel.mysports.subscription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionApi {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    @SuppressLint("StaticFieldLeak")
    private static SubscriptionApi mInstance;
    /**
     * Built once in the constructor and then reused by every request sent through the singleton.
     */
    private RequestQueue requestQueue;


    /**
     * appContext must be assigned before getRequestQueue runs, because that method dereferences it
     * to get the application context.
     */
    private SubscriptionApi(Context mContext) {
        appContext = mContext;
        requestQueue = getRequestQueue();
    }

    /*
    Sending Drm token api request to server and receiving response
     */
    public static void fetchDrmToken(String url, Context context, ResultCallback resultCallback) {
        // Makes sure the singleton and its queue exist; the later getInstance call returns the
        // same object.
        getInstance(context);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            Log.e("DRM_TOKEN Api:", ApiUrls.DRM_TOKEN_URL);
            // Removes every double quote, so a body of "\"abc\"" becomes abc before it is checked
            // and saved.
            String token = response.replaceAll("\"", "");
            // The callback gets the raw body with quotes still in it, not the stripped token.
            resultCallback.onResult(response);
            // Empty tokens and the literal text null are not saved, so the stored token is kept.
            if (!token.isEmpty() && !token.equals("null")) {
                AppUtils.savePrefSafely(AppUtils.DRM_TOKEN_KEY, token, context);
            }

        }, error -> {

        });
        // With caching off, Volley neither stores nor serves a cached copy, so every call reaches
        // the server.
        request.setShouldCache(false);
        getInstance(context).addToRequestQueue(request);
    }

    /*
    Sending Drm license api request to server and receiving response
     */
    public static void fetchDrmLicense(String url, Context context, ResultCallback resultCallback) {
        getInstance(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            Log.e("DRM_LICENSE Api:", ApiUrls.DRM_LICENSE_URL);
            Log.e("DRM_LICENSE Response:", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The callback fires as soon as the body parses, before laurl is read. If laurl is
                // missing, the exception comes after the callback and nothing is saved.
                resultCallback.onResult(response);
                if (!jsonObject.getString("laurl").isEmpty() && !jsonObject.getString("laurl").equals("null")) {
                    AppUtils.savePrefSafely(AppUtils.DRM_LICENSE_KEY, jsonObject.getString("laurl"), context);
                }

            } catch (JSONException e) {
                // A body that is not valid JSON ends here, and the callback is never called.
                e.printStackTrace();
            }

        }, error -> {

        });
        stringRequest.setShouldCache(false);
        getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Synchronized so that two threads making the first call at once cannot create two instances
     * and two queues.
     */
    private static synchronized SubscriptionApi getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SubscriptionApi(context);
        }
        return mInstance;
    }

    //fetch access token, sub status and save msisdn
    public static void fetchLiveToken(Context context) {

        Log.e("token api call", ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context) + "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, context));
        // This queue is new on every call and separate from the singleton's shared queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // user_app_key is the current time in milliseconds, so each request URL is different. The
        // stored MSISDN is sent URL-encoded.
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context) + "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, context), null, response -> {
            try {
                // The response is already a JSONObject; it is turned into a string and parsed
                // again.
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                // isNull is true both for a missing key and for an explicit null, and either case
                // skips all saving.
                if (!(jsonObject.isNull("success"))) {
                    AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, jsonObject.getString("access_token"), context);
                    // NO_MSISDN and the empty string mean no number is known. In that case only
                    // the access token is stored, and MSISDN and SUB_STATUS keep their earlier
                    // values.
                    if (!jsonObject.getString("msisdn").equals("NO_MSISDN") && !jsonObject.getString("msisdn").equals("")) {
                        AppUtils.savePref(AppUtils.MSISDN, jsonObject.getString("msisdn"), context);
                        AppUtils.savePrefSafely(AppUtils.SUB_STATUS, jsonObject.getString("sub_status"), context);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });


        jsonArrayRequest.setShouldCache(false);
        queue.add(jsonArrayRequest);

    }

    //fetch access token, sub status and save msisdn, then pass the response to the callback

    public static void fetchLiveTokenAndNotify(Context context, ResultCallback resultCallback) {

        Log.e("token api call", ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context) + "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, context));
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, ApiUrls.BASE_URL + "getLiveToken?user_app_key=" + System.currentTimeMillis() + "&user_mobile=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context) + "&user_imei_info=" + AppUtils.getPref(AppUtils.IMEI, context), null, response -> {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                if (!(jsonObject.isNull("success"))) {
                    AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, jsonObject.getString("access_token"), context);
                    if (!jsonObject.getString("msisdn").equals("NO_MSISDN") && !jsonObject.getString("msisdn").equals("")) {
                        AppUtils.savePref(AppUtils.MSISDN, jsonObject.getString("msisdn"), context);
                        AppUtils.savePrefSafely(AppUtils.SUB_STATUS, jsonObject.getString("sub_status"), context);
                    }
                    // Reached only when success is non-null and all earlier lookups parsed. The
                    // callback receives the whole JSON object as a string.
                    resultCallback.onResult(response.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });


        jsonArrayRequest.setShouldCache(false);
        queue.add(jsonArrayRequest);

    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context so that the long-lived queue does not keep a passed-in
            // activity alive.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    private <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public static void checkMsisdn(Context context, ResultCallback resultCallback) {
        // The request URL is MSISDN_CHECK_URL with the stored number, URL-encoded, appended.
        Log.e("Msisdn Check Api:", ApiUrls.MSISDN_CHECK_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, context));
        getInstance(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUrls.MSISDN_CHECK_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, context), response -> {
            try {

                Log.e("Msisdn response", response);
                JSONObject jsonObject = new JSONObject(response);
                // Both sentinel values are reported as an empty string, so callers only need to
                // test for "" to know no number was found.
                if (jsonObject.getString("msisdn").equals("NO_MSISDN") || jsonObject.getString("msisdn").equals("")) {
                    resultCallback.onResult("");
                } else {
                    resultCallback.onResult(jsonObject.getString("msisdn"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        stringRequest.setShouldCache(false);
        getInstance(context).addToRequestQueue(stringRequest);
    }

    public static void checkMsisdnAndSave(Context context, ResultCallback resultCallback) {

        getInstance(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUrls.MSISDN_URL, response -> {
            Log.e("MSISDN Check Api:", ApiUrls.MSISDN_URL);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // The server's errorMessage is shown as a toast, but processing goes on and still
                // expects an msisdn key in the same response.
                if (!(jsonObject.isNull("errors"))) {
                    JSONObject error_object = jsonObject.getJSONObject("errors");
                    Toast.makeText(context, error_object.getString("errorMessage"), Toast.LENGTH_SHORT).show();

                }

                Log.e("MSISDN response:", response);
                // Unlike checkMsisdn, the callback gets the raw value, which can be NO_MSISDN or
                // empty. It is called before the number is saved.
                resultCallback.onResult(jsonObject.getString("msisdn"));

                // For a sentinel value nothing is saved and no event is logged.
                if (jsonObject.getString("msisdn").equals("NO_MSISDN") || jsonObject.getString("msisdn").equals("")) {

                } else {
                    AppUtils.savePref(AppUtils.MSISDN, jsonObject.getString("msisdn"), context);
                    // The contact event is logged only after a real number has been stored.
                    AppUtils.logContactEvent(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        stringRequest.setShouldCache(false);
        getInstance(context).addToRequestQueue(stringRequest);
    }


    public static void checkSubscriptionStatus(Context context, String token_expire, ResultCallback resultCallback) {

        // token_expire is appended directly to SUB_CHECK_URL as the final part of the request URL.
        Log.e("Sub Check Api:", ApiUrls.SUB_CHECK_URL + token_expire);
        getInstance(context);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUrls.SUB_CHECK_URL + token_expire, response -> {
            try {
                JSONObject sub_response = new JSONObject(response);
                if (!(sub_response.isNull("errors"))) {
                    JSONObject error_object = sub_response.getJSONObject("errors");
                    Toast.makeText(context, error_object.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                }
                // sub_status and user_role are required. If either is missing, a JSONException
                // skips everything after this point, including the callback.
                AppUtils.storePref(AppUtils.SUB_STATUS, sub_response.getString("sub_status"), context);
                AppUtils.storePref(AppUtils.USER_ROLE, sub_response.getString("user_role"), context);

                if (!sub_response.getString("msisdn").equals("NO_MSISDN") && !sub_response.getString("msisdn").equals("")) {
                    AppUtils.savePref(AppUtils.MSISDN, sub_response.getString("msisdn"), context);
                }
                Log.e("substatus rspn Api:", response);

                if (!sub_response.isNull("on_demand_status")) {

                    // The stored status is always the literal ondemand, not the server's value;
                    // only presence of a non-null on_demand_status decides this branch.
                    AppUtils.storePref(AppUtils.ON_DEMAND_STATUS, "ondemand", context);

                    AppUtils.storePref(AppUtils.ON_DEMAND_START_DATE, sub_response.getString("on_demand_startDate"), context);
                    AppUtils.storePref(AppUtils.ON_DEMAND_END_DATE, sub_response.getString("on_demand_endDate"), context);
                    // The day count is read as an int and stored as text, so 3 becomes "3"; a
                    // non-numeric value throws and skips the callback.
                    AppUtils.storePref(AppUtils.ON_DEMAND_REMAINING_DAY, String.valueOf(sub_response.getInt("on_demand_remainging")), context);
                    AppUtils.storePref(AppUtils.ON_DEMAND_VALIDITY, sub_response.getString("on_demand_validity"), context);
                    AppUtils.storePref(AppUtils.ON_DEMAND_STATUS_TEXT_EN, sub_response.getString("on_demand_status_text_en"), context);
                    AppUtils.storePref(AppUtils.ON_DEMAND_STATUS_TEXT_BN, sub_response.getString("on_demand_status_text_bn"), context);

                } else {
                    // Clearing the status stops on-demand state from an earlier response from
                    // lingering when the server no longer sends it.
                    AppUtils.storePref(AppUtils.ON_DEMAND_STATUS, "", context);
                }

                // Called last, so any code the callback runs already sees all the preferences
                // stored above.
                resultCallback.onResult(sub_response.getString("sub_status"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }, error -> {
            // A toast appears only while a network is available; failures while offline stay
            // silent.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "System is busy! try again later", Toast.LENGTH_SHORT).show();
            }

        });
        stringRequest.setShouldCache(false);
        getInstance(context).addToRequestQueue(stringRequest);
    }
}
