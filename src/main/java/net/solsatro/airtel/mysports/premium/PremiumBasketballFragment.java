/*
 * Shows basketball videos in a two-column grid, first from a cached JSON response, then from the
 * basketball API, then from further pages fetched when the nested scroll view reaches its bottom.
 * While ads are stored, every third item taken from the API is swapped for an ad that spans both
 * columns. Each load builds a new adapter and layout manager over the videos list. The loads share
 * videos, nextPageUrl, the ad counters and adList, and loadingMore keeps paging requests one at a
 * time.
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.PremiumBasketballAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the basketball tab
 */
public class PremiumBasketballFragment extends Fragment {

    public View rootView;
    RecyclerView recyclerView;
    private CircularProgressView progressView;

    /**
     * Replaced by loadCachedVideos and by loadVideos, appended to by loadNextPage; the span
     * lookups index it directly, so it must stay the list the current adapter shows.
     */
    List<VideoItem> videos;
    /**
     * An empty string means there is no further page; each API response sets it, and the text
     * "null" becomes empty.
     */
    String nextPageUrl="";
    /**
     * Ensures one scroll to the bottom starts only one next-page request. It is cleared when the
     * next-page request finishes, whether it succeeds or fails.
     */
    private boolean loadingMore;

    /**
     * Counts API items across the first page and every later page, going back to 0 at 3, so the
     * count carries from one page to the next.
     */
    private int itemCounter;
    /**
     * Index of the next unused ad in adList; it is never reset, so each ad appears at most once
     * while this fragment instance lives.
     */
    private int adPosition;
    /**
     * Filled only by loadAdvertisements; each triple holds an ad title, image and callback value.
     */
    private Vector<StringTriple> adList=new Vector<>();

    /**
     * Shows the last saved API response with no ad insertion and no span lookup, so every cached
     * item fills one column; an empty preference leaves the list untouched.
     */
    private void loadCachedVideos()
    {
        String pref = AppUtils.getPref(AppUtils.PREMIUM_BASKETBALL, getActivity());
        if (!pref.isEmpty()) {
            videos = new ArrayList<>();
            try {
                // Parses the same preference value that was read into pref.
                JSONObject reader = new JSONObject(String.valueOf(String.valueOf(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_BASKETBALL, getActivity())))));
                // isNull is true when "success" is absent or JSON null; then videos stays an empty
                // list and no adapter is set.
                if (!reader.isNull("success")) {
                    JSONArray videoArray = reader.getJSONArray("video_data");
                    for (int i = 0; i < videoArray.length(); ++i) {
                        JSONObject currentObj = videoArray.getJSONObject(i);
                        // getString throws if any key is missing, which ends the loop and skips
                        // the adapter setup below, leaving videos partly filled.
                        this.videos.add(new VideoItem(currentObj.getString("video_id"), currentObj.getString("title"), currentObj.getString("poster"), currentObj.getString("video_type"),
                                currentObj.getString("url"), currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                    }
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), this.videos);
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills adList from the saved ads response, except when SUB_STATUS is exactly "subscribed", in
     * which case adList stays empty and only videos are shown.
     */
    private void loadAdvertisements()
    {
        String adPref=AppUtils.getPref(AppUtils.ADS_KEY,getActivity());
        if (!adPref.isEmpty()) {
            try {
                JSONObject reader = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY,getActivity()));
                if (!reader.isNull("success")) {
                    JSONObject all_adv_events=reader.getJSONObject("all_adv_events");
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS,getActivity()).equals("subscribed")) {
                        JSONArray responseArray = all_adv_events.getJSONArray("video-list-slot-1");
                        for (int i = 0; i < responseArray.length(); ++i) {
                            JSONObject currentObj = responseArray.getJSONObject(i);
                            // These three values become the title, poster and url of an ad item in
                            // the video loaders.
                            adList.add(new StringTriple(currentObj.getString("advertisement_title"), currentObj.getString("advertisement_image"),currentObj.getString("callbackAPI")));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadVideos()
    {
        // videos is replaced before the request is sent, so the adapter set from the cache keeps
        // the old list until the response installs a new adapter.
        videos = new ArrayList<>();
        // A new RequestQueue is created for every call.
        RequestQueue volleyQueue=Volley.newRequestQueue(getContext());
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.e("Premium Basketball API:",ApiUrls.PREMIUM_BASKETBALL_API);
        // Volley runs this listener on the main thread, so the RecyclerView can be updated
        // directly.
        Request<JSONObject> getRequest=new JsonObjectRequest(Request.Method.POST, ApiUrls.PREMIUM_BASKETBALL_API, postParams, response -> {
            Log.e("getPremium", response.toString());
            // The raw response is saved before parsing, so the cache holds API items without ads.
            AppUtils.savePrefSafely(AppUtils.PREMIUM_BASKETBALL,response.toString(),getActivity());
            try {

                JSONObject reader = new JSONObject(String.valueOf(response));
                // getString throws if "nextPageUrl" is absent, and the catch below then drops the
                // whole page.
                nextPageUrl=(reader.getString("nextPageUrl").equals("null"))?"":reader.getString("nextPageUrl");
                if (!reader.isNull("success")) {
                    JSONArray videoArray = reader.getJSONArray("video_data");
                    for (int i = 0; i < videoArray.length(); ++i) {
                        JSONObject currentObj = videoArray.getJSONObject(i);

                        // Every third item is replaced rather than pushed down: with ads left,
                        // items 1 and 2 are added as videos and item 3 is dropped for the next ad,
                        // giving 2 videos per ad.
                        if (++itemCounter==3)
                        {
                            itemCounter=0;
                            Log.e("live ad in",String.valueOf(0));
                            if (adList.size()>adPosition)
                            {
                                //load ad & not load video
                                Log.e("vectorHomeSlot4",String.valueOf(adList.size()));
                                Log.e("adPosition",String.valueOf(adPosition));

                                // elementAt is safe only because of the size check just above.
                                StringTriple stringTriple=adList.elementAt(adPosition);
                                adPosition++;
                                // The ad has an empty id and a "video_ad" type, which makes it
                                // span both columns; its freezone, source_type and embed_code come
                                // from the video it replaces.
                                videos.add(new VideoItem("", stringTriple.getFirst(), stringTriple.getSecond(), "video_ad", stringTriple.getThird(),
                                        currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                            }
                            else
                            {
                                //load video
                                videos.add(new VideoItem(currentObj.getString("video_id"), currentObj.getString("title"), currentObj.getString("poster"), currentObj.getString("video_type"),
                                        currentObj.getString("url"), currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                            }
                        }
                        else {
                            //load video
                            videos.add(new VideoItem(currentObj.getString("video_id"), currentObj.getString("title"), currentObj.getString("poster"), currentObj.getString("video_type"),
                                    currentObj.getString("url"), currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                        }

                    }
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                    // Without this lookup each ad would fill a single column like a video.
                    manager.setSpanSizeLookup(new BasketballSpanLookup(this));
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);

                } else {
                    // Shown only when "success" is absent or null; a network error is logged and
                    // shows nothing.
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        getRequest.setShouldCache(false);
        volleyQueue.add(getRequest);
    }

    /**
     * Fetches nextPageUrl and appends its items to the same videos list, then rebuilds the adapter
     * and layout manager over the longer list.
     */
    private void loadNextPage()
    {
        RequestQueue volleyQueue=Volley.newRequestQueue(getContext());
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        Request<JSONObject> getRequest=new JsonObjectRequest(Request.Method.POST, nextPageUrl, postParams, response -> {
            Log.e("getPremium", response.toString());
            // Overwrites the cache with this page alone, so a later cached start shows only the
            // most recently fetched page.
            AppUtils.savePrefSafely(AppUtils.PREMIUM_BASKETBALL,response.toString(),getActivity());
            try {
                JSONObject reader = new JSONObject(String.valueOf(response));
                nextPageUrl=(reader.getString("nextPageUrl").equals("null"))?"":reader.getString("nextPageUrl");
                if (!reader.isNull("success")) {
                    JSONArray videoArray = reader.getJSONArray("video_data");
                    for (int i = 0; i < videoArray.length(); ++i) {
                        JSONObject currentObj = videoArray.getJSONObject(i);

                        // itemCounter carries over from earlier pages; after a 10-item first page
                        // it is 1, so item 2 of this page brings it to 3 and is replaced by an ad.
                        if (++itemCounter==3)
                        {
                            itemCounter=0;
                            Log.e("live ad in", String.valueOf(0));
                            if (adList.size()>adPosition) {
                                //load ad & not load video
                                Log.e("vectorHomeSlot4", String.valueOf(adList.size()));
                                Log.e("adPosition", String.valueOf(adPosition));

                                StringTriple stringTriple=adList.elementAt(adPosition);
                                adPosition++;
                                videos.add(new VideoItem("", stringTriple.getFirst(), stringTriple.getSecond(), "video_ad", stringTriple.getThird(),
                                        currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                            }
                            else
                            {
                                //load video
                                videos.add(new VideoItem(currentObj.getString("video_id"), currentObj.getString("title"), currentObj.getString("poster"), currentObj.getString("video_type"),
                                        currentObj.getString("url"), currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                            }
                        }
                        else {
                            //load video
                            videos.add(new VideoItem(currentObj.getString("video_id"), currentObj.getString("title"), currentObj.getString("poster"), currentObj.getString("video_type"),
                                    currentObj.getString("url"), currentObj.getString("freezone"), currentObj.getString("source_type"), currentObj.getString("embed_code")));
                        }

                    }
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                    manager.setSpanSizeLookup(new NextPageSpanLookup(this));
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    // Hidden only when the page parses and "success" is set.
                    progressView.setVisibility(View.GONE);
                }
                // Reached even when "success" is null; the catch and error listener also clear it.
                loadingMore=false;
            } catch (JSONException e) {
                // Cleared here too, so a malformed page does not block later scroll-triggered
                // requests.
                loadingMore=false;
                e.printStackTrace();
            }
        }, error -> {
            // Cleared on network failure, so scrolling to the bottom again retries the same
            // nextPageUrl.
            loadingMore=false;
            VolleyLog.e("Error: ", error.getMessage());
        });
        getRequest.setShouldCache(false);
        volleyQueue.add(getRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Link the recyclerView in layout to the recyclerView in code
        rootView = inflater.inflate(R.layout.activity_premium_basketball_listview, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.premium_basketball_listView);
        recyclerView.setFocusable(false);
        // With nested scrolling off, scrolling is driven by the enclosing NestedScrollView, whose
        // listener below starts paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        //Load cached data, then the API data and the ads
        loadCachedVideos();
        // Runs after the cache load, so the API result replaces the cached list once it arrives.
        loadVideos();
        // Although called after loadVideos, this reads preferences synchronously, while the
        // response listener can only run on the main thread after onCreateView returns, so adList
        // is filled before ads are placed.
        loadAdvertisements();

        // Assigned after the loads start; only the next-page listener uses it, and that listener
        // cannot run before this line.
        progressView=(CircularProgressView) rootView.findViewById(R.id.progress_view);

        // load the next page once scrolled to the bottom
        NestedScrollView androidNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollBasketball);
        androidNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Fires only at the exact bottom, where scrollY equals the content height minus the
            // viewport height; with content 3000 and viewport 1000 that is scrollY 2000.
            if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) )
            {
                // Skipped when no next page exists or one is already loading; loadingMore is set
                // before the request so further scroll events at the bottom are ignored.
                if (!nextPageUrl.equals("") && !loadingMore) {
                    loadingMore=true;
                    loadNextPage();
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppUtils.logFirebaseEvent("Basketball_Videos", getActivity());
        return rootView;
    }
}
