/*
 * Checks which screen each kind of video tap starts and the extras it passes. The taps come from
 * PremiumActivity's list, a player's related list, a cricket team profile and Home's top pager. A
 * free video opens VideoDetails with its id and file path, and an embed video opens
 * EmbededVideoDetails with iframe markup. A premium video asks for a subscription, and the ad row
 * opens TicketActivity with its landing URL.
 */
package net.solsatro.airtel.mysports.premium;

import android.content.Intent;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.team_profile.CricketTeamProfileActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoTapsTest extends VideosTest {

    private void openVideos() {
        device.start(new Intent(device.app(), PremiumActivity.class));
        device.settle();
    }

    /**
     * Reads the current activity's Intent, which is the started one only once the tap has moved to
     * the new screen; each test checks the class first.
     */
    private Intent started() {
        return device.current().getIntent();
    }

    @Test
    public void freeVideoOpensVideoDetails() {
        openVideos();
        device.tap("Tigers v Lions highlights 1");
        assertEquals(VideoDetails.class, device.current().getClass());
        assertEquals("1", started().getStringExtra("video_id"));
        assertEquals("videos/cricket-1.mp4", started().getStringExtra("url"));
    }

    @Test
    public void embedVideoOpensEmbededVideoDetails() {
        openVideos();
        // Top dunks 4 is an embed item, so its url extra is iframe markup rather than a file path.
        device.tap("Top dunks 4");
        assertEquals(EmbededVideoDetails.class, device.current().getClass());
        assertEquals("<iframe src=\"embed/basketball-4\"></iframe>", started().getStringExtra("url"));
    }

    @Test
    public void premiumVideoAsksAnUnpaidUserToSubscribe() {
        openVideos();
        // Video 2 is premium. Tapping it shows a dialog, and its OK button leads to
        // SubscriptionActivity.
        device.tap("Tigers v Lions highlights 2");
        assertTrue(shown("Please Subscribe to Premium for full access!"));
        device.tap("OK");
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }

    @Test
    public void adRowOpensTicket() {
        openVideos();
        device.tap("video_ad");
        assertEquals(TicketActivity.class, device.current().getClass());
        // Only the end of the URL is checked, since its host and port come from the stub server.
        assertTrue(started().getStringExtra("slider_url_android").endsWith("ads/landing/a7?channel=app&msisdn=8801700000001"));
    }

    @Test
    public void relatedVideoOpensItsPlayer() {
        // Starts the player directly with free cricket video 1. Its related list holds video 3, an
        // embed item, so tapping that opens the embed player.
        device.start(new Intent(device.app(), VideoDetails.class).putExtra("video_id", "1").putExtra("title", "Tigers v Lions highlights 1")
                .putExtra("video_type", "cricket").putExtra("url", "videos/cricket-1.mp4").putExtra("free_zone", "1"));
        device.settle();
        device.tap("Tigers v Lions highlights 3");
        assertEquals(EmbededVideoDetails.class, device.current().getClass());
    }

    @Test
    public void teamVideoOpensItsPlayer() {
        // Team c1's video list holds cricket video 3, which is also an embed item.
        device.start(new Intent(device.app(), CricketTeamProfileActivity.class).putExtra("team_id", "c1"));
        device.settle();
        device.tap("Tigers v Lions highlights 3");
        assertEquals(EmbededVideoDetails.class, device.current().getClass());
        assertEquals("<iframe src=\"embed/cricket-3\"></iframe>", started().getStringExtra("url"));
    }

    @Test
    public void homeTopVideoPagerOpensVideoDetails() {
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
        // image is the id name of the pager's picture for the first top video.
        device.tap("image");
        assertEquals(VideoDetails.class, device.current().getClass());
        assertEquals("Tigers v Lions highlights 1", started().getStringExtra("title"));
        assertEquals("videos/cricket-1.mp4", started().getStringExtra("url"));
    }
}
