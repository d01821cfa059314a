/*
 * Plays one on-demand video or live stream chosen by Intent extras, records a view with the
 * server, shows one ad banner and a paged list of related videos. onCreate binds the views and
 * calls setupPlayer. After layout, setupPlayer sizes the player to a 405:720 box and picks the
 * source; premium content opened from a notification first asks the server for the subscription
 * status. A one-second CountDownTimer sends analytics events once playback passes three seconds.
 * loadRelatedVideos fetches the first page and records nextPageUrl; scrolling to the bottom calls
 * loadMoreRelatedVideos, guarded by loadingMore. The fullscreen and videoHeight fields link
 * onScaleChange, onBackPressed and the player layout.
 */
package net.solsatro.airtel.mysports.video_details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import d.a.b.i;
import d.a.b.r.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.RelatedVideosAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.live.LiveActivity;
import net.solsatro.airtel.mysports.premium.PremiumActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VideoViewCallback so the video view can report fullscreen changes and player events
 * here; the registration happens in onCreate through setVideoViewCallback.
 */
public class VideoDetails extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Last value passed to onScaleChange; onBackPressed checks it so that back leaves fullscreen
     * before it navigates anywhere.
     */
    private boolean fullscreen;
    /**
     * Inline player height, computed in setupPlayer's posted runnable from the measured width and
     * reused when leaving fullscreen; it stays 0 until that runnable has run.
     */
    private int videoHeight;

    /**
     * Last playback position in milliseconds, updated by the timer tick and onPause, written to
     * the saved state and read back in onRestoreInstanceState.
     */
    private int seekPosition;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;
    /**
     * Runs until the three-second view event fires or onDestroy cancels it.
     */
    CountDownTimer positionTimer;

    /**
     * Replaced with a new list by loadRelatedVideos and appended to by loadMoreRelatedVideos;
     * paging can only begin after onCreate has called loadRelatedVideos, so the list exists by
     * then.
     */
    private List<VideoItem> relatedVideos;
    private RecyclerView relatedList;
    private ImageView adsView;
    private ImageButton shareButton;

    /**
     * Set to true by the scroll listener before a page request, and cleared on every success,
     * empty, parse-error and network-error path of loadMoreRelatedVideos, so only one page request
     * is in flight at a time.
     */
    private boolean loadingMore;

    /**
     * An empty string means there are no more pages; both loaders set it to "" when the server
     * sends none, and that stops the scroll listener from paging.
     */
    private String nextPageUrl = "";
    private String relatedVideosUrl = "";
    private FirebaseAnalytics analytics;

    /**
     * The four MediaPlayer callbacks below only log; buffering and pause state are not tracked in
     * fields.
     */
    @Override
    public void onPause(MediaPlayer mp) {
        Log.d("VideoView", "onPause callback");
    }

    @Override
    public void onStart(MediaPlayer mp) {
        Log.d("VideoView", "onStart callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.d("VideoView", "onBufferingEnd callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Log.d("VideoView", "onBufferingStart callback");
    }

    /**
     * Reads the ad JSON cached in preferences under ADS_KEY. When that preference is empty, or
     * "success" is absent or null, the method returns without touching adsView, so the view keeps
     * its layout visibility. Subscribed users and empty slots get the view hidden. Otherwise one
     * banner is chosen at random from the "video-details-slot-1" array.
     */
    private void loadAds() {
        Vector<StringTriple> adsImages = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));
                if (!jsonObject.isNull("success")) {
                    JSONObject ads = jsonObject.getJSONObject("all_adv_events");
                    // The SUB_STATUS preference decides whether ads show; setupPlayer clears it
                    // when the server reports the user unsubscribed.
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getApplicationContext()).equals("subscribed")) {
                        JSONArray allImages = ads.getJSONArray("video-details-slot-1");
                        // Random.nextInt needs a positive bound, so this length check is what
                        // keeps an empty array from throwing.
                        if (allImages.length() != 0) {
                            for (int i = 0; i < allImages.length(); i++) {
                                JSONObject imageObject = allImages.getJSONObject(i);
                                // getString throws when any of the three keys is missing; the
                                // catch below then only prints the error, and no banner is chosen.
                                adsImages.add(new StringTriple(imageObject.getString("advertisement_title"), imageObject.getString("advertisement_image"), imageObject.getString("callbackAPI")));
                            }
                            // With three parsed entries, nextInt(3) yields 0, 1 or 2, and that
                            // triple's second value is the image loaded and its third value the
                            // click target.
                            StringTriple triple = adsImages.elementAt(new Random().nextInt(adsImages.size()));

                            AppUtils.loadImage(triple.getSecond(), adsView, this);

                            // The Firebase click event is logged on every tap, but TicketActivity
                            // only opens when the callback URL is non-empty. Its URL has
                            // "?channel=app&msisdn=" plus the encoded MSISDN preference appended.
                            adsView.setOnClickListener(v -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_VIDEO_DETAILS_SLOT_1, VideoDetails.this);
                                if (!triple.getThird().isEmpty()) {
                                    Intent intent = new Intent(VideoDetails.this, TicketActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("slider_url_android", triple.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, VideoDetails.this));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adsView.setVisibility(View.GONE);
                        }
                    } else {
                        adsView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the first page of related videos for the video_type extra with a POST that carries
     * the access token. A response without "success" shows a toast. Otherwise the method records
     * the next page link, drops the entry whose title equals the current title, and attaches a new
     * adapter over the result. A fresh Volley queue is created on each call.
     */
    private void loadRelatedVideos() {
        relatedVideos = new ArrayList<>();
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        relatedVideosUrl = ApiUrls.RELATED_VIDEOS_URL + getIntent().getStringExtra("video_type");

        Bundle params = new Bundle();
        params.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, this));
        // The analytics field is first assigned here, and the event name is built from video_type,
        // for example "Premium_cricket" for video_type "cricket".
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("Premium_" + getIntent().getStringExtra("video_type"), params);

        Log.e("Video related: ", relatedVideosUrl);

        JSONObject postparams = new JSONObject();
        try {
            postparams.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> getRequest = new JsonObjectRequest(Request.Method.POST, relatedVideosUrl, postparams,
                response -> {
                    Log.e("getPremium", response.toString());
                    try {
                        JSONObject obj = new JSONObject(String.valueOf(response));
                        if (obj.isNull("success")) {
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray videoArray = obj.getJSONArray("video_data");
                            // A JSON null read with getString comes back as the text "null", so
                            // both that text and an empty string are treated as the last page.
                            if (!obj.getString("nextPageUrl").equals("null") && !obj.getString("nextPageUrl").isEmpty()) {
                                nextPageUrl = obj.getString("nextPageUrl");
                            } else {
                                nextPageUrl = "";
                            }
                            // Any item missing one of the nine keys makes getString throw, and the
                            // catch discards the rest of the page without attaching an adapter.
                            for (int i = 0; i < videoArray.length(); i++) {
                                JSONObject jsonObject = videoArray.getJSONObject(i);
                                // Excludes the video being played by comparing titles; this
                                // requires the "title" extra to be present.
                                if (!getIntent().getStringExtra("title").equals(jsonObject.getString("title")))
                                    relatedVideos.add(new VideoItem(
                                            jsonObject.getString("video_id"),
                                            jsonObject.getString("title"),
                                            jsonObject.getString("poster"),
                                            jsonObject.getString("video_type"),
                                            jsonObject.getString("url"),
                                            jsonObject.getString("freezone"),
                                            jsonObject.getString("published_date"),
                                            jsonObject.getString("source_type"),
                                            jsonObject.getString("embed_code")
                                    ));
                            }
                            // A new adapter is built over the same list object;
                            // loadMoreRelatedVideos later appends to that list and replaces the
                            // adapter again.
                            final RelatedVideosAdapter mRelatedVideosAdapter = new RelatedVideosAdapter(VideoDetails.this, relatedVideos);
                            relatedList.setAdapter(mRelatedVideosAdapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // Errors are only logged; nextPageUrl stays "" so no further pages are requested.
            VolleyLog.e("Error: ", error.getMessage());
        });
        // Caching is turned off so each open of the screen reaches the server rather than Volley's
        // response cache.
        getRequest.setShouldCache(false);
        mQueue.add(getRequest);
    }

    /**
     * Requests the page at nextPageUrl with the same token body and parsing as loadRelatedVideos.
     * New items are appended to relatedVideos and a new adapter covers the whole list. Unlike the
     * first load, a missing "success" just ends the request silently. Every completion path resets
     * loadingMore so the scroll listener can fire again.
     */
    private void loadMoreRelatedVideos() {

        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        Log.e("Video related more:", nextPageUrl);

        JSONObject postparams = new JSONObject();
        try {
            postparams.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> getRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl, postparams,
                response -> {
                    // response
                    Log.e("loadRelatedVideoMore", response.toString());
                    try {
                        JSONObject obj = new JSONObject(String.valueOf(response));
                        // No toast here: a page without "success" only clears the guard and leaves
                        // nextPageUrl unchanged.
                        if (!obj.isNull("success")) {
                            JSONArray videoArray = obj.getJSONArray("video_data");
                            if (!obj.getString("nextPageUrl").equals("null") && !obj.getString("nextPageUrl").isEmpty()) {
                                nextPageUrl = obj.getString("nextPageUrl");
                            } else {
                                nextPageUrl = "";
                            }
                            for (int i = 0; i < videoArray.length(); i++) {
                                JSONObject jsonObject = videoArray.getJSONObject(i);
                                if (!getIntent().getStringExtra("title").equals(jsonObject.getString("title")))
                                    relatedVideos.add(new VideoItem(
                                            jsonObject.getString("video_id"),
                                            jsonObject.getString("title"),
                                            jsonObject.getString("poster"),
                                            jsonObject.getString("video_type"),
                                            jsonObject.getString("url"),
                                            jsonObject.getString("freezone"),
                                            jsonObject.getString("published_date"),
                                            jsonObject.getString("source_type"),
                                            jsonObject.getString("embed_code")
                                    ));
                            }
                            final RelatedVideosAdapter mRelatedVideosAdapter = new RelatedVideosAdapter(VideoDetails.this, relatedVideos);
                            relatedList.setAdapter(mRelatedVideosAdapter);
                            loadingMore = false;
                        } else {
                            loadingMore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingMore = false;
                    }

                }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            loadingMore = false;
        });
        getRequest.setShouldCache(false);
        mQueue.add(getRequest);
    }

    /**
     * Work is posted to videoLayout so it runs after layout, when getWidth returns the measured
     * width and not 0. The height keeps a 720:405 (16:9) ratio; a width of 1080 gives 1080 * 405 /
     * 720 = 607.5, cast to 607. The runnable then chooses the live or on-demand path from the
     * "live" extra, sends a view log and sets the player source.
     */
    private void setupPlayer() {
        videoLayout.post(() -> {
            videoHeight = (int) (videoLayout.getWidth() * 405f / 720f);
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = videoHeight;
            videoLayout.setLayoutParams(params);
            // Live view log: the live_id extra or the literal "1" goes into the path, the title is
            // URI-encoded, and the raw (not encoded) MSISDN preference is appended after the
            // suffix.
            if (getIntent().hasExtra("live")) {
                if (getIntent().hasExtra("live_id")) {
                    requestViewLog(getApplicationContext(), ApiUrls.LIVE_STREAM_PREFIX + getIntent().getStringExtra("live_id") + "/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.LIVE_STREAM_SUFFIX + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));
                } else {
                    requestViewLog(getApplicationContext(), ApiUrls.LIVE_STREAM_PREFIX + "1/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.LIVE_STREAM_SUFFIX + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));
                }

                // Only the value "live" leads to a stream being set; the view log above is sent
                // either way.
                if (getIntent().getStringExtra("live").equals("live")) {
                    Log.e("streaming_url", getIntent().getStringExtra("streaming_url"));
                    // A notification-opened stream with free_zone "0" waits for the subscription
                    // check before any URI is set; free_zone of any other value plays at once, and
                    // so does a stream opened without the notification extra.
                    if (getIntent().hasExtra("notification")) {
                        if (getIntent().getStringExtra("notification").equals("1")) {
                            if (getIntent().getStringExtra("free_zone").equals("0")) {
                                i mQueue = h.a(getApplicationContext());
                                d.a.b.h<String> getRequest = new d.a.b.q.e_2(0 /* GET */, ApiUrls.SUB_STATUS_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, VideoDetails.this),
                                        response -> {
                                            // response
                                            Log.e("Get substatus:", response);

                                            try {
                                                // The subscription response arrives as a string and
                                                // is parsed here; an error response calls
                                                // showNetworkError, whose OK button closes the task.
                                                JSONObject jsonObject = new JSONObject(response);
                                                // An "errors" entry shows the operator dialog but
                                                // does not return; "sub_status" is still read, and
                                                // when it is absent getString throws and the
                                                // exception is only printed.
                                                if (!jsonObject.isNull("errors")) {
                                                    showOperatorError();
                                                }
                                                // Only "subscribed" and "unsubscribed" are acted on;
                                                // any other status sets no source and shows no
                                                // dialog.
                                                if (jsonObject.getString("sub_status").equals("subscribed")) {
                                                    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("streaming_url")));
                                                } else if (jsonObject.getString("sub_status").equals("unsubscribed")) {
                                                    // Clearing SUB_STATUS and USER_ROLE makes later
                                                    // preference reads, such as loadAds, treat the user
                                                    // as not subscribed.
                                                    AppUtils.storePref(AppUtils.SUB_STATUS, "", VideoDetails.this);
                                                    AppUtils.storePref(AppUtils.USER_ROLE, "", VideoDetails.this);
                                                    showSubscriptionPrompt();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }, error -> showNetworkError());
                                getRequest.M(false);
                                mQueue.a(getRequest);
                            } else {
                                videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("streaming_url")));
                            }
                        }
                    } else {
                        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("streaming_url")));
                    }

                }

            } else {
                // The try covers only the synchronous setVideoPath calls below; the network
                // callbacks run later, outside this catch.
                try {
                    if (getIntent().hasExtra("notification")) {
                        if (getIntent().getStringExtra("notification").equals("1")) {
                            if (getIntent().getStringExtra("free_zone").equals("0")) {
                                i mQueue = h.a(getApplicationContext());
                                d.a.b.h<String> getRequest = new d.a.b.q.e_2(0 /* GET */, ApiUrls.SUB_STATUS_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, VideoDetails.this),
                                        response -> {
                                            Log.e("Get substatus:", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (!jsonObject.isNull("errors")) {
                                                    showOperatorError();
                                                }
                                                if (jsonObject.getString("sub_status").equals("subscribed")) {
                                                    // An ".mp4" URL is served through the HLS endpoint:
                                                    // for url "clip.mp4" the path becomes HLS_BASE_URL +
                                                    // "hls/clip.mp4/index.m3u8". An ".m3u8" URL is used
                                                    // as is, and any other URL sets no source. ".mp4" is
                                                    // tested first, so a URL containing both takes the
                                                    // HLS route.
                                                    if (getIntent().getStringExtra("url").contains(".mp4")) {
                                                        videoView.setVideoPath(ApiUrls.HLS_BASE_URL + "hls/" + getIntent().getStringExtra("url") + "/index.m3u8");
                                                    } else if (getIntent().getStringExtra("url").contains(".m3u8")) {
                                                        videoView.setVideoPath(getIntent().getStringExtra("url"));
                                                    }

                                                } else if (jsonObject.getString("sub_status").equals("unsubscribed")) {
                                                    AppUtils.storePref(AppUtils.SUB_STATUS, "", VideoDetails.this);
                                                    AppUtils.storePref(AppUtils.USER_ROLE, "", VideoDetails.this);
                                                    showSubscriptionPrompt();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }, error -> showNetworkError());
                                getRequest.M(false);
                                mQueue.a(getRequest);
                            } else {
                                if (getIntent().getStringExtra("url").contains(".mp4")) {
                                    videoView.setVideoPath(ApiUrls.HLS_BASE_URL + "hls/" + getIntent().getStringExtra("url") + "/index.m3u8");
                                } else if (getIntent().getStringExtra("url").contains(".m3u8")) {
                                    videoView.setVideoPath(getIntent().getStringExtra("url"));
                                }
                            }
                        }
                    } else {
                        if (getIntent().getStringExtra("url").contains(".mp4")) {
                            videoView.setVideoPath(ApiUrls.HLS_BASE_URL + "hls/" + getIntent().getStringExtra("url") + "/index.m3u8");
                        } else if (getIntent().getStringExtra("url").contains(".m3u8")) {
                            videoView.setVideoPath(getIntent().getStringExtra("url"));
                        }
                    }
                    // Logs the same resolved path that the branches above would pass to the
                    // player.
                    if (getIntent().getStringExtra("url").contains(".mp4")) {
                        Log.e("video url: ", ApiUrls.HLS_BASE_URL + "hls/" + getIntent().getStringExtra("url") + "/index.m3u8");
                    } else if (getIntent().getStringExtra("url").contains(".m3u8")) {
                        Log.e("video url: ", getIntent().getStringExtra("url"));
                    }
                } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                    Toast.makeText(
                            getApplicationContext(),
                            "You might not set the URI correctly!",
                            Toast.LENGTH_LONG
                    ).show();
                }
                // On-demand view log: video_id, or the literal "content-1" when that extra is
                // missing, plus video_type and the encoded title.
                if (getIntent().hasExtra("video_id")) {
                    requestViewLog(getApplicationContext(), ApiUrls.VIDEO_DETAILS_PREFIX + getIntent().getStringExtra("video_type") + "/content-" + getIntent().getStringExtra("video_id") + "/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.VIDEO_DETAILS_SUFFIX + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));
                } else {
                    requestViewLog(getApplicationContext(), ApiUrls.VIDEO_DETAILS_PREFIX + getIntent().getStringExtra("video_type") + "/content-1/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.VIDEO_DETAILS_SUFFIX + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));
                }
            }
            videoView.requestFocus();
        });
    }

    /**
     * Sends a fire-and-forget GET view log. "&sub_channel=APP" is appended to the given URL, the
     * response is only logged and errors are ignored. Each call builds its own Volley queue.
     */
    private void requestViewLog(Context context, String url) {
        Log.e("GetApiRequest: ", url);
        RequestQueue queue = Volley.newRequestQueue(this);
        String urlRequest = url + "&sub_channel=APP";
        // Request a JSON response from the provided URL.
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, urlRequest, null,
                response -> Log.e("Response: ", "setViewLogVideoApiRequest: " + response),
                error -> {
                });
        jsonRequest.setShouldCache(false);
// Add the request to the RequestQueue.
        queue.add(jsonRequest);
    }

    /**
     * getSupportActionBar returns null when the theme provides no action bar, so the null check
     * keeps fullscreen toggling from throwing.
     */
    private void setActionBarVisible(boolean flag) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (flag) {
                ab.show();
            } else {
                ab.hide();
            }
        }
    }

    /**
     * With back_home set to "back_home", this returns to HomeActivity and finishes the activities
     * in this task that share the affinity; any other back_home value does nothing. Without the
     * extra, HomeActivity is started only when BaseNavigationActivity.isResumed is false, and this
     * screen finishes. Returning true marks the up action as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (getIntent().hasExtra("back_home")) {
            if (getIntent().getStringExtra("back_home").equals("back_home")) {
                startActivity(new Intent(VideoDetails.this, HomeActivity.class));
                finishAffinity();
            }
        } else {
            if (!BaseNavigationActivity.isResumed) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so its only exit is OK, which finishes this activity and
     * those below it in the task with the same affinity.
     */
    public void showNetworkError() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoDetails.this);
        builder1.setMessage("Check your internet connection and try again.");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Same non-cancellable, finish-on-OK behavior as showNetworkError; one subscription response
     * can show this dialog and the subscription prompt together.
     */
    public void showOperatorError() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoDetails.this);
        builder1.setMessage("Try from Acme or Globex network!!");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Called by the video view when it enters or leaves fullscreen. The container fills the screen
     * or returns to the videoHeight computed in setupPlayer, and the action bar is shown only
     * outside fullscreen.
     */
    @Override
    public void onScaleChange(boolean fullscreen) {
        this.fullscreen = fullscreen;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : this.videoHeight;
        videoLayout.setLayoutParams(layoutParams);
        setActionBarVisible(!fullscreen);
    }

    /**
     * Fullscreen is checked first, so back exits fullscreen before it navigates. Then back_home
     * "back_home" goes to LiveActivity, a premium-type extra returns to PremiumActivity with that
     * type forwarded, and otherwise HomeActivity opens when BaseNavigationActivity.isResumed is
     * false or the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen) {
            videoView.setFullscreen(false);
        } else {
            if (getIntent().hasExtra("back_home")) {
                if (getIntent().getStringExtra("back_home").equals("back_home")) {
                    Intent intent = new Intent(VideoDetails.this, LiveActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            } else if (getIntent().hasExtra(AppUtils.PREMIUM_TYPE_EXTRA)) {
                Intent intent = new Intent(VideoDetails.this, PremiumActivity.class);
                intent.putExtra(AppUtils.PREMIUM_TYPE_EXTRA, getIntent().getStringExtra(AppUtils.PREMIUM_TYPE_EXTRA));
                startActivity(intent);
                finishAffinity();
            } else {
                if (!BaseNavigationActivity.isResumed) {
                    // open main menu instead of regular on back pressed action
                    Intent i = new Intent(this, HomeActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
    }

    /**
     * Order matters here: setContentView must come before the findViewById calls, and videoLayout
     * and videoView must be bound before setupPlayer, whose posted runnable uses them.
     * getSupportActionBar is used without a null check, so the theme must supply an action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_details);

        AppUtils.logContentViewEvent(5.0, this);

        ActionBar actionBar = this.getSupportActionBar();

        View view=getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view,null);
        final TextView mTitleTextView= view.findViewById(R.id.tvTitleBar);
        ImageButton mBackButton= view.findViewById(R.id.back_btn);
        // Mirrors onBackPressed except for the fullscreen check, and in the default case it always
        // finishes, even after starting HomeActivity.
        mBackButton.setOnClickListener(v -> {
            if (getIntent().hasExtra("back_home")) {
                if (getIntent().getStringExtra("back_home").equals("back_home")) {
                    Intent intent = new Intent(VideoDetails.this, LiveActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            } else if (getIntent().hasExtra(AppUtils.PREMIUM_TYPE_EXTRA)) {
                Intent intent = new Intent(VideoDetails.this, PremiumActivity.class);
                intent.putExtra(AppUtils.PREMIUM_TYPE_EXTRA, getIntent().getStringExtra(AppUtils.PREMIUM_TYPE_EXTRA));
                startActivity(intent);
                finishAffinity();
            } else {
                if (!BaseNavigationActivity.isResumed) {
                    // open main menu
                    Intent i = new Intent(this, HomeActivity.class);
                    startActivity(i);
                }
                finish();
            }
        });

        mTitleTextView.setText("Video Details");

        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags, so the
        // default title and up arrow are hidden and the custom view's back button takes their
        // place.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);

        videoLayout = findViewById(R.id.video_layout);
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        setupPlayer();

        videoView.setVideoViewCallback(this);
        mediaController.setTitle(getIntent().getStringExtra("title"));
        mediaController.setOnLoadingView(R.layout.loading_layout);
        mediaController.setOnErrorView(R.layout.error_layout);
        videoView.setOnCompletionListener(mp -> {
            Log.d("VideoView", "onCompletion ");
        });
        videoView.start();

        // The duration is the current epoch time in milliseconds, so in practice the timer ends
        // only through cancel. For example, a tick reading position 3200 passes the 3000
        // threshold, logs the Facebook event and, for free_zone "1" or "0", the matching Firebase
        // event, then cancels. The free_zone extra must be present, and other values get only the
        // Facebook event.
        positionTimer = new CountDownTimer(System.currentTimeMillis(), 1000) { // polls playback every second until 3 seconds were watched
            @Override
            public void onTick(long l) {
                if (videoView != null && videoView.isPlaying()) {
                    seekPosition = videoView.getCurrentPosition();
                    if (seekPosition >= 3000) {
                        AppEventsLogger.newLogger(VideoDetails.this).logEvent(AppUtils.FB_VIDEO_VIEW_EVENT);
                        if (getIntent().getStringExtra("free_zone").equals("1")) {
                            AppUtils.logFirebaseEvent(AppUtils.FB_FREE_VIDEO_VIEW_EVENT, VideoDetails.this);
                        } else if (getIntent().getStringExtra("free_zone").equals("0")) {
                            AppUtils.logFirebaseEvent(AppUtils.FB_PREMIUM_VIDEO_VIEW_EVENT, VideoDetails.this);
                        }
                        positionTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();

        relatedList = (RecyclerView) findViewById(R.id.video_details_listView);
        relatedList.setHasFixedSize(false);
        // Nested scrolling is off so the list scrolls as part of the NestedScrollView, which is
        // why paging is driven by the outer view's scroll listener.
        relatedList.setNestedScrollingEnabled(false);
        relatedList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adsView = (ImageView) findViewById(R.id.videoAds);
        shareButton = findViewById(R.id.ShareVideo);
        shareButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, download this app! \n https://play.google.com/store/apps/details?id=com.example.streamingapp");
            startActivity(sendIntent);
        });
        TextView heading = (TextView) findViewById(R.id.PremiumVideoHeading);
        heading.setText(getIntent().getStringExtra("title"));

        // Both loaders need adsView and relatedList bound, which the lines above ensure; the
        // related-video request completes asynchronously.
        loadAds();
        loadRelatedVideos();

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollMore);
        // Fires when scrollY reaches the child height minus the viewport height; with a 3000 px
        // child and a 1200 px viewport that is scrollY 1800. The guard requires a pending page URL
        // and no request in flight.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (!nextPageUrl.equals("") && loadingMore == false)
                {
                    loadingMore = true;
                    loadMoreRelatedVideos();
                    Toast.makeText(getApplicationContext(), "load more", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The position is stored and playback paused only when the view is playing; a paused or
     * unloaded player is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VideoView", "onPause ");
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("VideoView", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }

    /**
     * Reads the key written in onSaveInstanceState; getInt returns 0 if the key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        seekPosition = state.getInt("SEEK_POSITION_KEY");
        Log.d("VideoView", "onRestoreInstanceState Position=" + seekPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The timer is cancelled before super so no further ticks touch videoView after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        positionTimer.cancel();
        super.onDestroy();
    }

    /**
     * The field seekPosition is saved; the live player position is only logged.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("VideoView", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    /**
     * Non-cancellable; OK opens SubscriptionActivity and finishes the current task's activities
     * with this affinity, so back will not return to this video.
     */
    public void showSubscriptionPrompt() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(VideoDetails.this);
        builder1.setMessage("You are not subscribed. Please subscribe and enjoy the service.");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(VideoDetails.this, SubscriptionActivity.class));
                        finishAffinity();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}
