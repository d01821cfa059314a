/*
 * Tests PremiumActivity's video tabs against the stub server, after the sign-in that VideosTest
 * runs before each test. open starts the screen, settles it and returns it. cricket finds the
 * cricket tab's fragment, so its videoList and nextPageUrl fields can be read directly. The tests
 * cover the six tabs and their first videos, paging until nextPageUrl is empty, and an ad at index
 * 2 that spans the full grid width. They also cover no ad for a subscriber, the stored list shown
 * when the server is gone, the tab chosen by an extra, and the Others screen's videos tab.
 */
package net.solsatro.airtel.mysports.premium;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;

import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.others.OthersActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PremiumActivityTest extends VideosTest {

    private PremiumActivity open(Intent intent) {
        device.start(intent);
        device.settle();
        return (PremiumActivity) device.current();
    }

    private PremiumActivity open() {
        return open(new Intent(device.app(), PremiumActivity.class));
    }

    /**
     * Scans all attached fragments instead of using a position or tag, and fails the test when no
     * cricket fragment is attached.
     */
    private PremiumCricketFragment cricket(PremiumActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumCricketFragment) {
                return (PremiumCricketFragment) f;
            }
        }
        throw new AssertionError("no cricket tab");
    }

    /**
     * Maps items to their titles, ad rows included, so list contents can be compared as strings.
     */
    private static List<String> titles(List<VideoItem> items) {
        List<String> out = new ArrayList<>();
        for (VideoItem v : items) {
            out.add(v.getTitle());
        }
        return out;
    }

    @Test
    public void sixTabsListTheirSportsVideos() {
        open();
        TabLayout tabs = (TabLayout) device.find("PremiumTabs");
        // Index 5 is the last of the six tabs.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Golf", String.valueOf(tabs.getTabAt(5).getText()));
        for (String first : new String[]{"Tigers v Lions highlights 1", "Harbour FC goals 1", "Top dunks 1",
                "Final set rally 1", "Race start 1", "Hole in one 1"}) {
            assertTrue(first, shown(first));
        }
        // requested holds request paths without a leading slash, so the golf tab's fetch shows up
        // as api/videos/golf.
        assertTrue(server.requested().contains("api/videos/golf"));
    }

    @Test
    public void pagesThroughNextPageUrlToTheLastPage() {
        PremiumCricketFragment tab = cricket(open());
        // Video 5 is on the second page: it is absent after opening and present after one scroll.
        assertFalse(titles(tab.videoList).contains("Tigers v Lions highlights 5"));
        device.scroll("nestedScrollCricket");
        assertTrue(titles(tab.videoList).contains("Tigers v Lions highlights 5"));
        assertTrue(shown("Tigers v Lions highlights 5"));
        // An empty nextPageUrl marks the last page, so a further scroll must not fetch again. The
        // cricket path is therefore requested exactly twice, once per page.
        assertEquals("", tab.nextPageUrl);
        device.scroll("nestedScrollCricket");
        assertEquals(2, server.requested().stream().filter(p -> p.equals("api/videos/cricket")).count());
    }

    @Test
    public void everyThirdItemIsAFullWidthAd() {
        PremiumCricketFragment tab = cricket(open());
        // With ads on, index 2 of the list is the ad titled Video bundle, placed between videos 2
        // and 4.
        assertEquals("[Tigers v Lions highlights 1, Tigers v Lions highlights 2, Video bundle, Tigers v Lions highlights 4]",
                titles(tab.videoList).toString());
        assertEquals("video_ad", tab.videoList.get(2).getVideoType());
        GridLayoutManager grid = (GridLayoutManager) list("premium_cricket_listView").getLayoutManager();
        // The span lookup gives the ad at position 2 two spans and the video at position 3 one, so
        // the ad fills the row.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(3));
        assertTrue(shown("video_ad"));
    }

    @Test
    public void subscribedUserGetsNoAds() {
        // Both the billing stub and the stored status say subscribed, so no ad is inserted and
        // index 2 holds the third video.
        server.setBilling(msisdn -> "1");
        AppUtils.savePref(AppUtils.SUB_STATUS, "subscribed", device.app());
        PremiumCricketFragment tab = cricket(open());
        assertEquals("Tigers v Lions highlights 3", tab.videoList.get(2).getTitle());
    }

    @Test
    public void listIsShownAgainFromTheCache() {
        open();
        // Opening stores the cricket list under the PREMIUM_CRICKET pref. With the server stopped,
        // a second open must show videos 1 and 4 from that store.
        assertTrue(AppUtils.getPref(AppUtils.PREMIUM_CRICKET, device.app()).contains("Tigers v Lions highlights 1"));
        server.stop();
        open();
        assertTrue(shown("Tigers v Lions highlights 1"));
        assertTrue(shown("Tigers v Lions highlights 4"));
    }

    @Test
    public void opensOnTheTabItsExtraNames() {
        // A PREMIUM_TYPE_KEY extra of 1 selects the tab at position 1.
        open(new Intent(device.app(), PremiumActivity.class).putExtra(AppUtils.PREMIUM_TYPE_KEY, "1"));
        assertEquals(1, ((TabLayout) device.find("PremiumTabs")).getSelectedTabPosition());
    }

    @Test
    public void othersVideosTabWorksTheSameWay() {
        device.start(new Intent(device.app(), OthersActivity.class));
        device.settle();
        // Others shows the same kind of list, with an ad row and scroll paging that reaches video
        // 7.
        assertTrue(shown("Kabaddi raid 1"));
        assertTrue(shown("video_ad"));
        device.scroll("nestedScrollOthers");
        assertTrue(shown("Kabaddi raid 7"));
    }
}
