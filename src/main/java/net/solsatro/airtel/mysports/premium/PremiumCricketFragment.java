/*
 * Shows premium cricket videos in a RecyclerView grid. The grid is filled first from the last
 * response cached in preferences, then from a POST to the premium cricket API, and more pages are
 * fetched when the enclosing NestedScrollView reaches its bottom. onCreateView sets the order:
 * cached list, network request, ad parsing, then the scroll listener. Ads read from preferences go
 * into adList, and each network response replaces every third video with the next unused ad,
 * tracked across pages by slotCounter and adSlotIndex. Each page appends to videoList and rebuilds
 * the adapter and layout manager around the whole list, while nextPageUrl and loadingMore decide
 * whether another request may start.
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

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;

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

public class PremiumCricketFragment extends Fragment {

    /**
     * URL of the next page, taken from the latest response; an empty value means there is no
     * further page, which keeps the scroll listener from paging.
     */
    String nextPageUrl;
    /**
     * Items shown in the grid, with videos and ad entries mixed; fetchVideos replaces the list,
     * loadNextPage appends to it.
     */
    List<VideoItem> videoList;

    private View rootView;

    /**
     * adSlotIndex is the next unused entry of adList; slotCounter counts items since the last ad
     * slot and wraps at 3. Both persist across pages, so the cadence carries over: a first page of
     * 4 items leaves slotCounter at 1, making the next page's second item an ad slot.
     */
    private int adSlotIndex = 0, slotCounter = 0;

    private CircularProgressView progressView;
    private RecyclerView recyclerView;

    /**
     * Ads as title, image and callback URL, in the order read from preferences; stays empty when
     * the user is subscribed or no ads are stored.
     */
    private Vector<StringTriple> adList = new Vector<>();

    /**
     * True while a next-page request is in flight, so repeated bottom-of-scroll events don't fire
     * duplicate requests.
     */
    private boolean loadingMore;


    /**
     * Starts with no next page, so no paging request can begin before the first response arrives.
     */
    public PremiumCricketFragment(){
        this.nextPageUrl="";
    }

    /**
     * Renders the last saved response at once, without ad interleaving or a span lookup. Does
     * nothing when the preference is empty; a JSON error such as a missing key stops before the
     * adapter is set, leaving the grid empty until fetchVideos answers.
     */
    private void loadCachedVideos(){
        if (!AppUtils.getPref(AppUtils.PREMIUM_CRICKET,getActivity()).isEmpty()) {
            videoList = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_CRICKET, getActivity())));

                // isNull is true for an absent or null success field, and then the cached response
                // is not used and a toast is shown instead.
                if (!jsonObject.isNull("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("video_data");
                    JSONObject videoObject;

                    for(int i=0;i<jsonArray.length();i++){
                        videoObject=jsonArray.getJSONObject(i);
                        // Spaces in the URL are encoded, for example my clip.mp4 becomes
                        // my%20clip.mp4; other characters are left as they are, and URLs without
                        // spaces pass through unchanged.
                        if (videoObject.getString("url").contains(" ")) {
                            String url = videoObject.getString("url");
                            url = url.replaceAll(" ", "%20");
                            videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                    videoObject.getString("video_type"), url,videoObject.getString("freezone"),
                                    videoObject.getString("source_type"), videoObject.getString("embed_code")));
                        } else {
                            videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                    videoObject.getString("video_type"), videoObject.getString("url"),videoObject.getString("freezone"),
                                    videoObject.getString("source_type"), videoObject.getString("embed_code")));
                        }
                    }

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),2);
                    recyclerView.setLayoutManager(mGridLayoutManager);
                    PremiumBasketballAdapter videosAdapter = new PremiumBasketballAdapter(getContext(), videoList);
                    recyclerView.setAdapter(videosAdapter);

                } else Toast.makeText(getActivity(),"Check your internet connection and try again.",Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills adList from the stored ads response, reading the video-list-slot-1 array under
     * all_adv_events; entries are appended to whatever the vector already holds.
     */
    private void loadAdvertisements(){
        if (!AppUtils.getPref(AppUtils.ADS_KEY,getActivity()).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));

                if (!jsonObject.isNull("success")) {

                    JSONObject jsonObject1 = jsonObject.getJSONObject("all_adv_events");

                    // Subscribed users get no ads: adList stays empty, so every ad slot in the
                    // responses falls back to the regular video.
                    if(!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("video-list-slot-1");
                        JSONObject adObject;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            adObject = jsonArray.getJSONObject(i);
                            adList.add(new StringTriple(adObject.getString("advertisement_title"), adObject.getString("advertisement_image"), adObject.getString("callbackAPI")));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the first page and rebuilds the grid from it. videoList is replaced synchronously,
     * before the response arrives, so the cached list is dropped from this field right away.
     */
    private void fetchVideos(){

        videoList = new ArrayList<>();

        // A new Volley queue is made per call, and the access token goes in the JSON body of the
        // POST.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Premium Cricket API:",ApiUrls.PREMIUM_CRICKET_URL);

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.PREMIUM_CRICKET_URL, jsonBody, (JSONObject response) -> {

            Log.e("Premium Cricket:",response.toString());
            // The raw response is saved so the next onCreateView can show it through
            // loadCachedVideos; loadNextPage writes to the same key, so the key holds the latest
            // page fetched.
            AppUtils.savePrefSafely(AppUtils.PREMIUM_CRICKET,response.toString(),getActivity());

            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                // A literal null from the server becomes an empty string, which ends paging.
                nextPageUrl=jsonObject.getString("nextPageUrl").equals("null")?"":jsonObject.getString("nextPageUrl");

                if(!jsonObject.isNull("success")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("video_data");
                    JSONObject videoObject;

                    for(int i=0;i<jsonArray.length();i++){
                        videoObject=jsonArray.getJSONObject(i);
                        // every third item is replaced by an ad while ads are left
                        if(++slotCounter==3){
                            slotCounter=0;

                            Log.e("live ad in", String.valueOf(0));

                            // Example with one ad: items 1 and 2 stay videos, item 3 becomes the
                            // ad, and item 6 finds no ad left and keeps its video. In an ad slot
                            // the video's id, title, poster and URL are dropped; the ad's callback
                            // URL takes the URL position, and the video's freezone, source type
                            // and embed code are reused.
                            if (adList.size() > adSlotIndex) {
                                Log.e("vectorHomeSlot4", String.valueOf(adList.size()));
                                Log.e("adPosition", String.valueOf(adSlotIndex));
                                StringTriple stringTriple = adList.elementAt(adSlotIndex);
                                adSlotIndex++;
                                videoList.add(new VideoItem("", stringTriple.getFirst(), stringTriple.getSecond(), "video_ad", stringTriple.getThird(),
                                        videoObject.getString("freezone"), videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            } else {
                                if (videoObject.getString("url").contains(" ")) {
                                    String url = videoObject.getString("url");
                                    url = url.replaceAll(" ", "%20");
                                    videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                            videoObject.getString("video_type"), url, videoObject.getString("freezone"),
                                            videoObject.getString("source_type"), videoObject.getString("embed_code")));
                                } else {
                                    videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                            videoObject.getString("video_type"), videoObject.getString("url"), videoObject.getString("freezone"),
                                            videoObject.getString("source_type"), videoObject.getString("embed_code")));
                                }
                            }
                        } else {
                            if (videoObject.getString("url").contains(" ")) {
                                String url = videoObject.getString("url");
                                url = url.replaceAll(" ", "%20");
                                videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                        videoObject.getString("video_type"), url,videoObject.getString("freezone"),
                                        videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            } else {
                                videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                        videoObject.getString("video_type"), videoObject.getString("url"),videoObject.getString("freezone"),
                                        videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            }
                        }
                    }

                    PremiumBasketballAdapter videosAdapter = new PremiumBasketballAdapter(getActivity(), videoList);

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    // This first page uses ListNextSpanLookup on this fragment, while loadNextPage
                    // uses ListSpanLookup.
                    mGridLayoutManager.setSpanSizeLookup(new ListNextSpanLookup(PremiumCricketFragment.this));
                    recyclerView.setLayoutManager(mGridLayoutManager);
                    recyclerView.setAdapter(videosAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
        });

        // Turns off Volley's response cache for this request so each call reaches the server; the
        // offline copy lives in the preference instead.
        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);

    }

    /**
     * Requests nextPageUrl and appends its items to videoList, continuing the ad cadence held in
     * the fields, then sets a fresh adapter and layout manager over the whole list. Called only
     * from the scroll listener, which has already set loadingMore.
     */
    private void loadNextPage(){

        RequestQueue queue = Volley.newRequestQueue(getContext());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jsonBody, (JSONObject response) -> {

            Log.e("Premium Cricket:",response.toString());
            AppUtils.savePrefSafely(AppUtils.PREMIUM_CRICKET,response.toString(),getActivity());

            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                // Updated before the success check, so an empty value here stops the scroll
                // listener from requesting more.
                nextPageUrl=jsonObject.getString("nextPageUrl").equals("null")?"":jsonObject.getString("nextPageUrl");

                if(!jsonObject.isNull("success")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("video_data");
                    JSONObject videoObject;

                    // Same ad replacement as in fetchVideos; slotCounter and adSlotIndex are not
                    // reset, so the cadence continues from the previous page.
                    for(int i=0;i<jsonArray.length();i++){
                        videoObject=jsonArray.getJSONObject(i);
                        // every third item is replaced by an ad while ads are left
                        if(++slotCounter==3){
                            slotCounter=0;

                            Log.e("live ad in", String.valueOf(0));

                            if (adList.size() > adSlotIndex) {
                                Log.e("vectorHomeSlot4", String.valueOf(adList.size()));
                                Log.e("adPosition", String.valueOf(adSlotIndex));
                                StringTriple stringTriple = adList.elementAt(adSlotIndex);
                                adSlotIndex++;
                                videoList.add(new VideoItem("", stringTriple.getFirst(), stringTriple.getSecond(), "video_ad", stringTriple.getThird(),
                                        videoObject.getString("freezone"), videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            } else {
                                if (videoObject.getString("url").contains(" ")) {
                                    String url = videoObject.getString("url");
                                    url = url.replaceAll(" ", "%20");
                                    videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                            videoObject.getString("video_type"), url, videoObject.getString("freezone"),
                                            videoObject.getString("source_type"), videoObject.getString("embed_code")));
                                } else {
                                    videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                            videoObject.getString("video_type"), videoObject.getString("url"), videoObject.getString("freezone"),
                                            videoObject.getString("source_type"), videoObject.getString("embed_code")));
                                }
                            }
                        } else {
                            if (videoObject.getString("url").contains(" ")) {
                                String url = videoObject.getString("url");
                                url = url.replaceAll(" ", "%20");
                                videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                        videoObject.getString("video_type"), url,videoObject.getString("freezone"),
                                        videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            } else {
                                videoList.add(new VideoItem(videoObject.getString("video_id"), videoObject.getString("title"), videoObject.getString("poster"),
                                        videoObject.getString("video_type"), videoObject.getString("url"),videoObject.getString("freezone"),
                                        videoObject.getString("source_type"), videoObject.getString("embed_code")));
                            }
                        }
                    }

                    // The adapter is rebuilt over the whole, grown list rather than being told
                    // about the added range.
                    PremiumBasketballAdapter videosAdapter = new PremiumBasketballAdapter(getActivity(), videoList);

                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    mGridLayoutManager.setSpanSizeLookup(new ListSpanLookup(PremiumCricketFragment.this));

                    recyclerView.setLayoutManager(mGridLayoutManager);
                    recyclerView.setAdapter(videosAdapter);
                    progressView.setVisibility(View.GONE);
                }
                // Cleared only after the response parses without a JSON error, letting the scroll
                // listener request another page.
                loadingMore=false;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
        });

        jsonObjReq.setShouldCache(false);
        queue.add(jsonObjReq);

    }

    /**
     * Sets up the list and starts loading. Volley delivers responses on the main thread, so the
     * listener in fetchVideos runs after this method returns, by which point loadAdvertisements
     * has filled adList and progressView is assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_premium_cricket_listview, container, false);

        recyclerView = rootView.findViewById(R.id.premium_cricket_listView);
        recyclerView.setFocusable(false);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView, whose
        // listener below drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 20 off-screen item views that can be reused without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        loadCachedVideos();
        fetchVideos();

        loadAdvertisements();

        progressView = rootView.findViewById(R.id.progress_view);

        // loads the next page once the list is scrolled to its bottom
        ((NestedScrollView)rootView.findViewById(R.id.nestedScrollCricket)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // True only at the exact bottom: with content 3000px tall in a 1200px viewport,
            // scrollY must equal 1800, and a page must remain with no request already running.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !nextPageUrl.equals("") && !loadingMore) {
                loadingMore=true;
                loadNextPage();
                Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
            }
        });

        // Records a Cricket_Videos event through AppUtils each time the view is created.
        AppUtils.logFirebaseEvent("Cricket_Videos",getActivity());

        return rootView;
    }
}
