/*
 * Fetches the squads for one match and shows them in two lists, home and away. onCreateView binds
 * the team-name labels and both ListViews and reads the default preferences, then calls
 * loadLineups. loadLineups posts the stored access token to a URL built from the saved match id.
 * The Volley response callback runs after onCreateView has returned; it fills the two player
 * vectors and sets a LineupAdapter on each list. The views and prefs must therefore be bound
 * before loadLineups is called.
 */
package net.solsatro.airtel.mysports.football;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.LineupAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.FootballMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineupsFragment extends Fragment {

    private View rootView;

    private ListView homeList;

    private ListView awayList;

    private TextView homeTeamName;

    private TextView awayTeamName;

    /**
     * Rows for the home list, held as FootballMatch items; loadLineups replaces the Vector on each
     * call.
     */
    private Vector homePlayers;

    private Vector awayPlayers;

    private SharedPreferences prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_football_lineups, container, false);

        homeTeamName = (TextView) rootView.findViewById(R.id.team1);
        awayTeamName = (TextView) rootView.findViewById(R.id.team2);

        homeList = (ListView) rootView.findViewById(R.id.team1_list);
        awayList = (ListView) rootView.findViewById(R.id.team2_list);

        // Kept in a field because loadLineups reads the saved match id from it, so it must be set
        // before that call.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        loadLineups();

        return rootView;

    }


    public void loadLineups(){
        // Fresh vectors on every call, so a second load does not append to players from an earlier
        // one.
        homePlayers = new Vector();
        awayPlayers = new Vector();

        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject postData = new JSONObject();
        try {
            // The body carries only the access token; the URL names the match.
            postData.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Football Lineup API:", ApiUrls.LINEUP_URL + prefs.getString("opta_match_id", "") + ApiUrls.LINEUP_URL_SUFFIX);
        // The URL is LINEUP_URL, then the saved match id, then LINEUP_URL_SUFFIX; with no saved id
        // that middle part is the empty string.
        final Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.LINEUP_URL + prefs.getString("opta_match_id", "") + ApiUrls.LINEUP_URL_SUFFIX,

                postData, response -> {

            Log.e("Get Lineup Football: ", response.toString());


            try {
                JSONObject jObject = new JSONObject(String.valueOf(response));

                // isNull is true both when "success" is absent and when it is JSON null, so either
                // case takes the toast branch and leaves the lists unchanged.
                if(!jObject.isNull("success")) {
                    JSONObject match_information = jObject.getJSONObject("match_squad_data");

                    homeTeamName.setText(match_information.getString("home_team_name"));
                    awayTeamName.setText(match_information.getString("away_team_name"));

                    JSONArray jArrya = match_information.getJSONArray("home_squad");
                    JSONArray jArryb = match_information.getJSONArray("away_squad");
                    JSONObject obj1,obj2;
                    // Any row missing one of the five keys makes getString throw, which jumps to
                    // the catch and leaves both lists without a new adapter.
                    for (int i = 0; i < jArrya.length(); i++) {
                        obj1 = jArrya.getJSONObject(i);

                        // Lineup rows use the six-argument constructor, with the empty string as
                        // the last value.
                        FootballMatch item = new FootballMatch(obj1.getString("opta_player_id"), obj1.getString("player_name"), obj1.getString("player_position"), obj1.getString("jersey_number"), obj1.getString("is_captain"),"");
                        homePlayers.add(item);
                    }

                    for (int i = 0; i < jArryb.length(); i++) {
                        obj2 = jArryb.getJSONObject(i);

                        FootballMatch item = new FootballMatch(obj2.getString("opta_player_id"), obj2.getString("player_name"), obj2.getString("player_position"), obj2.getString("jersey_number"), obj2.getString("is_captain"),"");
                        awayPlayers.add(item);
                    }
                    // The adapters are built only after both loops finish, so neither list is
                    // given a partly parsed squad.
                    ListAdapter homeAdapt = new LineupAdapter(getActivity(), homePlayers);

                    homeList.setAdapter(homeAdapt);

                    homeList.deferNotifyDataSetChanged();

                    ListAdapter awayAdapt = new LineupAdapter(getActivity(), awayPlayers);

                    awayList.setAdapter(awayAdapt);

                    awayList.deferNotifyDataSetChanged();
                }else{
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }



            } catch (JSONException e) {

                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // With caching off, each call goes to the network instead of reusing an earlier stored
        // lineup.
        jsObjRequest.setShouldCache(false);

        queue.add(jsObjRequest);


    }

}
