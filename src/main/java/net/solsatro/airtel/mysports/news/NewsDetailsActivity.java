/*
 * Shows one news article with its headline, HTML body, teaser image or video, one randomly chosen
 * banner ad and a paged list of related news. onCreate picks the path: with a news id extra it
 * fetches the article through loadNewsDetails, which may start ExoPlayer through initializePlayer
 * and buildMediaSource; otherwise it renders the headline, body and image from intent extras, and
 * both paths then call loadAds and loadRelatedNews. Reaching the bottom of the scroll view calls
 * loadMoreNews, which appends to the shared newsItems vector and uses nextPageUrl and
 * isLoadingMore as shared paging state. onResume wires the PlayerView, the fullscreen dialog and
 * the controls once, and the player view is moved between main_media_frame and that dialog.
 * resumeWindow and resumePosition are written on back navigation, kept in the saved instance
 * state, and read again by initializePlayer and preparePlayback.
 */
package net.solsatro.airtel.mysports.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.bumptech.glide.Glide;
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
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acting as both Player.EventListener and PlaybackPreparer lets this one instance drive the
 * buffering spinner, the error toast and re-preparing the stream from the player controls, once
 * initializePlayer has registered it.
 */
public class NewsDetailsActivity extends AppCompatActivity implements Player.EventListener, PlaybackPreparer{
    private TextView shortHeadlineView,bodyView;
    private ImageView teaserImage,adsImage;
    private ExpandableHeightListView newsList;
    /**
     * Raw Vector of NewsItem; loadRelatedNews replaces it with a new one and loadMoreNews appends
     * to it, and each load rebuilds the adapter over the whole vector.
     */
    private Vector newsItems;
    /**
     * An empty string means there is no further page; both list loaders store the response's
     * "nextPageUrl" here, mapping a JSON null or an empty value to "".
     */
    private String nextPageUrl="";
    /**
     * Set to true by the scroll listener just before loadMoreNews, and cleared by every outcome of
     * that request, so at most one page request is in flight.
     */
    private boolean isLoadingMore;
    private NestedScrollView scrollView;

    private PlayerView playerView;
    private FrameLayout mediaFrame;
    /**
     * Spinner shown while the player buffers; enterFullscreen moves it inside playerView.
     */
    private CircularProgressView loadingProgress;

    /**
     * Stays null until loadNewsDetails reports a video, which is why onStop and onDestroy check
     * it.
     */
    private SimpleExoPlayer player;

    /**
     * Created here so onTracksChanged and the settings button have a selector before any player
     * exists; initializePlayer replaces it.
     */
    private DefaultTrackSelector trackSelector = new DefaultTrackSelector();

    /**
     * Kept so preparePlayback can prepare the same source again.
     */
    private MediaSource mediaSource;

    /**
     * Built once in onResume by createFullscreenDialog; fullscreen playback means playerView is a
     * child of this dialog.
     */
    private Dialog fullscreenDialog;
    private ImageView fullscreenIcon,settingsButton;

    /**
     * Restored from the saved state in onCreate; onResume shows the dialog again when it is true.
     */
    private boolean isFullscreen=false;

    /**
     * Window index of the player, saved before release and put into the saved instance state
     * together with resumePosition.
     */
    private int resumeWindow;

    private long resumePosition;
    /**
     * Reads the cached ads JSON from the ADS_KEY preference and does nothing when it is empty or
     * has no "success". Subscribed users get the banner hidden; for all others one entry of the
     * "news-details-slot-1" array is chosen at random and shown.
     */
    private void loadAds(){
        Vector ads=new Vector();
        if(!AppUtils.getPref(AppUtils.ADS_KEY,this).isEmpty()){
            try {
                JSONObject adsJson=new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY,this));
                // isNull is true both for a missing key and for a JSON null.
                if(!adsJson.isNull("success")){
                    JSONObject allads = adsJson.getJSONObject("all_adv_events");

                    // The subscription check comes before the slot is read, so for subscribed
                    // users the slot array is not needed at all.
                    if (AppUtils.getPref(AppUtils.SUB_STATUS, getApplicationContext()).equals("subscribed")) {
                        adsImage.setVisibility(View.GONE);
                    } else {
                        // getJSONArray throws JSONException when the slot is missing; the catch
                        // below then leaves adsImage as the layout defines it.
                        JSONArray ad=allads.getJSONArray("news-details-slot-1");
                        // This check also guards nextInt below, which throws
                        // IllegalArgumentException for a bound of 0.
                        if(ad.length()!=0){
                            for(int i=0;i<ad.length();i++){
                                JSONObject currentAd = ad.getJSONObject(i);
                                // Each entry needs all three string keys; one missing key throws
                                // and aborts the whole loop, so no ad is shown.
                                ads.add(new StringTriple(currentAd.getString("advertisement_title"), currentAd.getString("advertisement_image"), currentAd.getString("callbackAPI")));

                            }
                            // Uniform pick: with 3 ads, nextInt(3) yields 0, 1 or 2. The chosen
                            // item is captured by the click listener below.
                            StringTriple item = (StringTriple) ads.elementAt(new Random().nextInt(ads.size()));
                            AppUtils.loadImage(item.getSecond(),adsImage,this);



                            // A tap is always logged, but TicketActivity opens only when the
                            // callback value is non-empty.
                            adsImage.setOnClickListener(v -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_NEWS_DETAILS_SLOT_1,this);
                                if (!item.getThird().isEmpty()) {

                                    Intent n = null;

                                    n = new Intent(this, TicketActivity.class);
                                    n.putExtra("title", "");
                                    // The callback value gets "?channel=app&msisdn=" and the
                                    // encoded MSISDN preference appended, and goes in under
                                    // slider_url_android with an empty title.
                                    n.putExtra("slider_url_android", item.getThird()+"?channel=app&msisdn="+AppUtils.getEncodedPref(AppUtils.MSISDN,this));
                                    startActivity(n);

                                }
                            });
                        } else {
                            adsImage.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A view that already has a parent cannot be added elsewhere (Android throws
     * IllegalStateException), so playerView and the spinner are detached first and then placed in
     * the dialog, filling it.
     */
    private void enterFullscreen(){
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((ViewGroup) loadingProgress.getParent()).removeView(loadingProgress);
        // From here on the spinner is a child of playerView, so it overlays the video in the
        // dialog; exitFullscreen does not move it back.
        playerView.addView(loadingProgress);
        fullscreenDialog.addContentView(playerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_fullscreen_skrink));
        isFullscreen=true;
        // Shown after the content is added, so the dialog opens with the player already inside it.
        fullscreenDialog.show();
    }

    /**
     * Reverses enterFullscreen: playerView goes back into main_media_frame before the dialog is
     * dismissed, so the video is never left without a parent on screen.
     */
    private void exitFullscreen(){
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        FrameLayout frameLayout=(FrameLayout)findViewById(R.id.main_media_frame);
        frameLayout.addView(playerView);
        isFullscreen=false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_fullscreen_expand));
    }

    /**
     * Called from the controller visibility listener when the controls hide in fullscreen, so the
     * system bars hide together with the controls.
     */
    private void hideSystemUi(){
        View decorView = ((Window) fullscreenDialog.getWindow()).getDecorView();
        // SYSTEM_UI_FLAG_IMMERSIVE exists only from API 19, so older devices keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

    }
    /**
     * Only the types 0, 2 and 3 returned by Util.inferContentType are handled; any other type
     * throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri,DataSource.Factory mediaDataSourceFactory) {
        // inferContentType works from the URI path's extension: ".mpd" gives DASH, ".m3u8" gives
        // HLS, and other paths give TYPE_OTHER, for example the ".../index.m3u8" URL built in
        // loadNewsDetails gives HLS. A ".ism" path infers smooth streaming and lands in the
        // default branch.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:

                // DASH needs a chunk source factory for segments and a data source factory for the
                // manifest; the same upstream factory serves both.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * The one DefaultBandwidthMeter is passed to both the adaptive track selection and the data
     * source factory, so the bandwidth measured on downloads steers the quality choice. The player
     * is built, attached to playerView, given its source, has this activity registered, is seeked
     * if a position was saved, and is then prepared and started.
     */
    private void initializePlayer(String stream) {
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        // Replaces the field so that the settings dialog and onTracksChanged read the selector of
        // this player.
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);


        // trimOnReset is true and each allocation is 65536 bytes (64 KiB).
        DefaultAllocator allocator = new DefaultAllocator(true, 65536);
        // In order: at least 360000 ms (6 min) and at most 600000 ms (10 min) of media buffered,
        // 2500 ms needed to start, 5000 ms needed to resume after a rebuffer, -1 (C.LENGTH_UNSET)
        // so the target byte size is computed from the renderers, and time thresholds take
        // priority over size.
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 360000, 600000, 2500, 5000, -1, true);
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);

        playerView.setPlayer(player);

        // Util.getUserAgent combines "Mysports" with the app's version name and platform details.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Mysports"), defaultBandwidthMeter);

        mediaSource = buildMediaSource(Uri.parse(stream), mediaDataSourceFactory);
        // A resumeWindow of -1 means nothing to restore. Otherwise seekTo receives the saved window
        // and position before the source is handed to prepare.
        boolean haveResumePosition = resumeWindow != -1;
        // Registers this activity as listener and playback preparer, which enables
        // onPlayerStateChanged, onPlayerError, onTracksChanged and preparePlayback below.
        player.addListener(this);
        playerView.setPlaybackPreparer(this);

        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        // resetPosition is false only when a position was sought just above, so prepare keeps that
        // seek instead of starting from the default position.
        player.prepare(mediaSource, !haveResumePosition, false);
        // Playback starts as soon as enough is buffered, which also switches the spinner off in
        // onPlayerStateChanged.
        player.setPlayWhenReady(true);
    }
    /**
     * Looks up the custom controller views inside playerView, so playerView must already be set,
     * as onResume ensures. The duration, time bar, position and slash are shown and the live label
     * is hidden, which gives the on-demand layout.
     */
    private void initPlayerControls(){
        fullscreenIcon=playerView.findViewById(R.id.exo_fullscreen_icon);

        FrameLayout fullscreenButton=(FrameLayout)playerView.findViewById(R.id.exo_fullscreen_button);
        settingsButton=(ImageView)playerView.findViewById(R.id.setting_btn);

        TextView tvd = (TextView) playerView.findViewById(R.id.exo_duration);
        DefaultTimeBar tprogrs = (DefaultTimeBar) playerView.findViewById(R.id.exo_progress);
        TextView tvp = (TextView) playerView.findViewById(R.id.exo_position);
        TextView slash = (TextView) playerView.findViewById(R.id.slash);

        TextView live_txt = (TextView) playerView.findViewById(R.id.live_txt);
        live_txt.setVisibility(View.GONE);
        tvd.setVisibility(View.VISIBLE);
        tprogrs.setVisibility(View.VISIBLE);
        tvp.setVisibility(View.VISIBLE);
        slash.setVisibility(View.VISIBLE);

        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The field is read at click time; before the player has mapped any tracks this
                // returns null and the click does nothing.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Renderer index 0 is used both here and in getDialog; with
                    // DefaultRenderersFactory that is the video renderer.
                    int rendererType = mappedTrackInfo.getRendererType(0);
                    // Adaptive choices are offered for video, or for audio only when there are no
                    // video tracks at all.
                    boolean allowAdaptiveSelections =
                            rendererType == C.TRACK_TYPE_VIDEO
                                    || (rendererType == C.TRACK_TYPE_AUDIO
                                    && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);

                    Pair<AlertDialog, TrackSelectionView> dialogPair =
                            TrackSelectionView.getDialog(NewsDetailsActivity.this, "Video Quality", trackSelector, 0);
                    // The disable option lets the user switch renderer 0 off entirely.
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();
                }
            }
        });
        // The orientation request and the view move always go together, so landscape matches
        // fullscreen and portrait matches the inline player.
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFullscreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    enterFullscreen();
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                }
            }
        });

    }
    /**
     * Back in the dialog leaves fullscreen when active; otherwise it saves the position, releases
     * the player, dismisses the dialog and goes to HomeActivity.
     */
    private  void createFullscreenDialog(){
        fullscreenDialog=new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen){
            public void onBackPressed(){
                if(isFullscreen){
                    // Dialog has no setRequestedOrientation, so this call resolves to the
                    // enclosing activity.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                }else{
                    if (playerView != null && playerView.getPlayer() != null) {
                        resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                        // Math.max keeps the saved position at zero or above.
                        resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                        playerView.getPlayer().release();
                    }
                    if(fullscreenDialog != null){
                        fullscreenDialog.dismiss();
                    }
                    Intent intent =  new Intent(NewsDetailsActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task with
                    // the same affinity, so HomeActivity is left as the screen shown.
                    finishAffinity();
                }
            }
        };
    }
    /**
     * Starts a fresh newsItems vector and POSTs the access token to NEWS_RELATED_URL plus the
     * lower-cased news_type extra, using a new Volley queue for each call. The news_type extra is
     * required, since toLowerCase on a missing extra throws before any request is sent.
     */
    public void loadRelatedNews(){
        newsItems = new Vector();
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("News Related API:", ApiUrls.NEWS_RELATED_URL+ getIntent().getStringExtra("news_type").toLowerCase());
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.NEWS_RELATED_URL+getIntent().getStringExtra("news_type").toLowerCase(), jsonBody,
                response -> {
                    Log.e("Get News Related:",response.toString());
                    JSONObject responseData = null;
                    try {
                        // The response is already a JSONObject; it is parsed again from its string
                        // form into a separate object.
                        responseData = new JSONObject(String.valueOf(response));

                        if(!responseData.isNull("success")) {
                            JSONArray knocResponseArray = responseData.getJSONArray("news_data");
                            // Android's getString turns a JSON null into the text "null", so this
                            // test catches a JSON null as well as an empty value. A missing key
                            // throws instead and drops the whole response.
                            if(responseData.getString("nextPageUrl").equals("null")||responseData.getString("nextPageUrl").isEmpty())
                                nextPageUrl="";
                            else
                                nextPageUrl=responseData.getString("nextPageUrl");

                            for (int i = 0; i < knocResponseArray.length(); i++) {
                                JSONObject knocResponseObj = knocResponseArray.getJSONObject(i);
                                // Only a screen opened with a headline extra filters out the item
                                // whose headline matches it, so the current article is not listed
                                // as related to itself; a screen opened by NEWS_ID lists every
                                // item.
                                if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("headline")){
                                    if(!knocResponseObj.getString("headline").equals(getIntent().getStringExtra("headline")))
                                        newsItems.add(new NewsItem(knocResponseObj.getString("headline"),
                                                knocResponseObj.getString( "body"), knocResponseObj.getString("image_teaser"),
                                                knocResponseObj.getString("news_type"),
                                                knocResponseObj.getString("publishedTime")));
                                }
                                else{
                                    newsItems.add(new NewsItem(knocResponseObj.getString("headline"),
                                            knocResponseObj.getString( "body"), knocResponseObj.getString("image_teaser"),
                                            knocResponseObj.getString("news_type"),
                                            knocResponseObj.getString("publishedTime")));
                                }


                            }

                            newsList.setExpanded(true);
                            // A new adapter is built over the whole vector on each load rather
                            // than being notified of added items.
                            newsList.setAdapter(new NewsAdapter(this,newsItems));
                            newsList.deferNotifyDataSetChanged();

                            // Tapping an item opens a new instance with headline, news_type,
                            // image_teaser and body extras but no NEWS_ID, so onCreate renders it
                            // from the extras; finish keeps the back stack from growing with each
                            // tap.
                            newsList.setOnItemClickListener((parent, view, position, id) -> {

                                NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                                Intent n = new Intent(NewsDetailsActivity.this, NewsDetailsActivity.class);
                                n.putExtra("headline", item.getHeadline());
                                n.putExtra("news_type",item.getNewsType());
                                n.putExtra("image_teaser", item.getImageTeaser());
                                n.putExtra("body", item.getBody());

                                startActivity(n);
                                finish();
                            });
                            // Returns to the top after the list fills, so the article stays in
                            // view.
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                        else{
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // A network error is only logged; the list stays empty and no toast is shown.
            VolleyLog.e("Error: ", error.getMessage());

        });
        // With caching off, each call goes to the network.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);

    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Warns when tracks of a type exist but no renderer supports them; types with no tracks at
        // all are not reported.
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



    /**
     * Appends the next page to the vector that loadRelatedNews created, so it must not run before
     * that method. It is called only from the scroll listener, which has already checked that
     * nextPageUrl is non-empty and set isLoadingMore.
     */
    public void loadMoreNews(){
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("News more api",nextPageUrl);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,nextPageUrl , jsonBody,
                response -> {
                    Log.e("Get News Related more",response.toString());
                    JSONObject responseData = null;
                    try {
                        responseData = new JSONObject(String.valueOf(response));
                        if(!responseData.isNull("success")) {
                            JSONArray knocResponseArray = responseData.getJSONArray("news_data");
                            // On the last page nextPageUrl becomes "", and the scroll listener
                            // stops asking for more.
                            if(responseData.getString("nextPageUrl").equals("null")||responseData.getString("nextPageUrl").isEmpty())
                                nextPageUrl="";
                            else
                                nextPageUrl=responseData.getString("nextPageUrl");

                            for (int i = 0; i < knocResponseArray.length(); i++) {
                                JSONObject knocResponseObj = knocResponseArray.getJSONObject(i);
                                if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("headline")){
                                    if(!knocResponseObj.getString("headline").equals(getIntent().getStringExtra("headline")))
                                        newsItems.add(new NewsItem(knocResponseObj.getString("headline"),
                                                knocResponseObj.getString( "body"), knocResponseObj.getString("image_teaser"),
                                                knocResponseObj.getString("news_type"),
                                                knocResponseObj.getString("publishedTime")));
                                }
                                else{
                                    newsItems.add(new NewsItem(knocResponseObj.getString("headline"),
                                            knocResponseObj.getString( "body"), knocResponseObj.getString("image_teaser"),
                                            knocResponseObj.getString("news_type"),
                                            knocResponseObj.getString("publishedTime")));
                                }


                            }

                            newsList.setExpanded(true);
                            // The adapter spans old and new items together: 10 items on the first
                            // page and 10 on the next give 20 rows.
                            newsList.setAdapter(new NewsAdapter(this,newsItems));
                            newsList.deferNotifyDataSetChanged();

                            newsList.setOnItemClickListener((parent, view, position, id) -> {

                                NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                                Intent n = new Intent(NewsDetailsActivity.this, NewsDetailsActivity.class);
                                n.putExtra("headline", item.getHeadline());
                                n.putExtra("news_type",item.getNewsType());
                                n.putExtra("image_teaser", item.getImageTeaser());
                                n.putExtra("body", item.getBody());

                                startActivity(n);
                                finish();
                            });

                        }

                        // Cleared after any parsed response, whether or not "success" was present.
                        // It is also cleared on a JSONException or an error response.
                        isLoadingMore=false;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        isLoadingMore=false;
                    }
                }, error -> {
            // nextPageUrl is unchanged after an error, so clearing the flag lets the next scroll
            // to the bottom retry the same page.
            VolleyLog.e("Error: ", error.getMessage());
            isLoadingMore=false;


        });
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);

    }

    /**
     * Glide loads the image_holder drawable as a thumbnail request, which shows until the full
     * image from url arrives.
     */
    public void loadImage(String url, ImageView imageView){
        Glide.with(this)
                .load(url)
                .thumbnail(Glide.with(this)
                        .load(R.drawable.image_holder))
                .into(imageView);

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                loadingProgress.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override
    public void onRepeatModeChanged(int repeatMode) {}
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    public void onPositionDiscontinuity(int reason) {}
    /**
     * PlayerView's controls call this when play is pressed while the player is idle, for example
     * after an error. It can only run after initializePlayer, so player and mediaSource are set;
     * resetPosition is false, so playback continues from the current or sought position.
     */
    @Override
    public void preparePlayback() {
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, false, false);
    }
    @Override
    public void onSeekProcessed() {

    }
    /**
     * error.type decides which accessor is logged; getSourceException, getRendererException and
     * getUnexpectedException each match one value.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The spinner is hidden, since a failed player does not report READY.
        loadingProgress.setVisibility(View.GONE);
        Toast.makeText(this, "Unable to Play. Please try again!", Toast.LENGTH_LONG).show();
        int type=error.type;
        switch (type) {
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
     * The position is saved and the player released before the activity finishes. HomeActivity is
     * started only when BaseNavigationActivity.isResumed is false.
     */
    public void onBackPressed(){
        if (playerView != null && playerView.getPlayer() != null) {
            resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
            playerView.getPlayer().release();
        }
        if(fullscreenDialog != null){
            fullscreenDialog.dismiss();
        }
        if(!BaseNavigationActivity.isResumed)
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
    /**
     * POSTs the access token to NEWS_DETAILS_URL plus the NEWS_ID extra plus
     * NEWS_DETAILS_URL_SUFFIX. The reply fills the headline, body and teaser, and starts the
     * player when the article has a video.
     */
    public void loadNewsDetails(){
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token",AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("News Details info API:", ApiUrls.NEWS_DETAILS_URL+ getIntent().getStringExtra(AppUtils.NEWS_ID)+ApiUrls.NEWS_DETAILS_URL_SUFFIX);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.NEWS_DETAILS_URL+ getIntent().getStringExtra(AppUtils.NEWS_ID)+ApiUrls.NEWS_DETAILS_URL_SUFFIX, jsonBody,
                response -> {
                    Log.e("GetNewsDetails:",response.toString());
                    JSONObject responseData = null;
                    try {
                        responseData = new JSONObject(String.valueOf(response));

                        if(!responseData.isNull("success")) {

                            JSONObject knocResponseObj = responseData.getJSONObject("news_details");
                            shortHeadlineView.setText(knocResponseObj.getString( "headline"));
                            // FROM_HTML_MODE_LEGACY exists from Android N; older versions use the
                            // one-argument fromHtml.
                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){

                                bodyView.setText(Html.fromHtml(knocResponseObj.getString("body"),Html.FROM_HTML_MODE_LEGACY));
                            }else {
                                bodyView.setText(Html.fromHtml(knocResponseObj.getString("body")));
                            }

                            loadImage(knocResponseObj.getString("image_teaser"),teaserImage);

                            // getString turns a numeric 1 into "1" as well, so "has_video" matches
                            // whether it is sent as a string or as a number.
                            if(knocResponseObj.getString("has_video").equals("1")){
                                String videoUrl;
                            // A value containing ".mp4" is used as a path on the HLS server:
                            // "clip.mp4" becomes HLS_BASE_URL + "hls/clip.mp4/index.m3u8", which
                            // buildMediaSource infers as HLS. Any other value is used as it
                            // stands.
                            if(knocResponseObj.getString("video_url").contains(".mp4")){
                                Log.e("video url: ",ApiUrls.HLS_BASE_URL+"hls/"+knocResponseObj.getString("video_url")+"/index.m3u8");
                                videoUrl=ApiUrls.HLS_BASE_URL+"hls/"+knocResponseObj.getString("video_url")+"/index.m3u8";
                            }
                            else {
                                Log.e("video url: ", knocResponseObj.getString("video_url"));
                                videoUrl = knocResponseObj.getString("video_url");
                            }

                                // The media frame replaces the teaser image only after the player
                                // has been created.
                                initializePlayer(videoUrl);
                                mediaFrame.setVisibility(View.VISIBLE);
                                teaserImage.setVisibility(View.GONE);
                            }
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                        else{
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Only logged; the screen keeps its empty views.
            VolleyLog.e("Error: ", error.getMessage());


        });
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);

    }
    /**
     * The views are bound before the loaders start because their callbacks write to them. Volley
     * delivers those callbacks on the main thread, so none runs before onCreate returns; this is
     * why mediaFrame and loadingProgress can still be found near the end.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);

        ActionBar actionBar = getSupportActionBar();

        LayoutInflater mInflater = getLayoutInflater();
        // The custom action bar view is inflated with no parent and set with setCustomView below.
        View mCustomView = mInflater.inflate(R.layout.actionbar_activity_custom_view, null);
        TextView mTitle = (TextView) mCustomView.findViewById(R.id.tvTitleBar);
        ImageButton back_btn = mCustomView.findViewById(R.id.back_btn);



        // Same sequence as onBackPressed: save the position, release the player, dismiss the
        // dialog, then leave.
        back_btn.setOnClickListener(v -> {
            if (playerView != null && playerView.getPlayer() != null) {
                resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                playerView.getPlayer().release();
            }
            if(fullscreenDialog != null){
                fullscreenDialog.dismiss();
            }

            if(!BaseNavigationActivity.isResumed)
                startActivity(new Intent(NewsDetailsActivity.this, HomeActivity.class));

            finish();
        });

        mTitle.setText("News Details");

        // With only DISPLAY_SHOW_CUSTOM set, the default title and home views are hidden and just
        // the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(mCustomView);

        shortHeadlineView = (TextView)findViewById(R.id.shortHeadline);
        bodyView = (TextView)findViewById(R.id.body);
        teaserImage = (ImageView) findViewById(R.id.image_teaser);
        adsImage = (ImageView) findViewById(R.id.news_details_Ads);
        newsList = (ExpandableHeightListView) findViewById(R.id.news_list);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollMoreNews);


        // None of these views can take focus, so none pulls the scroll view away from the top when
        // it gains focus.
        newsList.setFocusable(false);
        shortHeadlineView.setFocusable(false);
        bodyView.setFocusable(false);
        teaserImage.setFocusable(false);
        adsImage.setFocusable(false);
        scrollView.setFocusable(false);

        AppUtils.logContentViewEvent(2.0, this);

        // getExtras() must be non-null, since a launch without extras throws here. Only the
        // NEWS_ID path fetches the article; the other path renders it straight from the extras.
        if(getIntent().getExtras().containsKey(AppUtils.NEWS_ID)) {
            loadNewsDetails();
            loadAds();
            loadRelatedNews();
        }
        else{
            shortHeadlineView.setText(getIntent().getStringExtra("headline"));
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){

                bodyView.setText(Html.fromHtml(getIntent().getStringExtra("body"),Html.FROM_HTML_MODE_LEGACY));
            }else {
                bodyView.setText(Html.fromHtml(getIntent().getStringExtra("body")));
            }

            loadImage(getIntent().getStringExtra("image_teaser"),teaserImage);

            loadRelatedNews();
            loadAds();

        }

        scrollView.fullScroll(View.FOCUS_UP);
        // loads the next page once the list is scrolled to the bottom
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Exact bottom test: with content 3000 px tall and a view 1800 px tall, it fires
                // only when scrollY is 1200.
                if( scrollY == ((v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) ))
                {
                    // Both guards are needed: one stops requests once the last page has come, the
                    // other stops a second request while one is in flight.
                    if(!nextPageUrl.equals("")&& !isLoadingMore ) {
                        isLoadingMore = true;
                        loadMoreNews();
                        Toast.makeText(getApplicationContext(), "load more", Toast.LENGTH_SHORT).show();
                    }
                }
        });
        mediaFrame=(FrameLayout)findViewById(R.id.main_media_frame);
        // Assigned here, after the loaders start, but before any of their callbacks can run.
        loadingProgress=(CircularProgressView)findViewById(R.id.progress_live);

        // Only the fields are restored here; onResume acts on isFullscreen, and initializePlayer
        // uses the resume values when a video starts.
        if (savedInstanceState != null) {
            resumeWindow = savedInstanceState.getInt("resumeWindow");
            resumePosition = savedInstanceState.getLong("resumePosition");
            isFullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player view, dialog and controls are set up on the first onResume only; later
        // resumes reuse them.
        if(playerView == null){
            playerView = (PlayerView) findViewById(R.id.player_view_news);
            playerView.setControllerVisibilityListener(visibility -> {
                // Hides the system bars again each time the controller hides while in fullscreen.
                if(isFullscreen && visibility != View.VISIBLE){
                    hideSystemUi();
                }
            });
            createFullscreenDialog();
            initPlayerControls();
        }
        // Unlike enterFullscreen, this restore path moves only playerView into the dialog, so the
        // spinner stays in the layout.
        if(isFullscreen){
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            fullscreenDialog.addContentView(playerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_fullscreen_skrink));
            fullscreenDialog.show();
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values are written before super, together with the fullscreen flag that onCreate
        // reads back.
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", isFullscreen);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStop() {

        if (player!= null) {
            // Playback is paused, not released; nothing in onResume or onStart starts it again, so
            // the user resumes it from the controls.
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        if (player != null) {
            // Releases the player's codecs and threads when the activity is destroyed.
            player.release();
        }

        super.onDestroy();

    }
}
