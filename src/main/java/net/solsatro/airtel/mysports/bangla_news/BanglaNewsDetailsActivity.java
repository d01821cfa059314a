/*
 * Shows one Bangla news article with an optional video, a random ad banner and a paged list of
 * other news, using Volley for requests, Glide for images and ExoPlayer for video. onCreate fills
 * the text either from a details request, when a news id extra is present, or straight from intent
 * extras. It then loads the ad slot and the first page of related news, and each scroll to the
 * bottom fetches the page at nextPageUrl while isLoadingMore blocks overlapping requests. onResume
 * finds the PlayerView once, builds the fullscreen dialog and controls, and starts any video named
 * in the intent; the details response can also start video later through initializePlayer.
 * Fullscreen moves the PlayerView between the media frame and a dialog, and the resume window,
 * position and fullscreen flag survive recreation through the saved state bundle.
 */
package net.solsatro.airtel.mysports.bangla_news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;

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
import net.solsatro.airtel.mysports.news.NewsAdapter;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ExoPlayer event listener for buffering, track and error events. It is also the
 * PlaybackPreparer that PlayerView calls to prepare the player again with the stored mediaSource.
 */
public class BanglaNewsDetailsActivity extends AppCompatActivity implements Player.EventListener, PlaybackPreparer {

    private TextView headlineView, bodyView;
    private PlayerView playerView;
    private FrameLayout mediaFrame;
    private ImageView teaserImage, adsImage;
    private SimpleExoPlayer player;
    /**
     * Kept after initializePlayer so that preparePlayback can prepare the same source again.
     */
    private MediaSource mediaSource;
    /**
     * Read by the settings dialog and by onTracksChanged; initializePlayer replaces it with an
     * adaptive selector.
     */
    private DefaultTrackSelector trackSelector;
    private CircularProgressView progressView;
    private ExpandableHeightListView newsList;
    private NestedScrollView scrollView;
    /**
     * Holds the NewsItem objects shown in newsList. fetchRelatedNews replaces it with a new Vector
     * and fetchMoreNews appends to it, so fetchMoreNews relies on fetchRelatedNews having run
     * first.
     */
    private Vector relatedNews;
    /**
     * URL of the next related-news page, or the empty string when there is none; the scroll
     * listener loads more only while it is non-empty.
     */
    private String nextPageUrl;
    /**
     * True while a fetchMoreNews request is in flight.
     */
    private boolean isLoadingMore;
    /**
     * Created lazily by getRequestQueue, shared by every request of this screen, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    // Fullscreen parameters
    private boolean isFullscreen = false;
    /**
     * Full-screen themed dialog that hosts playerView while isFullscreen is true.
     */
    private Dialog fullscreenDialog;
    private ImageView fullscreenIcon;
    private ImageView settingsButton;

    /**
     * Window index and position the player seeks to when prepared. The back handlers set them, and
     * onSaveInstanceState carries them across recreation.
     */
    private int resumeWindow;
    private long resumePosition;

    public BanglaNewsDetailsActivity() {
        // Default selector so trackSelector is never null before initializePlayer. Its mapped
        // track info stays null until a player has selected tracks, so the settings button does
        // nothing before playback.
        this.trackSelector = new DefaultTrackSelector();
        // Empty means no further page, so bottom scrolls are ignored until the first related-news
        // response sets a URL.
        this.nextPageUrl = "";
        this.isFullscreen  = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangla_news_details);

        /***Setting custom actionbar ***/
        ActionBar actionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tvTitleBar);
        ImageButton cancelBtn = (ImageButton) mCustomView.findViewById(R.id.back_btn);
        // Back arrow in the custom bar. When the static BaseNavigationActivity.isResumed flag is
        // false, HomeActivity is started first; then this screen finishes either way.
        cancelBtn.setOnClickListener(v -> {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(BanglaNewsDetailsActivity.this, HomeActivity.class));
            }
            finish();
        });
        mTitleTextView.setText("\u09ac\u09be\u0982\u09b2\u09be \u09b8\u0982\u09ac\u09be\u09a6");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(mCustomView);

        headlineView = (TextView) findViewById(R.id.shortHeadline);
        bodyView = (TextView) findViewById(R.id.body);
        teaserImage = (ImageView) findViewById(R.id.image_teaser);
        adsImage = (ImageView) findViewById(R.id.banglaNewsDetailsAds);
        newsList = (ExpandableHeightListView) findViewById(R.id.news_list);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollMoreNews);

        // None of these views takes focus, so focus changes inside the scroll view do not move it
        // away from the top.
        newsList.setFocusable(false);
        headlineView.setFocusable(false);
        bodyView.setFocusable(false);
        teaserImage.setFocusable(false);
        adsImage.setFocusable(false);
        scrollView.setFocusable(false);



        // With a news id extra, the text comes from the details request and a Firebase event is
        // logged. Without one, the headline, HTML body and teaser image come from the extras that
        // the related-news click handler puts in.
        if (this.getIntent().hasExtra(AppUtils.EXTRA_NEWS_ID)) {
            this.fetchNewsDetails();
            this.loadAdvertisement();
            this.fetchRelatedNews();

            // Scrolls to the top; the same call is repeated after the responses fill the views.
            scrollView.fullScroll(View.FOCUS_UP);
            AppUtils.logFirebaseEvent("Bangla_News_Push_Count", this.getApplicationContext());
        } else {
            headlineView.setText(getIntent().getStringExtra("headline"));
            // FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bodyView.setText(Html.fromHtml( getIntent().getStringExtra("body"), Html.FROM_HTML_MODE_LEGACY ));
            } else {
                bodyView.setText(Html.fromHtml( getIntent().getStringExtra("body") ));
            }
            this.loadImage(getIntent().getStringExtra("image_teaser"), teaserImage);
            this.loadAdvertisement();

            this.fetchRelatedNews();

            scrollView.fullScroll(View.FOCUS_UP);
        }

        // This listener drives paging of the related list.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, 3000 px of content in a 1200 px view reaches the bottom at
                // scrollY 1800. Only exact equality triggers a load.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // isLoadingMore stops repeated bottom events from firing parallel page
                    // requests. It is cleared in fetchMoreNews once the request completes or
                    // fails.
                    if (!nextPageUrl.equals("") && isLoadingMore == false) {
                        isLoadingMore = true;
                        // Reached the bottom: load the next page of news.
                        fetchMoreNews();
                    }
                }
            }
        });

        final Handler handler = new Handler();
        final int delay = 1200;

        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, delay);

        // The video frame and buffering spinner are looked up here; the player itself is wired in
        // onResume.
        mediaFrame = (FrameLayout) findViewById(R.id.main_media_frame);
        progressView = (CircularProgressView) findViewById(R.id.progress_live);

        // After recreation, restores the resume point and fullscreen flag; onResume reads
        // isFullscreen to move the player back into the dialog.
        if (savedInstanceState != null) {
            resumeWindow = savedInstanceState.getInt("resumeWindow");
            resumePosition = savedInstanceState.getLong("resumePosition");
            isFullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is non-null only once initializePlayer has run; releasing it frees its
        // decoders and buffers.
        if (player != null) {
            player.release();
        }
        // Stopping the queue keeps pending requests from being dispatched once the screen is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playerView is null only on the first resume, so the dialog, controls and intent video
        // are set up once per instance.
        if (playerView == null) {
            playerView = (PlayerView) findViewById(R.id.player_view_news);
            // In fullscreen, the system bars are hidden again each time the controls hide, since
            // user interaction clears the non-sticky immersive flags.
            playerView.setControllerVisibilityListener(visibility -> {
                if (isFullscreen && visibility != View.VISIBLE) {
                    hideSystemUi();
                }
            });

            // Dialog fullscreen
            createFullscreenDialog();
            initPlayerControls();
            startVideoFromIntent();
        }

        // Restores fullscreen on resume. The PlayerView is detached from whichever parent it has,
        // added to the dialog, and the icon switches to the shrink drawable.
        if (isFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
            fullscreenDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onCreate reads back.
        outState.putInt("resumeWindow", resumeWindow);
        outState.putLong("resumePosition", resumePosition);
        outState.putBoolean("playerFullscreen", isFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        if (player != null) {
            // Pauses rather than releases, so returning to the screen continues with the same
            // player.
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    /**
     * Requests one article by the news id extra and fills the headline, body and teaser. If the
     * article has a video, the player starts and takes the teaser image's place.
     */
    public void fetchNewsDetails() {
        // Reuse the screen's RequestQueue instance
        RequestQueue requestQueue = getRequestQueue();

        // Every request in this screen sends the stored access token as its JSON body.
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.PREF_ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("News Details API: ", ApiUrls.NEWS_DETAILS_URL_PREFIX + getIntent().getStringExtra(AppUtils.EXTRA_NEWS_ID) + ApiUrls.NEWS_DETAILS_URL_SUFFIX);

        // POST the access token and handle the JSON response.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.NEWS_DETAILS_URL_PREFIX + getIntent().getStringExtra(AppUtils.EXTRA_NEWS_ID).toString() + ApiUrls.NEWS_DETAILS_URL_SUFFIX, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("News Details: ", response.toString());
                        try {
                            // Parses the response again into a separate JSONObject. A missing or
                            // null success field counts as failure and shows the connection toast;
                            // any other value counts as success.
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                            if (!jsonResponse.isNull("success")) {
                                JSONObject newsDetails = jsonResponse.getJSONObject("news_details");
                                headlineView.setText(newsDetails.getString("headline"));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    bodyView.setText(Html.fromHtml( newsDetails.getString("body"), Html.FROM_HTML_MODE_LEGACY ));
                                } else {
                                    bodyView.setText(Html.fromHtml( newsDetails.getString("body") ));
                                }

                                loadImage(newsDetails.getString("image_teaser"), teaserImage);
                                // Only has_video equal to the string 1 starts playback. A
                                // video_url containing .mp4 is turned into its HLS playlist path,
                                // so clip.mp4 becomes VIDEO_BASE_URL + "hls/clip.mp4/index.m3u8";
                                // other URLs are used as given.
                                if(newsDetails.getString("has_video").equals("1")) {
                                    String videoUrl="";
                                    if(newsDetails.getString("video_url").contains(".mp4")) {
                                        Log.e("video url: ", ApiUrls.VIDEO_BASE_URL+"hls/" + newsDetails.getString("video_url")+"/index.m3u8");
                                        videoUrl = ApiUrls.VIDEO_BASE_URL+"hls/" + newsDetails.getString("video_url")+"/index.m3u8";
                                    } else {
                                        Log.e("video url: ", newsDetails.getString("video_url"));
                                        videoUrl = newsDetails.getString("video_url");
                                    }
                                    initializePlayer(videoUrl);
                                    // The media frame replaces the teaser image once the player is
                                    // built.
                                    mediaFrame.setVisibility(View.VISIBLE);
                                    teaserImage.setVisibility(View.GONE);
                                }


                                scrollView.fullScroll(View.FOCUS_UP);
                            } else {
                                Toast.makeText(BanglaNewsDetailsActivity.this,
                                        "Check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key throws and ends the handler, leaving the views filled
                            // so far as they are.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the views keep their layout defaults.
                        VolleyLog.e("Error: ", error.getMessage());

                    }

                }
        );

        // Don't cache the response
        jsonObjectRequest.setShouldCache(false);

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the first page of the general news list into relatedNews and records the next page
     * URL. It also wires item clicks to open the chosen item in a new instance of this screen.
     */
    public void fetchRelatedNews() {

        // Starts a fresh list that fetchMoreNews later appends to.
        this.relatedNews = new Vector();

        // Reuse the screen's RequestQueue instance
        RequestQueue requestQueue = getRequestQueue();

        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.PREF_ACCESS_TOKEN, this.getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("News Related API:", ApiUrls.NEWS_LIST_URL);

        // POST the access token and handle the JSON response.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.NEWS_LIST_URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Get News Related:", response.toString());
                        try {
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                            if(!jsonResponse.isNull("success")) {
                                JSONArray newsData = jsonResponse.getJSONArray("news_data");

                                // On Android, getString returns the text null for a JSON null.
                                // Both null and an empty value therefore mean no further page and
                                // reset nextPageUrl to the empty string.
                                if(!jsonResponse.getString("nextPageUrl").equals("null") && !jsonResponse.getString("nextPageUrl").isEmpty()) {
                                    nextPageUrl = jsonResponse.getString("nextPageUrl");
                                } else {
                                    nextPageUrl = "";
                                }

                                for(int m = 0; m < newsData.length(); m++) {
                                    JSONObject news = newsData.getJSONObject(m);
                                    // When this screen was opened from a list item, the item with
                                    // the same headline is left out, so the open article does not
                                    // appear among the related ones. Screens opened by news id
                                    // keep every item.
                                    if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("headline")) {
                                        if(!news.getString("headline").equals(getIntent().getStringExtra("headline"))) {
                                            relatedNews.add(new NewsItem(
                                                    news.getString("headline"),
                                                    news.getString("body"),
                                                    news.getString("image_teaser"),
                                                    news.getString("news_type"),
                                                    news.getString("publishedTime"),
                                                    news.getString("video_url")
                                            ));
                                        }
                                    } else {
                                        relatedNews.add(new NewsItem(
                                                news.getString("headline"),
                                                news.getString("body"),
                                                news.getString("image_teaser"),
                                                news.getString("news_type"),
                                                news.getString("publishedTime"),
                                                news.getString("video_url")
                                        ));
                                    }
                                }

                                // setExpanded lets the list take its full height inside the scroll
                                // view. A new adapter is built over the whole Vector on each
                                // response.
                                newsList.setExpanded(true);
                                newsList.setAdapter(new NewsAdapter(BanglaNewsDetailsActivity.this, relatedNews));
                                newsList.deferNotifyDataSetChanged();
                                scrollView.fullScroll(View.FOCUS_UP);

                                // The clicked item's fields go into extras without a news id, so
                                // the new instance takes the extras branch of onCreate. This
                                // instance finishes, so detail screens do not pile up on the back
                                // stack.
                                newsList.setOnItemClickListener((parent, view, position, id) -> {
                                    NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                                    Intent intent = new Intent(BanglaNewsDetailsActivity.this, BanglaNewsDetailsActivity.class);
                                    intent.putExtra("headline", item.getHeadline());
                                    intent.putExtra("news_type", item.getNewsType());
                                    intent.putExtra("image_teaser", item.getImageTeaser());
                                    intent.putExtra("body", item.getBody());
                                    intent.putExtra("video_url", item.getVideoUrl());
                                    startActivity(intent);
                                    finish();
                                });
                            } else {
                                Toast.makeText(BanglaNewsDetailsActivity.this,
                                        "Check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());

                    }

                }
        );

        // Don't cache the response
        jsonObjectRequest.setShouldCache(false);

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the page at nextPageUrl and appends its items to relatedNews after the same headline
     * filter. It then rebuilds the adapter and clears isLoadingMore on success, network failure or
     * parse error.
     */
    public void fetchMoreNews() {
        // Reuse the screen's RequestQueue instance
        RequestQueue requestQueue = getRequestQueue();

        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.PREF_ACCESS_TOKEN, this.getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("News more api", nextPageUrl);

        // POST the access token and handle the JSON response.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                this.nextPageUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Get News Related more", response.toString());
                        try {
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                            // Unlike the first page, a missing success field shows no toast here,
                            // and nextPageUrl keeps its old value, so the next bottom scroll
                            // requests the same URL.
                            if (!jsonResponse.isNull("success")) {
                                JSONArray newsData = jsonResponse.getJSONArray("news_data");

                                if (!jsonResponse.getString("nextPageUrl").equals("null") && !jsonResponse.getString("nextPageUrl").isEmpty()) {
                                    nextPageUrl = jsonResponse.getString("nextPageUrl");
                                } else {
                                    nextPageUrl = "";
                                }

                                for(int m = 0; m < newsData.length(); m++) {
                                    JSONObject news = newsData.getJSONObject(m);
                                    if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("headline")) {
                                        if(!news.getString("headline").equals(getIntent().getStringExtra("headline"))) {
                                            relatedNews.add(new NewsItem(
                                                    news.getString("headline"),
                                                    news.getString("body"),
                                                    news.getString("image_teaser"),
                                                    news.getString("news_type"),
                                                    news.getString("publishedTime"),
                                                    news.getString("video_url")
                                            ));
                                        }
                                    } else {
                                        relatedNews.add(new NewsItem(
                                                news.getString("headline"),
                                                news.getString("body"),
                                                news.getString("image_teaser"),
                                                news.getString("news_type"),
                                                news.getString("publishedTime"),
                                                news.getString("video_url")
                                        ));
                                    }
                                }

                                // The list is rebuilt without scrolling back to the top.
                                newsList.setExpanded(true);
                                newsList.setAdapter(new NewsAdapter(BanglaNewsDetailsActivity.this, relatedNews));
                                newsList.deferNotifyDataSetChanged();

                                newsList.setOnItemClickListener((parent, view, position, id) -> {
                                    NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                                    Intent intent = new Intent(BanglaNewsDetailsActivity.this, BanglaNewsDetailsActivity.class);
                                    intent.putExtra("headline", item.getHeadline());
                                    intent.putExtra("news_type", item.getNewsType());
                                    intent.putExtra("image_teaser", item.getImageTeaser());
                                    intent.putExtra("body", item.getBody());
                                    intent.putExtra("video_url", item.getVideoUrl());
                                    startActivity(intent);
                                    finish();
                                });
                            }
                            // Cleared on every path out of the response, so the next bottom scroll
                            // can load again.
                            isLoadingMore = false;
                        } catch (JSONException e) {
                            isLoadingMore = false;
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        // Also cleared on network failure, so a later bottom scroll retries the
                        // same URL.
                        isLoadingMore = false;
                    }
                }
        );

        // Don't cache the response
        jsonObjectRequest.setShouldCache(false);

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Glide ties the load to this activity's lifecycle, so the load stops when the screen is
     * destroyed.
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        Glide.with(this).load(imageUrl).into(imageView);
    }

    /**
     * Creates the Volley queue on first use and returns the same queue afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Reads the cached advertisement JSON from preferences rather than the network. Subscribed
     * users and an empty slot hide the banner; otherwise one ad from the news-details-slot-1 array
     * is picked at random and its image shown.
     */
    private void loadAdvertisement() {
        Vector slotAdvertisements = new Vector();
        // With no cached JSON nothing runs, and the banner keeps its layout visibility.
        if(!AppUtils.getPref(AppUtils.PREF_ADVERTISEMENTS, this).isEmpty()) {
            JSONObject advertisementsJson = null;
            try {
                advertisementsJson = new JSONObject(AppUtils.getPref(AppUtils.PREF_ADVERTISEMENTS, this));
                if(!advertisementsJson.isNull("success")) {
                    JSONObject advEvents = advertisementsJson.getJSONObject("all_adv_events");
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, this.getApplicationContext()).equals("subscribed")) {
                        // This length check keeps nextInt below from receiving zero, which would
                        // throw.
                        if (advEvents.getJSONArray("news-details-slot-1").length() != 0) {
                            for (int i = 0; i < advEvents.getJSONArray("news-details-slot-1").length(); i++) {
                                JSONObject advertisement = advEvents.getJSONArray("news-details-slot-1").getJSONObject(i);
                                slotAdvertisements.add(new StringTriple(advertisement.getString("advertisement_title"),
                                        advertisement.getString("advertisement_image"), advertisement.getString("callbackAPI")));
                            }

                            // nextInt(size) picks an index from 0 to size minus 1, so with three
                            // ads each one is chosen about a third of the time.
                            Random generator = new Random();
                            StringTriple slotAds = (StringTriple) slotAdvertisements.elementAt(generator.nextInt(slotAdvertisements.size()));
                            AppUtils.loadImage(slotAds.getSecond(), adsImage, this);
                            adsImage.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_NEWS_DETAILS_SLOT_1, this);
                                // With an empty callbackAPI, a tap only logs the event. Otherwise
                                // the callback URL, with channel=app and the encoded MSISDN
                                // preference appended as query parameters, opens in
                                // TicketActivity.
                                if (!slotAds.getThird().isEmpty()) {
                                    Intent ticketIntent = new Intent(this, TicketActivity.class);
                                    ticketIntent.putExtra("title", "");
                                    ticketIntent.putExtra("slider_url_android", slotAds.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                    startActivity(ticketIntent);
                                }
                            });
                        } else {
                            adsImage.setVisibility(View.GONE);
                        }
                    } else {
                        adsImage.setVisibility(View.GONE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new adaptive player for the URL, attaches it to playerView and prepares it at the
     * stored resume point. The trackSelector created here is the one the settings dialog and
     * onTracksChanged read.
     */
    private void initializePlayer(String videoUrl) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // The allocator trims its memory on reset and uses the library's default segment size.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Buffers at least 360 s and at most 600 s of media, starts playback after 2.5 s are
        // buffered and after 5 s following a rebuffer. There is no byte target, and the time
        // thresholds take priority.
        DefaultLoadControl loadControl = new DefaultLoadControl(
                allocator, 360_000, 600_000, 2500, 5000, C.LENGTH_UNSET, true);
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this), trackSelector, loadControl);
        playerView.setPlayer(player);
        // The same bandwidth meter feeds both the data source and adaptive track selection, so
        // selection sees the measured transfer speed.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "Mysports"), bandwidthMeter);
        mediaSource = buildMediaSource(Uri.parse(videoUrl), defaultDataSourceFactory);

        player.addListener(this);
        playerView.setPlaybackPreparer(this);
        // resumeWindow starts at 0, not C.INDEX_UNSET, so this is true on a first start too. The
        // player then seeks to window 0 at position 0 and is prepared without resetting its
        // position.
        boolean haveResumePosition = this.resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(this.resumeWindow, this.resumePosition);
        }

        player.prepare(this.mediaSource, !haveResumePosition, false);
        player.setPlayWhenReady(true);
    }

    /**
     * Creates a full-screen themed dialog. Its back key leaves fullscreen when active; otherwise
     * it stores the position, releases the player, dismisses itself, starts HomeActivity and
     * clears this task's activities with finishAffinity.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(BanglaNewsDetailsActivity.this ,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                } else {
                    if (playerView != null && playerView.getPlayer() != null) {
                        resumeWindow = playerView.getPlayer().getCurrentWindowIndex();
                        resumePosition = Math.max(0, playerView.getPlayer().getCurrentPosition());
                        playerView.getPlayer().release();
                    }
                    if (fullscreenDialog != null) {
                        fullscreenDialog.dismiss();
                    }
                    Intent backHome = new Intent(BanglaNewsDetailsActivity.this, HomeActivity.class);
                    startActivity(backHome);
                    finishAffinity();
                }
            }
        };
    }

    /**
     * Plays the video_url extra when it is set and is not the text null. Names containing .mp4 are
     * turned into the HLS playlist path as in fetchNewsDetails, and .m3u8 URLs are played as
     * given.
     */
    private void startVideoFromIntent() {
        if (getIntent().getStringExtra("video_url") != null && !getIntent().getStringExtra("video_url").isEmpty() && !getIntent().getStringExtra("video_url").equals("null")) {
            String videoUrl = "";
            if (getIntent().getStringExtra("video_url").contains(".mp4")) {
                Log.e("video url: ", ApiUrls.VIDEO_BASE_URL + "hls/" + getIntent().getStringExtra("video_url") + "/index.m3u8");
                videoUrl = ApiUrls.VIDEO_BASE_URL + "hls/" + getIntent().getStringExtra("video_url") + "/index.m3u8";
                initializePlayer(videoUrl);
            } else if (getIntent().getStringExtra("video_url").contains(".m3u8")) {
                Log.e("video url: ", getIntent().getStringExtra("video_url"));
                videoUrl = getIntent().getStringExtra("video_url");
                initializePlayer(videoUrl);
            }
            mediaFrame.setVisibility(View.VISIBLE);
            teaserImage.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the custom controller views inside playerView, shows the duration, time bar,
     * position and slash, and hides the live label.
     */
    private void initPlayerControls() {
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        FrameLayout fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        settingsButton = playerView.findViewById(R.id.setting_btn);
        TextView duration = playerView.findViewById(R.id.exo_duration);
        DefaultTimeBar defaultTimeBar = playerView.findViewById(R.id.exo_progress);
        TextView position = playerView.findViewById(R.id.exo_position);
        TextView slash = playerView.findViewById(R.id.slash);

        TextView liveText = playerView.findViewById(R.id.live_txt);
        liveText.setVisibility(View.GONE);
        duration.setVisibility(View.VISIBLE);
        defaultTimeBar.setVisibility(View.VISIBLE);
        position.setVisibility(View.VISIBLE);
        slash.setVisibility(View.VISIBLE);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog edits renderer 0. Adaptive selection is offered when that renderer is
                // video, or when it is audio and no video tracks exist.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    int rendererType = mappedTrackInfo.getRendererType(0);
                    boolean allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
                    Pair<AlertDialog, TrackSelectionView> dialogPair =
                            TrackSelectionView.getDialog(BanglaNewsDetailsActivity.this, "Video Quality", trackSelector, 0);
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();
                }
            }
        });

        // Toggles fullscreen, requesting landscape orientation on entry and portrait on exit.
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    enterFullscreen();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                }
            }
        });
    }

    /**
     * Util.inferContentType goes by the URI's extension: .mpd gives DASH, .m3u8 gives HLS, and
     * other paths get a progressive ExtractorMediaSource. SmoothStreaming and any other type throw
     * IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory defaultDataSourceFactory) {
        MediaSource mediaSource;
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(defaultDataSourceFactory), defaultDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_SS:
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        // Shows a short toast when the mapped support level for either checked value reports
        // unsupported tracks; the messages are literal text, not string resources.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            int videoRendererIndex = 2;
            if (mappedTrackInfo.getTrackTypeRendererSupport(videoRendererIndex)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                Toast.makeText(this, "error_unsupported_video", Toast.LENGTH_SHORT).show();
            }
            if (mappedTrackInfo.getTrackTypeRendererSupport(1)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                Toast.makeText(this, "error_unsupported_audio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner appears while buffering and hides once ready; the ended and idle states
        // leave it as it is.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:

                break;
            case Player.STATE_IDLE:


                break;
            case Player.STATE_READY:
                progressView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Hides the spinner and shows a toast on every error, then logs the cause by type; other
        // types get only the toast.
        progressView.setVisibility(View.GONE);
        Toast.makeText(this,
                "Unable to Play. Please try again!",Toast.LENGTH_LONG).show();
        switch (e.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e("TAG", "TYPE_SOURCE: " + e.getSourceException().getMessage());
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                Log.e("TAG", "TYPE_RENDERER: " + e.getRendererException().getMessage());
                break;

            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.e("TAG", "TYPE_UNEXPECTED: " + e.getUnexpectedException().getMessage());
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Immersive flags need API 19 (KITKAT), so on older devices the system bars stay visible.
     */
    private void hideSystemUi() {
        View mDecorView = fullscreenDialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

    }

    /**
     * Moves playerView from the dialog back into main_media_frame and restores the expand icon.
     * The view must be detached first, because a view can have only one parent.
     */
    private void exitFullscreen() {

        // Remove the player view from fullscreen dialog
        ((ViewGroup) playerView.getParent()).removeView(playerView);

        // Add back the player view to its original parent
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);

        // Cleared before dismissing, so later resumes and saved state no longer put the player
        // into the dialog.
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * PlayerView calls this when the user presses play while the player is idle, for example after
     * an error. It reuses mediaSource and keeps the current position and state.
     */
    @Override
    public void preparePlayback() {
        if (resumeWindow != C.INDEX_UNSET) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, false, false);
    }

    /**
     * Behaves the same as the custom back arrow set up in onCreate.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(BanglaNewsDetailsActivity.this, HomeActivity.class));
        }
        finish();
        return true;
    }

    /**
     * Moves playerView into the dialog and places the spinner inside playerView, so buffering
     * stays visible over fullscreen video. Both views must leave their current parents before
     * being added elsewhere.
     */
    private void enterFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((ViewGroup) progressView.getParent()).removeView(progressView);
        playerView.addView(progressView);

        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));

        // Saved by onSaveInstanceState, so onResume can restore fullscreen after recreation.
        isFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * Stores the player's window and position, clamped to zero or more, and releases the player.
     * The dialog is dismissed before finishing, so its window is not left attached to a finished
     * activity.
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
        finish();
    }
}
