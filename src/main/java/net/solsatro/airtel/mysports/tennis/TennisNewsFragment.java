/*
 * Shows tennis news as a lead story with a teaser image above a list of further stories, plus an
 * advertisement slot and endless paging. On view creation it first renders the last saved response
 * from preferences. It then posts a fresh request whose reply replaces both the saved copy and the
 * screen, and finally picks an ad. In each full response, element 0 of news_data feeds the
 * headline and teaser, and the rest fill newsItems, to which later pages append. A scroll listener
 * triggers loadNextPage, and nextPageUrl and lastLoadedScrollBottom, shared by the listener and
 * the callbacks, limit loading to one request per content height.
 */
package net.solsatro.airtel.mysports.tennis;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class TennisNewsFragment extends Fragment {

    private ImageView teaserImageView;
    private View rootView;
    private TextView headlineView;
    private ExpandableHeightListView newsList;
    /**
     * Raw Vector of NewsItem rows beneath the lead story. fetchNews swaps in a new vector and
     * loadNextPage appends to it; each update hands the whole vector to a new adapter.
     */
    private Vector newsItems;
    private ImageView adImageView;
    private ImageView loadingImageView;
    private ScrollView scrollView;
    /**
     * Empty means no further page is known, which disables the scroll trigger.
     */
    String nextPageUrl = "";
    /**
     * Bottom of the scroll content when the last page request was sent, with 0 meaning none is
     * pending. Each failure path in loadNextPage resets it to 0, so the same position can try
     * again.
     */
    int lastLoadedScrollBottom = 0;

    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tennis_news, container, false);
        headlineView = (TextView) rootView.findViewById(R.id.shortHeadline);
        teaserImageView = (ImageView) rootView.findViewById(R.id.image_teaser);
        adImageView = (ImageView) rootView.findViewById(R.id.newsAds);
        loadingImageView = (ImageView) rootView.findViewById(R.id.more_loading_image);
        // Puts the loading animation into the indicator below the list; the responses later show
        // or hide it depending on whether a next page exists.
        loadImageWithAnimation("", loadingImageView);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        // Keeps every view from taking focus, so a focused child cannot make the ScrollView jump
        // away from the top.
        headlineView.setFocusable(false);
        teaserImageView.setFocusable(false);
        adImageView.setFocusable(false);
        loadingImageView.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);

        // Load the next page once the user has scrolled to the bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            ScrollView view = scrollView;
            // Fires when the content's bottom edge reaches the viewport's bottom: with content
            // bottom 2000, height 800 and scrollY 1200, 2000 <= 2000 triggers.
            if (view != null && view.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                // Loads only when the content has grown since the last request, so repeated scroll
                // events at the same bottom send a single request.
                if (lastLoadedScrollBottom == 0 || lastLoadedScrollBottom < scrollView.getChildAt(0).getBottom()) {
                    if (!nextPageUrl.equals("")) {
                        // Recorded before the request is sent, so scroll events that arrive while
                        // it is in flight are ignored.
                        lastLoadedScrollBottom = scrollView.getChildAt(0).getBottom();
                        loadNextPage();
                    }
                }
            }
        });

        // Cached news goes first so the screen has content before the network replies; fetchNews
        // then overwrites it.
        showCachedNews();
        fetchNews();
        loadAdvertisement();

        scrollView.fullScroll(View.FOCUS_UP);
        AppUtils.logFirebaseEvent("Tennis_News",getActivity());
        return rootView;
    }

    /**
     * Does nothing when getActivity() is null or finishing, so a late response loads no image.
     */
    public void loadImageWithAnimation(String imageUrl, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(imageUrl)
                    .thumbnail(Glide.with(getActivity())
                            .load(R.raw.loading_animation))
                    .into(imageView);
        }
    }

    /**
     * Same guard as loadImageWithAnimation, but it uses the static placeholder drawable as the
     * thumbnail while the teaser loads.
     */
    public void loadImageWithPlaceholder(String imageUrl, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(imageUrl)
                    .thumbnail(Glide.with(getActivity())
                            .load(R.drawable.image_holder))
                    .into(imageView);
        }
    }

    /**
     * Posts the access token to nextPageUrl and appends the returned stories to newsItems. The
     * scroll listener only calls it while nextPageUrl is non-empty.
     */
    public void loadNextPage() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jsonObject, response -> {
            Log.e("getNewsLIst", response.toString());
            try {
                JSONObject responseObject = new JSONObject(String.valueOf(response));
                // isNull is true for a missing key as well as for a JSON null, so either counts as
                // a failed response.
                if (!responseObject.isNull("success")) {
                    JSONArray jsonArray = responseObject.getJSONArray("news_data");

                    // getString returns the text "null" for a JSON null, which marks the last
                    // page: paging stops and the loading indicator is hidden.
                    if (responseObject.getString("nextPageUrl").equals("null")) {
                        nextPageUrl = "";
                        loadingImageView.setVisibility(View.GONE);
                    } else {
                        nextPageUrl = responseObject.getString("nextPageUrl");
                        loadingImageView.setVisibility(View.VISIBLE);
                    }

                    // Unlike the first page, every element here becomes a list row; none goes to
                    // the headline.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject newsObject = jsonArray.getJSONObject(i);
                        newsItems.add(new NewsItem(newsObject.getString("headline"), newsObject.getString("body"), newsObject.getString("image_teaser"), newsObject.getString("news_type"), newsObject.getString("publishedTime")));
                    }
                    newsList.setExpanded(true);
                    // A new adapter over the whole vector replaces the old one, so earlier rows
                    // are kept and the new ones follow them.
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener(new NewsListClickListener(this));

                } else {
                    // The reset lets the next scroll to the same bottom retry this page.
                    lastLoadedScrollBottom = 0;
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                lastLoadedScrollBottom = 0;
                e.printStackTrace();
            }
        }, error -> {
            lastLoadedScrollBottom = 0;
            VolleyLog.e("Error: ", error.getMessage());
        });
        // Turns off Volley's cache so each page request goes to the network.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * Shows one randomly chosen ad from the news-list-slot-1 array of the saved ads response, or
     * hides the slot for subscribed users or when the array is empty. If no ads are saved or the
     * response recorded a failure, the view is left as it is.
     */
    private void loadAdvertisement() {
        Vector<StringTriple> vector = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject responseObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!responseObject.isNull("success")) {
                    JSONObject advObject = responseObject.getJSONObject("all_adv_events");

                    // Any status other than exactly "subscribed" gets ads.
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {

                        JSONArray jsonArray = advObject.getJSONArray("news-list-slot-1");
                        // Returning here also keeps nextInt from receiving 0, which would throw.
                        if (jsonArray.length() == 0) {
                            adImageView.setVisibility(View.GONE);
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newsObject = jsonArray.getJSONObject(i);
                            vector.add(new StringTriple(newsObject.getString("advertisement_title"), newsObject.getString("advertisement_image"), newsObject.getString("callbackAPI")));
                        }

                        // Picks a uniform index from 0 to size-1; with three ads, nextInt(3)
                        // yields 0, 1 or 2.
                        StringTriple triple = (StringTriple) vector.elementAt(new Random().nextInt(vector.size()));
                        AppUtils.loadImage(triple.getSecond(), adImageView, getActivity());

                        adImageView.setOnClickListener(view -> {
                            // An empty callbackAPI leaves the ad inert, so tapping it does
                            // nothing.
                            if (!triple.getThird().isEmpty()) {
                                Intent intent = new Intent(getActivity(), TicketActivity.class);
                                intent.putExtra("title", "");
                                // Opens the ad target with channel and the encoded MSISDN
                                // preference appended as query parameters.
                                intent.putExtra("slider_url_android", triple.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                startActivity(intent);
                            }
                        });
                    } else {
                        adImageView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the screen from the last news response saved by fetchNews, using the same split as
     * a live response: element 0 becomes the headline and teaser, and the rest become list rows.
     * Does nothing when no response has been saved.
     */
    private void showCachedNews() {
        if (!AppUtils.getPref(AppUtils.TENNIS_NEWS, getActivity()).isEmpty()) {
            newsItems = new Vector<>();
            try {
                String cachedNews = String.valueOf(AppUtils.getPref(AppUtils.TENNIS_NEWS, getActivity()));
                JSONObject responseObject = new JSONObject(String.valueOf(cachedNews));
                if (!responseObject.isNull("success")) {
                    JSONArray jsonArray = responseObject.getJSONArray("news_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject newsObject = jsonArray.getJSONObject(i);
                        // Element 0 is never added to newsItems, so with five stories the list
                        // shows four rows.
                        if (i == 0) {
                            headlineView.setText(newsObject.getString("headline"));
                            loadImageWithPlaceholder(newsObject.getString("image_teaser"), teaserImageView);
                            // The listener captures newsObject, so the lead story stays tappable
                            // with the cached values.
                            View.OnClickListener headlineClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("headline", newsObject.getString("headline"));
                                        intent.putExtra("news_type", newsObject.getString("news_type"));
                                        intent.putExtra("image_teaser", newsObject.getString("image_teaser"));
                                        intent.putExtra("body", newsObject.getString("body"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            teaserImageView.setOnClickListener(headlineClickListener);
                        } else {
                            NewsItem item = new NewsItem(newsObject.getString("headline"), newsObject.getString("body"), newsObject.getString("image_teaser"), newsObject.getString("news_type"), newsObject.getString("publishedTime"));
                            newsItems.add(item);
                        }
                    }

                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            NewsItem item = (NewsItem) adapterView.getItemAtPosition(position);
                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                            intent.putExtra("headline", item.getHeadline());
                            intent.putExtra("news_type", item.getNewsType());
                            intent.putExtra("image_teaser", item.getImageTeaser());
                            intent.putExtra("body", item.getBody());
                            startActivity(intent);
                        }
                    });
                    scrollView.fullScroll(View.FOCUS_UP);
                } else {
                    // Reached when the saved response itself recorded a failure.
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the access token to the news endpoint and saves the raw response for showCachedNews on
     * the next view creation. It then renders the response in place of the cached content and
     * records the next page URL.
     */
    private void fetchNews() {
        // A fresh vector drops the cached rows, so the live list does not repeat them.
        newsItems = new Vector<>();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.NEWS_URL, jsonObject, response -> {
            Log.e("getNewsLIst", response.toString());
            // Saved before parsing, so even a response that fails the checks below becomes the
            // cached copy.
            AppUtils.savePrefSafely(AppUtils.TENNIS_NEWS, response.toString(), getActivity());
            try {
                JSONObject responseObject = new JSONObject(String.valueOf(response));

                // nextPageUrl is read before the success check, so a response without that key
                // throws and nothing below runs.
                if (responseObject.getString("nextPageUrl").equals("null")) {
                    nextPageUrl = "";
                    loadingImageView.setVisibility(View.GONE);
                } else {
                    nextPageUrl = responseObject.getString("nextPageUrl");
                    loadingImageView.setVisibility(View.VISIBLE);
                }

                if (!responseObject.isNull("success")) {
                    JSONArray jsonArray = responseObject.getJSONArray("news_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject newsObject = jsonArray.getJSONObject(i);
                        // Same split as in showCachedNews; here the lead listener is a
                        // HeadlineClickListener holding newsObject.
                        if (i == 0) {
                            headlineView.setText(newsObject.getString("headline"));
                            loadImageWithPlaceholder(newsObject.getString("image_teaser"), teaserImageView);
                            View.OnClickListener headlineClickListener = new HeadlineClickListener(this, newsObject);
                            teaserImageView.setOnClickListener(headlineClickListener);
                        } else {
                            NewsItem item = new NewsItem(newsObject.getString("headline"), newsObject.getString("body"), newsObject.getString("image_teaser"), newsObject.getString("news_type"), newsObject.getString("publishedTime"));
                            newsItems.add(item);
                        }
                    }

                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener(new ArticleListClickListener(this));
                    scrollView.fullScroll(View.FOCUS_UP);
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: ", error.getMessage()));
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }
}
