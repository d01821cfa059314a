/*
 * Shows the live cricket match list and a score-page advertisement. onCreateView binds the views,
 * then calls loadLiveMatches. That method posts the stored access token, turns each entry of
 * cric_live_match_list into a MatchData through the shared per-match string fields, and fills the
 * list. Tapping a row stores its game id in the default preferences and opens
 * CricketMatchDetailsActivity with both team score lines. loadAds works on its own from the ads
 * JSON cached in preferences, showing one random slot-1 ad to users not marked subscribed, while
 * the activity field set in onAttach and cleared in onDetach tells the network callback whether
 * the fragment is still attached.
 */
package net.solsatro.airtel.mysports.cricket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.LiveMatchAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.MatchData;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketLiveFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private Activity activity;
    /**
     * Replaced by a fresh Vector on each loadLiveMatches call and handed to a new adapter, so a
     * reload never appends to the rows of an earlier response.
     */
    private Vector matches;
    private TextView emptyText;
    private GifImageView progressBar;

    /**
     * Scratch fields for one match while the response is parsed. They belong to the fragment, not
     * to the loop, so the loop resets every one to "" before reading the next match. Without that
     * reset, a match whose innings array is empty or has one entry would carry the previous
     * match's scores into its MatchData.
     */
    private String gameTypeName, gameId, competitionName, description, result,
            homeTeamName, awayTeamName, homeTeamId, awayTeamId, homeFlag, awayFlag,
            homeFirstInningsRuns, awayFirstInningsRuns,
            homeFirstInningsWickets, awayFirstInningsWickets,
            homeFirstInningsOvers, awayFirstInningsOvers,
            homeSecondInningsRuns, awaySecondInningsRuns,
            homeSecondInningsWickets, awaySecondInningsWickets,
            homeSecondInningsOvers, awaySecondInningsOvers;

    private ImageView adsImage;
    private SharedPreferences preferences;

    /**
     * Does nothing when no ads JSON is cached, and leaves the image as it is when the cached JSON
     * has a null or missing success field. Subscribed users and an empty slot both hide the image.
     * A JSONException from the cached text is printed and ends the method wherever parsing
     * stopped.
     */
    private void loadAds(){
        Vector<StringTriple> adsSet = new Vector();

        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()){
            try {
                JSONObject adsJson = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!adsJson.isNull("success")) {
                    JSONObject adsSlots = adsJson.getJSONObject("all_adv_events");
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")){
                        JSONArray slot1JsonArray = adsSlots.getJSONArray("score-page-slot-1");
                        // This check also protects nextInt below, which throws on a bound of zero.
                        // Each array element adds exactly one triple, so adsSet.size() equals the
                        // array length when the loop finishes.
                        if (slot1JsonArray.length() != 0) {
                            for (int i=0; i<slot1JsonArray.length(); i++) {
                                JSONObject slot1Json = slot1JsonArray.getJSONObject(i);
                                String title = slot1Json.getString("advertisement_title");
                                String imageUrl = slot1Json.getString("advertisement_image");
                                String callback = slot1Json.getString("callbackAPI");

                                adsSet.add(new StringTriple(title, imageUrl, callback));
                            }

                            // Picks one ad uniformly; with three ads, nextInt(3) returns 0, 1 or
                            // 2, and that triple's second value is loaded as the image. The
                            // listener captures this same triple, so a tap opens the ad that is on
                            // screen.
                            Random random = new Random();
                            StringTriple ad = adsSet.elementAt(random.nextInt(adsSet.size()));
                            AppUtils.loadImage(ad.getSecond(), adsImage, getActivity());

                            // Every tap is logged, but only an ad with a non-empty callback opens
                            // TicketActivity. The page address is the callback followed by
                            // ?channel=app&msisdn= and the encoded MSISDN preference.
                            adsImage.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_PAGE_SLOT_1, getActivity());
                                if (!ad.getThird().isEmpty()){
                                    Intent slot1Intent = new Intent(getActivity(), TicketActivity.class);
                                    slot1Intent.putExtra("title", "");
                                    slot1Intent.putExtra("slider_url_android",ad.getThird() +
                                            "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(slot1Intent);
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // loadLiveMatches reads this field for the request queue, the access token, the adapter
        // and the toast. It must be set before onCreateView runs.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_live, container, false);
        adsImage = rootView.findViewById(R.id.cricketLiveAds);

        listView = rootView.findViewById(R.id.cricket_live_list);
        emptyText = rootView.findViewById(R.id.empty_text);
        progressBar = rootView.findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressBar, getActivity());

        // Default preferences are where the row click below stores the selected game id.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Both loads start only after every view has been found, because the request callbacks and
        // loadAds write to listView, progressBar, emptyText and adsImage.
        loadLiveMatches();
        loadAds();
        AppUtils.logFirebaseEvent("Cricket_Score", getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a response arriving after detachment returns at the null check in the
        // callback instead of touching views or showing a toast.
        activity = null;
    }

    /**
     * Needs onCreateView to have bound the views and onAttach to have set activity. It shows the
     * loading GIF, replaces matches and posts the access token. The GIF is hidden in the error
     * callback and at the start of parsing, but not when the callback returns early because
     * activity is null.
     */
    public void loadLiveMatches() {
        progressBar.setVisibility(View.VISIBLE);
        matches = new Vector<>();
        RequestQueue queue = Volley.newRequestQueue(activity);
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("LiveCricketMatch API:", ApiUrls.CRICKET_LIVE_MATCHES);
        Request<JSONObject> matchRequest = new JsonObjectRequest
                (Request.Method.POST, ApiUrls.CRICKET_LIVE_MATCHES, params, response -> {
                    // Volley delivers the reply later on the main thread, so the fragment may have
                    // been detached by then.
                    if (activity == null) {
                        return;
                    }
                    Log.e("RecentCricketMatches: ", response.toString());
                    try {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // A success field that is present and non-null is taken as a usable list;
                        // otherwise the user is told to check the connection. A JSONException on
                        // any match abandons the whole list, because the adapter is only set after
                        // the loop.
                        if (!jsonObject.isNull("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("cric_live_match_list");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                gameTypeName = "";
                                gameId = "";
                                competitionName = "";
                                description = "";
                                result = "";
                                homeTeamName = "";
                                awayTeamName = "";
                                homeTeamId = "";
                                awayTeamId = "";
                                homeFirstInningsRuns = "";
                                awayFirstInningsRuns = "";
                                homeFlag = "";
                                awayFlag = "";
                                homeFirstInningsWickets = "";
                                awayFirstInningsWickets = "";
                                homeFirstInningsOvers = "";
                                awayFirstInningsOvers = "";
                                homeSecondInningsRuns = "";
                                awaySecondInningsRuns = "";
                                homeSecondInningsWickets = "";
                                awaySecondInningsWickets = "";
                                homeSecondInningsOvers = "";
                                awaySecondInningsOvers = "";

                                JSONObject matchJson = jsonArray.getJSONObject(i);
                                gameTypeName = matchJson.getString("game_type_name");
                                gameId = matchJson.getString("game_id");
                                competitionName = matchJson.getString("comp_name");
                                // getString returns the text "null" for a JSON null, so both an
                                // empty and a null description become "".
                                if (!matchJson.getString("description").isEmpty() && !matchJson.getString("description").equals("null")) {
                                    description = matchJson.getString("description");
                                } else {
                                    description = "";
                                }
                                result = matchJson.getString("result");

                                JSONObject homeJsonObject = matchJson.getJSONObject("home_team");
                                homeTeamId = homeJsonObject.getString("team_id");
                                homeTeamName = homeJsonObject.getString("team_name");
                                homeFlag = homeJsonObject.getString("team_flag");

                                JSONObject awayJsonObject = matchJson.getJSONObject("away_team");
                                awayTeamId = awayJsonObject.getString("team_id");
                                awayTeamName = awayJsonObject.getString("team_name");
                                awayFlag = awayJsonObject.getString("team_flag");

                                // Only the first two innings entries (index 0 and 1) are read;
                                // further entries are ignored, and missing ones keep the "" from
                                // the reset. A null runs, wickets or overs value reads as "null"
                                // and is stored as "0"; an innings with runs null, wickets 3 and
                                // overs 12.4 yields "0", "3" and "12.4".
                                JSONArray homeJsonArray = homeJsonObject.getJSONArray("innings");
                                JSONArray awayJsonArray = awayJsonObject.getJSONArray("innings");
                                if (homeJsonArray.length() > 0) {
                                    for (int j = 0; j < homeJsonArray.length(); j++) {
                                        JSONObject inningsJsonObject = homeJsonArray.getJSONObject(j);
                                        if (j == 0) {
                                            if (inningsJsonObject.getString("innings_total_runs").contains("null")) {
                                                homeFirstInningsRuns = "0";
                                            } else {
                                                homeFirstInningsRuns = inningsJsonObject.getString("innings_total_runs");
                                            }

                                            if (inningsJsonObject.getString("innings_total_wickets").contains("null")) {
                                                homeFirstInningsWickets = "0";
                                            } else {
                                                homeFirstInningsWickets = inningsJsonObject.getString("innings_total_wickets");
                                            }

                                            if (inningsJsonObject.getString("innings_total_overs").contains("null")) {
                                                homeFirstInningsOvers = "0";
                                            } else {
                                                homeFirstInningsOvers = inningsJsonObject.getString("innings_total_overs");
                                            }
                                        } else if (j == 1) {
                                            if (inningsJsonObject.getString("innings_total_runs").contains("null")) {
                                                homeSecondInningsRuns = "0";
                                            } else {
                                                homeSecondInningsRuns = inningsJsonObject.getString("innings_total_runs");
                                            }

                                            if (inningsJsonObject.getString("innings_total_wickets").contains("null")) {
                                                homeSecondInningsWickets = "0";
                                            } else {
                                                homeSecondInningsWickets = inningsJsonObject.getString("innings_total_wickets");
                                            }

                                            if (inningsJsonObject.getString("innings_total_overs").contains("null")) {
                                                homeSecondInningsOvers = "0";
                                            } else {
                                                homeSecondInningsOvers = inningsJsonObject.getString("innings_total_overs");
                                            }
                                        }
                                    }
                                }
                                // Same two-innings rule as for the home team, filling the away
                                // fields.
                                if (awayJsonArray.length() > 0) {
                                    for (int j = 0; j < awayJsonArray.length(); j++) {
                                        JSONObject inningsJsonObject = awayJsonArray.getJSONObject(j);
                                        if (j == 0) {
                                            if (inningsJsonObject.getString("innings_total_runs").contains("null")) {
                                                awayFirstInningsRuns = "0";
                                            } else {
                                                awayFirstInningsRuns = inningsJsonObject.getString("innings_total_runs");
                                            }

                                            if (inningsJsonObject.getString("innings_total_wickets").contains("null")) {
                                                awayFirstInningsWickets = "0";
                                            } else {
                                                awayFirstInningsWickets = inningsJsonObject.getString("innings_total_wickets");
                                            }

                                            if (inningsJsonObject.getString("innings_total_overs").contains("null")) {
                                                awayFirstInningsOvers = "0";
                                            } else {
                                                awayFirstInningsOvers = inningsJsonObject.getString("innings_total_overs");
                                            }
                                        } else if (j == 1) {
                                            if (inningsJsonObject.getString("innings_total_runs").contains("null")) {
                                                awaySecondInningsRuns = "0";
                                            } else {
                                                awaySecondInningsRuns = inningsJsonObject.getString("innings_total_runs");
                                            }

                                            if (inningsJsonObject.getString("innings_total_wickets").contains("null")) {
                                                awaySecondInningsWickets = "0";
                                            } else {
                                                awaySecondInningsWickets = inningsJsonObject.getString("innings_total_wickets");
                                            }

                                            if (inningsJsonObject.getString("innings_total_overs").contains("null")) {
                                                awaySecondInningsOvers = "0";
                                            } else {
                                                awaySecondInningsOvers = inningsJsonObject.getString("innings_total_overs");
                                            }
                                        }
                                    }
                                }

                                // The argument order must stay in step with MatchData's
                                // constructor, because the click handler below reads these values
                                // back through MatchData's getters.
                                matches.add(new MatchData(gameId, gameTypeName, competitionName,
                                        description, result, homeTeamName, awayTeamName, homeTeamId,
                                        awayTeamId, homeFlag, awayFlag, homeFirstInningsRuns,
                                        awayFirstInningsRuns, homeFirstInningsWickets,
                                        awayFirstInningsWickets, homeFirstInningsOvers,
                                        awayFirstInningsOvers, homeSecondInningsRuns,
                                        awaySecondInningsRuns, homeSecondInningsWickets,
                                        awaySecondInningsWickets, homeSecondInningsOvers,
                                        awaySecondInningsOvers));
                            }
                            // The adapter is replaced on each load rather than updated. The empty
                            // view shows emptyText when the response holds no live matches.
                            listView.setAdapter(new LiveMatchAdapter(activity, matches));
                            listView.deferNotifyDataSetChanged();
                            listView.setEmptyView(emptyText);

                            listView.setOnItemClickListener((parent, view, position, id) -> {

                                // The bundle keys name live-list fields, while the getters keep
                                // MatchData's own names. The same getters feed the intent extras
                                // below, so any change to this pairing must be made in both
                                // places.
                                MatchData matchData = (MatchData) parent.getItemAtPosition(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("game_id", matchData.getAwayScore());
                                bundle.putString("game_type_name", matchData.getMatchDate());
                                bundle.putString("comp_name", matchData.getAwayTeam());
                                bundle.putString("description", matchData.getHomeScore());
                                bundle.putString("result", matchData.getFormat());
                                bundle.putString("flag1", matchData.getLocation());
                                bundle.putString("flag2", matchData.getCity());
                                bundle.putString("team1", matchData.getComment());
                                bundle.putString("team2", matchData.getSummary());
                                String team1_details = "";
                                String team2_details = "";
                                // Score lines are "runs/wickets(overs)"; Test matches may add a second innings
                                if (matchData.getMatchDate().equals("Test")) {
                                    if (matchData.getRound().equals("")) {
                                        if (matchData.getToss().equals("")) {
                                            team1_details = "";
                                        } else {
                                            team1_details = matchData.getToss() + "/" + matchData.getSeries() + "(" + matchData.getVenue() + ")";
                                        }
                                    } else {
                                        team1_details = matchData.getToss() + "/" + matchData.getSeries() + " & " + matchData.getRound() + "/" + matchData.getReferee() + "(" + matchData.getScore1() + ")";
                                    }
                                    if (!matchData.getGroup().equals("")) {
                                        team2_details = matchData.getSeriesId() + "/" + matchData.getTime() + " & " + matchData.getGroup() + "/" + matchData.getGround() + "(" + matchData.getScore2() + ")";
                                    } else if (!matchData.getSeriesId().equals("")) {
                                        team2_details = matchData.getSeriesId() + "/" + matchData.getTime() + "(" + matchData.getStatus() + ")";
                                    }
                                } else {
                                    // Other match types show at most one innings per team; team 1
                                    // values 245, 6 and 50 become "245/6(50)". A blank getToss, or
                                    // one containing "null", leaves team1_details as "". Team 2's
                                    // line is built when getSeriesId is non-blank and getToss
                                    // passes the same null check.
                                    if ((!(matchData.getToss().trim().isEmpty())) && (!(matchData.getToss().trim().contains("null")))) {
                                        team1_details = matchData.getToss() + "/" + matchData.getSeries() + "(" + matchData.getVenue() + ")";
                                    }

                                    if ((!(matchData.getSeriesId().trim().isEmpty())) && (!(matchData.getToss().trim().contains("null")))) {
                                        team2_details = matchData.getSeriesId() + "/" + matchData.getTime() + "(" + matchData.getStatus() + ")";

                                    }
                                }
                                // Saved before the activity starts so that code reading
                                // AppUtils.GAME_ID, such as the summary and commentary URLs in
                                // CricketLiveSummaryFragment, loads this match.
                                preferences.edit().putString(AppUtils.GAME_ID, matchData.getAwayScore()).apply();
                                Intent intent = new Intent(getActivity(), CricketMatchDetailsActivity.class);
                                intent.putExtra("team_1_id", matchData.getMatchId());
                                intent.putExtra("team_2_id", matchData.getHomeTeam());
                                intent.putExtra("team1score", team1_details);
                                intent.putExtra("team2score", team2_details);
                                intent.putExtra("game_type_name", matchData.getMatchDate());
                                intent.putExtra("comp_name", matchData.getAwayTeam());
                                intent.putExtra("description", matchData.getHomeScore());
                                intent.putExtra("result", matchData.getFormat());
                                intent.putExtra("flag1", matchData.getLocation());
                                intent.putExtra("flag2", matchData.getCity());
                                intent.putExtra("team1", matchData.getComment());
                                intent.putExtra("team2", matchData.getSummary());
                                startActivity(intent);

                            });
                        } else {
                            // Reached when the response has no success field or its value is null.
                            Toast.makeText(activity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Network or server errors only hide the loading GIF and log the message; the
                    // list keeps its previous adapter and no message is shown.
                    progressBar.setVisibility(View.GONE);
                    VolleyLog.e("Error: ", error.getMessage());
                });
        // Caching is off, so each load asks the server for current scores instead of a stored
        // reply.
        matchRequest.setShouldCache(false);
        queue.add(matchRequest);
    }
}
