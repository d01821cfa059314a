/*
 * Fetches one team's details for the competition, team and season ids in the hosting activity's
 * intent extras, and fills five text views and a flag image. onCreateView binds the views before
 * it starts the request, because the reply callback writes straight into them. The request posts
 * the stored access token as a JSON body. The reply is read only when its "success" key holds a
 * non-null value. A text field keeps its layout value whenever the reply gives a JSON null or an
 * empty string for it.
 */
package net.solsatro.airtel.mysports.team_profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoFragment extends Fragment {

    private ImageView flagImage;
    private TextView leagueText, managerText, headQuarterText, foundationDateText, countryText;

    public TeamInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The URL joins three intent extras: competition "8", team "3" and season "2017" give TEAM_URL
     * + "8/3/?season_id=2017". The reply is handled on the callback, after this method has
     * returned.
     */
    private void loadTeamInfo() {
        // Uses the queue from AppUtils rather than one of its own, so this fragment never stops
        // it.
        RequestQueue queue = AppUtils.getRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            // If putting the token fails, the stack trace is printed and the request is still
            // sent.
            jsonObject.put("access_token", AppUtils.getPreference(AppUtils.KEY_ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("GetTeamAPIURL: ", ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"));
        // The first lambda handles the parsed reply; the second only logs the error message of a
        // failed request.
        Request<JSONObject> jsObjRequestAvailable = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_URL + getActivity().getIntent().getExtras().getString("competition_id") + "/" + getActivity().getIntent().getExtras().getString("team_id") + "/?season_id=" + getActivity().getIntent().getExtras().getString("season_id"), jsonObject, response -> {
            Log.e("GetTeamInfoAPI:", response.toString());
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // isNull is true when "success" is absent and when it is JSON null, so either case
                // leaves every view unchanged.
                if(!jsonObject1.isNull("success")){
                    // A missing "team" object throws here, and the catch below skips all the
                    // updates that follow.
                    JSONObject jsonTeam = jsonObject1.getJSONObject("team");
                    // getString returns a JSON null as the text "null", so that text is tested
                    // before the empty-string check.
                    if (!jsonTeam.getString("team_country").equals("null")) {
                        if( !jsonTeam.getString("team_country").isEmpty()){
                            countryText.setText( jsonTeam.getString("team_country"));
                        }
                    }//if
                    if(!jsonTeam.getString("foundation_date").equals("null")){
                        if( !jsonTeam.getString("foundation_date").isEmpty()){
                            foundationDateText.setText( jsonTeam.getString("foundation_date"));
                        }
                    }//if
                    if(!jsonTeam.getString("head_quarter").equals("null")){
                        if( !jsonTeam.getString("head_quarter").isEmpty()){
                            headQuarterText.setText( jsonTeam.getString("head_quarter"));
                        }
                    }//if
                    // The flag name is appended to FLAG_BASE_URL inside loadFlag. A missing "flag"
                    // key throws and skips the manager and league updates.
                    loadFlag(flagImage, jsonTeam.getString("flag"));

                    // Each pass overwrites managerText, so only the last manager's "fname lname"
                    // stays shown. An empty array leaves the layout text in place.
                    JSONArray jsonManagers = jsonObject1.getJSONArray("team_managers");
                    for(int i=0;i<jsonManagers.length();i++){
                        JSONObject jsonManager = jsonManagers.getJSONObject(i);
                        managerText.setText(jsonManager.getString("fname")+" "+jsonManager.getString("lname"));
                    }//for

                    JSONArray jsonCompetitions = jsonObject1.getJSONArray("comp_names");
                    // Names are joined one per line with a trailing newline. For names ["Serie A",
                    // null] the text is "Serie A\n", because the null reads as "null" and is
                    // dropped.
                    String competitionNames = "";
                    for(int i=0;i<jsonCompetitions.length();i++){
                        JSONObject jsonCompetition = jsonCompetitions.getJSONObject(i);
                        if (!jsonCompetition.getString("competition_name").equals("null")) {
                            competitionNames += jsonCompetition.getString("competition_name")+"\n";
                        }//if
                    }//for
                    leagueText.setText(competitionNames);
                }//if
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        // With caching off, each view creation fetches fresh data from the server.
        jsObjRequestAvailable.setShouldCache(false);
        queue.add(jsObjRequestAvailable);
    }//loadTeamInfo

    //This method loads the flag image for the teams
    //----------------------------------------------
    private void loadFlag(ImageView logo, String url) {
        //load the logo image, unless the fragment has left its activity before the reply
        //-------------------
        if (getActivity() != null) {
            // The blank football drawable is loaded as a thumbnail request and can show while the
            // flag from the URL is still loading.
            Glide.with(getActivity()).load(ApiUrls.FLAG_BASE_URL+url).thumbnail(Glide.with(getActivity()).load(R.drawable.football_blank)).into(logo);
        }
    }//loadFlag

    /**
     * Runs on each view creation, so a recreated view sends a new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get and return the view
        View view = inflater.inflate(R.layout.fragment_team_info, container, false);

        // Every view must be bound before loadTeamInfo, since its callback sets them without null
        // checks.
        flagImage = view.findViewById(R.id.teamFlagIV);

        leagueText = view.findViewById(R.id.teamLeagueTV);
        managerText = view.findViewById(R.id.teamManagerTV);
        headQuarterText = view.findViewById(R.id.teamHeadQuarterTV);
        foundationDateText = view.findViewById(R.id.teamFoundationDateTV);
        countryText = view.findViewById(R.id.teamCountryTV);

        loadTeamInfo();

        //return the view
        return view;
    }
}
