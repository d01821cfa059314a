/*
 * Drives CelebrityLiveVideoActivity, started with the extras its list adapter sends, against the
 * test server from LiveAppTest. free_zone "0" marks a premium stream, which prompts an unpaid user
 * to subscribe. "1" marks a free stream, which instead checks the msisdn after a delay. Further
 * tests post questions, play a stream the player cannot load, and tap the ad slot. msisdnChecks
 * counts the check requests the server has seen, so comparing it before and after a wait shows
 * whether the timed check ran.
 */
package net.solsatro.airtel.mysports.celebrity_live;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.live.LiveAppTest;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CelebrityLiveVideoTest extends LiveAppTest {

    /** The Intent CelebrityLiveAdapter sends for a celebrity stream. */
    private void openCelebrity(String liveId, String title, String freeZone) {
        // The default stream is the celebrity1 playlist under BASE_URL. The four-argument form
        // lets a test pass an address the player cannot load.
        openCelebrity(liveId, title, freeZone, ApiUrls.BASE_URL + "live/celebrity1/index.m3u8");
    }

    private void openCelebrity(String liveId, String title, String freeZone, String stream) {
        device.start(new Intent(device.app(), CelebrityLiveVideoActivity.class).putExtra("live_id", liveId).putExtra("title", title)
                .putExtra("poster", "").putExtra("video_type", "images/posters/celebrity-" + liveId + ".jpg")
                .putExtra("streaming_url", stream).putExtra("streaming_url_web", "")
                .putExtra("free_zone", freeZone).putExtra("live", "live"));
        device.settle();
    }

    private long msisdnChecks() {
        // Request paths are compared without a leading slash. The count reflects only requests
        // made before this call.
        return server.requested().stream().filter(p -> p.equals("api/msisdn/check")).count();
    }

    @Test
    public void premiumStreamPlaysLogsTheViewAndAsksAnUnpaidUserToSubscribe() {
        openCelebrity("301", "Ask the Captain", "0");
        SimpleExoPlayerView playerView = device.current().findViewById(R.id.player_view);
        assertNotNull(playerView.getPlayer());
        assertEquals(View.GONE, device.current().findViewById(R.id.progress_live).getVisibility());
        // views is inherited. Exactly one hit under celebrity/301/ means opening the screen logged
        // one view.
        assertEquals(1, views("celebrity/301/"));
        assertNotNull(device.find("You are not subscribed. Please subscribe and enjoy the service."));
        device.tap("OK");
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }

    @Test
    public void freeStreamChecksTheMsisdnAfterSevenSeconds() {
        openCelebrity("302", "Coach Talk", "1");
        assertNull(device.find("You are not subscribed. Please subscribe and enjoy the service."));
        assertEquals(0, msisdnChecks());
        // Changing the server's msisdn answer before the wait makes the timed check fail.
        server.setSettingForTests("msisdn", "NO_MSISDN"); // the phone left the operator's network
        // The wait passes the seven-second delay. No check was made before it, at least one after
        // it, and the failed check shows the connection message.
        device.waitFor(7000);
        assertTrue(msisdnChecks() > 0);
        assertNotNull(device.find("Check your internet connection"));
    }

    @Test
    public void questionIsPostedAndStored() {
        openCelebrity("302", "Coach Talk", "1");
        device.type("etName", "Rana");
        device.type("etLocation", "Dhaka");
        device.type("etMessage", "Who wins tonight?");
        device.tap("iv_send_text_message");
        Map<String, Object> q = server.questions().get(0);
        assertEquals("302", q.get("celebrity_live_streaming_id"));
        assertEquals("Who wins tonight?", q.get("question"));
        assertEquals("Rana", q.get("name"));
        assertEquals("Your Question Submitted Successfully", ShadowToast.getTextOfLatestToast());
        // Only the message field is asserted empty after a successful post; the name and location
        // fields are not checked.
        assertEquals("", String.valueOf(((android.widget.EditText) device.current().findViewById(R.id.etMessage)).getText()));
    }

    @Test
    public void emptyQuestionSendsNothing() {
        openCelebrity("302", "Coach Talk", "1");
        device.type("etName", "Rana");
        // A name without a message must send no question at all.
        device.tap("iv_send_text_message");
        assertTrue(server.questions().isEmpty());
    }

    @Test
    public void streamThePlayerCannotHaveShowsItsError() {
        // A relative address that the player cannot open must show the error toast, hide the
        // spinner and keep the screen open.
        openCelebrity("302", "Coach Talk", "1", "celebrity2/missing.m3u8");
        assertEquals("Unable to Play. Please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, device.current().findViewById(R.id.progress_live).getVisibility());
        assertEquals(CelebrityLiveVideoActivity.class, device.current().getClass());
    }

    @Test
    public void adSlotOpensTicket() {
        openCelebrity("302", "Coach Talk", "1");
        device.tap("drmVideoAds");
        assertEquals(TicketActivity.class, device.current().getClass());
        // contains is used because the full landing address also carries query values beyond the
        // channel.
        assertTrue(device.current().getIntent().getStringExtra("slider_url_android").contains("ads/landing/a6?channel=app"));
    }
}
