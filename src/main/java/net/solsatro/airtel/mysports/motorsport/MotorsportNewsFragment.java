/*
 * Shows a motorsport news feed. onCreateView first renders any cached response from preferences,
 * then posts for a fresh first page, then loads an ad banner. In each response the first item
 * fills the headline and teaser image, and the rest become rows in the shared newsItems vector,
 * which later pages extend. nextPageUrl and lastScrollBottom are shared between the scroll
 * listener and the response handlers. A response sets the next URL, and scrolling to the bottom of
 * taller content fetches it. Taps on the teaser or a row open the details screen with that item's
 * fields.
 */
package net.solsatro.airtel.mysports.motorsport;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.news.NewsAdapter;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotorsportNewsFragment extends Fragment {
    private View rootView;
    private TextView headlineView;
    private ImageView teaserImage;
    private ImageView adImage;
    private ImageView loadMoreImage;
    private ExpandableHeightListView newsList;
    private ScrollView scrollView;
    /**
     * Holds the list rows, without the first item of the first page. fetchNews and loadCachedNews
     * replace it with a new vector, and loadNextNewsPage appends to whichever vector is current.
     */
    private Vector newsItems;
    /**
     * An empty string means there is no further page, and the scroll listener requests nothing
     * while it stays empty.
     */
    String nextPageUrl = "";
    /**
     * The content bottom recorded when the last page request started, or 0 after a failed request.
     * If bottom 2400 triggered a load, later scroll events at 2400 do nothing until new rows make
     * the content taller, for example 3600.
     */
    int lastScrollBottom = 0;

    @Override
    @TargetApi(23)
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the tennis news layout, so the view IDs below must exist in it.
        rootView = inflater.inflate(R.layout.fragment_tennis_news, container, false);
        headlineView = (TextView) this.rootView.findViewById(R.id.shortHeadline);
        teaserImage = (ImageView) rootView.findViewById(R.id.image_teaser);
        adImage = (ImageView) rootView.findViewById(R.id.newsAds);
        loadMoreImage = (ImageView) rootView.findViewById(R.id.more_loading_image);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // With focus turned off on all of these views, none can take focus and pull the scroll
        // position toward itself when content is filled in.
        headlineView.setFocusable(false);
        teaserImage.setFocusable(false);
        adImage.setFocusable(false);
        loadMoreImage.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);
        // An empty URL with a thumbnail makes the load-more indicator show the loading animation
        // until the request resolves.
        showLoadingImage("", loadMoreImage);


        // Load the next page once the user scrolls to the bottom of new content
        ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
            if (scrollView != null) {
                // True when the content's bottom edge is within the visible area. For example,
                // height 1000, scrollY 1400 and child bottom 2400 give 2400 <= 2400.
                if ((scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY()))) {
                    if (lastScrollBottom == 0 || lastScrollBottom < scrollView.getChildAt(0).getBottom()) {
                        if (!nextPageUrl.equals("")) {
                            // Recorded before the request starts, so repeated scroll events at the
                            // same bottom do not send duplicate page requests.
                            lastScrollBottom = scrollView.getChildAt(0).getBottom();
                            loadNextNewsPage();
                        }
                    }
                }
            }
        };
        // Registered on the window observer only while the scroll view is attached
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });

        // Cached news is drawn first so the screen is not empty. The network responses arrive
        // later and replace the header, vector and adapter.
        loadCachedNews();
        fetchNews();
        loadAdvert();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        AppUtils.logFirebaseEvent("Motorsport_News", getActivity());
        return rootView;
    }

    /**
     * Requests the first page of news with the stored access token, caches the raw response, sets
     * nextPageUrl and rebuilds the header and list from scratch.
     */
    private void fetchNews() {
        // Reset before the request is sent, so the response fills a fresh list rather than
        // extending rows from the cache.
        this.newsItems = new Vector();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject Rc = new JSONObject();
        try {
            // A failure to build the body is only printed, and the request is still sent.
            Rc.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("MotoSpot News API:", ApiUrls.MOTORSPORT_NEWS_URL);
        // Volley delivers this callback on the main thread, so the view updates inside it need no
        // extra posting.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, ApiUrls.MOTORSPORT_NEWS_URL, Rc, response -> {
            Log.e("GetMotoNews:", response.toString());
            JSONArray jsonArray;
            // Cache the raw response so it can be shown on the next launch
            AppUtils.savePrefSafely(AppUtils.MOTORSPORT_NEWS, response.toString(),getActivity());
            try {
                JSONObject itemObject = new JSONObject(String.valueOf(response));
                // org.json getString returns the text "null" for a JSON null, so both a JSON null
                // and the string "null" turn paging off. A missing key throws and skips the rest
                // of the parsing.
                if (itemObject.getString("nextPageUrl").equals("null")) {
                    nextPageUrl = "";
                    loadMoreImage.setVisibility(View.GONE);
                } else {
                    nextPageUrl = itemObject.getString("nextPageUrl");
                    loadMoreImage.setVisibility(View.VISIBLE);

                }
                // isNull is true for a missing key or a null value, so any non-null success value,
                // even false, counts as success.
                if (!itemObject.isNull("success")) {
                    jsonArray = itemObject.getJSONArray("news_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Ten items produce one header and nine rows.
                        if (i == 0) {
                            headlineView.setText(jsonObject.getString("headline"));
                            showImage(jsonObject.getString("image_teaser"), teaserImage);
                            // Each listener captures its own jsonObject, so the teaser opens the
                            // item it shows.
                            teaserImage.setOnClickListener(view -> {
                                try {
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", jsonObject.getString("headline"));
                                    intent.putExtra("news_type", jsonObject.getString("news_type"));
                                    intent.putExtra("image_teaser", jsonObject.getString("image_teaser"));
                                    intent.putExtra("body", jsonObject.getString("body"));
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(jsonObject.getString("headline"), jsonObject.getString("body"), jsonObject.getString("image_teaser"), jsonObject.getString("news_type"), jsonObject.getString("publishedTime"))
                            );
                        }
                    }
                    newsList.setExpanded(true);
                    // A new adapter is built over the whole vector on each response instead of
                    // notifying the old one.
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener((adapterView, view, pos, l) -> {
                        NewsItem item = (NewsItem) adapterView.getItemAtPosition(pos);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", item.getHeadline());
                        intent.putExtra("news_type", item.getNewsType());
                        intent.putExtra("image_teaser", item.getImageTeaser());
                        intent.putExtra("body", item.getBody());
                        startActivity(intent);
                    });
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }else{
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        // Turns off Volley's response cache so every call reaches the server.
        request.setShouldCache(false);
        // A new request queue is created on each call.
        queue.add(request);
    }



    // Shows a random banner from the news ad slot unless the user is subscribed
    private void loadAdvert() {
        Vector adImages = new Vector();
        // The ads JSON is read from preferences. When it is empty, nothing here runs and the
        // banner stays as the layout defines it.
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jsonObject.isNull("success")) {
                    jsonObject = (JSONObject) jsonObject.getJSONObject("all_adv_events");
                    // Subscribed users get no banner.
                    if (AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        adImage.setVisibility(View.GONE);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("news-list-slot-1");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ObjItems = jsonArray.getJSONObject(i);
                                StringTriple adItem = new StringTriple(ObjItems.getString("advertisement_title"), ObjItems.getString("advertisement_image"), ObjItems.getString("callbackAPI"));
                                adImages.add(adItem);
                            }
                            // Picks one ad at random. With three ads, nextInt(3) returns 0, 1 or
                            // 2. The length check above keeps the bound at 1 or more, which
                            // nextInt requires.
                            StringTriple item = (StringTriple) adImages.elementAt(new Random().nextInt(adImages.size()));
                            AppUtils.loadImage(item.getSecond(), adImage, getActivity());
                            adImage.setOnClickListener(view -> {
                                // An ad with an empty callback URL does nothing when tapped.
                                if (!item.getThird().isEmpty()) {
                                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                                    intent.putExtra("title", "");
                                    // Opens the callback URL with channel and encoded msisdn query
                                    // parameters appended.
                                    intent.putExtra("slider_url_android", item.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(intent);
                                }
                            });

                        } else {
                            adImage.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the cached response the same way fetchNews does but never sets nextPageUrl, so scroll
     * paging stays off until a live response arrives. A cached response without success still
     * shows the connection toast.
     */
    private void loadCachedNews() {
        JSONArray jsonArray;
        if (!AppUtils.getPref(AppUtils.MOTORSPORT_NEWS, getActivity()).isEmpty()) {
            this.newsItems = new Vector();
            try {
                JSONObject itemObject = new JSONObject(String.valueOf(String.valueOf(AppUtils.getPref(AppUtils.MOTORSPORT_NEWS, getActivity()))));
                if (!itemObject.isNull("success")) {
                    jsonArray = itemObject.getJSONArray("news_data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            headlineView.setText(jsonObject.getString("headline"));
                            showImage(jsonObject.getString("image_teaser"), teaserImage);
                            teaserImage.setOnClickListener(view -> {
                                try {
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", jsonObject.getString("headline"));
                                    intent.putExtra("news_type", jsonObject.getString("news_type"));
                                    intent.putExtra("image_teaser", jsonObject.getString("image_teaser"));
                                    intent.putExtra("body", jsonObject.getString("body"));
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(jsonObject.getString("headline"), jsonObject.getString("body"), jsonObject.getString("image_teaser"), jsonObject.getString("news_type"), jsonObject.getString("publishedTime"))
                            );
                        }
                    }
                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener((adapterView, view, pos, l) -> {
                        NewsItem item = (NewsItem) adapterView.getItemAtPosition(pos);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", item.getHeadline());
                        intent.putExtra("news_type", item.getNewsType());
                        intent.putExtra("image_teaser", item.getImageTeaser());
                        intent.putExtra("body", item.getBody());
                        startActivity(intent);
                    });
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }else{
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Skips the load when the fragment has no activity or the activity is finishing, since Glide
     * cannot start a load against a destroyed activity.
     */
    public void showLoadingImage(String url, ImageView iv) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(url).thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation)).into(iv);
        }
    }

    /**
     * Same guard as showLoadingImage, but the placeholder drawable is used as the thumbnail while
     * the real image loads.
     */
    public void showImage(String url, ImageView iv) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(url).thumbnail(Glide.with(getActivity()).load(R.drawable.image_holder)).into(iv);
        }
    }

    /**
     * Fetches the page at nextPageUrl, appends every item as a row (no header split on later
     * pages) and rebuilds the adapter over the full vector.
     */
    public void loadNextNewsPage() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject Rc = new JSONObject();
        try {
            Rc.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is read when the request is built, so the response handler can overwrite
        // nextPageUrl safely.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, nextPageUrl, Rc, response -> {
            Log.e("GetMotoNews: ", response.toString());
            try {
                JSONObject itemObject = new JSONObject(String.valueOf(response));
                if (!itemObject.isNull("success")) {
                    JSONArray jsonArray = itemObject.getJSONArray("news_data");
                    // Checked only after success. If success is missing, nextPageUrl keeps its old
                    // value, and no new request starts unless the content grows or a failed
                    // request resets lastScrollBottom.
                    if (itemObject.getString("nextPageUrl").equals("null")) {
                        nextPageUrl = "";
                        loadMoreImage.setVisibility(View.GONE);
                    } else {
                        nextPageUrl = itemObject.getString("nextPageUrl");
                        loadMoreImage.setVisibility(View.VISIBLE);
                    }
                    // Items are appended to the vector that the previous adapter also wraps. The
                    // adapter below is then rebuilt over it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        newsItems.add(new NewsItem(jsonObject.getString("headline"), jsonObject.getString("body"), jsonObject.getString("image_teaser"), jsonObject.getString("news_type"), jsonObject.getString("publishedTime"))
                        );
                    }
                    newsList.setExpanded(true);
                    // A new adapter replaces the old one.
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener((adapterView, view, pos, l) -> {
                        NewsItem item = (NewsItem) adapterView.getItemAtPosition(pos);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", item.getHeadline());
                        intent.putExtra("news_type", item.getNewsType());
                        intent.putExtra("image_teaser", item.getImageTeaser());
                        intent.putExtra("body", item.getBody());
                        startActivity(intent);
                    });
                }else{
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Allow the next scroll at the bottom to request this page again
            lastScrollBottom = 0;
            VolleyLog.e("Error: ", error.getMessage());
        });

        request.setShouldCache(false);
        queue.add(request);
    }
}
