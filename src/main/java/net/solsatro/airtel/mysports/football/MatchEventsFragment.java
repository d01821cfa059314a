/*
 * Shows the card and goal events for one match in two lists, home and away. The views and the
 * activity are held in static fields so that the static loadEvents can run without an instance.
 * onActivityCreated fills these fields and starts a load, and onDestroyView clears them.
 * loadEvents chains two Volley requests: the bookings request runs first, and only its successful
 * response starts the goals request. The goals callback fills the team names and sets an
 * EventsAdapter on each list. Each callback returns early once activity is null, so a response
 * arriving after the view is gone touches no view.
 */
package net.solsatro.airtel.mysports.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.EventsAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.FootballMatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchEventsFragment extends Fragment {

    /**
     * Assigned in onCreateView and read by onActivityCreated and onDestroyView.
     */
    public View rootView;

    @SuppressLint("StaticFieldLeak")
    public static ListView homeEventsList;

    @SuppressLint("StaticFieldLeak")
    public static ListView awayEventsList;

    @SuppressLint("StaticFieldLeak")
    public static TextView homeTeamName,awayTeamName;

    /**
     * The context for requests, toasts and adapters; while it is null, no view is live and
     * loadEvents does nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    /**
     * onActivityCreated reads rootView, which only onCreateView assigns, so onCreateView must have run first. The
     * static fields must be set before loadEvents runs, because its callbacks use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Set first, because loadEvents returns at once while activity is null.
        activity = getActivity();

        homeTeamName = (TextView) rootView.findViewById(R.id.team1events);
        awayTeamName = (TextView) rootView.findViewById(R.id.team2events);

        homeEventsList = (ListView) rootView.findViewById(R.id.team1_events_list);
        awayEventsList = (ListView) rootView.findViewById(R.id.team2_events_list);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        loadEvents();


        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_football_events, container, false);


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The statics are cleared only while they still point at this instance's list. If another
        // instance has since overwritten them, its references are left in place.
        if (rootView != null && homeEventsList == rootView.findViewById(R.id.team1_events_list)) {
            activity = null;
            homeEventsList = null;
            awayEventsList = null;
            homeTeamName = null;
            awayTeamName = null;
        }
        super.onDestroyView();
    }

    public static void loadEvents() {
        // Covers calls made before onActivityCreated or after onDestroyView.
        if (activity == null) return;
        // Cards and goals for one side share one vector, with cards first, because goals are
        // appended later in the second request's callback.
        Vector homeGoals = new Vector();
        Vector awayGoals = new Vector();
        Vector homeCards = new Vector();
        Vector awayCards = new Vector();
        // Both requests answer a failure alike, while the fragment still holds its activity.
        Response.ErrorListener onError = error -> {
            VolleyLog.e("Error: ", error.getMessage());
            if (activity != null) {
                Toast.makeText(activity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(activity);
        JSONObject postData = new JSONObject();
        try {
            // This postData, holding only the access token, is also reused as the body of the
            // goals request.
            postData.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The match id is read through AppUtils.getPreference; with none saved, the URL is just
        // the prefix and suffix.
        Log.e("Events Football API: ", ApiUrls.EVENTS_URL + AppUtils.getPreference("opta_match_id", activity) + ApiUrls.EVENTS_URL_SUFFIX);

        final Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.EVENTS_URL + AppUtils.getPreference("opta_match_id", activity) + ApiUrls.EVENTS_URL_SUFFIX,

                postData, response -> {

            Log.e("GetEventsFootball:", response.toString());
            // The response may arrive after onDestroyView has cleared the statics; returning here
            // keeps the parsing from using a null activity.
            if (activity == null) return;


            try {
                JSONObject jObject = new JSONObject(String.valueOf(response));

                if (!jObject.isNull("success")) {

                    JSONObject match_information = jObject.getJSONObject("booking_data");

                    // An empty string in place of the array means no cards for that side.
                    // getString on a real array yields its JSON text, which is not empty, so the
                    // array is read.
                    if(!match_information.getString("home_cards").equals("")){
                        JSONArray jArry = match_information.getJSONArray("home_cards");
                        JSONObject obj1;
                        for (int i = 0; i < jArry.length(); i++) {
                            obj1 = jArry.getJSONObject(i);
                            // Card rows use the five-argument constructor, with an empty fourth
                            // value where goal rows carry the assist name.
                            FootballMatch item = new FootballMatch(obj1.getString("player_name"), obj1.getString("reason"), obj1.getString("time"), "", obj1.getString("card_type"));
                            homeGoals.add(item);
                        }
                    }

                    if(!match_information.getString("away_cards").equals("")){
                        JSONArray jArry1 = match_information.getJSONArray("away_cards");
                        JSONObject obj1;
                        for (int i = 0; i < jArry1.length(); i++) {
                            obj1 = jArry1.getJSONObject(i);

                            FootballMatch item = new FootballMatch(obj1.getString("player_name"), obj1.getString("reason"), obj1.getString("time"), "", obj1.getString("card_type"));
                            awayGoals.add(item);
                        }
                    }

                    // Nested inside the bookings callback, so goals are requested only after
                    // bookings return a non-null "success". A bookings failure or JSONException
                    // means no goals request and no adapters.
                    Log.e("getGoalFootball api", ApiUrls.GOALS_URL + AppUtils.getPreference("opta_match_id", activity) + ApiUrls.GOALS_URL_SUFFIX);
                    // Instantiate the RequestQueue.
                    RequestQueue queue1 = Volley.newRequestQueue(activity);

                    final Request<JSONObject> jsObjRequest1 = new JsonObjectRequest(Request.Method.POST,
                            ApiUrls.GOALS_URL + AppUtils.getPreference("opta_match_id", activity) + ApiUrls.GOALS_URL_SUFFIX,

                            postData, response1 -> {

                        Log.e("GetGoalsFootball: ", response1.toString());
                        if (activity == null) return;


                        try {
                            JSONObject jObject1 = new JSONObject(String.valueOf(response1));

                            if (!jObject1.isNull("success")) {

                                JSONObject goals_information = jObject1.getJSONObject("match_goals_data");

                                // The team names come from the goals response, so they stay unset
                                // if that request fails.
                                homeTeamName.setText(goals_information.getString("home_team_name"));
                                awayTeamName.setText(goals_information.getString("away_team_name"));

                                if (!goals_information.getString("home_goals").equals("")) {
                                    JSONArray jArry = goals_information.getJSONArray("home_goals");
                                    JSONObject obj;
                                    for (int i = 0; i < jArry.length(); i++) {
                                        obj = jArry.getJSONObject(i);
                                        FootballMatch item = new FootballMatch(obj.getString("player_name"), "", obj.getString("goal_time"), obj.getString("assist_name"), "");
                                        homeGoals.add(item);
                                    }
                                }

                                if (!goals_information.getString("away_goals").equals("")) {
                                    JSONArray jArry1 = goals_information.getJSONArray("away_goals");
                                    JSONObject obj1;
                                    for (int i = 0; i < jArry1.length(); i++) {
                                        obj1 = jArry1.getJSONObject(i);

                                        FootballMatch item = new FootballMatch(obj1.getString("player_name"), "", obj1.getString("goal_time"), obj1.getString("assist_name"), "");
                                        awayGoals.add(item);
                                    }
                                }

                                // Goals follow cards, so for a side with 2 cards and 1 goal the
                                // list shows the cards at rows 0 and 1 and the goal at row 2.
                                BaseAdapter homeAdapt = new EventsAdapter(activity, homeGoals);

                                homeAdapt.notifyDataSetChanged();

                                homeEventsList.setAdapter(homeAdapt);

                                homeEventsList.deferNotifyDataSetChanged();

                                homeAdapt.notifyDataSetChanged();

                                BaseAdapter awayAdapt = new EventsAdapter(activity, awayGoals);

                                awayAdapt.notifyDataSetChanged();

                                awayEventsList.setAdapter(awayAdapt);

                                awayEventsList.deferNotifyDataSetChanged();

                                homeAdapt.notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();
                            // On a parse error the lists still get adapters over the rows gathered
                            // before the failure, such as all the cards and some of the goals.
                            homeEventsList.setAdapter(new EventsAdapter(activity, homeGoals));
                            awayEventsList.setAdapter(new EventsAdapter(activity, awayGoals));
                        }
                    }, onError);

                    jsObjRequest1.setShouldCache(false);
                    // Clears the first queue's cache before sending; the request itself already
                    // has caching off.
                    queue.getCache().clear();
                    queue1.add(jsObjRequest1);
                } else {
                    Toast.makeText(activity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {

                e.printStackTrace();
            }
        }, onError);

        jsObjRequest.setShouldCache(false);
        // Clears this queue's cache as well; with caching off for the request too, each load reads
        // from the network.
        queue.getCache().clear();
        queue.add(jsObjRequest);


    }
}
