/*
 * Drives the Bangla news list and its details screen against the test server, using the device and
 * server inherited from NewsAppTest. Each test signs in and starts BanglaNewsActivity through
 * openList. The row assertions read the adapter's items rather than the drawn views, so rows off
 * screen still count. The list test checks paging on scroll and the ad row's target. The cache
 * test stops the server and relaunches the list. The details test reads the player's stream
 * address by reflection.
 */
package net.solsatro.airtel.mysports.bangla_news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.news.NewsAppTest;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class BanglaNewsTest extends NewsAppTest {

    /** Each row's headline, or "ad" for an ad row. */
    private List<String> banglaRows() {
        RecyclerView list = (RecyclerView) device.find("banglaNewsRecyclerView");
        List<String> out = new ArrayList<>();
        for (Object o : ((NewsAdapter) list.getAdapter()).items) {
            NewsItem item = (NewsItem) o;
            // Ad rows collapse to "ad", so a single expected list checks where ads fall among the
            // headlines as well as the headlines' order.
            out.add(item.getItemType().equals("bangla_news_ad") ? "ad" : item.getHeadline());
        }
        return out;
    }

    /** The address of the media source that the details screen handed its player. */
    private String playing() throws Exception {
        // Both the activity's mediaSource field and BaseMediaSource's uri field are opened with
        // setAccessible. A renamed field in either class breaks this helper, not the screen.
        Field source = BanglaNewsDetailsActivity.class.getDeclaredField("mediaSource");
        source.setAccessible(true);
        Field uri = BaseMediaSource.class.getDeclaredField("uri");
        uri.setAccessible(true);
        return String.valueOf(uri.get(source.get(device.current())));
    }

    private void openList() throws Exception {
        signIn();
        device.start(new Intent(device.app(), BanglaNewsActivity.class));
        // settle lets the list's network answers arrive before any row is read.
        device.settle();
    }

    @Test
    public void listsPagesWithAnAdAsEverySecondRowWhoseTapOpensTheTicketPage() throws Exception {
        openList();
        assertEquals(Arrays.asList("টাইগারদের দারুণ জয়", "ad", "হারবার এফসি শীর্ষে", "নতুন অধিনায়ক ঘোষণা", "ব্যাটিং অনুশীলনে ব্যস্ত দল"), banglaRows());

        // Scrolling the outer scroll view loads the next page, which appends two headlines after
        // the first five rows.
        device.scroll("nestedScrollNews");
        assertEquals(Arrays.asList("টাইগারদের দারুণ জয়", "ad", "হারবার এফসি শীর্ষে", "নতুন অধিনায়ক ঘোষণা", "ব্যাটিং অনুশীলনে ব্যস্ত দল",
                "লিগের সূচি প্রকাশ", "ঘরের মাঠে সিরিজ জয়"), banglaRows());

        device.tap("bangla_news_ad");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertEquals("http://127.0.0.1:" + server.port() + "/ads/landing/a9?channel=app&msisdn=8801700000001",
                device.current().getIntent().getStringExtra("slider_url_android"));
    }

    @Test
    public void showsTheCachedListWhenTheServerIsGone() throws Exception {
        openList();
        // Leaving the screen before stopping the server means the relaunch below is a new activity
        // with no server to reach. The rows it shows can only come from what the first visit
        // stored, and the expected rows hold no ad.
        device.back();
        server.stop();
        device.start(new Intent(device.app(), BanglaNewsActivity.class));
        device.settle();
        assertEquals(Arrays.asList("টাইগারদের দারুণ জয়", "হারবার এফসি শীর্ষে", "নতুন অধিনায়ক ঘোষণা", "ব্যাটিং অনুশীলনে ব্যস্ত দল"), banglaRows());
    }

    @Test
    public void anItemOpensItsArticleWithItsVideoAndRelatedNews() throws Exception {
        openList();
        device.tap("টাইগারদের দারুণ জয়");
        assertEquals(BanglaNewsDetailsActivity.class, device.current().getClass());
        assertEquals("টাইগারদের দারুণ জয়", text("shortHeadline"));
        assertEquals("টাইগারদের দারুণ জয়। বিস্তারিত প্রতিবেদন।", text("body"));
        assertNotNull("video_url went to the player", ((PlayerView) device.find("player_view_news")).getPlayer());
        assertEquals(ApiUrls.VIDEO_BASE_URL + "hls/videos/bangla-1.mp4/index.m3u8", playing());
        // The related list holds four headlines. Tapping the third one must open another details
        // screen showing that headline.
        List<String> related = rows("news_list");
        assertEquals(4, related.size());

        device.tap(related.get(2));
        assertEquals(BanglaNewsDetailsActivity.class, device.current().getClass());
        assertEquals(related.get(2), text("shortHeadline"));
    }
}
