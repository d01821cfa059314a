/*
 * Shows a paged list of news articles with ad rows mixed in. onCreate reads stored ad slots
 * through loadAds, draws the last saved news reply with loadCachedNews, then fetchNews posts the
 * access token to the news endpoint, saves the reply and swaps in a fresh list. Later pages come
 * from loadMoreNews, started by the scroll listener when the scroll view reaches its bottom while
 * nextPageUrl is non-empty and isLoading is false. Both network loaders share ads, adPosition and
 * itemCounter to place an ad row before every second article while unused ads remain; the cached
 * path adds no ads.
 */
package net.solsatro.airtel.mysports.bangla_news;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.MatchData;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanglaNewsActivity extends BaseNavigationActivity {

    /**
     * Package-private so AdapterSetter can set its adapter after loadMoreNews posts it.
     */
    RecyclerView newsRecyclerView;
    /**
     * Raw Vector of NewsItem rows. fetchNews and loadCachedNews each replace it with a new Vector,
     * and loadMoreNews appends to whichever one is current; each NewsAdapter keeps the Vector it
     * was built with, so the list on screen changes only when a new adapter is set.
     */
    private Vector newsItems;
    private NestedScrollView scrollView;
    private GifImageView progressView;
    /**
     * URL of the next page from the last parsed reply; empty means there is no page to request,
     * which blocks the scroll listener.
     */
    private String nextPageUrl = "";
    /**
     * Set by the scroll listener before a page request, and by fetchNews for the first load, and
     * cleared when that request finishes, so only one request runs at a time.
     */
    private boolean isLoading;
    /**
     * Articles seen since the last ad slot, 0 or 1 between items. It is not reset between pages,
     * so an odd page length carries over: a 3-item page leaves 1, and the first item of the next
     * page takes an ad slot.
     */
    private int itemCounter;
    /**
     * Ad entries as (title, image URL, callback URL), filled once by loadAds before any request
     * and used in order.
     */
    private Vector<StringTriple> ads = new Vector<>();
    /**
     * Index of the next unused ad; it only increases, so each entry in ads is placed once and
     * slots after the last ad get no ad.
     */
    private int adPosition;

    /**
     * Reads the ad JSON saved in preferences and, when it has a non-null success field and the
     * subscription status is not "subscribed", adds each entry of the news-list-slot-1 array to
     * ads. Subscribers and an empty stored string leave ads empty, so the loaders then never
     * insert an ad row. A missing key throws JSONException, which is printed and stops parsing
     * with the entries added so far kept.
     */
    private void loadAds() {
        try {
            if (!AppUtils.getPref(AppUtils.ADS_KEY, this).isEmpty()) {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, this));

                // isNull is true both when success is absent and when it is JSON null, so either
                // case skips the ads.
                if (!jsonObject.isNull("success")) {
                    JSONObject slotObject = jsonObject.getJSONObject("all_adv_events");

                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getApplicationContext()).equals("subscribed")) {
                        JSONArray slotArray = slotObject.getJSONArray("news-list-slot-1");

                        for (int i = 0; i < slotArray.length(); i++) {
                            JSONObject slotJSON = slotArray.getJSONObject(i);

                            String title = slotJSON.getString("advertisement_title");
                            String imgUrl = slotJSON.getString("advertisement_image");
                            String callBack = slotJSON.getString("callbackAPI");

                            ads.add(new StringTriple(title, imgUrl, callBack));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first page from the network: shows the progress view, starts a fresh newsItems,
     * marks isLoading, then posts the access token as JSON to ApiUrls.BANGLA_NEWS_URL. The cached
     * adapter keeps its own Vector, so the cached list stays visible until the reply sets a new
     * adapter.
     */
    private void fetchNews() {
        progressView.setVisibility(View.VISIBLE);
        newsItems = new Vector();
        isLoading = true;
        final MatchData matchData = new MatchData();

        // A new Volley queue is built for each call; Volley delivers the listeners on the main
        // thread, which is why they touch views directly.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Bangla News API:", ApiUrls.BANGLA_NEWS_URL);

        Request<JSONObject> stringRequest;

        stringRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.BANGLA_NEWS_URL, jsonBody,
            response -> {
                // The whole reply is saved before success is checked, so whatever came back
                // becomes the input for loadCachedNews on the next launch.
                AppUtils.savePrefSafely(AppUtils.BANGLA_NEWS_KEY, response.toString(), this);
                // Cleared before parsing, so a JSONException below still leaves paging unblocked.
                isLoading = false;
                Log.e("Bangla News:", response.toString());

                try {
                    progressView.setVisibility(View.GONE);

                    JSONObject jsonData = new JSONObject(String.valueOf(response));

                    // A reply without a non-null success field shows the connection toast and
                    // leaves the list and nextPageUrl unchanged.
                    if (!jsonData.isNull("success")) {
                        JSONArray jsonArray = jsonData.getJSONArray("news_data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject postJsonObject = jsonArray.getJSONObject(i);

                            if (i == 0) {
                                matchData.setArticleId(postJsonObject.getString("article_id"));
                                matchData.setPublishedTime(postJsonObject.getString("publishedTime"));
                                matchData.setShortHeadline(postJsonObject.getString("shortHeadline"));
                                matchData.setBody(postJsonObject.getString("body"));
                                matchData.setNewsType(postJsonObject.getString("news_type"));
                                matchData.setImage(postJsonObject.getString("image_mobile"));
                            }

                            // Every second article takes an ad slot; if ads still holds an unused
                            // entry, an ad row goes in before that article. Example with 5
                            // articles and 1 ad, starting at itemCounter 0: article 2 gets the ad,
                            // article 4 finds adPosition 1 equal to ads.size() and is added plain,
                            // giving a1, ad, a2, a3, a4, a5.
                            itemCounter++;

                            if (itemCounter == 2) {

                                itemCounter = 0;
                                Log.e("live ad in", String.valueOf(itemCounter));

                                if (ads.size() > adPosition) {
                                    Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                    Log.e("adPosition", String.valueOf(adPosition));

                                    StringTriple stringTriple = ads.elementAt(adPosition);
                                    adPosition++;

                                    // The ad row carries the article's fields plus the ad's title,
                                    // image and callback, and ends with the same type string
                                    // NewsAdapter tests to draw an ad.
                                    newsItems.add(new NewsItem(
                                            postJsonObject.getString("article_id"),
                                            postJsonObject.getString("publishedTime"),
                                            postJsonObject.getString("shortHeadline"),
                                            postJsonObject.getString("teaser"),
                                            postJsonObject.getString("body"),
                                            postJsonObject.getString("news_type"),
                                            postJsonObject.getString("image_mobile"),
                                            postJsonObject.getString("poster_image"),
                                            stringTriple.getFirst(),
                                            stringTriple.getSecond(),
                                            stringTriple.getThird(),
                                            "bangla_news_ad")
                                    );

                                    // The article itself follows the ad, so no article is dropped
                                    // when an ad is placed.
                                    newsItems.add(new NewsItem(
                                            postJsonObject.getString("article_id"),
                                            postJsonObject.getString("publishedTime"),
                                            postJsonObject.getString("shortHeadline"),
                                            postJsonObject.getString("teaser"),
                                            postJsonObject.getString("body"),
                                            postJsonObject.getString("news_type"),
                                            postJsonObject.getString("image_mobile"),
                                            postJsonObject.getString("poster_image"),
                                            postJsonObject.getString("video_url"),
                                            postJsonObject.getString("authors_name"),
                                            postJsonObject.getString("language"),
                                            postJsonObject.getString("free_zone"))
                                    );

                                } else {
                                    newsItems.add(new NewsItem(
                                            postJsonObject.getString("article_id"),
                                            postJsonObject.getString("publishedTime"),
                                            postJsonObject.getString("shortHeadline"),
                                            postJsonObject.getString("teaser"),
                                            postJsonObject.getString("body"),
                                            postJsonObject.getString("news_type"),
                                            postJsonObject.getString("image_mobile"),
                                            postJsonObject.getString("poster_image"),
                                            postJsonObject.getString("video_url"),
                                            postJsonObject.getString("authors_name"),
                                            postJsonObject.getString("language"),
                                            postJsonObject.getString("free_zone"))
                                    );
                                }


                            } else {

                                newsItems.add(new NewsItem(
                                        postJsonObject.getString("article_id"),
                                        postJsonObject.getString("publishedTime"),
                                        postJsonObject.getString("shortHeadline"),
                                        postJsonObject.getString("teaser"),
                                        postJsonObject.getString("body"),
                                        postJsonObject.getString("news_type"),
                                        postJsonObject.getString("image_mobile"),
                                        postJsonObject.getString("poster_image"),
                                        postJsonObject.getString("video_url"),
                                        postJsonObject.getString("authors_name"),
                                        postJsonObject.getString("language"),
                                        postJsonObject.getString("free_zone"))
                                );
                            }
                        }

                        // A new adapter over the freshly filled Vector replaces the cached one.
                        NewsAdapter adapter = new NewsAdapter(this, newsItems);
                        newsRecyclerView.setAdapter(adapter);

                        // Read only after every article parsed; a JSONException in the loop skips
                        // both this and the adapter swap, leaving nextPageUrl as loadCachedNews
                        // set it.
                        nextPageUrl = jsonData.getString("nextPageUrl");

                    } else {
                        Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },
            error -> {
                // On a network error only the progress indicator is hidden, so the cached list, if
                // any, stays.
                VolleyLog.e("Error: ", error.getMessage());
                progressView.setVisibility(View.GONE);
                isLoading = false;
            }
        );

        // Volley's response cache is off, so each call reaches the server; the saved preference
        // serves as the app's own cache.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Draws the last reply saved by fetchNews without touching the network: hides the progress
     * view, parses news_data into a new Vector and sets an adapter. No ad rows are added and
     * itemCounter and adPosition are left untouched for fetchNews. An empty stored string does
     * nothing; a reply without success shows the connection toast.
     */
    private void loadCachedNews() {
        newsItems = new Vector();
        final MatchData matchData = new MatchData();

        progressView.setVisibility(View.GONE);

        try {
            if (!AppUtils.getPref(AppUtils.BANGLA_NEWS_KEY, this).isEmpty()) {
                JSONObject jsonData = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.BANGLA_NEWS_KEY, this)));

                if (!jsonData.isNull("success")) {
                    JSONArray jsonArray = jsonData.getJSONArray("news_data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject postJsonObject = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            matchData.setArticleId(postJsonObject.getString("article_id"));
                            matchData.setPublishedTime(postJsonObject.getString("publishedTime"));
                            matchData.setShortHeadline(postJsonObject.getString("shortHeadline"));
                            matchData.setBody(postJsonObject.getString("body"));
                            matchData.setNewsType(postJsonObject.getString("news_type"));
                            matchData.setImage(postJsonObject.getString("image_mobile"));
                        }
                        newsItems.add(new NewsItem(
                                        postJsonObject.getString("article_id"),
                                        postJsonObject.getString("publishedTime"),
                                        postJsonObject.getString("shortHeadline"),
                                        postJsonObject.getString("teaser"),
                                        postJsonObject.getString("body"),
                                        postJsonObject.getString("news_type"),
                                        postJsonObject.getString("image_mobile"),
                                        postJsonObject.getString("poster_image"),
                                        postJsonObject.getString("video_url"),
                                        postJsonObject.getString("authors_name"),
                                        postJsonObject.getString("language"),
                                        postJsonObject.getString("free_zone"))
                        );
                    }

                    NewsAdapter adapter = new NewsAdapter(this, newsItems);
                    newsRecyclerView.setAdapter(adapter);

                    // Lets paging work from the cached reply once fetchNews has finished, even if it
                    // failed.
                    nextPageUrl = jsonData.getString("nextPageUrl");
                } else {
                    Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the page at nextPageUrl with the same access-token body and appends its articles,
     * with the same every-second-article ad placement, to the current newsItems. isLoading must
     * already be true; the scroll listener sets it, and each listener path below clears it.
     */
    private void loadMoreNews() {
        progressView.setVisibility(View.VISIBLE);
        final MatchData matchData = new MatchData();

        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> stringRequest;

        stringRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jsonBody,
                response -> {
                    Log.e("Home bangla news :", response.toString());
                    try {
                        progressView.setVisibility(View.GONE);

                        JSONObject jsonData = new JSONObject(String.valueOf(response));

                        if (!jsonData.isNull("success")) {
                            JSONArray jsonArray = jsonData.getJSONArray("news_data");
                            // Advanced before the items are parsed, so after a JSONException in
                            // the loop the next scroll asks for the following page, while the
                            // items parsed so far stay in newsItems.
                            nextPageUrl = jsonData.getString("nextPageUrl");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject postJsonObject = jsonArray.getJSONObject(i);
                                if (i == 0) {
                                    matchData.setArticleId(postJsonObject.getString("article_id"));
                                    matchData.setPublishedTime(postJsonObject.getString("publishedTime"));
                                    matchData.setShortHeadline(postJsonObject.getString("shortHeadline"));
                                    matchData.setBody(postJsonObject.getString("body"));
                                    matchData.setNewsType(postJsonObject.getString("news_type"));
                                    matchData.setImage(postJsonObject.getString("image_teaser"));
                                }

                                itemCounter++;

                                if (itemCounter == 2) {

                                    itemCounter = 0;
                                    Log.e("live ad in", String.valueOf(itemCounter));

                                    if (ads.size() > adPosition) {
                                        Log.e("vectorHomeSlot4", String.valueOf(ads.size()));
                                        Log.e("adPosition", String.valueOf(adPosition));

                                        StringTriple stringTriple = ads.elementAt(adPosition);
                                        adPosition++;

                                        newsItems.add(new NewsItem(
                                                postJsonObject.getString("article_id"),
                                                postJsonObject.getString("publishedTime"),
                                                postJsonObject.getString("shortHeadline"),
                                                postJsonObject.getString("teaser"),
                                                postJsonObject.getString("body"),
                                                postJsonObject.getString("news_type"),
                                                postJsonObject.getString("image_mobile"),
                                                postJsonObject.getString("poster_image"),
                                                stringTriple.getFirst(),
                                                stringTriple.getSecond(),
                                                stringTriple.getThird(),
                                                "bangla_news_ad")
                                        );

                                        newsItems.add(new NewsItem(
                                                postJsonObject.getString("article_id"),
                                                postJsonObject.getString("publishedTime"),
                                                postJsonObject.getString("shortHeadline"),
                                                postJsonObject.getString("teaser"),
                                                postJsonObject.getString("body"),
                                                postJsonObject.getString("news_type"),
                                                postJsonObject.getString("image_mobile"),
                                                postJsonObject.getString("poster_image"),
                                                postJsonObject.getString("video_url"),
                                                postJsonObject.getString("authors_name"),
                                                postJsonObject.getString("language"),
                                                postJsonObject.getString("free_zone"))
                                        );

                                    } else {
                                        newsItems.add(new NewsItem(
                                                postJsonObject.getString("article_id"),
                                                postJsonObject.getString("publishedTime"),
                                                postJsonObject.getString("shortHeadline"),
                                                postJsonObject.getString("teaser"),
                                                postJsonObject.getString("body"),
                                                postJsonObject.getString("news_type"),
                                                postJsonObject.getString("image_mobile"),
                                                postJsonObject.getString("poster_image"),
                                                postJsonObject.getString("video_url"),
                                                postJsonObject.getString("authors_name"),
                                                postJsonObject.getString("language"),
                                                postJsonObject.getString("free_zone"))
                                        );
                                    }


                                } else {

                                    newsItems.add(new NewsItem(
                                            postJsonObject.getString("article_id"),
                                            postJsonObject.getString("publishedTime"),
                                            postJsonObject.getString("shortHeadline"),
                                            postJsonObject.getString("teaser"),
                                            postJsonObject.getString("body"),
                                            postJsonObject.getString("news_type"),
                                            postJsonObject.getString("image_mobile"),
                                            postJsonObject.getString("poster_image"),
                                            postJsonObject.getString("video_url"),
                                            postJsonObject.getString("authors_name"),
                                            postJsonObject.getString("language"),
                                            postJsonObject.getString("free_zone"))
                                    );
                                }
                            }
                            // A new adapter is built over the same, now longer, Vector and
                            // installed by AdapterSetter 100 ms later on the main thread through
                            // postDelayed; setting the new adapter rebinds the whole list.
                            NewsAdapter adapter = new NewsAdapter(this, newsItems);
                            adapter.notifyDataSetChanged();
                            // Cleared before the adapter swap runs, so a scroll to the bottom
                            // within that 100 ms can already start the next page.
                            isLoading = false;
                            newsRecyclerView.postDelayed(new net.solsatro.airtel.mysports.bangla_news.AdapterSetter(this, adapter), 100);

                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();

                            isLoading = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isLoading = false;
                    }
                },
                error -> {
                    VolleyLog.e("Error: ", error.getMessage());
                    isLoading = false;
                }
        );

        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Besides returning the base layout, sets the screen title each time it is called.
     */
    @Override
    public int getLayoutResId() {
        setTitle("বাংলা সংবাদ");
        return R.layout.activity_base;
    }

    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    /**
     * Inflates the news layout into the base content frame and sets up the list, then loads in a
     * fixed order: ads first so both loaders can place them, the progress view before
     * loadCachedNews and fetchNews because both call setVisibility on it, and the cached list
     * before the network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout baseLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_bangla_news, baseLayout);
        newsRecyclerView = findViewById(R.id.banglaNewsRecyclerView);
        newsRecyclerView.setFocusable(false);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which is why
        // the paging check watches the scroll view rather than the list.
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsRecyclerView.setItemViewCacheSize(20);
        newsRecyclerView.setDrawingCacheEnabled(true);
        AppUtils.logFirebaseEvent(AppUtils.FB_NEWS_LIST_VIEW_EVENT, this);

        loadAds();
        progressView = findViewById(R.id.progress_football);
        AppUtils.loadGifFromAssets(progressView, getApplicationContext());
        NetworkUtils.showOfflineDialog(this);
        loadCachedNews();
        fetchNews();

        scrollView = findViewById(R.id.nestedScrollNews);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the exact bottom: the largest scrollY is the child's measured
                // height minus the view's own height. Example: a 3000 px child in an 1800 px view
                // triggers at scrollY 1200, and only with a next page known and no request
                // running.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && (!nextPageUrl.equals("") && !isLoading)) {
                    // Set here, before the request, so further scroll events at the bottom do not
                    // start a second page.
                    isLoading = true;
                    loadMoreNews();
                }
            }
        });
        AppUtils.logFirebaseEvent("Bangla_News", getApplicationContext());
        AppUtils.logFirebaseEvent(AppUtils.APP_NEWS_PAGE_IMPRESSION, this);
    }
}
