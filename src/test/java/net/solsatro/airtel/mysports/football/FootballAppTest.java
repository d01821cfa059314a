package net.solsatro.airtel.mysports.football;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** A device signed in as the splash screen leaves it (access token, msisdn, cached ads), with football helpers. */
public abstract class FootballAppTest extends AppTest {

    @Before
    public void signIn() {
        super.signIn();
    }

    /** Opens the match centre with the extras the live and recent lists send. */
    protected void openMatch(String optaMatchId) {
        Intent intent = new Intent(device.app(), FootballMatchDetailsActivity.class);
        intent.putExtra("opta_competition_id", "8").putExtra("opta_season_id", "2026").putExtra("opta_match_id", optaMatchId);
        intent.putExtra("team1_id", "f1").putExtra("team2_id", "f2").putExtra("team1", "Harbour FC").putExtra("team2", "Hill United");
        device.start(intent);
        device.settle();
    }

    protected static List<String> tabs(View tabLayout) {
        TabLayout t = (TabLayout) tabLayout;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(String.valueOf(t.getTabAt(i).getText()));
        return out;
    }

    /** The texts of the given child views of each row of a list, joined by " | ". */
    protected List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            for (int id : ids) b.append(b.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
            out.add(b.toString());
        }
        return out;
    }
}
