/*
 * Posts push messages through the test device and checks, for each type, the notification posted,
 * the Intent its tap starts and the prefs written. push adds a fixed title and message, checks the
 * channel, icon and content intent that a posted notification must have, and returns it. intentOf
 * reads the Intent held by that content intent without starting it, while tap starts it and checks
 * the screen reached. Settings-only types post nothing, and their effect is checked on the next
 * start of HomeActivity. The last test resolves the token-refresh action to
 * MyFirebaseInstanceIDService and checks the token it logs.
 */
package net.solsatro.airtel.mysports.push_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.SplashActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;
import net.solsatro.airtel.mysports.football.FootballMatchDetailsActivity;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages through MyFirebaseMessagingService: the notification each type posts and the screen its tap opens. */
public class PushTest extends AppTest {

    /**
     * Takes keys and values in turn, so the argument count must be even.
     */
    private static Map<String, String> msg(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Pushes a message whose title is "T" and message "M", checks the notification it posts and returns it. */
    private Notification push(String... kv) {
        Map<String, String> m = msg(kv);
        // These are set after the caller's pairs, so they override any title or message passed in.
        m.put("title", "T");
        m.put("message", "M");
        Notification n = device.push(m);
        assertNotNull(n);
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("M", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel must be named on the notification and also exist in the NotificationManager.
        assertEquals("my_channel_01", n.getChannelId());
        assertNotNull(((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("my_channel_01"));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertNotNull(n.contentIntent);
        return n;
    }

    /** The Intent a tap on n starts, without starting it. */
    private static Intent intentOf(Notification n) {
        // getSavedIntent reads the Intent inside the PendingIntent, so a test can see where a tap
        // leads without starting it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private Intent tap(Notification n, Class<?> screen) {
        Intent intent = device.tapNotification(n);
        // Checks both the Intent's target and the activity actually current, so a screen that
        // moves elsewhere on start fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(screen, device.current().getClass());
        return intent;
    }

    private String pref(String key) {
        return AppUtils.getPref(key, device.app());
    }

    @Test
    public void eventOpensSplashWithPictureFromServer() {
        // A non-empty big_image makes the notification carry a big picture, here fetched from the
        // stub server.
        Notification n = push("type", "event", "big_image", ApiUrls.BASE_URL + "images/push/event.png");
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(SplashActivity.class.getName(), intentOf(n).getComponent().getClassName());
    }

    @Test
    public void urlOpenOpensItsUrlOrSplashWhenEmpty() {
        // With a url, the tap sends an ACTION_VIEW outside the app, which device.external records;
        // the last recorded Intent holds the URL. An empty url falls back to SplashActivity.
        Intent tapped = device.tapNotification(push("type", "url_open", "big_image", "", "url", "https://example.org/promo"));
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("https://example.org/promo", device.external.get(device.external.size() - 1).getDataString());

        Notification n = push("type", "url_open", "big_image", "", "url", "");
        assertEquals(SplashActivity.class.getName(), intentOf(n).getComponent().getClassName());
    }

    @Test
    public void appUpdateOldOpensStoreListingAboveVersion80() {
        // A current_version_code of 80 posts nothing, while 81 posts a notification whose tap
        // opens the store listing for this package.
        assertNull(device.push(msg("type", "app_update_old", "title", "T", "message", "M", "big_image", "", "current_version_code", "80")));
        Intent tapped = device.tapNotification(push("type", "app_update_old", "big_image", "", "current_version_code", "81"));
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("market://details?id=" + device.app().getPackageName(), tapped.getDataString());
    }

    @Test
    public void liveStreamOpensDrmPlayerOrLivePlayer() {
        // drm yes passes the streaming_url value on to DRMVideoDetails. It is checked through
        // intentOf, without starting that screen.
        Intent drm = intentOf(push("type", "live_stream", "live_id", "201", "category", "cricket", "big_image", "",
                "streaming_url", "token1", "streaming_url_web", "", "drm", "yes", "free_zone", "0"));
        assertEquals(DRMVideoDetails.class.getName(), drm.getComponent().getClassName());
        assertEquals("token1", drm.getStringExtra("streaming_url"));

        // drm no opens VideoDetails as a live stream, passing live_id, a live extra of live and
        // free_zone.
        Intent live = tap(push("type", "live_stream", "live_id", "101", "category", "cricket", "big_image", "",
                "streaming_url", ApiUrls.BASE_URL + "live/ch1/web.m3u8", "streaming_url_web", "", "drm", "no", "free_zone", "1"), VideoDetails.class);
        assertEquals("101", live.getStringExtra("live_id"));
        assertEquals("live", live.getStringExtra("live"));
        assertEquals("1", live.getStringExtra("free_zone"));
    }

    @Test
    public void premiumVideoOpensVideoDetails() {
        Intent intent = tap(push("type", "premium_video", "video_id", "2", "category", "cricket", "big_image", "", "url", "videos/cricket-2.mp4"), VideoDetails.class);
        assertEquals("2", intent.getStringExtra("video_id"));
        // premium_video gives free_zone 0 and SPORT_ID 0, while freemium_video below gives 1 for
        // both.
        assertEquals("0", intent.getStringExtra("free_zone"));
        assertEquals("0", intent.getStringExtra(AppUtils.SPORT_ID));
        assertEquals("videos/cricket-2.mp4", intent.getStringExtra("url"));
    }

    @Test
    public void freemiumVideoOpensVideoDetails() {
        Intent intent = tap(push("type", "freemium_video", "video_id", "1", "category", "football", "big_image", "", "url", "videos/cricket-1.mp4"), VideoDetails.class);
        assertEquals("1", intent.getStringExtra("video_id"));
        assertEquals("1", intent.getStringExtra("free_zone"));
        assertEquals("1", intent.getStringExtra(AppUtils.SPORT_ID));
    }

    @Test
    public void videoOpensVideoDetailsOrSubscriptionForUnpaidPremium() {
        // The video type reads its file from video_url and passes it on as url. free_zone 0 opens
        // SubscriptionActivity instead, still carrying the video id.
        Intent free = tap(push("type", "video", "video_id", "1", "category", "cricket", "big_image", "", "video_url", "videos/cricket-1.mp4", "free_zone", "1"), VideoDetails.class);
        assertEquals("videos/cricket-1.mp4", free.getStringExtra("url"));

        Intent premium = tap(push("type", "video", "video_id", "2", "category", "cricket", "big_image", "", "video_url", "videos/cricket-2.mp4", "free_zone", "0"), SubscriptionActivity.class);
        assertEquals("2", premium.getStringExtra("video_id"));
    }

    @Test
    public void matchOpensCricketOrFootballDetailsByCategory() {
        // category picks the screen, and the id travels under a different key for each: GAME_ID
        // for cricket, OPTA_MATCH_ID for football.
        Intent cricket = tap(push("type", "match", "category", "cricket", "big_image", "", "game_id", "1001"), CricketMatchDetailsActivity.class);
        assertEquals("1001", cricket.getStringExtra(AppUtils.GAME_ID));

        Intent football = tap(push("type", "match", "category", "football", "big_image", "", "game_id", "9001"), FootballMatchDetailsActivity.class);
        assertEquals("9001", football.getStringExtra(AppUtils.OPTA_MATCH_ID));
    }

    @Test
    public void newsOpensDetailsThatFetchTheArticle() throws Exception {
        // Signed in on an earlier run: the article request carries its access token.
        try (java.io.InputStream in = new java.net.URL(ApiUrls.BASE_URL + "getLiveToken").openStream()) {
            // This class does not sign in before its tests, so a token is fetched from the stub
            // server's getLiveToken endpoint and stored as ACCESS_TOKEN by hand.
            AppUtils.savePref(AppUtils.ACCESS_TOKEN, new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("access_token"), device.app());
        }
        Intent intent = tap(push("type", "news", "category", "cricket", "big_image", "", "news_id", "1"), NewsDetailsActivity.class);
        assertEquals("1", intent.getStringExtra(AppUtils.NEWS_ID));
        assertEquals("cricket", intent.getStringExtra(AppUtils.NEWS_TYPE));
        // The headline comes from the fetched article, since the push carries only its id.
        assertEquals("Tigers post 160 in opener", ((android.widget.TextView) device.find("shortHeadline")).getText().toString());
    }

    @Test
    public void quizOpensTicketWithMsisdnAppended() {
        AppUtils.savePref(AppUtils.MSISDN, "8801700000001", device.app());
        // The pushed url ends in msisdn=, and the stored msisdn is appended to it. The push title
        // becomes the title extra.
        Intent intent = tap(push("type", "quiz", "big_image", "", "url", ApiUrls.BASE_URL + "quiz?msisdn="), TicketActivity.class);
        assertEquals("T", intent.getStringExtra("title"));
        assertEquals(ApiUrls.BASE_URL + "quiz?msisdn=8801700000001", intent.getStringExtra("slider_url_android"));
    }

    @Test
    public void subscribeOpensSubscription() {
        tap(push("type", "subscribe", "big_image", ""), SubscriptionActivity.class);
    }

    @Test
    public void settingsOnlyTypesPostNothingAndTheNextRunShowsThem() {
        // Seeds the prefs that the settings-only types change, so each change can be seen below.
        AppUtils.savePref(AppUtils.MSISDN, "8801700000999", device.app());
        AppUtils.savePref(AppUtils.SUB_STATUS, "subscribed", device.app());
        AppUtils.savePref("cache_clear", "0", device.app());
        AppUtils.savePref(AppUtils.ADS_KEY, "{\"stale\":true}", device.app());

        assertNull(device.push(msg("type", "ticket", "title", "Final tickets", "banner", ApiUrls.BASE_URL + "images/ticket.png",
                "url", ApiUrls.BASE_URL + "tickets", "status", "1")));
        assertNull(device.push(msg("type", "home_campaign", "status", "1", "one_title", "Campaign one", "two_title", "Campaign two",
                "one_image", "a.png", "two_image", "b.png", "one_url", "u1", "two_url", "u2")));
        // force_update, ad_request and live_page_impression store their values. cache_clear with
        // clear 0 keeps the msisdn, while clear 1 empties both it and the sub status.
        assertNull(device.push(msg("type", "force_update", "new_version_code", "81")));
        assertNull(device.push(msg("type", "ad_request", "update", "1")));
        assertNull(device.push(msg("type", "live_page_impression", "update", "1")));
        assertNull(device.push(msg("type", "cache_clear", "clear", "0")));
        assertEquals("8801700000999", pref(AppUtils.MSISDN));
        assertNull(device.push(msg("type", "cache_clear", "clear", "1")));
        // None of the seven pushes above posted a notification.
        assertNull(device.latestNotification());

        assertEquals("Campaign one", pref(AppUtils.HOME_CAMPAIGN_ONE_TITLE));
        assertEquals("u2", pref(AppUtils.HOME_CAMPAIGN_TWO_URL_KEY));
        assertEquals("1", pref(AppUtils.LIVE_PAGE_IMPRESSION));
        assertEquals("", pref(AppUtils.MSISDN));
        assertEquals("", pref(AppUtils.SUB_STATUS));
        assertEquals("1", pref("cache_clear"));

        // The next run: Home shows the ticket button and the update dialog, refetches the ads and signs in again.
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
        // The stored force_update version brings up this dialog text.
        assertTrue(device.describe().contains("Please App Update To Continue."));
        assertNotEquals("{\"stale\":true}", pref(AppUtils.ADS_KEY));
        // The ad_request flag of 1 stored earlier is back to 0 once the ads have been fetched
        // again.
        assertEquals("0", pref("AD_REQUEST_UPDATE"));
        // The msisdn now comes from a new sign-in against the stub server, not from the value
        // seeded above.
        assertEquals("8801700000001", pref(AppUtils.MSISDN));
        View ticket = device.current().findViewById(R.id.ticket);
        assertEquals(View.VISIBLE, ticket.getVisibility());
        // Clicks the ticket button directly and reads the next started activity from the
        // application shadow. Its title and URL come from the ticket push.
        ticket.performClick();
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Final tickets", opened.getStringExtra("title"));
        assertEquals(ApiUrls.BASE_URL + "tickets", opened.getStringExtra("slider_url_android"));
    }

    @Test
    public void unknownTypePostsNothing() {
        // An unrecognised type such as poll posts no notification.
        assertNull(device.push(msg("type", "poll", "title", "T", "message", "M", "big_image", "")));
    }

    @Test
    public void tokenRefreshReachesTheInstanceIdService() {
        // The Intent is limited to the app's package, so resolveService finds the app's own
        // service declared for this action.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(device.app().getPackageName());
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                device.app().getPackageManager().resolveService(event, 0).serviceInfo.name);
        // Runs the service's create and startCommand, then looks for its log line, which must
        // carry the current instance token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseInsIDService").stream()
                .anyMatch(l -> l.msg.equals("New Token: " + FirebaseInstanceId.getInstance().getToken())));
    }
}
