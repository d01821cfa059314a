/*
 * Shows a list of recent cricket matches with an advertisement banner above it. onCreateView binds
 * the views and then starts two independent loads. loadRecentMatches POSTs the stored access token
 * through Volley and caches the raw reply in preferences. It parses each match into a MatchData
 * for CricketRecentAdapter, and a tap on a row opens CricketMatchDetailsActivity with that match's
 * values. loadAdvertisement reads ad JSON already saved in preferences and shows one randomly
 * chosen ad that opens TicketActivity when tapped. The activity field is set in onAttach and
 * cleared in onDetach, and the network callback checks it to stop work once the fragment is
 * detached.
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
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.CricketRecentAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.MatchData;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketRecentFragment extends Fragment
{
    /**
     * Held from onAttach to onDetach; the response callback treats null here as "fragment
     * detached" and drops the reply.
     */
    private Activity activity;
    private View rootView;
    /**
     * Default shared preferences, assigned in onCreateView before any request is sent, because the
     * row click listener writes the selected match's keys here.
     */
    private SharedPreferences
            preferences;
    private GifImageView
            progressView;
    private ExpandableHeightListView
            matchList;
    /**
     * Rebuilt as a new vector on every call to loadRecentMatches, so a reload never appends to an
     * earlier result; the same instance is handed to the adapter.
     */
    private Vector
            matches;
    /**
     * Scratch values for the match being parsed, shared across loop iterations. Each one is reset
     * to "" at the start of every iteration, so a match without a second innings gets empty
     * strings rather than the previous match's numbers.
     */
    private String
            gameTypeName,
            gameId,
            compName,
            result,
            description,
            team1Name,
            team2Name,
            team1Id,
            team2Id,
            team1Flag,
            team2Flag,
            team1FirstInningsRuns,
            team2FirstInningsRuns,
            team1SecondInningsRuns,
            team2SecondInningsRuns,
            team1FirstInningsWickets,
            team2FirstInningsWickets,
            team1SecondInningsWickets,
            team2SecondInningsWickets,
            team1FirstInningsOvers,
            team2FirstInningsOvers,
            team1SecondInningsOvers,
            team2SecondInningsOvers;
    private ImageView
            adImage;

    /**
     * Works only from the ads JSON cached under ADS_KEY and makes no network call. If that
     * preference is empty, the method does nothing and adImage keeps its layout visibility.
     */
    private void loadAdvertisement() {
        Vector<StringTriple> ads = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            JSONObject adsResponse;
            try {
                adsResponse = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                // isNull is true both when "success" is absent and when it is JSON null, so either
                // case skips the ad entirely.
                if (!adsResponse.isNull("success")) {
                    JSONObject adsJSONObject = adsResponse.getJSONObject("all_adv_events");
                    // Subscribed users never see this slot; the banner is hidden before the ad
                    // array is even read.
                    if (AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        adImage.setVisibility(View.GONE);
                    } else {
                        JSONArray cricketScoreCardAds = adsJSONObject.getJSONArray("score-page-slot-1");
                        // The non-empty check guarantees ads.size() is at least 1 below, which
                        // Random.nextInt requires. An empty slot hides the banner instead.
                        if (0 != cricketScoreCardAds.length()) {
                            for (int i = 0; i < cricketScoreCardAds.length(); i++) {
                                JSONObject adObject = cricketScoreCardAds.getJSONObject(i);
                                // Each entry maps title, image and callback URL into the first,
                                // second and third parts of the triple. A missing key throws
                                // JSONException, which abandons the whole ad setup.
                                ads.add(new StringTriple(adObject.getString("advertisement_title"), adObject.getString("advertisement_image"), adObject.getString("callbackAPI")));
                            }
                            // One ad is picked uniformly at random on each view creation. For
                            // example, with three entries nextInt(3) returns 0, 1 or 2.
                            StringTriple singleAd = ads.elementAt(new Random().nextInt(ads.size()));
                            AppUtils.loadImage(singleAd.getSecond(), adImage, getActivity());
                            // The analytics event is logged on every tap, even when the ad has no
                            // callback URL and nothing opens.
                            adImage.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_PAGE_SLOT_1, getActivity());
                                if (!singleAd.getThird().isEmpty()) {
                                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                                    intent.putExtra("title", "");
                                    // The callback URL is extended with channel and the encoded
                                    // MSISDN preference as query parameters. This assumes the
                                    // stored URL has no query string of its own, since "?" is
                                    // always appended.
                                    intent.putExtra("slider_url_android", singleAd.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adImage.setVisibility(View.GONE);
                        }
                    }

                }
            } catch (JSONException e) {
                // A malformed ads JSON only logs the stack trace; the banner is left as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The Context parameter is not used; the host activity is taken from getActivity(), which
        // is attached by the time super.onAttach returns.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views must be looked up before the two loads run, because loadRecentMatches uses
        // progressView and matchList and loadAdvertisement uses adImage.
        rootView = inflater.inflate(R.layout.fragment_cricket_recent, container, false);
        adImage = rootView.findViewById(R.id.cricketRecentAds);
        matchList = rootView.findViewById(R.id.cricket_recent_list);
        progressView = rootView.findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressView, getActivity());
        // Assigned before loadRecentMatches so the click listener installed in its callback never
        // sees a null preferences field.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Starts an asynchronous request; the list stays empty and the progress animation runs
        // until the Volley callback arrives.
        loadRecentMatches();
        loadAdvertisement();
        AppUtils.logFirebaseEvent("Cricket_Recent", getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets a late network reply be recognised and ignored by the
        // success callback.
        activity = null;
    }

    // Load recent matches
    public void loadRecentMatches() {
        // Shown at the start of every load and hidden in both the success and error callbacks.
        progressView.setVisibility(View.VISIBLE);
        matches = new Vector<>();
        RequestQueue requestQueue = AppUtils.getRequestQueue(activity);
        JSONObject paramJSON = new JSONObject();
        try {
            // The access token is the only body parameter; if no token is stored it is sent as
            // whatever getPref returns for a missing key.
            paramJSON.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("GetRecentCricket", ApiUrls.CRICKET_RECENT_MATCHES_URL);
        // The JSON body is sent with POST and the reply is parsed as a JSONObject. Both callbacks
        // run on the main thread, so they can touch views directly.
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.CRICKET_RECENT_MATCHES_URL,
                paramJSON,
                response -> {
                    Log.e("GetRecentCricket", response.toString());
                    // After onDetach the reply is discarded before anything is saved or drawn. The
                    // progress view is also left untouched in this case.
                    if (activity == null) {
                        return;
                    }
                    // The raw reply is stored under CRICKET_RECENT_MATCH before it is checked, so
                    // even a reply without "success" overwrites the previous cached copy.
                    AppUtils.savePrefSafely(AppUtils.CRICKET_RECENT_MATCH, response.toString(), activity);
                    JSONObject jsonObject;
                    try {
                        progressView.setVisibility(View.GONE);
                        jsonObject = new JSONObject(String.valueOf(response));
                        // A missing or null "success" is treated as a failed fetch. The user gets
                        // a toast, and the list keeps any earlier adapter.
                        if (jsonObject.isNull("success")) {
                            Toast.makeText(activity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONArray recentMatches = jsonObject.getJSONArray("cric_recent_match_list");
                        JSONObject matchesObject;
                        // Any missing key in a match or innings object throws JSONException and
                        // jumps to the catch. No adapter is set then, so matches already parsed in
                        // this reply are not shown.
                        for (int i = 0; i < recentMatches.length(); i++) {
                            gameTypeName = "";
                            gameId = "";
                            compName = "";
                            description = "";
                            result = "";
                            team1Name = "";
                            team2Name = "";
                            team1Id = "";
                            team2Id = "";
                            team1Flag = "";
                            team2Flag = "";
                            team1FirstInningsRuns = "";
                            team2FirstInningsRuns = "";
                            team1FirstInningsWickets = "";
                            team2FirstInningsWickets = "";
                            team1FirstInningsOvers = "";
                            team2FirstInningsOvers = "";
                            team1SecondInningsRuns = "";
                            team2SecondInningsRuns = "";
                            team1SecondInningsWickets = "";
                            team2SecondInningsWickets = "";
                            team1SecondInningsOvers = "";
                            team2SecondInningsOvers = "";
                            matchesObject = recentMatches.getJSONObject(i);
                            gameTypeName = matchesObject.getString("game_type_name");
                            gameId = matchesObject.getString("game_id");
                            compName = matchesObject.getString("comp_name");
                            // Description stays "" when the server sends an empty string or a JSON
                            // null, which getString returns as the text "null".
                            if (!matchesObject.getString("description").isEmpty() && !matchesObject.getString("description").equals("null")) {
                                description = matchesObject.getString("description");
                            }
                            result = matchesObject.getString("result");
                            JSONObject team1Object = matchesObject.getJSONObject("home_team");
                            team1Id = team1Object.getString("team_id");
                            team1Name = team1Object.getString("team_name");
                            team1Flag = team1Object.getString("team_flag");
                            JSONObject team2Object = matchesObject.getJSONObject("away_team");
                            team2Id = team2Object.getString("team_id");
                            team2Name = team2Object.getString("team_name");
                            team2Flag = team2Object.getString("team_flag");
                            JSONArray team1Innings = team1Object.getJSONArray("innings");
                            JSONArray team2Innings = team2Object.getJSONArray("innings");
                            // Only the first two innings entries are read (j == 0 and j == 1); any
                            // further entries are ignored. An empty array leaves all six innings
                            // values as "".
                            if (team1Innings.length() > 0) {
                                for (int j = 0; j < team1Innings.length(); j++) {
                                    JSONObject inningsObject = team1Innings.getJSONObject(j);
                                    if (j == 0) {
                                        // Any value whose text contains "null" becomes "0". For
                                        // example, runs "245", wickets "10" and overs "50" are
                                        // kept as they are, while a JSON null for overs is stored
                                        // as "0".
                                        if (inningsObject.getString("innings_total_runs").contains("null")) {
                                            team1FirstInningsRuns = "0";
                                        } else {
                                            team1FirstInningsRuns = inningsObject.getString("innings_total_runs");
                                        }
                                        if (inningsObject.getString("innings_total_wickets").contains("null")) {
                                            team1FirstInningsWickets = "0";
                                        } else {
                                            team1FirstInningsWickets = inningsObject.getString("innings_total_wickets");
                                        }
                                        if (inningsObject.getString("innings_total_overs").contains("null")) {
                                            team1FirstInningsOvers = "0";
                                        } else {
                                            team1FirstInningsOvers = inningsObject.getString("innings_total_overs");
                                        }
                                    } else if (j == 1) {
                                        if (inningsObject.getString("innings_total_runs").contains("null")) {
                                            team1SecondInningsRuns = "0";
                                        } else {
                                            team1SecondInningsRuns = inningsObject.getString("innings_total_runs");
                                        }
                                        if (inningsObject.getString("innings_total_wickets").contains("null")) {
                                            team1SecondInningsWickets = "0";
                                        } else {
                                            team1SecondInningsWickets = inningsObject.getString("innings_total_wickets");
                                        }
                                        if (inningsObject.getString("innings_total_overs").contains("null")) {
                                            team1SecondInningsOvers = "0";
                                        } else {
                                            team1SecondInningsOvers = inningsObject.getString("innings_total_overs");
                                        }
                                    }
                                }
                            }
                            // Same mapping as for the home team, applied to the away team's
                            // innings into the team2 fields.
                            if (team2Innings.length() > 0) {
                                for (int j = 0; j < team2Innings.length(); j++) {
                                    JSONObject inningsObject = team2Innings.getJSONObject(j);
                                    if (j == 0) {
                                        if (inningsObject.getString("innings_total_runs").contains("null")) {
                                            team2FirstInningsRuns = "0";
                                        } else {
                                            team2FirstInningsRuns = inningsObject.getString("innings_total_runs");
                                        }
                                        if (inningsObject.getString("innings_total_wickets").contains("null")) {
                                            team2FirstInningsWickets = "0";
                                        } else {
                                            team2FirstInningsWickets = inningsObject.getString("innings_total_wickets");
                                        }
                                        if (inningsObject.getString("innings_total_overs").contains("null")) {
                                            team2FirstInningsOvers = "0";
                                        } else {
                                            team2FirstInningsOvers = inningsObject.getString("innings_total_overs");
                                        }
                                    } else if (j == 1) {
                                        if (inningsObject.getString("innings_total_runs").contains("null")) {
                                            team2SecondInningsRuns = "0";
                                        } else {
                                            team2SecondInningsRuns = inningsObject.getString("innings_total_runs");
                                        }
                                        if (inningsObject.getString("innings_total_wickets").contains("null")) {
                                            team2SecondInningsWickets = "0";
                                        } else {
                                            team2SecondInningsWickets = inningsObject.getString("innings_total_wickets");
                                        }
                                        if (inningsObject.getString("innings_total_overs").contains("null")) {
                                            team2SecondInningsOvers = "0";
                                        } else {
                                            team2SecondInningsOvers = inningsObject.getString("innings_total_overs");
                                        }
                                    }
                                }
                            }
                            // The argument order here must match MatchData's constructor. The
                            // click listener reads these values back through getters whose names
                            // differ from the field names used here.
                            matches.add(new MatchData(gameId, gameTypeName, compName, description, result, team1Name, team2Name,
                                    team1Id, team2Id, team1Flag, team2Flag, team1FirstInningsRuns, team2FirstInningsRuns,
                                    team1FirstInningsWickets, team2FirstInningsWickets, team1FirstInningsOvers, team2FirstInningsOvers,
                                    team1SecondInningsRuns, team2SecondInningsRuns, team1SecondInningsWickets, team2SecondInningsWickets,
                                    team1SecondInningsOvers, team2SecondInningsOvers));
                        }
                        // A new adapter is attached on each load, replacing the previous list
                        // contents in one step.
                        matchList.setAdapter(new CricketRecentAdapter(activity, matches));
                        matchList.deferNotifyDataSetChanged();

                        // The listener is re-installed on every successful load. It reads the
                        // tapped row's MatchData from the adapter, so it always acts on the
                        // current list.
                        matchList.setOnItemClickListener((parent, v, position, id) -> {
                            MatchData matchData = (MatchData) parent.getItemAtPosition(position);

                            // Fills a Bundle with the same keys that are also put on the Intent
                            // below.
                            Bundle arg = new Bundle();
                            arg.putString("game_id", matchData.getAwayScore());
                            arg.putString("game_type_name", matchData.getMatchDate());
                            arg.putString("comp_name", matchData.getAwayTeam());
                            arg.putString("description", matchData.getHomeScore());
                            arg.putString("result", matchData.getFormat());
                            arg.putString("flag1", matchData.getLocation());
                            arg.putString("flag2", matchData.getCity());
                            arg.putString("team1", matchData.getComment());
                            arg.putString("team2", matchData.getSummary());
                            String team1Score = "";
                            // For "Test" matches the home score can show two innings. For example,
                            // getToss "245", getSeries "10", getVenue "50" gives "245/10(50)". If
                            // getRound is also non-empty, the text becomes "toss/series &
                            // round/referee(score1)". An empty getToss yields "".
                            if (matchData.getMatchDate().equals("Test")) {
                                if (matchData.getRound().equals("")) {
                                    if (matchData.getToss().equals("")) {
                                        team1Score = "";
                                    } else {
                                        team1Score = matchData.getToss() + "/" + matchData.getSeries() + "(" + matchData.getVenue() + ")";
                                    }
                                } else {
                                    team1Score = matchData.getToss() + "/" + matchData.getSeries() + " & " + matchData.getRound() + "/" + matchData.getReferee() + "(" + matchData.getScore1() + ")";
                                }
                            } else {
                                if (matchData.getToss().equals("")) {
                                    team1Score = "";
                                } else {
                                    team1Score = matchData.getToss() + "/" + matchData.getSeries() + "(" + matchData.getVenue() + ")";
                                }
                            }
                            String team2Score = "";
                            // The away score mirrors the home one, but here the two-innings form
                            // is chosen by a non-empty getGroup. It falls back to the
                            // single-innings form when getSeriesId is non-empty, and to ""
                            // otherwise.
                            if (matchData.getMatchDate().equals("Test")) {
                                if (!matchData.getGroup().equals("")) {
                                    team2Score = matchData.getSeriesId() + "/" + matchData.getTime() + " & " + matchData.getGroup() + "/" + matchData.getGround() + "(" + matchData.getScore2() + ")";
                                } else if (!matchData.getSeriesId().equals("")) {
                                    team2Score = matchData.getSeriesId() + "/" + matchData.getTime() + "(" + matchData.getStatus() + ")";
                                }
                            } else {
                                if (!matchData.getSeriesId().equals("")) {
                                    team2Score = matchData.getSeriesId() + "/" + matchData.getTime() + "(" + matchData.getStatus() + ")";
                                }
                            }
                            arg.putString("team1score", team1Score);
                            arg.putString("team2score", team2Score);

                            // Competition and game id are stored for other screens to read. Each
                            // key is written with its own apply call, so the three writes are not
                            // grouped into one commit.
                            preferences.edit().putString("comp_name", matchData.getAwayTeam()).apply();
                            preferences.edit().putString("game_id", matchData.getAwayScore()).apply();
                            preferences.edit().putString(AppUtils.CRICKET_TABLE, matchData.getAwayTeam()).apply();
                            // The detail screen receives the two team ids, both formatted score
                            // strings and the match metadata, using the same keys as the Bundle.
                            Intent intent = new Intent(getActivity(), CricketMatchDetailsActivity.class);
                            intent.putExtra("team_1_id", matchData.getMatchId());
                            intent.putExtra("team_2_id", matchData.getHomeTeam());
                            intent.putExtra("team1score", team1Score);
                            intent.putExtra("team2score", team2Score);
                            intent.putExtra("game_id", matchData.getAwayScore());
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

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or parse failure only the progress animation is hidden; the list keeps
            // its earlier contents and no toast is shown.
            VolleyLog.e("Error: ", error.getMessage());
            progressView.setVisibility(View.GONE);
        });
        // Caching is turned off so every call asks the server for fresh results instead of reusing
        // Volley's stored reply.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }
}
