/*
 * Drives VideoDetails through intents like those the video lists send and through tapped push
 * notifications. It checks the URI the player gets, the view log and related-video requests the
 * server records, the share and ad taps, the subscription gate and where Back leads. open()
 * settles so network answers are in before any check, and playing() reads the player's URI by
 * reflection.
 */
package net.solsatro.airtel.mysports.video_details;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;

import com.universalvideoview.UniversalVideoView;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.live.LiveActivity;
import net.solsatro.airtel.mysports.premium.PremiumActivity;
import net.solsatro.airtel.mysports.premium.VideosTest;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VideoDetailsTest extends VideosTest {

    /** The intent PremiumBasketballAdapter sends for a free cricket video. */
    private Intent video(String id, String url, String freeZone) {
        return new Intent(device.app(), VideoDetails.class).putExtra("video_id", id)
                .putExtra("title", "Tigers v Lions highlights " + id).putExtra("poster", "images/posters/cricket-" + id + ".jpg")
                .putExtra("video_type", "cricket").putExtra("url", url).putExtra("free_zone", freeZone);
    }

    private void open(Intent intent) {
        device.start(intent);
        device.settle();
    }

    /** The URI handed to the player (the stand-in keeps it in its field). */
    private Uri playing() throws Exception {
        // The name must match a field declared by UniversalVideoView itself, else getDeclaredField
        // throws NoSuchFieldException and every test using playing() errors.
        Field f = UniversalVideoView.class.getDeclaredField("uri");
        f.setAccessible(true);
        return (Uri) f.get(device.find("videoView"));
    }

    @Test
    public void mp4PlaysAsTheHlsPlaylistAndTheViewIsLogged() throws Exception {
        open(video("1", "videos/cricket-1.mp4", "1"));
        // An .mp4 path is expected to become HLS_BASE_URL + "hls/" + path + "/index.m3u8":
        // videos/cricket-1.mp4 gives .../hls/videos/cricket-1.mp4/index.m3u8.
        assertEquals(ApiUrls.HLS_BASE_URL + "hls/videos/cricket-1.mp4/index.m3u8", String.valueOf(playing()));
        // The title goes into the path encoded, so the whole title arrives.
        assertEquals(Integer.valueOf(1), server.viewLogs().get("video/cricket/content-1/title-Tigers v Lions highlights 1"));
    }

    @Test
    public void m3u8PlaysAsGiven() throws Exception {
        String url = ApiUrls.BASE_URL + "media/clips/cricket-1/index.m3u8";
        open(video("1", url, "1"));
        assertEquals(url, String.valueOf(playing()));
    }

    @Test
    public void relatedVideosPageToTheLastPage() {
        open(video("1", "videos/cricket-1.mp4", "1"));
        assertTrue(shown("Tigers v Lions highlights 4"));
        assertFalse(shown("Tigers v Lions highlights 5"));
        device.scroll("nestedScrollMore");
        assertTrue(shown("Tigers v Lions highlights 5"));
        // The first page ends at item 4 and one scroll brings item 5. This second scroll must not
        // fetch again, so the related endpoint is requested exactly twice: once on open and once
        // for page two.
        device.scroll("nestedScrollMore");
        assertEquals(2, server.requested().stream().filter(p -> p.equals("api/videos/related/cricket")).count());
    }

    @Test
    public void adSlotOpensTicketAndShareLeavesTheApp() {
        open(video("1", "videos/cricket-1.mp4", "1"));
        device.tap("ShareVideo");
        // Share resolves to no activity class of the app, so Device.start keeps the SEND intent in
        // external, and the newest entry is checked.
        assertEquals(Intent.ACTION_SEND, device.external.get(device.external.size() - 1).getAction());
        device.tap("videoAds");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertTrue(device.current().getIntent().getStringExtra("slider_url_android").contains("ads/landing/a8?channel=app&msisdn="));
    }

    private void pushVideo(String type, String id, String category) {
        Map<String, String> push = new HashMap<>();
        push.put("type", type);
        push.put("video_id", id);
        push.put("title", "Clip " + id);
        push.put("message", "New clip");
        push.put("category", category);
        push.put("big_image", "");
        push.put("url", "videos/" + category + "-" + id + ".mp4");
        // device.push returns null when the app posts no notification, so such a push would make
        // tapNotification fail on n.contentIntent instead of reaching the assertion.
        device.tapNotification(device.push(push));
        assertEquals(VideoDetails.class, device.current().getClass());
    }

    @Test
    public void pushOpenedPremiumVideoRechecksAndGatesAnUnpaidUser() throws Exception {
        pushVideo("premium_video", "2", "cricket");
        // The request log must hold the status call, showing that a push-opened premium video
        // checks billing itself.
        assertTrue(server.requested().contains("api/subscription/status"));
        assertTrue(shown("You are not subscribed. Please subscribe and enjoy the service."));
        assertNull(playing());
        device.tap("OK");
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }

    @Test
    public void backFromAPushedVideoGoesToItsSportsTab() {
        pushVideo("freemium_video", "11", "basketball");
        device.back();
        assertEquals(PremiumActivity.class, device.current().getClass());
        // Basketball is expected at tab index 2.
        assertEquals(2, ((TabLayout) device.find("PremiumTabs")).getSelectedTabPosition());
    }

    @Test
    public void backHomeGoesToLive() {
        open(video("1", "videos/cricket-1.mp4", "1").putExtra("back_home", "back_home"));
        device.back();
        assertEquals(LiveActivity.class, device.current().getClass());
    }
}
