/*
 * Shows one embedded video by loading the HTML passed in the launching intent's "url" extra into a
 * WebView, headed by the "title" extra, along with one advertisement and a list of related videos.
 * onCreate wires up the custom action bar, the web view, the share button and the heading. It then
 * calls loadAdvertisement, which reads a cached advertisements JSON from preferences, and
 * loadRelatedVideos, which posts the access token to an endpoint built from the "video_type" extra
 * and fills the RecyclerView when the response arrives. Back and up navigation open HomeActivity
 * when BaseNavigationActivity.isResumed is false, and otherwise just close this screen.
 */
package net.solsatro.airtel.mysports.video_details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.universalvideoview.UniversalVideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.RelatedVideosAdapter;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmbededVideoDetails extends AppCompatActivity {

    /**
     * Assigned in loadRelatedVideos as RELATED_VIDEOS_URL with the video_type extra appended
     * directly, with no separator added.
     */
    String relatedVideosUrl;
    UniversalVideoView videoView;
    /**
     * Playback position captured in onPause; it is only written there.
     */
    private int seekPosition;
    // When set, back presses are ignored
    private boolean ignoreBackPress;

    RecyclerView relatedRecyclerView;
    /**
     * Recreated empty on each loadRelatedVideos call, filled by the response callback, then handed
     * to the adapter.
     */
    List<VideoItem> relatedVideos;
    FirebaseAnalytics firebaseAnalytics;
    WebView embedWebView;
    private ImageView adImageView;
    ImageButton shareButton;

    public EmbededVideoDetails() {
        getIntent();
        relatedVideosUrl ="";
    }

    /**
     * When the navigation activity is not resumed, HomeActivity is started first so the user lands
     * back inside the app; this screen finishes in both cases, and returning true marks the event
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if(!BaseNavigationActivity.isResumed)
            startActivity(new Intent(this, HomeActivity.class));
        finish();
        return true;
    }

    /**
     * Does nothing while ignoreBackPress is set; otherwise it applies the same HomeActivity
     * fallback as up navigation, and uses default back handling when isResumed is true.
     */
    @Override
    public void onBackPressed() {
        if(!ignoreBackPress)
        {
            if(!BaseNavigationActivity.isResumed)
            {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embeded_video_details);

        ActionBar actionBar = getSupportActionBar();

        // Inflated with no parent because the view is attached later as the action bar's custom
        // view.
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view,null);

        TextView tvTitle = (TextView) actionBarView.findViewById(R.id.tvTitleBar);
        ImageButton backButton = (ImageButton) actionBarView.findViewById(R.id.back_btn);
        // This back button only finishes; unlike onBackPressed and onSupportNavigateUp, it does
        // not check isResumed.
        backButton.setOnClickListener(view -> finish());

        tvTitle.setText("Video Details");

        // Passing only DISPLAY_SHOW_CUSTOM turns off the title and home options, so only the
        // inflated view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(actionBarView);

        embedWebView = (WebView) findViewById(R.id.embedWebView);
        // The "url" extra is given to loadData as HTML markup, so it is rendered as page content
        // rather than fetched as an address.
        embedWebView.loadData(getIntent().getStringExtra("url"), "text/html", null);
        embedWebView.getSettings().setJavaScriptEnabled(true);
        embedWebView.getSettings().setSaveFormData(true);
        embedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });

        // Loading the clicked URL in this view and returning true keeps link navigation inside
        // this WebView instead of handing it to another app.
        embedWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        relatedRecyclerView = (RecyclerView) findViewById(R.id.video_details_listView);
        relatedRecyclerView.setHasFixedSize(false);
        // Nested scrolling is disabled so the list does not consume scroll gestures on its own.
        relatedRecyclerView.setNestedScrollingEnabled(false);
        relatedRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        CardView mCardview = (CardView) findViewById(R.id.related_card_view);
        adImageView = (ImageView) findViewById(R.id.embededVideoAds);
        shareButton = (ImageButton) findViewById(R.id.ShareVideo);

        // The share action sends a fixed plain-text message with an app store link, not a link to
        // the current video.
        shareButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Hey, download this app! \n " +
                    "https://play.google.com/store/apps/details?id=com.example.videoapp");
            startActivity(intent);
        });

        TextView heading = (TextView) findViewById(R.id.PremiumVideoHeading);
        heading.setText(getIntent().getStringExtra("title"));
        // loadAdvertisement works synchronously from stored preferences, while loadRelatedVideos
        // returns at once and fills the list later from a network callback.
        loadAdvertisement();
        loadRelatedVideos();

    }

    /**
     * Does nothing when the stored advertisements string is empty. The "success" key only has to
     * be present and non-null. A missing "all_adv_events" object or "video-details-slot-1" array
     * throws a JSONException, which is printed and leaves the image view unchanged.
     */
    private void loadAdvertisement()
    {
        {
            Vector<StringTriple> home_sliders_url_share = new Vector<>();
            if (!(AppUtils.getPreference(AppUtils.ADVERTISEMENTS, this)).isEmpty()) {
                try {
                    JSONObject response_jobject = new JSONObject(AppUtils.getPreference(AppUtils.ADVERTISEMENTS, this));
                    if (!response_jobject.isNull("success")) {
                        JSONArray jsonArray = response_jobject.getJSONObject("all_adv_events").getJSONArray("video-details-slot-1");

                        if(jsonArray.length()==0)
                        {
                            // An empty slot array hides the image, so no blank ad area is shown.
                            adImageView.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Each entry must have all three string fields; a missing one throws
                            // out of the loop, and then no ad is shown at all.
                            for(int i=0; i<jsonArray.length(); i++)
                            {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                home_sliders_url_share.add(new StringTriple(
                                        jsonObject1.getString("advertisement_title"),
                                        jsonObject1.getString("advertisement_image"),
                                        jsonObject1.getString("callbackAPI")));
                            }
                            // Show one randomly picked advertisement
                            StringTriple adv = home_sliders_url_share.elementAt(new Random().nextInt(home_sliders_url_share.size()));
                            // The array was non-empty, so size is at least 1 and nextInt cannot
                            // throw; with three ads the index is 0, 1 or 2.
                            AppUtils.loadImage(adv.getImage(), adImageView, this);

                            adImageView.setOnClickListener(view -> {

                                // An empty callback makes a tap on the ad do nothing.
                                if (!adv.getCallbackApi().isEmpty()) {
                                    Intent intent = new Intent(EmbededVideoDetails.this, TicketActivity.class);
                                    intent.putExtra("title", "");
                                    // Query parameters are appended to the callback: a callback of
                                    // /ad/1 becomes /ad/1?channel=app&msisdn= followed by the
                                    // encoded MSISDN preference. The title is passed as empty.
                                    intent.putExtra("slider_url_android", adv.getCallbackApi() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, EmbededVideoDetails.this));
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
    }

    /**
     * Creates a new Volley queue on each call and logs a Firebase event named "Premium_" plus the
     * video type, with the encoded MSISDN, before sending the request.
     */
    private void loadRelatedVideos()
    {
        relatedVideos = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        relatedVideosUrl=  ApiUrls.RELATED_VIDEOS_URL+getIntent().getStringExtra("video_type");
        Bundle bundle = new Bundle();
        bundle.putString("msisdn", AppUtils.getEncodedPref(AppUtils.MSISDN, this));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("Premium_"+getIntent().getStringExtra("video_type"), bundle);
        Log.e("Video related: ", relatedVideosUrl);
        JSONObject jsonBody = new JSONObject();
        try {
            // If building the body fails, the exception is only printed and the request is still
            // sent.
            jsonBody.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(
                Request.Method.POST,
                relatedVideosUrl,
                jsonBody,
                (JSONObject response) -> {
                    Log.e("getPremium" , response.toString());
                    try {
                        // Re-parsing the response from its string yields an equal copy of the same
                        // JSON.
                        JSONObject mainResponse = new JSONObject(String.valueOf(response));
                        // Process the JSON
                        if (!mainResponse.isNull("success"))
                        {
                            // When "success" is missing, a connectivity toast is shown even though
                            // the request itself succeeded.
                            JSONArray jsonArray = mainResponse.getJSONArray("video_data");

                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject trendingObject = jsonArray.getJSONObject(i);
                                // An entry whose title exactly matches the current video's title
                                // (case-sensitive) is skipped, so the video being watched is not
                                // listed as related to itself.
                                if(getIntent().getStringExtra("title").equals(trendingObject.getString("title")))
                                {

                                }
                                else
                                {
                                    // All nine fields must be strings that are present; a single
                                    // missing field throws out of the loop, the adapter is never
                                    // set, and the list stays empty.
                                    relatedVideos.add(new VideoItem(trendingObject.getString("video_id"),
                                            trendingObject.getString("title"),
                                            trendingObject.getString("poster"),
                                            trendingObject.getString("video_type"),
                                            trendingObject.getString("url"),
                                            trendingObject.getString("freezone"),
                                            trendingObject.getString("published_date"),
                                            trendingObject.getString("source_type"),
                                            trendingObject.getString("embed_code")));
                                }
                            }
                            // The adapter is set once, after the whole array has been processed.
                            relatedRecyclerView.setAdapter(new RelatedVideosAdapter(this, relatedVideos));
                        }
                        else
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Network failures are only logged; the list stays empty and the user sees no
                    // message.
                    VolleyLog.e("Error: ", error.getMessage());
                } );
        // Caching is turned off so each visit fetches a fresh list instead of reusing a stored
        // response.
        request.setShouldCache(false);
        queue.add(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VideoView", "onPause ");

        // Only a playing view has its position saved and is paused; a null or already paused view
        // leaves seekPosition as it was.
        if(videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("VideoView", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }
}
