/*
 * Lists a team's videos the same way as TeamVideoListFragment, but requests TEAM_PROFILE_URL with
 * only the team id from the intent extras. Entries are parsed one at a time, so a bad entry is
 * skipped, and the adapter is set even if none survive. The fragment owns its Volley queue: it is
 * created on first load, and onDestroyView stops it and sets it to null, so each new view gets a
 * fresh queue.
 */
package net.solsatro.airtel.mysports.team_profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.TeamVideosAdapter;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamVideosFragment extends Fragment {

    //global variables
    private RecyclerView videosView;
    /**
     * Replaced with a new empty list at the start of each load.
     */
    private List<VideoItem> videos;
    /**
     * Null before the first load and after onDestroyView.
     */
    private RequestQueue queue;

    public TeamVideosFragment() {
        // Required empty public constructor
    }

    //function to load the videos
    //---------------------------
    private void loadVideos() {
        videos = new ArrayList<>();
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPreference(AppUtils.KEY_ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged URL is built the same way as the request URL below.
        Log.e("GetTeamProfileAPIURL: ", ApiUrls.TEAM_PROFILE_URL + getActivity().getIntent().getExtras().getString("team_id"));
        // The team id follows TEAM_PROFILE_URL directly, with no competition or season part. For
        // team "3" the URL is TEAM_PROFILE_URL + "3".
        Request<JSONObject> jsObjRequestAvailable = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_PROFILE_URL + getActivity().getIntent().getExtras().getString("team_id"), jsonObject, response -> {
            Log.e("GetTeamProfileAPI:", response.toString());
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // An absent or JSON-null "success" skips parsing, and the list gets no adapter.
                if(!jsonObject1.isNull("success")){
                    // optJSONArray returns null when "videos" is missing or is not an array, and
                    // the loop guard then runs no passes.
                    JSONArray jsonArray = jsonObject1.optJSONArray("videos");
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        try {
                            JSONObject objItem = jsonArray.getJSONObject(i);
                            // Every field is read with getString; an item missing a key is skipped.
                            videos.add(new VideoItem(objItem.getString("id"), objItem.getString("title"), objItem.getString("poster_image"), objItem.getString("video_type"), objItem.getString("url"), objItem.getString("freezone"), objItem.getString("source_type"), objItem.getString("embed_code")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }//for

                    // Attached even when the list is empty, so the view is always given an adapter
                    // after a successful reply.
                    TeamVideosAdapter teamVideosAdapter = new TeamVideosAdapter(getActivity(), videos);
                    videosView.setLayoutManager(new LinearLayoutManager(getContext()));
                    videosView.setAdapter(teamVideosAdapter);
                }//if
            } catch (JSONException e) {
                // Entry-level failures are caught inside the loop, so this catch sees only a
                // failed re-parse of the reply.
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsObjRequestAvailable.setShouldCache(false);
        queue.add(jsObjRequestAvailable);
    }//loadVideos

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get and return the view
        View view = inflater.inflate(R.layout.fragment_team_videos, container, false);

        videosView = view.findViewById(R.id.teamVideosRV);
        // Non-focusable with nested scrolling off, so an enclosing scrolling parent moves the
        // whole list.
        videosView.setFocusable(false);
        videosView.setNestedScrollingEnabled(false);
        videosView.setDrawingCacheEnabled(true);

        // videosView is configured before the request starts, since the callback uses it directly.
        loadVideos();
        //return the view
        return view;
    }

    @Override
    public void onDestroyView() {
        if (queue != null) {
            // Stopping halts the queue's dispatchers. Setting it to null makes loadVideos build a
            // new queue for the next view.
            queue.stop();
            queue = null;
        }
        super.onDestroyView();
    }
}
