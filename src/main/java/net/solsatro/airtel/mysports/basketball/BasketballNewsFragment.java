/*
 * Shows a paged basketball news feed: one teaser story, a list of further stories, and an optional
 * advertisement. onCreateView first draws the reply saved in preferences, then requests a fresh
 * one that replaces both the saved copy and the view. On both paths the first story becomes the
 * teaser and the rest become list rows. Each live reply's nextPageUrl drives endless scrolling: a
 * scroll listener calls loadMoreNews at the bottom of the content, and lastScrollBottom limits
 * this to one request per content height. Later pages append to the same newsItems vector that the
 * first load built.
 */
package net.solsatro.airtel.mysports.basketball;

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

public class BasketballNewsFragment extends Fragment {

    private ScrollView scrollView;
    private View rootView;
    private ImageView teaserImage, loadingImage, adsImage;
    private TextView headlineText;
    private ExpandableHeightListView newsList;

    /**
     * NewsItem rows for the list, not including the first story, which goes to the teaser. Each
     * full load replaces this vector, and loadMoreNews appends to it.
     */
    private Vector newsItems;
    /**
     * An empty string means there is no further page. It is set from each live reply, and the text
     * "null" maps to empty.
     */
    private String nextPageUrl = "";
    /**
     * Content bottom, in pixels, at which the last page request was sent. 0 means no mark is set,
     * either at the start or after a failed page.
     */
    private int lastScrollBottom = 0;

    /**
     * Builds the ad from the ad JSON saved in preferences, without a network call. If that JSON is
     * empty, lacks "success" or fails to parse, the ad image keeps whatever visibility the layout
     * gave it.
     */
    private void loadAdvertisement() {
        Vector<StringTriple> imageList = new Vector<>();

        if (!AppUtils.getPreference(AppUtils.ADS_DATA, getActivity()).isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(AppUtils.getPreference(AppUtils.ADS_DATA, getActivity()));
                // Only whether "success" is present and not null is checked; its value is never
                // read.
                if (!jsonObject.isNull("success")) {
                    JSONObject overviewRelatedResult = jsonObject.getJSONObject("all_adv_events");

                    // Subscribed users see no advertisement
                    if (AppUtils.getPreference(AppUtils.SUBSCRIPTION_STATUS, getActivity()).equals("subscribed")) {

                        adsImage.setVisibility(View.GONE);
                    } else {

                        JSONArray sliderJsonArray = overviewRelatedResult.getJSONArray("news-list-slot-1");
                        // nextInt needs a positive bound, so an empty slot hides the image instead
                        // of drawing.
                        if (sliderJsonArray.length() != 0) {

                            for (int i = 0; i < sliderJsonArray.length(); i++) {
                                JSONObject sliderObject = sliderJsonArray.getJSONObject(i);
                                imageList.add(new StringTriple(sliderObject.getString("advertisement_title"), sliderObject.getString("advertisement_image"), sliderObject.getString("callbackAPI")));
                            }

                            // Show one randomly chosen advertisement
                            Random random = new Random();
                            // With three ads, nextInt(3) yields 0, 1 or 2, and each is equally
                            // likely to be shown on this view creation.
                            final StringTriple advertisement = imageList.elementAt(random.nextInt(imageList.size()));
                            AppUtils.loadImage(advertisement.getSecond(), adsImage, getActivity());
                            adsImage.setOnClickListener(v -> {
                                // An ad with an empty callback shows but does nothing when tapped.
                                if (!advertisement.getCallbackUrl().isEmpty()) {
                                    Intent allComboPurchasedIntent = new Intent(getActivity(), TicketActivity.class);
                                    allComboPurchasedIntent.putExtra("title", "");
                                    // The callback URL gets channel and encoded msisdn query
                                    // parameters before it is passed to the ticket screen.
                                    allComboPurchasedIntent.putExtra("slider_url_android", advertisement.getCallbackUrl() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(allComboPurchasedIntent);
                                }
                            });
                        } else adsImage.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the access token to the basketball news endpoint and redraws the whole feed from the
     * reply. newsItems is reset before the request goes out, so the rows drawn from the cache are
     * replaced rather than added to.
     */
    private void loadNewsList() {
        newsItems = new Vector();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JSONObject jsonObjRequest = new JSONObject();
        try {
            jsonObjRequest.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("News List API:", ApiUrls.NEWS_LIST_URL + "Basketball");
        Request<JSONObject> jsonOblect = new JsonObjectRequest(Request.Method.POST, ApiUrls.NEWS_LIST_URL + "Basketball", jsonObjRequest, response -> {
            // The fragment may have left its activity before the reply came.
            if (getActivity() == null) {
                return;
            }

            Log.e("News List", response.toString());
            // Cache the response for the next start
            AppUtils.savePreference(AppUtils.NEWS_DATA, response.toString(), getActivity());
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                // getString turns a JSON null into the text "null", which marks the last page.
                // This is read before the success check, so a missing key throws and skips the
                // rest of the redraw.
                if (jsonObject.getString("nextPageUrl").equals("null")) {
                    nextPageUrl = "";
                    loadingImage.setVisibility(View.GONE);
                } else {
                    nextPageUrl = jsonObject.getString("nextPageUrl");
                    loadingImage.setVisibility(View.VISIBLE);
                }

                if (!jsonObject.isNull("success")) {

                    JSONArray newsDataJsonArray = jsonObject.getJSONArray("news_data");
                    for (int i = 0; i < newsDataJsonArray.length(); i++) {

                        final JSONObject newsDataObject = newsDataJsonArray.getJSONObject(i);

                        // For example, 10 stories give one teaser and 9 list rows; a single story
                        // leaves the list empty.
                        if (i == 0) {
                            headlineText.setText(newsDataObject.getString("headline"));
                            loadImageWithPlaceholder(newsDataObject.getString("image_teaser"), teaserImage);

                            // The listener keeps this story's JSON object and reads the four
                            // detail fields from it when tapped.
                            teaserImage.setOnClickListener(v -> {
                                try {
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", newsDataObject.getString("headline"));
                                    intent.putExtra("news_type", newsDataObject.getString("news_type"));
                                    intent.putExtra("image_teaser", newsDataObject.getString("image_teaser"));
                                    intent.putExtra("body", newsDataObject.getString("body"));

                                    startActivity(intent);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(
                                            newsDataObject.getString("headline"),
                                            newsDataObject.getString("body"),
                                            newsDataObject.getString("image_teaser"),
                                            newsDataObject.getString("news_type"),
                                            newsDataObject.getString("publishedTime")
                                    )
                            );
                        }
                    }

                    newsList.setExpanded(true);
                    // A new adapter over the current newsItems is set each time instead of
                    // updating the old one.
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();

                    // The tapped row's NewsItem supplies the same four extras as the teaser;
                    // publishedTime is not passed on.
                    newsList.setOnItemClickListener((parent, view, position, id) -> {
                        NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", newsItem.getHeadline());
                        intent.putExtra("news_type", newsItem.getNewsType());
                        intent.putExtra("image_teaser", newsItem.getImageTeaser());
                        intent.putExtra("body", newsItem.getBody());

                        startActivity(intent);
                    });

                    // Returns to the top after the live data has replaced the cached view.
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    // A reply without a usable "success" leaves the view as drawn so far, with
                    // this toast.
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Volley keeps no cached copy of this reply; the copy in preferences serves that purpose.
        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }

    /**
     * Draws the saved reply with the same teaser and list rules as loadNewsList. It never sets
     * nextPageUrl, so paging only becomes possible after a live reply arrives. It does nothing if
     * no reply has been saved yet.
     */
    private void loadCachedNews() {
        if (!AppUtils.getPreference(AppUtils.NEWS_DATA, getActivity()).isEmpty()) {

            newsItems = new Vector();
            try {
                JSONObject newsRelatedResult = new JSONObject(String.valueOf(AppUtils.getPreference(AppUtils.NEWS_DATA, getActivity())));

                if (!newsRelatedResult.isNull("success")) {
                    JSONArray newsDataJsonArray = newsRelatedResult.getJSONArray("news_data");
                    for (int i = 0; i < newsDataJsonArray.length(); i++) {

                        final JSONObject newsDataObject = newsDataJsonArray.getJSONObject(i);

                        if (i == 0) {
                            headlineText.setText(newsDataObject.getString("headline"));
                            loadImageWithPlaceholder(newsDataObject.getString("image_teaser"), teaserImage);

                            teaserImage.setOnClickListener(v -> {
                                try {
                                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                    intent.putExtra("headline", newsDataObject.getString("headline"));
                                    intent.putExtra("news_type", newsDataObject.getString("news_type"));
                                    intent.putExtra("image_teaser", newsDataObject.getString("image_teaser"));
                                    intent.putExtra("body", newsDataObject.getString("body"));

                                    startActivity(intent);

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(
                                            newsDataObject.getString("headline"),
                                            newsDataObject.getString("body"),
                                            newsDataObject.getString("image_teaser"),
                                            newsDataObject.getString("news_type"),
                                            newsDataObject.getString("publishedTime")
                                    )
                            );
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
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the URL into the view with the loading animation as its thumbnail. It skips when the
     * fragment has no activity or the activity is finishing, because the Glide request is bound to
     * that activity.
     */
    public void loadAnimatedImage(String url, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(Glide.with(getActivity())
                            .load(R.raw.loading_animation))
                    .into(imageView);
        }
    }

    /**
     * Same guard as loadAnimatedImage, but with the placeholder image as the thumbnail shown while
     * the URL loads.
     */
    public void loadImageWithPlaceholder(String url, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(Glide.with(getActivity())
                            .load(R.drawable.image_holder))
                    .into(imageView);
        }
    }

    /**
     * Looks up every view before any loader runs, because the loaders write to these fields. It
     * then draws the cache, starts the live request and sets up the ad.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tennis_news, container, false);
        headlineText = (TextView) rootView.findViewById(R.id.shortHeadline);
        teaserImage = (ImageView) rootView.findViewById(R.id.image_teaser);
        loadingImage = (ImageView) rootView.findViewById(R.id.more_loading_image);
        loadAnimatedImage("", loadingImage);
        adsImage = (ImageView) rootView.findViewById(R.id.newsAds);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        // With no focusable children, the ScrollView has no focused child to jump to when the
        // content changes size after a load.
        headlineText.setFocusable(false);
        teaserImage.setFocusable(false);
        adsImage.setFocusable(false);
        loadingImage.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);

        // Load the next page once the bottom of the list is reached
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (scrollView != null) {
                // The bottom is reached when the child's bottom is no greater than the visible
                // height plus the scroll offset. For example, content 2000 px tall in an 800 px
                // view at scrollY 1200 gives 2000 <= 2000, which triggers.
                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    // Only one request is made per content height. If a page adds no rows, the
                    // bottom does not grow and no further request follows; a failed page clears
                    // the mark, so the next scroll asks again.
                    if (lastScrollBottom == 0 || lastScrollBottom < scrollView.getChildAt(0).getBottom())
                        if (!nextPageUrl.equals("")) {
                            lastScrollBottom = scrollView.getChildAt(0).getBottom();
                            loadMoreNews();
                        }
                }
            }
        });

        // The cache draws at once, while the live reply arrives later on the main thread and
        // replaces it.
        loadCachedNews();
        loadNewsList();
        loadAdvertisement();
        // Resets the scroll position after the cached content has been drawn.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        AppUtils.logFirebaseEvent("Basketball_News", getActivity());
        return rootView;
    }

    /**
     * Posts the access token to the stored next-page URL and appends every story in the reply as a
     * list row; none of them goes to the teaser. The paging fields are updated only after a
     * successful reply. Every failure path clears lastScrollBottom so that the next scroll at the
     * bottom retries.
     */
    public void loadMoreNews() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JSONObject jsonObjRequest = new JSONObject();
        try {
            jsonObjRequest.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // nextPageUrl is read once here, so a later reply that changes it does not affect this
        // request.
        Request<JSONObject> jsonOblect = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jsonObjRequest, response -> {
            // The fragment may have left its activity before the reply came.
            if (getActivity() == null) {
                return;
            }

            Log.e("Get LoadMoreNews List", response.toString());

            try {
                JSONObject newsRelatedResult = new JSONObject(String.valueOf(response));

                if (!newsRelatedResult.isNull("success")) {
                    JSONArray newsDataJsonArray = newsRelatedResult.getJSONArray("news_data");

                    // Unlike in loadNewsList, the next-page URL is read only after the success
                    // check, so a failed page leaves the old URL in place for the retry.
                    if (newsRelatedResult.getString("nextPageUrl").equals("null")) {
                        nextPageUrl = "";
                        loadingImage.setVisibility(View.GONE);
                    } else {
                        nextPageUrl = newsRelatedResult.getString("nextPageUrl");
                        loadingImage.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < newsDataJsonArray.length(); i++) {

                        final JSONObject newsDataObject = newsDataJsonArray.getJSONObject(i);

                        newsItems.add(new NewsItem(
                                        newsDataObject.getString("headline"),
                                        newsDataObject.getString("body"),
                                        newsDataObject.getString("image_teaser"),
                                        newsDataObject.getString("news_type"),
                                        newsDataObject.getString("publishedTime")
                                )
                        );
                    }

                    newsList.setExpanded(true);
                    // The adapter is rebuilt over the whole grown vector, so earlier pages stay in
                    // the list ahead of the new rows.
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

                } else {
                    lastScrollBottom = 0;
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                lastScrollBottom = 0;
                e.printStackTrace();
            }

        }, error -> {
            lastScrollBottom = 0;
            VolleyLog.e("Error: ", error.getMessage());
        });

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }
}
