/*
 * Covers the cricket hub, match centre, squad, player profile and team profile screens against the
 * test server, signed in before each test. The helpers read tab titles, count rows of either
 * RecyclerView or AdapterView lists, start screens with the extras their real callers send, and
 * click ListView rows by position. Some tests change server match data with setMatchForTests
 * before opening or refreshing a screen, to reach other branches such as no live match or a new
 * result. Others check the values the screens store in preferences, such as GAME_ID,
 * CRICKET_LIVE_SCORE and CRICKET_RECENT_MATCH.
 */
package net.solsatro.airtel.mysports.cricket;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.player_profile.CricketPlayerProfileActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.team_profile.CricketTeamProfileActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CricketTest extends AppTest {

    @Before
    public void signIn() {
        super.signIn();
    }

    /**
     * Returns the tab titles in order, so a tab the screen leaves out shows as a shorter list.
     */
    private List<String> tabs(String id) {
        TabLayout t = (TabLayout) device.find(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(String.valueOf(t.getTabAt(i).getText()));
        return out;
    }

    private int rows(int listId) {
        View v = device.current().findViewById(listId);
        // Counts adapter items rather than drawn views, so rows off screen count too. Any view
        // that is neither a RecyclerView nor an AdapterView fails the cast.
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((AdapterView<?>) v).getCount();
    }

    private void openHub() {
        device.start(new Intent(device.app(), CricketActivity.class));
        device.settle();
    }

    /** Opens the match centre as Home's result cards and the push message do: the game id under GAME_ID. */
    private void openCentre(String gameId) {
        device.start(new Intent(device.app(), CricketMatchDetailsActivity.class).putExtra(AppUtils.GAME_ID, gameId));
        device.settle();
    }

    private void tapRow(String listId, int position) {
        ListView list = (ListView) device.find(listId);
        // performItemClick, with a null view and the position as the id, runs the list's item
        // listener as a tap would. settle then lets the screen it opens load.
        list.performItemClick(null, position, position);
        device.settle();
    }

    @Test
    public void matchesTabListsLiveRecentAndUpcomingCachesRecentAndOpensATeam() {
        openHub();
        assertEquals(Arrays.asList("Matches", "Videos", "News"), tabs("PremiumTabs"));
        assertEquals(Arrays.asList("Live Score", "Recent", "Upcoming"), tabs("cricketMatchesTabs"));
        // The hub stores "1" here when the server has a live match. The next test expects "0" once
        // none is live.
        assertEquals("1", AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, device.app()));
        assertEquals(1, rows(R.id.cricket_live_list));
        assertEquals("160/6(20.0)", text("cricketTeam1Run"));
        assertEquals("121/4(15.2)", text("cricketTeam2Run"));
        assertEquals(2, rows(R.id.cricket_recent_list));
        // Recent results are cached in this preference as text. Checking for one result line is
        // enough to prove they were stored.
        assertTrue(AppUtils.getPref(AppUtils.CRICKET_RECENT_MATCH, device.app()).contains("Eagles won by 5 wickets"));
        device.tap("Upcoming");
        assertEquals(2, rows(R.id.cricket_upcoming_list));
        device.tap("cricketTeam2RL"); // the first fixture's away side
        assertEquals(CricketTeamProfileActivity.class, device.current().getClass());
        assertEquals("c1", device.current().getIntent().getStringExtra("team_id"));
    }

    @Test
    public void withoutLiveMatchesTheLiveScoreTabIsLeftOut() {
        // Moving match 1001 from live to recent leaves no live match. The recent list then grows
        // from two rows to three.
        server.setMatchForTests("1001", "status", "recent");
        openHub();
        assertEquals("0", AppUtils.getPref(AppUtils.CRICKET_LIVE_SCORE, device.app()));
        assertEquals(Arrays.asList("Recent", "Upcoming"), tabs("cricketMatchesTabs"));
        assertNull(device.find("cricket_live_list"));
        assertEquals(3, rows(R.id.cricket_recent_list));
    }

    @Test
    public void newsShowsTheTeaserPagesOnAndItsAdIsTheNewsListSlot() {
        openHub();
        device.tap("News");
        assertEquals("Tigers post 160 in opener", text("shortHeadline"));
        // The page's first item fills the teaser views above the list, so four items give three
        // rows; the scroll then brings the list to four.
        assertEquals(3, rows(R.id.news_list)); // a page of 4: the teaser and 3 rows
        device.scroll("scrollView");
        assertEquals(4, rows(R.id.news_list));
        device.tap("cricketNewsAds");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertTrue(device.current().getIntent().getStringExtra("slider_url_android").contains("ads/landing/a9?channel=app")); // news-list-slot-1
    }

    @Test
    public void liveMatchOpensTheCentreWithItsLiveSummary() {
        openHub();
        tapRow("cricket_live_list", 0);
        assertEquals(CricketMatchDetailsActivity.class, device.current().getClass());
        // Opening the centre stores the game id in preferences.
        assertEquals("1001", AppUtils.getPref(AppUtils.GAME_ID, device.app()));
        assertEquals("Tri Series 2026", text("cricket_detailsmatchName"));
        assertEquals("160/6(20.0)", text("cricket_detailsTeam1Run"));
        assertEquals("Lions Innings", text("innings"));
        assertEquals(2, rows(R.id.batsman_list));
        assertEquals(2, rows(R.id.bowler_list));
        ListView bowlers = (ListView) device.find("bowler_list");
        // getView builds the second bowler's row directly so its economy text can be read. The
        // bowler bowled 3 × 6 + 2 = 20 balls, and 22 × 6 / 20 = 6.6.
        View second = bowlers.getAdapter().getView(1, null, bowlers);
        assertEquals("6.6", ((TextView) second.findViewById(R.id.bowler_er)).getText().toString()); // 22 runs in 3 overs and 2 balls
        assertEquals("Liam Brown, 45", text("last_wicket_run"));
        assertTrue(rows(R.id.commentary) > 0);
    }

    @Test
    public void testMatchScorecardShowsBothInningsOfEachSide() {
        openHub();
        device.tap("Recent");
        tapRow("cricket_recent_list", 1); // the Test, picked from the list as a user does
        // The centre's intent carries each side's score with both innings joined by " & " and the
        // overs in brackets.
        Intent sent = device.current().getIntent();
        assertEquals("1003", sent.getStringExtra("game_id"));
        assertEquals("300/10 & 180/10(60.0)", sent.getStringExtra("team1score"));
        assertEquals("280/10 & 120/10(45.2)", sent.getStringExtra("team2score"));
        device.tap("Score Card");
        assertEquals("300/10 & 180/10(60.0)", text("cricket_detailsTeam1Run"));
        assertEquals("Tigers 1st INNINGS", text("team1Button"));
        assertEquals("Tigers 2nd INNINGS", text("team12Button"));
        assertEquals("Eagles 2nd INNINGS", text("team22Button"));
        // The innings labels split those strings. 300/10 and 180/10 come from the first side, and
        // 120/10 is the second side's second innings.
        assertEquals("300/10", text("bating1_wicket_run"));
        assertEquals("180/10", text("bating2_wicket_run"));
        assertEquals("120/10", text("bating4_wicket_run"));
        assertTrue(rows(R.id.bating2team2_list) > 0 && rows(R.id.bowling2Team1_list) > 0);
    }

    @Test
    public void infoShowsVenueTossOfficialsAndASquadTapOpensTheSquad() {
        openCentre("1001");
        device.tap("Info");
        assertEquals("National Stadium, Bangladesh", text("venue"));
        assertEquals("Tigers won the toss and chose to bat", text("toss"));
        assertEquals("Ali Reza", text("officials_name"));
        assertEquals("Field umpire", text("umpire_type"));
        // The team block opens that side's squad: four players, with captain and keeper marked by
        // (C) and (WK).
        device.tap("team1_layout");
        assertEquals(CricketSquadActivity.class, device.current().getClass());
        assertEquals("Tigers", text("team"));
        assertEquals(4, rows(R.id.squad_list));
        assertTrue(device.find("Arif Hasan(C)") != null && device.find("Bashir Khan(WK)") != null);
    }

    @Test
    public void squadPlayerOpensTheProfileAndItsBackGoesHome() {
        // The squad screen is started straight, so the GAME_ID preference a centre visit would
        // store is set by hand first. "away_team" picks the Lions side.
        AppUtils.savePref(AppUtils.GAME_ID, "1001", device.app());
        device.start(new Intent(device.app(), CricketSquadActivity.class).putExtra("team", "Lions").putExtra("squad", "away_team"));
        device.settle();
        device.tap("Noah Smith(WK)");
        assertEquals(CricketPlayerProfileActivity.class, device.current().getClass());
        assertEquals("Noah Smith", text("cricketTeamPlayerNameTV"));
        assertEquals("Batsman", text("cricketTeamPlayerSpecialistTV"));
        assertEquals("1991-02-11", text("cricketTeamPlayerDOBTV"));
        BaseNavigationActivity.isResumed = false; // opened straight, with no navigation screen under it
        // With isResumed false, back from the profile must land on HomeActivity.
        device.back();
        assertEquals(HomeActivity.class, device.current().getClass());
    }

    @Test
    public void commentaryPagesOn() {
        openCentre("1001");
        device.tap("Commentary");
        // The first page gives four commentary rows, and scrolling the commentary view appends two
        // more.
        assertEquals(4, rows(R.id.commentary_list));
        device.scroll("scrollViewCommentray");
        assertEquals(6, rows(R.id.commentary_list));
    }

    @Test
    public void refreshMenuAndResumeRefetchTheHeader() {
        openCentre("1001");
        // The server's result text changes, and tapping Refresh must show the new text without
        // reopening the screen.
        server.setMatchForTests("1001", "result", "Lions need 12 runs from 6 balls");
        device.tap("Refresh");
        assertEquals("Lions need 12 runs from 6 balls", text("cricket_detailsresult"));
        server.setMatchForTests("1001", "result", "Lions won by 6 wickets");
        device.stack.peek().pause().resume(); // what the 50 s timer runs: the same header and summary fetch
        device.settle();
        assertEquals("Lions won by 6 wickets", text("cricket_detailsresult"));
    }

    @Test
    public void teamProfileTabsShowVideosMatchesAndInfo() {
        openHub();
        tapRow("cricket_live_list", 0);
        device.tap("team1Rl");
        assertEquals(CricketTeamProfileActivity.class, device.current().getClass());
        assertEquals("c1", device.current().getIntent().getStringExtra("team_id"));
        assertEquals(Arrays.asList("Videos", "Matches", "Info"), tabs("cricketPlayerTab"));
        assertEquals("Team Name: Tigers", text("cricketTeamNameTV"));
        assertEquals(3, rows(R.id.teamVideosRV));
        assertEquals(1, rows(R.id.cricketTeamRecentMatchesRV));
        assertEquals(2, rows(R.id.cricketTeamUpcomingMatchesRV));

        device.tap("Info");
        assertEquals("Tigers", text("cricketTeamCountryTV"));
        // Threads are counted before the Info tab's view is dropped and made anew, then compared
        // afterward. Any request queue the tab creates on each rebuild would raise the count.
        long volleyThreads = volleyThreads();
        device.tap("Videos"); // the pager drops the Info tab's view
        device.tap("Info"); // and makes it anew
        assertEquals("Tigers", text("cricketTeamCountryTV"));
        assertEquals("the Info tab starts no request threads of its own", volleyThreads, volleyThreads());
        device.tap("Matches");
        // A match row's team block opens the other side's profile, c2, and back returns to c1's
        // profile.
        device.tap("teamCricketMatch_1_RL");
        assertEquals(CricketTeamProfileActivity.class, device.current().getClass());
        assertEquals("c2", device.current().getIntent().getStringExtra("team_id"));
        device.back();
        // The score shown in the row is kept so the centre's team1score extra can be compared with
        // what the user saw. The length check stops two empty strings from passing.
        String shown = text("teamCricketTeam_1_Run_TV");
        device.tap("teamCricketMatchLL");
        assertEquals(CricketMatchDetailsActivity.class, device.current().getClass());
        assertEquals(shown, device.current().getIntent().getStringExtra("team1score"));
        assertTrue(shown.length() > 0);
        assertEquals("Test Cup", text("cricket_detailsmatchName"));
    }

    @Test
    public void premiumTeamVideoAsksAnUnpaidUserToSubscribe() {
        device.start(new Intent(device.app(), CricketTeamProfileActivity.class).putExtra("team_id", "c1"));
        device.settle();
        RecyclerView videos = (RecyclerView) device.find("teamVideosRV");
        // scrollToPosition brings the third video into the list so the tap can find its title.
        videos.scrollToPosition(2);
        device.settle();
        device.tap("Tigers v Lions highlights 4");
        assertEquals("Please Subscribe to Premium for full access!", ((TextView) device.find("message")).getText().toString());
        device.tap("OK");
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }

    @Test
    public void unknownGameIdLeavesTheCentreEmpty() {
        openCentre("9999");
        // every look-up answers 404: the screen stays, with its header, summary and scorecard empty
        assertEquals(CricketMatchDetailsActivity.class, device.current().getClass());
        // Fields that were never filled read as empty strings, and the lists have no rows.
        assertEquals("", text("cricket_detailsmatchName"));
        assertEquals("", text("cricket_detailsTeam1Run"));
        assertEquals(0, rows(R.id.batsman_list));
        assertEquals(0, rows(R.id.bating1team1_list));
    }
}
