/*
 * Plays a live DRM-protected DASH stream in an activity, with an ad banner and a list of related
 * videos below it. onCreate builds the action bar, the ad image and the related list, and logs
 * view events. onResume binds the player view, the fullscreen dialog and the controls, then runs
 * checkSubscription, whose nested callbacks fetch a license URL and a stream token and end in
 * preparePlayer. The player view moves between the page frame and a fullscreen dialog, and
 * isFullscreen tracks where it is. resumeWindow, resumePosition and isFullscreen are written by
 * the back handlers, onPause and onSaveInstanceState, and read by onCreate and preparePlayer.
 */
package net.solsatro.airtel.mysports.video_details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.felipecsl.gifimageview.library.GifImageView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.a.b.i;
import d.a.b.r.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.SplashActivity;
import net.solsatro.airtel.mysports.adapters.RelatedVideosAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own player through Player.EventListener, registered in
 * preparePlayer. The buffering spinner, the unsupported-track toasts and the error logging all
 * come from the callbacks below, and most of the listener methods are left empty.
 */
public class DRMVideoDetails extends AppCompatActivity implements Player.EventListener {

    private SimpleExoPlayerView playerView;
    private CircularProgressView liveProgress;
    private GifImageView loadingGif;

    /**
     * True while the player view sits inside fullscreenDialog. enterFullscreen and exitFullscreen
     * toggle it, onCreate restores it from saved state, and onResume reads it to show the dialog
     * again.
     */
    private boolean isFullscreen = false;
    private ImageView fullscreenIcon;
    ImageButton shareButton;
    private ImageView settingsButton;
    private Dialog fullscreenDialog;

    /**
     * resumeWindow and resumePosition hold the window index and the millisecond position captured
     * just before the player is released. They survive recreation through the saved state and are
     * read by preparePlayer; both start at 0.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * This agent is sent only on license requests, through the HTTP data source factory in
     * preparePlayer. Manifest and segment requests use the separate agent built by
     * Util.getUserAgent.
     */
    private String userAgent = "user-agent";

    /**
     * The bandwidth meter is static, so every instance of this activity shares one meter. It is
     * passed to the data source factory, so segment downloads feed its estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Each player built in preparePlayer gets this same selector. The settings dialog and
     * onTracksChanged read it too, so they see the tracks of the current stream.
     */
    private DefaultTrackSelector trackSelector = new DefaultTrackSelector();
    /**
     * Rebuilt from the license URL on every preparePlayer call; the DRM session manager sends its
     * key requests through it.
     */
    private HttpMediaDrmCallback mediaSource;
    private DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    /**
     * Passed to the DRM session manager together with a null event listener.
     */
    private Handler handler = new Handler();

    private ImageView adsImage;

    RecyclerView videoListView;
    List<VideoItem> relatedVideos;
    FirebaseAnalytics analytics;

    /**
     * Set in loadRelatedVideos to the related-videos endpoint plus the video_type extra; it is not
     * the stream address.
     */
    String videoUrl = "";
    /**
     * Carries the laurl value from the license callback into the nested token callback, and is
     * emptied once preparePlayer has it. The onResult parameter named licenseUrl shadows this
     * field, which is why the field is always written through DRMVideoDetails.this.
     */
    String licenseUrl = "";

    // Loads the DRM license, checking the subscription first when opened from a notification
    private void checkSubscription() {
        // The launch intent must carry extras. The notification key decides whether the server
        // subscription status is checked before the license is fetched; a normal launch goes
        // straight to the license-and-token chain.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("notification")) {
            // Opened from notification
            i mRequestQueue = h.a(getApplicationContext());
            // GET
            d.a.b.h<String> stringRequest = new d.a.b.q.e_2(0,
                    ApiUrls.SUBSCRIPTION_STATUS_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, DRMVideoDetails.this), response -> {
                Log.e("Get UnSubscribed:", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A non-null errors object shows the network error dialog, after which
                    // execution continues to the sub_status check below. If sub_status is missing,
                    // getString throws and the catch only prints the trace.
                    if (!jsonObject.isNull("errors")) {
                        jsonObject.getJSONObject("errors");
                        showNetworkError();
                    }

                    // Only the exact texts subscribed and unsubscribed trigger an action. Any
                    // other status leaves the screen with no player and no dialog.
                    if (jsonObject.getString("sub_status").equals("subscribed")) {
                        // The streaming_url extra picks the license endpoint and the response
                        // handler. Values other than token1 and token2 fetch nothing.
                        if (getIntent().getStringExtra("streaming_url").equals("token1")) {
                            SubscriptionApi.fetchDrmLicense(ApiUrls.TOKEN1_LICENSE_URL, DRMVideoDetails.this, new LicenseResponseHandler(DRMVideoDetails.this));
                        } else if (getIntent().getStringExtra("streaming_url").equals("token2")) {
                            SubscriptionApi.fetchDrmLicense(ApiUrls.TOKEN2_LICENSE_URL, DRMVideoDetails.this, new SecondLicenseResponseHandler(DRMVideoDetails.this));
                        }
                    } else if (jsonObject.getString("sub_status").equals("unsubscribed")) {
                        // Clears the cached subscription status and user role before the blocking
                        // dialog restarts the app at the splash screen.
                        AppUtils.storePref(AppUtils.SUB_STATUS, "", DRMVideoDetails.this);
                        AppUtils.storePref(AppUtils.USER_ROLE, "", DRMVideoDetails.this);
                        showNotSubscribedDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> showNoInternetDialog());

            stringRequest.M(false);
            mRequestQueue.a(stringRequest);

        } else {
            // On a normal launch, two requests are chained. The token fetch starts only inside the
            // license callback, after a usable laurl has been stored, so preparePlayer receives
            // both values together.
            if(getIntent().getStringExtra("streaming_url").equals("token1")) {
                SubscriptionApi.fetchDrmLicense(ApiUrls.TOKEN1_LICENSE_URL, DRMVideoDetails.this, new ResultCallback() {
                    @Override
                    public void onResult(String licenseUrl) {
                        try {
                            // The body is parsed as JSON. A missing laurl key makes getString
                            // throw JSONException, which is caught below, so no token request is
                            // made.
                            JSONObject jsonObject = new JSONObject(licenseUrl);

                            // laurl must be neither empty nor the text null; otherwise the chain
                            // stops here and nothing plays.
                            if(!jsonObject.getString("laurl").isEmpty() && !jsonObject.getString("laurl").equals("null")) {
                                AppUtils.savePrefSafely(AppUtils.DRM_LICENSE_KEY, jsonObject.getString("laurl"), DRMVideoDetails.this);
                                DRMVideoDetails.this.licenseUrl = jsonObject.getString("laurl");

                                SubscriptionApi.fetchDrmToken(ApiUrls.TOKEN1_DRM_TOKEN_URL, DRMVideoDetails.this, new ResultCallback() {
                                    @Override
                                    public void onResult(String response) {
                                        // Double quotes are stripped from the token response
                                        // before the check and before it is used. For example, a
                                        // body of "abc" including its quotes becomes abc. An empty
                                        // result or the text null leaves the player unprepared.
                                        if (! (response.replaceAll("\"", "")).isEmpty() && ! (response.replaceAll("\"", "")).equals("null")) {
                                            AppUtils.savePrefSafely(AppUtils.DRM_TOKEN_KEY, DRMVideoDetails.this.licenseUrl, DRMVideoDetails.this);

                                            // The stripped token goes in as videoUri, which
                                            // becomes the DASH manifest address, and the stored
                                            // laurl goes in as the license server URL.
                                            preparePlayer(response.replaceAll("\"", ""), DRMVideoDetails.this.licenseUrl);

                                            Log.e("License and Token", "License and token received");
                                            // Emptied after use, so the field holds a value only
                                            // between the two callbacks.
                                            DRMVideoDetails.this.licenseUrl = "";
                                        }

                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (getIntent().getStringExtra("streaming_url").equals("token2")) {
                // The token2 path repeats the token1 chain with the TOKEN2 endpoints; a change to
                // one branch usually needs the same change in the other.
                SubscriptionApi.fetchDrmLicense(ApiUrls.TOKEN2_LICENSE_URL, DRMVideoDetails.this, new ResultCallback() {
                    @Override
                    public void onResult(String licenseUrl) {
                        try {
                            JSONObject jsonObject = new JSONObject(licenseUrl);

                            if(!jsonObject.getString("laurl").isEmpty() && !jsonObject.getString("laurl").equals("null")) {
                                AppUtils.savePrefSafely(AppUtils.DRM_LICENSE_KEY, jsonObject.getString("laurl"), DRMVideoDetails.this);
                                DRMVideoDetails.this.licenseUrl = jsonObject.getString("laurl");

                                SubscriptionApi.fetchDrmToken(ApiUrls.TOKEN2_DRM_TOKEN_URL, DRMVideoDetails.this, new ResultCallback() {
                                    @Override
                                    public void onResult(String response) {
                                        if (! (response.replaceAll("\"", "")).isEmpty() && ! (response.replaceAll("\"", "")).equals("null")) {
                                            AppUtils.savePrefSafely(AppUtils.DRM_TOKEN_KEY, DRMVideoDetails.this.licenseUrl, DRMVideoDetails.this);

                                            preparePlayer(response.replaceAll("\"", ""), DRMVideoDetails.this.licenseUrl);

                                            Log.e("License and Token", "License and token received");
                                            DRMVideoDetails.this.licenseUrl = "";
                                        }

                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

    }

    /**
     * Reads the ads JSON cached in preferences under ADS_KEY instead of fetching it. When that
     * cache is empty nothing happens, and the banner keeps its layout visibility.
     */
    private void loadAds() {
        Vector<StringTriple> vector = new Vector<StringTriple>();
        if(!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));

                // The success key must be present. The all_adv_events object must then hold a
                // live-details-slot-1 array; if either key is missing, the JSONException is caught
                // below and the banner is left as it is.
                if(!jsonObject.isNull("success")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("all_adv_events").getJSONArray("live-details-slot-1");

                    // An empty slot hides the banner completely.
                    if(jsonArray.length() ==  0) {
                        adsImage.setVisibility(View.GONE);
                    } else {
                        // Show one randomly picked ad of the slot
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            vector.add(new StringTriple(
                                    object.getString("advertisement_title"),
                                    object.getString("advertisement_image"),
                                    object.getString("callbackAPI")
                            ));
                        }

                        // nextInt draws an index from 0 up to size minus one. With three ads,
                        // nextInt(3) returns 0, 1 or 2, so each ad has an equal chance each time
                        // the screen opens. The second value of the triple is the image URL and
                        // the third is the click target.
                        StringTriple vi = vector.elementAt(new Random().nextInt(vector.size()));
                        AppUtils.loadImage(vi.getSecond(), adsImage, this);

                        // Every tap logs the slot event. TicketActivity opens only when the
                        // callback value is non-empty, and the channel and the encoded msisdn are
                        // appended as a query; for example, a callback X becomes
                        // X?channel=app&msisdn= followed by the encoded number.
                        adsImage.setOnClickListener(view -> {
                            AppUtils.logFirebaseEvent(AppUtils.FB_LIVE_DETAILS_SLOT_1, this);
                            if(!vi.getThird().isEmpty()) {
                                Intent intent = new Intent(this, TicketActivity.class);
                                intent.putExtra("title", "");
                                intent.putExtra("slider_url_android", vi.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                startActivity(intent);
                            }
                        });

                    }

                } else
                    Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses enterFullscreen. The view must be removed from the dialog's content before it is
     * added back to main_media_frame, because a view can have only one parent. The icon then
     * switches back to the expand drawable.
     */
    private void exitFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Builds a Widevine session manager around the license URL, a new SimpleExoPlayer that uses
     * it, and a DASH source for videoUri. It then attaches the player to the view, starts playback
     * once enough is buffered, and registers this activity as listener. The token callbacks in
     * checkSubscription call it.
     */
    final void preparePlayer(String videoUri, String licenseUrl) {

        DashMediaSource videoSource;

        // License key requests are POSTed to licenseUrl using userAgent.
        mediaSource = new HttpMediaDrmCallback(licenseUrl, new DefaultHttpDataSourceFactory(userAgent));

        try {
            // Widevine runs through the platform MediaDrm, with no optional key request
            // parameters. If the device lacks Widevine, the exception is only printed and
            // drmSessionManager keeps its previous value, which is null on the first call; that
            // value is still passed to the renderers factory below.
            drmSessionManager =
                    new DefaultDrmSessionManager<>(C.WIDEVINE_UUID,
                            FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                            mediaSource,
                            null,
                            handler,
                            null);
        } catch (UnsupportedDrmException unsupportedDrmException) {
            unsupportedDrmException.printStackTrace();
        }

        new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

        // A new player is created on each call; it shares the trackSelector field.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, drmSessionManager),
                trackSelector,
                new DefaultLoadControl());

        playerView.setPlayer(player);

        new DefaultBandwidthMeter();

        // The manifest and its segments load through this factory, which reports transfers to
        // BANDWIDTH_METER.
        DefaultDataSourceFactory sf = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "yourApplicationName"),
                BANDWIDTH_METER);

        videoSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(sf), sf)
                .createMediaSource(Uri.parse(videoUri));

        // The check is true unless resumeWindow is -1. Since the field starts at 0, a first launch
        // seeks to window 0 at position 0. After a capture the stored values are used: window 0 at
        // 45000 ms resumes 45 seconds in.
        boolean haveResumePosition = resumeWindow != -1;

        if (haveResumePosition) {
            playerView.getPlayer().seekTo(resumeWindow, resumePosition);
        }

        player.prepare(videoSource);
        playerView.getPlayer().setPlayWhenReady(true);
        player.addListener(this);
    }

    /**
     * Looks up the custom buttons inside the player's controller layout, so playerView must
     * already be assigned; onResume assigns it just before calling this.
     */
    private void setupControls() {
        PlaybackControlView controlView = playerView.findViewById(R.id.exo_controller);
        fullscreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);

        FrameLayout exoFullscreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        settingsButton = controlView.findViewById(R.id.setting_btn);
        TextView liveText = (TextView)controlView.findViewById(R.id.live_txt);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mapped info is null until the player has mapped its tracks, so tapping
                // settings before then does nothing.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Only renderer index 0 appears in the dialog. Adaptive selection is allowed
                    // when that renderer handles video, or when it handles audio and the stream
                    // has no video tracks at all.
                    int rendererType = mappedTrackInfo.getRendererType(0);
                    boolean allowAdaptiveSelections =
                            rendererType == C.TRACK_TYPE_VIDEO
                                    || (rendererType == C.TRACK_TYPE_AUDIO
                                    && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
                    Pair<AlertDialog, TrackSelectionView> dialogPair =
                            TrackSelectionView.getDialog(DRMVideoDetails.this,
                                    "Video Quality",
                                    trackSelector,
                                    0);
                    // The disable option lets the user switch that renderer off entirely.
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();
                }
            }
        });

        // A single icon toggles between the two modes, and isFullscreen chooses the direction.
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFullscreen)
                    enterFullscreen();
                else
                    exitFullscreen();
            }
        });

    }

    /**
     * Creates the dialog with a full-screen, no-title theme and overrides its back key. While
     * fullscreen, back exits fullscreen; otherwise it runs the same release-and-go-home sequence
     * as the activity's own back handler.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if(isFullscreen)
                    exitFullscreen();
                else {
                    if (playerView != null && playerView.getPlayer() != null) {
                        // Captures the position before release, since the player cannot report it
                        // afterwards.
                        resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                        resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                        playerView.getPlayer().release();
                    }

                    if (fullscreenDialog != null) {
                        fullscreenDialog.dismiss();
                    }

                    Intent intent = new Intent(DRMVideoDetails.this, HomeActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        };
    }

    /**
     * POSTs the stored access token to the related-videos endpoint for the current video_type and
     * logs a Firebase event. It then fills the list with every returned video except the one being
     * shown. The loading GIF stays visible until either the response or the error arrives.
     */
    private void loadRelatedVideos() {
        loadingGif.setVisibility(View.VISIBLE);
        relatedVideos = new ArrayList<>();

        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        videoUrl = ApiUrls.RELATED_VIDEOS_URL + getIntent().getStringExtra("video_type");

        Bundle bundle = new Bundle();
        bundle.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, DRMVideoDetails.this));
        analytics = FirebaseAnalytics.getInstance(DRMVideoDetails.this);
        // The event name is built from the extra; for example, a video_type of cricket logs
        // Premium_cricket.
        analytics.logEvent("Premium_"+ getIntent().getStringExtra("video_type"), bundle);

        Log.e("Video related: ", videoUrl);

        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                videoUrl, params, response -> {
            Log.e("getPremium", response.toString());

            try {
                loadingGif.setVisibility(View.GONE);

                // Re-parses the response through its string form, which gives an object with the
                // same content as response.
                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                if(!jsonObject.isNull("success")) {
                    JSONArray relatedArray = jsonObject.getJSONArray("video_data");

                    for(int i = 0; i < relatedArray.length(); i++) {
                        JSONObject relatedObject = relatedArray.getJSONObject(i);

                        // Drops entries whose title equals this screen's title extra. For example,
                        // with a title of Final and five returned items, one of them named Final,
                        // the list gets four items; any other repeated titles are kept.
                        if(!getIntent().getStringExtra("title").equals(relatedObject.getString("title"))) {
                            relatedVideos.add(new VideoItem(
                                    relatedObject.getString("video_id"),
                                    relatedObject.getString("title"),
                                    relatedObject.getString("poster"),
                                    relatedObject.getString("video_type"),
                                    relatedObject.getString("url"),
                                    relatedObject.getString("freezone"),
                                    relatedObject.getString("published_date"),
                                    relatedObject.getString("source_type"),
                                    relatedObject.getString("embed_code")
                            ));
                        }

                    }

                    // The adapter is set only on success, so a failed or unsuccessful response
                    // leaves the list empty.
                    videoListView.setAdapter(new RelatedVideosAdapter(DRMVideoDetails.this, relatedVideos));

                } else
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            loadingGif.setVisibility(View.GONE);
            VolleyLog.e("Error: ", error.getMessage());
        });

        // Caching is off, so every call fetches a fresh list from the server.
        jsonObjReq.setShouldCache(false);
        mRequestQueue.add(jsonObjReq);
    }

    /**
     * The view must leave main_media_frame before it joins the dialog, because it can have only
     * one parent. MATCH_PARENT makes it fill the dialog, and the flag is set before the dialog is
     * shown.
     */
    private void enterFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        isFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * The dialog cannot be cancelled. OK restarts the app at the splash screen and finishes this
     * activity along with those beneath it in the task that share its affinity.
     */
    public void showNotSubscribedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are not subscribed. Please subscribe and enjoy the service.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(DRMVideoDetails.this, SplashActivity.class));
                        finishAffinity();
                    }
                });

        builder.show();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Runs after every track change. It shows one toast for each type whose tracks exist but
        // none of which can be played; video and audio are checked separately, so both toasts can
        // appear.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                Toast.makeText(this, "error_unsupported_video", Toast.LENGTH_SHORT).show();
            }
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                Toast.makeText(this, "error_unsupported_audio", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onLoadingChanged(boolean flag) {

    }

    /**
     * Non-cancelable; OK ends the task's activities through finishAffinity and opens nothing else.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Check your internet connection and try again.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });

        builder.show();
    }

    /**
     * Shown when the subscription response carries an errors object. It follows the same
     * non-cancelable pattern, and OK ends the task's activities.
     */
    public void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Try from ExampleTel or SampleNet network!!");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });

        builder.show();
    }

    @Override
    public void onRepeatModeChanged(int value) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner appears while buffering and hides once the player is ready. The idle and
        // ended states leave it as it is.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                liveProgress.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                liveProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {

    }

    @Override
    public void onPositionDiscontinuity(int value) {

    }

    /**
     * Captures the resume point, releases the player, dismisses the dialog, opens HomeActivity and
     * finishes the task's activities. The same sequence also appears in the dialog's back handler,
     * the action bar back button and onPause, so those copies should stay in step.
     */
    @Override
    public void onBackPressed() {
        if (playerView != null && playerView.getPlayer() != null) {
            resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            // Negative positions are clamped to zero, so -1 becomes 0.
            resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
            playerView.getPlayer().release();
        }

        if (fullscreenDialog != null) {
            fullscreenDialog.dismiss();
        }

        Intent intent = new Intent(DRMVideoDetails.this, HomeActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Builds the screen but does not start playback. The player is created later, from onResume
     * through checkSubscription.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_drm_video_details);

        liveProgress = findViewById(R.id.progress_live);
        loadingGif = findViewById(R.id.progress);

        AppUtils.loadGifFromAssets(loadingGif, this);

        // set toolbar or actionbar
        ActionBar actionBar = getSupportActionBar();

        //use custom view to show the title in toolbar (ActionBar)
        LayoutInflater inflator =
                (LayoutInflater) this.getLayoutInflater();
        // Inflated with no parent because the view becomes the action bar's custom view below.
        @SuppressLint("InflateParams")
        View v = inflator.inflate(R.layout.actionbar_activity_custom_view, null);
        TextView tvTitle = v.findViewById(R.id.tvTitleBar);
        ImageButton ivBack = v.findViewById(R.id.back_btn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same capture-and-release sequence as onBackPressed, for the custom back button.
                if (playerView != null && playerView.getPlayer() != null) {
                    resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                    resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                    playerView.getPlayer().release();
                }

                if (fullscreenDialog != null) {
                    fullscreenDialog.dismiss();
                }

                Intent intent = new Intent(DRMVideoDetails.this, HomeActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        tvTitle.setText("Live");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(v);

        // Checking player weather it use last state
        if (bundle != null) {
            // These keys match the ones written in onSaveInstanceState. On a fresh launch the
            // bundle is null and the fields keep their defaults.
            resumeWindow = bundle.getInt("resumeWindow");
            resumePosition = bundle.getLong("resumePosition");
            isFullscreen = bundle.getBoolean("playerFullscreen");
        }

        videoListView = findViewById(R.id.video_details_listView);
        videoListView.setHasFixedSize(false);
        videoListView.setNestedScrollingEnabled(false);
        videoListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adsImage = findViewById(R.id.drmVideoAds);

        // Share live
        shareButton = findViewById(R.id.ShareVideo);

        // Sends a fixed plain-text invitation to any app that accepts ACTION_SEND.
        shareButton.setOnClickListener(view -> {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, download this app! \n https://play.google.com/store/apps/details?id=org.example.streamapp");
            startActivity(sendIntent);
        });

        TextView heading = (TextView)findViewById(R.id.PremiumVideoHeading);
        heading.setText(getIntent().getStringExtra("title"));

        // loadAds works from cached preferences before returning, while loadRelatedVideos only
        // queues an asynchronous request.
        loadAds();
        loadRelatedVideos();

        // The same bundle, holding the encoded msisdn, goes to both the Facebook and Firebase
        // loggers.
        Bundle params = new Bundle();
        params.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, DRMVideoDetails.this));

        // Facebook Log
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppUtils.FIFA_LIVE_VIEW_EVENT, params);

        // Firebase Log
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(AppUtils.FIFA_LIVE_VIEW_EVENT, params);
    }

    /**
     * Captures the resume point and releases the player like the back handlers, then calls
     * finishAffinity, so a pause also closes this activity and those beneath it with the same
     * affinity.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (playerView != null && playerView.getPlayer() != null) {
            resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
            playerView.getPlayer().release();
        }

        if (fullscreenDialog != null) {
            fullscreenDialog.dismiss();
        }

        finishAffinity();
    }

    /**
     * The first resume finds the player view, builds the fullscreen dialog and wires the controls.
     * playerView must be set before setupControls, which searches inside it. checkSubscription
     * then runs on every resume and starts a new license-and-token chain each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(playerView == null) {
            playerView = findViewById(R.id.player_view);
            createFullscreenDialog();
            setupControls();

        }

        checkSubscription();

        // Re-enters fullscreen after recreation when the restored flag says so. It repeats
        // enterFullscreen except for setting the flag, which is already true.
        if (isFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
            fullscreenDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the reads in onCreate, or the restore falls back to the defaults.
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", isFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The toast appears for every error, before its type is checked.
        Toast.makeText(DRMVideoDetails.this, "Please select only and reopen live", Toast.LENGTH_LONG).show();

        String errorString;
        // The source, renderer and unexpected types each log the message of their own cause. Any
        // other type returns without logging.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                errorString = "TYPE_SOURCE: " + error.getSourceException().getMessage();
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                errorString = "TYPE_RENDERER: " + error.getRendererException().getMessage();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                errorString = "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage();
                break;
            default:
                return;
        }

        Log.e("TAG", errorString);
    }

    @Override
    public void onSeekProcessed() {

    }
}
