/*
 * Shows a team's recent and upcoming football matches in two lists. They come from two separate
 * POSTs to the same team URL that differ only in which array of the reply they read. Both reply
 * callbacks use the home/away string fields as scratch space: they clear them before each match,
 * fill them from that match's "teams" array and copy them into a new FootballMatch. One Volley
 * queue is created by whichever loader runs first, and onDestroyView stops and drops it, so a
 * recreated view gets a fresh queue. Each list gets its layout manager and adapter only after its
 * reply parses without a JSONException.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.FootballRecentMatchesAdapter;
import net.solsatro.airtel.mysports.adapters.FootballUpcomingMatchesAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.FootballMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamMatchesFragment extends Fragment {

    /**
     * Bound in onCreateView; the reply callbacks attach their adapters to these views.
     */
    private RecyclerView recentMatchesView, upcomingMatchesView;
    /**
     * Each loader replaces its list with a new empty one, so a repeat load never appends to an
     * older list.
     */
    private List<FootballMatch> recentMatches, upcomingMatches;
    /**
     * Values for the match being parsed. Only recent matches pass the two scores on to
     * FootballMatch.
     */
    private String homeTeamId, awayTeamId, homeTeamName, awayTeamName, homeTeamFlag, awayTeamFlag, homeScore = "", awayScore = "";
    /**
     * Shared by both loaders. It is null until the first loader runs and again after
     * onDestroyView.
     */
    private RequestQueue requestQueue;

    public TeamMatchesFragment() {
        // Required empty public constructor
    }

    //load recent matches
    //------------------------
    private void loadRecentMatches() {
        recentMatches = new ArrayList<>();
        // The first loader creates the queue and the second reuses it, so both requests go through
        // one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        RequestQueue queue = requestQueue;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPreference(AppUtils.KEY_ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("RecentMatchesAPIURL: ", ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"));
        // Same URL and body as loadUpcomingMatches; this callback reads only "ftb_recent_match".
        Request<JSONObject> jsObjRequestAvailable = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"), jsonObject, response -> {
            Log.e("RecentMatchesAPI:", response.toString());
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // An absent or JSON-null "success" skips parsing, so the recent list gets no
                // adapter.
                if(!jsonObject1.isNull("success")){
                    JSONArray jsonArray = jsonObject1.getJSONArray("ftb_recent_match");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objItem = jsonArray.getJSONObject(i);
                        // Clearing first stops one match's values carrying over when the next
                        // match lists fewer than two teams.
                        homeTeamId = ""; awayTeamId=""; homeTeamName=""; awayTeamName=""; homeScore = ""; awayScore = ""; homeTeamFlag = ""; awayTeamFlag = "";
                        JSONArray jsonTeamsArray = objItem.getJSONArray("teams");
                        // Only indices 0 and 1 are read; any further team objects are ignored.
                        for (int j = 0; j < jsonTeamsArray.length(); j++) {
                            JSONObject jsonTeam = jsonTeamsArray.getJSONObject(j);
                            // The first team is placed by its "side": "Home" fills the home fields
                            // and any other value fills the away fields.
                            if(j==0){
                                if(jsonTeam.getString("side").equals("Home")){
                                    homeTeamId = jsonTeam.getString("opta_team_id");
                                    homeTeamName = jsonTeam.getString("name");
                                    // contains also matches a JSON null, which getString returns
                                    // as "null", and shows it as "0". A score such as "2" passes
                                    // through unchanged.
                                    if(jsonTeam.getString("score").contains("null")){
                                        homeScore = "0";
                                    }else{
                                        homeScore = jsonTeam.getString("score");
                                    }
                                    homeTeamFlag = jsonTeam.getString("flag");
                                }else{
                                    awayTeamId = jsonTeam.getString("opta_team_id");
                                    awayTeamName = jsonTeam.getString("name");
                                    if(jsonTeam.getString("score").contains("null")){
                                        awayScore = "0";
                                    }else{
                                        awayScore = jsonTeam.getString("score");
                                    }
                                    awayTeamFlag = jsonTeam.getString("flag");
                                }//else
                            }else if(j==1){
                                // The second team mirrors the first: "Away" fills the away fields,
                                // anything else the home fields. For sides ["Away", "Home"] the
                                // first fills away and the second home. If both are "Home", the
                                // second overwrites the first and the away fields stay empty.
                                if(jsonTeam.getString("side").equals("Away")){
                                    awayTeamId = jsonTeam.getString("opta_team_id");
                                    awayTeamName = jsonTeam.getString("name");
                                    if(jsonTeam.getString("score").contains("null")){
                                        awayScore = "0";
                                    }else{
                                        awayScore = jsonTeam.getString("score");
                                    }
                                    awayTeamFlag = jsonTeam.getString("flag");
                                }else{
                                    homeTeamId = jsonTeam.getString("opta_team_id");
                                    homeTeamName = jsonTeam.getString("name");
                                    if(jsonTeam.getString("score").contains("null")){
                                        homeScore = "0";
                                    }else{
                                        homeScore = jsonTeam.getString("score");
                                    }
                                    homeTeamFlag = jsonTeam.getString("flag");
                                }//else
                            }//else if
                        }//for teams
                        // A missing key here or above throws, and the outer catch then drops this
                        // match and all later ones and skips setting the adapter.
                        recentMatches.add(new FootballMatch(objItem.getString("opta_competition_id"), objItem.getString("opta_season_id"), homeTeamId, awayTeamId, objItem.getString("competition_name"), objItem.getString("opta_match_id"), objItem.getString("match_date"), homeTeamName, awayTeamName, homeTeamFlag, awayTeamFlag, homeScore, awayScore));
                    }//for match

                    //update the adapter
                    FootballRecentMatchesAdapter footballRecentMatchesAdapter = new FootballRecentMatchesAdapter(getActivity(), recentMatches);
                    // The layout manager and adapter are attached only once the whole list is
                    // built.
                    recentMatchesView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recentMatchesView.setAdapter(footballRecentMatchesAdapter);
                }//if
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsObjRequestAvailable.setShouldCache(false);
        queue.add(jsObjRequestAvailable);
    }//loadRecentMatches

    //load upcoming matches
    //------------------------
    private void loadUpcomingMatches() {
        upcomingMatches = new ArrayList<>();
        // Reuses the queue if loadRecentMatches already created it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        RequestQueue queue = requestQueue;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPreference(AppUtils.KEY_ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("GetTeamMatchesAPIURL: ", ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"));
        // Second POST to the same team URL; this callback reads only "ftb_upcoming_match".
        Request<JSONObject> jsObjRequestAvailable = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"), jsonObject, response -> {
            Log.e("GetTeamMatchAPI:", response.toString());
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // As with recent matches, an absent or JSON-null "success" leaves this list
                // without an adapter.
                if(!jsonObject1.isNull("success")){
                    JSONArray jsonArray = jsonObject1.getJSONArray("ftb_upcoming_match");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The scores are not cleared here because upcoming matches are built
                        // without them.
                        homeTeamId = ""; awayTeamId=""; homeTeamName=""; awayTeamName=""; homeTeamFlag = ""; awayTeamFlag = "";
                        JSONObject objItem = jsonArray.getJSONObject(i);
                        JSONArray jsonTeamsArray = objItem.getJSONArray("teams");
                        // Teams are placed by position alone: index 0 is home and index 1 is away,
                        // and "side" is not read.
                        for (int j = 0; j < jsonTeamsArray.length(); j++) {
                            JSONObject jsonTeam = jsonTeamsArray.getJSONObject(j);
                            if(j==0){
                                homeTeamId = jsonTeam.getString("opta_team_id");
                                homeTeamName = jsonTeam.getString("name");
                                homeTeamFlag = jsonTeam.getString("flag");
                            }else if(j==1){
                                awayTeamId = jsonTeam.getString("opta_team_id");
                                awayTeamName = jsonTeam.getString("name");
                                awayTeamFlag = jsonTeam.getString("flag");
                            }//else if
                        }//inner for
                        // Uses the FootballMatch constructor without the two score arguments.
                        upcomingMatches.add(new FootballMatch(objItem.getString("opta_competition_id"), objItem.getString("opta_season_id"), homeTeamId, awayTeamId, objItem.getString("competition_name"), objItem.getString("opta_match_id"), objItem.getString("match_date"), homeTeamName, awayTeamName, homeTeamFlag, awayTeamFlag));
                    }//for

                    //update the adapter
                    FootballUpcomingMatchesAdapter footballUpcomingMatchesAdapter = new FootballUpcomingMatchesAdapter(getActivity(), upcomingMatches);
                    // A parse failure in any upcoming match skips these two lines, so the list
                    // stays empty.
                    upcomingMatchesView.setLayoutManager(new LinearLayoutManager(getContext()));
                    upcomingMatchesView.setAdapter(footballUpcomingMatchesAdapter);
                }//if
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsObjRequestAvailable.setShouldCache(false);
        queue.add(jsObjRequestAvailable);
    }//loadUpcomingMatches

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get and return the view
        View view = inflater.inflate(R.layout.fragment_team_matches, container, false);
        // Both list views must be bound before the loaders run, since the callbacks use them
        // without checks.
        recentMatchesView = view.findViewById(R.id.teamRecentMatchesRV);
        upcomingMatchesView = view.findViewById(R.id.teamUpcomingMatchesRV);

        //load recent and upcoming matches
        loadRecentMatches();
        // Both requests are in flight together, and the lists fill in whichever order their
        // replies arrive.
        loadUpcomingMatches();

        //return the view
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping halts the queue's dispatchers. Setting it to null makes the next loader build a
        // new queue when the view is recreated.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

}
