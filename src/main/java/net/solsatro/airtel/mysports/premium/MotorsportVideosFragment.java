/*
 * Shows premium motorsport videos in a two-column grid: first from the last response saved in
 * preferences, then from a fresh POST, then a page at a time as the user scrolls to the bottom.
 * onCreateView runs loadCachedVideos, fetchVideos and loadAds in that order. The response handlers
 * turn every third entry into an ad taken from the ads vector, and itemCounter and adIndex carry
 * over from page to page. fetchVideos starts a new videos list and loadMoreVideos appends to it,
 * and each handler attaches a new adapter and layout manager over the whole list. nextPageUrl and
 * isLoading decide when the scroll listener asks for another page.
 */
package net.solsatro.airtel.mysports.premium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.PremiumBasketballAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotorsportVideosFragment extends Fragment {
    /**
     * Read by position in the span lookups. loadCachedVideos and fetchVideos each assign a new
     * list, while loadMoreVideos appends to the one that fetchVideos made.
     */
    List<VideoItem> videos;
    RecyclerView recyclerView;
    public View rootView;
    /**
     * Empty means there is no further page, which keeps the scroll listener from paging. A
     * response whose nextPageUrl is the text "null" sets it back to empty.
     */
    String nextPageUrl = "";
    /**
     * Set just before a next-page request and cleared once that response or its error is handled,
     * so at most one next-page request is pending.
     */
    private boolean isLoading;
    /**
     * Hidden when a next-page response with "success" is handled, or when that request fails.
     */
    private CircularProgressView progressView;
    /**
     * itemCounter counts entries modulo three, and adIndex points to the next unused ad. Neither
     * is reset between the first page and later pages, so the ad pattern runs on across page
     * boundaries.
     */
    private int itemCounter, adIndex;
    /**
     * Filled by loadAds and read in order through adIndex, so each ad is placed once. It stays
     * empty for subscribed users.
     */
    private Vector<StringTriple> ads = new Vector<>();

    /**
     * Puts the last saved response back on screen without waiting for the network. No ads are
     * inserted and no span lookup is set, so every cell takes one column.
     */
    private void loadCachedVideos() {
        // With nothing saved, videos is left as it was and no adapter is set until the response to
        // fetchVideos arrives.
        if (!AppUtils.getPref(AppUtils.PREMIUM_MOTORSPORT, getActivity()).isEmpty()) {
            videos = new ArrayList<>();
            try {
                // Each String.valueOf here is applied to a String and returns that same text.
                JSONObject jObject = new JSONObject(String.valueOf(String.valueOf(String.valueOf((AppUtils.getPref(AppUtils.PREMIUM_MOTORSPORT, getActivity()))))));
                // isNull is true when "success" is absent or JSON null; in that case the new empty
                // list gets no adapter.
                if (!jObject.isNull("success")) {
                    JSONArray dataArray = jObject.getJSONArray("video_data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        // getString throws JSONException if any of these keys is missing, which
                        // ends the loop before an adapter is attached for the cached data.
                        videos.add(new VideoItem(data.getString("video_id"),
                                data.getString("title"),
                                data.getString("poster"),
                                data.getString("video_type"),
                                data.getString("url"),
                                data.getString("freezone"),
                                data.getString("source_type"),
                                data.getString("embed_code")));
                    }
                    // The saved text may be a later page rather than the first, because
                    // loadMoreVideos saves under the same key; the grid then shows only that page.
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the ad list already saved under ADS_KEY into ads; no request is made here.
     */
    private void loadAds() {
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jObject.isNull("success")) {
                    JSONObject allAdvEvents = jObject.getJSONObject("all_adv_events");
                    // Any value other than "subscribed", empty included, loads the ads. For
                    // subscribed users ads stays empty and the handlers never place an ad.
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray dataArray = allAdvEvents.getJSONArray("video-list-slot-1");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            // Order matters: the handlers read first as the ad's title, second as
                            // its poster image and third as its url.
                            ads.add(new StringTriple(
                                    data.getString("advertisement_title"),
                                    data.getString("advertisement_image"),
                                    data.getString("callbackAPI")
                            ));
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad entry stops the loop, and the ads added before it are kept.
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the access token to the motorsport endpoint. Once the response is delivered on the
     * main thread, it builds the list with ads and attaches the first-page grid.
     */
    private void fetchVideos() {
        // The cached adapter keeps its own list, so the cached grid stays on screen until this
        // response replaces the adapter.
        videos = new ArrayList<>();
        // Creates and starts a new Volley queue for this single request.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        JSONObject json = new JSONObject();
        try {
            // The token saved in preferences is sent in the JSON body of the POST.
            json.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.PREMIUM_MOTORSPORT_URL, json,
                response -> {
                    Log.e("getPremium", response.toString());
                    // Saved before parsing, so a response that lacks "success" or has bad entries
                    // is still what loadCachedVideos reads next time.
                    AppUtils.savePrefSafely(AppUtils.PREMIUM_MOTORSPORT, response.toString(), getActivity());
                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        // org.json returns the text "null" for a JSON null, and that is mapped to
                        // empty. A missing key throws here before any item is added, which leaves
                        // the cached grid in place.
                        nextPageUrl = (jObject.getString("nextPageUrl").equals("null")) ? "" : jObject.getString("nextPageUrl");
                        if (!jObject.isNull("success")) {
                            JSONArray dataArray = jObject.getJSONArray("video_data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                // Every third item is replaced by an ad while ads remain.
                                itemCounter++;
                                // Example: the counter starts at 0, so in a seven-entry first
                                // page, entries 3 and 6 bring it to 3. With two ads available,
                                // those entries become ads and their videos are dropped, not
                                // shifted. The counter ends at 1, so the second entry of the next
                                // page is the next one replaced.
                                if (itemCounter == 3) {
                                    itemCounter = 0;
                                    Log.e("live ad in", String.valueOf(0));
                                    // Once the ads are used up the entry is shown as its own
                                    // video, but the counter has already been reset, so the
                                    // every-third rhythm is kept.
                                    if (ads.size() > adIndex) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adIndex));
                                        StringTriple adsTriple = ads.elementAt(adIndex);
                                        adIndex++;
                                        // An ad item has an empty id, type "video_ad" and the ad's
                                        // callback as its url. freezone, source_type and
                                        // embed_code come from the video it replaces, so that
                                        // entry must still have those keys or the parse throws.
                                        videos.add(new VideoItem(
                                                "",
                                                adsTriple.getFirst(),
                                                adsTriple.getSecond(),
                                                "video_ad",
                                                adsTriple.getThird(),
                                                data.getString("freezone"),
                                                data.getString("source_type"),
                                                data.getString("embed_code")
                                        ));
                                    } else {
                                        videos.add(new VideoItem(
                                                data.getString("video_id"),
                                                data.getString("title"),
                                                data.getString("poster"),
                                                data.getString("video_type"),
                                                data.getString("url"),
                                                data.getString("freezone"),
                                                data.getString("source_type"),
                                                data.getString("embed_code")));
                                    }
                                } else {
                                    videos.add(new VideoItem(
                                            data.getString("video_id"),
                                            data.getString("title"),
                                            data.getString("poster"),
                                            data.getString("video_type"),
                                            data.getString("url"),
                                            data.getString("freezone"),
                                            data.getString("source_type"),
                                            data.getString("embed_code")));
                                }
                            }
                            // A new adapter over the whole list replaces the cached one, and the
                            // span lookup gives "video_ad" items a full row.
                            PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                            layoutManager.setSpanSizeLookup(new MotorsportInitialSpanLookup(MotorsportVideosFragment.this));
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        // A throw midway leaves the entries read so far in videos but attaches no
                        // adapter, so the cached grid remains.
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. nextPageUrl stays empty, so scrolling never pages, and
                // the cached grid, if any, remains.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        // Volley's own response cache is bypassed; the copy saved in preferences serves as the
        // cache instead.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    /**
     * Requests the page at nextPageUrl and appends it to videos. The scroll listener calls it only
     * when nextPageUrl is non-empty, and only after setting isLoading.
     */
    private void loadMoreVideos() {
        RequestQueue queue = Volley.newRequestQueue(getContext());
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                nextPageUrl, json,
                response -> {
                    Log.e("getPremium", response.toString());
                    // Replaces whatever response was saved before with this page.
                    AppUtils.savePrefSafely(AppUtils.PREMIUM_MOTORSPORT, response.toString(), getActivity());

                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        // Updated before the items are parsed, so a page whose nextPageUrl is
                        // "null" ends paging even if its items then fail to parse.
                        nextPageUrl = (jObject.getString("nextPageUrl").equals("null")) ? "" : jObject.getString("nextPageUrl");
                        if (!jObject.isNull("success")) {
                            JSONArray dataArray = jObject.getJSONArray("video_data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                // Continues the count from earlier pages, so the next ad slot
                                // falls where the previous page left off.
                                itemCounter++;
                                if (itemCounter == 3) {
                                    itemCounter = 0;
                                    Log.e("live ad in", String.valueOf(0));
                                    if (ads.size() > adIndex) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adIndex));
                                        StringTriple adsTriple = ads.elementAt(adIndex);
                                        adIndex++;
                                        videos.add(new VideoItem(
                                                "",
                                                adsTriple.getFirst(),
                                                adsTriple.getSecond(),
                                                "video_ad",
                                                adsTriple.getThird(),
                                                data.getString("freezone"),
                                                data.getString("source_type"),
                                                data.getString("embed_code")
                                        ));
                                    } else {
                                        videos.add(new VideoItem(
                                                data.getString("video_id"),
                                                data.getString("title"),
                                                data.getString("poster"),
                                                data.getString("video_type"),
                                                data.getString("url"),
                                                data.getString("freezone"),
                                                data.getString("source_type"),
                                                data.getString("embed_code")));
                                    }
                                } else {
                                    videos.add(new VideoItem(
                                            data.getString("video_id"),
                                            data.getString("title"),
                                            data.getString("poster"),
                                            data.getString("video_type"),
                                            data.getString("url"),
                                            data.getString("freezone"),
                                            data.getString("source_type"),
                                            data.getString("embed_code")));
                                }
                            }
                            // Rebuilding the adapter over the full list rebinds every item rather
                            // than inserting only the new page.
                            PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                            layoutManager.setSpanSizeLookup(new MotorsportMoreSpanLookup(MotorsportVideosFragment.this));
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            progressView.setVisibility(View.GONE);
                        }
                        // Cleared even when "success" is null. After a JSONException or a request
                        // error it is cleared too, so the scroll listener can request again.
                        isLoading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // Clearing it lets the next bottom scroll retry. Because nextPageUrl is unchanged,
                // the same page is requested again.
                isLoading = false;
                progressView.setVisibility(View.GONE);
            }
        });
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    /**
     * Inflates the layout, configures the grid, starts the cache, network and ad loading, and
     * wires paging to the outer scroll view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_premium_motorsport_listview, container, false);
        recyclerView = rootView.findViewById(R.id.premium_motorsport_listView);
        recyclerView.setFocusable(false);
        // The RecyclerView does not scroll on its own inside the NestedScrollView, so the outer
        // view's scroll position is what the listener checks.
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to twenty off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        // loadAds runs after fetchVideos has only queued its request. Volley posts the response to
        // the main thread, which stays busy until onCreateView returns, so the ads are in place
        // before the first handler runs.
        loadCachedVideos();
        fetchVideos();
        loadAds();

        // Looked up after the requests are queued. Only the loadMoreVideos callbacks use it, and
        // that method runs from later scroll events.
        progressView = rootView.findViewById(R.id.progress_view);
        NestedScrollView scrollView = rootView.findViewById(R.id.nestedScrollMotorsport);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom is reached.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !nextPageUrl.equals("") && !isLoading) {
                    // Set before the request so that further scroll events at the bottom do not
                    // start a duplicate.
                    isLoading = true;
                    loadMoreVideos();
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Records the screen under the name "Motorsport_Videos" through AppUtils.
        AppUtils.logFirebaseEvent("Motorsport_Videos", getActivity());
        return rootView;
    }
}
