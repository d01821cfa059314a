/*
 * Robolectric tests that drive the football screens against a stub server: each test starts an
 * activity, lets queued work settle, then checks texts, list rows, tabs and the Intent extras of
 * whatever screen a tap opens. Every test calls device.settle before asserting, because the
 * screens fill their views only after the server's replies are handled on the main looper. The
 * expected row strings list a row's cells in the order of the id array passed to rows, split by "
 * | ". server.requested is the log of request paths, and the refresh tests count entries in it.
 */
package net.solsatro.airtel.mysports.football;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.player_profile.PlayerProfileActivity;
import net.solsatro.airtel.mysports.team_profile.TeamProfileActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gets device, server, tabs, rows, text and openMatch from FootballAppTest. Two tests set the
 * static BaseNavigationActivity.isResumed flag first, because its value changes where back leads
 * from a profile.
 */
public class FootballTest extends FootballAppTest {
    /**
     * Cell ids of a fixture row, in the order home team, score, away team, as in "Harbour FC | 1 -
     * 1 | Hill United".
     */
    private static final int[] FIXTURE = {R.id.footballTeam1Name, R.id.footballMatchGoal, R.id.footballTeam2Name};
    /**
     * Cell ids of an event row: the minute and player cell, then the assist cell. For a card that
     * second cell holds the card's kind, as in "... | Foul".
     */
    private static final int[] EVENT = {R.id.player, R.id.assist};

    /**
     * Looks up the container by its id name first, then the list inside it. The same list id
     * (news_list) sits under both the live frame and the news scroll view, so a direct lookup by
     * id could return the wrong list.
     */
    private ListView list(String container, int id) {
        return device.find(container).findViewById(id);
    }

    /** Taps row pos of a list, also one scrolled out of sight (its own click listener, else the list's). */
    private void tapRow(ListView list, int pos) {
        // Builds a fresh row view from the adapter instead of taking a ListView child, since a row
        // scrolled out of sight has no child view; row 2 of the line-up list is reached this way.
        View row = list.getAdapter().getView(pos, null, list);
        // A row whose layout sets its own click listener handles the tap itself; performItemClick
        // reaches only the list's item listener, so it is used as the fallback.
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        // Settles so that an activity started by the tap is current before the caller reads
        // device.current().
        device.settle();
    }

    @Test
    public void hubListsLiveRecentUpcomingAndPagedNewsWithAd() {
        device.start(new Intent(device.app(), FootballActivity.class));
        device.settle();
        // The outer tabs are read from PremiumTabs and the inner match tabs from matchesTabs, both
        // by their label text.
        assertEquals(Arrays.asList("Matches", "Videos", "News"), tabs(device.find("PremiumTabs")));
        // Loading the live scores leaves FOOTBALL_LIVE_SCORE stored as "1" in preferences.
        assertEquals("1", AppUtils.getPref(AppUtils.FOOTBALL_LIVE_SCORE, device.app()));
        assertEquals(Arrays.asList("Live Score", "Recent", "Upcoming"), tabs(device.find("matchesTabs")));
        assertEquals(Collections.singletonList("Harbour FC | 1 - 1 | Hill United"), rows(list("root_live_frame", R.id.news_list), FIXTURE));
        assertEquals(Arrays.asList("River Rovers | 0 - 2 | Harbour FC", "Hill United | 3 - 1 | River Rovers"),
                rows(list("root_frame", R.id.recent_list), FIXTURE));
        // The recent-matches reply is cached in preferences as raw JSON, so the check only looks
        // for the quoted id of the second recent match.
        assertTrue(AppUtils.getPref(AppUtils.FOOTBALL_RECENT_MATCH, device.app()).contains("\"9003\""));

        device.tap("News");
        assertEquals("Harbour FC top the table", text("shortHeadline"));
        assertEquals(View.VISIBLE, device.find("footballNewsAds").getVisibility());
        ListView news = list("scrollView", R.id.news_list);
        // News is paged. The first page gives three items; scrolling the scroll view to its end
        // loads one more, making four, and index 3 is the added headline.
        assertEquals(3, news.getAdapter().getCount());
        device.scroll("scrollView");
        assertEquals(4, news.getAdapter().getCount());
        assertEquals("Harbour FC unveil new stand", rows(news, R.id.textHeader).get(3));

        // Tapping the live match's score opens its match centre, carrying the fixture's match id
        // 9001.
        device.tap("1 - 1");
        assertEquals(FootballMatchDetailsActivity.class, device.current().getClass());
        assertEquals("9001", device.current().getIntent().getStringExtra("opta_match_id"));
    }

    @Test
    public void upcomingListsEachMatchOfTheKeyedObjectAndOpensTeams() {
        device.start(new Intent(device.app(), FootballActivity.class));
        device.settle();
        // upcoming_matches is an object keyed by match id ("9004", "9005"), not an array
        assertEquals(Arrays.asList("River Rovers | Harbour FC | 2026-12-20 19:00", "Harbour FC | Hill United | 2026-12-23 19:00"),
                rows((ListView) device.current().findViewById(R.id.upcoming), R.id.footballTeam1Name, R.id.footballTeam2Name, R.id.footballMatchDate));
        // Tapping the first team's block in the first upcoming row opens that team's profile with
        // competition, team and season ids from the fixture.
        device.tap("footballUpcomingTeam1LL");
        assertEquals(TeamProfileActivity.class, device.current().getClass());
        Intent sent = device.current().getIntent();
        assertEquals(Arrays.asList("8", "f3", "2026"), Arrays.asList(sent.getStringExtra("competition_id"), sent.getStringExtra("team_id"), sent.getStringExtra("season_id")));
    }

    @Test
    public void matchCentreShowsHeaderCardsGoalsAndLineups() {
        openMatch("9001");
        assertEquals("City League", text("footballMatchName"));
        assertEquals("1 - 1", text("footballMatchGoal"));
        assertEquals("2026-12-16 19:00", text("footballMatchDate"));
        // The home list holds one goal with its assist. The away list holds a card, whose kind
        // fills the assist cell, and then a goal.
        assertEquals(Collections.singletonList("12 Dan Vale | assist: Carl Tate"), rows((ListView) device.find("team1_events_list"), EVENT));
        assertEquals(Arrays.asList("34 Finn York | Foul", "55 Hal Ames | assist: Gus Zane"), rows((ListView) device.find("team2_events_list"), EVENT));

        device.tap("Line-up");
        // The Line-up tab's home list holds four players. Row 2, the third player, opens a profile
        // whose id is fp3.
        assertEquals(4, ((ListView) device.find("team1_list")).getAdapter().getCount());
        tapRow((ListView) device.find("team1_list"), 2);
        assertEquals(PlayerProfileActivity.class, device.current().getClass());
        assertEquals("fp3", device.current().getIntent().getStringExtra("playerID"));
    }

    @Test
    public void recentMatchWithNoCardsShowsOnlyGoals() {
        device.start(new Intent(device.app(), FootballActivity.class));
        device.settle();
        // Row 1 of the recent list is the second recent match, whose id is 9003.
        tapRow(list("root_frame", R.id.recent_list), 1);
        assertEquals("9003", device.current().getIntent().getStringExtra("opta_match_id"));
        // the events answer has home_cards "" and away_cards "": each list holds that side's goals only
        assertEquals(Arrays.asList("5 Hal Ames | assist: ", "44 Hal Ames | assist: Gus Zane", "90 Gus Zane | assist: "),
                rows((ListView) device.find("team1_events_list"), EVENT));
        // A goal with no assist still shows the "assist: " label with nothing after it.
        assertEquals(Collections.singletonList("60 Leo Ford | assist: "), rows((ListView) device.find("team2_events_list"), EVENT));
    }

    @Test
    public void refreshItemReloadsTheScore() {
        openMatch("9001");
        // The stub's home score is changed after the screen has loaded. The score can only turn
        // from "1 - 1" to "2 - 1" if Refresh fetches the match again.
        server.setMatchForTests("9001", "home_score", "2");
        device.tap("Refresh");
        assertEquals("2 - 1", text("footballMatchGoal"));
    }

    @Test
    public void autoRefreshAsksForTheMatchAgainOnItsTimer() throws Exception {
        device.start(new Intent(device.app(), FootballMatchDetailsActivity.class).putExtra("opta_match_id", "9001"));
        // onCreate and onResume ask once each; the timer's first run comes a second later (then every 50 s)
        long end = System.currentTimeMillis() + 5000;
        while (details("9001") < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails if fewer than three requests arrived within the five seconds. The second timer run
        // is 50 s of looper time away, far past the time the loop idles.
        assertEquals(3, details("9001"));
    }

    /**
     * Counts how often the stub logged this match's details path, so a repeated request shows up
     * as a higher count, not only as present.
     */
    private long details(String id) {
        return server.requested().stream().filter(p -> p.equals("api/match/" + id + "/details")).count();
    }

    @Test
    public void teamHeaderOpensTeamProfileWithItsTabs() {
        openMatch("9001");
        device.tap("team1LL");
        assertEquals(TeamProfileActivity.class, device.current().getClass());
        assertEquals("f1", device.current().getIntent().getStringExtra("team_id"));
        // The header shows the team's country under a "Country: " label.
        assertEquals("Country: Bangladesh", text("teamNameTV"));
        assertEquals(Arrays.asList("Videos", "Matches", "Players", "Info"), tabs(device.find("playerTab")));
        assertEquals("Harbour FC goals 1", text("teamVideoTitleTV"));
        assertEquals("0 - 2", text("teamRecentMatchesFootballGoalTV"));
        assertEquals("2026-12-20 19:00", text("teamUpcomingMatchesFootballDateTV"));
        device.tap("Players");
        assertEquals("Adam Reed", text("playerNameTV"));
        device.tap("Info");
        // The league value ends in a newline, so the expected string carries "\n".
        assertEquals(Arrays.asList("Bangladesh", "1950-01-01", "Dan Senior", "City League\n"),
                Arrays.asList(text("teamCountryTV"), text("teamFoundationDateTV"), text("teamManagerTV"), text("teamLeagueTV")));
        // Counts request threads before the Info tab is rebuilt; the count taken after the rebuild
        // must be the same.
        long volleyThreads = volleyThreads();
        device.tap("Players");
        device.tap("Matches"); // the pager drops the Info tab's view and makes it anew
        device.tap("Info");
        assertEquals("City League\n", text("teamLeagueTV"));
        assertEquals("the Info tab starts no request threads of its own", volleyThreads, volleyThreads());
    }

    @Test
    public void leavingTheTeamProfileBeforeTheInfoReplyKeepsTheAppRunning() {
        device.start(new Intent(device.app(), TeamProfileActivity.class).putExtra("competition_id", "8").putExtra("team_id", "f1").putExtra("season_id", "2026"));
        ((ViewPager) device.find("playerVP")).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the Info tab out, which asks for the team
        device.current().finish(); // the user leaves before the team's reply comes
        // Runs the finished activity through pause, stop and destroy before settle delivers the
        // team reply. The test has no assertion: it passes if handling the late reply throws
        // nothing.
        device.stack.pop().pause().stop().destroy();
        device.settle();
    }

    @Test
    public void teamMatchesAndPlayersOpenMatchTeamAndPlayer() {
        BaseNavigationActivity.isResumed = true; // reached from the Football screen, so back just closes each screen
        device.start(new Intent(device.app(), TeamProfileActivity.class).putExtra("competition_id", "8").putExtra("team_id", "f1").putExtra("season_id", "2026"));
        device.settle();
        device.tap("Matches");
        // "0 - 2" is the team's recent match with id 9002 in the Matches tab.
        device.tap("0 - 2");
        assertEquals(FootballMatchDetailsActivity.class, device.current().getClass());
        assertEquals("9002", device.current().getIntent().getStringExtra("opta_match_id"));
        // With isResumed set, back returns to the team profile, so the next taps open the opponent
        // and then a player from the same profile.
        device.back();
        device.tap("Hill United");
        assertEquals(TeamProfileActivity.class, device.current().getClass());
        assertEquals("f2", device.current().getIntent().getStringExtra("team_id"));
        device.back();
        device.tap("Players");
        device.tap("Ben Shaw");
        assertEquals(PlayerProfileActivity.class, device.current().getClass());
        assertEquals("fp2", device.current().getIntent().getStringExtra("playerID"));
    }

    @Test
    public void playerProfileShowsBioAndBackGoesHome() {
        // Cleared here, and back from the player profile then leads to HomeActivity.
        BaseNavigationActivity.isResumed = false;
        device.start(new Intent(device.app(), PlayerProfileActivity.class).putExtra("playerID", "fp1"));
        device.settle();
        // All bio fields are compared as one list, so a failure shows every field at once.
        assertEquals(Arrays.asList("Adam Reed", "Bangladesh", "1992-05-01", "1", "Goalkeeper", "175", "70", "2015", "Strong in the air"),
                Arrays.asList(text("teamPlayerNameTV"), text("teamPlayerCountryTV"), text("teamPlayerDOBTV"), text("teamPlayerJersyNoTV"),
                        text("teamPlayerPositionTV"), text("teamPlayerHeightTV"), text("teamPlayerWeightTV"), text("teamPlayerDebutTV"), text("teamPlayerNickNameTV")));
        device.back();
        assertEquals(HomeActivity.class, device.current().getClass());
    }
}
