/*
 * Shows a two-column grid of premium tennis videos, first from the last server response saved in
 * preferences, then from a fresh POST to the tennis endpoint. Responses are parsed into videoList,
 * with every third item swapped for an advertisement read from cached ad JSON, and each load
 * rebuilds the adapter over the whole list. When the surrounding NestedScrollView reaches its
 * bottom and a next-page URL is known, loadNextPage appends the following page using the same ad
 * counters, so ad spacing carries across pages. The span-size lookups read videoList directly to
 * give ads a full row.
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

public class PremiumTennisFragment extends Fragment{
    /**
     * Each inflate of this instance replaces the view held here.
     */
    public View rootView;
    RecyclerView recyclerView;
    /**
     * Shared with the span-size lookups, which index it by adapter position, so it must be the
     * same list the current adapter was built from.
     */
    List<VideoItem> videoList;
    private CircularProgressView progressView;
    /**
     * Empty means no further page is known; the scroll listener checks this before paging.
     */
    String nextPageUrl="";
    /**
     * True while a next-page request is in flight, so repeated bottom-of-scroll events do not
     * start a second one.
     */
    private boolean isLoadingMore;

    /**
     * Filled only from the cached ad JSON, and left empty for subscribed users.
     */
    private Vector<StringTriple> advertisements=new Vector();
    /**
     * Index of the next unused ad; it only grows, so each ad is placed at most once per fragment
     * instance.
     */
    private int adSlotIndex = 0;
    /**
     * Counts parsed items since the last ad slot and is not reset between pages: a page of 4 items
     * puts the ad at item 3 and leaves the counter at 1, so the second item of the following page
     * becomes the next ad slot.
     */
    private int itemsSinceAd = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_premium_tennis_listview, container, false);
        recyclerView=rootView.findViewById(R.id.premium_tennis_listView);
        recyclerView.setFocusable(false);
        // The RecyclerView scrolls with the outer NestedScrollView rather than by itself, which is
        // why paging is driven by the scroll view's listener below.
        recyclerView.setNestedScrollingEnabled(false);

        // Keeps up to 20 off-screen item views bound, so scrolling back to them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        //get data from cache storage(if not empty)
        loadCachedPremiumVideos();
        // Asynchronous: Volley delivers the response on the main thread after this method returns,
        // so loadAdvertisements below has already filled the ad list by the time the response is
        // parsed.
        loadPremiumVideos();
        loadAdvertisements();

        progressView=(CircularProgressView) rootView.findViewById(R.id.progress_view);
        NestedScrollView nestedScrollView=(NestedScrollView) rootView.findViewById(R.id.nestedScrollTennis);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The view is at the bottom when the scroll offset equals content height minus
                // viewport height; with 3000 px of content in a 1200 px view, this fires only at
                // exactly 1800.
                if(scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )){
//                    the scroll view is at bottom
                    if(!nextPageUrl.equals("") && !isLoadingMore) {
                        // Set before the request starts; loadNextPage clears it on every
                        // completion path.
                        isLoadingMore=true;
                        loadNextPage();
                        Toast.makeText(getActivity(),"load more",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        AppUtils.logFirebaseEvent("Tennis_Videos",getActivity());
        return rootView;
    }

    /**
     * Rebuilds the grid from the JSON saved by the last successful load, whether a first page or a
     * later page, so something shows before the network answers; does nothing if no response is
     * saved.
     */
    private void loadCachedPremiumVideos() {
        if(!AppUtils.getPref(AppUtils.PREMIUM_TENNIS,getActivity()).isEmpty()) {
            //show cached data
            videoList = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_TENNIS, getActivity())));
                // A missing or JSON-null success key makes the saved response count as a failure.
                if (!response.isNull("success")) {
                    JSONArray array = response.getJSONArray("video_data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        videoList.add(new VideoItem(obj.getString("video_id"),
                                obj.getString("title"),
                                obj.getString("poster"),
                                obj.getString("video_type"),
                                obj.getString("url"),
                                obj.getString("freezone"),
                                obj.getString("source_type"),
                                obj.getString("embed_code")));
                    }
                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videoList);
                    // No span-size lookup here: the saved JSON is the raw server response, which
                    // has no ad entries, so every cell takes one column.
                    GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed saved response or a missing field aborts the load before the adapter
                // is set, leaving the grid empty until the network load succeeds.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads advertisements from the ad JSON cached under ADS_KEY; nothing is fetched here, so
     * without cached ads the video lists get no ad cells.
     */
    private void loadAdvertisements() {
        if(!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()){
            //read cached advertisements
            JSONObject response=null;
            try {
                response = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if(!response.isNull("success")){
                    JSONObject response2 = response.getJSONObject("all_adv_events");
                    // Subscribed users get no ads, so every third item keeps its video.
                    if(!AppUtils.getPref(AppUtils.SUB_STATUS,getActivity()).equals("subscribed")) {
                        // Only the video-list-slot-1 entries are used; each becomes a title, image
                        // and callback triple.
                        JSONArray array=response2.getJSONArray("video-list-slot-1");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            advertisements.add(new StringTriple(obj.getString("advertisement_title"),obj.getString("advertisement_image"), obj.getString("callbackAPI")));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPremiumVideos() {
        // Replaces the cached list, so the span lookups and the new adapter both see only the
        // fresh page.
        videoList=new ArrayList<>();
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        JSONObject params = new JSONObject();
        try {
            // The access token travels in the JSON body of the POST.
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.PREMIUM_TENNIS_URL, params, response -> {
                Log.e("getPremium",response.toString());
                // The response is saved before parsing, so even a response that later fails to
                // parse becomes the next cached copy.
                AppUtils.savePrefSafely(AppUtils.PREMIUM_TENNIS,response.toString(),getActivity());
                try {
                    JSONObject responseObj=new JSONObject(String.valueOf(response));
                    // This is read before the success check, so a page can advance the next-page
                    // URL even when its items are not shown. The literal string null from the
                    // server becomes empty, which stops paging, and a missing key throws and
                    // aborts the whole parse.
                    nextPageUrl=responseObj.getString("nextPageUrl").equals("null") ? "" : responseObj.getString("nextPageUrl");
                    if(!responseObj.isNull("success")){
                        JSONArray array=responseObj.getJSONArray("video_data");
                        for(int i=0;i<array.length();i++){
                            JSONObject obj=array.getJSONObject(i);
                            itemsSinceAd++;
                            if(itemsSinceAd == 3) {//every third item is replaced by an ad while ads remain
                                itemsSinceAd = 0;
                                Log.e("live ad in",String.valueOf(itemsSinceAd));
                                if(advertisements.size() > adSlotIndex){
                                    Log.e("vectorHomeSlot4",String.valueOf(advertisements.size()));
                                    Log.e("adPosition",String.valueOf(adSlotIndex));
                                    final StringTriple data = advertisements.elementAt(adSlotIndex);
                                    adSlotIndex++;
                                    // The ad takes this item's place. Its title, image and
                                    // callback fill the title, poster and url fields, and type
                                    // video_ad marks it for a full-width cell. Only freezone,
                                    // source type and embed code come from the dropped video.
                                    videoList.add(new VideoItem("",
                                            data.getFirst(),
                                            data.getSecond(),
                                            "video_ad",
                                            data.getThird(),
                                            obj.getString("freezone"),
                                            obj.getString("source_type"),
                                            obj.getString("embed_code")));
                                }else {
                                    // Out of ads: the video is kept, but the counter was still
                                    // reset, so the next ad check falls three items later.
                                    videoList.add(new VideoItem(obj.getString("video_id"),
                                            obj.getString("title"),
                                            obj.getString("poster"),
                                            obj.getString("video_type"),
                                            obj.getString("url"),
                                            obj.getString("freezone"),
                                            obj.getString("source_type"),
                                            obj.getString("embed_code")));
                                }
                            } else {
                                videoList.add(new VideoItem(obj.getString("video_id"),
                                        obj.getString("title"),
                                        obj.getString("poster"),
                                        obj.getString("video_type"),
                                        obj.getString("url"),
                                        obj.getString("freezone"),
                                        obj.getString("source_type"),
                                        obj.getString("embed_code")));
                            }

                        }
                        // A new adapter and layout manager are built over the whole list on each
                        // load, instead of notifying the old adapter.
                        PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videoList);
                        GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
                        // Ads span both columns and videos one, as decided by
                        // VideoAdSpanSizeLookup reading videoList.
                        llm.setSpanSizeLookup(new VideoAdSpanSizeLookup(PremiumTennisFragment.this));
                        recyclerView.setLayoutManager(llm);
                        recyclerView.setAdapter(adapter);
                    }else {
                        Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException  e) {
                    e.printStackTrace();
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; any cached list stays on screen.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        // Volley's own response cache is bypassed; the preference copy saved in the listener
        // serves as the cache.
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }
    /**
     * Fetches the page at nextPageUrl and appends it to videoList, continuing the ad counters from
     * earlier pages, then rebuilds the grid over all items loaded so far.
     */
    private void loadNextPage() {
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                nextPageUrl, params, response -> {
                Log.e("getPremium",response.toString());
                // Overwrites the saved copy with this page alone, so a later cached start shows
                // only the last page fetched.
                AppUtils.savePrefSafely(AppUtils.PREMIUM_TENNIS,response.toString(),getActivity());
                try {
                    JSONObject responseObj=new JSONObject(String.valueOf(response));
                    // An empty result here ends paging.
                    nextPageUrl=responseObj.getString("nextPageUrl").equals("null") ? "" : responseObj.getString("nextPageUrl");
                    if(!responseObj.isNull("success")){
                        JSONArray array=responseObj.getJSONArray("video_data");
                        for(int i=0;i<array.length();i++){
                            JSONObject obj=array.getJSONObject(i);
                            itemsSinceAd++;
                            if(itemsSinceAd == 3) {//every third item is replaced by an ad while ads remain
                                itemsSinceAd = 0;
                                Log.e("live ad in",String.valueOf(itemsSinceAd));
                                if(advertisements.size() > adSlotIndex){
                                    Log.e("vectorHomeSlot4",String.valueOf(advertisements.size()));
                                    Log.e("adPosition",String.valueOf(adSlotIndex));
                                    final StringTriple data = advertisements.elementAt(adSlotIndex);
                                    adSlotIndex++;
                                    videoList.add(new VideoItem("",
                                            data.getFirst(),
                                            data.getSecond(),
                                            "video_ad",
                                            data.getThird(),
                                            obj.getString("freezone"),
                                            obj.getString("source_type"),
                                            obj.getString("embed_code")));
                                }else {
                                    videoList.add(new VideoItem(obj.getString("video_id"),
                                            obj.getString("title"),
                                            obj.getString("poster"),
                                            obj.getString("video_type"),
                                            obj.getString("url"),
                                            obj.getString("freezone"),
                                            obj.getString("source_type"),
                                            obj.getString("embed_code")));
                                }
                            } else {
                                videoList.add(new VideoItem(obj.getString("video_id"),
                                        obj.getString("title"),
                                        obj.getString("poster"),
                                        obj.getString("video_type"),
                                        obj.getString("url"),
                                        obj.getString("freezone"),
                                        obj.getString("source_type"),
                                        obj.getString("embed_code")));
                            }

                        }
                        PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videoList);
                        GridLayoutManager llm = new GridLayoutManager(getActivity(), 2);
                        // Same spans as the first page, so ads fill a full row.
                        llm.setSpanSizeLookup(new VideoAdSpanSizeLookupPaged(PremiumTennisFragment.this));
                        recyclerView.setLayoutManager(llm);
                        recyclerView.setAdapter(adapter);
                        // Hidden once a page has been added.
                        progressView.setVisibility(View.GONE);
                    }
                    // Cleared once the request finishes, whether it parses, fails to parse or
                    // fails; until then no further page is requested.
                    isLoadingMore=false;
                } catch (JSONException  e) {
                    isLoadingMore=false;
                    e.printStackTrace();
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoadingMore=false;
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }
}
