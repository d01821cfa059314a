/*
 * Lists a team's players, fetched with one POST to the team URL built from the competition, team
 * and season intent extras. onCreateView sets up the list view and then starts the request. The
 * callback turns each "players" entry into a PlayerItem and attaches a new TeamPlayersAdapter. The
 * fragment owns its Volley queue: it is created on first load, and onDestroyView stops it and sets
 * it to null.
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
import net.solsatro.airtel.mysports.adapters.TeamPlayersAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.PlayerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayersFragment extends Fragment {

    //global variables
    private RecyclerView playersView;
    /**
     * Replaced with a new empty list on each load.
     */
    private List<PlayerItem> players;
    /**
     * Null until loadPlayers first runs and again after onDestroyView, so a recreated view builds
     * a new queue.
     */
    private RequestQueue queue;

    public TeamPlayersFragment() {
        // Required empty public constructor
    }

    //function to load the team players
    //------------------------------------
    private void loadPlayers() {
        players = new ArrayList<>();
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPreference(AppUtils.KEY_ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL joins the competition, team and season extras the same way as the other team
        // fragments. The token travels in the JSON body.
        Request<JSONObject> jsObjRequestAvailable = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"), jsonObject, response -> {
            Log.e("GetTeamPlayerAPI:", response.toString());
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // An absent or JSON-null "success" leaves the list view without an adapter.
                if(!jsonObject1.isNull("success")){
                    JSONArray jsonArray = jsonObject1.getJSONArray("players");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objItem = jsonArray.getJSONObject(i);
                        // A missing key in any player throws, and the outer catch then skips the
                        // adapter, so no players are shown at all.
                        players.add(new PlayerItem(objItem.getString("opta_player_id"), objItem.getString("player_pic"), objItem.getString("player_fname"), objItem.getString("player_lname"), objItem.getString("player_position")));
                    }//for

                    TeamPlayersAdapter teamPlayersAdapter = new TeamPlayersAdapter(getActivity(), players);
                    // The layout manager is set only after a successful parse, together with the
                    // adapter.
                    playersView.setLayoutManager(new LinearLayoutManager(getContext()));
                    playersView.setAdapter(teamPlayersAdapter);
                }//if
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsObjRequestAvailable.setShouldCache(false);
        queue.add(jsObjRequestAvailable);
    }//loadPlayers

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get and return the view
        View view = inflater.inflate(R.layout.fragment_team_players, container, false);

        playersView = view.findViewById(R.id.teamPlayersRV);
        // The list takes no focus and, with nested scrolling off, leaves scrolling to an enclosing
        // scrolling parent.
        playersView.setFocusable(false);
        playersView.setNestedScrollingEnabled(false);
        // Turns on the drawing cache for the list view.
        playersView.setDrawingCacheEnabled(true);

        // playersView is configured before the request starts, because the callback uses it
        // directly.
        loadPlayers();
        //return the view
        return view;
    }//onCreateView

    @Override
    public void onDestroyView() {
        // Stopping halts the queue's dispatchers. The null lets loadPlayers create a fresh queue
        // for the next view.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroyView();
    }//onDestroyView

}
