/*
 * Shows a paged two-column grid of premium golf videos with ad cards mixed in. On view creation it
 * draws the last saved golf reply, queues the first-page request, then reloads ads from
 * preferences, clearing any held before. Each first-page load resets videos, adCounter and
 * adPosition; later pages append to that list and continue the counters, replacing every third
 * entry with the next unused ad while ads remain. Bottom-of-scroll events on the NestedScrollView
 * fetch nextPageUrl one at a time under the loading flag, which is cleared on success, parse error
 * or network error.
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

public class PremiumGolfFragment extends Fragment {

    /**
     * Holds the view from this instance's most recent onCreateView.
     */
    public View rootView;

    /**
     * Grid entries, ads included; the span lookups read it by adapter position, so they see the
     * same list the adapter was built on.
     */
    List<VideoItem> videos ;

    /**
     * True while a next-page request is out; every reply path clears it, error included.
     */
    private boolean loading;

    RecyclerView recyclerView;

    /**
     * adCounter counts entries since the last ad slot; adPosition indexes the next unused ad. Both
     * restart at 0 in fetchPremiumVideos and run on through loadMoreVideos.
     */
    private int adCounter,adPosition;
    private CircularProgressView progressView;

    //ads
    private Vector<StringTriple> ads = new Vector<>();

    /**
     * Next page link; empty stops paging, and each handled reply with success set replaces it.
     */
    String nextPageUrl = "";

    /**
     * Shows the saved golf reply before the live request answers, with no ad slots and no span
     * lookup, so every entry takes one cell. An empty preference leaves the view untouched.
     */
    private void loadCachedVideos() {
        if (!AppUtils.getPref(AppUtils.PREMIUM_GOLF,getActivity()).isEmpty()) {
            videos =new ArrayList<>();
            try {
                // The saved copy is whichever reply came last, first page or a later one, since
                // both request methods write it.
                JSONObject root= new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.PREMIUM_GOLF,getActivity())));
                if(!root.isNull("success")) {
                    JSONArray listofnews = root.getJSONArray("video_data");
                    for(int i=0;i<listofnews.length();i++)
                    {
                        JSONObject obj = listofnews.getJSONObject(i);
                        videos.add(new VideoItem(obj.getString("video_id"),obj.getString("title"),obj.getString("poster"),
                                obj.getString("video_type"),obj.getString("url"),obj.getString("freezone"),obj.getString("source_type"),
                                obj.getString("embed_code")));
                    }

                    PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadCachedAds() {
        // Emptied first, so running again on the same instance does not stack a second copy of the
        // ad list.
        ads.clear();
        if (!AppUtils.getPref(AppUtils.ADS_KEY,getActivity()).isEmpty()) {
            try {
                JSONObject root= new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY,getActivity()));
                if(!root.isNull("success")) {
                    JSONObject resultsdata = root.getJSONObject("all_adv_events");

                    // Only an exact "subscribed" status skips ads; then ads stays empty and every
                    // ad slot keeps its video.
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
     * Requests the first page; the reply is saved under PREMIUM_GOLF before it is parsed and then
     * drawn with full-width ad cells.
     */
    private void fetchPremiumVideos() {

        //prepare the Request
        videos =new ArrayList<>();
        // Restarting the counters puts the first ad slot at the third entry of every first page.
        adCounter = 0;
        adPosition = 0;

        final RequestQueue queue = Volley.newRequestQueue(getContext());

        JSONObject params = new JSONObject();
        try {
            params.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.PREMIUM_GOLF_URL,
                params,
                response -> {
                        Log.e("getPremium", response.toString());
                        AppUtils.savePrefSafely(AppUtils.PREMIUM_GOLF,response.toString(),getActivity());
                        try {

                            JSONObject root = new JSONObject(String.valueOf(response));
                            if (!root.isNull("success")) {
                                JSONArray listofnews = root.getJSONArray("video_data");

                                // Read only when success is set; the text "null" becomes empty, so
                                // paging stops. A missing key throws and the page is dropped.
                                nextPageUrl = root.getString("nextPageUrl").equals("null") ? "" : root.getString("nextPageUrl");

                                for(int i=0;i<listofnews.length();i++)
                                {
                                    JSONObject obj = listofnews.getJSONObject(i);

                                    // every third item is replaced by an ad while ads are left
                                    adCounter++;
                                    // Example with 1 ad and 9 entries: entry 3 becomes the ad, and
                                    // at entries 6 and 9 the counter resets but, with no ad left,
                                    // the videos stay.
                                    if(adCounter==3){
                                        adCounter=0;
                                        Log.e("live ad in", String.valueOf(adCounter));
                                        if (ads.size() > adPosition){

                                            Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                            Log.e("adPosition", String.valueOf(adPosition));
                                            StringTriple adData = ads.elementAt(adPosition);
                                            adPosition++;
                                            // The type "video_ad" is what the span lookups turn
                                            // into a two-column cell; the url slot carries the
                                            // callback API, and freezone, source_type and
                                            // embed_code come from the replaced video.
                                            videos.add(new VideoItem("", adData.getTitle(),
                                                    adData.getImage(), "video_ad", adData.getCallbackApi(), obj.getString("freezone"),obj.getString("source_type"),
                                                    obj.getString("embed_code")));
                                            // The replaced video is not added.
                                            continue;}
                                    }
                                    videos.add(new VideoItem(obj.getString("video_id"),obj.getString("title"),obj.getString("poster"),
                                            obj.getString("video_type"),obj.getString("url"),obj.getString("freezone"),obj.getString("source_type"),
                                            obj.getString("embed_code")));

                                }

                                PremiumBasketballAdapter adapter = new PremiumBasketballAdapter(getActivity(), videos);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

                                // Ad entries fill a whole row; other entries sit up to two per
                                // row.
                                gridLayoutManager.setSpanSizeLookup( new FirstLoadSpanSizeLookup(PremiumGolfFragment.this));

                                recyclerView.setLayoutManager(gridLayoutManager);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        });

        // Volley keeps no cached copy of this reply; the preference copy is what the next view
        // creation shows first.
        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);
    }


    /**
     * loadCachedAds runs after fetchPremiumVideos queues its request; Volley posts the reply to
     * the main thread, so it cannot be handled before this method returns and ads are filled by
     * then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_premium_golf_listview, container, false);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.premium_golf_listView);
        recyclerView.setFocusable(false);
        // Nested scrolling is off since the enclosing NestedScrollView scrolls the list, which is
        // why paging watches that view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);

        loadCachedVideos();

        fetchPremiumVideos();

        loadCachedAds();

        // Found before the scroll listener is set, so loadMoreVideos always has it.
        progressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);

        NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollGolf);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Exact bottom only: the largest scrollY is content height minus viewport height,
                // e.g. 2400 px of content in an 800 px view pages at scrollY 1600.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        !nextPageUrl.equals("") && !loading) {
                    // Raised before the request so further bottom events send nothing until the
                    // reply is handled.
                    loading = true;
                    loadMoreVideos();
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppUtils.logFirebaseEvent("Golf_Videos",getActivity());
        return rootView;
    }



    /**
     * Posts the token to nextPageUrl and appends the page to videos, keeping the ad counters from
     * earlier pages; the reply overwrites the saved PREMIUM_GOLF copy, and the grid is rebuilt
     * over the whole list.
     */
    private void loadMoreVideos(){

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
                        AppUtils.savePrefSafely(AppUtils.PREMIUM_GOLF,response.toString(),getActivity());
                        try {

                            JSONObject root = new JSONObject(String.valueOf(response));
                            if (!root.isNull("success")) {
                                JSONArray newVideos = root.getJSONArray("video_data");
                                // A reply without success leaves nextPageUrl as it was, so the
                                // same page can be asked for again.
                                nextPageUrl = root.getString("nextPageUrl").equals("null") ? "" : root.getString("nextPageUrl");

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

                                gridLayoutManager.setSpanSizeLookup( new LoadMoreSpanSizeLookup(PremiumGolfFragment.this));

                                recyclerView.setLayoutManager(gridLayoutManager);
                                recyclerView.setAdapter(adapter);

                                progressView.setVisibility(View.GONE);


                            }

                            // Cleared once the response is handled, so the next bottom-of-scroll
                            // event can request another page.
                            loading = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Cleared on a parse error too, so the next bottom scroll retries.
                            loading = false;
                        }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // A failed request also frees the flag, allowing another attempt from the bottom
                // of the list.
                loading = false;
            }
        });

        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);
    }

}
