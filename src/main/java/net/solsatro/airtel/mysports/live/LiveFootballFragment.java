/*
 * Shows the football live list: when its view is created it reads ad entries from a stored JSON
 * preference, then posts the saved access token to the football live endpoint and turns the reply
 * into LiveMatch rows, with ad rows placed among them, that LiveMatchAdapter draws. onCreateView
 * must run first, because the request callbacks use progressView, recyclerView and emptyView.
 * loadAds runs synchronously before loadMatches, so the ads vector is filled before any row is
 * built. A GIF spinner shows while the request runs, and an empty-state text shows when the reply
 * has no success field or gives no rows.
 */
package net.solsatro.airtel.mysports.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.felipecsl.gifimageview.library.GifImageView;

import java.util.Vector;

import net.solsatro.airtel.mysports.LiveMatch;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFootballFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Replaced by a new vector on each loadMatches call and handed to the adapter as its backing
     * list; it holds match rows and the ad rows inserted between them.
     */
    private Vector<LiveMatch> matches;
    private TextView emptyView;
    /**
     * Ad entries as (title, image, callbackAPI) triples, kept in the order of the stored slot
     * array and used front to back through adPosition.
     */
    private Vector<StringTriple> ads;
    /**
     * Index of the next unused entry in ads; it only grows, so each ad appears at most once, and
     * once it reaches ads.size() no more ad rows are added.
     */
    private int adPosition;
    /**
     * Counts match records since the last ad slot: it goes 1, 2, then is reset to 0, so every
     * second record opens an ad slot.
     */
    private int matchesSinceAd;
    private GifImageView progressView;

    public LiveFootballFragment() {
        // Created in the constructor so the vector exists before onCreateView calls loadAds.
        ads = new Vector<>();
    }

    /**
     * Appends every record of all_adv_events/live-list-slot-1 only when the ads preference is
     * non-empty, has a non-null success field, and the subscription status is not exactly
     * "subscribed". A JSONException, such as a missing key, is printed and stops parsing, and ads
     * appended before it stay.
     */
    private void loadAds(){
        if(!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()){
            try {
                JSONObject response = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));

                if (!response.isNull("success")) {
                    JSONObject allAdEvents = response.getJSONObject("all_adv_events");

                    // Subscribed users get no ads, so ads stays empty and loadMatches adds no ad
                    // rows.
                    if(!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray slot1Data = allAdEvents.getJSONArray("live-list-slot-1");
                        for (int j = 0; j < slot1Data.length(); j++) {
                            JSONObject dataRecord = slot1Data.getJSONObject(j);

                            ads.add(new StringTriple(
                                    dataRecord.getString("advertisement_title"),
                                    dataRecord.getString("advertisement_image"),
                                    dataRecord.getString("callbackAPI")));

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one uncached POST and builds the row list in the success callback, which Volley
     * delivers on the main thread, so it can touch views directly.
     */
    private void loadMatches() {
        progressView.setVisibility(View.VISIBLE);
        matches = new Vector<>();


        // A new request queue is created on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Football Live API:", ApiUrls.FOOTBALL_LIVE_URL);
        JsonObjectRequest balanceRequest = new JsonObjectRequest(
                Request.Method.POST, ApiUrls.FOOTBALL_LIVE_URL, params,
                response -> {
                    Log.e("football live:", response.toString());
                    try {
                        // The spinner is hidden before parsing, so it disappears even when parsing
                        // later throws.
                        progressView.setVisibility(View.GONE);
                        // The reply is turned back into text and parsed again, so reading uses a
                        // separate JSONObject.
                        String rspJson = String.valueOf(response);
                        JSONObject jsonResponse = new JSONObject(rspJson);

                        // isNull is true both for a missing key and for a JSON null, and either
                        // one counts as no data: only the empty-state text changes.
                        if (!jsonResponse.isNull("success")) {

                            JSONArray dataArray = jsonResponse.getJSONArray("live_streaming_info");

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject dataRecord = dataArray.getJSONObject(i);

                                // Example with five records and at least two ads: the counts run
                                // 1, 2, 1, 2, 1, so the list becomes m0, ad, m1, m2, ad, m3, m4.
                                matchesSinceAd++;
                                LiveMatch match;

                                // before every second match an ad item is inserted, while ads remain
                                if (matchesSinceAd == 2){
                                    matchesSinceAd = 0;

                                    Log.e("live ad in", String.valueOf(0));
                                    // When every ad is used up, the slot passes and only the match
                                    // is added.
                                    if(ads.size()>adPosition){
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adPosition));

                                        StringTriple adData = ads.elementAt(adPosition);
                                        // The ad row copies the current record's first ten fields
                                        // and sets the status to "ad", which the adapter uses to
                                        // draw it as an ad. It passes the ad title, callbackAPI
                                        // and image in the places where real matches pass
                                        // streaming_publish_status, sports_type and drm.
                                        matches.add(new LiveMatch(
                                                dataRecord.getString("id"),
                                                dataRecord.getString("comp_name"),
                                                dataRecord.getString("home_team_name"),
                                                dataRecord.getString("home_team_flag"),
                                                dataRecord.getString("away_team_name"),
                                                dataRecord.getString("away_team_flag"),
                                                dataRecord.getString("match_start_date"),
                                                dataRecord.getString("match_start_time"),
                                                dataRecord.getString("streaming_url_android"),
                                                dataRecord.getString("streaming_url"),
                                                "ad",
                                                adData.getFirst(),
                                                adData.getThird(),
                                                adData.getSecond(),
                                                "",
                                                ""));
                                        adPosition++;
                                    }
                                    // The match itself always follows its ad row, so an ad slot
                                    // never replaces a match.
                                    match = new LiveMatch(
                                            dataRecord.getString("id"),
                                            dataRecord.getString("comp_name"),
                                            dataRecord.getString("home_team_name"),
                                            dataRecord.getString("home_team_flag"),
                                            dataRecord.getString("away_team_name"),
                                            dataRecord.getString("away_team_flag"),
                                            dataRecord.getString("match_start_date"),
                                            dataRecord.getString("match_start_time"),
                                            dataRecord.getString("streaming_url_android"),
                                            dataRecord.getString("streaming_url"),
                                            dataRecord.getString("game_status"),
                                            dataRecord.getString("streaming_publish_status"),
                                            dataRecord.getString("sports_type"),
                                            dataRecord.getString("drm"),
                                            dataRecord.getString("freezone"),
                                            "");
                                }else{
                                    match = new LiveMatch(
                                            dataRecord.getString("id"),
                                            dataRecord.getString("comp_name"),
                                            dataRecord.getString("home_team_name"),
                                            dataRecord.getString("home_team_flag"),
                                            dataRecord.getString("away_team_name"),
                                            dataRecord.getString("away_team_flag"),
                                            dataRecord.getString("match_start_date"),
                                            dataRecord.getString("match_start_time"),
                                            dataRecord.getString("streaming_url_android"),
                                            dataRecord.getString("streaming_url"),
                                            dataRecord.getString("game_status"),
                                            dataRecord.getString("streaming_publish_status"),
                                            dataRecord.getString("sports_type"),
                                            dataRecord.getString("drm"),
                                            dataRecord.getString("freezone"),
                                            "");
                                }

                                matches.add(match);
                            }

                            // Each successful reply gets a new adapter over the new vector instead
                            // of updating an existing one.
                            LiveMatchAdapter liveMatchAdapter = new LiveMatchAdapter(getActivity(), matches);
                            liveMatchAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(liveMatchAdapter);
                            // The list can only be empty here when live_streaming_info has no
                            // records, because each record adds at least one row.
                            if (matches.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A JSONException, such as a missing field in one record, ends the whole
                        // loop: no adapter is set and the rows built so far are not shown.
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or server error only the spinner is hidden; the empty-state text keeps
            // its state.
            VolleyLog.e("Error: ", error.getMessage());
            progressView.setVisibility(View.GONE);
        });

        // Caching is off, so every call goes to the network rather than returning a stored reply.
        balanceRequest.setShouldCache(false);
        queue.add(balanceRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are found before loadAds and loadMatches run, because the request callbacks
        // use them.
        final View v = inflater.inflate(R.layout.fragment_football_live, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.liveFootball);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(true);
        // Tells RecyclerView that adapter changes do not resize the list view itself, so it can
        // skip some layout passes.
        recyclerView.setHasFixedSize(true);
        progressView = (GifImageView) v.findViewById(R.id.progress_football);
        emptyView = (TextView) v.findViewById(R.id.empty_live_football);

        AppUtils.loadGifFromAssets(progressView, getActivity());

        loadAds();

        loadMatches();

        // This is logged each time the fragment's view is created.
        AppUtils.logFirebaseEvent("Football_Live", getActivity());
        return v;
    }
}
