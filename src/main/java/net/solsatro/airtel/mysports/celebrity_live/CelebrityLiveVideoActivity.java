/*
 * Plays a live celebrity stream with ExoPlayer, lets the viewer post a question to the celebrity,
 * and shows a random advertisement from cached ad data. onCreate wires the question form, logs the
 * view, restores the saved resume state and shows the ad, while the first onResume finds the
 * player view, builds the fullscreen dialog and controls, then calls loadData to start playback
 * and the subscription checks. The player view moves between the page's media frame and a
 * fullscreen Dialog, with isFullscreen tracking which one holds it. resumeWindow and
 * resumePosition are captured on the back paths, saved across recreation and used for the seek
 * before each prepare. Subscription state is read from and written to preferences through
 * AppUtils, and a failed check pauses the player and sends the user to SubscriptionActivity.
 */
package net.solsatro.airtel.mysports.celebrity_live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.live.LiveActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.util.InputUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the player's event listener in initPlayer and as the player view's
 * PlaybackPreparer, so player callbacks and retry requests arrive here.
 */
public class CelebrityLiveVideoActivity extends AppCompatActivity implements Player.EventListener, PlaybackPreparer {
    private String userName;
    private String location;
    private String msisdn;
    private String question;
    private CircularProgressView progressView;
    private ImageView sendMessageButton;
    private EditText nameInput;
    private EditText locationInput;
    private EditText messageInput;


    private SimpleExoPlayerView playerView;
    private ImageView fullscreenIcon;
    private ImageView settingButton;
    private Dialog fullscreenDialog;
    private boolean isFullscreen = false;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Window index and position used to seek before prepare; filled on the back paths and restored
     * from the saved instance state in onCreate.
     */
    private int resumeWindow;
    private long resumePosition;
    private SimpleExoPlayer player;
    /**
     * Replaced in initPlayer by a selector built with an adaptive factory, so the settings dialog
     * and onTracksChanged read the instance that is attached to the player.
     */
    private DefaultTrackSelector trackSelector = new DefaultTrackSelector();
    private MediaSource mediaSource;

    private ImageView adImage;

    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue lazily on the application context and reuses it for every request
     * here; onDestroy stops it only if it was created.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }


    /**
     * Must run after playerView is set in onResume, because the controls are looked up inside the
     * player's controller layout.
     */
    private void setupPlayerControls() {
        PlaybackControlView controlView = playerView.findViewById(R.id.exo_controller);
        fullscreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        FrameLayout fullscreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        settingButton = controlView.findViewById(R.id.setting_btn);
        TextView liveText = controlView.findViewById(R.id.live_txt);

        settingButton.setOnClickListener(view -> {

            // The mapped track info is null until the player has resolved tracks, so tapping
            // settings before that does nothing.
            MappingTrackSelector.MappedTrackInfo trackSelectionInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackSelectionInfo != null) {
                // Despite its name this holds the type of renderer 0: adaptive selection is
                // allowed when renderer 0 is video, or when it is audio and the stream has no
                // video tracks.
                int rendererAllowedTypeCount = trackSelectionInfo.getRendererType(0);
                boolean allowAdaptiveSelection = rendererAllowedTypeCount == C.TRACK_TYPE_VIDEO
                        || (rendererAllowedTypeCount == C.TRACK_TYPE_AUDIO
                        && trackSelectionInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);

                // The dialog edits renderer 0 of the current trackSelector, so quality changes
                // apply straight to the playing stream.
                Pair<AlertDialog, TrackSelectionView> dialogPair =
                        TrackSelectionView.getDialog(CelebrityLiveVideoActivity.this, "Video Quality", trackSelector, 0);
                dialogPair.second.setShowDisableOption(true);
                dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelection);
                dialogPair.first.show();
            }

        });

        // The orientation request and the view move are paired so landscape always goes with the
        // dialog and portrait with the inline frame.
        fullscreenIcon.setOnClickListener(view -> {
            if (!isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enterFullscreen();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                exitFullscreen();
            }
        });
    }

    /**
     * Uses a full-screen, title-less theme so the reparented player fills the display; the
     * dialog's own back handler is needed because back presses go to the dialog while it is
     * showing.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(CelebrityLiveVideoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

            @Override
            public void onBackPressed() {
                // In fullscreen, back only returns to the inline player; otherwise it saves the
                // resume point, releases the player and goes to HomeActivity, clearing this task's
                // activities.
                if (isFullscreen) {
                    CelebrityLiveVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                } else {
                    if (playerView != null && playerView.getPlayer() != null) {
                        resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                        // Math.max keeps a negative position reported by the player from being
                        // stored as the resume point.
                        resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                        playerView.getPlayer().release();
                    }
                    if (fullscreenDialog != null) {
                        fullscreenDialog.dismiss();
                    }
                    Intent goHome = new Intent(CelebrityLiveVideoActivity.this, HomeActivity.class);
                    startActivity(goHome);
                    finishAffinity();
                }
            }
        };
    }

    /**
     * Each call posts a new check 7000 ms later, so it runs from onResume and also from loadData
     * on the first resume, giving two checks that time.
     */
    private void scheduleSubscriptionCheck() {
        Handler checkSubscription = new Handler();
        checkSubscription.postDelayed(new Runnable() {
            @Override
            public void run() {
                SubscriptionApi.checkMsisdn(CelebrityLiveVideoActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // An empty result from checkMsisdn is treated as a failed lookup: playback
                        // is paused and the connection dialog sends the user away.
                        if (result.isEmpty()) {
                            if (player != null)
                                player.setPlayWhenReady(false);
                            showConnectionError();
                        }
                    }
                });
            }
        }, 7000);
    }

    /**
     * The player and the spinner are detached from their current parents first, since a view can
     * have only one parent; the spinner is placed inside playerView so buffering still shows over
     * the fullscreen video.
     */
    private void enterFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((ViewGroup) progressView.getParent()).removeView(progressView);
        playerView.addView((progressView));
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        isFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * Runs once, from the first onResume; initPlayer comes before checkSubscriptionAccess so that
     * the player exists and can be paused if access is refused.
     */
    private void loadData() {
        SubscriptionApi.fetchLiveToken(this);

        // The streaming_url extra is required: Uri.parse in initPlayer throws on a null string.
        String url = getIntent().getStringExtra("streaming_url");
        initPlayer(url);

        Log.e("url_android_ex", getIntent().getStringExtra("streaming_url"));

        scheduleSubscriptionCheck();
        checkSubscriptionAccess();

        Log.e("Get_APIRequest:", ApiUrls.SUBSCRIPTION_STATUS_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
        RequestQueue requestQueue = getRequestQueue();
        // Refreshes the stored subscription state from the server by MSISDN; only a "subscribed"
        // answer writes preferences, so any other status leaves earlier stored values as they
        // were.
        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, ApiUrls.SUBSCRIPTION_STATUS_URL + AppUtils.getEncodedPref(AppUtils.MSISDN, this),
                response -> {
                    Log.e("Get_UnSubscribed:", response);
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("sub_status").equals("subscribed")) {
                            AppUtils.storePref(AppUtils.SUB_STATUS, "subscribed", this);
                            AppUtils.storePref(AppUtils.USER_ROLE, jsonObject.getString("user_role"), this);
                            // A null on_demand_status clears the on-demand flag; otherwise the
                            // on-demand flag, both dates and the remaining-day count are stored,
                            // and a missing field ends the update in the JSONException handler.
                            if (jsonObject.isNull("on_demand_status")) {
                                AppUtils.storePref(AppUtils.ON_DEMAND_STATUS, "", this);
                            } else {
                                AppUtils.storePref(AppUtils.ON_DEMAND_STATUS, "ondemand", this);
                                AppUtils.storePref(AppUtils.ON_DEMAND_START_DATE, jsonObject.getString("on_demand_startDate"), this);
                                AppUtils.storePref(AppUtils.ON_DEMAND_END_DATE, jsonObject.getString("on_demand_endDate"), this);
                                AppUtils.storePref(AppUtils.ON_DEMAND_REMAINING_DAY, String.valueOf(jsonObject.getInt("on_demand_remainging")), this);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
        });

        // Caching is off so each visit fetches the current subscription status.
        stringRequest2.setShouldCache(false);
        requestQueue.add(stringRequest2);
    }


    /**
     * Requires the free_zone and live_id extras, because equals is called on the values read from
     * them and a missing extra throws NullPointerException. Content with free_zone "0" needs a
     * stored "subscribed" status.
     */
    private void checkSubscriptionAccess() {
        if (getIntent().getStringExtra("free_zone").equals("0")) {
            if (!AppUtils.getPref(AppUtils.SUB_STATUS, this).equals("subscribed")) {
                // A preference keyed by the live id that holds that same id marks a stream already
                // refused once.
                if (getIntent().getStringExtra("live_id").equals(AppUtils.getPref(getIntent().getStringExtra("live_id"), this))) {
                    if (player != null)
                        player.setPlayWhenReady(false);
                    showNotSubscribedDialog();
                }
            }
        }

        if (getIntent().getStringExtra("free_zone").equals("0")) {
            if (!AppUtils.getPref(AppUtils.SUB_STATUS, this).equals("subscribed")) {
                if (player != null)
                    player.setPlayWhenReady(false);
                showNotSubscribedDialog();
                // Records this live id under its own key so the first block matches on the next
                // visit to the same stream.
                AppUtils.savePrefSafely(getIntent().getStringExtra("live_id"), getIntent().getStringExtra("live_id"), this);
            }
        }
    }

    private void logVideoView(Context context, String url) {
        Log.e("GetApiRequest: ", url);
        RequestQueue requestQueue = getRequestQueue();
        // The response is only logged; "&sub_channel=APP" is appended, so the URL passed in must
        // already carry a query string.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url + "&sub_channel=APP", null,
                response -> Log.e("Response: ", "setViewLogVideoApiRequest: " + response), error -> {
        });
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Reads the ad JSON cached under ADS_KEY; nothing happens when it is empty, and a missing
     * "success" field shows a connection toast instead.
     */
    private void showAdvertisement() {
        Vector<StringTriple> adImages = new Vector<>();

        if (!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));
                if (!jsonObject.isNull("success")) {
                    JSONObject jsonObjectPage = jsonObject.getJSONObject("all_adv_events");
                    JSONArray jsonSlot = jsonObjectPage.getJSONArray("live-details-slot-1");
                    // An empty live-details-slot-1 array hides the ad view; a missing key throws
                    // JSONException, which is caught and logged, leaving the view unchanged.
                    if (jsonSlot.length() == 0) {
                        adImage.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonSlot.length(); i++) {
                            JSONObject jo = jsonSlot.getJSONObject(i);
                            StringTriple s = new StringTriple(jo.getString("advertisement_title"), jo.getString("advertisement_image"), jo.getString("callbackAPI"));
                            adImages.add(s);

                        }

                        // Picks one ad at random: with 3 ads nextInt(3) returns 0, 1 or 2, so each
                        // ad has an equal chance on each visit.
                        final StringTriple pos = adImages.elementAt(new Random().nextInt(adImages.size()));

                        AppUtils.loadImage(pos.getSecond(), adImage, this);
                        adImage.setOnClickListener(v -> {
                            AppUtils.logFirebaseEvent(AppUtils.FB_LIVE_DETAILS_SLOT_1, this);
                            // The click is always logged to Firebase, but only an ad with a
                            // non-empty callback URL opens TicketActivity, with the encoded MSISDN
                            // appended as a query parameter.
                            if (!pos.getCallbackUrl().isEmpty()) {
                                Intent i = new Intent(this, TicketActivity.class);
                                i.putExtra("title", "");
                                i.putExtra("slider_url_android", pos.getCallbackUrl() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                startActivity(i);
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The source type comes from the URI: a path ending in .mpd gives DASH, .m3u8 gives HLS, and
     * other paths fall to the extractor source. SmoothStreaming is not handled and reaches the
     * exception, which ends initPlayer.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Puts the player back in the page's media frame and dismisses the dialog; the spinner stays
     * inside playerView.
     */
    private void exitFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Called from the controller visibility listener when the controls hide in fullscreen, so the
     * system bars go away again after each show of the controls; on API levels below 19 nothing
     * changes.
     */
    private void hideSystemUi() {
        Window window = fullscreenDialog.getWindow();
        assert window != null;
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }


    /**
     * Builds a new player each time it is called; onDestroy and the back paths are the only places
     * that release it.
     */
    private void initPlayer(String url) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // The allocator trims its memory on reset and hands out 64 KiB (65536-byte) segments.
        DefaultAllocator loadControl = new DefaultAllocator(true, 65536);

        // Buffers at least 360000 ms (6 minutes) and at most 600000 ms (10 minutes), starts after
        // 2500 ms are buffered and resumes after 5000 ms following a rebuffer; -1 sets no byte
        // target, and time limits take precedence over size limits.
        DefaultLoadControl loadControlBuffering = new DefaultLoadControl(loadControl, 360000, 600000, 2500, 5000, -1, true);
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControlBuffering);
        playerView.setPlayer(player);
        // Shares the bandwidth meter with the adaptive track selection so measured throughput
        // drives the quality choice.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(
                        this, "Mysports"), bandwidthMeter);
        mediaSource = buildMediaSource(Uri.parse(url), mediaDataSourceFactory);
        player.addListener(this);
        playerView.setPlaybackPreparer(this);

        // With the field defaults of 0 and 0 this comparison is true, so a fresh start seeks to
        // window 0 at position 0 before preparing.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        // Passing false for both reset flags keeps the seek made above instead of starting from
        // the default position.
        player.prepare(mediaSource, false, false);
        player.setPlayWhenReady(true);
    }


    /**
     * Not cancelable, so OK is the only way out; it opens SubscriptionActivity in a new task and
     * finishes every activity in this task.
     */
    public void showConnectionError() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Check your internet connection");
        builder1.setCancelable(false);

        builder1.setPositiveButton("OK", (dialog, id) -> {
            startActivity(new Intent(this, SubscriptionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from_live_page", "from_live_page"));
            finishAffinity();
        });

        // The isFinishing check keeps the dialog from being shown on an activity that is closing,
        // which could otherwise fail to attach its window.
        if (!isFinishing())
            builder1.show();
    }


    /**
     * Also not cancelable; OK leads to SubscriptionActivity with "from_live_page" set to "yes" and
     * closes this task's activities.
     */
    public void showNotSubscribedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are not subscribed. Please subscribe and enjoy the service.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(CelebrityLiveVideoActivity.this, SubscriptionActivity.class).putExtra("from_live_page", "yes"));
                finishAffinity();
            }
        });

        if (!isFinishing())
            builder.show();
    }

    /**
     * Saves the resume point and releases the player before leaving; with the back_home extra it
     * goes to LiveActivity and clears the task, otherwise it just finishes.
     */
    @Override
    public void onBackPressed() {

        if (playerView != null && playerView.getPlayer() != null) {
            resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
            playerView.getPlayer().release();
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.dismiss();
        }
        if (getIntent().hasExtra("back_home")) {
            startActivity(new Intent(this, LiveActivity.class));
            finishAffinity();
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity_live_video);

        progressView = findViewById(R.id.progress_live);

        sendMessageButton = findViewById(R.id.iv_send_text_message);
        nameInput = findViewById(R.id.etName);
        locationInput = findViewById(R.id.etLocation);
        messageInput = findViewById(R.id.etMessage);

        // Held in encoded form and sent as-is in the question POST body.
        msisdn = AppUtils.getEncodedPref(AppUtils.MSISDN, this);

        Log.e("CelebrityLive", " mssidn" + msisdn);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty message shows the send button and sets its click listener again,
                // replacing the old one, so each keystroke leaves a single listener in place.
                if (s.length() >= 1) {
                    sendMessageButton.setVisibility(View.VISIBLE);
                    sendMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userName = InputUtils.getTrimmedText(nameInput);
                            location = InputUtils.getTrimmedText(locationInput);
                            question = InputUtils.getTrimmedText(messageInput);
                            RequestQueue requestQueue = getRequestQueue();
                            Map<String, String> postParams = new ArrayMap<>();
                            // Uses live id "0" when the activity was opened without a live_id
                            // extra.
                            postParams.put("celebrity_live_streaming_id", CelebrityLiveVideoActivity.this.getIntent().hasExtra("live_id") ? CelebrityLiveVideoActivity.this.getIntent().getStringExtra("live_id") : "0");
                            postParams.put("msisdn", msisdn);
                            postParams.put("name", userName);
                            postParams.put("question", question);
                            postParams.put("location", location);
                            Log.e("CelebrityLive", postParams.toString());
                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.CELEBRITY_QUESTION_URL, new JSONObject(postParams),
                                    response -> {
                                        Log.e("Celebrity Question API:", response.toString());
                                        try {
                                            JSONObject j = new JSONObject(String.valueOf(response));
                                            // Success is judged by a non-null "success" field;
                                            // only then are the name, location and message inputs
                                            // cleared.
                                            if (!j.isNull("success")) {
                                                Toast.makeText(CelebrityLiveVideoActivity.this, "Your Question Submitted Successfully", Toast.LENGTH_SHORT).show();
                                                clearInputs();
                                            } else {
                                                Toast.makeText(CelebrityLiveVideoActivity.this, "Sorry!! Your Question Can't Submitted Successfully", Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, error -> VolleyLog.e("Error: ", error.getMessage()));
                            jsonObjReq.setShouldCache(false);
                            requestQueue.add(jsonObjReq);
                        }

                    });
                } else {
                    sendMessageButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setup log viewing event
        if (this.getIntent().hasExtra("live_id"))
            logVideoView(getApplicationContext(), ApiUrls.VIEW_LOG_URL + getIntent().getStringExtra("live_id") + "/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.VIEW_LOG_MSISDN_PARAM + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));
        else
            logVideoView(getApplicationContext(), ApiUrls.VIEW_LOG_URL + 1 + "/title-" + Uri.encode(getIntent().getStringExtra("title")) + ApiUrls.VIEW_LOG_MSISDN_PARAM + AppUtils.getPref(AppUtils.MSISDN, getApplicationContext()));

        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        TextView textActionBar = viewActionBar.findViewById(R.id.tvTitleBar);
        textActionBar.setText("Celebrity Live");
        ImageButton imageActionBar = viewActionBar.findViewById(R.id.back_btn);
        imageActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView != null && playerView.getPlayer() != null) {
                    resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                    resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                    playerView.getPlayer().release();
                }
                if (fullscreenDialog != null)
                    fullscreenDialog.dismiss();

                if (getIntent().hasExtra("back_home")) {
                    Intent intent = new Intent(CelebrityLiveVideoActivity.this, LiveActivity.class);
                    startActivity(intent);
                    finishAffinity();
                } else
                    finish();
            }
        });
        // Shows only the custom bar view, with the title and a back button that repeats the
        // onBackPressed steps.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(viewActionBar);

        // Restored here so the values are in place before the first onResume runs loadData and
        // seeks.
        if (savedInstanceState != null) {
            resumeWindow = savedInstanceState.getInt("resumeWindow");
            resumePosition = savedInstanceState.getLong("resumePosition");
            isFullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }

        adImage = findViewById(R.id.drmVideoAds);

        TextView tvPremiumTexHeading = findViewById(R.id.PremiumVideoHeading);
        tvPremiumTexHeading.setText(getIntent().getStringExtra("title"));

        // Analytics events share one bundle holding the encoded MSISDN.
        showAdvertisement();
        Bundle params1 = new Bundle();
        params1.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, this));
        AppEventsLogger.newLogger(this).logEvent(AppUtils.CELEBRITY_LIVE_VIEW_EVENT, params1);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(AppUtils.CELEBRITY_LIVE_VIEW_EVENT, params1);
    }

    /**
     * Releases the player and stops the request queue; both are null-checked because they are only
     * created after the first onResume or the first request.
     */
    @Override
    protected void onDestroy() {
        if (player != null)
            player.release();
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // playerView stays null until the first resume, so this setup and loadData run once for
        // each activity instance.
        if (playerView == null) {

            playerView = findViewById(R.id.player_view);
            playerView.setControllerVisibilityListener(visibility -> {
                if (isFullscreen && visibility != View.VISIBLE) {
                    hideSystemUi();
                }
            });
            createFullscreenDialog();
            setupPlayerControls();
            loadData();
        }

        // After recreation in fullscreen, the restored flag moves the player into the new dialog
        // and shows the collapse icon, without going through enterFullscreen.
        if (isFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(CelebrityLiveVideoActivity.this, R.drawable.ic_fullscreen_skrink));
            fullscreenDialog.show();
        }
        scheduleSubscriptionCheck();
    }

    /**
     * Stores the resume values last captured on a back path and the fullscreen flag; playback
     * position is not read from the player here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", isFullscreen);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only pauses playback; the player is kept so a later resume can continue without a rebuild.
     */
    @Override
    public void onStop() {
        if (player != null)
            player.setPlayWhenReady(false);
        super.onStop();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Reads the trackSelector set in initPlayer and shows a toast for each of video and audio
        // when its tracks exist but cannot be played.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS)
                Toast.makeText(this, "error_unsupported_video", Toast.LENGTH_SHORT).show();
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS)
                Toast.makeText(this, "error_unsupported_audio", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Shows the spinner while buffering and hides it when ready; idle and ended states leave
        // it as it was.
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                progressView.setVisibility(View.VISIBLE);
                break;
            }
            case Player.STATE_READY: {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Hides the spinner so it does not stay over a stopped player, shows a retry message, and logs
     * the exception of the matching error type.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        progressView.setVisibility(View.GONE);
        Toast.makeText(this, "Unable to Play. Please try again!", Toast.LENGTH_LONG).show();
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e("TAG", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                Log.e("TAG", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                break;

            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.e("TAG", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                break;
        }
    }

    /**
     * Called after a successful question submission; an empty message also hides the send button
     * through the text watcher.
     */
    void clearInputs() {
        nameInput.setText("");
        locationInput.setText("");
        messageInput.setText("");
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    /**
     * Called when the controller asks to prepare again, such as a retry after an error; it seeks
     * to the stored resume point and re-prepares the same media source without resetting that
     * position.
     */
    @Override
    public void preparePlayback() {
        boolean haveResumePosition2 = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition2) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, false, false);
    }
}
