/*
 * Opens the embedded-video details screen with an iframe embed code. The test checks that the
 * WebView was handed that code as data, that the related videos fill the list, and that tapping
 * the video ad opens TicketActivity.
 */
package net.solsatro.airtel.mysports.video_details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import net.solsatro.airtel.mysports.premium.VideosTest;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmbededVideoDetailsTest extends VideosTest {

    @Test
    public void loadsTheEmbedCodeListsRelatedVideosAndShowsItsAd() {
        String embed = "<iframe src=\"embed/cricket-3\"></iframe>";
        device.start(new Intent(device.app(), EmbededVideoDetails.class).putExtra("video_id", "3").putExtra("title", "Tigers v Lions highlights 3")
                .putExtra("video_type", "cricket").putExtra("url", embed).putExtra("free_zone", "1"));
        device.settle();
        // getLastLoadData records loadData calls, so the embed must go in as HTML data rather than
        // as a URL to load.
        assertEquals(embed, shadowOf((WebView) device.find("embedWebView")).getLastLoadData().data);
        assertTrue(shown("Tigers v Lions highlights 4"));
        assertEquals(3, ((RecyclerView) device.find("video_details_listView")).getAdapter().getItemCount());
        device.tap("embededVideoAds");
        assertEquals(TicketActivity.class, device.current().getClass());
    }
}
