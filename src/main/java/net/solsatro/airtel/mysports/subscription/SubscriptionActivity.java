/*
 * Shows the subscription screen: the user can start a daily or five-day plan in a web view,
 * activate a fourteen-day on-demand pack, or unsubscribe, and can switch every label between
 * Bengali and English. onCreate finds the views, fills in the default texts and click listeners,
 * and picks one of three panels from stored preferences. onResume makes that choice again inside
 * the SubscriptionApi token and status callbacks. The confirm dialogs show the shared progress
 * dialog and then call subscribe, activateOnDemand or unsubscribe; each sends a Volley GET, parses
 * the reply as JSON, switches the panels, stores status in preferences and logs analytics events.
 * The isBengali flag is shared by every dialog and text builder, and only the menu switch changes
 * it.
 */
package net.solsatro.airtel.mysports.subscription;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are fields so that the request lambdas, the language switch listener and the
 * onResume callbacks can update the views after onCreate returns.
 */
public class SubscriptionActivity extends AppCompatActivity {
    /**
     * Each request method assigns a new Volley queue here before adding its request.
     */
    private RequestQueue requestQueue;
    private Button oneDayButton, fiveDayButton, onDemandButton, unsubscribeButton;
    private TextView helpLineTop, helpLineBottom, descriptionText, dailyPlanTitle, dailyPlanPrice, fiveDayPlanPrice, fiveDayPlanTitle, onDemandPlanPrice, onDemandPlanTitle, subscribedNoticeText, onDemandStatusText;
    /**
     * Each request handler branch and each onResume branch sets all three panels: the plan list,
     * the unsubscribe panel and the on-demand status panel.
     */
    private LinearLayout unsubscriptionLayout,subscriptionLayout,onDemandLayout;
    /**
     * Replaced on every showProgressDialog call; hideProgressDialog works on whichever dialog was
     * created last.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until a request succeeds; the success branches assign it before logging.
     */
    private FirebaseAnalytics analytics;

    /**
     * Starts true on every new instance, so the escaped strings set in onCreate must be the texts
     * for isBengali == true. The menu switch is the only code that changes it.
     */
    private boolean isBengali = true;

    /**
     * Finds the views, sets the default texts, chooses a panel and attaches the four click
     * listeners. The panel choice here reads preferences synchronously and does not wait for the
     * status callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Called on every create, before any isNetworkAvailable check, unlike the click handlers,
        // which check connectivity first.
        NetworkUtils.showOfflineDialog(SubscriptionActivity.this);
        // toolbar setup
        ActionBar actionBar = getSupportActionBar();
        View customView = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        //get access of you title bar title
        TextView tvTitleBar = (TextView) customView.findViewById(R.id.tvTitleBar);
        ImageButton imagebutton = (ImageButton) customView.findViewById(R.id.back_btn);
        // Same routing as onBackPressed for the two main cases. With the from_live_page extra it
        // opens HomeActivity and calls finishAffinity, which also finishes the activities below
        // this one in the task. Otherwise it launches HomeActivity only when
        // BaseNavigationActivity.isResumed is false, then finishes.
        imagebutton.setOnClickListener(view -> {
            if (getIntent().hasExtra("from_live_page")) {
                startActivity(new Intent(SubscriptionActivity.this, HomeActivity.class));
                finishAffinity();
            } else {
                if (!BaseNavigationActivity.isResumed) {
                    startActivity(new Intent(SubscriptionActivity.this, HomeActivity.class));
                }
                finish();
            }
        });
        // The title stays in English; the language switch never changes it.
        tvTitleBar.setText("Subscription");
        actionBar.setDisplayOptions(16);
        actionBar.setCustomView(customView);

        // init the buttons.
        oneDayButton = findViewById(R.id.OneDaySubs);
        fiveDayButton = findViewById(R.id.FiveDaySubs);
        onDemandButton = findViewById(R.id.ondemandBtn);
        unsubscribeButton = findViewById(R.id.unSubscribed);
        subscriptionLayout = findViewById(R.id.subscriptionLL);
        unsubscriptionLayout = findViewById(R.id.unsubscriptionLL);
        LinearLayout onDemandContainer = findViewById(R.id.ondemandLL);
        onDemandLayout = findViewById(R.id.ondemandTxtLL);
        onDemandStatusText = findViewById(R.id.ondemandStatusTxt);
        helpLineTop = findViewById(R.id.textView3);
        helpLineBottom = findViewById(R.id.helpLine);
        descriptionText = findViewById(R.id.textView4);
        subscribedNoticeText = findViewById(R.id.helpLineText);

        // Plans Text
        dailyPlanTitle = findViewById(R.id.textView5);
        dailyPlanPrice = findViewById(R.id.textVie);
        fiveDayPlanPrice = findViewById(R.id.textView6);
        fiveDayPlanTitle = findViewById(R.id.textView7);
        onDemandPlanPrice = findViewById(R.id.textView62);
        onDemandPlanTitle = findViewById(R.id.textView71);


        // These texts are the isBengali == true variants and are the same as the switch listener's
        // else branch. Edit both places together or the labels will change after the first toggle.
        helpLineTop.setText("\u09b9\u09c7\u09b2\u09cd\u09aa \u09b2\u09be\u0987\u09a8: \u09e7\u09e8\u09e9\u09ea\u09eb (\u09ab\u09cd\u09b0\u09bf)");
        helpLineBottom.setText("\u09b9\u09c7\u09b2\u09cd\u09aa \u09b2\u09be\u0987\u09a8: \u09e7\u09e8\u09e9\u09ea\u09eb (\u09ab\u09cd\u09b0\u09bf)");
        oneDayButton.setText("\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");
        fiveDayButton.setText("\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");
        onDemandButton.setText("\u0985\u09a8\u09ac\u09be\u09df\u09a8\u09af\u09cb\u0997\u09cd\u09af");
        descriptionText.setText("\u09a6\u09c7\u0996\u09c1\u09a8 \u09b2\u09be\u0987\u09ad \u0996\u09c7\u09b2\u09be, \u09a8\u09bf\u0989\u099c, \u09ad\u09bf\u09a1\u09bf\u0993 \u098f\u09ac\u0982 \u09aa\u09cd\u09b0\u09a4\u09bf\u09a6\u09bf\u09a8\u09c7\u09b0 \u0996\u09c7\u09b2\u09be\u09b0 \u0996\u09ac\u09b0\u0964 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8\u099f\u09bf \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09a8\u09ac\u09be\u09df\u09a8\u09af\u09cb\u0997\u09cd\u09af \u0964");
        dailyPlanTitle.setText("\u09a6\u09c8\u09a8\u09bf\u0995");
        dailyPlanPrice.setText("\u099f\u09be\u0995\u09be \u09e8(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af  \u09aa\u09cd\u09b0\u09a4\u09bf\u09a6\u09bf\u09a8");
        fiveDayPlanTitle.setText("\u09eb \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
        fiveDayPlanPrice.setText("\u099f\u09be\u0995\u09be \u09eb(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af \u09eb \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af ");
        onDemandPlanPrice.setText("\u099f\u09be\u0995\u09be \u09e7\u09e8(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af \u09e7\u09ea \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
        onDemandPlanTitle.setText("\u09e7\u09ea \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
        subscribedNoticeText.setText("\u0986\u09aa\u09a8\u09bf \u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8 \u098f\u09b0 \u098f\u0995\u099c\u09a8 \u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09bf\u09a4 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u0964 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8\u099f\u09bf \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09a4\u09c7 \u09a8\u09bf\u099a\u09c7\u09b0 \u09ac\u09be\u099f\u09a8 \u098f \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8\u0964");
        unsubscribeButton.setText("\u0986\u09a8\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");

        Log.e("Have MSISDN:", AppUtils.getEncodedPref(AppUtils.MSISDN,this));

        // The result of this call is only logged.
        SubscriptionApi.checkMsisdnAndSave(getApplicationContext(),s -> Log.e("CskSubscriptionMSISDN: ", s));

        // This callback only logs its value. The branch below reads SUB_STATUS directly, so it
        // uses whatever was stored before this check.
        SubscriptionApi.checkSubscriptionStatus(getApplicationContext(), AppUtils.getEncodedPref(AppUtils.MSISDN, getApplicationContext()), new ResultCallback() {
            @Override
            public void onResult(String value) {
                Log.e("SubscriptionSubStatus: ", value);
            }
        });

        // SUB_STATUS "subscribed" together with ON_DEMAND_STATUS "ondemand" shows the on-demand
        // panel. "subscribed" alone shows the unsubscribe panel. Any other stored value, including
        // "unsubscribed", shows the plan list.
        if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, this).equals("subscribed")) {
            if(AppUtils.getPrefValue(AppUtils.ON_DEMAND_STATUS, this).equals("ondemand")){
                onDemandLayout.setVisibility(View.VISIBLE);
                // The Bengali text passes the stored dates and day count through toBengaliDigits.
                // The English text shows them as stored.
                if(isBengali){
                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_BN,this)+"\n \u09b6\u09c1\u09b0\u09c1\u09b0 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,this))+" \n \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,this))+"\n \u0985\u09ac\u09b6\u09bf\u09b7\u09cd\u099f \u09ae\u09c7\u09af\u09bc\u09be\u09a6\u0983  "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,this))+" \u09a6\u09bf\u09a8");
                }else{
                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_EN,this)+"\n Start Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,this)+" \n End Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,this)+"\n Remaining Days: "+ AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,this));
                }
                unsubscriptionLayout.setVisibility(View.GONE);
                // The log uses the R.string.on_demand_txt resource rather than the stored status
                // text shown on screen.
                Log.e("OndemandStatusTxt",this.getResources().getString(R.string.on_demand_txt)+"\n Start Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,this)+" \n End Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,this)+"\n Remaining Days: "+ AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,this));
            }else{
                unsubscriptionLayout.setVisibility(View.VISIBLE);
                onDemandLayout.setVisibility(View.GONE);
            }
        } else if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, this).equals("unsubscribed")) {
            subscriptionLayout.setVisibility(View.VISIBLE);

        } else {
            subscriptionLayout.setVisibility(View.VISIBLE);
        }

        // click buttons to start subscription.
        oneDayButton.setOnClickListener(view -> {
            // The add-to-cart event is logged before any check, so it fires even when offline or
            // when there is no MSISDN. The checkout and subscribe events fire only after both
            // checks pass.
            AppUtils.logAddToCartEvent(this, 2.0);
            if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
                // A usable MSISDN must be non-empty and must not be the literal "NO_MSISDN".
                // Either failure shows the no-MSISDN dialog instead.
                if (!AppUtils.getEncodedPref(AppUtils.MSISDN,this).isEmpty() && !AppUtils.getEncodedPref(AppUtils.MSISDN,this).equals("NO_MSISDN")) {
                    AppUtils.logCheckoutEvent(2.0, this);
                    AppUtils.logSubscribeEvent(2.0, this);
                    // The daily plan appends pack "1" after PACK_PARAM. The page opens directly in
                    // SubscriptionWebviewActivity with no confirmation dialog and no progress
                    // dialog.
                    String URL = ApiUrls.WEB_SUBSCRIBE_URL + AppUtils.getEncodedPref(AppUtils.MSISDN,this) + ApiUrls.PACK_PARAM + "1";

                    startActivity(new Intent(SubscriptionActivity.this, SubscriptionWebviewActivity.class).putExtra("url", URL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    showNoMsisdnDialog();
                }
            } else {
                NetworkUtils.showOfflineDialog(SubscriptionActivity.this);
            }
        });

        // Same flow as the daily button, with amount 5.0 and pack suffix "5" on WEB_SUBSCRIBE_URL.
        fiveDayButton.setOnClickListener(view -> {
            AppUtils.logAddToCartEvent(this, 5.0);
            if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
                if (!AppUtils.getEncodedPref(AppUtils.MSISDN,this).isEmpty() && !AppUtils.getEncodedPref(AppUtils.MSISDN,this).equals("NO_MSISDN")) {
                    AppUtils.logCheckoutEvent(5.0, this);
                    AppUtils.logSubscribeEvent(5.0, this);
                    String URL = ApiUrls.WEB_SUBSCRIBE_URL + AppUtils.getEncodedPref(AppUtils.MSISDN,this) + ApiUrls.PACK_PARAM + "5";

                    startActivity(new Intent(SubscriptionActivity.this, SubscriptionWebviewActivity.class).putExtra("url", URL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    showNoMsisdnDialog();
                }
            } else {
                NetworkUtils.showOfflineDialog(SubscriptionActivity.this);
            }
        });

        // On-demand does not open a web view. Passing an empty sub_status makes
        // showSubscribeConfirmDialog call activateOnDemand. The message language is fixed by
        // isBengali at click time.
        onDemandButton.setOnClickListener(view -> {
            AppUtils.logAddToCartEvent(this, 12.0);
            if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
                if (!AppUtils.getEncodedPref(AppUtils.MSISDN,this).isEmpty() && !AppUtils.getEncodedPref(AppUtils.MSISDN,this).equals("NO_MSISDN")) {
                    AppUtils.logCheckoutEvent(12.0, this);
                    AppUtils.logSubscribeEvent(12.0, this);
                    showSubscribeConfirmDialog("",isBengali?"\u0986\u09aa\u09a8\u09bf \u0995\u09bf \u09ae\u09be\u0987 \u09b8\u09cd\u09aa\u09cb\u09b0\u09cd\u099f\u09b8 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8 \u098f\u09b0 \u0985\u09a8\u09ac\u09be\u09df\u09a8\u09af\u09cb\u0997\u09cd\u09af \u09e7\u09ea \u09a6\u09bf\u09a8\u09c7\u09b0 \u09aa\u09cd\u09b2\u09be\u09a8 \u099f\u09be\u0995\u09be \u09e7\u09e8(+VAT+SD+SC) \u098f \u09b8\u0995\u09cd\u09b0\u09bf\u09af\u09bc \u0995\u09b0\u09a4\u09c7 \u0987\u099a\u09cd\u099b\u09c1\u0995 ?":"Are you sure you want to activate MySports on demand at TK. 12(+VAT+SD+SC) for 14 Days?");
                } else {
                    showNoMsisdnDialog();
                }
            } else {
                NetworkUtils.showOfflineDialog(SubscriptionActivity.this);
            }
        });

        // Unlike the plan buttons, this logs no events; it runs the network and MSISDN checks and
        // then asks for confirmation.
        unsubscribeButton.setOnClickListener(view -> {
            if (NetworkUtils.isNetworkAvailable(SubscriptionActivity.this)) {
                if (!AppUtils.getEncodedPref(AppUtils.MSISDN,this).isEmpty() && !AppUtils.getEncodedPref(AppUtils.MSISDN,this).equals("NO_MSISDN")) {
                    showUnsubscribeConfirmDialog();
                } else {
                    showNoMsisdnDialog();
                }
            } else {
                NetworkUtils.showOfflineDialog(SubscriptionActivity.this);
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing, so every reply path can
     * call it.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();
        }
    }

    /**
     * A new non-cancelable dialog is created each time, so the user cannot dismiss it before a
     * reply lambda hides it. Its message language follows isBengali.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(SubscriptionActivity.this);
        progressDialog.setMessage(isBengali?"\u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8..":"Please Wait..");
        progressDialog.setCancelable(false);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends GET UNSUBSCRIBE_URL followed by the MSISDN, with no pack parameter.
     */
    private void unsubscribe() {
        String URL = ApiUrls.UNSUBSCRIBE_URL + AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext());
        Log.e("UnSubscription Url: ", URL.toString());
        requestQueue = Volley.newRequestQueue(getApplicationContext());


        Request<String> stringRequest = new d.a.b.q.e_2(Request.Method.GET, URL, response -> {
            Log.e("Get UnSubscribed:", response.toString());
            try {
                // The reply text is parsed as a JSON object. If parsing fails, or a later
                // getString finds its key missing, the catch only hides the dialog; any panel
                // changes already made stay in place.
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                // isNull is true both for a missing "status" key and for a JSON null. Both show
                // the connectivity toast, even though a reply did arrive.
                if (!jsonObject.isNull("status")) {
                    String status = jsonObject.getString("status");
                    // The status is trimmed before comparison, but the untrimmed value is what
                    // gets stored in SUB_STATUS.
                    if (status.trim().equals("unsubscribed")) {
                        onDemandLayout.setVisibility(View.GONE);
                        unsubscriptionLayout.setVisibility(View.GONE);
                        subscriptionLayout.setVisibility(View.VISIBLE);
                        AppUtils.storePref(AppUtils.SUB_STATUS, jsonObject.getString("status"), SubscriptionActivity.this);
                        // "message" is required here; if it is missing, getString throws after the
                        // panels have changed and SUB_STATUS has been stored, so the analytics
                        // event is skipped.
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        Bundle params = new Bundle();
                        params.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext()));
                        analytics = FirebaseAnalytics.getInstance(this);
                        analytics.logEvent("Unsubscription", params);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        subscriptionLayout.setVisibility(View.GONE);
                        onDemandLayout.setVisibility(View.GONE);
                        unsubscriptionLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
                hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }, error -> {
            hideProgressDialog();
            Log.e("UnsubscriptionError::", "::::");
            Toast.makeText(SubscriptionActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        });

        // Turning Volley caching off means a repeated request goes to the network instead of
        // reusing an earlier reply.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Logs the registration event before the request is sent, so it is recorded whether or not the
     * subscription succeeds.
     */
    private void subscribe(String pack){
        logRegistrationComplete("Complete_registration");
        // URL is SUBSCRIBE_URL, then the MSISDN, then PACK_PARAM, then the pack; pack "5" ends the
        // URL with PACK_PARAM followed by "5".
        String URL = ApiUrls.SUBSCRIBE_URL + AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext())+ApiUrls.PACK_PARAM + pack;
        Log.e("Subscription Url: ", URL.toString());
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        Request<String> stringRequest = new d.a.b.q.e_2(Request.Method.GET, URL, response -> {
            Log.e("Get Subscription", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                if (!jsonObject.isNull("status")) {
                    String status = jsonObject.getString("status");
                    // Success moves the user to the unsubscribe panel and stores the returned
                    // status for the next onCreate or onResume.
                    if (status.trim().equals("subscribed")) {
                        subscriptionLayout.setVisibility(View.GONE);
                        unsubscriptionLayout.setVisibility(View.VISIBLE);
                        onDemandLayout.setVisibility(View.GONE);
                        AppUtils.storePref(AppUtils.SUB_STATUS, jsonObject.getString("status"), SubscriptionActivity.this);
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // firebase analytics report code
                        Bundle params = new Bundle();
                        params.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext()));
                        params.putString("pack", pack);
                        analytics = FirebaseAnalytics.getInstance(this);
                        analytics.logEvent("Subscription", params);
                        AppEventsLogger.newLogger(this).logEvent(AppUtils.FB_SUBSCRIBE_EVENT);
                        // Only "1" maps to the 2.0 amount; any other pack, for example "5", logs
                        // 5.0.
                        if(pack.equals("1"))
                            AppUtils.logSubscribeEvent(2.0, this);
                        else
                            AppUtils.logSubscribeEvent(5.0, this);
                        AppUtils.logPurchaseEvent(this);
                    } else {
                        // A non-subscribed reply returns the user to the plan list with the
                        // server's message.
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        unsubscriptionLayout.setVisibility(View.GONE);
                        onDemandLayout.setVisibility(View.GONE);
                        subscriptionLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
                hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }, error -> {
            hideProgressDialog();
            Log.e("ErrorSubscription", ":::");
            Toast.makeText(SubscriptionActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        });

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * The URL carries only the MSISDN; the pack argument is used only in the analytics bundle.
     */
    private void activateOnDemand(String pack){
        logRegistrationComplete("Complete_registration");
        String URL = ApiUrls.ON_DEMAND_URL + AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext());
        Log.e("Subscription Url: ", URL.toString());
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        Request<String> stringRequest = new d.a.b.q.e_2(Request.Method.GET, URL, response -> {
            Log.e("Get Subscription", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                if (!jsonObject.isNull("status")) {
                    String status = jsonObject.getString("status");
                    if (status.trim().equals("subscribed")) {
                        subscriptionLayout.setVisibility(View.GONE);
                        unsubscriptionLayout.setVisibility(View.GONE);
                        onDemandLayout.setVisibility(View.VISIBLE);
                        // The reply must contain the status texts, on_demand_startDate,
                        // on_demand_endDate and an integer on_demand_remainging. For example,
                        // getInt returns 14, String.valueOf gives "14", and in Bengali mode
                        // toBengaliDigits converts it before display.
                        if(isBengali)
                            onDemandStatusText.setText(jsonObject.getString("on_demand_status_text_bn")+"\n \u09b6\u09c1\u09b0\u09c1\u09b0 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(jsonObject.getString("on_demand_startDate"))+" \n \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(jsonObject.getString("on_demand_endDate"))+"\n \u0985\u09ac\u09b6\u09bf\u09b7\u09cd\u099f \u09ae\u09c7\u09af\u09bc\u09be\u09a6\u0983  "+ AppUtils.toBengaliDigits(String.valueOf(jsonObject.getInt("on_demand_remainging")))+" \u09a6\u09bf\u09a8");
                        else
                            onDemandStatusText.setText(jsonObject.getString("on_demand_status_text_en")+"\n Start Date: "+ jsonObject.getString("on_demand_startDate")+" \n End Date: "+ jsonObject.getString("on_demand_endDate")+"\n Remaining Days: "+ String.valueOf(jsonObject.getInt("on_demand_remainging")));
                        // These preferences let onCreate, onResume and the language switch rebuild
                        // the status text without another request. They are written after setText,
                        // so a missing field throws before anything is stored.
                        AppUtils.storePref(AppUtils.ON_DEMAND_START_DATE,jsonObject.getString("on_demand_startDate"),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.ON_DEMAND_END_DATE,jsonObject.getString("on_demand_endDate"),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.ON_DEMAND_REMAINING_DAY,String.valueOf(jsonObject.getInt("on_demand_remainging")),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.ON_DEMAND_VALIDITY,jsonObject.getString("on_demand_validity"),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.ON_DEMAND_STATUS_TEXT_EN,jsonObject.getString("on_demand_status_text_en"),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.ON_DEMAND_STATUS_TEXT_BN,jsonObject.getString("on_demand_status_text_bn"),SubscriptionActivity.this);
                        AppUtils.storePref(AppUtils.SUB_STATUS, jsonObject.getString("status"), SubscriptionActivity.this);
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // ON_DEMAND_STATUS is set to the literal "ondemand" whatever the field
                        // holds, and only when the key is present and not JSON null. Otherwise the
                        // earlier stored value is left in place, which decides what onResume shows
                        // next.
                        if(!jsonObject.isNull("on_demand_status")){
                            AppUtils.storePref(AppUtils.ON_DEMAND_STATUS,"ondemand",SubscriptionActivity.this);
                        }
                        Bundle params = new Bundle();
                        params.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN,getApplicationContext()));
                        params.putString("pack", pack);
                        analytics = FirebaseAnalytics.getInstance(this);
                        analytics.logEvent("Ondeamnd", params);
                        AppEventsLogger.newLogger(this).logEvent(AppUtils.FB_SUBSCRIBE_EVENT);
                        AppUtils.logSubscribeEvent(12.0, this);
                        AppUtils.logPurchaseEvent(this);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        unsubscriptionLayout.setVisibility(View.GONE);
                        onDemandLayout.setVisibility(View.GONE);
                        subscriptionLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
                hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        }, error -> {
            hideProgressDialog();
            // The error path hides the dialog and shows the same connectivity toast as the other
            // two request methods.
            Toast.makeText(SubscriptionActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        });

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);



    }



    /**
     * Both OK buttons have empty handlers; the AlertDialog closes itself on the button press. The
     * message language follows isBengali.
     */
    private void showNoMsisdnDialog(){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(SubscriptionActivity.this);
        if(isBengali){
            dlgAlert.setMessage("\u099c\u09c7\u09a8\u099f\u09c7\u09b2 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8!!");
            dlgAlert.setPositiveButton("\u0993\u0995\u09c7", (dialog, which) -> {

            });
        }else{
            dlgAlert.setMessage("Try From Zentel Network!!");
            dlgAlert.setPositiveButton("OK", (dialog, which) -> {

            });
        }
        dlgAlert.show();

    }

    /**
     * Matches the action bar back button, except that when isResumed is true it also calls
     * super.onBackPressed after finish.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("from_live_page")) {
            startActivity(new Intent(SubscriptionActivity.this, HomeActivity.class));
            finishAffinity();
        } else {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(SubscriptionActivity.this, HomeActivity.class));
                finish();
            } else {
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * Sends the fb_mobile_complete_registration event with the given method as
     * fb_registration_method. subscribe and activateOnDemand both pass "Complete_registration".
     */
    public void logRegistrationComplete(String registrationMethod) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", registrationMethod);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration", parameters);
    }

    /**
     * An empty sub_status calls activateOnDemand("ondemand"); any other value is passed to
     * subscribe as the pack. The caller supplies the message already in the right language, so
     * only the button labels depend on isBengali.
     */
    public void showSubscribeConfirmDialog(String sub_status, String message){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(SubscriptionActivity.this);
        if(isBengali){
            dlgAlert.setMessage(message);
            dlgAlert.setPositiveButton("\u09b9\u09cd\u09af\u09be\u0981", (dialog, which) -> {
                showProgressDialog();
                if(sub_status.isEmpty()){
                    activateOnDemand("ondemand");
                }else{
                    subscribe(sub_status);
                }
            });
            dlgAlert.setNegativeButton("\u09ac\u09be\u09a4\u09bf\u09b2", (dialog, which) -> {

            });
        }else{
            dlgAlert.setMessage(message);
            dlgAlert.setPositiveButton("Yes", (dialog, which) -> {
                showProgressDialog();
                if(sub_status.isEmpty()){
                    activateOnDemand("ondemand");
                }else{
                    subscribe(sub_status);
                }
            });
            dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {

            });
        }
        dlgAlert.show();
    }

    /**
     * Yes shows the progress dialog before unsubscribe queues its request, so the reply lambdas
     * always have a dialog to hide. Cancel has an empty handler.
     */
    public void showUnsubscribeConfirmDialog(){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(SubscriptionActivity.this);
        if(isBengali){
            dlgAlert.setMessage("\u0986\u09aa\u09a8\u09bf \u0995\u09bf \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8\u099f\u09bf \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09a4\u09c7 \u0987\u099a\u09cd\u099b\u09c1\u0995 ?");
            dlgAlert.setPositiveButton("\u09b9\u09cd\u09af\u09be\u0981", (dialog, which) -> {
                showProgressDialog();
                unsubscribe();
            });
            dlgAlert.setNegativeButton("\u09ac\u09be\u09a4\u09bf\u09b2", (dialog, which) -> {

            });
        }else{
            dlgAlert.setMessage("Do you really unsubscribe?");
            dlgAlert.setPositiveButton("Yes", (dialog, which) -> {
                showProgressDialog();
                unsubscribe();
            });
            dlgAlert.setNegativeButton("Cancel", (dialog, which) -> {

            });
        }
        dlgAlert.show();
    }








    /**
     * Inflates the language menu and replaces the switch item's action view with the language
     * layout, whose Switch toggles every label. Checked means English and unchecked means Bengali.
     * The switch shows the code of the other language, so "BN" appears while English is active.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.language, menu);
        MenuItem item = menu.findItem(R.id.myswitch);
        item.setActionView(R.layout.language);
        View v = item.getActionView();
        Switch languageSwitch = (Switch) v.findViewById(R.id.switch1);

        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // Every text set in onCreate is rewritten here, along with the on-demand
                    // status text rebuilt from preferences. Any new label must be added to both
                    // branches.
                    isBengali = false;
                    languageSwitch.setText("BN");
                    helpLineTop.setText("Help Line: 12345 (Free)");
                    helpLineBottom.setText("Help Line: 12345 (Free)");
                    oneDayButton.setText("SUBSCRIBE");
                    fiveDayButton.setText("SUBSCRIBE");
                    onDemandButton.setText("ON DEMAND");
                    descriptionText.setText("Watch Live sports, news & videos, get SMS update.\nThe service will be auto-renewable.");
                    dailyPlanTitle.setText("Daily Plan");
                    dailyPlanPrice.setText("at BDT 2(+VAT+SD+SC) for daily plan.");
                    fiveDayPlanTitle.setText("5 Days Plan");
                    fiveDayPlanPrice.setText("Or at BDT 5(+VAT+SD+SC) for 5 days plan.");
                    onDemandPlanPrice.setText("Or at BDT 12(+VAT+SD+SC) for 14 days plan.");
                    onDemandPlanTitle.setText("14 Days Plan");
                    subscribedNoticeText.setText("You are a subscribed user of this service. To deactivate the service please click on the button below");
                    unsubscribeButton.setText("UNSUBSCRIBE");
                    // The status text is rebuilt even while the on-demand panel is hidden, so it
                    // is already correct if that panel is shown later.
                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_EN,SubscriptionActivity.this)+"\n Start Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,SubscriptionActivity.this)+" \n End Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,SubscriptionActivity.this)+"\n Remaining Days: "+ AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,SubscriptionActivity.this));
                }else{
                    // The Bengali branch repeats onCreate's strings, and its status text goes
                    // through toBengaliDigits like the other Bengali builders.
                    isBengali = true;
                    languageSwitch.setText("EN");
                    helpLineTop.setText("\u09b9\u09c7\u09b2\u09cd\u09aa \u09b2\u09be\u0987\u09a8: \u09e7\u09e8\u09e9\u09ea\u09eb (\u09ab\u09cd\u09b0\u09bf)");
                    helpLineBottom.setText("\u09b9\u09c7\u09b2\u09cd\u09aa \u09b2\u09be\u0987\u09a8: \u09e7\u09e8\u09e9\u09ea\u09eb (\u09ab\u09cd\u09b0\u09bf)");
                    oneDayButton.setText("\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");
                    fiveDayButton.setText("\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");
                    onDemandButton.setText("\u0985\u09a8\u09ac\u09be\u09df\u09a8\u09af\u09cb\u0997\u09cd\u09af ");
                    descriptionText.setText("\u09a6\u09c7\u0996\u09c1\u09a8 \u09b2\u09be\u0987\u09ad \u0996\u09c7\u09b2\u09be, \u09a8\u09bf\u0989\u099c, \u09ad\u09bf\u09a1\u09bf\u0993 \u098f\u09ac\u0982 \u09aa\u09cd\u09b0\u09a4\u09bf\u09a6\u09bf\u09a8\u09c7\u09b0 \u0996\u09c7\u09b2\u09be\u09b0 \u0996\u09ac\u09b0\u0964 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8\u099f\u09bf \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09a8\u09ac\u09be\u09df\u09a8\u09af\u09cb\u0997\u09cd\u09af \u0964");
                    dailyPlanTitle.setText("\u09a6\u09c8\u09a8\u09bf\u0995");
                    dailyPlanPrice.setText("\u099f\u09be\u0995\u09be \u09e8(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af  \u09aa\u09cd\u09b0\u09a4\u09bf\u09a6\u09bf\u09a8");
                    fiveDayPlanTitle.setText("\u09eb \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
                    fiveDayPlanPrice.setText("\u099f\u09be\u0995\u09be \u09eb(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af \u09eb \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af ");
                    onDemandPlanPrice.setText("\u099f\u09be\u0995\u09be \u09e7\u09e8(+VAT+SD+SC) \u099a\u09be\u09b0\u09cd\u099c \u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af \u09e7\u09ea \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
                    onDemandPlanTitle.setText("\u09e7\u09ea \u09a6\u09bf\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
                    subscribedNoticeText.setText("\u0986\u09aa\u09a8\u09bf \u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8 \u098f\u09b0 \u098f\u0995\u099c\u09a8 \u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09bf\u09a4 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u0964 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8\u099f\u09bf \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09a4\u09c7 \u09a8\u09bf\u099a\u09c7\u09b0 \u09ac\u09be\u099f\u09a8 \u098f \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8\u0964");
                    unsubscribeButton.setText("\u0986\u09a8\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac");
                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_BN,SubscriptionActivity.this)+"\n \u09b6\u09c1\u09b0\u09c1\u09b0 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,SubscriptionActivity.this))+" \n \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,SubscriptionActivity.this))+"\n \u0985\u09ac\u09b6\u09bf\u09b7\u09cd\u099f \u09ae\u09c7\u09af\u09bc\u09be\u09a6\u0983  "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,SubscriptionActivity.this))+" \u09a6\u09bf\u09a8");
                }
            }
        });
        // Returning true lets the menu, and with it the language switch, appear.
        return true;
    }

    /**
     * Returns true for every item without acting on it; the language change runs through the
     * switch's own listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Runs on every resume, including a return from SubscriptionWebviewActivity. The status check
     * starts only inside the token callback, and the panels are chosen only inside the status
     * callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SubscriptionApi.fetchLiveTokenAndNotify(SubscriptionActivity.this, new ResultCallback() {
            @Override
            public void onResult(String msisdn) {
                // The msisdn passed to this callback is not used; the MSISDN is read from
                // preferences again.
                SubscriptionApi.checkSubscriptionStatus(getApplicationContext(), AppUtils.getEncodedPref(AppUtils.MSISDN, getApplicationContext()), new ResultCallback() {
                    @Override
                    public void onResult(String value) {
                        // Same decision table as onCreate, except that every branch sets all three
                        // panels, so a panel left visible before is always reset.
                        if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, SubscriptionActivity.this).equals("subscribed")) {
                            if(AppUtils.getPrefValue(AppUtils.ON_DEMAND_STATUS, SubscriptionActivity.this).equals("ondemand")){
                                onDemandLayout.setVisibility(View.VISIBLE);
                                if(isBengali){
                                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_BN,SubscriptionActivity.this)+"\n \u09b6\u09c1\u09b0\u09c1\u09b0 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,SubscriptionActivity.this))+" \n \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996\u0983 "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,SubscriptionActivity.this))+"\n \u0985\u09ac\u09b6\u09bf\u09b7\u09cd\u099f \u09ae\u09c7\u09af\u09bc\u09be\u09a6\u0983  "+ AppUtils.toBengaliDigits(AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,SubscriptionActivity.this))+" \u09a6\u09bf\u09a8");
                                }else{
                                    onDemandStatusText.setText(AppUtils.getPref(AppUtils.ON_DEMAND_STATUS_TEXT_EN,SubscriptionActivity.this)+"\n Start Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,SubscriptionActivity.this)+" \n End Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,SubscriptionActivity.this)+"\n Remaining Days: "+ AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,SubscriptionActivity.this));
                                }
                                unsubscriptionLayout.setVisibility(View.GONE);
                                subscriptionLayout.setVisibility(View.GONE);
                                Log.e("OndemandStatusTxt",SubscriptionActivity.this.getResources().getString(R.string.on_demand_txt)+"\n Start Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_START_DATE,SubscriptionActivity.this)+" \n End Date: "+ AppUtils.getPref(AppUtils.ON_DEMAND_END_DATE,SubscriptionActivity.this)+"\n Remaining Days: "+ AppUtils.getPref(AppUtils.ON_DEMAND_REMAINING_DAY,SubscriptionActivity.this));
                            }else{
                                unsubscriptionLayout.setVisibility(View.VISIBLE);
                                onDemandLayout.setVisibility(View.GONE);
                                subscriptionLayout.setVisibility(View.GONE);
                            }
                        } else if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, SubscriptionActivity.this).equals("unsubscribed")) {
                            // "unsubscribed" and any unknown status both show only the plan list.
                            subscriptionLayout.setVisibility(View.VISIBLE);
                            unsubscriptionLayout.setVisibility(View.GONE);
                            onDemandLayout.setVisibility(View.GONE);
                        } else {
                            subscriptionLayout.setVisibility(View.VISIBLE);
                            unsubscriptionLayout.setVisibility(View.GONE);
                            onDemandLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
