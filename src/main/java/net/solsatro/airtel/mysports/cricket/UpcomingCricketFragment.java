/*
 * Shows upcoming cricket matches in a list with an ad image. onCreateView first fills the list
 * from the last response cached in preferences, then posts a request whose response overwrites
 * that cache and rebuilds the list, then picks an ad from the stored ads response. Both loaders
 * parse the same shape: a non-null "success" and a "cric_upcoming_match_list" array, one MatchData
 * per element. They share the matches field, which each loader replaces with a new Vector before
 * filling it.
 */
package net.solsatro.airtel.mysports.cricket;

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
import com.android.volley.toolbox.Volley;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.CricketUpcomingAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.MatchData;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingCricketFragment extends Fragment {

    private GifImageView progressGif;
    private ListView listView;
    private View rootView;
    /**
     * Raw Vector of MatchData. Because each load assigns a new Vector, an adapter set earlier
     * keeps the list it was given until a new adapter replaces it.
     */
    private Vector matches;
    private ImageView adsImage;

    public UpcomingCricketFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the ads JSON stored under ADS_RESPONSE. If it is empty, nothing is done and the image
     * keeps its layout state. A missing key or field throws a JSONException that is printed,
     * leaving the image visible without a listener.
     */
    private void loadAds() {

        Vector<StringTriple> stringTriples = new Vector<>();

        if (!AppUtils.getPreference(AppUtils.ADS_RESPONSE, getActivity()).isEmpty()) {

            try {
                JSONObject response = new JSONObject(AppUtils.getPreference(AppUtils.ADS_RESPONSE, getActivity()));

                if (!response.isNull("success")) {

                    try {

                        JSONObject alleventsObject = response.getJSONObject("all_adv_events");

                        // Any status other than "subscribed" gets an ad; subscribed users get the
                        // image hidden.
                        if(!AppUtils.getPreference(AppUtils.SUBSCRIPTION_STATUS, getActivity()).equals("subscribed")) {

                            JSONArray jsonEventsArray = alleventsObject.getJSONArray("score-page-slot-1");

                            // This check matters because Random.nextInt(0) would throw
                            // IllegalArgumentException on an empty slot array.
                            if (jsonEventsArray.length() != 0) {

                                for (int i = 0; i < jsonEventsArray.length(); i++) {

                                    JSONObject customEvent = jsonEventsArray.getJSONObject(i);

                                    stringTriples.add(new StringTriple(customEvent.getString("advertisement_title"), customEvent.getString("advertisement_image"), customEvent.getString("callbackAPI")));

                                }

                                Random rand = new Random();

                                // With 3 ads, nextInt(3) yields 0, 1 or 2, so each ad is equally
                                // likely on each view creation.
                                StringTriple randomTriple = stringTriples.elementAt(rand.nextInt(stringTriples.size()));

                                AppUtils.loadImage(randomTriple.getImage(), adsImage, getActivity());

                                // The listener captures the chosen triple. A click does nothing
                                // when its third value is empty.
                                adsImage.setOnClickListener(v -> {

                                    if (!randomTriple.getThird().isEmpty()) {
                                        Intent intent = new Intent(getActivity(), TicketActivity.class);
                                        intent.putExtra("title", "");
                                        // The page URL is the ad's callback with
                                        // "?channel=app&msisdn=" and the encoded MSISDN preference
                                        // appended.
                                        intent.putExtra("slider_url_android", randomTriple.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                        startActivity(intent);
                                    }

                                });

                            } else {
                                adsImage.setVisibility(View.GONE);
                            }
                        } else {

                            adsImage.setVisibility(View.GONE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_upcoming, container, false);

        adsImage = (ImageView)rootView.findViewById(R.id.cricketUpcomingAds);

        listView = (ListView) rootView.findViewById(R.id.cricket_upcoming_list);

        progressGif = (GifImageView)rootView.findViewById(R.id.progress_football);

        AppUtils.loadGifFromAssets(progressGif, getActivity());

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Cached data is shown first so the list is filled before the network reply arrives. The
        // request then replaces it.
        loadCachedMatches();

        loadUpcomingMatches();

        loadAds();

        AppUtils.logFirebaseEvent("Cricket_Upcoming", getActivity());

        return rootView;
    }

    /**
     * Builds a new Volley queue per call and posts the stored ACCESS_TOKEN as the JSON body.
     * Volley delivers both callbacks on the main thread, so views are touched directly.
     */
    public void loadUpcomingMatches() {

        progressGif.setVisibility(View.VISIBLE);

        matches = new Vector();

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JSONObject jsonBody = new JSONObject();

        try {

            jsonBody.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getActivity()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.CRICKET_UPCOMING_URL, jsonBody, response -> {

                Log.e("getRecentCricket", response.toString());

                // The raw response is cached before parsing, so the cache is updated even if
                // parsing fails.
                AppUtils.savePreference(AppUtils.CRICKET_UPCOMING_RESPONSE, response.toString(), getActivity());

                try {
                    // The spinner is hidden before parsing, so a JSONException still leaves it
                    // hidden.
                    progressGif.setVisibility(View.GONE);
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));

                    // A missing or null "success" shows the connection toast, and the list keeps
                    // whatever it showed before.
                    if (!jsonResponse.isNull("success")) {

                        JSONArray dataObjectArray = jsonResponse.getJSONArray("cric_upcoming_match_list");

                        for (int i = 0; i < dataObjectArray.length(); i++) {

                            JSONObject data_object = dataObjectArray.getJSONObject(i);

                            // A missing field in any element throws and stops the loop. The
                            // adapter is then not replaced, and the partly filled Vector is not
                            // shown.
                            matches.add(new MatchData(
                                    data_object.getString("home_team_id"), data_object.getString("away_team_id"), data_object.getString("comp_name"), data_object.getString("description"), data_object.getString("home_team_name"), data_object.getString("away_team_name"), data_object.getString("home_team_flag"), data_object.getString("away_team_flag"), data_object.getString("match_date")));
                        }

                        listView.setAdapter(new CricketUpcomingAdapter(getActivity(), matches));
                        // Asks the list to refresh its items after the current layout pass, not at
                        // once.
                        listView.deferNotifyDataSetChanged();

                    } else {

                        Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            progressGif.setVisibility(View.GONE);
            // The error can arrive after the fragment has detached, when getActivity() is null, so
            // the toast is skipped then.
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        });
        // Volley's HTTP cache is turned off, so each call hits the server. The preference entry is
        // the only cache.
        jsonObjReq.setShouldCache(false);

        // Adding request to request queue
        queue.add(jsonObjReq);
    }

    /**
     * Parses the stored upcoming response the same way as the network path. If nothing is stored,
     * matches and the list are left untouched.
     */
    public void loadCachedMatches(){

        if(!AppUtils.getPreference(AppUtils.CRICKET_UPCOMING_RESPONSE, getActivity()).isEmpty()) {

            matches = new Vector();

            try {
                JSONObject jsonResponse = new JSONObject(String.valueOf(String.valueOf(AppUtils.getPreference(AppUtils.CRICKET_UPCOMING_RESPONSE, getActivity()))));

                if (!jsonResponse.isNull("success")) {

                    JSONArray dataObjectArray = jsonResponse.getJSONArray("cric_upcoming_match_list");

                    for (int i = 0; i < dataObjectArray.length(); i++) {

                        JSONObject data_object = dataObjectArray.getJSONObject(i);

                        matches.add(new MatchData(
                                data_object.getString("home_team_id"), data_object.getString("away_team_id"), data_object.getString("comp_name"), data_object.getString("description"), data_object.getString("home_team_name"), data_object.getString("away_team_name"), data_object.getString("home_team_flag"), data_object.getString("away_team_flag"), data_object.getString("match_date")));
                    }

                    listView.setAdapter(new CricketUpcomingAdapter(getActivity(), matches));
                    listView.deferNotifyDataSetChanged();

                } else {

                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
