/*
 * Tests of the Live screen's three tabs and the players they open. list finds a tab's RecyclerView
 * among the pager's pages by adapter type and view id, and rows counts its items. Comparing counts
 * with and without a subscription shows the ad rows appear and disappear. Player Intents from taps
 * are caught with tapAndCatch and checked by class name and extras; the last two tests start
 * VideoDetails directly with the Intent livePlayer builds.
 */
package net.solsatro.airtel.mysports.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.celebrity_live.CelebrityLiveAdapter;
import net.solsatro.airtel.mysports.celebrity_live.CelebrityLiveVideoActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.junit.Test;

import cn.iwgang.countdownview.CountdownView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LiveActivityTest extends LiveAppTest {

    /** A tab's list: 0 celebrity, 1 cricket, 2 football. */
    private RecyclerView list(int tab) {
        // Pages are matched by content, not by child index: celebrity by its CelebrityLiveAdapter,
        // football by the liveFootball id, and cricket as the list that is neither. If no page
        // matches, the method returns null and rows then throws NullPointerException.
        ViewPager pager = device.current().findViewById(R.id.liveactivityViewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = device.findType(pager.getChildAt(i), RecyclerView.class);
            boolean celebrity = list.getAdapter() instanceof CelebrityLiveAdapter;
            if ((tab == 0) == celebrity && (tab == 2) == (list.getId() == R.id.liveFootball)) return list;
        }
        return null;
    }

    private int rows(int tab) {
        return list(tab).getAdapter().getItemCount();
    }

    /** An ad row's image: shown at a size one can see and tap, its picture loaded. */
    private void assertAdShows(String id) {
        ImageView ad = (ImageView) device.find(id);
        // The 200 by 48 px minimum catches an ad image laid out too small to see or tap, and the
        // message reports the actual size.
        assertTrue(id + " is " + ad.getWidth() + "x" + ad.getHeight(), ad.getWidth() >= 200 && ad.getHeight() >= 48 && ad.getDrawable() != null);
    }

    private void openLive() {
        device.start(new Intent(device.app(), LiveActivity.class));
        device.settle();
    }

    @Test
    public void tabsListStreamsWithAdRowsAndCountdown() {
        openLive();
        TabLayout tabs = device.findType(device.current().getWindow().getDecorView(), TabLayout.class);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Celebrity", tabs.getTabAt(0).getText());
        // cricket: live 101, the live-list-slot-1 ad row, upcoming 102; the same for football and celebrity
        assertEquals(3, rows(0));
        assertEquals(3, rows(1));
        assertEquals(3, rows(2));
        assertNotNull(device.find("Ask the Captain"));
        assertNotNull(device.find("Tigers"));
        assertAdShows("live_add");
        assertAdShows("celebrityAdIV");
        assertEquals("a whole name to a line", 1, ((TextView) device.find("Harbour FC")).getLineCount());
        list(1).scrollToPosition(2); // the upcoming row, below the ad
        device.settle();
        // The upcoming match's countdown must have time left, so its start lies ahead.
        CountdownView countdown = (CountdownView) device.find("cv_countdownViewTest5");
        assertTrue(countdown.getRemainTime() > 0);
    }

    @Test
    public void anUpcomingCelebrityStreamWhoseClockHasNoSecondsShowsItsStartAsGiven() {
        // Gives a celebrity stream an upcoming status and a start time without seconds.
        server.setStreamForTests("302", "game_status", "upcoming");
        server.setStreamForTests("302", "start_time", "21:00");
        openLive();
        list(0).scrollToPosition(2);
        device.settle();
        // Position 2 is the upcoming row below the ad row; it is bound only after the scroll.
        View row = list(0).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2026-12-18 21:00", ((TextView) row.findViewById(R.id.footballNextLiveMatchStartTimeTV)).getText().toString());
    }

    @Test
    public void subscriberGetsNoAdRowsOnCricketAndFootball() {
        // Both the billing answer and the stored SUB_STATUS mark the user as subscribed. Cricket
        // and football then drop their ad row, going from 3 rows to 2, while celebrity keeps all
        // 3.
        server.setBilling(msisdn -> "1");
        AppUtils.storePref(AppUtils.SUB_STATUS, "subscribed", device.app());
        openLive();
        assertEquals(3, rows(0)); // the celebrity tab keeps its ad row
        assertEquals(2, rows(1));
        assertEquals(2, rows(2));
    }

    @Test
    public void adRowsOpenTicket() {
        openLive();
        // Each ad opens TicketActivity with the a5 landing URL; back returns to Live before the
        // next ad is tapped.
        for (String ad : new String[]{"live_add", "celebrityAdIV"}) {
            device.tap(ad);
            assertEquals(TicketActivity.class, device.current().getClass());
            assertTrue(device.current().getIntent().getStringExtra("slider_url_android").contains("ads/landing/a5?channel=app&msisdn=8801700000001"));
            device.back();
        }
    }

    @Test
    public void streamTapsOpenTheirPlayers() {
        openLive();
        // tapAndCatch returns the Intent a tap would start, so no player runs. The football stream
        // goes to DRMVideoDetails with its token as streaming_url.
        Intent drm = tapAndCatch("Hill United");
        assertEquals(DRMVideoDetails.class.getName(), drm.getComponent().getClassName());
        assertEquals("token1", drm.getStringExtra("streaming_url"));
        Intent celebrity = tapAndCatch("Ask the Captain");
        assertEquals(CelebrityLiveVideoActivity.class.getName(), celebrity.getComponent().getClassName());
        assertEquals("301", celebrity.getStringExtra("live_id"));
        Intent live = tapAndCatch("Tigers");
        assertEquals(VideoDetails.class.getName(), live.getComponent().getClassName());
        assertEquals("101", live.getStringExtra("live_id"));
        assertTrue(live.getStringExtra("streaming_url").endsWith("live/ch1/index.m3u8"));
    }

    private Intent livePlayer(String freeZone) {
        // Builds the player Intent for cricket stream 101; the caller chooses free_zone.
        return new Intent(device.app(), VideoDetails.class).putExtra("live_id", "101").putExtra("title", "Sports Channel 1")
                .putExtra("poster", "").putExtra("video_type", "Cricket").putExtra("streaming_url", ApiUrls.BASE_URL + "live/ch1/index.m3u8")
                .putExtra("free_zone", freeZone).putExtra("live", "live");
    }

    @Test
    public void livePlayerLogsTheViewAndGoesBackToLive() {
        // The back_home extra makes back lead to LiveActivity, and views counts the logged views
        // of the stream's live path.
        device.start(livePlayer("1").putExtra("back_home", "back_home"));
        device.settle();
        assertEquals(1, views("live/101/"));
        device.back();
        assertEquals(LiveActivity.class, device.current().getClass());
    }

    @Test
    public void livePlayerFromPushRechecksTheSubscription() {
        // With free_zone "0" and the notification extra, the player asks for the subscription
        // status, and OK on its dialog opens SubscriptionActivity.
        device.start(livePlayer("0").putExtra("notification", "1"));
        device.settle();
        assertTrue(server.requested().stream().anyMatch(p -> p.equals("api/subscription/status")));
        device.tap("OK");
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }
}
