/*
 * Drives NewsDetailsActivity through the test device and the stub server, reading the screen after
 * each step. openReader starts the reader with headline, type, teaser and HTML body extras, and
 * each test signs in itself before opening it. The tests cover the extras as shown, the
 * related-news list that grows when its scroll view is scrolled, the ad slot and the landing URL
 * it opens, and a pushed news id. For that id the article is fetched, and its video plays in a
 * player that moves into a dialog and back.
 */
package net.solsatro.airtel.mysports.news;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class NewsDetailsTest extends NewsAppTest {

    /**
     * The body carries a bold tag, so the body assertion checks that the markup is rendered to
     * plain text rather than shown literally.
     */
    private void openReader(String headline) {
        device.start(new Intent(device.app(), NewsDetailsActivity.class)
                .putExtra("headline", headline).putExtra("news_type", "Tennis")
                .putExtra("image_teaser", ApiUrls.IMAGE_BASE_URL + "news/tennis-19.jpg")
                .putExtra("body", headline + ". <b>Full</b> report of the day."));
        device.settle();
    }

    @Test
    public void showsItsExtrasAndPagesRelatedNewsWhoseTapReopensTheReader() throws Exception {
        signIn();
        openReader("Top seed withdraws");
        assertEquals("Top seed withdraws", text("shortHeadline"));
        assertEquals("Top seed withdraws. Full report of the day.", text("body"));
        // The related list leaves out the opened headline, so the first page holds three other
        // items.
        assertEquals(Arrays.asList("Local star reaches final", "Doubles pair win title", "Wildcard stuns champion"), rows("news_list"));

        // Scrolling the nested scroll view asks for the next page, which appends two rows for five
        // in all.
        device.scroll("nestedScrollMoreNews");
        assertEquals(Arrays.asList("Local star reaches final", "Doubles pair win title", "Wildcard stuns champion",
                "Junior event draws record entry", "Clay season schedule out"), rows("news_list"));

        // Keeps the first reader so that the tap below can be shown to open a new instance and to
        // finish this one.
        NewsDetailsActivity first = (NewsDetailsActivity) device.current();
        device.tap("Clay season schedule out");
        assertNotSame(first, device.current());
        assertEquals("Clay season schedule out", text("shortHeadline"));
        assertTrue("the reader replaces itself", first.isFinishing());
    }

    @Test
    public void itsAdIsFromTheNewsDetailsSlot() throws Exception {
        signIn();
        openReader("Top seed withdraws");
        // The ad view is found by its id name. Its landing URL holds the ad id, the app channel
        // and the signed-in msisdn, and the host and port come from the stub server.
        device.tap("news_details_Ads");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertEquals("http://127.0.0.1:" + server.port() + "/ads/landing/a10?channel=app&msisdn=8801700000001",
                device.current().getIntent().getStringExtra("slider_url_android"));
    }

    @Test
    public void aPushedNewsIdIsFetchedAndItsVideoPlaysWithAFullScreenToggle() throws Exception {
        signIn();
        // The push carries only news_id 20 and no body, so the headline checked below must come
        // from the article fetched for that id.
        Map<String, String> push = new HashMap<>();
        push.put("type", "news");
        push.put("title", "Tennis");
        push.put("message", "Wildcard stuns champion");
        push.put("category", "tennis");
        push.put("big_image", "");
        push.put("news_id", "20");
        device.tapNotification(device.push(push));

        assertEquals(NewsDetailsActivity.class, device.current().getClass());
        assertEquals("Wildcard stuns champion", text("shortHeadline"));
        PlayerView player = (PlayerView) device.find("player_view_news");
        assertNotNull("the video went to the player", player.getPlayer());
        // With a video, the media frame is shown and the teaser image is hidden.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.main_media_frame).getVisibility());
        assertEquals(View.GONE, device.current().findViewById(R.id.image_teaser).getVisibility());

        // The first tap moves the player view into a dialog, so its root becomes the dialog
        // window's decor view. The second tap puts it back under the media frame.
        device.tap("exo_fullscreen_icon");
        assertNotNull(device.shownDialog());
        assertSame(device.shownDialog().getWindow().getDecorView(), player.getRootView());
        device.tap("exo_fullscreen_icon");
        assertSame(device.current().findViewById(R.id.main_media_frame), player.getParent());
    }
}
