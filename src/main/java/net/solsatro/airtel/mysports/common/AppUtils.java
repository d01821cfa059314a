/*
 * Keeps the app's string keys for preferences, intent extras and analytics event names, plus
 * static helpers built around them. Strings are read and written in the default SharedPreferences,
 * and every preference helper fetches that store again into the shared static sharedPreferences
 * field before using it, so no call order is required and initialize only sets the field early.
 * Event helpers send to the Facebook AppEventsLogger, and each one that carries a price or a
 * purchase uses BDT as the currency. logFirebaseEvent sends one named event to both Firebase
 * Analytics and Facebook, with the stored msisdn attached through getEncodedPref. The remaining
 * helpers load images with Glide, play a GIF from assets, convert ASCII digits to Bengali ones and
 * hand out one shared Volley queue.
 */
package net.solsatro.airtel.mysports.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.common.util.IOUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Currency;

public class AppUtils {

    //Key values

    public static String PREMIUM_TENNIS = "premium_tennis";
    /**
     * Where a key names a stored preference, changing its text leaves values already saved under
     * the old text unread.
     */
    public static String HOME_CAMPAIGN_TWO_URL_KEY = "HOME_CAMPAIGN_TWO_URL";
    public static String PREMIUM_MOTORSPORT = "premium_motorsport";
    public static String HOME_CAMPAIGN_ONE_IMAGE_KEY = "HOME_CAMPAIGN_ONE_IMAGE";
    public static String PREMIUM_GOLF = "premium_golf";
    public static String HOME_CAMPAIGN_TWO_IMAGE_KEY = "HOME_CAMPAIGN_TWO_IMAGE";
    public static String PREMIUM_OTHERS = "premium_others";
    public static String BANGLA_NEWS_KEY = "BANGLA_NEWS";
    public static String HOME_SEGMENT_1 = "home_segment_1";
    public static String DRM_TOKEN_KEY = "DRM_TOKEN";
    public static String HOME_SEGMENT_2 = "home_segment_2";
    public static String DRM_LICENSE_KEY = "DRM_LICENSE";
    public static String ACCESS_TOKEN = "access_token";
    public static String ADS_KEY = "ADS";
    public static String GAME_ID = "game_id";
    /**
     * Holds the default SharedPreferences of the last context passed to a helper here; every read
     * and write helper reassigns it before use, so it is null only until the first such call.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Created lazily by getRequestQueue, then returned to every later caller.
     */
    private static RequestQueue requestQueue;

    /**
     * One request queue on the application context, started on first use and kept for the app's
     * life, for screens that would otherwise start a queue of their own on every load.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context outlives any one screen, so this long-lived queue keeps no
            // activity in memory.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    public static String getEncodedPref(String key, Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when the key is absent or stored as an empty string, before any encoding is
        // tried.
        if (getPref(key, context).equals("") && getPref(key, context).isEmpty()) return "";
        try {
            // URLEncoder turns spaces into "+" and escapes reserved characters, so "a b&c" becomes
            // "a+b%26c"; every Java runtime supports UTF-8, so the catch below is not expected to
            // run.
            return URLEncoder.encode(getPref(key,context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored string, or "" when the key is absent; getString throws ClassCastException
     * if a non-string value is stored under the key.
     */
    public static String getPref(String key, Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Same lookup as getPref, with "" for a missing key.
     */
    public static String getPrefValue(String key, Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Delegates to getPref, so both names read the same store.
     */
    public static String getPreference(String key, Context context) {
        return getPref(key, context);
    }

    /**
     * Only sets the shared field; the read and write helpers fetch the store again themselves, so
     * calling this first is not required.
     */
    public static void initialize(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The price goes in as the event's value to sum, so Facebook can total it across add-to-cart
     * events.
     */
    public static void logAddToCartEvent(Context context, double price) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "BDT");
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_add_to_cart", price, parameters);
    }

    /**
     * A Contact event with no value and no parameters.
     */
    public static void logContactEvent(Context context) {

        AppEventsLogger.newLogger(context).logEvent("Contact");
    }

    /**
     * Marks payment info as available with 1 and logs the price as the checkout value.
     */
    public static void logCheckoutEvent(double price, Context context) {

        Bundle parameters = new Bundle();
        parameters.putInt("fb_payment_info_available", 1);
        parameters.putString("fb_currency", "BDT");
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_initiated_checkout", price, parameters);
    }

    /**
     * Logs a purchase of amount 1 BDT whatever was bought, since the amount is the constant
     * BigDecimal.ONE; Currency.getInstance accepts BDT as an ISO 4217 code.
     */
    public static void logPurchaseEvent(Context context) {

        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "BDT");
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.ONE, Currency.getInstance("BDT"), parameters);
    }

    /**
     * Logs "Subscribe" with the price as its value to sum.
     */
    public static void logSubscribeEvent(double price, Context context) {

        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "BDT");
        AppEventsLogger.newLogger(context).logEvent("Subscribe", price, parameters);

    }

    /**
     * Content-view event with the price as its value to sum.
     */
    public static void logContentViewEvent(double price, Context context) {

        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "BDT");
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_content_view", price, parameters);

    }

    /**
     * Loads url into v asynchronously; the Glide request is bound to context, so it follows that
     * context's lifecycle.
     */
    public static void loadImage(String url, ImageView v, Context context) {

        Glide.with(context).load(url).into(v);
    }

    /**
     * The bundle carries the stored msisdn, URL-encoded, under the key "msisdn", or "" when none
     * is stored. The same name and bundle go to Firebase Analytics and then to
     * AppEventsLogger.newLogger(context).logEvent.
     */
    public static void logFirebaseEvent(String name, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.MSISDN, getEncodedPref(AppUtils.MSISDN, context));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(name, bundle);
        AppEventsLogger.newLogger(context).logEvent(name, bundle);
    }

    /**
     * Reads the whole asset pd3.gif into memory, hands the bytes to the GifImageView and starts
     * it; if the asset cannot be opened or read, the trace is printed and the view is left as it
     * was.
     */
    public static void loadGifFromAssets(GifImageView img, Context c) {
        try {
            InputStream is = c.getAssets().open("pd3.gif");
            byte[] bytes = IOUtils.readInputStreamFully(is);
            img.setBytes(bytes);
            img.startAnimation();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * apply() updates the in-memory store at once and writes to disk in the background, so a
     * getPref right after this already sees the new value.
     */
    public static void savePref(String key, String value, Context context) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Replaces each ASCII digit with the Bengali digit at the same index in the two tables and
     * copies every other character as it is, so "20 min" becomes "২০ min"; "" returns "", and null
     * throws NullPointerException at isEmpty.
     */
    public static String toBengaliDigits(String bengaliNumberString) {
        if(bengaliNumberString.isEmpty())return "";
        Character[] bengali_dijits = {'০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯'};
        Character[] english_dijits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuilder result = new StringBuilder();
        char[] chars = bengaliNumberString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            Character c = ' ';
            // The inner loop keeps the character itself until a digit matches, then breaks with
            // the Bengali digit; for '7' it stops at j = 7 with '৭', and for 'a' all ten checks
            // fail and 'a' is kept.
            for (int j = 0; j < 10; j++) {
                if (chars[i] == english_dijits[j]) {
                    c = bengali_dijits[j];
                    break;
                } else {
                    c = chars[i];
                }
            }
            result.append(c);

        }
        return result.toString();
    }

    /**
     * Same write as savePref, but a NullPointerException from getting or editing the store is
     * printed rather than thrown, and the value is not saved.
     */
    public static void savePrefSafely(String key, String value, Context context) {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(key, value).apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical write to savePref.
     */
    public static void storePref(String key, String value, Context context) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Delegates to savePrefSafely, so a NullPointerException from the store is printed rather than
     * thrown.
     */
    public static void savePreference(String key, String value, Context context) {
        savePrefSafely(key, value, context);
    }

    public static String USER_ROLE = "USER_ROLE";

    /**
     * Used both as a preference key and as a bundle key in logFirebaseEvent.
     */
    public static String MSISDN = "msisdn";



    public static String OPTA_MATCH_ID = "opta_match_id";



    public static String FB_HOME_SLOT_1 = "FB_home-slot-1";
    public static String FB_HOME_SLOT_2 = "FB_home-slot-2";
    public static String FB_HOME_SLOT_VIDEO_3 = "FB_home-slot-video-3";
    public static String FB_LIVE_LIST_SLOT_1 = "FB_live-list-slot-1";
    public static String FB_LIVE_DETAILS_SLOT_1 = "FB_live-details-slot-1";
    public static String CRICKET_LIVE_SCORE = "CRICKET_LIVE_SCORE";
    public static String FB_VIDEO_LIST_SLOT_1 = "FB_video-list-slot-1";
    public static String FB_VIDEO_DETAILS_SLOT_1 = "FB_video-details-slot-1";
    public static String CELEBRITY_LIVE_VIEW_EVENT = "celebrity_live_view_event";
    public static String FB_NEWS_LIST_SLOT_1 = "FB_news-list-slot-1";
    public static String FB_NEWS_DETAILS_SLOT_1 = "FB_news-details-slot-1";
    public static String FB_SCORE_DETAILS_SLOT_1 = "FB_score-details-slot-1";
    public static String FB_SCORE_PAGE_SLOT_1 = "FB_score_page_slot_1";
    public static String FB_FOOTER_SLOT_1 = "FB_ footer-slot-1";

    public static String FB_VIDEO_VIEW_EVENT = "fb_video_view_event";
    public static String FIFA_LIVE_VIEW_EVENT = "fifa_live_view_event";
    public static String FB_VIDEO_AD_VIEW_EVENT = "fb_video_ad_view_event";
    public static String FB_SUBSCRIBE_EVENT = "fb_subscribe_event";

    public static String FB_NEWS_LIST_VIEW_EVENT = "FB_NEWS_LIST_VIEW_EVENT";

    public static String FB_FREE_VIDEO_VIEW_EVENT = "FB_FREE_VIDEO_VIEW_EVENT";
    public static String FB_PREMIUM_VIDEO_VIEW_EVENT = "FB_PREMIUM_VIDEO_VIEW_EVENT";
    public static String IMEI = "imei";
    public static String SUB_STATUS = "sub_status";

    public static String APP_HOME_PAGE_IMPRESSION = "APP_Home_page_impression";
    public static String ON_DEMAND_STATUS = "ON_DEMAND_STATUS";

    public static String APP_NEWS_PAGE_IMPRESSION = "APP_News_page_impression";
    public static String ON_DEMAND_START_DATE = "ON_DEMAND_START_DATE";

    /**
     * This name and the _ALT and _TAB names below hold the same event text, so events logged under
     * any of the three count as one event in analytics.
     */
    public static String APP_VIDEO_PAGE_IMPRESSION  = "APP_Video_page_impression";
    public static String ON_DEMAND_END_DATE = "ON_DEMAND_END_DATE";

    public static String APP_VIDEO_PAGE_IMPRESSION_ALT = "APP_Video_page_impression";
    public static String ON_DEMAND_REMAINING_DAY = "ON_DEMAND_REMAINING_DAY";

    public static String APP_VIDEO_PAGE_IMPRESSION_TAB = "APP_Video_page_impression";
    public static String ON_DEMAND_VALIDITY = "ON_DEMAND_VALIDITY";

    public static String LIVE_PAGE_IMPRESSION = "LIVE_PAGE_IMPRESSION";



    public static String FOOTBALL_NEWS = "football_news";
    public static String FOOTBALL_UPCOMING_MATCH = "football_upcoming_match";
    public static String FOOTBALL_LIVE_SCORE = "FOOTBALL_LIVE_SCORE";
    public static String FOOTBALL_RECENT_MATCH = "football_recent_match";

    public static String CRICKET_NEWS = "cricket_news";
    public static String CRICKET_UPCOMING_MATCH = "cricket_upcoming_match";
    public static String CRICKET_RECENT_MATCH = "cricket_recent_match";

    public static String TENNIS_NEWS = "tennis_news";
    public static String BASKETBALL_NEWS = "basketball_news";
    public static String GOLF_NEWS = "golf_news";
    public static String MOTORSPORT_NEWS = "motorsport_news";
    public static String OTHERS_NEWS = "others_news";



    public static String PREMIUM_FOOTBALL = "premium_football";
    public static String PREMIUM_CRICKET = "premium_cricket";
    public static String PREMIUM_BASKETBALL = "premium_basketball";





    public static String ON_DEMAND_STATUS_TEXT_EN = "on_demand_status_text_en";
    public static String ON_DEMAND_STATUS_TEXT_BN = "on_demand_status_text_bn";


    public static String HOME_CAMPAIGN_ONE_URL = "HOME_CAMPAIGN_ONE_URL";
    public static String HOME_CAMPAIGN_ONE_TITLE = "HOME_CAMPAIGN_ONE_TITLE";
    public static String HOME_CAMPAIGN_TWO_TITLE = "HOME_CAMPAIGN_TWO_TITLE";

    public static String HOME_CAMPAIGN_STATUS = "HOME_CAMPAIGN_STATUS";


    public static String CRICKET_MATCHES_TAB = "cricket_matches_tab";
    public static String CRICKET_MATCHES_DETAILS_TAB = "cricket_matches_details_tab";

    public static String FOOTBALL_MATCHES_TAB = "football_matches_tab";
    public static String FOOTBALL_MATCHES_DETAILS_TAB = "football_matches_details_tab";

    public static String TICKET_TITLE = "ticket_title";
    public static String TICKET_URL = "ticket_url";
    public static String TICKET_BANNER = "ticket_banner";
    public static String TICKET_STATUS = "ticket_status";


    public static String TAB_POSITION = "tab_position";
    public static String NEWS_ID = "news_id";
    public static String NEWS_TYPE = "news_type";

    public static String CRICKET_TABLE = "cricket_table";

    // Second names for keys above: each holds the same key, so a value stored under one is read under the other.
    public static String ADS_RESPONSE = ADS_KEY;
    public static String ADVERTISEMENTS = ADS_KEY;
    public static String ADS_DATA = ADS_KEY;
    public static String PREF_ADVERTISEMENTS = ADS_KEY;
    public static String SUBSCRIPTION_STATUS = SUB_STATUS;
    public static String KEY_ACCESS_TOKEN = ACCESS_TOKEN;
    public static String PREF_ACCESS_TOKEN = ACCESS_TOKEN;
    public static String CRICKET_LIVE_AVAILABLE = CRICKET_LIVE_SCORE;
    public static String FOOTBALL_LIVE_STATE = FOOTBALL_LIVE_SCORE;
    public static String CRICKET_UPCOMING_RESPONSE = CRICKET_UPCOMING_MATCH;
    /**
     * NEWS_DATA reads and writes the basketball news key, not a key of its own.
     */
    public static String NEWS_DATA = BASKETBALL_NEWS;
    public static String HOME_SEGMENT_RESPONSE = HOME_SEGMENT_1;
    public static String CRICKET_GAME_ID = GAME_ID;
    public static String EXTRA_NEWS_ID = NEWS_ID;
    public static String TICKET_ENABLED = TICKET_STATUS;
    public static String TICKET_ICON = TICKET_BANNER;

    public static String PREMIUM_TYPE_EXTRA = "premium_type_extra";
    /**
     * PREMIUM_TYPE_KEY, TAB_POSITION_EXTRA and SPORT_ID all equal "premium_type_extra", so an
     * extra put under any of them is read back under the others, and one intent cannot carry
     * different values for them.
     */
    public static String PREMIUM_TYPE_KEY = PREMIUM_TYPE_EXTRA;
    public static String TAB_POSITION_EXTRA = PREMIUM_TYPE_EXTRA;
    public static String EXTRA_TAB_POSITION = "extra_tab_position";
    public static String EXTRA_SELECTED_TAB = "extra_selected_tab";
    public static String EXTRA_SECTION = "extra_section";
    public static String EXTRA_ITEM = "extra_item";
    public static String FOOTBALL_TAB = "football_tab";
    public static String FOOTBALL_NEWS_TAB = "football_news_tab";
    public static String SELECTED_TAB = "selected_tab";
    public static String TAB_EXTRA = "tab_extra";
    public static String TAB_INDEX = "tab_index";
    public static String TAB_INDEX_KEY = "tab_index_key";
    public static String NOTIFICATION_TYPE = "notification_type";
    public static String NOTIFICATION_DATA = "notification_data";
    public static String SPORT_ID = PREMIUM_TYPE_EXTRA;
    public static String CRICKET_FROM_HOME = "cricket_from_home";
    public static String MATCH_DETAILS_FROM_HOME = "match_details_from_home";
    public static String APP_SCORE_PAGE_IMPRESSION = "APP_Score_page_impression";
}
