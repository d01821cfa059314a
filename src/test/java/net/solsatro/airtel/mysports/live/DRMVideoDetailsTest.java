/*
 * Tests of the DRM live player screen. openDrm builds the Intent the live list sends, with the
 * stream token as streaming_url. Each test then checks which licence, token and subscription
 * requests the stub server logged, the related video list, the ad and share actions, and where a
 * screen opened from a push sends an unpaid user. token1 is the stream whose licence the stub
 * refuses.
 */
package net.solsatro.airtel.mysports.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.SplashActivity;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DRMVideoDetailsTest extends LiveAppTest {

    /** The Intent live/LiveMatchAdapter sends for the DRM football stream. */
    private void openDrm(String token, boolean fromPush) {
        Intent i = new Intent(device.app(), DRMVideoDetails.class).putExtra("title", "City League").putExtra("poster", "")
                .putExtra("video_type", "Football").putExtra("streaming_url", token).putExtra("free_zone", "0").putExtra("live", "live");
        // Marks the screen as opened from a push, which makes it check the subscription before it
        // asks for a licence.
        if (fromPush) i.putExtra("notification", "1");
        device.start(i);
        device.settle();
    }

    @Test
    public void refusedLicenceLeavesTheScreenWithoutAPlayer() {
        openDrm("token1", false);
        // A refused licence ends the flow there: no token request follows, no player is attached,
        // the screen stays open with its progress view shown, and no licence key is stored.
        assertTrue(server.requested().contains("api/drm/token1/license"));
        assertFalse(server.requested().contains("api/drm/token1/token"));
        DRMVideoDetails screen = (DRMVideoDetails) device.current();
        assertFalse(screen.isFinishing());
        assertNull(((SimpleExoPlayerView) screen.findViewById(R.id.player_view)).getPlayer());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_live).getVisibility()); // still waiting
        assertEquals("", AppUtils.getPref(AppUtils.DRM_LICENSE_KEY, device.app()));
    }

    @Test
    public void relatedVideosAdAndShare() {
        openDrm("token2", false);
        RecyclerView related = device.current().findViewById(R.id.video_details_listView);
        // Related videos come from the first page of football videos, four items.
        assertEquals(4, related.getAdapter().getItemCount()); // the first page of football videos
        assertEquals(View.VISIBLE, device.find("drmVideoAds").getVisibility());
        device.tap("ShareVideo");
        // Share starts an external ACTION_SEND Intent, which is recorded last in device.external.
        assertEquals(Intent.ACTION_SEND, device.external.get(device.external.size() - 1).getAction());
        device.tap("drmVideoAds");
        assertEquals(TicketActivity.class, device.current().getClass());
    }

    @Test
    public void relatedVideoOpensThePlayer() {
        openDrm("token1", false);
        device.tap("Harbour FC goals 1");
        assertEquals(VideoDetails.class, device.current().getClass());
        // A related video opens the plain VideoDetails player with that video's id.
        assertEquals("6", device.current().getIntent().getStringExtra("video_id"));
    }

    @Test
    public void fromPushAnUnpaidUserIsSentBackToSplash() {
        openDrm("token2", true);
        // For an unpaid user, the subscription status is requested and no licence. The dialog's OK
        // leads to SplashActivity, whose Intent tapAndCatch returns instead of starting it.
        assertTrue(server.requested().contains("api/subscription/status"));
        assertFalse(server.requested().contains("api/drm/token2/license"));
        assertEquals(SplashActivity.class.getName(), tapAndCatch("OK").getComponent().getClassName());
    }

    @Test
    public void fromPushAPaidUserGetsTheLicenceRequest() {
        // Billing answers "1" for any number, which makes the user paid, so the licence is
        // requested and the screen stays open.
        server.setBilling(msisdn -> "1");
        openDrm("token2", true);
        assertTrue(server.requested().contains("api/drm/token2/license"));
        assertFalse(device.current().isFinishing());
    }
}
