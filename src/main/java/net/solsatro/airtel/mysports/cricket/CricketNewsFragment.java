/*
 * Shows a cricket news feed in which the first article fills a headline and teaser image and the
 * rest fill a list, with more pages fetched when the user scrolls to the bottom. On view creation
 * it first renders the news response saved in preferences, then requests a fresh one from the news
 * API, then shows a randomly chosen advertisement from stored ad data. The article vector, the
 * next-page URL and the last loaded content height are shared by the fetch, load-more and scroll
 * code. A fresh fetch or a cached render replaces the vector, and each further page is appended to
 * it. Taps on the teaser, list rows or ad open a details or ticket screen.
 */
package net.solsatro.airtel.mysports.cricket;

import android.annotation.TargetApi;
import android.content.Intent;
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

public class CricketNewsFragment extends Fragment {
    private ImageView adImage;
    private ExpandableHeightListView newsList;
    private TextView headlineView;
    private ImageView teaserImage;
    /**
     * Articles shown in the list, excluding the first one, which goes to the headline slot. It is
     * replaced by fetchNews and showCachedNews and appended to by loadMoreNews.
     */
    private Vector newsItems;
    private ScrollView scrollView;
    private View rootView;
    private ImageView loadingImage;
    /**
     * URL of the next page to load. Empty means no further page is known, and the scroll listener
     * then does nothing.
     */
    private String nextPageUrl = "";
    /**
     * Content height at which the last load-more was started. It is zero until the first
     * load-more.
     */
    private int lastLoadedBottom = 0;

    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_news, container, false);
        headlineView = (TextView) rootView.findViewById(R.id.shortHeadline);
        teaserImage = (ImageView) rootView.findViewById(R.id.image_teaser);
        adImage = (ImageView) rootView.findViewById(R.id.cricketNewsAds);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        loadingImage = (ImageView) rootView.findViewById(R.id.more_loading_image);

        //set focus to false for all views(textview, images etc.)
        headlineView.setFocusable(false);
        teaserImage.setFocusable(false);
        adImage.setFocusable(false);
        loadingImage.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);

        //show loader to load more news
        loadImageWithLoader("", loadingImage);

        //calculate when scrollview is scrolled to bottom, for loading more news
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(scrollView!=null) {
                // Bottom is reached when the content's bottom edge fits in the visible window. For
                // example, with content bottom 2000, view height 800 and scrollY 1200, 2000 <=
                // 2000 and loading may start.
                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    // Scroll events keep firing at the bottom, so a load is skipped while the
                    // content has not grown past the height of the last load. With
                    // lastLoadedBottom 2000, nothing happens until appended rows push the bottom
                    // above 2000.
                    if(lastLoadedBottom!=0 && lastLoadedBottom >= scrollView.getChildAt(0).getBottom()) {
                        return;
                    }

                    if(!nextPageUrl.equals("")) {
                        // The height is recorded before the request, so repeated scroll events
                        // during the request are ignored.
                        lastLoadedBottom = scrollView.getChildAt(0).getBottom();

                        //it will load more cricket news
                        loadMoreNews();
                    }
                }
            }
        });

        // The cached response is shown first so the screen has content at once, and fetchNews then
        // replaces it when the network answer arrives.
        showCachedNews();
        fetchNews();
        loadAdvertisement();
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        AppUtils.logFirebaseEvent("Cricket_News", getActivity());

        return rootView;
    }

    public void fetchNews() {
        // The vector is replaced rather than cleared, so a fresh fetch discards any cached or
        // previously appended articles.
        newsItems = new Vector<>();

        // A new Volley queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("CricketNews API:", ApiUrls.CRICKET_NEWS_URL);

        // POST with the access token in the JSON body. Volley delivers the success and error
        // callbacks on the main thread, so the views can be updated directly.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_NEWS_URL, jsonObject, response -> {
                Log.e("CricketNewsList", response.toString());
                // The raw response is saved before parsing when it carries "success".
                // showCachedNews reads it back on the next open.
                if (!response.isNull("success")) {
                    AppUtils.savePrefSafely(AppUtils.CRICKET_NEWS, response.toString(), getActivity());
                }

                try {
                    final JSONObject newsResponse = new JSONObject(String.valueOf(response));

                    // This is read before the success check. A JSON null read with getString comes
                    // back as the text "null", which means there is no further page and hides the
                    // loading image. If the key is missing, getString throws and the catch skips
                    // all further parsing of this response.
                    if (newsResponse.getString("nextPageUrl").equals("null")) {
                        nextPageUrl = "";
                        loadingImage.setVisibility(View.GONE);
                    } else {
                        nextPageUrl = newsResponse.getString("nextPageUrl");
                        loadingImage.setVisibility(View.VISIBLE);
                    }

                    if (newsResponse.isNull("success")) {
                        Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = newsResponse.getJSONArray("news_data");

                        for (int i = 0 ; i < jsonArray.length() ; i++) {
                            final JSONObject responseObject = jsonArray.getJSONObject(i);

                            // The first article fills the headline and teaser, so a page of 10
                            // articles gives one headline plus 9 list rows.
                            if (i == 0) {
                                headlineView.setText(responseObject.getString("headline"));
                                loadImage(responseObject.getString("image_teaser"), teaserImage);

                                // The listener captures this article's JSON object and reads its
                                // fields only when tapped.
                                teaserImage.setOnClickListener(v -> {
                                    try {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("headline", responseObject.getString("headline"));
                                        intent.putExtra("news_type", responseObject.getString("news_type"));
                                        intent.putExtra("image_teaser", responseObject.getString("image_teaser"));
                                        intent.putExtra("body", responseObject.getString("body"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            } else {
                                newsItems.add(new NewsItem(responseObject.getString("headline"), responseObject.getString("body"),
                                        responseObject.getString("image_teaser"), responseObject.getString("news_type"),
                                        responseObject.getString("publishedTime")));
                            }
                        }

                        // The adapter is rebuilt over the whole vector rather than updated in
                        // place.
                        newsList.setExpanded(true);
                        newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                        newsList.deferNotifyDataSetChanged();

                        // Rows open the details screen with the same extra keys as the teaser tap,
                        // so NewsDetailsActivity receives one format from both.
                        newsList.setOnItemClickListener((parent, view, position, id) -> {
                            NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);

                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                            intent.putExtra("headline", newsItem.getHeadline());
                            intent.putExtra("news_type", newsItem.getNewsType());
                            intent.putExtra("image_teaser", newsItem.getImageTeaser());
                            intent.putExtra("body", newsItem.getBody());
                            startActivity(intent);
                        });

                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Caching is off, so every call goes to the network.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches the page at nextPageUrl and appends all of its articles to the list. It is started
     * only by the scroll listener, after a page URL has been set by fetchNews or an earlier
     * load-more.
     */
    public void loadMoreNews() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same token body is posted, this time to the stored page URL instead of the
        // first-page URL.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jsonObject, response -> {
                    Log.e("CricketNewsList: ", response.toString());

                    try {
                        final JSONObject newsResponse = new JSONObject(String.valueOf(response));

                        if (newsResponse.isNull("success")) {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonArray = newsResponse.getJSONArray("news_data");

                            // Here the next-page URL is updated only inside the success branch. On
                            // a response without success it keeps its old value, and the
                            // lastLoadedBottom guard blocks a retry until the content grows.
                            if (newsResponse.getString("nextPageUrl").equals("null")) {
                                nextPageUrl = "";
                                loadingImage.setVisibility(View.GONE);
                            } else {
                                nextPageUrl = newsResponse.getString("nextPageUrl");
                                loadingImage.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0 ; i < jsonArray.length() ; i++) {
                                final JSONObject responseObject = jsonArray.getJSONObject(i);

                                // Every article of a later page goes to the list, none to the
                                // headline slot.
                                newsItems.add(new NewsItem(responseObject.getString("headline"), responseObject.getString("body"),
                                        responseObject.getString("image_teaser"), responseObject.getString("news_type"),
                                        responseObject.getString("publishedTime")));
                            }

                            newsList.setExpanded(true);
                            // The full vector is bound again, so 9 existing rows plus a page of 10
                            // give 19 rows.
                            newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                            newsList.deferNotifyDataSetChanged();

                            newsList.setOnItemClickListener((parent, view, position, id) -> {
                                NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);

                                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                intent.putExtra("headline", newsItem.getHeadline());
                                intent.putExtra("news_type", newsItem.getNewsType());
                                intent.putExtra("image_teaser", newsItem.getImageTeaser());
                                intent.putExtra("body", newsItem.getBody());
                                startActivity(intent);
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * Renders the response that fetchNews saved, using the same headline-plus-list layout. If the
     * preference is empty, nothing is shown. It does not set nextPageUrl, so scroll loading waits
     * until fetchNews has answered.
     */
    private void showCachedNews() {
        if (!AppUtils.getPref(AppUtils.CRICKET_NEWS, getActivity()).isEmpty()) {
            newsItems = new Vector<>();

            try {
                final JSONObject cachedNewsResponse = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.CRICKET_NEWS, getActivity())));

                if (cachedNewsResponse.isNull("success")) {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray jsonArray = cachedNewsResponse.getJSONArray("news_data");

                    for (int i = 0 ; i < jsonArray.length() ; i++) {
                        final JSONObject responseObject = jsonArray.getJSONObject(i);

                        if (i == 0) {
                            headlineView.setText(responseObject.getString("headline"));
                            loadImage(responseObject.getString("image_teaser"), teaserImage);

                            teaserImage.setOnClickListener(v -> {
                                try {
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", responseObject.getString("headline"));
                                    intent.putExtra("news_type", responseObject.getString("news_type"));
                                    intent.putExtra("image_teaser", responseObject.getString("image_teaser"));
                                    intent.putExtra("body", responseObject.getString("body"));
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(responseObject.getString("headline"), responseObject.getString("body"),
                                    responseObject.getString("image_teaser"), responseObject.getString("news_type"),
                                    responseObject.getString("publishedTime")));
                        }
                    }

                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();

                    newsList.setOnItemClickListener((parent, view, position, id) -> {
                        NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);

                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", newsItem.getHeadline());
                        intent.putExtra("news_type", newsItem.getNewsType());
                        intent.putExtra("image_teaser", newsItem.getImageTeaser());
                        intent.putExtra("body", newsItem.getBody());
                        startActivity(intent);
                    });

                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an image with the bundled loading animation requested as its thumbnail. onCreateView
     * uses it to fill the load-more indicator.
     */
    public void loadImageWithLoader(String imageURL, ImageView imageView) {
        // When getActivity() is null or finishing, nothing is loaded. Callbacks that arrive late
        // then leave the view unchanged.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(imageURL)
                    .thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation))
                    .into(imageView);
        }
    }

    /**
     * Same guard as loadImageWithLoader, but the placeholder drawable is used as the thumbnail.
     */
    public void loadImage(String imageURL, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(imageURL)
                    .thumbnail(Glide.with(getActivity()).load(R.drawable.image_holder))
                    .into(imageView);
        }
    }

    /**
     * Reads the ad data stored under ADS_KEY, collects the entries of the "news-list-slot-1" slot
     * and shows one of them at random. An empty preference or a parse error leaves the ad view as
     * laid out.
     */
    private void loadAdvertisement() {
        Vector<StringTriple> ads = new Vector<>();

        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                final JSONObject response = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));

                // A stored response without success leaves the ad view unchanged.
                if (response.isNull("success")) {
                    //nothing to do here
                } else {
                    final JSONObject all_adv_events = response.getJSONObject("all_adv_events");

                    // Subscribed users see no ad in this slot.
                    if (AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        adImage.setVisibility(View.GONE);
                    } else {
                        JSONArray jsonArray = all_adv_events.getJSONArray("news-list-slot-1");

                        if (jsonArray.length() != 0) {
                            for (int i = 0 ; i < jsonArray.length() ; i++) {
                                final JSONObject responseObject = jsonArray.getJSONObject(i);

                                ads.add(new StringTriple(responseObject.getString("advertisement_title"),
                                        responseObject.getString("advertisement_image"),
                                        responseObject.getString("callbackAPI")));
                            }

                            // nextInt(size) returns an index from 0 to size - 1, so with 3 ads
                            // each of indexes 0, 1 and 2 can be picked. The check above guarantees
                            // size is at least 1.
                            Random random = new Random();
                            StringTriple selectedAd = ads.elementAt(random.nextInt(ads.size()));

                            AppUtils.loadImage(selectedAd.getSecond(), adImage, getActivity());

                            adImage.setOnClickListener(v -> {
                                // An ad with an empty callback URL shows its image but does
                                // nothing when tapped.
                                if (!(selectedAd.getThird().isEmpty())) {
                                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("slider_url_android", selectedAd.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // An empty slot hides the ad view.
                            adImage.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
