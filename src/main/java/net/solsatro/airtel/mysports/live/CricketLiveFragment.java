/*
 * Lists live cricket streams with ad rows mixed in, each row carrying home and away team names and
 * flags. onCreateView binds the views, sends a POST with the stored access token to the cricket
 * live endpoint, and then loads ads from preferences unless the stored subscription status is
 * "subscribed". When the response arrives on the main thread, one ad row goes before every second
 * stream while unused ads remain, and all rows are handed to a LiveMatchAdapter. The progress GIF
 * is hidden on success and on error, and the empty text shows when nothing usable came back.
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

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.LiveMatch;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketLiveFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Rows for the adapter, replaced with an empty vector on each load; stream rows and ad rows
     * sit in one sequence.
     */
    private Vector matches;
    /**
     * Ad entries as title, image and callback; filled by loadAds and only appended to in the shown
     * code.
     */
    private Vector<StringTriple> ads = new Vector<StringTriple>();
    /**
     * Streams seen since the last ad slot: it reaches 2 on every second stream and is then reset
     * to 0. It survives across loads.
     */
    private int adCounter;
    /**
     * Index of the next ad to place; it only increases, so no ad repeats within one fragment
     * instance.
     */
    private int adPosition;
    private GifImageView progressView;

    /**
     * Reads the stored ads JSON and appends every entry of all_adv_events.live-list-slot-1 to ads.
     * An empty preference or a missing or null success key adds nothing. A JSONException is
     * printed, and any entries appended before it are kept.
     */
    private void loadAds() {
        String adpref = AppUtils.getPref(AppUtils.ADS_KEY, getActivity());
        if (!adpref.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jsonObject.isNull("success")) {
                    JSONObject allAdEvents = jsonObject.getJSONObject("all_adv_events");
                    String subStatus = AppUtils.getPref(AppUtils.SUB_STATUS, getActivity());
                    // Subscribed users get no ads: ads stays empty, so the response handler adds
                    // stream rows only.
                    if (!subStatus.equals("subscribed")) {
                        JSONArray matchSlot = allAdEvents.getJSONArray("live-list-slot-1");
                        for (int i = 0; i < matchSlot.length(); i++) {
                            JSONObject adObj = matchSlot.getJSONObject(i);
                            ads.add(new StringTriple(adObj.getString("advertisement_title"), adObj.getString("advertisement_image"), adObj.getString("callbackAPI")));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets matches but neither adCounter nor adPosition, then queues the request; the views
     * change only inside the two callbacks.
     */
    private void loadLiveMatches() {
        progressView.setVisibility(View.VISIBLE);
        matches = new Vector();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Cricket live API:", ApiUrls.CRICKET_LIVE_URL);
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_LIVE_URL, jsonBody,
                response -> {
                    Log.e("Cricket live :", response.toString());
                    try {
                        progressView.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // isNull counts a missing success key the same as a JSON null, and both
                        // lead to the empty text.
                        if (!jsonObject.isNull("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("live_streaming_info");
                            // Example with five streams and two ads: the counter hits 2 at streams
                            // 2 and 4, giving s1, ad0, s2, s3, ad1, s4, s5. A third ad would wait
                            // for a sixth stream.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                adCounter++;
                                if (adCounter == 2) {
                                    adCounter = 0;
                                    Log.e("live ad in", String.valueOf(0));
                                    if (ads.size() > adPosition) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adPosition));
                                        StringTriple pair = ads.elementAt(adPosition);
                                        // The ad row reuses the stream's id, teams, date, time and
                                        // URLs and sets status to "ad". It puts the ad title,
                                        // callback and image where a stream row has publish
                                        // status, sports type and drm.
                                        matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), object.getString("home_team_name"), object.getString("home_team_flag"), object.getString("away_team_name"), object.getString("away_team_flag"), object.getString("match_start_date"), object.getString("match_start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), "ad", pair.getFirst(), pair.getThird(), pair.getSecond(), "", ""));
                                        adPosition++;
                                        // Stream rows here carry sports_type in the thirteenth
                                        // slot and an empty last value.
                                        matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), object.getString("home_team_name"), object.getString("home_team_flag"), object.getString("away_team_name"), object.getString("away_team_flag"), object.getString("match_start_date"), object.getString("match_start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("sports_type"), object.getString("drm"), object.getString("freezone"), ""));
                                    } else {
                                        matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), object.getString("home_team_name"), object.getString("home_team_flag"), object.getString("away_team_name"), object.getString("away_team_flag"), object.getString("match_start_date"), object.getString("match_start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("sports_type"), object.getString("drm"), object.getString("freezone"), ""));
                                    }
                                } else {
                                    matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), object.getString("home_team_name"), object.getString("home_team_flag"), object.getString("away_team_name"), object.getString("away_team_flag"), object.getString("match_start_date"), object.getString("match_start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("sports_type"), object.getString("drm"), object.getString("freezone"), ""));
                                }
                            }
                            // Reached only if every field of every stream was present, since a
                            // missing one throws JSONException and skips setting the adapter.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(new LiveMatchAdapter(getActivity(), matches));
                            // The empty text shows only when zero rows were built.
                            emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // On error the list and empty text are left as they were; only the progress
                    // GIF is hidden.
                    VolleyLog.e("Error: ", error.getMessage());
                    progressView.setVisibility(View.GONE);
                });
        // Bypasses Volley's response cache, so every load asks the server again.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_cricket_live_matches, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.liveMatchRecyclerViewCricket);
        emptyView = (TextView) rootView.findViewById(R.id.empty_live);
        progressView = (GifImageView) rootView.findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressView, getActivity());
        // The request completes asynchronously on the main thread after this method returns, so
        // ads is already filled when the rows are built.
        loadLiveMatches();
        loadAds();
        return rootView;
    }

}
