/*
 * Shows one cricket match: a header with competition, description, result, team names, flags and
 * scores, an ad banner picked at random, and a four-tab pager below. When the launching Intent
 * carries a game id, that id is saved to default shared preferences and the header is filled from
 * a Volley POST to the match-details endpoint. Without that id, the header is filled from Intent
 * extras. A Timer task re-fetches the score card and reloads the live-summary fragment on the main
 * thread every 50 seconds. onPause discards the timer and onResume rebuilds it. Both fetch methods
 * read the game id back from preferences, so it must be stored before either one runs.
 */
package net.solsatro.airtel.mysports.cricket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.team_profile.CricketTeamProfileActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketMatchDetailsActivity extends AppCompatActivity {

    private ViewPager viewPager;

    /**
     * Static and shared by the pager adapter. getItem builds pages only for positions 0 to 3, so
     * this count must stay in step with its switch cases.
     */
    private static int TAB_COUNT = 4;
    private TabLayout tabLayout;
    private RelativeLayout team1Layout, team2Layout;
    private RequestQueue requestQueue;
    private SharedPreferences prefs;
    /**
     * Innings totals per team. Suffix 1 is the first innings and suffix 2 the second. Each parse
     * resets them to "" before filling them, so a response with fewer innings clears values from
     * the previous poll instead of showing them again.
     */
    private String homeRuns1, awayRuns1, homeWickets1, awayWickets1, homeOvers1, awayOvers1, homeRuns2, awayRuns2, homeWickets2, awayWickets2, homeOvers2, awayOvers2;
    /**
     * Null after onPause. onResume uses null as the signal to build a new Timer, because a
     * cancelled Timer cannot take new tasks.
     */
    private Timer timer;

    private ImageView adsImage;
    /**
     * Runs on the Timer's own background thread. It hands both refresh calls to runOnUiThread, so
     * they run later on the main thread. The catch only covers exceptions thrown while posting,
     * not exceptions from inside the posted Runnable.
     */
    public class ScoreRefreshTask extends TimerTask {
        @Override
        public void run() {
            try{
                runOnUiThread(new Runnable() {
                    public void run() {
                        fetchScoreCard();
                        // Paired with fetchScoreCard here and in the refresh menu action, so the
                        // header and the live-summary content update on the same triggers.
                        CricketLiveSummaryFragment.loadLiveSummary();
                    }
                });
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the ads JSON cached under ADS_KEY and does nothing when that string is empty. If
     * "success" is present and the user is not "subscribed", every entry of "score-details-slot-1"
     * becomes a (title, image, callback URL) triple. One triple is picked at random and its image
     * is shown. Subscribed users and an empty slot hide the banner. A null "success" leaves the
     * banner untouched.
     */
    private void loadAdvertisement() {
        Vector<StringTriple> elements = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
            try {
                JSONObject advertisementResponse = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));
                if (!advertisementResponse.isNull("success")) {
                    JSONObject all_advertisement = advertisementResponse.getJSONObject("all_adv_events");
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getApplicationContext()).equals("subscribed")) {
                        JSONArray cricket_score_details_slot_1 = all_advertisement.getJSONArray("score-details-slot-1");
                        // This check also guards Random.nextInt below, which throws for a bound of
                        // 0.
                        if (cricket_score_details_slot_1.length() != 0) {
                            for (int i = 0; i < cricket_score_details_slot_1.length(); i++) {
                                JSONObject advertisement = cricket_score_details_slot_1.getJSONObject(i);
                                elements.add(new StringTriple(
                                        advertisement.getString("advertisement_title"),
                                        advertisement.getString("advertisement_image"),
                                        advertisement.getString("callbackAPI"))
                                );
                            }
                            // With three ads, nextInt(3) yields 0, 1 or 2, so each entry has the
                            // same chance of being shown.
                            int index = new Random().nextInt(elements.size());
                            StringTriple stringTriple = elements.elementAt(index);
                            AppUtils.loadImage(stringTriple.getSecond(), adsImage, this);
                            // Every tap logs the analytics event. TicketActivity opens only when
                            // the chosen ad has a non-empty callback URL. The query string is
                            // joined with '?', so the stored callback is expected to carry no
                            // query of its own.
                            adsImage.setOnClickListener(view1 -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_DETAILS_SLOT_1, this);
                                if (!stringTriple.getThird().isEmpty()) {
                                    Intent intent = new Intent(CricketMatchDetailsActivity.this, TicketActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("slider_url_android", stringTriple.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adsImage.setVisibility(View.GONE);
                        }
                    } else {
                        adsImage.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored access token to the details URL, which is built as prefix + stored game id
     * + suffix. On success it writes the match header views. It is called once from onCreate;
     * later refreshes go through fetchScoreCard, which sends the same request and parses it the
     * same way. If no game id was ever stored, the id part of the URL is empty.
     */
    public void fetchMatchInfo() {
        final String url = ApiUrls.MATCH_DETAILS_URL + prefs.getString(AppUtils.GAME_ID, "") + ApiUrls.MATCH_DETAILS_URL_SUFFIX;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, CricketMatchDetailsActivity.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Request<JSONObject> requestCricket = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {

                    Log.e("getMatchInfo", response.toString());
                    Log.e("getMatchInfo url:: ", url);

                    try {
                        JSONObject resp = new JSONObject(String.valueOf(response));
                        // A response whose "success" key is missing or JSON null goes to the toast
                        // branch instead of being parsed.
                        if (resp.isNull("success") == false) {

                            JSONObject matchInfo = resp.getJSONObject("match_details");
                            matchName.setText(matchInfo.getString("comp_name"));
                            description.setText(matchInfo.getString("description"));
                            cricket_detailsresult.setText(matchInfo.getString("result"));

                            JSONObject team1Info = matchInfo.getJSONObject("home_team");
                            team1.setText(team1Info.getString("team_name"));

                            // Prints the full flag URL for the home team before the flag is
                            // loaded.
                            logging.Logger.log(">>>>>>>>>>>>>>>>>>"+ ApiUrls.TEAM_FLAG_URL+team1Info.getString("team_flag"));
                            loadTeamFlag(ApiUrls.TEAM_FLAG_URL+team1Info.getString("team_flag"), team1Flag);
                            JSONArray innings1Home = team1Info.getJSONArray("innings");

                            JSONObject team2Info = matchInfo.getJSONObject("away_team");
                            team2.setText(team2Info.getString("team_name"));
                            loadTeamFlag(ApiUrls.TEAM_FLAG_URL+team2Info.getString("team_flag"), team2Flag);
                            JSONArray innings1Away = team2Info.getJSONArray("innings");

                            // Cleared on every response, so a team with no innings array entries
                            // renders an empty score.
                            homeRuns1 = "";
                            awayRuns1 = "";
                            homeWickets1 = "";
                            awayWickets1 = "";
                            homeOvers1 = "";
                            awayOvers1 = "";

                            homeRuns2 = "";
                            awayRuns2 = "";
                            homeWickets2 = "";
                            awayWickets2 = "";
                            homeOvers2 = "";
                            awayOvers2 = "";

                            // Only array positions 0 and 1 are read; a third entry is ignored. An
                            // array with two innings fills both the *1 and *2 fields for this
                            // team.
                            if (innings1Home.length() > 0) {

                                for (int i = 0; i < innings1Home.length(); i++) {
                                    JSONObject innnings = innings1Home.getJSONObject(i);

                                    if (i == 0) {
                                        homeRuns1 = innnings.getString("innings_total_runs");
                                        homeWickets1 = innnings.getString("innings_total_wickets");
                                        homeOvers1 = innnings.getString("innings_total_overs");
                                    } else if (i == 1) {
                                        homeRuns2 = innnings.getString("innings_total_runs");
                                        homeWickets2 = innnings.getString("innings_total_wickets");
                                        homeOvers2 = innnings.getString("innings_total_overs");
                                    }


                                }
                            }



                            if (innings1Away.length() > 0) {

                                for (int i = 0; i < innings1Away.length(); i++) {
                                    JSONObject innnings = innings1Away.getJSONObject(i);

                                    if (i == 0) {
                                        awayRuns1 = innnings.getString("innings_total_runs");
                                        awayWickets1 = innnings.getString("innings_total_wickets");
                                        awayOvers1 = innnings.getString("innings_total_overs");
                                    } else if (i == 1) {
                                        awayRuns2 = innnings.getString("innings_total_runs");
                                        awayWickets2 = innnings.getString("innings_total_wickets");
                                        awayOvers2 = innnings.getString("innings_total_overs");
                                    }


                                }
                            }

                            // Test matches can show two innings per team. With a second innings
                            // the text is "R1/W1 & R2/W2(O2)", for example "250/10 & 120/3(40.2)";
                            // overs are shown only for the later innings. Otherwise the text falls
                            // back to "R1/W1(O1)", or to empty text when neither innings has runs.
                            if (matchInfo.getString("game_type_name").equals("Test")) {


                                // Both the literal text "null" and "" count as no second innings
                                // here.
                                if (!homeRuns2.equals("null") && !homeRuns2.equals("")) {
                                    team1Run.setText(homeRuns1 + "/" + homeWickets1 + " & " + homeRuns2 + "/" + homeWickets2 + "(" + homeOvers2 + ")");

                                } else {
                                    if (!homeRuns1.equals("null") && !homeRuns1.equals("")) {
                                        team1Run.setText(homeRuns1 + "/" + homeWickets1 + "(" + homeOvers1 + ")");

                                    } else {

                                        team1Run.setText("");
                                    }
                                }

                                if (!awayRuns2.equals("null") && !awayRuns2.equals("")) {
                                    team2Run.setText(awayRuns1 + "/" + awayWickets1 + " & " + awayRuns2 + "/" + awayWickets2 + "(" + awayOvers2 + ")");

                                } else {
                                    if (!awayRuns1.equals("null") && !awayRuns1.equals("")) {
                                        team2Run.setText(awayRuns1 + "/" + awayWickets1 + "(" + awayOvers1 + ")");

                                    } else {

                                        team2Run.setText("");
                                    }
                                }


                            } else {

                                // Any other game type shows only the first innings, for example
                                // "180/6(20)". Second-innings fields are parsed but not displayed.
                                if (!homeRuns1.equals("null") && !homeRuns1.equals("")) {
                                    team1Run.setText(homeRuns1 + "/" + homeWickets1 + "(" + homeOvers1 + ")");

                                } else {

                                    team1Run.setText("");
                                }

                                if (!awayRuns1.equals("null") && !awayRuns1.equals("")) {
                                    team2Run.setText(awayRuns1 + "/" + awayWickets1 + "(" + awayOvers1 + ")");

                                } else {

                                    team2Run.setText("");
                                }


                            }

                        } else {
                            int duration = Toast.LENGTH_SHORT;
                            Toast.makeText(CricketMatchDetailsActivity.this, "Check your internet connection and try again.", duration).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        // Caching is off so each poll reaches the server instead of being answered from Volley's
        // response cache.
        requestCricket.setShouldCache(false);
        requestQueue.add(requestCricket);
    }


    /**
     * The refresh path, called by each timer tick, by onResume and by the refresh menu item. It
     * sends the same request as fetchMatchInfo and rewrites the whole header, including names and
     * flags, on each success.
     */
    public void fetchScoreCard() {
        final String url = ApiUrls.MATCH_DETAILS_URL + prefs.getString(AppUtils.GAME_ID, "") + ApiUrls.MATCH_DETAILS_URL_SUFFIX;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, CricketMatchDetailsActivity.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.e("CricketScoreCard:", url);
        Request<JSONObject> requestOne = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    Log.e("getCricketScoreCard", response.toString());


                    try {
                        JSONObject resp = new JSONObject(String.valueOf(response));
                        // Any response whose "success" key is missing or JSON null falls through
                        // to the toast.
                        if (!resp.isNull("success")) {

                            JSONObject matchInfo = resp.getJSONObject("match_details");
                            matchName.setText(matchInfo.getString("comp_name"));
                            description.setText(matchInfo.getString("description"));
                            cricket_detailsresult.setText(matchInfo.getString("result"));

                            JSONObject team1Info = matchInfo.getJSONObject("home_team");
                            team1.setText(team1Info.getString("team_name"));
                            // Each refresh reloads both flags through Glide, which sets the image
                            // of the same ImageView again.
                            loadTeamFlag(ApiUrls.TEAM_FLAG_URL + team1Info.getString("team_flag"), team1Flag);
                            JSONArray innings1Home = team1Info.getJSONArray("innings");

                            JSONObject team2Info = matchInfo.getJSONObject("away_team");
                            team2.setText(team2Info.getString("team_name"));
                            loadTeamFlag(ApiUrls.TEAM_FLAG_URL + team2Info.getString("team_flag"), team2Flag);
                            JSONArray innings1Away = team2Info.getJSONArray("innings");


                            homeRuns1 = "";
                            awayRuns1 = "";
                            homeWickets1 = "";
                            awayWickets1 = "";
                            homeOvers1 = "";
                            awayOvers1 = "";

                            homeRuns2 = "";
                            awayRuns2 = "";
                            homeWickets2 = "";
                            awayWickets2 = "";
                            homeOvers2 = "";
                            awayOvers2 = "";

                            // As in fetchMatchInfo, only the first two innings entries are kept.
                            if (innings1Home.length() > 0) {

                                for (int i = 0; i < innings1Home.length(); i++) {
                                    JSONObject innnings = innings1Home.getJSONObject(i);

                                    if (i == 0) {
                                        homeRuns1 = innnings.getString("innings_total_runs");
                                        homeWickets1 = innnings.getString("innings_total_wickets");
                                        homeOvers1 = innnings.getString("innings_total_overs");
                                    } else if (i == 1) {
                                        homeRuns2 = innnings.getString("innings_total_runs");
                                        homeWickets2 = innnings.getString("innings_total_wickets");
                                        homeOvers2 = innnings.getString("innings_total_overs");
                                    }


                                }
                            }

                            if (innings1Away.length() > 0) {

                                for (int i = 0; i < innings1Away.length(); i++) {
                                    JSONObject innnings = innings1Away.getJSONObject(i);

                                    if (i == 0) {
                                        awayRuns1 = innnings.getString("innings_total_runs");
                                        awayWickets1 = innnings.getString("innings_total_wickets");
                                        awayOvers1 = innnings.getString("innings_total_overs");
                                    } else if (i == 1) {
                                        awayRuns2 = innnings.getString("innings_total_runs");
                                        awayWickets2 = innnings.getString("innings_total_wickets");
                                        awayOvers2 = innnings.getString("innings_total_overs");
                                    }


                                }
                            }

                            // Checks in the reverse order of fetchMatchInfo: a missing second
                            // innings is tested first. The result is the same, for example
                            // "300/7(90)" when only one innings exists.
                            if (matchInfo.getString("game_type_name").equals("Test")) {


                                // An empty or "null" runs value means no innings. getString
                                // returns "null" for a JSON null.
                                if (homeRuns2.equals("null") || homeRuns2.equals("")) {
                                    if (homeRuns1.equals("null") || homeRuns1.equals("")) {
                                        team1Run.setText("");

                                    } else {
                                        team1Run.setText(homeRuns1 + "/" + homeWickets1 + "(" + homeOvers1 + ")");

                                    }


                                } else {
                                    team1Run.setText(homeRuns1 + "/" + homeWickets1 + " & " + homeRuns2 + "/" + homeWickets2 + "(" + homeOvers2 + ")");

                                }

                                if (awayRuns2.equals("null") || awayRuns2.equals("")) {
                                    if (awayRuns1.equals("null") || awayRuns1.equals("")) {
                                        team2Run.setText("");

                                    } else {
                                        team2Run.setText(awayRuns1 + "/" + awayWickets1 + "(" + awayOvers1 + ")");

                                    }


                                } else {
                                    team2Run.setText(awayRuns1 + "/" + awayWickets1 + " & " + awayRuns2 + "/" + awayWickets2 + "(" + awayOvers2 + ")");

                                }


                            } else {

                                // Limited-overs branch: only an empty first-innings value blanks
                                // the text here; any other value is formatted as "R/W(O)".
                                if (homeRuns1.equals("")) {
                                    team1Run.setText("");

                                } else {
                                    team1Run.setText(homeRuns1 + "/" + homeWickets1 + "(" + homeOvers1 + ")");

                                }


                                if (awayRuns1.equals("")) {
                                    team2Run.setText("");

                                } else {
                                    team2Run.setText(awayRuns1 + "/" + awayWickets1 + "(" + awayOvers1 + ")");

                                }


                            }

                        } else {
                            int duration = Toast.LENGTH_SHORT;
                            Toast.makeText(CricketMatchDetailsActivity.this, "Check your internet connection and try again.", duration).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        requestOne.setShouldCache(false);
        requestQueue.add(requestOne);
    }

    /**
     * Bound in onCreate before any fetch is started. The response handlers write to these views
     * without null checks, so that order must be kept.
     */
    private ImageView team1Flag, team2Flag;
    private TextView matchName, description, team1, team2, team1Run, team2Run, cricket_detailsresult;

    /**
     * A response can arrive after the user has left the screen. The isFinishing check stops Glide
     * loads into a closing activity. The cricket_blank drawable is requested as the thumbnail, so
     * it shows until the flag loads.
     */
    public void loadTeamFlag(String flag, ImageView v) {
        if (!isFinishing()) {
            // flag image with the blank cricket drawable shown until it loads
            Glide.with(this).load(flag).thumbnail(Glide.with(CricketMatchDetailsActivity.this).load(R.drawable.cricket_blank)).into(v);
        }
    }

    /**
     * Matches the action-bar back button, so keep the two in step. When
     * BaseNavigationActivity.isResumed is false, HomeActivity is started before this screen
     * closes. Otherwise the CRICKET_TABLE preference is emptied before closing.
     */
    @Override
    public void onBackPressed() {

        if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(CricketMatchDetailsActivity.this, HomeActivity.class));
            finish();
        } else {
            AppUtils.savePrefSafely(AppUtils.CRICKET_TABLE, "", getApplicationContext());
            finish();
            super.onBackPressed();
        }


    }

    /**
     * The order here matters. The request queue and header views are set up before fetchMatchInfo
     * runs, and the pager and timer are set up last. On first launch onResume then calls a refresh
     * directly, and the timer fires again after one second.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricket_match_details);

        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the action bar adopts it through setCustomView.
        @SuppressLint("InflateParams") View newTitleView = inflater.inflate(R.layout.actionbar_activity_custom_view, null);

        TextView heading = (TextView) newTitleView.findViewById(R.id.tvTitleBar);

        ImageButton back_btn = (ImageButton) newTitleView.findViewById(R.id.back_btn);
        // Same branching as onBackPressed, except that finish() runs in both cases here.
        back_btn.setOnClickListener(view -> {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(CricketMatchDetailsActivity.this, HomeActivity.class));
            } else {
                AppUtils.savePrefSafely(AppUtils.CRICKET_TABLE, "", getApplicationContext());
            }
            finish();
        });
        // Created before fetchMatchInfo and the timer, both of which add requests to it.
        requestQueue = Volley.newRequestQueue(this);
        heading.setText("Match Details");

        // show only the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(newTitleView);

        team1Layout = (RelativeLayout) findViewById(R.id.team1Rl);
        team2Layout = (RelativeLayout) findViewById(R.id.team2Rl);
        // A tap does nothing unless the launching Intent carried team_1_id. The profile screen
        // gets its name, flag and id from the Intent extras, not from the fetched match JSON.
        team1Layout.setOnClickListener((view) -> {
            if (getIntent().hasExtra("team_1_id")) {
                Intent intent1 = new Intent(CricketMatchDetailsActivity.this, CricketTeamProfileActivity.class);
                intent1.putExtra("team", getIntent().getStringExtra("team1"));
                intent1.putExtra("flag", getIntent().getStringExtra("flag1"));
                intent1.putExtra("team_id", getIntent().getStringExtra("team_1_id"));
                startActivity(intent1);
            }
        });
        // Same as the home-team tap, using the team_2 extras.
        team2Layout.setOnClickListener((view) -> {
            if (getIntent().hasExtra("team_2_id")) {
                Intent intent2 = new Intent(CricketMatchDetailsActivity.this, CricketTeamProfileActivity.class);
                intent2.putExtra("team", getIntent().getStringExtra("team2"));
                intent2.putExtra("flag", getIntent().getStringExtra("flag2"));
                intent2.putExtra("team_id", getIntent().getStringExtra("team_2_id"));
                startActivity(intent2);
            }
        });

        team1Flag = (ImageView) findViewById(R.id.cricket_detailsTeam1ImageView);
        team2Flag = (ImageView) findViewById(R.id.cricket_detailsTeam2ImageView);

        matchName = (TextView) findViewById(R.id.cricket_detailsmatchName);
        description = (TextView) findViewById(R.id.cricket_detailsdescription);
        team1 = (TextView) findViewById(R.id.cricket_detailsTeam1Name);
        team2 = (TextView) findViewById(R.id.cricket_detailsTeam2Name);
        team1Run = (TextView) findViewById(R.id.cricket_detailsTeam1Run);
        team2Run = (TextView) findViewById(R.id.cricket_detailsTeam2Run);
        cricket_detailsresult = (TextView) findViewById(R.id.cricket_detailsresult);
        adsImage = (ImageView) findViewById(R.id.cricketMatchDetailsAds);

        // Shared store for the game id, read by both fetch methods.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Two launch modes: a game id triggers network loading, and anything else fills the header
        // from extras.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppUtils.GAME_ID)) {
                // The game id must be in preferences before fetchMatchInfo reads it. apply()
                // updates the in-memory values at once, so the read that follows sees the new id.
                // The two tab keys are reset to empty at the same time.
                prefs.edit().putString(AppUtils.GAME_ID, getIntent().getExtras().getString(AppUtils.GAME_ID)).apply();
                prefs.edit().putString(AppUtils.CRICKET_MATCHES_DETAILS_TAB, "").apply();
                prefs.edit().putString(AppUtils.CRICKET_MATCHES_TAB, "").apply();
                fetchMatchInfo();
                loadAdvertisement();
            } else {

                // In this mode the header comes from extras. The timer still calls fetchScoreCard,
                // which uses whatever GAME_ID is already in preferences from an earlier launch, if
                // any.
                matchName.setText(getIntent().getStringExtra("comp_name"));
                description.setText(getIntent().getStringExtra("description"));
                team1.setText(getIntent().getStringExtra("team1"));
                team2.setText(getIntent().getStringExtra("team2"));
                team1Run.setText(getIntent().getStringExtra("team1score"));
                team2Run.setText(getIntent().getStringExtra("team2score"));
                cricket_detailsresult.setText(getIntent().getStringExtra("result"));

                // The flag extras are file names that are joined to TEAM_FLAG_URL, as in the
                // fetched-JSON path.
                loadTeamFlag(ApiUrls.TEAM_FLAG_URL + getIntent().getStringExtra("flag1"), team1Flag);
                loadTeamFlag(ApiUrls.TEAM_FLAG_URL + getIntent().getStringExtra("flag2"), team2Flag);
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.cricketLiveDetailsTabs);

        viewPager = (ViewPager) findViewById(R.id.cricketLiveDetailsViewpager);
        // Gets this activity as its Context so it can read the CRICKET_TABLE preference on each
        // call.
        CricketMatchDetailsActivity.CricketPagerAdapter cricketPagerAdapter = new CricketMatchDetailsActivity.CricketPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(cricketPagerAdapter);
        // Keeps the pager out of the parent's view-state save and restore.
        viewPager.setSaveFromParentEnabled(false);
        // Posted so the tabs are linked to the pager after the current layout pass, once the
        // adapter is in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        new ScoreRefreshTask().cancel();
        timer = new Timer();
        // The first tick is after one second and later ticks are every 50 seconds. Each tick posts
        // a fetchScoreCard and a live-summary reload to the main thread.
        timer.scheduleAtFixedRate(new ScoreRefreshTask(), 1000, 50000);
    }

    @Override
    public void onDestroy() {

        // Normally already null, because onPause runs before onDestroy and clears the timer. This
        // check covers the case where it is still set.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The refresh item triggers the same pair of calls as a timer tick, right away and on the
        // main thread.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                Toast.makeText(this, "refreshing...", Toast.LENGTH_SHORT).show();
                fetchScoreCard();
                CricketLiveSummaryFragment.loadLiveSummary();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        new ScoreRefreshTask().cancel();
        // Cancelled and set to null so no refresh runs while the screen is hidden, and so onResume
        // knows to build a fresh Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt with a 50-second first delay, because the direct run below already refreshes
        // right away. Right after onCreate the timer still exists, so it is not rebuilt and only
        // the direct run happens.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new ScoreRefreshTask(), 50000, 50000);
        }
        // Called directly on the main thread. runOnUiThread then runs the action right away
        // instead of posting it, so the refresh starts before onResume returns.
        new ScoreRefreshTask().run();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Positions map to fragments and titles by index, so getItem() and getPageTitle() must list
     * the same order: Live, Score Card, Info, Commentary.
     */
    static class CricketPagerAdapter extends FragmentPagerAdapter {

        /**
         * Used only to read the CRICKET_TABLE preference; it holds the hosting activity.
         */
        Context context;

        public CricketPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Returns TAB_COUNT, which is 4, whatever the CRICKET_TABLE preference holds.
         */
        @Override
        public int getCount() {
            if (!(AppUtils.getPref(AppUtils.CRICKET_TABLE, context).equals(""))) {
                return TAB_COUNT;
            }
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (!(AppUtils.getPref(AppUtils.CRICKET_TABLE, context).equals(""))) {
                switch (position) {

                    case 0:
                        return "Live";
                    case 1:
                        return "Score Card";
                    case 2:
                        return "Info";
                    case 3:
                        return "Commentary";

                    case 4:
                        return "Table";

                }
            } else {
                switch (position) {

                    case 0:
                        return "Live";
                    case 1:
                        return "Score Card";
                    case 2:
                        return "Info";
                    case 3:
                        return "Commentary";
                }

            }
            return null;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            if (!(AppUtils.getPref(AppUtils.CRICKET_TABLE, context).equals(""))) {

                switch (position) {

                    case 0:
                        CricketLiveSummaryFragment tab1 = new CricketLiveSummaryFragment();
                        return tab1;


                    case 1:
                        CricketScorecardFragment tab2 = new CricketScorecardFragment();
                        return tab2;


                    case 2:
                        CricketInfoFragment tab4 = new CricketInfoFragment();
                        return tab4;
                    case 3:
                        CricketCommentaryFragment tab3 = new CricketCommentaryFragment();
                        return tab3;

                }
            } else {
                switch (position) {

                    case 0:
                        CricketLiveSummaryFragment tab1 = new CricketLiveSummaryFragment();
                        return tab1;


                    case 1:
                        CricketScorecardFragment tab2 = new CricketScorecardFragment();
                        return tab2;


                    case 2:
                        CricketInfoFragment tab4 = new CricketInfoFragment();
                        return tab4;
                    case 3:
                        CricketCommentaryFragment tab3 = new CricketCommentaryFragment();
                        return tab3;
                }
            }
            return null;

        }
    }
}
