/*
 * Builds the app's home screen in two stages: whatever JSON was saved from earlier sessions is
 * drawn at once, and a network response then refreshes the banner and news slider, the featured
 * video pager, the live and celebrity stream grids and the two latest and two upcoming cricket
 * matches. The first scroll to the bottom fetches a second response that fills the football and
 * cricket video and news cards, the football fixtures and the first page of an other-sports feed,
 * which then grows by one MatchData per page through nextPageUrl. Every response is parsed on the
 * main thread inside Volley callbacks, and most raw replies are also saved to preferences for the
 * next launch. Ads come from their own cached response, with a random pick for each slot and a
 * video ad whose playback time is watched by a countdown timer. Taps lead to detail, ticket or
 * subscription screens, many of them only after a network check, and premium videos also need the
 * saved subscription status.
 */
package net.solsatro.airtel.mysports;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import logging.Logger;

import net.solsatro.airtel.mysports.adapters.LatestNewsAdapter;
import net.solsatro.airtel.mysports.bangla_news.BanglaNewsActivity;
import net.solsatro.airtel.mysports.blog.BlogActivity;
import net.solsatro.airtel.mysports.blog.BlogListActivity;
import net.solsatro.airtel.mysports.celebrity_live.CelebrityLiveAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketActivity;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;
import net.solsatro.airtel.mysports.football.FootballActivity;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.MediaInfo;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.others.OthersActivity;
import net.solsatro.airtel.mysports.subscription.ResultCallback;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class HomeActivity extends BaseNavigationActivity implements
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, UniversalVideoView.VideoViewCallback
{
    /**
     * Set to true in onResume and to false in onPause, so other code can tell whether a home
     * screen is in the foreground; being static, one value is shared by every HomeActivity
     * instance.
     */
    public static boolean isVisible;

    private RecyclerView feedRecycler;
    private LatestNewsAdapter feedAdapter;
    /**
     * One MatchData per loaded page of other-sports content. loadHomeAfterLaunch replaces this
     * list with a new one holding the first page, and loadMoreOthers appends one element for each
     * later page, building a new adapter over the whole list each time.
     */
    private List<MatchData> feedItems = new ArrayList<>();
    /**
     * Target of the POST in loadMoreOthers; it is overwritten from the nextPage_url key of each
     * feed response, so after every page it holds the address of the page after it.
     */
    private String nextPageUrl = "";

    private ImageView bottomAddButton;
    ImageView ticketButton;
    SharedPreferences prefs;

    SliderLayout sliderLayout;
    private ViewPager topPager;
    public TabLayout tabLayout;
    TextView videoSliderTitle;
    private NestedScrollView nestedScroll;
    /**
     * Guards loadHomeAfterLaunch in the scroll listener. It is set to true before the first call
     * and nothing in this class sets it back to false, so the after-launch request is sent at most
     * once per activity instance.
     */
    boolean isLoadingMore = false;
    /**
     * True while a loadMoreOthers request is in flight; both its success and its error callback
     * clear it, so a later bottom hit can ask for the next page without sending overlapping
     * requests.
     */
    private boolean isPageLoading = false;

    /**
     * Backs the top ViewPager; SliderTimerTask compares its size with the pager's current item to
     * find the last page and wrap around.
     */
    private Vector<MediaInfo> featuredVideos;
    /**
     * Rewritten by every pass of addFeaturedVideos with a new MediaInfo that is then added to
     * featuredVideos, so after parsing it refers to the last featured video.
     */
    MediaInfo featuredVideo;
    private Vector<LiveMatch> liveStreams;
    private Vector<LiveMatch> celebrityStreams;
    private Vector<FootballMatch> lastFixtures;
    private Vector<FootballMatch> nextFixtures;

    private RecyclerView liveMatchRecycler;
    private RecyclerView celebrityLiveRecycler;
    private RecyclerView lastFixturesRecycler;
    private RecyclerView nextFixturesRecycler;
    private LinearLayout liveLayout;
    private LinearLayout celebrityLiveLayout;

    // Cricket last match results
    private LinearLayout lastMatchLayout;
    private TextView cricketLastMatchLabel;
    TextView lastMatch1MatchName;
    private ImageView lastMatch1Team1Image;
    private ImageView lastMatch1Team2Image;
    private TextView lastMatch1Team1Name;
    private TextView lastMatch1Team2Name;
    private TextView lastMatch1Team1Runs;
    private TextView lastMatch1Team2Runs;
    private TextView lastMatch1Result;
    LinearLayout lastMatch1Layout;
    TextView lastMatch2MatchName;
    private ImageView lastMatch2Team1Image;
    private ImageView lastMatch2Team2Image;
    private TextView lastMatch2Team1Name;
    private TextView lastMatch2Team2Name;
    private TextView lastMatch2Team1Runs;
    private TextView lastMatch2Team2Runs;
    private TextView lastMatch2Result;
    LinearLayout lastMatch2Layout;

    // Cricket next matches
    private LinearLayout nextMatchLayout;
    private TextView cricketNextMatchLabel;
    private TextView nextMatch1Name;
    private ImageView nextMatch1Team1Image;
    private ImageView nextMatch1Team2Image;
    private TextView nextMatch1Team1Name;
    private TextView nextMatch1Team2Name;
    private TextView nextMatch1Result;
    LinearLayout nextMatch1Layout;
    private TextView nextMatch2Name;
    private ImageView nextMatch2Team1Image;
    private ImageView nextMatch2Team2Image;
    private TextView nextMatch2Team1Name;
    private TextView nextMatch2Team2Name;
    private TextView nextMatch2Time;
    LinearLayout nextMatch2Layout;

    // Scores of the cricket match being parsed
    String homeRuns = "";
    /**
     * Scratch values for the cricket last-match loop in loadHomeSegment. The runs and wickets are
     * overwritten for each innings read, and the two score texts are reset to empty at the start
     * of each match, so a side with no usable innings shows an empty score rather than one left
     * over from the previous match.
     */
    String awayRuns = "";
    String homeWickets = "";
    String awayWickets = "";
    String homeScoreText = "";
    String awayScoreText = "";

    // Football videos
    private TextView footballNewsVideosLabel;
    private LinearLayout footballVideoLayout;
    private LinearLayout footballVideoLayout2;
    private CardView footballVideoCard1;
    private CardView footballVideoCard2;
    private CardView footballVideoCard3;
    private CardView footballVideoCard4;
    private CardView footballVideoCard5;
    private CardView footballVideoCard6;
    private ImageView footballVideoImage1;
    private ImageView footballVideoImage2;
    private ImageView footballVideoImage3;
    private ImageView footballVideoImage4;
    private ImageView footballVideoImage5;
    private ImageView footballVideoImage6;
    private TextView footballVideoTitle1;
    private TextView footballVideoTitle2;
    private TextView footballVideoTitle3;
    private TextView footballVideoTitle4;
    private TextView footballVideoTitle5;
    private TextView footballVideoTitle6;
    private ImageView footballPremiumFlag1;
    private ImageView footballPremiumFlag2;
    private ImageView footballPremiumFlag3;
    private ImageView footballPremiumFlag4;
    private ImageView footballPremiumFlag5;
    private ImageView footballPremiumFlag6;

    // Football news
    private CardView footballNewsCard1;
    private CardView footballNewsCard2;
    private TextView footballNewsTitle1;
    private TextView footballNewsTitle2;
    private TextView footballNewsDescription1;
    private TextView footballNewsDescription2;
    private ImageView footballNewsImage1;
    private ImageView footballNewsImage2;

    // Football fixtures
    private TextView footballLastMatchLabel;
    private TextView footballNextMatchLabel;
    /**
     * Scratch values for one football last-match entry; all eight are reset to empty before each
     * match is read, so a team missing from the teams array leaves its id, name, flag and score
     * empty instead of carrying the previous match's values into the new FootballMatch.
     */
    private String homeTeamId;
    private String awayTeamId;
    private String homeTeamName;
    private String awayTeamName;
    private String homeTeamFlag;
    private String awayTeamFlag;
    private String homeTeamScore = "";
    private String awayTeamScore = "";

    // Image ads
    private CardView adCard1;
    private CardView adCard2;
    private ImageView adImage1;
    private ImageView adImage2;

    // Cricket videos
    private TextView cricketNewsVideosLabel;
    private LinearLayout cricketHomeVideoLayout;
    private LinearLayout cricketHomeVideoLayout2;
    private CardView cricketVideoCard1;
    private CardView cricketVideoCard2;
    private CardView cricketVideoCard3;
    private CardView cricketVideoCard4;
    private CardView cricketVideoCard5;
    private CardView cricketVideoCard6;
    private ImageView cricketVideoImage1;
    private ImageView cricketVideoImage2;
    private ImageView cricketVideoImage3;
    private ImageView cricketVideoImage4;
    private ImageView cricketVideoImage5;
    private ImageView cricketVideoImage6;
    private TextView cricketVideoTitle1;
    private TextView cricketVideoTitle2;
    private TextView cricketVideoTitle3;
    private TextView cricketVideoTitle4;
    private TextView cricketVideoTitle5;
    private TextView cricketVideoTitle6;
    private ImageView cricketPremiumFlag1;
    private ImageView cricketPremiumFlag2;
    private ImageView cricketPremiumFlag3;
    private ImageView cricketPremiumFlag4;
    private ImageView cricketPremiumFlag5;
    private ImageView cricketPremiumFlag6;

    // Cricket news
    private CardView cricketNewsCard1;
    private CardView cricketNewsCard2;
    private TextView cricketNewsTitle1;
    private TextView cricketNewsTitle2;
    private TextView cricketNewsDescription1;
    private TextView cricketNewsDescription2;
    private ImageView cricketNewsImage1;
    private ImageView cricketNewsImage2;

    private TextView othersNewsVideosLabel;

    // Video ad
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;
    /**
     * Ad playback position in milliseconds, written by the ad-view countdown on each tick while
     * the ad plays and by onPause just before the video is paused.
     */
    private int seekPosition;
    /**
     * Inline height of the ad video computed in resizeAndPlayVideo; onScaleChange restores it when
     * leaving fullscreen. It stays 0 until the block that resizeAndPlayVideo posts has run.
     */
    private int videoHeight;
    /**
     * Mirrors the last value passed to onScaleChange; onBackPressed reads it so that Back first
     * leaves fullscreen instead of leaving the screen.
     */
    private boolean isFullscreen;
    /**
     * Countdown that watches the ad's playback position; it cancels itself once the view event is
     * logged, and onDestroy cancels it if it is still running.
     */
    CountDownTimer adViewTimer;
    /**
     * Drives SliderTimerTask on a background thread; it is created and scheduled in
     * loadCachedHomeSegment and cancelled in onDestroy.
     */
    private Timer sliderTimer;
    private ImageView adPlayButton;
    private ImageView adVideoPreview;
    /**
     * Receives the escaped path of the chosen video ad in loadAds, assigned in the branch where
     * its URL contained spaces.
     */
    private String adVideoUrl;

    /**
     * Fetches the ads configuration with a GET to the ads URL followed by the URL-encoded MSISDN
     * preference. Nothing on screen changes here: loadAds reads only the cached copy, and since
     * Volley delivers the response on the main thread after onCreate has returned, ads fetched by
     * this call show up on a later onCreate.
     */
    private void loadAdsApi()
    {
        RequestQueue requestQueue = Volley.newRequestQueue( this );

        JSONObject request = new JSONObject();

        Log.e("Ads API:", ApiUrls.adsApiUrl + AppUtils.getEncodedPref( AppUtils.MSISDN, this ));

        Request<JSONObject> jsObjRequest =
                new JsonObjectRequest(Request.Method.GET, ApiUrls.adsApiUrl + AppUtils.getEncodedPref( AppUtils.MSISDN, this ), request,
                        response -> {

                            Log.e("Ads API:", response.toString());

                            try
                            {
                                // isNull is true both for a missing key and for a JSON null, so a
                                // reply without a usable success value is dropped and the
                                // previously cached ads stay in place.
                                if (!new JSONObject(String.valueOf(response)).isNull("success")) {
                                    AppUtils.savePrefSafely( AppUtils.ADS_RESPONSE, response.toString(), this );
                                    // Writing "0" means onCreate will skip this request while the
                                    // ads cache is filled, because it only re-requests when the
                                    // cache is empty or this flag reads "1".
                                    AppUtils.savePrefSafely( "AD_REQUEST_UPDATE", "0", this );
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        },
                        error -> VolleyLog.e("Error: ", error.getMessage()));

        // Turns off Volley's own response cache so each call reaches the server; the app keeps its
        // own copy of the reply in preferences instead.
        jsObjRequest.setShouldCache( false );

        requestQueue.add( jsObjRequest );
    }

    /**
     * Refreshes the top part of the home screen from the server. It POSTs the saved access token,
     * saves the raw reply under HOME_SEGMENT_RESPONSE before parsing so loadCachedHomeSegment can
     * draw it on the next launch, then rebuilds the slider, featured pager, live and celebrity
     * grids and the cricket result and fixture rows in that order. Any missing key throws
     * JSONException, which stops parsing at that point and leaves all later sections as they were.
     */
    private void loadHomeSegment()
    {
        // The lists that the response fills are recreated before the request is sent, so this
        // response's entries are added to empty lists rather than to those filled from the cache.
        featuredVideos = new Vector<>();
        new ArrayList<>();
        liveStreams = new Vector<>();
        celebrityStreams = new Vector<>();
        new Vector<>();
        new Vector<>();

        RequestQueue requestQueue = Volley.newRequestQueue( this );

        JSONObject request = new JSONObject();

        try
        {
            // The token is sent in the JSON body of the POST; if putting it fails the request
            // still goes out without it.
            request.put( "access_token", AppUtils.getPref( AppUtils.ACCESS_TOKEN, getApplicationContext() ) );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.log("Home_Segment_API: " + ApiUrls.homeSegmentUrl);

        Request<JSONObject> jsObjRequest =
                new JsonObjectRequest(Request.Method.POST, ApiUrls.homeSegmentUrl, request, response -> {

                    // Saved before any parsing, so even a reply that fails to parse below replaces
                    // the cache that the next launch will read.
                    AppUtils.savePrefSafely( AppUtils.HOME_SEGMENT_RESPONSE, response.toString(), getApplicationContext() );

                    Logger.log("Home_Segment_API_Response: " + response.toString());

                    try
                    {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        // A reply whose success key is missing or null is treated as a failure and
                        // only produces the connection toast.
                        if (!jsonObject.isNull("success"))
                        {
                            //top images data adding
                            JSONArray topSlider = jsonObject.getJSONArray("top_slider_banner_all");
                            Logger.log("Top_Banner: " + topSlider.toString());

                            new HashMap<>();
                            sliderLayout = (SliderLayout) findViewById(R.id.slider);
                            // loadCachedHomeSegment has already added sliders from the cache to
                            // this same SliderLayout in onCreate; clearing them first keeps every
                            // banner and news teaser from appearing twice.
                            sliderLayout.removeAllSliders();

                            addBannerSliders(topSlider);

                            //top news data adding
                            addNewsSliders(jsonObject.getJSONArray("home_slider_news"));

                            // Each slide stays for 3000 ms, and the page indicator dots are
                            // hidden.
                            sliderLayout.setDuration(3000L);
                            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

                            JSONArray jResponseFeaturedVideo = jsonObject.getJSONArray("featured_video");
                            Logger.log("Top_Featured_Video: " + jResponseFeaturedVideo.toString());

                            addFeaturedVideos(jResponseFeaturedVideo);

                            // An offscreen limit of 6 keeps up to six pages on each side of the
                            // current one alive, so swiping through a short list of featured
                            // videos never rebuilds pages.
                            topPager.setAdapter(new LivePagerAdapter( this, featuredVideos ));
                            topPager.setOffscreenPageLimit( 6 );

                            videoSliderTitle.setText("Top Videos");

                            JSONArray liveStreamingData = jsonObject.getJSONArray("live_streaming_schedule");
                            Logger.log("Live_Streaming:" + liveStreamingData.toString());
                            addLiveStreams(liveStreamingData);

                            // Two-column grid with nested scrolling turned off, so a fling that
                            // starts inside the grid scrolls the outer NestedScrollView.
                            liveMatchRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
                            liveMatchRecycler.setNestedScrollingEnabled(false);
                            liveMatchRecycler.setAdapter(new LiveMatchAdapter(this, liveStreams));

                            if (liveStreams.size() == 0)
                            {
                                // liveLayout is looked up only at the end of onCreate, but this
                                // callback runs after onCreate has returned, so the field is set
                                // by the time it is hidden here.
                                liveLayout.setVisibility(View.GONE);
                            }

                            //Celebrity streams
                            JSONArray celebrityStreamingData = jsonObject.getJSONArray("celebrity_live_streaming_schedule");
                            Logger.log("Celebrity_Live_Streaming: " + celebrityStreamingData.toString());
                            addCelebrityStreams(celebrityStreamingData);

                            celebrityLiveRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
                            celebrityLiveRecycler.setNestedScrollingEnabled(false);
                            celebrityLiveRecycler.setAdapter(new CelebrityLiveAdapter(this, celebrityStreams));

                            // With no celebrity streams both the section container and its grid
                            // are hidden.
                            if (celebrityStreams.isEmpty()) {
                                celebrityLiveLayout.setVisibility(View.GONE);
                                celebrityLiveRecycler.setVisibility(View.GONE);
                            }

                            JSONArray cricketLastMatch = jsonObject.getJSONArray("cric_last_match_result");

                            Logger.log("cric_last_match_result:" + cricketLastMatch.toString());

                            // Only the first two entries reach the screen: index 0 fills the first
                            // result row and index 1 the second, while any further entries are
                            // parsed but shown nowhere. An empty array leaves both rows as the
                            // layout defines them.
                            for (int k = 0; k < cricketLastMatch.length(); k++) {
                                JSONObject obj = cricketLastMatch.getJSONObject(k);
                                JSONObject home = obj.getJSONObject("home_team");
                                JSONObject away = obj.getJSONObject("away_team");
                                JSONArray homeInnings = home.getJSONArray("innings");
                                JSONArray awayInnings = away.getJSONArray("innings");
                                homeScoreText = "";
                                awayScoreText = "";

                                // game_type_id values "1", "4" and "7", compared after trimming
                                // spaces, use the format that allows a second innings; any other
                                // value uses the single-innings format with overs.
                                if (obj.getString("game_type_id").trim().equals("1") || obj.getString("game_type_id").trim().equals("4") || obj.getString("game_type_id").trim().equals("7")) {
                                    //ODI and Test match

                                    if (homeInnings.length() == 1) {
                                        JSONObject o1 = homeInnings.getJSONObject(0);
                                        homeRuns = valueOrZero(o1, "innings_total_runs");
                                        homeWickets = valueOrZero(o1, "innings_total_wickets");
                                        homeScoreText = homeWickets.equals("10") ? homeRuns : homeRuns + "/" + homeWickets;
                                    } else if (homeInnings.length() == 2) {
                                        JSONObject o1 = homeInnings.getJSONObject(0);
                                        JSONObject o2 = homeInnings.getJSONObject(1);
                                        homeRuns = valueOrZero(o1, "innings_total_runs");
                                        homeWickets = valueOrZero(o1, "innings_total_wickets");
                                        homeScoreText = homeWickets.equals("10") ? homeRuns : homeRuns + "/" + homeWickets;
                                        homeRuns = valueOrZero(o2, "innings_total_runs");
                                        homeWickets = valueOrZero(o2, "innings_total_wickets");
                                        homeScoreText = homeWickets.equals("10") ? homeScoreText + "&" + homeRuns
                                                : homeScoreText + "&" + homeRuns + "/" + homeWickets;
                                    }

                                    if (awayInnings.length() == 1) {
                                        JSONObject o1 = awayInnings.getJSONObject(0);
                                        awayRuns = valueOrZero(o1, "innings_total_runs");
                                        awayWickets = valueOrZero(o1, "innings_total_wickets");
                                        awayScoreText = awayWickets.equals("10") ? awayRuns : awayRuns + "/" + awayWickets;
                                    } else if (awayInnings.length() == 2) {
                                        JSONObject o1 = awayInnings.getJSONObject(0);
                                        JSONObject o2 = awayInnings.getJSONObject(1);
                                        awayRuns = valueOrZero(o1, "innings_total_runs");
                                        awayWickets = valueOrZero(o1, "innings_total_wickets");
                                        awayScoreText = awayWickets.equals("10") ? awayRuns : awayRuns + "/" + awayWickets;
                                        awayRuns = valueOrZero(o2, "innings_total_runs");
                                        awayWickets = valueOrZero(o2, "innings_total_wickets");
                                        awayScoreText = awayWickets.equals("10") ? awayScoreText + "&" + awayRuns
                                                : awayScoreText + "&" + awayRuns + "/" + awayWickets;
                                    }

                                } else {
                                    //T20 Match

                                    if (homeInnings.length() != 0) {
                                        JSONObject o1 = homeInnings.getJSONObject(0);
                                        homeRuns = valueOrZero(o1, "innings_total_runs");
                                        homeWickets = valueOrZero(o1, "innings_total_wickets");
                                        homeScoreText = homeWickets.equals("10")
                                                ? homeRuns + "(" + o1.getString("innings_total_overs") + ")"
                                                : homeRuns + "/" + homeWickets + "(" + o1.getString("innings_total_overs") + ")";
                                    }

                                    if (awayInnings.length() != 0) {
                                        JSONObject o2 = awayInnings.getJSONObject(0);
                                        awayRuns = valueOrZero(o2, "innings_total_runs");
                                        awayWickets = valueOrZero(o2, "innings_total_wickets");
                                        awayScoreText = awayWickets.equals("10")
                                                ? awayRuns + "(" + o2.getString("innings_total_overs") + ")"
                                                : awayRuns + "/" + awayWickets + "(" + o2.getString("innings_total_overs") + ")";
                                    }
                                }

                                // Index 0 fills the first result row; its team flags are built
                                // from imageBaseUrl plus each team's team_flag path.
                                if (k == 0) {
                                    lastMatch1MatchName.setText(obj.getString("comp_name"));

                                    loadFlag(ApiUrls.imageBaseUrl + home.getString("team_flag"), lastMatch1Team1Image);
                                    loadFlag(ApiUrls.imageBaseUrl + away.getString("team_flag"), lastMatch1Team2Image);
                                    lastMatch1Team1Name.setText(home.getString("team_name"));
                                    lastMatch1Team2Name.setText(away.getString("team_name"));
                                    lastMatch1Team1Runs.setText(homeScoreText);
                                    lastMatch1Team2Runs.setText(awayScoreText);
                                    lastMatch1Result.setText(obj.getString("result"));

                                    // The id and the home and away objects are captured by the
                                    // click lambda, so the row keeps pointing at this match even
                                    // after the loop moves on.
                                    String gameId = obj.getString("game_id");

                                    lastMatch1Layout.setOnClickListener(v -> openCricketMatch(gameId, home, away));
                                } else if (k == 1) {
                                    lastMatch2MatchName.setText(obj.getString("comp_name"));

                                    loadFlag(ApiUrls.imageBaseUrl + home.getString("team_flag"), lastMatch2Team1Image);
                                    loadFlag(ApiUrls.imageBaseUrl + away.getString("team_flag"), lastMatch2Team2Image);
                                    lastMatch2Team1Name.setText(home.getString("team_name"));
                                    lastMatch2Team2Name.setText(away.getString("team_name"));
                                    lastMatch2Team1Runs.setText(homeScoreText);
                                    lastMatch2Team2Runs.setText(awayScoreText);
                                    lastMatch2Result.setText(obj.getString("result"));

                                    String gameId = obj.getString("game_id");

                                    lastMatch2Layout.setOnClickListener(v -> openCricketMatch(gameId, home, away));
                                }
                            }

                            // Upcoming cricket matches: as with results, only indices 0 and 1
                            // reach the two rows, and both rows open the general CricketActivity
                            // rather than a screen for that particular match.
                            JSONArray cricNextMtach = jsonObject.getJSONArray("cric_next_match");
                            Logger.log("cric_next_match:" + cricNextMtach.toString());
                            for (int i = 0; i < cricNextMtach.length(); i++) {
                                final JSONObject obj = cricNextMtach.getJSONObject(i);
                                if (i == 0) {
                                    nextMatch1Name.setText(obj.getString("comp_name"));

                                    loadFlag(ApiUrls.imageBaseUrl + obj.getString( "home_team_flag" ), nextMatch1Team1Image);
                                    loadFlag(ApiUrls.imageBaseUrl + obj.getString( "away_team_flag" ), nextMatch1Team2Image);
                                    nextMatch1Team1Name.setText(obj.getString( "home_team_name" ));
                                    nextMatch1Team2Name.setText(obj.getString( "away_team_name" ));
                                    nextMatch1Result.setText(obj.getString( "match_date" ));

                                    // The returned value is discarded, but the call still throws
                                    // JSONException when comp_id is absent, which ends parsing
                                    // before the row's click listener is set.
                                    obj.getString( "comp_id" );

                                    nextMatch1Layout.setOnClickListener(v -> openCricket());
                                } else if (i == 1) {
                                    nextMatch2Name.setText(obj.getString("comp_name"));

                                    loadFlag(ApiUrls.imageBaseUrl + obj.getString( "home_team_flag" ), nextMatch2Team1Image);
                                    loadFlag(ApiUrls.imageBaseUrl + obj.getString( "away_team_flag" ), nextMatch2Team2Image);
                                    nextMatch2Team1Name.setText(obj.getString( "home_team_name" ));
                                    nextMatch2Team2Name.setText(obj.getString( "away_team_name" ));
                                    obj.getString( "comp_id" );
                                    nextMatch2Time.setText(obj.getString( "match_date" ));

                                    nextMatch2Layout.setOnClickListener(v -> openCricket());
                                }
                            }

                            // The cricket sections are made visible only after both cricket loops
                            // have finished without an exception; a parse failure earlier leaves
                            // them in their layout state.
                            lastMatchLayout.setVisibility(View.VISIBLE);
                            nextMatchLayout.setVisibility(View.VISIBLE);

                            cricketLastMatchLabel.setVisibility(View.VISIBLE);
                            cricketNextMatchLabel.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse failure is only logged; sections filled before the failing key
                        // keep their new contents.
                        Logger.log("Error: %s", e.getMessage());
                    }},
                        error -> Logger.log("Error: %s", error.getMessage()));

        jsObjRequest.setShouldCache( false );

        requestQueue.add( jsObjRequest );
    }

    /**
     * Loads the lower home sections, called from the scroll listener when the bottom is first
     * reached. It POSTs the access token, saves the raw reply under HOME_SEGMENT_2, makes every
     * lower section visible, fills the football and cricket cards and fixtures, builds the first
     * page of the other-sports feed and finally stores nextPage_url, which lets the scroll
     * listener start paging through loadMoreOthers.
     */
    private void loadHomeAfterLaunch()
    {
        lastFixtures = new Vector<>();
        nextFixtures = new Vector<>();
        new Vector<>();
        new Vector<>();
        // Created before the request so the response lambda can capture it; this single object
        // becomes the feed's first page once filled from the others video and news arrays.
        MatchData feedItem = new MatchData();
        // A new list replaces the one onCreate handed to the first adapter; a new adapter is built
        // over it when the response arrives.
        feedItems = new ArrayList<>();

        RequestQueue requestQueue = Volley.newRequestQueue( this );

        JSONObject request = new JSONObject();

        try
        {
            request.put( "access_token", AppUtils.getPref( AppUtils.ACCESS_TOKEN, getApplicationContext() ) );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.log("Home_After_Launch_API: " + ApiUrls.homeAfterLaunchUrl);

        Request<JSONObject> jsObjRequest =
                new JsonObjectRequest(Request.Method.POST, ApiUrls.homeAfterLaunchUrl, request, response -> {

                    AppUtils.savePrefSafely( AppUtils.HOME_SEGMENT_2, response.toString(), getApplicationContext() );

                    try
                    {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        if (!jsonObject.isNull("success"))
                        {
                            // Every lower section is shown before any parsing, so sections appear
                            // even if a later key is missing; the football fixture sections are
                            // hidden again further down when they turn out to be empty.
                            lastMatchLayout.setVisibility(View.VISIBLE);
                            nextMatchLayout.setVisibility(View.VISIBLE);
                            cricketLastMatchLabel.setVisibility(View.VISIBLE);
                            cricketNextMatchLabel.setVisibility(View.VISIBLE);
                            cricketNewsVideosLabel.setVisibility(View.VISIBLE);
                            cricketVideoCard1.setVisibility(View.VISIBLE);
                            cricketHomeVideoLayout.setVisibility(View.VISIBLE);
                            cricketHomeVideoLayout2.setVisibility(View.VISIBLE);
                            cricketNewsCard1.setVisibility(View.VISIBLE);
                            cricketNewsCard2.setVisibility(View.VISIBLE);
                            footballLastMatchLabel.setVisibility(View.VISIBLE);
                            lastFixturesRecycler.setVisibility(View.VISIBLE);
                            footballNextMatchLabel.setVisibility(View.VISIBLE);
                            nextFixturesRecycler.setVisibility(View.VISIBLE);
                            footballNewsVideosLabel.setVisibility(View.VISIBLE);
                            footballVideoCard1.setVisibility(View.VISIBLE);
                            footballVideoLayout.setVisibility(View.VISIBLE);
                            footballVideoLayout2.setVisibility(View.VISIBLE);
                            footballNewsCard1.setVisibility(View.VISIBLE);
                            footballNewsCard2.setVisibility(View.VISIBLE);
                            feedRecycler.setVisibility(View.VISIBLE);
                            othersNewsVideosLabel.setVisibility(View.VISIBLE);

                            // Up to six football videos fill the six fixed cards in order, and
                            // extra entries are ignored. The first card opens through
                            // openFeaturedFootballVideo and the other five through openHomeVideo,
                            // which differ in how they treat non-premium videos.
                            JSONArray footballVideos = jsonObject.getJSONArray("ftb_home_video");
                            for (int i = 0; i < footballVideos.length(); i++) {
                                JSONObject video = footballVideos.getJSONObject(i);
                                if (i == 0) {
                                    bindHomeVideo(video, footballPremiumFlag1, footballVideoTitle1, footballVideoImage1);
                                    footballVideoCard1.setOnClickListener(v -> openFeaturedFootballVideo(video));
                                } else if (i == 1) {
                                    bindHomeVideo(video, footballPremiumFlag2, footballVideoTitle2, footballVideoImage2);
                                    footballVideoCard2.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 2) {
                                    bindHomeVideo(video, footballPremiumFlag3, footballVideoTitle3, footballVideoImage3);
                                    footballVideoCard3.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 3) {
                                    bindHomeVideo(video, footballPremiumFlag4, footballVideoTitle4, footballVideoImage4);
                                    footballVideoCard4.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 4) {
                                    bindHomeVideo(video, footballPremiumFlag5, footballVideoTitle5, footballVideoImage5);
                                    footballVideoCard5.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 5) {
                                    bindHomeVideo(video, footballPremiumFlag6, footballVideoTitle6, footballVideoImage6);
                                    footballVideoCard6.setOnClickListener(v -> openHomeVideo(video));
                                }
                            }

                            // Two football news cards; the first passes its image_teaser field to
                            // the detail screen and the second its image_mobile field, while both
                            // display image_teaser on the card through bindNews.
                            JSONArray footballNews = jsonObject.getJSONArray("ftb_home_news");
                            for (int i = 0; i < footballNews.length(); i++) {
                                JSONObject news = footballNews.getJSONObject(i);
                                if (i == 0) {
                                    bindNews(news, footballNewsTitle1, footballNewsDescription1, footballNewsImage1);
                                    footballNewsCard1.setOnClickListener(v -> openNews(news, "image_teaser"));
                                } else if (i == 1) {
                                    bindNews(news, footballNewsTitle2, footballNewsDescription2, footballNewsImage2);
                                    footballNewsCard2.setOnClickListener(v -> openNews(news, "image_mobile"));
                                }
                            }

                            // Each finished football match becomes one FootballMatch, with its
                            // home and away teams sorted out from the teams array below.
                            JSONArray footballLastMatches = jsonObject.getJSONArray("ftb_last_match_result");
                            for (int i = 0; i < footballLastMatches.length(); i++) {
                                JSONObject match = footballLastMatches.getJSONObject(i);
                                homeTeamId = "";
                                awayTeamId = "";
                                homeTeamName = "";
                                awayTeamName = "";
                                homeTeamScore = "";
                                awayTeamScore = "";
                                homeTeamFlag = "";
                                awayTeamFlag = "";
                                JSONArray teams = match.getJSONArray("teams");
                                // The first team counts as away unless its side is "Home", and the
                                // second counts as away only if its side is "Away"; any third
                                // entry is skipped. Teams listed as Away then Home thus land
                                // correctly, and when both report "Home" the second one overwrites
                                // the first's home fields.
                                for (int j = 0; j < teams.length(); j++) {
                                    JSONObject team = teams.getJSONObject(j);
                                    boolean isAway;
                                    if (j == 0) {
                                        isAway = !team.getString("side").equals("Home");
                                    } else if (j == 1) {
                                        isAway = team.getString("side").equals("Away");
                                    } else {
                                        continue;
                                    }
                                    if (isAway) {
                                        awayTeamId = team.getString("opta_team_id");
                                        awayTeamName = team.getString("name");
                                        // Any score text containing "null" is shown as "0", so
                                        // both a JSON null and a literal "null" string give a
                                        // zero.
                                        if (team.getString("score").contains("null")) {
                                            awayTeamScore = "0";
                                        } else {
                                            awayTeamScore = team.getString("score");
                                        }
                                        awayTeamFlag = team.getString("flag");
                                    } else {
                                        homeTeamId = team.getString("opta_team_id");
                                        homeTeamName = team.getString("name");
                                        if (team.getString("score").contains("null")) {
                                            homeTeamScore = "0";
                                        } else {
                                            homeTeamScore = team.getString("score");
                                        }
                                        homeTeamFlag = team.getString("flag");
                                    }
                                }
                                lastFixtures.add(new FootballMatch(match.getString("opta_competition_id"),
                                        match.getString("opta_season_id"), homeTeamId, awayTeamId,
                                        match.getString("competition_name"), match.getString("opta_match_id"),
                                        match.getString("match_date"), homeTeamName, awayTeamName, homeTeamFlag,
                                        awayTeamFlag, homeTeamScore, awayTeamScore));
                            }
                            // The adapter is set before the empty check, and with no finished
                            // matches the label and grid are hidden together.
                            lastFixturesRecycler.setAdapter(new LastMatchResultAdapter(lastFixtures, this));
                            if (lastFixtures.isEmpty()) {
                                footballLastMatchLabel.setVisibility(View.GONE);
                                lastFixturesRecycler.setVisibility(View.GONE);
                            }

                            JSONArray footballNextMatches = jsonObject.getJSONArray("ftb_next_match");
                            for (int i = 0; i < footballNextMatches.length(); i++) {
                                JSONObject match = footballNextMatches.getJSONObject(i);
                                // Upcoming fixtures use FootballMatch's nine-argument constructor,
                                // with match_date supplied in two positions and an empty string as
                                // the last argument.
                                nextFixtures.add(new FootballMatch(match.getString("competition_name"),
                                        match.getString("opta_match_id"), match.getString("match_date"),
                                        match.getString("home_team_name"), match.getString("away_team_name"),
                                        match.getString("home_team_flag"), match.getString("away_team_flag"),
                                        match.getString("match_date"), ""));
                            }
                            nextFixturesRecycler.setAdapter(new NextMatchAdapter(nextFixtures, this));
                            if (nextFixtures.isEmpty()) {
                                footballNextMatchLabel.setVisibility(View.GONE);
                                nextFixturesRecycler.setVisibility(View.GONE);
                            }

                            // Up to six cricket videos fill the six cricket cards in order; unlike
                            // the football row, every card here opens through openHomeVideo.
                            JSONArray cricketVideos = jsonObject.getJSONArray("cric_home_video");
                            for (int i = 0; i < cricketVideos.length(); i++) {
                                JSONObject video = cricketVideos.getJSONObject(i);
                                if (i == 0) {
                                    bindHomeVideo(video, cricketPremiumFlag1, cricketVideoTitle1, cricketVideoImage1);
                                    cricketVideoCard1.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 1) {
                                    bindHomeVideo(video, cricketPremiumFlag2, cricketVideoTitle2, cricketVideoImage2);
                                    cricketVideoCard2.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 2) {
                                    bindHomeVideo(video, cricketPremiumFlag3, cricketVideoTitle3, cricketVideoImage3);
                                    cricketVideoCard3.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 3) {
                                    bindHomeVideo(video, cricketPremiumFlag4, cricketVideoTitle4, cricketVideoImage4);
                                    cricketVideoCard4.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 4) {
                                    bindHomeVideo(video, cricketPremiumFlag5, cricketVideoTitle5, cricketVideoImage5);
                                    cricketVideoCard5.setOnClickListener(v -> openHomeVideo(video));
                                } else if (i == 5) {
                                    bindHomeVideo(video, cricketPremiumFlag6, cricketVideoTitle6, cricketVideoImage6);
                                    cricketVideoCard6.setOnClickListener(v -> openHomeVideo(video));
                                }
                            }

                            // Both cricket news cards pass image_mobile to the detail screen while
                            // showing image_teaser on the card.
                            JSONArray cricketNews = jsonObject.getJSONArray("cric_home_news");
                            for (int i = 0; i < cricketNews.length(); i++) {
                                JSONObject news = cricketNews.getJSONObject(i);
                                if (i == 0) {
                                    bindNews(news, cricketNewsTitle1, cricketNewsDescription1, cricketNewsImage1);
                                    cricketNewsCard1.setOnClickListener(v -> openNews(news, "image_mobile"));
                                } else if (i == 1) {
                                    bindNews(news, cricketNewsTitle2, cricketNewsDescription2, cricketNewsImage2);
                                    cricketNewsCard2.setOnClickListener(v -> openNews(news, "image_mobile"));
                                }
                            }

                            // The other-sports videos and news both go into the one feed item
                            // created before the request.
                            JSONArray othersVideos = jsonObject.getJSONArray("others_home_video");
                            Logger.log("others_home_video:" + othersVideos.toString());
                            fillOthersVideos(feedItem, othersVideos);

                            JSONArray othersNews = jsonObject.getJSONArray("others_home_news");
                            Logger.log("others_home_news:" + othersNews.toString());
                            fillOthersNews(feedItem, othersNews);

                            feedItems.add(feedItem);
                            Logger.log(">>>>>>>>>>>>size:: " + feedItems.size());
                            // A new adapter over the fresh feedItems list replaces the one built
                            // in onCreate over the earlier empty list.
                            feedAdapter = new LatestNewsAdapter(this, feedItems);
                            feedRecycler.setAdapter(feedAdapter);
                            feedRecycler.setAdapter(feedAdapter);
                            // Read last, after the feed is already on screen; if the key is
                            // missing the JSONException leaves nextPageUrl empty and the scroll
                            // listener never pages.
                            nextPageUrl = jsonObject.getString("nextPage_url");
                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }},
                        error -> Logger.log("Error: " + error.getMessage()));

        jsObjRequest.setShouldCache( false );

        requestQueue.add( jsObjRequest );
    }

    /**
     * Fetches one further page of other-sports content from nextPageUrl and appends it to the feed
     * as a new MatchData. Paging requires loadHomeAfterLaunch to have set nextPageUrl first, and
     * isPageLoading, set by the caller, keeps a second request from starting until this one
     * answers.
     */
    private void loadMoreOthers()
    {
        // Created before the request and captured by the response lambda, so each call appends
        // exactly one new feed item.
        MatchData feedItem = new MatchData();

        RequestQueue requestQueue = Volley.newRequestQueue( this );

        JSONObject request = new JSONObject();

        try
        {
            request.put( "access_token", AppUtils.getPref( AppUtils.ACCESS_TOKEN, getApplicationContext() ) );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Request<JSONObject> jsObjRequest =
                new JsonObjectRequest(Request.Method.POST, nextPageUrl, request, response -> {

                    // Cleared first so that any reply, even one that fails to parse, lets the next
                    // bottom hit try again.
                    isPageLoading = false;
                    Log.e("Home Segment two more", response.toString());

                    try
                    {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));

                        if (!jsonObject.isNull("success"))
                        {
                            JSONArray othersVideos = jsonObject.getJSONArray("others_home_video");
                            // The next address is stored only after others_home_video has been
                            // found, so a reply missing that array leaves nextPageUrl unchanged
                            // and the same page is requested again on the next bottom hit.
                            nextPageUrl = jsonObject.getString("nextPage_url");
                            Log.e("Others Video:", othersVideos.toString());
                            fillOthersVideos(feedItem, othersVideos);

                            JSONArray othersNews = jsonObject.getJSONArray("others_home_news");
                            Log.e("Football Image:", othersNews.toString());
                            fillOthersNews(feedItem, othersNews);

                            // The new page is appended and a new adapter is built over the whole
                            // list, so earlier pages stay above it.
                            feedItems.add(feedItem);
                            LatestNewsAdapter moreAdapter = new LatestNewsAdapter(this, feedItems);
                            // Keeps the feed list from taking focus and turns off its nested
                            // scrolling, so the outer NestedScrollView keeps handling the scroll
                            // while the adapter is swapped.
                            feedRecycler.setFocusable(false);
                            feedRecycler.setNestedScrollingEnabled(false);
                            feedRecycler.setAdapter(moreAdapter);
                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }},
                        error -> {
                            isPageLoading = false;
                            VolleyLog.e("Error: ", error.getMessage());
                        });

        jsObjRequest.setShouldCache( false );

        requestQueue.add( jsObjRequest );
    }

    // Each of the first six "others" videos goes into its own slot of the feed item
    private void fillOthersVideos(MatchData feedItem, JSONArray videos) throws JSONException
    {
        // Entries beyond the sixth are ignored. setVideoId runs for every slot, so the item keeps
        // only the id of the last video processed; slots four to six set no description.
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (i == 0) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType1(video.getString("source_type"));
                feedItem.setVideoType1(video.getString("video_type"));
                feedItem.setPosterImage1(video.getString("poster_image"));
                feedItem.setUrl1(video.getString("url"));
                feedItem.setTitle1(video.getString("title"));
                feedItem.setDescription1(video.getString("description"));
                feedItem.setEmbedCode1(video.getString("embed_code"));
                feedItem.setFreeZone1(video.getString("freezone"));
            } else if (i == 1) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType2(video.getString("source_type"));
                feedItem.setVideoType2(video.getString("video_type"));
                feedItem.setPosterImage2(video.getString("poster_image"));
                feedItem.setUrl2(video.getString("url"));
                feedItem.setTitle2(video.getString("title"));
                feedItem.setDescription2(video.getString("description"));
                feedItem.setEmbedCode2(video.getString("embed_code"));
                feedItem.setFreeZone2(video.getString("freezone"));
            } else if (i == 2) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType3(video.getString("source_type"));
                feedItem.setVideoType3(video.getString("video_type"));
                feedItem.setPosterImage3(video.getString("poster_image"));
                feedItem.setUrl3(video.getString("url"));
                feedItem.setTitle3(video.getString("title"));
                feedItem.setDescription3(video.getString("description"));
                feedItem.setEmbedCode3(video.getString("embed_code"));
                feedItem.setFreeZone3(video.getString("freezone"));
            } else if (i == 3) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType4(video.getString("source_type"));
                feedItem.setVideoType4(video.getString("video_type"));
                feedItem.setPosterImage4(video.getString("poster_image"));
                feedItem.setUrl4(video.getString("url"));
                feedItem.setTitle4(video.getString("title"));
                feedItem.setEmbedCode4(video.getString("embed_code"));
                feedItem.setFreeZone4(video.getString("freezone"));
            } else if (i == 4) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType5(video.getString("source_type"));
                feedItem.setVideoType5(video.getString("video_type"));
                feedItem.setPosterImage5(video.getString("poster_image"));
                feedItem.setUrl5(video.getString("url"));
                feedItem.setTitle5(video.getString("title"));
                feedItem.setEmbedCode5(video.getString("embed_code"));
                feedItem.setFreeZone5(video.getString("freezone"));
            } else if (i == 5) {
                feedItem.setVideoId(String.valueOf(video.getInt("id")));
                feedItem.setSourceType6(video.getString("source_type"));
                feedItem.setVideoType6(video.getString("video_type"));
                feedItem.setPosterImage6(video.getString("poster_image"));
                feedItem.setUrl6(video.getString("url"));
                feedItem.setTitle6(video.getString("title"));
                feedItem.setEmbedCode6(video.getString("embed_code"));
                feedItem.setFreeZone6(video.getString("freezone"));
            }
        }
    }

    /**
     * Copies up to two news entries into the feed item: the first into the unnumbered fields
     * through setImage, the second into the "2" fields through setNewsImage2, both from
     * image_mobile. Further entries are ignored, and with an empty array the item's news fields
     * keep their defaults.
     */
    private void fillOthersNews(MatchData feedItem, JSONArray newsList) throws JSONException
    {
        for (int i = 0; i < newsList.length(); i++) {
            JSONObject news = newsList.getJSONObject(i);
            if (i == 0) {
                feedItem.setArticleId(news.getString("article_id"));
                feedItem.setPublishedTime(news.getString("publishedTime"));
                feedItem.setShortHeadline(news.getString("shortHeadline"));
                feedItem.setBody(news.getString("body"));
                feedItem.setNewsType(news.getString("news_type"));
                feedItem.setImage(news.getString("image_mobile"));
            } else if (i == 1) {
                feedItem.setArticleId2(news.getString("article_id"));
                feedItem.setPublishedTime2(news.getString("publishedTime"));
                feedItem.setShortHeadline2(news.getString("shortHeadline"));
                feedItem.setBody2(news.getString("body"));
                feedItem.setNewsType2(news.getString("news_type"));
                feedItem.setNewsImage2(news.getString("image_mobile"));
            }
        }
    }

    /**
     * Adds one slider per banner, with the image URL built from imageBaseUrl plus
     * poster_image_app; the bundle carries what onSliderClick needs to open the banner's page.
     */
    private void addBannerSliders(JSONArray topSlider) throws JSONException
    {
        if (topSlider.length() > 0) {
            for (int j = 0; j < topSlider.length(); j++) {
                JSONObject obj = topSlider.getJSONObject(j);

                BaseSliderView textSliderView = new CustomSliderView(this);
                textSliderView.image(ApiUrls.imageBaseUrl + obj.getString("poster_image_app"));
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The "quiz" type is what onSliderClick checks to send a banner tap to
                // TicketActivity with this title and slider_url_android.
                textSliderView.getBundle().putString("type", "quiz");
                textSliderView.getBundle().putString("title", obj.getString("title"));
                textSliderView.getBundle().putString("poster_image_app", obj.getString("poster_image_app"));
                textSliderView.getBundle().putString("slider_url_android", obj.getString("slider_url_android"));

                sliderLayout.addSlider(textSliderView);
            }
        }
    }

    /**
     * Adds one slider per news item after the banners, so banners come first in the rotation;
     * unlike banners, image_teaser is used as a full URL without a base prefix.
     */
    private void addNewsSliders(JSONArray topNews) throws JSONException
    {
        if (topNews.length() > 0) {
            for (int j = 0; j < topNews.length(); j++) {
                JSONObject obj = topNews.getJSONObject(j);

                BaseSliderView textSliderView = new CustomSliderView(this);
                textSliderView.image(obj.getString("image_teaser"));
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The "news" type sends a tap in onSliderClick to NewsDetailsActivity with the
                // headline, body, teaser image and news type stored below.
                textSliderView.getBundle().putString("type", "news");
                textSliderView.getBundle().putString("headline", obj.getString("headline"));
                textSliderView.getBundle().putString("image_teaser", obj.getString("image_teaser"));
                textSliderView.getBundle().putString("body", obj.getString("body"));
                textSliderView.getBundle().putString("news_type", obj.getString("news_type"));

                sliderLayout.addSlider(textSliderView);
            }
        }
    }

    /**
     * Maps each featured video into a MediaInfo through its setters as they stand: id goes to tag,
     * title to type, poster_image to label, description to description, url to code and video_type
     * to name. LivePagerAdapter receives the filled vector in the callers.
     */
    private void addFeaturedVideos(JSONArray jResponseFeaturedVideo) throws JSONException
    {
        for (int i = 0; i < jResponseFeaturedVideo.length(); i++) {
            JSONObject video = jResponseFeaturedVideo.getJSONObject(i);

            featuredVideo = new MediaInfo();
            featuredVideo.setTag( String.valueOf( video.getInt( "id" ) ) );
            featuredVideo.setType( video.getString( "title" ) );
            featuredVideo.setLabel( video.getString( "poster_image" ) );
            featuredVideo.setDescription( video.getString( "description" ) );
            featuredVideo.setCode( video.getString( "url" ) );
            featuredVideo.setName( video.getString( "video_type" ) );

            featuredVideos.add(featuredVideo);
        }
    }

    /**
     * Each live stream entry must carry all sixteen keys read here; a missing key throws on that
     * entry, leaving the entries already added in the list.
     */
    private void addLiveStreams(JSONArray liveStreamingData) throws JSONException
    {
        for (int i = 0; i < liveStreamingData.length(); i++)
        {
            JSONObject obj = liveStreamingData.getJSONObject(i);

            liveStreams.add(new LiveMatch( obj.getString( "id" ),
                    obj.getString( "comp_name" ),
                    obj.getString( "home_team_name" ),
                    obj.getString( "home_team_flag" ),
                    obj.getString( "away_team_name" ),
                    obj.getString( "away_team_flag" ),
                    obj.getString( "match_start_date" ),
                    obj.getString( "match_start_time" ),
                    obj.getString( "streaming_url_android" ),
                    obj.getString( "streaming_url" ),
                    obj.getString( "game_status" ),
                    obj.getString( "streaming_publish_status" ),
                    obj.getString( "sports_type" ),
                    obj.getString( "drm" ),
                    obj.getString( "freezone" ),
                    obj.getString( "streaming_channel_name" ) ) );
        }
    }

    /**
     * Celebrity streams reuse LiveMatch: the four team slots and the second URL are empty,
     * start_date and start_time fill the start slots, streaming_poster_image fills the slot that
     * addLiveStreams fills with sports_type, and streaming_channel_name fills both the second and
     * the last slot.
     */
    private void addCelebrityStreams(JSONArray celebrityStreamingData) throws JSONException
    {
        for (int i = 0; i < celebrityStreamingData.length(); i++)
        {
            JSONObject obj = celebrityStreamingData.getJSONObject(i);

            celebrityStreams.add(new LiveMatch( obj.getString( "id" ),
                    obj.getString( "streaming_channel_name" ),
                    "",
                    "",
                    "",
                    "",
                    obj.getString( "start_date" ),
                    obj.getString( "start_time" ),
                    obj.getString( "streaming_url_android" ),
                    "",
                    obj.getString( "game_status" ),
                    obj.getString( "streaming_publish_status" ),
                    obj.getString( "streaming_poster_image" ),
                    obj.getString( "drm" ),
                    obj.getString( "freezone" ),
                    obj.getString( "streaming_channel_name" ) ) );
        }
    }

    // The API sends the text "null" for scores that are not available yet
    private String valueOrZero(JSONObject innings, String key) throws JSONException
    {
        // {"innings_total_runs":"null"} gives "0" and {"innings_total_runs":"245"} gives "245"; a
        // key that is absent still throws JSONException, which ends the caller's parsing.
        if (innings.getString(key).equals("null")) {
            return "0";
        }
        return innings.getString(key);
    }

    /**
     * Opens the detail screen of one finished cricket match, passing its game id and both team
     * ids. When offline only the offline dialog is shown.
     */
    private void openCricketMatch(String gameId, JSONObject home, JSONObject away)
    {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, CricketMatchDetailsActivity.class);
            intent.putExtra(AppUtils.CRICKET_GAME_ID, gameId);
            // A missing team_id only skips those extras; the screen still opens with the game id.
            try {
                intent.putExtra("team_1_id", home.getString("team_id"));
                intent.putExtra("team_2_id", away.getString("team_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the game id and both "from home" flags are stored
            // before the next activity starts and reads them.
            prefs.edit().putString(AppUtils.CRICKET_GAME_ID, gameId).commit();
            prefs.edit().putString(AppUtils.MATCH_DETAILS_FROM_HOME, "1").commit();
            prefs.edit().putString(AppUtils.CRICKET_FROM_HOME, "1").commit();
            startActivity(intent);
        } else {
            NetworkUtils.showOfflineDialog(this);
        }
    }

    /**
     * Opens the general cricket screen after marking in preferences that it was reached from home;
     * this is the target of both upcoming-match rows.
     */
    private void openCricket()
    {
        if (NetworkUtils.isNetworkAvailable(this)) {
            prefs.edit().putString( AppUtils.CRICKET_FROM_HOME, "1" ).commit();
            startActivity( new Intent( this, CricketActivity.class ) );
        } else {
            NetworkUtils.showOfflineDialog( this );
        }
    }

    /**
     * Binds one video card: the title from "title" and an image request through GlideApp's s call
     * with videoImageBaseUrl plus poster_image and image_holder as placeholder.
     */
    private void bindHomeVideo(JSONObject video, ImageView premiumFlag, TextView titleView, ImageView imageView) throws JSONException
    {
        // A freezone of "0" marks the video as premium and shows the card's flag; this method only
        // ever makes the flag visible, so other cards keep the flag's layout visibility.
        if (video.getString("freezone").equals("0")) {
            premiumFlag.setVisibility(View.VISIBLE);
        }
        titleView.setText(video.getString("title"));
        GlideApp.with(this)
                .s(ApiUrls.videoImageBaseUrl + video.getString("poster_image"))
                .placeholder(R.drawable.image_holder).into(imageView);
    }

    /**
     * Only the exact stored text "subscribed" counts; any other value, including an empty one, is
     * treated as not subscribed.
     */
    private boolean isSubscribed()
    {
        return AppUtils.getPref(AppUtils.SUBSCRIPTION_STATUS, getApplicationContext()).equals("subscribed");
    }

    /**
     * Opens the player screen for a hosted video; freeZone is passed on as given by the caller
     * rather than read from the JSON, "0" for premium and "1" for free.
     */
    private void startVideoDetails(JSONObject video, String freeZone) throws JSONException
    {
        Intent intent = new Intent(getApplicationContext(), VideoDetails.class);
        intent.putExtra("video_id", String.valueOf(video.getInt("id")));
        intent.putExtra("title", video.getString("title"));
        intent.putExtra("poster", video.getString("poster_image"));
        intent.putExtra("video_type", video.getString("video_type"));
        intent.putExtra("url", video.getString("url"));
        intent.putExtra("free_zone", freeZone);
        startActivity(intent);
    }

    /**
     * Opens an embedded video; the embed_code field travels in the "url" extra, and freezone is
     * copied from the JSON.
     */
    private void startEmbeddedVideo(JSONObject video) throws JSONException
    {
        Intent intent = new Intent(this, EmbededVideoDetails.class);
        intent.putExtra("video_id", String.valueOf(video.getInt("id")));
        intent.putExtra("title", video.getString("title"));
        intent.putExtra("poster", video.getString("poster_image"));
        intent.putExtra("video_type", video.getString("video_type"));
        intent.putExtra("url", video.getString("embed_code"));
        intent.putExtra("free_zone", video.getString("freezone"));
        startActivity(intent);
    }

    // The first football video card only opens premium videos for subscribers and free ones directly
    private void openFeaturedFootballVideo(JSONObject video)
    {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Premium ("0"): subscribers open the player with free_zone "0", everyone else
                // gets the subscribe dialog. Otherwise an embed video opens the embedded screen,
                // and any other source opens the player only when freezone is "1"; a non-embed
                // video with some other freezone opens nothing here.
                if (video.getString("freezone").equals("0")) {
                    if (!isSubscribed()) {
                        showSubscribeDialog();
                        return;
                    }
                    startVideoDetails(video, "0");
                } else {
                    if (!video.getString("source_type").equals("embed")) {
                        if (video.getString("freezone").equals("1")) {
                            startVideoDetails(video, "1");
                        }
                        return;
                    }
                    startEmbeddedVideo(video);
                }
            } else {
                NetworkUtils.showOfflineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Premium videos need a subscription; embedded and free videos open directly
    private void openHomeVideo(JSONObject video)
    {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Cases in order: premium and subscribed opens the player with "0"; not premium
                // and embed opens the embedded screen; freezone "1" opens the player with "1"; any
                // other freezone with a subscription opens the player with "0". Every case that
                // returns early skips the subscribe dialog, which is shown for all remaining
                // paths.
                if (video.getString("freezone").equals("0")) {
                    if (isSubscribed()) {
                        startVideoDetails(video, "0");
                        return;
                    }
                } else {
                    if (video.getString("source_type").equals("embed")) {
                        startEmbeddedVideo(video);
                        return;
                    }
                    if (video.getString("freezone").equals("1")) {
                        startVideoDetails(video, "1");
                        return;
                    }
                    if (isSubscribed()) {
                        startVideoDetails(video, "0");
                        return;
                    }
                }
                showSubscribeDialog();
            } else {
                NetworkUtils.showOfflineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a news card from headline, body and image_teaser; the body is rendered as HTML, so
     * tags in it become styled text rather than raw markup.
     */
    private void bindNews(JSONObject news, TextView titleView, TextView descriptionView, ImageView imageView) throws JSONException
    {
        titleView.setText(news.getString("headline"));
        descriptionView.setText(fromHtml(news.getString("body")));
        GlideApp.with(this).s(news.getString("image_teaser"))
                .placeholder(R.drawable.image_holder).into(imageView);
    }

    private Spanned fromHtml(String html)
    {
        // From API 24 the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used, and older
        // versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * imageKey picks which JSON field travels as the detail screen's image_teaser extra, so cards
     * can show one image and open with another. A missing key is caught and nothing opens.
     */
    private void openNews(JSONObject news, String imageKey)
    {
        try {
            Intent intent = new Intent(getApplicationContext(), NewsDetailsActivity.class);
            intent.putExtra("headline", news.getString("headline"));
            intent.putExtra("body", news.getString("body"));
            intent.putExtra("news_type", news.getString("news_type"));
            intent.putExtra("image_teaser", news.getString(imageKey));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Keeps the ad video at a 720x405 aspect ratio
    private void resizeAndPlayVideo(String path)
    {
        // Posting waits until the layout has been measured, since getWidth returns 0 before then.
        // A width of 1080 gives 1080 × 405 / 720 = 607.5, truncated to 607. The path is only set
        // and focused here; playback starts from the play button set up in loadAds.
        videoLayout.post(() -> {
            videoHeight = (int) (videoLayout.getWidth() * 405.0F / 720.0F);
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;
            videoLayout.setLayoutParams(layoutParams);
            videoView.setVideoPath(path);
            videoView.requestFocus();
        });
    }

    /**
     * The positive button opens SubscriptionActivity; Cancel only closes the dialog.
     */
    private void showSubscribeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Subscription");
        builder.setMessage("Please Subscribe to Premium for full access!");
        builder.setPositiveButton("OK",
                (dialog, which) -> startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class)));
        builder.setNegativeButton("Cancel", (dialog, which) -> {});
        builder.show();
    }

    /**
     * Draws the top part of the home screen from the reply saved by loadHomeSegment, so content
     * appears before the network answers. It runs first in onCreate while the SliderLayout is
     * still empty, which is why it adds sliders without clearing them. Unlike the network path it
     * skips the cricket rows and does not hide empty live sections.
     */
    private void loadCachedHomeSegment()
    {
        featuredVideos = new Vector<>();
        liveStreams = new Vector<>();
        celebrityStreams = new Vector<>();
        Logger.log("Cache_Home_Segment_One");
        // With nothing cached, for example on the first launch, this whole method does nothing and
        // the screen waits for loadHomeSegment.
        if (!AppUtils.getPref(AppUtils.HOME_SEGMENT_RESPONSE, getApplicationContext()).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.HOME_SEGMENT_RESPONSE,
                        getApplicationContext())));
                if (!jsonObject.isNull("success")) {
                    JSONArray topSlider = jsonObject.getJSONArray("top_slider_banner_all");
                    Logger.log("Cache_Top_Slider: " + topSlider.toString());
                    new HashMap<>();
                    sliderLayout = (SliderLayout) findViewById(R.id.slider);

                    addBannerSliders(topSlider);
                    addNewsSliders(jsonObject.getJSONArray("home_slider_news"));

                    sliderLayout.setDuration(3000L);
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

                    JSONArray jResponseFeaturedVideo = jsonObject.getJSONArray("featured_video");
                    Logger.log("Cache_Top_Featured_Video: \n" + jResponseFeaturedVideo.toString());
                    addFeaturedVideos(jResponseFeaturedVideo);

                    topPager.setAdapter(new LivePagerAdapter(this, featuredVideos));
                    topPager.setOffscreenPageLimit(6);
                    videoSliderTitle.setText("Top Videos");
                    // The featured pager's auto-advance timer is created and scheduled here: first
                    // run after 3000 ms, then every 3000 ms on the Timer's own thread.
                    sliderTimer = new Timer();
                    sliderTimer.scheduleAtFixedRate(new SliderTimerTask(), 3000L, 3000L);

                    JSONArray liveStreamingData = jsonObject.getJSONArray("live_streaming_schedule");
                    Logger.log("Live_Streaming:" + liveStreamingData.toString());
                    addLiveStreams(liveStreamingData);

                    liveMatchRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
                    liveMatchRecycler.setNestedScrollingEnabled(false);
                    liveMatchRecycler.setAdapter(new LiveMatchAdapter(this, liveStreams));

                    JSONArray celebrityStreamingData = jsonObject.getJSONArray("celebrity_live_streaming_schedule");
                    Logger.log("Celebrity_Live_Streaming: " + celebrityStreamingData.toString());
                    addCelebrityStreams(celebrityStreamingData);

                    celebrityLiveRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false));
                    celebrityLiveRecycler.setNestedScrollingEnabled(false);
                    celebrityLiveRecycler.setAdapter(new CelebrityLiveAdapter(this, celebrityStreams));
                } else {
                    Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Logger.log("Error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog can't be dismissed with Back or an outside tap, so the only way out is Update,
     * which opens the store listing and closes every activity in this task with finishAffinity.
     */
    private void showUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Update Available");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Please App Update To Continue.");
        builder.setPositiveButton("Update", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.scoreapp"));
            startActivity(intent);
            finishAffinity();
        });
        builder.show();
    }

    // Shows a random ad from each home slot of the cached ads response
    private void loadAds()
    {
        // Fills the two image ad slots and the video ad slot from the ads reply cached by
        // loadAdsApi. Each slot's entries are collected into its own vector and one is picked at
        // random, so each onCreate may show a different ad.
        Vector<StringTriple> slot1Ads = new Vector<>();
        Vector<StringTriple> slot2Ads = new Vector<>();
        Vector<StringTriple> videoAds = new Vector<>();
        // No cached reply hides the video ad views; the two image slots keep their layout state.
        if (!AppUtils.getPref(AppUtils.ADS_RESPONSE, this).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_RESPONSE, this));
                if (!jsonObject.isNull("success")) {
                    JSONObject adEvents = jsonObject.getJSONObject("all_adv_events");
                    if (!adEvents.isNull("home-slot-1")) {
                        JSONArray ads = adEvents.getJSONArray("home-slot-1");
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject ad = ads.getJSONObject(i);
                            slot1Ads.add(new StringTriple(ad.getString("advertisement_title"),
                                    ad.getString("advertisement_image"), ad.getString("callbackAPI")));
                        }
                        if (!slot1Ads.isEmpty()) {
                            // Random.nextInt(n) returns 0 to n-1, so with three ads each has an
                            // index from 0 to 2 and equal odds.
                            StringTriple ad = slot1Ads.elementAt(new Random().nextInt(slot1Ads.size()));
                            AppUtils.loadImage(ad.getImage(), adImage1, this);
                            adCard1.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_HOME_SLOT_1, this);
                                // An ad with an empty callbackAPI still logs the tap event but
                                // opens nothing.
                                if (!ad.getUrl().isEmpty()) {
                                    Intent intent = new Intent(this, TicketActivity.class);
                                    intent.putExtra("title", "");
                                    // The page URL gets "?channel=app&msisdn=" plus the
                                    // URL-encoded MSISDN preference appended, the same way slider
                                    // banners are opened.
                                    intent.putExtra("slider_url_android", ad.getUrl() + "?channel=app&msisdn="
                                            + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    if (!adEvents.isNull("home-slot-2")) {
                        JSONArray ads = adEvents.getJSONArray("home-slot-2");
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject ad = ads.getJSONObject(i);
                            slot2Ads.add(new StringTriple(ad.getString("advertisement_title"),
                                    ad.getString("advertisement_image"), ad.getString("callbackAPI")));
                        }
                        if (!slot2Ads.isEmpty()) {
                            StringTriple ad = slot2Ads.elementAt(new Random().nextInt(slot2Ads.size()));
                            AppUtils.loadImage(ad.getImage(), adImage2, this);
                            adCard2.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_HOME_SLOT_2, this);
                                if (!ad.getUrl().isEmpty()) {
                                    Intent intent = new Intent(this, TicketActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("slider_url_android", ad.getUrl() + "?channel=app&msisdn="
                                            + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    if (!adEvents.isNull("home-slot-video-3")) {
                        JSONArray ads = adEvents.getJSONArray("home-slot-video-3");
                        // An empty video slot hides both the player and its preview image; a slot
                        // missing altogether leaves their visibility unchanged.
                        if (ads.length() == 0) {
                            videoLayout.setVisibility(View.GONE);
                            adVideoPreview.setVisibility(View.GONE);
                        } else {
                            videoLayout.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject ad = ads.getJSONObject(i);
                            videoAds.add(new StringTriple(ad.getString("advertisement_title"),
                                    ad.getString("advertisement_image"), ad.getString("video_url")));
                        }
                        if (!videoAds.isEmpty()) {
                            StringTriple ad = videoAds.elementAt(new Random().nextInt(videoAds.size()));
                            AppUtils.loadImage(ad.getImage(), adVideoPreview, this);
                            videoView.setMediaController(mediaController);
                            String path;
                            // replaceAll treats its first argument as a regular expression, and a
                            // single space matches spaces literally, so "match day.mp4" becomes
                            // "match%20day.mp4".
                            if (ad.getUrl().contains(" ")) {
                                path = ad.getUrl().replaceAll(" ", "%20");
                                adVideoUrl = path;
                            } else {
                                path = ad.getUrl();
                            }
                            resizeAndPlayVideo(path);
                            videoView.setVideoViewCallback(this);
                            mediaController.setTitle(ad.getTitle());
                            mediaController.setOnLoadingView(R.layout.loading_layout);
                            mediaController.setOnErrorView(R.layout.error_layout);
                            // Playback is positioned 100 ms in before the user ever presses play.
                            videoView.seekTo(100);
                            videoView.setOnCompletionListener(player -> Log.d("VideoView", "onCompletion "));
                            // Tapping play logs the slot event, starts the video and hides both
                            // the play button and the preview image over the player.
                            adPlayButton.setOnClickListener(view -> {
                                AppUtils.logFirebaseEvent(AppUtils.FB_HOME_SLOT_VIDEO_3, this);
                                videoView.start();
                                adPlayButton.setVisibility(View.GONE);
                                adVideoPreview.setVisibility(View.GONE);
                            });
                            // Reports the ad as viewed once three seconds have been played
                            (adViewTimer = new CountDownTimer(System.currentTimeMillis(), 1000L) {
                                @Override
                                public void onFinish() {}

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // millisInFuture is the current epoch time in milliseconds, so
                                    // the countdown runs for far longer than any session and ticks
                                    // every 1000 ms until cancelled. A tick at 2800 ms of playback
                                    // does nothing, and the next at 3800 ms logs the event once
                                    // and cancels the timer.
                                    UniversalVideoView playingView = HomeActivity.this.videoView;
                                    if (playingView != null && playingView.isPlaying()) {
                                        seekPosition = videoView.getCurrentPosition();
                                        if (seekPosition >= 3000) {
                                            AppEventsLogger.newLogger(HomeActivity.this)
                                                    .logEvent(AppUtils.FB_VIDEO_AD_VIEW_EVENT);
                                            adViewTimer.cancel();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                    // Online, the chosen ad stays visible; offline, the video views are hidden
                    // even though an ad was set up above.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        return;
                    }
                    videoLayout.setVisibility(View.GONE);
                    adVideoPreview.setVisibility(View.GONE);
                } else {
                    // A cached reply without a usable success value hides the video ad views.
                    videoLayout.setVisibility(View.GONE);
                    adVideoPreview.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Logger.log("Error: %s", e.getMessage());
            }
        } else {
            videoLayout.setVisibility(View.GONE);
            adVideoPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When BaseNavigationActivity's static isResumed flag is false, a new home screen is
        // started before this one finishes, so Up never leaves the app without a screen.
        if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Only logs the page change; the slider needs no other reaction.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    /**
     * Returns activity_base, the layout whose content_frame onCreate fills with activity_home.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    /**
     * Identifies the home entry in the navigation menu.
     */
    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    /**
     * Routes a slider tap by the "type" stored in the slider's bundle: "quiz" banners open
     * TicketActivity with their page URL plus channel and encoded MSISDN, "news" teasers open
     * NewsDetailsActivity, and any other type returns without opening anything. Offline, only the
     * offline dialog is shown.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent;
            if (slider.getBundle().get("type").toString().equals("quiz")) {
                intent = new Intent(this, TicketActivity.class);
                intent.putExtra("title", (String) slider.getBundle().get("title"));
                intent.putExtra("slider_url_android", slider.getBundle().get("slider_url_android")
                        + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
                Logger.log("slider url" + slider.getBundle().get("slider_url_android") + "?channel=app&msisdn="
                        + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
            } else {
                if (!slider.getBundle().get("type").toString().equals("news")) {
                    return;
                }
                intent = new Intent(this, NewsDetailsActivity.class);
                intent.putExtra("headline", (String) slider.getBundle().get("headline"));
                intent.putExtra("body", (String) slider.getBundle().get("body"));
                intent.putExtra("image_teaser", (String) slider.getBundle().get("image_teaser"));
                intent.putExtra("news_type", (String) slider.getBundle().get("news_type"));
            }
            startActivity(intent);
        } else {
            NetworkUtils.showOfflineDialog(this);
        }
    }

    /**
     * Called when the player enters or leaves fullscreen: the container fills the parent's height
     * in fullscreen and returns to videoHeight otherwise, so the inline height depends on
     * resizeAndPlayVideo having run.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isFullscreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = videoHeight;
        }
        videoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Logs a parameterless "App_data_pack" event through the app events logger; onCreate calls it
     * once per creation.
     */
    public void logDataPackEvent() {
        AppEventsLogger.newLogger(this).logEvent("App_data_pack");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only when not fullscreen does it consider leaving the
        // screen.
        if (isFullscreen) {
            videoView.setFullscreen(false);
        } else if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: action bar, home content inflated into the base
        // layout, view lookups, listeners, then the cached draw, the network refresh and the ads.
        // The Volley callbacks run only after this method returns, which is why some views used
        // only there, such as liveLayout, can be looked up at the very end.
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        View customView = getLayoutInflater().inflate(R.layout.actionbar_custom_view, null);
        ((TextView) customView.findViewById(R.id.tvTitleBar)).setText("My Sports");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView);

        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        // activity_home is inflated into the content_frame of the base layout from getLayoutResId,
        // so every findViewById below happens after this line.
        getLayoutInflater().inflate(R.layout.activity_home, contentFrame);
        AppUtils.initialize(this);

        // Ads are fetched again only when no reply is cached or AD_REQUEST_UPDATE reads "1";
        // otherwise loadAds below uses the saved copy.
        if (AppUtils.getPref(AppUtils.ADS_RESPONSE, this).isEmpty()
                || AppUtils.getPref("AD_REQUEST_UPDATE", this).equals("1")) {
            loadAdsApi();
        }

        liveMatchRecycler = (RecyclerView) findViewById(R.id.liveMatchRecyclerView);
        celebrityLiveRecycler = (RecyclerView) findViewById(R.id.celebrityLiveMatchRecyclerView);
        nestedScroll = (NestedScrollView) findViewById(R.id.nestedScroll);
        NetworkUtils.showOfflineDialog(this);

        bottomAddButton = (ImageView) findViewById(R.id.bottom_add);
        // The bottom ad button opens TicketActivity with a fixed title and page address.
        bottomAddButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, TicketActivity.class);
            intent.putExtra("title", "Ad");
            intent.putExtra("slider_url_android", "https://www.google.com/");
            startActivity(intent);
        });

        topPager = (ViewPager) findViewById(R.id.pager);
        videoSliderTitle = (TextView) findViewById(R.id.videoSliderText);
        ImageView liveImage = (ImageView) findViewById(R.id.live_image);
        adPlayButton = (ImageView) findViewById(R.id.ad_play);
        videoLayout = findViewById(R.id.video_layout);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        adVideoPreview = (ImageView) findViewById(R.id.ad_video_preview);
        cricketLastMatchLabel = (TextView) findViewById(R.id.tv_cricket_last_match);
        cricketNextMatchLabel = (TextView) findViewById(R.id.tv_cricket_next_match);
        cricketNewsVideosLabel = (TextView) findViewById(R.id.tv_cricket_news_videos);
        cricketHomeVideoLayout = (LinearLayout) findViewById(R.id.ll_cricket_home_video);
        cricketHomeVideoLayout2 = (LinearLayout) findViewById(R.id.ll_cricket_home_video_2);
        footballNewsVideosLabel = (TextView) findViewById(R.id.tv_football_news_videos);
        othersNewsVideosLabel = (TextView) findViewById(R.id.tv_others_news_videos);

        lastMatch1Team1Image = (ImageView) findViewById(R.id.cricketLastMatch_1_Team_1_Image_IV);
        lastMatch1Team1Name = (TextView) findViewById(R.id.cricketLastMatch_1_Team_1_NameTV);
        lastMatch1Team1Runs = (TextView) findViewById(R.id.cricketLastMatch_1_Team_1_Run_TV);
        lastMatch1Team2Image = (ImageView) findViewById(R.id.cricketLastMatch_1_Team_2_Image_IV);
        lastMatch1Team2Name = (TextView) findViewById(R.id.cricketLastMatch_1_Team_2_Name_TV);
        lastMatch1Team2Runs = (TextView) findViewById(R.id.cricketLastMatch_1_Team_2_Run_TV);
        lastMatch1Result = (TextView) findViewById(R.id.cricketLastMatch_1_Result_TV);
        lastMatch1MatchName = (TextView) findViewById(R.id.cricketLastMatchName_1_TV);
        lastMatch2MatchName = (TextView) findViewById(R.id.cricketLastMatch_2_MatchName_2_TV);
        lastMatch2Team1Image = (ImageView) findViewById(R.id.cricketLastMatch_2_Team_1_Image_IV);
        lastMatch2Team2Image = (ImageView) findViewById(R.id.cricketLastMatch_2_Team_2_Image_IV);
        lastMatch2Team1Name = (TextView) findViewById(R.id.cricketLastMatch_2_Team_1_Name_TV);
        lastMatch2Team2Name = (TextView) findViewById(R.id.cricketLastMatch_2_Team_2_Name_TV);
        lastMatch2Team1Runs = (TextView) findViewById(R.id.cricketLastMatch_2_Team_1_Run_TV);
        lastMatch2Team2Runs = (TextView) findViewById(R.id.cricketLastMatch_2_Team_2_Run_TV);
        lastMatch2Result = (TextView) findViewById(R.id.cricketLastMatch_2_Result_TV);
        lastMatch1Layout = (LinearLayout) findViewById(R.id.cricketLastMatchResultLL);
        lastMatch2Layout = (LinearLayout) findViewById(R.id.cricketLastMatch_2_LL);

        nextMatch1Name = (TextView) findViewById(R.id.cricketNextMatchName_1_TV);
        nextMatch1Team1Name = (TextView) findViewById(R.id.cricketNextMatch_1_Team_1_NameTV);
        nextMatch1Team2Name = (TextView) findViewById(R.id.cricketNextMatch_1_Team_2_Name_TV);
        nextMatch1Result = (TextView) findViewById(R.id.cricketNextMatch_1_Result_TV);
        nextMatch2Team1Image = (ImageView) findViewById(R.id.cricketNextMatch_2_Team_1_Image_IV);
        nextMatch2Team1Name = (TextView) findViewById(R.id.cricketNextMatch_2_Team_1_Name_TV);
        nextMatch2Team2Name = (TextView) findViewById(R.id.cricketNextMatch_2_Team_2_Name_TV);
        nextMatch2Name = (TextView) findViewById(R.id.cricketNextMatch_2_MatchName_2_TV);
        nextMatch2Time = (TextView) findViewById(R.id.cricketNextMatchStartTime_2_TV);
        nextMatch1Team1Image = (ImageView) findViewById(R.id.cricketNextMatch_1_Team_1_Image_IV);
        nextMatch1Team2Image = (ImageView) findViewById(R.id.cricketNextMatch_1_Team_2_Image_IV);
        nextMatch2Team2Image = (ImageView) findViewById(R.id.cricketNextMatch_2_Team_2_Image_IV);
        nextMatch1Layout = (LinearLayout) findViewById(R.id.cricketNextMatchLL);
        nextMatch2Layout = (LinearLayout) findViewById(R.id.cricketNextMatch_2_LL);

        footballVideoImage1 = (ImageView) findViewById(R.id.featuredImage);
        footballVideoTitle1 = (TextView) findViewById(R.id.featuredVideoTitle);
        footballVideoImage2 = (ImageView) findViewById(R.id.videoImage1);
        footballVideoTitle2 = (TextView) findViewById(R.id.videoTxt1);
        footballVideoImage3 = (ImageView) findViewById(R.id.videoImage2);
        footballVideoTitle3 = (TextView) findViewById(R.id.videoTxt2);
        footballVideoImage4 = (ImageView) findViewById(R.id.videoImage3);
        footballVideoTitle4 = (TextView) findViewById(R.id.videoDescription3);
        footballVideoImage5 = (ImageView) findViewById(R.id.videoImage4);
        footballVideoTitle5 = (TextView) findViewById(R.id.videoDescription4);
        footballVideoImage6 = (ImageView) findViewById(R.id.videoImage5);
        footballVideoTitle6 = (TextView) findViewById(R.id.videoDescription5);
        footballVideoCard1 = (CardView) findViewById(R.id.cardview1);
        footballVideoLayout = (LinearLayout) findViewById(R.id.ll_football_video);
        footballVideoLayout2 = (LinearLayout) findViewById(R.id.ll_football_video_2);
        footballVideoCard2 = (CardView) findViewById(R.id.cardView2);
        footballVideoCard3 = (CardView) findViewById(R.id.cardView3);
        footballVideoCard4 = (CardView) findViewById(R.id.cardview4);
        footballVideoCard5 = (CardView) findViewById(R.id.cardview5);
        footballVideoCard6 = (CardView) findViewById(R.id.cardview6);

        footballNewsCard1 = (CardView) findViewById(R.id.footballNewsCV_1);
        footballNewsCard2 = (CardView) findViewById(R.id.footballNewsCV_2);
        footballNewsTitle1 = (TextView) findViewById(R.id.newsTitle1);
        footballNewsTitle2 = (TextView) findViewById(R.id.newsTitle2);
        footballNewsImage1 = (ImageView) findViewById(R.id.newsImage1);
        footballNewsImage2 = (ImageView) findViewById(R.id.newsImage2);
        footballNewsDescription1 = (TextView) findViewById(R.id.newsDescription1);
        footballNewsDescription2 = (TextView) findViewById(R.id.newsDescription2);

        adCard1 = (CardView) findViewById(R.id.adsCV1);
        adCard2 = (CardView) findViewById(R.id.adsCV2);
        adImage1 = (ImageView) findViewById(R.id.adsImage1);
        adImage2 = (ImageView) findViewById(R.id.adsImage2);

        cricketVideoCard1 = (CardView) findViewById(R.id.cricketVideosCV1);
        cricketVideoCard2 = (CardView) findViewById(R.id.cricketVideosCV2);
        cricketVideoCard3 = (CardView) findViewById(R.id.cricketVideosCV3);
        cricketVideoCard4 = (CardView) findViewById(R.id.cricketVideosCV4);
        cricketVideoCard5 = (CardView) findViewById(R.id.cricketVideosCV5);
        cricketVideoCard6 = (CardView) findViewById(R.id.cricketVideosCV6);
        cricketNewsCard1 = (CardView) findViewById(R.id.cricketNewsCV1);
        cricketNewsCard2 = (CardView) findViewById(R.id.cricketNewsCV2);
        cricketVideoImage1 = (ImageView) findViewById(R.id.featuredImageCricket);
        cricketVideoTitle1 = (TextView) findViewById(R.id.featuredVideoTitleCricket);
        cricketVideoImage2 = (ImageView) findViewById(R.id.videoImage1Cricket);
        cricketVideoTitle2 = (TextView) findViewById(R.id.videoTxt1Cricket);
        cricketVideoImage3 = (ImageView) findViewById(R.id.videoImage2Cricket);
        cricketVideoTitle3 = (TextView) findViewById(R.id.videoTxt2Cricket);
        cricketVideoImage4 = (ImageView) findViewById(R.id.videoImage3Cricket);
        cricketVideoTitle4 = (TextView) findViewById(R.id.videoDescription3Cricket);
        cricketVideoImage5 = (ImageView) findViewById(R.id.videoImage4Cricket);
        cricketVideoTitle5 = (TextView) findViewById(R.id.videoDescription4Cricket);
        cricketVideoImage6 = (ImageView) findViewById(R.id.videoImage5Cricket);
        cricketVideoTitle6 = (TextView) findViewById(R.id.videoDescription5Cricket);
        cricketNewsTitle1 = (TextView) findViewById(R.id.newsTitle1Cricket);
        cricketNewsTitle2 = (TextView) findViewById(R.id.newsTitle2Cricket);
        cricketNewsImage1 = (ImageView) findViewById(R.id.newsImage1Cricket);
        cricketNewsImage2 = (ImageView) findViewById(R.id.newsImage2Cricket);
        cricketNewsDescription1 = (TextView) findViewById(R.id.newsDescription1Cricket);
        cricketNewsDescription2 = (TextView) findViewById(R.id.newsDescription2Cricket);

        footballPremiumFlag1 = (ImageView) findViewById(R.id.ftPremiumFlag1);
        footballPremiumFlag6 = (ImageView) findViewById(R.id.ftPremiumFlag6);
        footballPremiumFlag2 = (ImageView) findViewById(R.id.ftPremiumFlag2);
        footballPremiumFlag3 = (ImageView) findViewById(R.id.ftPremiumFlag3);
        footballPremiumFlag4 = (ImageView) findViewById(R.id.ftPremiumFlag4);
        footballPremiumFlag5 = (ImageView) findViewById(R.id.ftPremiumFlag5);
        cricketPremiumFlag1 = (ImageView) findViewById(R.id.ctPremiumFlag1);
        cricketPremiumFlag6 = (ImageView) findViewById(R.id.ctPremiumFlag6);
        cricketPremiumFlag2 = (ImageView) findViewById(R.id.ctPremiumFlag2);
        cricketPremiumFlag3 = (ImageView) findViewById(R.id.ctPremiumFlag3);
        cricketPremiumFlag4 = (ImageView) findViewById(R.id.ctPremiumFlag4);
        cricketPremiumFlag5 = (ImageView) findViewById(R.id.ctPremiumFlag5);

        footballLastMatchLabel = (TextView) findViewById(R.id.footballLastMatchResultTv);
        footballNextMatchLabel = (TextView) findViewById(R.id.footballNextMatchResultTv);

        // The feed starts with an adapter over the initial empty list; loadHomeAfterLaunch and
        // loadMoreOthers later swap in new adapters.
        feedRecycler = (RecyclerView) findViewById(R.id.rv_others_news_videos);
        feedRecycler.setHasFixedSize(true);
        feedRecycler.setLayoutManager(new LinearLayoutManager(this));
        feedAdapter = new LatestNewsAdapter(this, feedItems);
        feedRecycler.setAdapter(feedAdapter);

        // Reaching the bottom loads the rest of the home page, then further pages of other sports
        nestedScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is reached when scrollY equals the content height minus the viewport
            // height: content 5000 px tall in a 1800 px view matches only at scrollY 3200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (!isLoadingMore) {
                    // The flag is raised before the call, so further bottom events while the
                    // after-launch request is out don't send it again.
                    isLoadingMore = true;
                    loadHomeAfterLaunch();
                }
                // nextPageUrl stays empty until the after-launch response supplies one, so the
                // first bottom hit never pages. Each later hit with no page request pending
                // fetches the page at nextPageUrl, and that response replaces it with the URL of
                // the following page.
                if (!nextPageUrl.equals("") && !isPageLoading) {
                    isPageLoading = true;
                    Toast.makeText(this, "load more", Toast.LENGTH_SHORT).show();
                    loadMoreOthers();
                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.HomeTabs);
        // The tab strip is the TabLayout's first child; when it is a LinearLayout it gets a 2 × 1
        // px gray divider between tabs with 10 px padding.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout tabStripLayout = (LinearLayout) tabStrip;
            tabStripLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.txt_gray));
            drawable.setSize(2, 1);
            tabStripLayout.setDividerPadding(10);
            tabStripLayout.setDividerDrawable(drawable);
        }
        // The first tab added becomes selected without notifying the listener, which is registered
        // afterwards, so tapping FOOTBALL first goes to onTabReselected.
        tabLayout.addTab(tabLayout.newTab().setText("FOOTBALL"));
        tabLayout.addTab(tabLayout.newTab().setText("CRICKET"));
        tabLayout.addTab(tabLayout.newTab().setText("\u09ac\u09be\u0982\u09b2\u09be \u09b8\u0982\u09ac\u09be\u09a6"));
        tabLayout.addTab(tabLayout.newTab().setText("OTHER"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's text picks the index and the index picks the activity; a text with no
                // case maps to -1 and the method returns without navigating.
                String text = tab.getText().toString();
                int index;
                switch (text) {
                    case "BLOG":
                        index = 3;
                        break;
                    case "\u09ac\u09be\u0982\u09b2\u09be \u09b8\u0982\u09ac\u09be\u09a6":
                        index = 2;
                        break;
                    case "OTHER":
                        index = 4;
                        break;
                    case "FOOTBALL":
                        index = 0;
                        break;
                    case "CRICKET":
                        index = 1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                Intent intent;
                switch (index) {
                    case 0:
                        intent = new Intent(HomeActivity.this.getApplication(), FootballActivity.class);
                        break;
                    case 1:
                        intent = new Intent(HomeActivity.this.getApplication(), CricketActivity.class);
                        break;
                    case 2:
                        intent = new Intent(HomeActivity.this.getApplication(), BanglaNewsActivity.class);
                        break;
                    case 3:
                        intent = new Intent(HomeActivity.this.getApplication(), BlogActivity.class);
                        break;
                    case 4:
                        intent = new Intent(HomeActivity.this.getApplication(), OthersActivity.class);
                        break;
                    default:
                        return;
                }
                HomeActivity.this.startActivity(intent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Same mapping as onTabSelected except that index 3 opens BlogListActivity instead
                // of BlogActivity; reselecting a tab opens its screen again.
                String text = tab.getText().toString();
                int index;
                switch (text) {
                    case "\u09ac\u09be\u0982\u09b2\u09be \u09b8\u0982\u09ac\u09be\u09a6":
                        index = 2;
                        break;
                    case "BLOG":
                        index = 3;
                        break;
                    case "OTHER":
                        index = 4;
                        break;
                    case "FOOTBALL":
                        index = 0;
                        break;
                    case "CRICKET":
                        index = 1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                Intent intent;
                switch (index) {
                    case 0:
                        intent = new Intent(HomeActivity.this.getApplication(), FootballActivity.class);
                        break;
                    case 1:
                        intent = new Intent(HomeActivity.this.getApplication(), CricketActivity.class);
                        break;
                    case 2:
                        intent = new Intent(HomeActivity.this.getApplication(), BanglaNewsActivity.class);
                        break;
                    case 3:
                        intent = new Intent(HomeActivity.this.getApplication(), BlogListActivity.class);
                        break;
                    case 4:
                        intent = new Intent(HomeActivity.this.getApplication(), OthersActivity.class);
                        break;
                    default:
                        return;
                }
                HomeActivity.this.startActivity(intent);
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ticketButton = (ImageView) findViewById(R.id.ticket);
        // The ticket button is shown only when TICKET_ENABLED reads "1", with its icon, title and
        // page address all taken from preferences; otherwise it is hidden.
        if (prefs.getString(AppUtils.TICKET_ENABLED, "").equals("1")) {
            loadTicketImage(prefs.getString(AppUtils.TICKET_ICON, ""), ticketButton);
            ticketButton.setVisibility(View.VISIBLE);
            ticketButton.setOnClickListener(view -> startActivity(new Intent(this, TicketActivity.class)
                    .putExtra("title", AppUtils.getPref(AppUtils.TICKET_TITLE, this))
                    .putExtra("slider_url_android", AppUtils.getPref(AppUtils.TICKET_URL, this))));
        } else {
            ticketButton.setVisibility(View.GONE);
        }

        // Both subscription checks only log what their callbacks return; isSubscribed reads
        // SUBSCRIPTION_STATUS from preferences rather than these results.
        SubscriptionApi.checkMsisdn(getApplicationContext(), s -> Logger.log("Subscription_MSISDN_Check: " + s));
        SubscriptionApi.checkSubscriptionStatus(getApplicationContext(),
                AppUtils.getEncodedPref(AppUtils.MSISDN, getApplicationContext()), new ResultCallback() {
            @Override
            public void onResult(String s) {
                Logger.log("Subscription_Sub_Status_Check: " + s);
            }
        });

        lastFixturesRecycler = (RecyclerView) findViewById(R.id.ftbLastMatchRecyclerView);
        // Two-column fixture grids with nested scrolling off, so flings inside them scroll the
        // outer NestedScrollView; adapters arrive with the after-launch response.
        lastFixturesRecycler.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        lastFixturesRecycler.setNestedScrollingEnabled(false);
        nextFixturesRecycler = (RecyclerView) findViewById(R.id.ftbNextMatchRecyclerView);
        nextFixturesRecycler.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        nextFixturesRecycler.setNestedScrollingEnabled(false);
        // Both cricket section containers are looked up before the loads below, whose callbacks
        // make them visible.
        nextMatchLayout = (LinearLayout) findViewById(R.id.cricketNextMatchLayout);
        lastMatchLayout = (LinearLayout) findViewById(R.id.cricketLastMatchLayout);

        // The cached draw runs first so content appears at once; loadHomeSegment then refreshes it
        // and clears the cached sliders, and loadAds works from the ads cache only.
        loadCachedHomeSegment();
        loadHomeSegment();
        loadAds();

        FirebaseApp.initializeApp(this);
        // Subscribes this device to the "global" messaging topic on every creation.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseAnalytics.getInstance(this);
        logContentView("App Landing Page", "Live,score,highlights", "1", "BD", 0.0);

        // The stored new_version_code is parsed as an integer and a value above 80 shows the
        // blocking update dialog; an empty value skips the check, and non-numeric text is caught
        // and ignored.
        if (!AppUtils.getPref("new_version_code", this).equals("")) {
            try {
                if (Integer.parseInt(AppUtils.getPref("new_version_code", this)) > 80) {
                    showUpdateDialog();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        AppUtils.logFirebaseEvent(AppUtils.APP_HOME_PAGE_IMPRESSION, this);
        logDataPackEvent();
        // Looked up last because only loadHomeSegment's response callback uses them, and that runs
        // after this method has returned.
        liveLayout = (LinearLayout) findViewById(R.id.liveLL);
        celebrityLiveLayout = (LinearLayout) findViewById(R.id.celebrityLiveLL);
    }

    @Override
    public void onDestroy() {
        new SliderTimerTask().cancel();
        // Stops the slider timer so its task no longer posts page changes to a destroyed activity.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        // Stops the ad countdown if it hasn't cancelled itself yet.
        if (adViewTimer != null) {
            adViewTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        new SliderTimerTask().cancel();
        // Cleared before the superclass call, so the static flag drops as soon as the screen
        // starts leaving the foreground.
        isVisible = false;
        super.onPause();
        UniversalVideoView playingView = this.videoView;
        // A playing ad is paused and its position stored in seekPosition; a paused or unset player
        // is left alone.
        if (playingView != null && playingView.isPlaying()) {
            seekPosition = this.videoView.getCurrentPosition();
            Logger.log("onPause mSeekPosition=" + seekPosition);
            this.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        // Runs one fresh task immediately on resume; a new task starts at position 0, so this
        // moves the pager to its first page whichever page it was on.
        new SliderTimerTask().run();
        super.onResume();
        // Marks the screen as in the foreground after the superclass has resumed.
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends a content-view event with content type, content, id and currency in a bundle and
     * valueToSum as the event value; onCreate uses it once for the landing page.
     */
    public void logContentView(String contentType, String content, String contentId, String currency, double valueToSum) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        bundle.putString("fb_currency", currency);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_content_view", valueToSum, bundle);
    }

    public void loadTicketImage(String url, ImageView imageView) {
        // Skipping the load once the activity is finishing keeps Glide from starting a request
        // tied to an activity that is going away; image_holder shows as a thumbnail until the real
        // icon arrives.
        if (!isFinishing()) {
            Glide.with(this).load(url).thumbnail(Glide.with(this).load(R.drawable.image_holder)).into(imageView);
        }
    }

    public void loadFlag(String url, ImageView imageView) {
        Logger.log(">>flag:: " + url);
        // Same finishing guard as loadTicketImage, with cricket_blank as the thumbnail shown until
        // the flag loads.
        if (!isFinishing()) {
            Glide.with(this).load(url).thumbnail(Glide.with(this).load(R.drawable.cricket_blank)).into(imageView);
        }
    }

    @Override
    public void onPause(MediaPlayer player) {
        Log.e("VideoView", "onPause callback");
    }

    @Override
    public void onStart(MediaPlayer player) {
        Logger.log("onStart callback");
        // Hides the play button whenever playback starts, including starts from the media
        // controller rather than from the button itself.
        adPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingEnd(MediaPlayer player) {
        Logger.log("onBufferingEnd callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer player) {
        Logger.log("onBufferingStart callback");
    }

    // Moves the featured video pager to the next page, wrapping at the end
    public class SliderTimerTask extends TimerTask {
        /**
         * Index the pager is sent to on the next run; each task instance keeps its own count,
         * starting at 0.
         */
        int position = 0;

        @Override
        public void run() {
            // Timer runs tasks on its own thread, and the ViewPager may only be changed on the
            // main thread, hence runOnUiThread. With three videos the runs go to pages 0, 1, 2 and
            // then wrap to 0, because a run that finds the pager on the last index resets both the
            // page and the counter.
            HomeActivity.this.runOnUiThread(() -> {
                if (HomeActivity.this.featuredVideos.size() - 1 == HomeActivity.this.topPager.getCurrentItem()) {
                    HomeActivity.this.topPager.setCurrentItem(0);
                    position = 0;
                } else {
                    HomeActivity.this.topPager.setCurrentItem(position);
                    position++;
                }
            });
        }
    }
}
