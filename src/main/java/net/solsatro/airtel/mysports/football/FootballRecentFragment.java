/*
 * Lists recently finished football matches. loadRecentMatches POSTs the access token, caches the
 * reply under FOOTBALL_RECENT_MATCH, and turns each entry of schedule_results.recent_matches into
 * a FootballMatch shown through FootballLiveAdapter. Tapping a row opens
 * FootballMatchDetailsActivity with that match's ids, names, date, flags and scores. A GIF
 * progress view shows from the start of the request until a reply or error arrives. The home and
 * away fields are scratch state, refilled for each match while the reply is parsed.
 */
package net.solsatro.airtel.mysports.football;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.FootballLiveAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootballRecentFragment extends Fragment {

    private View rootView;
    private ListView recentList;
    /**
     * Replaced with an empty vector at the start of every load.
     */
    private Vector matches;


    /**
     * Scratch values for the match being parsed. They are reset to "" at the top of each loop
     * pass, so a side missing from one match does not carry over from the one before.
     */
    private String homeTeamId;
    private String awayTeamId;
    private String homeTeamName;
    private String awayTeamName;
    private String homeScore;
    private String awayScore;
    private String homeFlag;
    private String awayFlag;

    private ImageView adsImage;
    private GifImageView progressImage;

    /**
     * Same rules as the news screen's banner, but it uses slot "score-page-slot-1" and logs a
     * Firebase event on each tap.
     */
    private void loadAd() {
        Vector<StringTriple> images = new Vector<StringTriple>();

        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject advdata = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (advdata.isNull("success")) {
                    return;
                }
                JSONObject allads = advdata.getJSONObject("all_adv_events");

                if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                    JSONArray links = allads.getJSONArray("score-page-slot-1");
                    if (links.length() == 0) {
                        adsImage.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < links.length(); i++) {
                            JSONObject obj = links.getJSONObject(i);
                            images.add(new StringTriple(obj.getString("advertisement_title"), obj.getString("advertisement_image"), obj.getString("callbackAPI")));
                        }

                        // Show one randomly chosen ad
                        Random rand = new Random();
                        final StringTriple m = images.elementAt(rand.nextInt(images.size()));

                        AppUtils.loadImage(m.getImage(), adsImage,getActivity());

                        adsImage.setOnClickListener((v) -> {
                            // The tap is logged before the callback check, so taps on an ad with
                            // no callback are counted too.
                            AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_PAGE_SLOT_1, getActivity());

                            if (!m.getCallbackApi().isEmpty()) {
                                Intent intent = new Intent(getActivity(), TicketActivity.class);
                                intent.putExtra("title", "");
                                intent.putExtra("slider_url_android", m.getCallbackApi() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    adsImage.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_football_recent, container, false);
        recentList = (ListView) rootView.findViewById(R.id.recent_list);
        adsImage = (ImageView) rootView.findViewById(R.id.footballRecentAds);

        progressImage = (GifImageView) rootView.findViewById(R.id.progress_football);
        // The progress GIF is loaded before the request starts, so it is ready when
        // loadRecentMatches makes it visible.
        AppUtils.loadGifFromAssets(progressImage, getActivity());

        loadRecentMatches();

        loadAd();

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        AppUtils.logFirebaseEvent("Football_Recent", getActivity());
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadRecentMatches() {
        progressImage.setVisibility(View.VISIBLE);
        matches = new Vector();
        // The request queue comes from AppUtils, not a new Volley queue.
        RequestQueue mRequestQueue = AppUtils.getRequestQueue(getActivity());
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("RecentFootball API:",ApiUrls.FOOTBALL_RECENT_URL);
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.FOOTBALL_RECENT_URL, obj,
                response -> {
                    Log.e("RecentFootball", response.toString());
                    // The activity check comes before caching here, so a reply that arrives after
                    // detach is neither stored nor drawn.
                    if (getActivity() == null) {
                        return;
                    }
                    AppUtils.savePrefSafely(AppUtils.FOOTBALL_RECENT_MATCH, response.toString(),getActivity());
                    try {
                        // Progress is hidden before parsing, so it also goes away on a parse
                        // failure or a null "success".
                        progressImage.setVisibility(View.GONE);
                        JSONObject obj1 = new JSONObject(String.valueOf(response));
                        if (!obj1.isNull("success")) {
                            JSONObject schedule_results = obj1.getJSONObject("schedule_results");

                            JSONArray recent_matches = schedule_results.getJSONArray("recent_matches");
                            for (int i = 0; i < recent_matches.length(); i++) {

                                homeTeamId = "";
                                awayTeamId = "";

                                homeTeamName = "";
                                awayTeamName = "";

                                homeScore = "";
                                awayScore = "";

                                homeFlag = "";
                                awayFlag = "";

                                JSONObject recent = recent_matches.getJSONObject(i);

                                JSONObject opta_match = recent.getJSONObject("opta_match");
                                JSONArray teams = opta_match.getJSONArray("teams");
                                // Only the first two entries are read; each is placed by its "side"
                                for(int j = 0; j < teams.length(); j++) {
                                    JSONObject teamsobj = teams.getJSONObject(j);

                                    // The first entry fills the home fields if its side is "Home";
                                    // any other side fills away.
                                    if(j == 0) {
                                        if(teamsobj.getString("side").equals("Home")) {
                                            homeTeamId = teamsobj.getString("opta_team_id");
                                            homeTeamName = teamsobj.getString("name");
                                            // getString returns "null" for a JSON null, so a match
                                            // with no score shows "0".
                                            if(teamsobj.getString("score").contains("null"))
                                                homeScore = "0";
                                            else
                                                homeScore = teamsobj.getString("score");
                                            homeFlag = teamsobj.getString("flag");

                                        } else {
                                            awayTeamId = teamsobj.getString("opta_team_id");
                                            awayTeamName = teamsobj.getString("name");
                                            if(teamsobj.getString("score").contains("null"))
                                                awayScore = "0";
                                            else
                                                awayScore = teamsobj.getString("score");
                                            awayFlag = teamsobj.getString("flag");
                                        }

                                    } else if(j == 1) {
                                        // The second entry fills away if its side is "Away", else
                                        // home. Example: [Away X, Home Y] makes X away and Y home.
                                        // If both say "Home", the second overwrites the first.
                                        if(teamsobj.getString("side").equals("Away")) {
                                            awayTeamId = teamsobj.getString("opta_team_id");
                                            awayTeamName = teamsobj.getString("name");
                                            if(teamsobj.getString("score").contains("null"))
                                                awayScore = "0";
                                            else
                                                awayScore = teamsobj.getString("score");
                                            awayFlag = teamsobj.getString("flag");
                                        } else {
                                            homeTeamId = teamsobj.getString("opta_team_id");
                                            homeTeamName = teamsobj.getString("name");
                                            if(teamsobj.getString("score").contains("null"))
                                                homeScore = "0";
                                            else
                                                homeScore = teamsobj.getString("score");
                                            homeFlag = teamsobj.getString("flag");
                                        }
                                    }
                                }

                                matches.add(new FootballMatch(
                                        recent.getString("opta_competition_id"),
                                        recent.getString("opta_season_id"),
                                        homeTeamId,
                                        awayTeamId,
                                        recent.getString("competition_name"),
                                        opta_match.getString("opta_match_id"),
                                        opta_match.getString("match_date"),
                                        homeTeamName,
                                        awayTeamName,
                                        homeFlag,
                                        awayFlag,
                                        homeScore,
                                        awayScore
                                ));
                            }
                            // The adapter is set only after every match has parsed. A
                            // JSONException in any match leaves the list without this reply's
                            // data.
                            recentList.setAdapter(new FootballLiveAdapter(getActivity(), matches));
                            recentList.deferNotifyDataSetChanged();
                            recentList.setOnItemClickListener((adapter, view, position, arg3) -> {
                                FootballMatch selectedMatch = (FootballMatch) adapter.getItemAtPosition(position);
                                Intent intent = new Intent(getActivity(), FootballMatchDetailsActivity.class);
                                intent.putExtra("opta_competition_id", selectedMatch.getCompetitionId());
                                intent.putExtra("opta_season_id", selectedMatch.getSeasonId());
                                intent.putExtra("team1_id", selectedMatch.getTeam1Id());
                                intent.putExtra("team2_id", selectedMatch.getTeam2Id());
                                intent.putExtra("opta_match_id", selectedMatch.getMatchId());
                                intent.putExtra("team1", selectedMatch.getTeam1());
                                intent.putExtra("team2", selectedMatch.getTeam2());
                                intent.putExtra("match_date", selectedMatch.getMatchDate());
                                intent.putExtra("flag1", selectedMatch.getFlag1());
                                intent.putExtra("flag2", selectedMatch.getFlag2());
                                intent.putExtra("score1", selectedMatch.getScore1());
                                intent.putExtra("score2", selectedMatch.getScore2());
                                startActivity(intent);
                            });
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            // On a network error only the progress view is hidden, and the list keeps whatever it
            // showed before.
            progressImage.setVisibility(View.GONE);
        });

        // Volley's response cache is off, so every load reaches the server.
        jsonObjReq.setShouldCache(false);

        mRequestQueue.add(jsonObjReq);
    }

}
