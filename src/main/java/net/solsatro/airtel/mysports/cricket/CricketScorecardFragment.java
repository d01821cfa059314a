/*
 * Shows the scorecard of the cricket match whose game id is kept in the default shared
 * preferences, fetched with one POST request and laid out as up to two innings per team.
 * onCreateView looks up every view, wires four buttons that collapse and expand their sections,
 * and reads the preferences. Only after that does it call loadScoreCard, which needs both the
 * views and the preferences in place. loadScoreCard resets eight score vectors, sends the access
 * token, and on reply parses match_details into BatsmanScore and BowlerScore rows that adapters
 * show in the expandable lists. Home team data fills the team1 views and away team data fills the
 * team2 views; network errors are only logged.
 */
package net.solsatro.airtel.mysports.cricket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.BattingScorecardAdapter;
import net.solsatro.airtel.mysports.adapters.BowlingScorecardAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.BatsmanScore;
import net.solsatro.airtel.mysports.glide.BowlerScore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between onCreateView, which assigns the views, and the reply callback built in
 * loadScoreCard, which writes into them; all but rootView are package-private.
 */
public class CricketScorecardFragment extends Fragment {
    public View rootView;
    /**
     * Each of the first four layouts is toggled by the button of the matching name. The inningsN
     * layouts start in whatever state the layout file gives them and are made visible only when
     * data for that innings arrives.
     */
    LinearLayout team1Layout, team2Layout, team1SecondInningsLayout, team2SecondInningsLayout,
            innings1Team1Layout, innings3Team1Layout, innings2Team2Layout, innings4Team2Layout;
    /**
     * team1Button and team2Button get the home and away team names, and team1SecondInningsButton
     * and team2SecondInningsButtonField get the 2nd INNINGS labels; each toggles the layout with
     * the same prefix.
     */
    Button team1Button, team2Button, team1SecondInningsButton, team2SecondInningsButtonField;
    SharedPreferences preferences;
    /**
     * The digit after batting or bowling is the innings of that team, and Team1 or Team2 is home
     * or away. For example, bowling2Team1List shows the bowlers listed under the home team's
     * second innings entry.
     */
    ExpandableHeightListView batting1Team1List, bowling1Team1List, batting1Team2List,
            bowling1Team2List, batting2Team1List, bowling2Team1List, batting2Team2List, bowling2Team2List;
    /**
     * batting1WicketRun to batting4WicketRun show runs/wickets for home 1st, home 2nd, away 1st
     * and away 2nd innings, in that order. innings1Label to innings4Label instead go home 1st,
     * away 1st, home 2nd, away 2nd.
     */
    TextView batting1WicketRun, batting2WicketRun, batting3WicketRun, batting4WicketRun, innings1Label,
            innings2Label, innings3Label, innings4Label;
    /**
     * Row data for the eight lists; loadScoreCard swaps in new empty Vectors before each request,
     * and each adapter is given the Vector object itself.
     */
    Vector team1Innings1Batsmen, team1Innings1Bowlers, team1Innings2Batsmen, team1Innings2Bowlers,
            team2Innings1Batsmen, team2Innings1Bowlers, team2Innings2Batsmen, team2Innings2Bowlers;
    ScrollView scrollView;

    /**
     * The lookups below must run before the click listeners and loadScoreCard, since both read
     * these fields. The ids team12Layout, team22Layout, team12Button and team22Button feed the
     * second-innings fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_cricket_scorecard, container, false);

        team1Layout = (LinearLayout) rootView.findViewById(R.id.team1Layout);
        team2Layout = (LinearLayout) rootView.findViewById(R.id.team2Layout);

        team1SecondInningsLayout = (LinearLayout) rootView.findViewById(R.id.team12Layout);
        team2SecondInningsLayout = (LinearLayout) rootView.findViewById(R.id.team22Layout);

        innings1Team1Layout = (LinearLayout) rootView.findViewById(R.id.innings1Team1Layout);
        innings3Team1Layout = (LinearLayout) rootView.findViewById(R.id.innings3Team1Layout);
        innings2Team2Layout = (LinearLayout) rootView.findViewById(R.id.innings2Team2Layout);
        innings4Team2Layout = (LinearLayout) rootView.findViewById(R.id.innings4Team2Layout);

        team1Button = (Button) rootView.findViewById(R.id.team1Button);
        team2Button = (Button) rootView.findViewById(R.id.team2Button);
        team1SecondInningsButton = (Button) rootView.findViewById(R.id.team12Button);
        team2SecondInningsButtonField = (Button) rootView.findViewById(R.id.team22Button);

        batting1Team1List = (ExpandableHeightListView) rootView.findViewById(R.id.bating1team1_list);
        bowling1Team1List = (ExpandableHeightListView) rootView.findViewById(R.id.bowling1Team1_list);
        batting1Team2List = (ExpandableHeightListView) rootView.findViewById(R.id.bating1team2_list);
        bowling1Team2List = (ExpandableHeightListView) rootView.findViewById(R.id.bowling1Team2_list);
        batting2Team1List = (ExpandableHeightListView) rootView.findViewById(R.id.bating2team1_list);
        bowling2Team1List = (ExpandableHeightListView) rootView.findViewById(R.id.bowling2Team1_list);
        batting2Team2List = (ExpandableHeightListView) rootView.findViewById(R.id.bating2team2_list);
        bowling2Team2List = (ExpandableHeightListView) rootView.findViewById(R.id.bowling2Team2_list);

        batting1WicketRun = (TextView) rootView.findViewById(R.id.bating1_wicket_run);
        batting2WicketRun = (TextView) rootView.findViewById(R.id.bating2_wicket_run);
        batting3WicketRun = (TextView) rootView.findViewById(R.id.bating3_wicket_run);
        batting4WicketRun = (TextView) rootView.findViewById(R.id.bating4_wicket_run);
        innings1Label = (TextView) rootView.findViewById(R.id.innings1);
        innings2Label = (TextView) rootView.findViewById(R.id.innings2);
        innings3Label = (TextView) rootView.findViewById(R.id.innings3);
        innings4Label = (TextView) rootView.findViewById(R.id.innings4);

        // Each toggle switches between VISIBLE and GONE and swaps the right-hand drawable:
        // chevron-right when collapsed, expand-more when open. A layout that is INVISIBLE matches
        // neither branch, so a click leaves it and its icon unchanged.
        team1Button.setOnClickListener(view -> {
            if (team1Layout.getVisibility() == View.VISIBLE) {
                team1Layout.setVisibility(View.GONE);

                team1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white_24dp, 0);
            } else if (team1Layout.getVisibility() == View.GONE) {
                team1Layout.setVisibility(View.VISIBLE);

                team1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_24dp, 0);
            }
        });

        // Same toggle for the away side's first section and its button.
        team2Button.setOnClickListener(view -> {
            if (team2Layout.getVisibility() == View.VISIBLE) {
                team2Layout.setVisibility(View.GONE);

                team2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white_24dp, 0);
            } else if (team2Layout.getVisibility() == View.GONE) {
                team2Layout.setVisibility(View.VISIBLE);

                team2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_24dp, 0);
            }
        });

        // Same toggle for the home side's second-innings section, looked up through the team12
        // ids.
        team1SecondInningsButton.setOnClickListener(view -> {
            if (team1SecondInningsLayout.getVisibility() == View.VISIBLE) {
                team1SecondInningsLayout.setVisibility(View.GONE);

                team1SecondInningsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white_24dp, 0);
            } else if (team1SecondInningsLayout.getVisibility() == View.GONE) {
                team1SecondInningsLayout.setVisibility(View.VISIBLE);

                team1SecondInningsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_24dp, 0);
            }
        });

        // Same toggle for the away side's second-innings section, looked up through the team22
        // ids.
        team2SecondInningsButtonField.setOnClickListener(view -> {
            if (team2SecondInningsLayout.getVisibility() == View.VISIBLE) {
                team2SecondInningsLayout.setVisibility(View.GONE);

                team2SecondInningsButtonField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white_24dp, 0);
            } else if (team2SecondInningsLayout.getVisibility() == View.GONE) {
                team2SecondInningsLayout.setVisibility(View.VISIBLE);

                team2SecondInningsButtonField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_24dp, 0);
            }
        });


        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        // Must be read before loadScoreCard, which builds its URL from the stored game id. With no
        // id stored the URL is just the prefix followed by the suffix.
        preferences = PreferenceManager.getDefaultSharedPreferences(CricketScorecardFragment.this.getActivity());

        loadScoreCard();

        // Runs right after the request is queued and before any reply, so it only positions the
        // freshly inflated view; the reply callback scrolls to the top again once the lists are
        // filled.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        return rootView;
    }

    /**
     * Fires one request and fills the views from its reply on the main thread, where Volley
     * delivers responses. The views must already be looked up and preferences set, as done in
     * onCreateView. Each call builds its own RequestQueue.
     */
    public void loadScoreCard() {
        // New vectors on every call, so a repeated load does not append to rows kept from an
        // earlier reply.
        team1Innings1Batsmen = new Vector();
        team1Innings1Bowlers = new Vector();
        team1Innings2Batsmen = new Vector();
        team1Innings2Bowlers = new Vector();

        team2Innings1Batsmen = new Vector();
        team2Innings1Bowlers = new Vector();
        team2Innings2Batsmen = new Vector();
        team2Innings2Bowlers = new Vector();

        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(CricketScorecardFragment.this.getActivity());
        // The game id sits between the fixed prefix and suffix; for example, a stored id of 42
        // yields prefix + "42" + suffix.
        String url = ApiUrls.SCORECARD_URL_PREFIX + preferences.getString(AppUtils.GAME_ID, "") + ApiUrls.SCORECARD_URL_SUFFIX;

        JSONObject object = new JSONObject();

        try {
            // The token travels in the JSON body under access_token. If put throws, the trace is
            // printed and the request is still sent without that field.
            object.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, CricketScorecardFragment.this.getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("RequestApi::", url);
        // POST with the JSON body built above. The success listener does all parsing and view
        // updates; the error listener only logs the message.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, object,
                        response -> {
                            // The fragment may have left its activity before the reply came.
                            if (getActivity() == null) {
                                return;
                            }
                            Log.e("getCricketScoreCard", response.toString());

                            try {
                                // Parses the reply's text into a second JSONObject, which all
                                // reads below use.
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                                // isNull is true both when success is missing and when it holds
                                // JSON null, and only then is the toast shown. Any other value,
                                // even false, takes the parsing path.
                                if (!jsonObject.isNull("success")) {
                                    // A missing match_details, home_team, away_team, team_name or
                                    // innings key throws JSONException, which skips everything
                                    // after it. Views already updated keep their new values.
                                    JSONObject matchDetailsObject = jsonObject.getJSONObject("match_details");
                                    JSONObject homeTeamObject = matchDetailsObject.getJSONObject("home_team");
                                    // Default label, kept when the home team has no innings; it is
                                    // overwritten when index 0 is parsed below.
                                    team1Button.setText(homeTeamObject.getString("team_name") + " INNINGS");
                                    JSONArray team1InningsArray = homeTeamObject.getJSONArray("innings");
                                    JSONObject awayTeamObject = matchDetailsObject.getJSONObject("away_team");
                                    team2Button.setText(awayTeamObject.getString("team_name") + " INNINGS");
                                    JSONArray team2InningsArray = awayTeamObject.getJSONArray("innings");

                                    // Only indexes 0 and 1 fill views. A later innings entry still
                                    // has both scorecard arrays read, so a missing array there
                                    // throws, but its data is then ignored.
                                    if (team1InningsArray.length() > 0) {
                                        for (int i = 0; i < team1InningsArray.length(); i++) {
                                            JSONObject oj = team1InningsArray.getJSONObject(i);
                                            JSONArray battingScoreCardArray = oj.getJSONArray("innings_batting_scorecard");
                                            JSONArray bowlingScoreCardArray = oj.getJSONArray("innings_bowling_scorecard");

                                            if (i == 0) {
                                                // game_type_id is compared as text: "1" makes the
                                                // button read "<name> 1st INNINGS", and any other
                                                // value keeps "<name> INNINGS".
                                                if (matchDetailsObject.getString("game_type_id").equals("1"))
                                                    team1Button.setText(homeTeamObject.getString("team_name") + " 1st INNINGS");
                                                else
                                                    team1Button.setText(homeTeamObject.getString("team_name") + " INNINGS");

                                                team1Button.setVisibility(View.VISIBLE);
                                                innings1Team1Layout.setVisibility(View.VISIBLE);
                                                innings1Label.setText("Innings: " + oj.getString("innings_no"));

                                                // Example: innings_total_runs 245 with
                                                // innings_total_wickets null shows 245/0, and with 7
                                                // it shows 245/7. The test is against the text
                                                // "null", which getString gives for a JSON null
                                                // value.
                                                if (oj.getString("innings_total_wickets").equals("null"))
                                                    batting1WicketRun.setText(oj.getString("innings_total_runs") + "/0");
                                                else
                                                    batting1WicketRun.setText(oj.getString("innings_total_runs") + "/" + oj.getString("innings_total_wickets"));

                                                for (int j = 0; j < battingScoreCardArray.length(); j++) {
                                                    JSONObject battingArrayObject = battingScoreCardArray.getJSONObject(j);

                                                    // Every field is read as a string, so numeric JSON
                                                    // values arrive as their text form. A missing key
                                                    // throws and stops the whole parse, leaving this
                                                    // Vector partly filled and without an adapter.
                                                    team1Innings1Batsmen.add(new BatsmanScore(battingArrayObject.getString("batsman_id"),
                                                            battingArrayObject.getString("batsman_name"), battingArrayObject.getString("runs_scored"),
                                                            battingArrayObject.getString("balls_faced"), battingArrayObject.getString("fours_scored"),
                                                            battingArrayObject.getString("sixes_scored"), battingArrayObject.getString("how_out")));
                                                }

                                                for (int k = 0; k < bowlingScoreCardArray.length(); k++) {
                                                    JSONObject bowlingArrayObject = bowlingScoreCardArray.getJSONObject(k);

                                                    team1Innings1Bowlers.add(new BowlerScore(bowlingArrayObject.getString("bowler_id"),
                                                            bowlingArrayObject.getString("bowler_name"), bowlingArrayObject.getString("overs_bowled"),
                                                            bowlingArrayObject.getString("maidens_bowled"), bowlingArrayObject.getString("runs_conceded"),
                                                            bowlingArrayObject.getString("wickets_taken")));
                                                }

                                                // setExpanded is called before the adapter is
                                                // attached. A new adapter is built on each reply
                                                // over the Vector just filled above.
                                                batting1Team1List.setExpanded(true);
                                                batting1Team1List.setAdapter(new BattingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team1Innings1Batsmen));
                                                batting1Team1List.deferNotifyDataSetChanged();

                                                bowling1Team1List.setExpanded(true);
                                                bowling1Team1List.setAdapter(new BowlingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team1Innings1Bowlers));
                                                bowling1Team1List.deferNotifyDataSetChanged();
                                            } else if (i == 1) {
                                                // The home second innings goes to the team12 views,
                                                // innings3Label, batting2WicketRun and the
                                                // batting2Team1 and bowling2Team1 lists.
                                                team1SecondInningsButton.setText(homeTeamObject.getString("team_name") + " 2nd INNINGS");
                                                team1SecondInningsButton.setVisibility(View.VISIBLE);
                                                innings3Team1Layout.setVisibility(View.VISIBLE);
                                                innings3Label.setText("Innings: " + oj.getString("innings_no"));

                                                // Same null-wicket rule as the first innings: a JSON
                                                // null wicket count is shown as 0.
                                                if (oj.getString("innings_total_wickets").equals("null"))
                                                    batting2WicketRun.setText(oj.getString("innings_total_runs") + "/0");
                                                else
                                                    batting2WicketRun.setText(oj.getString("innings_total_runs") + "/" + oj.getString("innings_total_wickets"));

                                                for (int j = 0; j < battingScoreCardArray.length(); j++) {
                                                    JSONObject battingArrayObject = battingScoreCardArray.getJSONObject(j);

                                                    team1Innings2Batsmen.add(new BatsmanScore(battingArrayObject.getString("batsman_id"),
                                                            battingArrayObject.getString("batsman_name"), battingArrayObject.getString("runs_scored"),
                                                            battingArrayObject.getString("balls_faced"), battingArrayObject.getString("fours_scored"),
                                                            battingArrayObject.getString("sixes_scored"), battingArrayObject.getString("how_out")));
                                                }

                                                for (int k = 0; k < bowlingScoreCardArray.length(); k++) {
                                                    JSONObject bowlingArrayObject = bowlingScoreCardArray.getJSONObject(k);

                                                    team1Innings2Bowlers.add(new BowlerScore(bowlingArrayObject.getString("bowler_id"),
                                                            bowlingArrayObject.getString("bowler_name"), bowlingArrayObject.getString("overs_bowled"),
                                                            bowlingArrayObject.getString("maidens_bowled"), bowlingArrayObject.getString("runs_conceded"),
                                                            bowlingArrayObject.getString("wickets_taken")));
                                                }

                                                batting2Team1List.setExpanded(true);
                                                batting2Team1List.setAdapter(new BattingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team1Innings2Batsmen));
                                                batting2Team1List.deferNotifyDataSetChanged();

                                                bowling2Team1List.setExpanded(true);
                                                bowling2Team1List.setAdapter(new BowlingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team1Innings2Bowlers));
                                                bowling2Team1List.deferNotifyDataSetChanged();
                                            }
                                        }
                                    }

                                    // The away side mirrors the home loop but writes the team2
                                    // views. Its first innings uses innings2Label and
                                    // batting3WicketRun, and its second uses innings4Label and
                                    // batting4WicketRun.
                                    if (team2InningsArray.length() > 0) {
                                        for (int i = 0; i < team2InningsArray.length(); i++) {
                                            JSONObject oj = team2InningsArray.getJSONObject(i);
                                            JSONArray battingScoreCardArray = oj.getJSONArray("innings_batting_scorecard");
                                            JSONArray bowlingScoreCardArray = oj.getJSONArray("innings_bowling_scorecard");

                                            if (i == 0) {
                                                // Same game_type_id rule as for the home button,
                                                // applied to the away team's name.
                                                if (matchDetailsObject.getString("game_type_id").equals("1"))
                                                    team2Button.setText(awayTeamObject.getString("team_name") + " 1st INNINGS");
                                                else
                                                    team2Button.setText(awayTeamObject.getString("team_name") + " INNINGS");
                                                team2Button.setVisibility(View.VISIBLE);
                                                innings2Team2Layout.setVisibility(View.VISIBLE);
                                                innings2Label.setText("Innings: " + oj.getString("innings_no"));

                                                // With wickets as JSON null the text is runs + "/0",
                                                // for example 180/0.
                                                if (oj.getString("innings_total_wickets").equals("null"))
                                                    batting3WicketRun.setText(oj.getString("innings_total_runs") + "/0");
                                                else
                                                    batting3WicketRun.setText(oj.getString("innings_total_runs") + "/" + oj.getString("innings_total_wickets"));

                                                for (int j = 0; j < battingScoreCardArray.length(); j++) {
                                                    JSONObject battingArrayObject = battingScoreCardArray.getJSONObject(j);

                                                    // Away first-innings batsmen, in the order the
                                                    // server lists them; the adapter shows them in that
                                                    // order.
                                                    team2Innings1Batsmen.add(new BatsmanScore(battingArrayObject.getString("batsman_id"),
                                                            battingArrayObject.getString("batsman_name"), battingArrayObject.getString("runs_scored"),
                                                            battingArrayObject.getString("balls_faced"), battingArrayObject.getString("fours_scored"),
                                                            battingArrayObject.getString("sixes_scored"), battingArrayObject.getString("how_out")));
                                                }

                                                for (int k = 0; k < bowlingScoreCardArray.length(); k++) {
                                                    JSONObject bowlingArrayObject = bowlingScoreCardArray.getJSONObject(k);

                                                    team2Innings1Bowlers.add(new BowlerScore(bowlingArrayObject.getString("bowler_id"),
                                                            bowlingArrayObject.getString("bowler_name"), bowlingArrayObject.getString("overs_bowled"),
                                                            bowlingArrayObject.getString("maidens_bowled"), bowlingArrayObject.getString("runs_conceded"),
                                                            bowlingArrayObject.getString("wickets_taken")));
                                                }

                                                // The away first innings lands in the batting1Team2
                                                // and bowling1Team2 lists.
                                                batting1Team2List.setExpanded(true);
                                                batting1Team2List.setAdapter(new BattingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team2Innings1Batsmen));
                                                batting1Team2List.deferNotifyDataSetChanged();

                                                bowling1Team2List.setExpanded(true);
                                                bowling1Team2List.setAdapter(new BowlingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team2Innings1Bowlers));
                                                bowling1Team2List.deferNotifyDataSetChanged();
                                            } else if (i == 1) {
                                                // The away second innings goes to the team22 views
                                                // and the batting2Team2 and bowling2Team2 lists.
                                                team2SecondInningsButtonField.setText(awayTeamObject.getString("team_name") + " 2nd INNINGS");
                                                team2SecondInningsButtonField.setVisibility(View.VISIBLE);
                                                innings4Team2Layout.setVisibility(View.VISIBLE);
                                                innings4Label.setText("Innings: " + oj.getString("innings_no"));

                                                if (oj.getString("innings_total_wickets").equals("null"))
                                                    batting4WicketRun.setText(oj.getString("innings_total_runs") + "/0");
                                                else
                                                    batting4WicketRun.setText(oj.getString("innings_total_runs") + "/" + oj.getString("innings_total_wickets"));

                                                for (int j = 0; j < battingScoreCardArray.length(); j++) {
                                                    JSONObject battingArrayObject = battingScoreCardArray.getJSONObject(j);

                                                    // Away second-innings batsmen, read field by field
                                                    // as text like the other three innings.
                                                    team2Innings2Batsmen.add(new BatsmanScore(battingArrayObject.getString("batsman_id"),
                                                            battingArrayObject.getString("batsman_name"), battingArrayObject.getString("runs_scored"),
                                                            battingArrayObject.getString("balls_faced"), battingArrayObject.getString("fours_scored"),
                                                            battingArrayObject.getString("sixes_scored"), battingArrayObject.getString("how_out")));
                                                }

                                                for (int k = 0; k < bowlingScoreCardArray.length(); k++) {
                                                    JSONObject bowlingArrayObject = bowlingScoreCardArray.getJSONObject(k);

                                                    team2Innings2Bowlers.add(new BowlerScore(bowlingArrayObject.getString("bowler_id"),
                                                            bowlingArrayObject.getString("bowler_name"), bowlingArrayObject.getString("overs_bowled"),
                                                            bowlingArrayObject.getString("maidens_bowled"), bowlingArrayObject.getString("runs_conceded"),
                                                            bowlingArrayObject.getString("wickets_taken")));
                                                }

                                                batting2Team2List.setExpanded(true);
                                                batting2Team2List.setAdapter(new BattingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team2Innings2Batsmen));
                                                batting2Team2List.deferNotifyDataSetChanged();

                                                bowling2Team2List.setExpanded(true);
                                                bowling2Team2List.setAdapter(new BowlingScorecardAdapter(CricketScorecardFragment.this.getActivity(), team2Innings2Bowlers));
                                                bowling2Team2List.deferNotifyDataSetChanged();
                                            }
                                        }
                                    }

                                    // Scrolls back to the top once every list that has data has
                                    // its adapter.
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                } else {
                                    // Reached when success is absent or null; a network failure
                                    // does not come here but goes to the error listener below.
                                    Toast.makeText(CricketScorecardFragment.this.getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Stops parsing at the first bad or missing field; the user sees
                                // no message, and views set before the failure keep their values.
                                e.printStackTrace();
                            }
                        }, error -> VolleyLog.e("Error: ", error.getMessage())
                );

// Add the request to the RequestQueue.
        jsonObjectRequest.setShouldCache(false);
        // With caching turned off just above, each call fetches a fresh scorecard instead of
        // replaying a stored reply.
        queue.add(jsonObjectRequest);
    }
}
