/*
 * Shows celebrity live streams as a list with ad rows mixed in. onCreateView binds the views,
 * sends a POST with the stored access token to the celebrity live endpoint, and then reads ad
 * entries from preferences into ads. The response handler turns each stream into a LiveMatch row
 * and puts one ad row before every second stream while unused ads remain. It then hands the rows
 * to a CelebrityLiveAdapter. The progress GIF and the empty text are shown or hidden around the
 * request.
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
import net.solsatro.airtel.mysports.celebrity_live.CelebrityLiveAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityLiveFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Rows for the adapter, replaced with an empty vector on each load, holding stream rows and ad
     * rows together.
     */
    private Vector matches;
    /**
     * Ad entries as title, image and callback from the live-list-slot-1 array; the shown code only
     * appends to it.
     */
    private Vector<StringTriple> ads = new Vector<StringTriple>();
    /**
     * Streams seen since the last ad slot: each second stream brings it to 2 and resets it to 0.
     * As a field it is not reset by a new load, so the count carries over.
     */
    private int adCounter;
    /**
     * Index of the next unused ad; it only grows, so each ad is placed at most once per fragment
     * instance.
     */
    private int adPosition;
    private GifImageView progressView;

    /**
     * Nothing is added when the preference is empty or its success key is missing or null. A
     * malformed string or a missing key throws JSONException, which is only printed, and the
     * entries appended before it are kept.
     */
    private void loadAds() {
        String adpref = AppUtils.getPref(AppUtils.ADS_KEY, getActivity());
        if (!adpref.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jsonObject.isNull("success")) {
                    JSONObject allAdEvents = jsonObject.getJSONObject("all_adv_events");
                    JSONArray matchSlot = allAdEvents.getJSONArray("live-list-slot-1");
                    for (int i = 0; i < matchSlot.length(); i++) {
                        JSONObject adObj = matchSlot.getJSONObject(i);
                        ads.add(new StringTriple(adObj.getString("advertisement_title"), adObj.getString("advertisement_image"), adObj.getString("callbackAPI")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLiveMatches() {
        progressView.setVisibility(View.VISIBLE);
        matches = new Vector<>();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        // The request body carries only the stored access token.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("CELEBRITY live API:", ApiUrls.CELEBRITY_LIVE_URL);
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.CELEBRITY_LIVE_URL, jsonBody,
                response -> {
                    Log.e("CELEBRITY live :", response.toString());
                    try {
                        progressView.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // isNull is true for a missing key as well as for a JSON null, so either
                        // case skips the list and shows the empty text.
                        if (!jsonObject.isNull("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("live_streaming_info");
                            // Example with five streams and one ad: stream 2 brings the counter to
                            // 2, so the ad row goes in before it; stream 4 reaches 2 again but no
                            // ad is left, so only the stream is added. The rows are s1, ad, s2,
                            // s3, s4, s5.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                adCounter++;
                                if (adCounter == 2) {
                                    adCounter = 0;
                                    Log.e("live ad in", String.valueOf(0));
                                    if (ads.size() > adPosition) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adPosition));
                                        // The values come from loadAds in the order title, image,
                                        // callback, so the ad row below receives title, callback,
                                        // image.
                                        StringTriple pair = ads.elementAt(adPosition);
                                        // The ad row leaves its team fields empty and takes its
                                        // date and time from the current stream, with "ad" as its
                                        // status. The pair's third value goes in the slot before
                                        // its second.
                                        matches.add(new LiveMatch("", object.getString("streaming_channel_name"), "", "", "", "", object.getString("start_date"), object.getString("start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), "ad", pair.getFirst(), pair.getThird(), pair.getSecond(), "", ""));
                                        adPosition++;
                                        // The stream follows its own ad row. Stream rows pass the
                                        // poster image in the thirteenth slot and repeat the
                                        // channel name as the last value.
                                        matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), "", "", "", "", object.getString("start_date"), object.getString("start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("streaming_poster_image"), object.getString("drm"), object.getString("freezone"), object.getString("streaming_channel_name")));
                                    } else {
                                        matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), "", "", "", "", object.getString("start_date"), object.getString("start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("streaming_poster_image"), object.getString("drm"), object.getString("freezone"), object.getString("streaming_channel_name")));
                                    }
                                } else {
                                    matches.add(new LiveMatch(object.getString("id"), object.getString("streaming_channel_name"), "", "", "", "", object.getString("start_date"), object.getString("start_time"), object.getString("streaming_url_android"), object.getString("streaming_url"), object.getString("game_status"), object.getString("streaming_publish_status"), object.getString("streaming_poster_image"), object.getString("drm"), object.getString("freezone"), object.getString("streaming_channel_name")));
                                }
                            }
                            // A getString on a missing field throws JSONException before this
                            // point, so the adapter and empty text stay unchanged and only the
                            // progress GIF has been hidden.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(new CelebrityLiveAdapter(getActivity(), matches));
                            // The empty text shows only when no rows were built, for example when
                            // live_streaming_info is an empty array.
                            emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // On a network or server error only the progress GIF is hidden; the empty text
                    // keeps whatever state it had.
                    progressView.setVisibility(View.GONE);
                    VolleyLog.e("Error: ", error.getMessage());
                });
        // Keeps Volley from storing or serving this response from its cache, so each load goes to
        // the server.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_cricket_live_matches, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.liveMatchRecyclerViewCricket);
        emptyView = (TextView) rootView.findViewById(R.id.empty_live);
        progressView = (GifImageView) rootView.findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressView, getActivity());
        // Volley delivers the response on the main thread, so the handler runs after this method
        // has returned, and by then loadAds has already filled ads.
        loadLiveMatches();
        loadAds();
        return rootView;
    }

}
