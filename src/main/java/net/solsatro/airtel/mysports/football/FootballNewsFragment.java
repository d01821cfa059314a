/*
 * Shows a paged football news feed. The cached reply from preferences is drawn first, then the
 * first page is fetched again, and later pages are appended as the user scrolls. In each
 * first-page reply, the first item fills the headline and teaser image and the rest go into
 * newsItems, which backs the list; tapping either opens NewsDetailsActivity with that item's
 * fields. nextPageUrl and lastScrollBottom are shared between the scroll listener and the reply
 * handlers: a non-empty nextPageUrl allows the next load, and lastScrollBottom stops one bottom
 * edge from starting it twice. A banner ad is chosen at random from the stored ad config unless
 * the user is subscribed.
 */
package net.solsatro.airtel.mysports.football;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.news.NewsAdapter;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootballNewsFragment extends Fragment {

    private View rootView;
    private TextView headlineView;
    private ImageView teaserImage;
    private ImageView loadMoreImage;
    private ScrollView scrollView;
    private ImageView adsImage;
    private ExpandableHeightListView newsList;
    /**
     * Raw Vector of NewsItem. showCachedNews and loadNews replace it, loadMoreNews appends to it,
     * and each render wraps the whole vector in a new NewsAdapter.
     */
    private Vector newsItems = new Vector();
    /**
     * An empty value means there is no further page. Each reply sets it from "nextPageUrl", and
     * the string "null" maps to empty.
     */
    String nextPageUrl = "";
    /**
     * Bottom of the scroll content when the last page was requested. A new load starts only once
     * the content has grown past it: for example, a bottom of 2400 triggers one request, and
     * nothing more fires until new rows push the bottom above 2400.
     */
    int lastScrollBottom=0;


    /**
     * Reads the ad config JSON stored under ADS_KEY and returns quietly if that pref is empty or
     * its "success" is null. A non-subscriber gets one random entry of "news-list-slot-1"; a
     * subscriber, or an empty slot, gets the banner hidden. A JSONException is only printed, and
     * the banner stays as inflated.
     */
    private void loadAd() {
        Vector<StringTriple> images = new Vector<StringTriple>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject advdata = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (advdata.isNull("success")) {
                    return;
                }
                JSONObject allads = advdata.getJSONObject("all_adv_events");

                if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                    JSONArray links = allads.getJSONArray("news-list-slot-1");
                    if (links.length() == 0) {
                        adsImage.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < links.length(); i++) {
                            JSONObject obj = links.getJSONObject(i);
                            images.add(new StringTriple(obj.getString("advertisement_title"), obj.getString("advertisement_image"), obj.getString("callbackAPI")));
                        }

                        // Show one randomly chosen ad
                        Random rand = new Random();
                        // The else branch guarantees at least one ad, so nextInt(size) picks an
                        // index from 0 to size-1; with 3 ads that is 0, 1 or 2.
                        final StringTriple m = images.elementAt(rand.nextInt(images.size()));

                        AppUtils.loadImage(m.getImage(), adsImage,getActivity());

                        adsImage.setOnClickListener((v) -> {
                            // With an empty callback the banner still takes taps but opens
                            // nothing.
                            if (!m.getCallbackApi().isEmpty()) {
                                Intent intent = new Intent(getActivity(), TicketActivity.class);
                                intent.putExtra("title", "");
                                // TicketActivity receives the callback URL with channel=app and
                                // the encoded MSISDN pref added after "?".
                                intent.putExtra("slider_url_android", m.getCallbackApi() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    adsImage.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Both image helpers do nothing while getActivity() is null or finishing. A reply that arrives
     * after the screen closes therefore starts no image load.
     */
    public void loadImageWithAnimation(String URL, final ImageView yourImageView) {
        // The raw loading_animation resource plays as the thumbnail until the URL's image replaces
        // it.
        if (getActivity()!=null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(URL)
                    .thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation))
                    .into(yourImageView);
        }
    }
    public void loadImageWithPlaceholder(String URL, final ImageView yourImageView) {
        if (getActivity()!=null && !getActivity().isFinishing()) {
            // The image_holder drawable stands in as the thumbnail while the teaser downloads.
            Glide.with(getActivity()).load(URL)
                    .thumbnail(Glide.with(getActivity()).load(R.drawable.image_holder))
                    .into(yourImageView);
        }
    }


    /**
     * All views are bound before the cache, network and ad calls, because all of those write to
     * them. The cached feed is drawn before loadNews so content appears at once; the network reply
     * later redraws over it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_football_news, container, false);
        headlineView = (TextView) rootView.findViewById(R.id.shortHeadline);
        teaserImage = (ImageView) rootView.findViewById(R.id.image_teaser);
        adsImage = (ImageView) rootView.findViewById(R.id.footballNewsAds);
        loadMoreImage = (ImageView) rootView.findViewById(R.id.more_loading_image);
        // An empty URL leaves only the animated thumbnail, so this view works as a spinning
        // "loading more" marker.
        loadImageWithAnimation( "", loadMoreImage);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        headlineView.setFocusable(false);
        teaserImage.setFocusable(false);
        adsImage.setFocusable(false);
        loadMoreImage.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);
        // Load the next page once the bottom of the content is reached
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                // Fires when the bottom edge of the scroll view's only child is inside the visible
                // window. Example: child bottom 2400, view height 800, scrollY 1600 gives 2400 <=
                // 2400.
                if (scrollView != null && scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())){
                    if(lastScrollBottom==0 || (lastScrollBottom < scrollView.getChildAt(0).getBottom()))
                    {
                        if(!nextPageUrl.equals("")) {

                            // The bottom is stored before the request is sent. Further scroll
                            // events at the same bottom then fail the check above while that page
                            // is still loading.
                            lastScrollBottom = scrollView.getChildAt(0).getBottom();

                            loadMoreNews();
                        }
                    }
                }
        });
        // The cache is drawn first and sets no nextPageUrl, so paging only becomes possible after
        // loadNews replies.
        showCachedNews();

        loadNews();

        loadAd();

        // Scrolls back to the top, so a restored or cached layout does not open part-way down the
        // feed.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        AppUtils.logFirebaseEvent("Football_News", getActivity());
        return rootView;
    }

    /**
     * Fetches the first page. newsItems is replaced only when a reply with a non-null "success"
     * arrives.
     */
    public void loadNews() {
        // A new Volley queue is created on each call, and the access token pref is sent as the
        // JSON POST body.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Football News API: ",ApiUrls.FOOTBALL_NEWS_URL);

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.FOOTBALL_NEWS_URL, obj,
                response -> {
                    Log.e("getNewsLIst", response.toString());
                    // The whole reply is stored as the cache that showCachedNews parses next time,
                    // even when its "success" is null.
                    AppUtils.savePrefSafely(AppUtils.FOOTBALL_NEWS, response.toString(), getActivity());
                    // Once detached, the reply is cached but never drawn.
                    if (getActivity() == null) {
                        return;
                    }
                    try {

                        JSONObject obj1 = new JSONObject(String.valueOf(response));

                        // org.json's getString turns a JSON null into the string "null", which
                        // this comparison catches. A missing key throws instead, which skips all
                        // drawing below.
                        if(obj1.getString("nextPageUrl").equals("null"))
                        {
                            nextPageUrl="";
                            loadMoreImage.setVisibility(View.GONE);
                        }
                        else {
                            nextPageUrl=obj1.getString("nextPageUrl");
                            loadMoreImage.setVisibility(View.VISIBLE);
                        }
                        if (!obj1.isNull("success")) {
                            // A fresh vector drops the cached items and any earlier pages; later
                            // loadMoreNews calls append to this one.
                            newsItems = new Vector();
                            JSONArray news_data = obj1.getJSONArray("news_data");
                            for (int i = 0; i < news_data.length(); i++) {
                                JSONObject news = news_data.getJSONObject(i);

                                // The first item is shown as the headline, the rest go to the list
                                if(i == 0) {
                                    headlineView.setText(news.getString("headline"));
                                    loadImageWithPlaceholder(news.getString("image_teaser"), teaserImage);
                                    // The listener captures this item's JSONObject, so a tap reads
                                    // its fields at click time.
                                    teaserImage.setOnClickListener((v) -> {
                                        try{
                                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                            intent.putExtra("headline", news.getString("headline"));
                                            intent.putExtra("news_type", news.getString("news_type"));
                                            intent.putExtra("image_teaser", news.getString("image_teaser"));
                                            intent.putExtra("body", news.getString("body"));
                                            startActivity(intent);
                                        }catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    });
                                } else {
                                    // Any missing key throws and ends the loop. The adapter is set
                                    // only after the loop, so a partly parsed page is not shown.
                                    newsItems.add(new NewsItem(news.getString("headline"), news.getString("body"),
                                            news.getString("image_teaser"), news.getString("news_type"), news.getString("publishedTime")));
                                }
                            }
                            newsList.setExpanded(true);
                            // A new adapter is built over newsItems each time instead of updating
                            // the old one.
                            newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                            newsList.deferNotifyDataSetChanged();
                            newsList.setOnItemClickListener((adapter, view, position, arg3) -> {
                                NewsItem news = (NewsItem) adapter.getItemAtPosition(position);
                                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                intent.putExtra("headline", news.getHeadline());
                                intent.putExtra("news_type", news.getNewsType());
                                intent.putExtra("image_teaser", news.getImageTeaser());
                                intent.putExtra("body", news.getBody());
                                startActivity(intent);
                            });

                            // Returns to the top so the fresh headline is in view.
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Turns off Volley's response cache, so each call reaches the server; the app keeps its
        // own copy in preferences.
        jsonObjReq.setShouldCache(false);

        mRequestQueue.add(jsonObjReq);
    }
    /**
     * Parses the stored loadNews reply with the same rules as a live reply, using no network. A
     * stored reply whose "success" is null still shows the connection toast.
     */
    public void showCachedNews(){
        if(!AppUtils.getPref(AppUtils.FOOTBALL_NEWS, getActivity()).isEmpty())
        {
            // newsItems is emptied before parsing, so if parsing fails the list has nothing to add
            // to.
            newsItems = new Vector();

            try {
                JSONObject obj = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.FOOTBALL_NEWS, getActivity())));
                if (!obj.isNull("success")) {
                    JSONArray news_data = obj.getJSONArray("news_data");
                    for(int i = 0; i < news_data.length(); i++) {
                        JSONObject news = news_data.getJSONObject(i);

                        if(i == 0) {
                            headlineView.setText(news.getString("headline"));
                            loadImageWithPlaceholder(news.getString("image_teaser"), teaserImage);
                            teaserImage.setOnClickListener((v) -> {
                                try{
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", news.getString("headline"));
                                    intent.putExtra("news_type", news.getString("news_type"));
                                    intent.putExtra("image_teaser", news.getString("image_teaser"));
                                    intent.putExtra("body", news.getString("body"));
                                    startActivity(intent);
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(news.getString("headline"), news.getString("body"),
                                    news.getString("image_teaser"), news.getString("news_type"), news.getString("publishedTime")));
                        }
                    }
                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener((adapter, view, position, arg3) -> {
                        NewsItem news = (NewsItem) adapter.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", news.getHeadline());
                        intent.putExtra("news_type", news.getNewsType());
                        intent.putExtra("image_teaser", news.getImageTeaser());
                        intent.putExtra("body", news.getBody());
                        startActivity(intent);
                    });
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * POSTs the access token to nextPageUrl and appends every item of the reply to newsItems,
     * including index 0, because only the first page feeds the headline. This reply is not cached.
     */
    public void loadMoreNews() {
        RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                nextPageUrl, obj,
                response -> {
                    Log.e("GetLoadMoreNewsLIst", response.toString());
                    try {
                        JSONObject obj1 = new JSONObject(String.valueOf(response));
                        if (!obj1.isNull("success")) {
                            JSONArray news_data = obj1.getJSONArray("news_data");

                            // Here paging state changes only when "success" is non-null, so a
                            // failed page leaves the old nextPageUrl in place.
                            if(obj1.getString("nextPageUrl").equals("null"))
                            {
                                nextPageUrl="";
                                loadMoreImage.setVisibility(View.GONE);
                            }
                            else {
                                nextPageUrl=obj1.getString("nextPageUrl");
                                loadMoreImage.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < news_data.length(); i++) {
                                JSONObject news = news_data.getJSONObject(i);

                                    newsItems.add(new NewsItem(news.getString("headline"), news.getString("body"),
                                            news.getString("image_teaser"), news.getString("news_type"), news.getString("publishedTime")));

                            }
                            newsList.setExpanded(true);
                            // The new adapter covers the whole vector, so the list shows all pages
                            // loaded so far.
                            newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                            newsList.deferNotifyDataSetChanged();
                            newsList.setOnItemClickListener((adapter, view, position, arg3) -> {
                                NewsItem news = (NewsItem) adapter.getItemAtPosition(position);
                                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                intent.putExtra("headline", news.getHeadline());
                                intent.putExtra("news_type", news.getNewsType());
                                intent.putExtra("image_teaser", news.getImageTeaser());
                                intent.putExtra("body", news.getBody());
                                startActivity(intent);
                            });
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        jsonObjReq.setShouldCache(false);

        mRequestQueue.add(jsonObjReq);
    }

}
