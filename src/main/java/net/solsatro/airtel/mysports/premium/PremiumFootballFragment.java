/*
 * Shows a paged two-column grid of premium football videos with ad cards mixed in. On view
 * creation it loads saved ads (none added for subscribed users), draws the last saved video reply
 * at once, then posts the access token to the football endpoint and rebuilds the grid from the
 * live reply. While a page is parsed, every third entry is swapped for the next unused ad as long
 * as ads remain. The videos list and the ad counters are shared by the first load and later pages,
 * so list and ad rhythm carry on across them. Scrolling the outer NestedScrollView to its exact
 * bottom requests nextPageUrl under the loading flag.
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

import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.PremiumBasketballAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumFootballFragment extends Fragment {


    private View rootView;

    /**
     * Grid entries, ads included; fetchPremiumVideos replaces it with a new empty list when its
     * request is made, and loadMoreVideos appends later pages to it.
     */
    List<VideoItem> videos ;

    private RecyclerView recyclerView;
   /**
    * adCounter counts entries since the last ad slot and adPosition indexes the next unused entry
    * in ads. Both keep their values from page to page, so after a first page of 10 entries
    * adCounter is 1 and the second entry of the next page is an ad slot.
    */
   private int adCounter,adPosition;
    private CircularProgressView progressView;
    /**
     * Set when a next-page request starts and cleared at the end of a reply parsed without a JSON
     * error; while true, bottom-of-scroll events send nothing.
     */
    private boolean loading;

    /**
     * Link for the next page; empty means there is none, and the scroll listener pages only when
     * it is non-empty.
     */
    String nextPageUrl = "";

    //ads
    private Vector<StringTriple> ads = new Vector<>();

    private NestedScrollView scrollView;

    /**
     * Draws the last saved football reply so the grid has content before the network answers.
     * Entries are shown as saved, with no ad slots and no span lookup, so each takes one cell. An
     * empty preference changes nothing; on a parse error no adapter is set.
     */
    private void loadCachedVideos() {
        if (!AppUtils.getPref(AppUtils.PREMIUM_FOOTBALL,getActivity()).isEmpty()) {
            videos =new ArrayList<>();
            try {
                JSONObject root= new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_FOOTBALL,getActivity())));
                if(!root.isNull("success")) {
                    JSONArray listofnews = root.getJSONArray("video_data");
                    for(int i=0;i<listofnews.length();i++)
                    {
                        JSONObject obj = listofnews.getJSONObject(i);
                        videos.add(new VideoItem(obj.getString("video_id"),obj.getString("title"),obj.getString("poster"),
                                obj.getString("video_type"),obj.getString("url"),obj.getString("freezone"),obj.getString("source_type"),
                                obj.getString("embed_code")));
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);

                    PremiumBasketballAdapter Adapter = new PremiumBasketballAdapter(getContext(), videos);
                    recyclerView.setAdapter(Adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the video-list-slot-1 list under all_adv_events from the saved ad reply as title,
     * image and callback API triples, appended to whatever ads already holds. For users stored as
     * subscribed nothing is added, so later ad slots keep their videos.
     */
    private void loadCachedAds() {
        if (!AppUtils.getPref(AppUtils.ADS_KEY,getActivity()).isEmpty()) {
            try {
                JSONObject root= new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY,getActivity()));
                if(!root.isNull("success")) {
                    JSONObject resultsdata = root.getJSONObject("all_adv_events");

                    if(!AppUtils.getPref(AppUtils.SUB_STATUS,getActivity()).equals("subscribed")) {
                        JSONArray listofnews = resultsdata.getJSONArray("video-list-slot-1");
                        for (int i = 0; i < listofnews.length(); i++) {
                            JSONObject obj = listofnews.getJSONObject(i);
                            ads.add(new StringTriple(obj.getString("advertisement_title"), obj.getString("advertisement_image"),
                                    obj.getString("callbackAPI")));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Requests the first page and fills the fresh videos list from it. The raw reply is saved
     * under PREMIUM_FOOTBALL before parsing; that copy is what loadCachedVideos draws on the next
     * view creation.
     */
    private void fetchPremiumVideos() {

        //prepare the Request
        videos =new ArrayList<>();

        final RequestQueue queue = Volley.newRequestQueue(getContext());

        JSONObject params = new JSONObject();
        try {
            // The token is sent as the access_token field of the JSON POST body.
            params.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.PREMIUM_FOOTBALL_URL,
                params,
                response -> {
                        Log.e("getPremium", response.toString());
                        AppUtils.savePrefSafely(AppUtils.PREMIUM_FOOTBALL,response.toString(),getActivity());
                        try {

                            JSONObject root = new JSONObject(String.valueOf(response));

                            // Read before the success check, so the link updates even when success
                            // is null; a reply without the key throws and the whole page is
                            // dropped. The text "null" becomes empty, which stops paging.
                            nextPageUrl = root.getString("nextPageUrl").equals("null") ? "" : root.getString("nextPageUrl");
                            if (!root.isNull("success")) {
                                JSONArray listofnews = root.getJSONArray("video_data");

                                for(int i=0;i<listofnews.length();i++)
                                {
                                    JSONObject obj = listofnews.getJSONObject(i);

                                    // every third item is replaced by an ad while ads are left
                                    adCounter++;
                                    if(adCounter==3){
                                        adCounter=0;
                                        Log.e("live ad in", String.valueOf(adCounter));
                                        // When all ads are used the counter is still reset, but
                                        // the current video is added as usual.
                                        if (ads.size() > adPosition){

                                            Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                            Log.e("adPosition", String.valueOf(adPosition));
                                            StringTriple adData = ads.elementAt(adPosition);
                                            adPosition++;
                                            // The ad entry has an empty id, carries the callback
                                            // API where videos carry their url, and borrows
                                            // freezone, source_type and embed_code from the video
                                            // it replaces.
                                            videos.add(new VideoItem("", adData.getTitle(),
                                                    adData.getImage(), "video_ad", adData.getCallbackApi(), obj.getString("freezone"),obj.getString("source_type"),
                                                    obj.getString("embed_code")));
                                            // Skips adding that video, so the ad takes its place
                                            // instead of being inserted beside it.
                                            continue;}
                                    }
                                    videos.add(new VideoItem(obj.getString("video_id"),obj.getString("title"),obj.getString("poster"),
                                    obj.getString("video_type"),obj.getString("url"),obj.getString("freezone"),obj.getString("source_type"),
                                    obj.getString("embed_code")));
                                }

                                PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                gridLayoutManager.setSpanSizeLookup( new AdSpanSizeLookupCopy(PremiumFootballFragment.this));
                                recyclerView.setLayoutManager(gridLayoutManager);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Volley's response cache is off, so each call goes to the network; the preference copy is
        // the only stored fallback.
        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);
    }


    /**
     * Order matters: recyclerView must be found before loadCachedVideos sets its adapter, and
     * loadCachedAds runs before fetchPremiumVideos so ads are filled when the reply is parsed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_premium_football_listview, container, false);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.premium_football_listView);
        recyclerView.setFocusable(false);
        // The RecyclerView sits inside a NestedScrollView that does the scrolling, which is why
        // paging listens to the scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        SubscriptionApi.checkMsisdnAndSave(getActivity(), new ResultCallback() {
            @Override
            public void onResult(String jResult) {
                Log.e("FootballMSISDN: ", jResult);
            }
        });
        SubscriptionApi.checkSubscriptionStatus(getActivity(), AppUtils.getEncodedPref(AppUtils.MSISDN, getContext()), new ResultCallback() {
            @Override
            public void onResult(String jResult) {
                Log.e("FootballSubStatus: ", jResult);
            }
        });

        loadCachedAds();

        progressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);

        loadCachedVideos();

        fetchPremiumVideos();

        NetworkUtils.showOfflineDialog(getActivity());

        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollNews);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY equals content height minus viewport height only at the very bottom;
                // e.g. content of 3000 px in a 1200 px view pages at scrollY 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        !nextPageUrl.equals("") && !loading) {
                    // Set before the request so repeated bottom events do not send duplicates.
                    loading = true;
                    loadMoreVideos();
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppUtils.logFirebaseEvent("Football_Videos",getActivity());
        return rootView;
    }

    /**
     * Posts the token to nextPageUrl and appends the reply to videos, continuing the ad rhythm and
     * ads index from earlier pages; the reply also overwrites the saved PREMIUM_FOOTBALL copy.
     */
    public void loadMoreVideos() {

        progressView.setVisibility(View.GONE);
        //prepare the Request
        final RequestQueue queue = Volley.newRequestQueue(getContext());

        JSONObject params = new JSONObject();
        try {
            params.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                nextPageUrl,
                params,
                response -> {
                        Log.e("getPremium", response.toString());
                        AppUtils.savePrefSafely(AppUtils.PREMIUM_FOOTBALL,response.toString(),getActivity());
                        try {

                            JSONObject root = new JSONObject(String.valueOf(response));

                            // Each reply decides whether paging goes on; "null" ends it for this
                            // view.
                            nextPageUrl = root.getString("nextPageUrl").equals("null") ? "" : root.getString("nextPageUrl");
                            if (!root.isNull("success")) {
                                JSONArray newVideos = root.getJSONArray("video_data");

                                for(int i=0;i<newVideos.length();i++)
                                {
                                    JSONObject obj = newVideos.getJSONObject(i);

                                    // every third item is replaced by an ad while ads are left
                                    adCounter++;
                                    if(adCounter==3){
                                        adCounter=0;
                                        Log.e("live ad in", String.valueOf(adCounter));
                                        if (ads.size() > adPosition){

                                            Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                            Log.e("adPosition", String.valueOf(adPosition));
                                            StringTriple adData = ads.elementAt(adPosition);
                                            adPosition++;
                                            videos.add(new VideoItem("", adData.getTitle(),
                                                    adData.getImage(), "video_ad", adData.getCallbackApi(), obj.getString("freezone"),obj.getString("source_type"),
                                                    obj.getString("embed_code")));
                                            continue;}
                                    }
                                    videos.add(new VideoItem(obj.getString("video_id"),obj.getString("title"),obj.getString("poster"),
                                            obj.getString("video_type"),obj.getString("url"),obj.getString("freezone"),obj.getString("source_type"),
                                            obj.getString("embed_code")));

                                }

                                PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

                                gridLayoutManager.setSpanSizeLookup( new AdSpanSizeLookup(PremiumFootballFragment.this));

                                recyclerView.setLayoutManager(gridLayoutManager);

                                recyclerView.setAdapter(adapter);

                               progressView.setVisibility(View.GONE);
                            }

                            // Cleared whether or not success was present, so the next bottom
                            // scroll can page again.
                            loading = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);

    }

}
