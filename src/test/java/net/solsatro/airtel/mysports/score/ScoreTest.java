/*
 * Opens the score screen against the test server's match data and checks the tabs it builds. With
 * the default data the test expects both live-score flags in preferences to read "1" and both
 * sports' match tabs to begin with Live Score. Once matches 9001 and 1001 are set to recent, the
 * flags read "0" and only Recent and Upcoming remain. With the active network cleared, the screen
 * must show the offline dialog's text instead.
 */
package net.solsatro.airtel.mysports.score;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.football.FootballAppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScoreTest extends FootballAppTest {

    /**
     * Starts ScoreActivity directly and settles, so the match answers that decide the tabs have
     * arrived before any assertion reads them.
     */
    private void openScore() {
        device.start(new Intent(device.app(), ScoreActivity.class));
        device.settle();
    }

    @Test
    public void withLiveMatchesBothTabsLeadWithLiveScore() {
        openScore();
        assertEquals("1", AppUtils.getPref(AppUtils.FOOTBALL_LIVE_SCORE, device.app()));
        assertEquals("1", AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, device.app()));
        assertEquals(Arrays.asList("Cricket", "Football"), tabs(device.find("scoreTabs")));
        List<String> live = Arrays.asList("Live Score", "Recent", "Upcoming");
        assertEquals(live, tabs(device.find("cricketMatchesTabs")));
        assertEquals(live, tabs(device.find("matchesTabs")));
        // find matches id names and shown texts, so null means the offline message is nowhere on
        // screen.
        assertNull(device.find("Check Internet Connection!!"));
    }

    @Test
    public void withoutLiveMatchesTabsShowRecentAndUpcoming() {
        server.setMatchForTests("9001", "status", "recent");
        server.setMatchForTests("1001", "status", "recent");
        openScore();
        assertEquals("0", AppUtils.getPref(AppUtils.FOOTBALL_LIVE_SCORE, device.app()));
        assertEquals("0", AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, device.app()));
        List<String> played = Arrays.asList("Recent", "Upcoming");
        assertEquals(played, tabs(device.find("cricketMatchesTabs")));
        assertEquals(played, tabs(device.find("matchesTabs")));
    }

    @Test
    public void offlineShowsTheOfflineDialog() {
        shadowOf((ConnectivityManager) device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openScore();
        assertNotNull(device.find("Check Internet Connection!!"));
    }
}
