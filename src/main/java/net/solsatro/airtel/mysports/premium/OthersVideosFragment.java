/*
 * Lists premium videos of the "others" category in a two-column grid. It draws first on the
 * response saved in preferences, then on a fresh POST, then on further pages requested when the
 * outer scroll view reaches its bottom. onCreateView calls loadCachedVideos, fetchVideos and
 * loadAds in that order. Both network handlers swap every third entry for the next ad in the ads
 * vector, sharing itemCounter and adIndex across pages. Each handler attaches a new adapter and
 * layout manager over the whole videos list. nextPageUrl and isLoading gate the scroll listener's
 * requests, and a notice is shown when a response lacks "success".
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

public class OthersVideosFragment extends Fragment {
    public View rootView;
    /**
     * Read by position in the span lookups. A new list is assigned by loadCachedVideos and again
     * by fetchVideos, and loadMoreVideos appends to the latter.
     */
    List<VideoItem> videos;
    /**
     * Empty means no further page and keeps the listener from paging. The text "null" in a
     * response's nextPageUrl maps back to empty.
     */
    String nextPageUrl = "";
    RecyclerView recyclerView;
    /**
     * Set by the scroll listener before a next-page request and cleared once a next-page response
     * parses without error.
     */
    private boolean isLoading;
    private CircularProgressView progressView;
    /**
     * itemCounter runs modulo three and adIndex names the next unused ad. Both carry across the
     * first and later pages, so ad slots continue from where the last page stopped.
     */
    private int itemCounter, adIndex;
    /**
     * Filled by loadAds and consumed in order through adIndex, so each ad appears once. It is left
     * empty for subscribed users.
     */
    private Vector<StringTriple> ads = new Vector<>();

    /**
     * Shows the last saved response at once, with no ads and no span lookup, so each cell is one
     * column wide.
     */
    private void loadCachedVideos() {
        // When nothing is saved, videos is left as it was and the grid has no adapter until the
        // fresh response arrives.
        if (!AppUtils.getPref(AppUtils.PREMIUM_OTHERS, getActivity()).isEmpty()) {
            videos = new ArrayList<>();
            try {
                // String.valueOf on a String returns the same text, so this parses the saved
                // response as it is.
                JSONObject jObject = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_OTHERS, getActivity())));
                // isNull is true for a missing or JSON-null "success".
                if (!jObject.isNull("success")) {
                    JSONArray dataArray = jObject.getJSONArray("video_data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        // A missing key makes getString throw, ending the loop before any adapter
                        // is attached.
                        videos.add(new VideoItem(data.getString("video_id"),
                                data.getString("title"),
                                data.getString("poster"),
                                data.getString("video_type"),
                                data.getString("url"),
                                data.getString("freezone"),
                                data.getString("source_type"),
                                data.getString("embed_code")));
                    }
                    // The saved text can be a later page, because loadMoreVideos stores its
                    // response under the same key.
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Shown when the cached response has no "success"; the new empty list then
                    // gets no adapter.
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies ads already saved under ADS_KEY into the vector; no request is made.
     */
    private void loadAds() {
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jObject.isNull("success")) {
                    JSONObject allAdvEvents = jObject.getJSONObject("all_adv_events");
                    // Every value except "subscribed", including empty, loads ads. Subscribed
                    // users keep an empty vector, so no entries are replaced.
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray dataArray = allAdvEvents.getJSONArray("video-list-slot-1");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            // The handlers read first as the ad's title, second as its poster
                            // image and third as its url, so this order must match.
                            ads.add(new StringTriple(
                                    data.getString("advertisement_title"),
                                    data.getString("advertisement_image"),
                                    data.getString("callbackAPI")
                            ));
                        }
                    }
                }
            } catch (JSONException e) {
                // Ads added before a bad entry are kept.
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the access token to the others endpoint. On the main-thread response it builds the
     * list with ads and attaches the first-page grid.
     */
    private void fetchVideos() {
        // The cached adapter still holds the earlier list, so the cached grid remains until this
        // response installs a new adapter.
        videos = new ArrayList<>();
        // A new Volley queue is created and started for this single request.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        JSONObject json = new JSONObject();
        try {
            // The saved access token is sent in the JSON body.
            json.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.PREMIUM_OTHERS_URL, json,
                response -> {
                    Log.e("getPremium", response.toString());
                    // Stored before parsing, so even a response without "success" becomes what
                    // loadCachedVideos reads next time.
                    AppUtils.savePrefSafely(AppUtils.PREMIUM_OTHERS, response.toString(), getActivity());
                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        // A JSON null comes back from getString as the text "null" and is turned
                        // into empty. A missing key throws before any item is added.
                        nextPageUrl = (jObject.getString("nextPageUrl").equals("null")) ? "" : jObject.getString("nextPageUrl");
                        if (!jObject.isNull("success")) {
                            JSONArray dataArray = jObject.getJSONArray("video_data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                // Every third item is replaced by an ad while ads remain.
                                itemCounter++;
                                // Example: from a counter of 0, a five-entry page reaches 3 at
                                // entry 3, so with an ad left that entry becomes the ad and its
                                // video is not shown. Entries 4 and 5 leave the counter at 2, so
                                // the first entry of the next page is replaced.
                                if (itemCounter == 3) {
                                    itemCounter = 0;
                                    Log.e("live ad in", String.valueOf(0));
                                    // With no ads left the entry keeps its video, but the counter
                                    // reset above still holds the three-step rhythm.
                                    if (ads.size() > adIndex) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adIndex));
                                        StringTriple adsTriple = ads.elementAt(adIndex);
                                        adIndex++;
                                        // The ad item has an empty id, type "video_ad" and the ad
                                        // callback as its url. The last three fields are taken
                                        // from the replaced entry, which must still contain those
                                        // keys.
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
                            // A new adapter over the full list takes the cached one's place, and
                            // the span lookup gives ads a full row.
                            PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                            layoutManager.setSpanSizeLookup(new OthersInitialSpanLookup(OthersVideosFragment.this));
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // The same notice appears when the fresh response lacks "success"; the
                            // cached grid stays on screen.
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Entries parsed before a throw stay in videos, but no adapter is attached
                        // for them.
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged: nextPageUrl stays empty, so no paging follows.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        // Volley's response cache is bypassed; the preferences copy serves as the cache.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    /**
     * Fetches the page at nextPageUrl and appends its entries to videos. The scroll listener calls
     * it only with a non-empty nextPageUrl and after setting isLoading.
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
                    // Overwrites the earlier saved response with this page.
                    AppUtils.savePrefSafely(AppUtils.PREMIUM_OTHERS, response.toString(), getActivity());
                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        // Read before the entries, so a page whose nextPageUrl is "null" stops
                        // further paging.
                        nextPageUrl = (jObject.getString("nextPageUrl").equals("null")) ? "" : jObject.getString("nextPageUrl");
                        if (!jObject.isNull("success")) {
                            JSONArray dataArray = jObject.getJSONArray("video_data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                // Counting continues from the previous page, so ad slots do not
                                // restart with each page.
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
                            // The adapter is rebuilt over the whole list, so every item is rebound
                            // rather than only the appended page.
                            PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                            layoutManager.setSpanSizeLookup(new OthersMoreSpanLookup(OthersVideosFragment.this));
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            progressView.setVisibility(View.GONE);
                        }
                        // Reset after a parse without error whether or not "success" was present,
                        // so the next bottom scroll can request the updated nextPageUrl.
                        isLoading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);
    }

    /**
     * Inflates the layout, sets up the grid, starts loading from cache, network and ads, and
     * attaches the paging scroll listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_premium_others_listview, container, false);
        recyclerView = rootView.findViewById(R.id.premium_others_listView);
        recyclerView.setFocusable(false);
        // Scrolling is left to the enclosing NestedScrollView, whose position the listener below
        // tests.
        recyclerView.setNestedScrollingEnabled(false);
        // Up to twenty off-screen item views are kept for reuse without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        // fetchVideos only queues its request, and Volley delivers the response on the main thread
        // after onCreateView returns, so loadAds has filled the vector before the first handler
        // places ads.
        loadCachedVideos();
        fetchVideos();
        loadAds();

        // Found after the requests are queued; it is used only by the loadMoreVideos callbacks,
        // which follow later scroll events.
        progressView = rootView.findViewById(R.id.progress_view);
        NestedScrollView scrollView = rootView.findViewById(R.id.nestedScrollOthers);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom is reached.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !nextPageUrl.equals("") && !isLoading) {
                    // Set before the request so further bottom events start no second request.
                    isLoading = true;
                    loadMoreVideos();
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Records the screen as "Others_Videos" through AppUtils.
        AppUtils.logFirebaseEvent("Others_Videos", getActivity());
        return rootView;
    }
}
