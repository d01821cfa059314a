/*
 * Fills two lists on the cricket team profile, recent and upcoming matches, from two separate
 * POSTs to the same team URL; each request parses a different array out of the reply. Recent
 * matches are first flattened into the many String fields, which serve as scratch state reused
 * across loop iterations, and each match is then copied into a MatchData. Upcoming matches go
 * straight from JSON into the shorter MatchData constructor. Each list gets its adapter and
 * LinearLayoutManager only after its parse succeeds, so a failed or malformed reply leaves that
 * RecyclerView empty. Failed requests share showLoadError, while a reply without a usable
 * "success" shows the same toast inline.
 */
package net.solsatro.airtel.mysports.team_profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.CricketRecentMatchesAdapter;
import net.solsatro.airtel.mysports.adapters.CricketUpcomingMatchesAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.MatchData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketTeamMatchesFragment extends Fragment
{
    private RecyclerView recentMatchesRecycler;
    /**
     * Scratch values for the match currently being parsed in loadRecentMatches. They are
     * overwritten for every match and read only when building that match's MatchData.
     */
    private String gameTypeName,gameId,homeFirstInningsRuns,awayFirstInningsRuns,homeSecondInningsRuns,awaySecondInningsRuns,homeFirstInningsWickets,awayFirstInningsWickets,homeSecondInningsWickets,
            awaySecondInningsWickets,homeFirstInningsOvers,awayFirstInningsOvers,homeSecondInningsOvers,awaySecondInningsOvers,compName,description,result,homeTeamName,awayTeamName,homeTeamId,
            awayTeamId,homeTeamFlag,awayTeamFlag;
    /**
     * Both lists are recreated at the start of their load, so a new load never appends to an
     * earlier result.
     */
    private List<MatchData> recentMatches,upcomingMatches;
    private RecyclerView upcomingMatchesRecycler;

    @Override
    public View onCreateView (LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_cricket_team_matches, viewGroup, false);

        recentMatchesRecycler =view.findViewById(R.id.cricketTeamRecentMatchesRV);
        upcomingMatchesRecycler=view.findViewById(R.id.cricketTeamUpcomingMatchesRV);
        // The two requests are queued independently and may complete in either order. Each
        // callback touches only its own list and RecyclerView, so their order does not matter.
        this.loadRecentMatches();
        this.loadUpcomingMatches();

        return view;
    }

    /**
     * Parses the "recent_matches" array, including per-innings scores for both sides, into
     * recentMatches and then shows them.
     */
    private void loadRecentMatches()
    {
        recentMatches =new ArrayList<>();
        RequestQueue queue = AppUtils.getRequestQueue(this.getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, this.getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint and body as loadUpcomingMatches; the two differ only in which array of the
        // reply they read. getExtras() must be non-null here too.
        Log.e("CricRecentMatAPIURL: ", ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"));
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"), jsonObject, response ->
        {
            Log.e("CricRecentMatchAPI:" , response.toString());
            try
            {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // Only the presence of a non-null "success" is tested, not its value. When it is
                // absent or JSON null, the toast in the else branch is shown instead.
                if(!jsonObject1.isNull("success"))
                {
                    // getJSONArray throws when "recent_matches" is missing, and so does any
                    // getString or getJSONObject below for a missing key. The catch then skips
                    // adapter setup, so the list stays empty even for matches parsed before the
                    // failure.
                    JSONArray jsonArray = jsonObject1.getJSONArray("recent_matches");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        // Resetting every field to "" keeps the previous match's values out of
                        // this one. Without it, a match whose home team has one innings would show
                        // the earlier match's second-innings score.
                        compName=description=result=homeTeamName=awayTeamName=homeTeamId=awayTeamId=homeFirstInningsRuns=awayFirstInningsRuns=
                        homeTeamFlag=awayTeamFlag=homeFirstInningsWickets=awayFirstInningsWickets=homeFirstInningsOvers=awayFirstInningsOvers=
                        homeSecondInningsRuns=awaySecondInningsRuns=homeSecondInningsWickets=awaySecondInningsWickets=homeSecondInningsOvers=
                        awaySecondInningsOvers=gameTypeName=gameId="";
                        gameId=jsonObject2.getString("game_id");
                        gameTypeName=jsonObject2.getString("game_type_name");
                        compName=jsonObject2.getString("comp_name");
                        description=jsonObject2.getString("description");
                        result=jsonObject2.getString("result");
                        JSONObject homeTeamObject=jsonObject2.getJSONObject("home_team");
                        homeTeamId=homeTeamObject.getString("team_id");
                        homeTeamName=homeTeamObject.getString("team_name");
                        homeTeamFlag = homeTeamObject.getString("team_flag");
                        JSONObject awayTeamObject=jsonObject2.getJSONObject("away_team");
                        awayTeamId=awayTeamObject.getString("team_id");
                        awayTeamName=awayTeamObject.getString("team_name");
                        awayTeamFlag = awayTeamObject.getString("team_flag");

                        // Each side has its own innings array. An empty array skips its block, so
                        // that side's scores stay "", not "0".
                        JSONArray homeInnings=homeTeamObject.getJSONArray("innings");
                        JSONArray awayInnings=awayTeamObject.getJSONArray("innings");
                        if(homeInnings.length()>0)
                        {
                            for (int j = 0; j < homeInnings.length(); j++)
                            {
                                JSONObject homeInningsObject = homeInnings.getJSONObject(j);
                                // Only indexes 0 and 1 are read. With three entries, the third is
                                // iterated over but ignored.
                                if(j==0)
                                {
                                    // getString returns the text "null" for a JSON null, so a
                                    // missing score is shown as "0". The check is a substring
                                    // test, so any value containing "null" is replaced as well.
                                    if (homeInningsObject.getString("innings_total_runs").contains("null"))
                                    {
                                        homeFirstInningsRuns = "0";
                                    }
                                    else
                                    {
                                        homeFirstInningsRuns = homeInningsObject.getString("innings_total_runs");
                                    }
                                    if (homeInningsObject.getString("innings_total_wickets").contains("null"))
                                    {
                                        homeFirstInningsWickets = "0";
                                    }
                                    else
                                    {
                                        homeFirstInningsWickets = homeInningsObject.getString("innings_total_wickets");
                                    }
                                    if (homeInningsObject.getString("innings_total_overs").contains("null"))
                                    {
                                        homeFirstInningsOvers = "0";
                                    }
                                    else
                                    {
                                        homeFirstInningsOvers = homeInningsObject.getString("innings_total_overs");
                                    }
                                }
                                else if(j==1)
                                {
                                    // The second innings follows the same null-to-"0" rule as the
                                    // first. For example, runs null, wickets "3" and overs "20"
                                    // give "0", "3" and "20".
                                    if (homeInningsObject.getString("innings_total_runs").contains("null"))
                                    {
                                        homeSecondInningsRuns = "0";
                                    }
                                    else
                                    {
                                        homeSecondInningsRuns = homeInningsObject.getString("innings_total_runs");
                                    }
                                    if (homeInningsObject.getString("innings_total_wickets").contains("null"))
                                    {
                                        homeSecondInningsWickets = "0";
                                    }
                                    else
                                    {
                                        homeSecondInningsWickets = homeInningsObject.getString("innings_total_wickets");
                                    }
                                    if (homeInningsObject.getString("innings_total_overs").contains("null"))
                                    {
                                        homeSecondInningsOvers = "0";
                                    }
                                    else
                                    {
                                        homeSecondInningsOvers = homeInningsObject.getString("innings_total_overs");
                                    }
                                }
                            }
                        }
                        // The away side mirrors the home side, filling its own six fields from
                        // awayInnings.
                        if(awayInnings.length()>0)
                        {
                            for (int j = 0; j < awayInnings.length(); j++)
                            {
                                JSONObject awayInningsObject = awayInnings.getJSONObject(j);
                                if(j==0)
                                {
                                    if (awayInningsObject.getString("innings_total_runs").contains("null"))
                                    {
                                        awayFirstInningsRuns = "0";
                                    }
                                    else
                                    {
                                        awayFirstInningsRuns = awayInningsObject.getString("innings_total_runs");
                                    }
                                    if (awayInningsObject.getString("innings_total_wickets").contains("null"))
                                    {
                                        awayFirstInningsWickets = "0";
                                    }
                                    else
                                    {
                                        awayFirstInningsWickets = awayInningsObject.getString("innings_total_wickets");
                                    }
                                    if (awayInningsObject.getString("innings_total_overs").contains("null"))
                                    {
                                        awayFirstInningsOvers = "0";
                                    }
                                    else
                                    {
                                        awayFirstInningsOvers = awayInningsObject.getString("innings_total_overs");
                                    }
                                }
                                else if(j==1)
                                {
                                    if (awayInningsObject.getString("innings_total_runs").contains("null"))
                                    {
                                        awaySecondInningsRuns = "0";
                                    }
                                    else
                                    {
                                        awaySecondInningsRuns = awayInningsObject.getString("innings_total_runs");
                                    }
                                    if (awayInningsObject.getString("innings_total_wickets").contains("null"))
                                    {
                                        awaySecondInningsWickets = "0";
                                    }
                                    else
                                    {
                                        awaySecondInningsWickets = awayInningsObject.getString("innings_total_wickets");
                                    }
                                    if (awayInningsObject.getString("innings_total_overs").contains("null"))
                                    {
                                        awaySecondInningsOvers = "0";
                                    }
                                    else
                                    {
                                        awaySecondInningsOvers = awayInningsObject.getString("innings_total_overs");
                                    }
                                }
                            }
                        }
                        // Argument order must match the 23-parameter MatchData constructor: match
                        // fields, team names, team ids, flags, then runs, wickets and overs for
                        // the first and then the second innings, with home before away each time.
                        recentMatches.add(new MatchData(gameId, gameTypeName, compName, description, result, homeTeamName,awayTeamName, homeTeamId,
                                awayTeamId, homeTeamFlag, awayTeamFlag, homeFirstInningsRuns, awayFirstInningsRuns, homeFirstInningsWickets,
                                awayFirstInningsWickets, homeFirstInningsOvers, awayFirstInningsOvers, homeSecondInningsRuns, awaySecondInningsRuns,
                                homeSecondInningsWickets, awaySecondInningsWickets, homeSecondInningsOvers, awaySecondInningsOvers));
                    }
                    // The adapter is built after the loop, once every match is in the list. An
                    // empty "recent_matches" array still installs an adapter with no rows.
                    CricketRecentMatchesAdapter cricketRecentMatchesAdapter = new CricketRecentMatchesAdapter(this.getActivity(), recentMatches);
                    // The layout manager and adapter are attached together, so the RecyclerView
                    // has both before it lays out any rows.
                    recentMatchesRecycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
                    recentMatchesRecycler.setAdapter(cricketRecentMatchesAdapter);
                }
                else
                {
                    // Shown when "success" is absent or null; it uses the same text as the error
                    // listener.
                    Toast.makeText(this.getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, this::showLoadError);
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * Builds upcoming matches directly from each array entry, with no scratch fields and no
     * innings parsing.
     */
    private void loadUpcomingMatches()
    {
        upcomingMatches =new ArrayList<>();
        RequestQueue queue = AppUtils.getRequestQueue(this.getActivity());
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, this.getActivity()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Same URL as loadRecentMatches; each of the two loads sends its own request to it.
        Log.e("CricUpComingMatchURL: ", ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"));
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"), jsonObject, response ->
        {
            Log.e("CricUpComingMatchAPI:" , response.toString());
            try
            {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                if(!jsonObject1.isNull("success"))
                {
                    // A missing "upcoming_matches" key, or a missing field in any entry, throws,
                    // and the catch leaves this list without an adapter.
                    JSONArray jsonArray = jsonObject1.getJSONArray("upcoming_matches");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Uses the 9-argument MatchData constructor, in this order: team ids,
                        // competition, description, team names, flags, then the game's date and
                        // time. No result or score fields are read here.
                        upcomingMatches.add(new MatchData(jsonObject2.getString("home_team_id"),
                                jsonObject2.getString("away_team_id"), jsonObject2.getString("comp_name"), jsonObject2.getString("description"), jsonObject2.getString("home_team_name"),
                                jsonObject2.getString("away_team_name"), jsonObject2.getString("home_team_flag"), jsonObject2.getString("away_team_flag"), jsonObject2.getString("game_date_time")));
                    }

                    // As with recent matches, an empty array still installs an adapter over an
                    // empty list.
                    CricketUpcomingMatchesAdapter cricketUpcomingMatchesAdapter = new CricketUpcomingMatchesAdapter(this.getActivity(), upcomingMatches);
                    upcomingMatchesRecycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
                    upcomingMatchesRecycler.setAdapter(cricketUpcomingMatchesAdapter);
                }
                else
                {
                    Toast.makeText(this.getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, this::showLoadError);
        // Caching is off for this request as well, so each load asks the server again.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /** Both match lists answer a failed request alike, while the fragment still has its activity. */
    private void showLoadError(VolleyError error)
    {
        VolleyLog.e("Error: " , error.getMessage());
        if (this.getActivity() != null)
            Toast.makeText(this.getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
    }
}
