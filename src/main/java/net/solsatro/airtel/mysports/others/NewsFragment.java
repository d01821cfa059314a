/*
 * Shows a news feed made of a lead story with image and headline, a list of further stories, and
 * one banner ad. onCreateView first fills the view from the JSON saved in preferences under
 * OTHERS_NEWS, then requests the first page from OTHERS_NEWS_URL, whose response replaces the list
 * and is saved back for the next start. A scroll listener requests the page named in nextPageUrl
 * each time the bottom of the content is reached, and loadMoreNews appends that page's stories to
 * the same newsItems Vector. The ad comes only from the ads JSON already held in preferences, with
 * no network call here.
 */
package net.solsatro.airtel.mysports.others;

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

public class NewsFragment extends Fragment {
    public View rootView;
    private TextView headlineText;
    private ImageView headlineImage;
    private ImageView adImage;
    /**
     * Rebuilt empty by loadCachedNews and loadNews and grown by loadMoreNews; each setAdapter call
     * wraps this same Vector in a new NewsAdapter.
     */
    private Vector newsItems;
    private ExpandableHeightListView newsList;
    private ScrollView scrollView;
    /**
     * An empty string means there is no further page, and the scroll listener then never calls
     * loadMoreNews; it is set only from the "nextPageUrl" field of a response.
     */
    String nextPageUrl = "";
    private ImageView loadingImage;
    /**
     * Content bottom, in pixels, at the last page request, and 0 before the first one; it keeps a
     * single content height from firing more than one request while the user stays at the end.
     */
    int lastScrollY = 0;

    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_tennis_news, viewGroup, false);
        this.headlineText = (TextView) this.rootView.findViewById(R.id.shortHeadline);
        this.headlineImage = (ImageView) this.rootView.findViewById(R.id.image_teaser);
        this.adImage = (ImageView) this.rootView.findViewById(R.id.newsAds);
        this.loadingImage = (ImageView) this.rootView.findViewById(R.id.more_loading_image);
        // Uses the raw loading animation as the thumbnail; the responses show this view only while
        // another page is expected.
        loadLoadingAnimation("", this.loadingImage);
        this.newsList = (ExpandableHeightListView) this.rootView.findViewById(R.id.news_list);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.scrollView);
        this.headlineText.setFocusable(false);
        this.headlineImage.setFocusable(false);
        this.adImage.setFocusable(false);
        this.loadingImage.setFocusable(false);
        this.newsList.setFocusable(false);
        this.scrollView.setFocusable(false);
        // Loads the next page once the end of the scroll content is reached
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (NewsFragment.this.scrollView != null) {
                // Fires when the content's bottom edge is within the visible area, the content has
                // grown past lastScrollY (or nothing was requested yet), and a next page exists.
                // Example: bottom 2400, height 800, scrollY 1600 gives 2400 <= 2400, so a request
                // goes out and lastScrollY becomes 2400; later events at the same bottom fail 2400
                // < 2400 until appended rows push the bottom to, say, 4800.
                if ((NewsFragment.this.scrollView.getChildAt(0).getBottom() <= NewsFragment.this.scrollView.getHeight() + NewsFragment.this.scrollView.getScrollY()) && (lastScrollY == 0 || lastScrollY < scrollView.getChildAt(0).getBottom()) && !nextPageUrl.equals("")) {
                    lastScrollY = NewsFragment.this.scrollView.getChildAt(0).getBottom();
                    loadMoreNews();
                }
            }
        });
        // Order matters: the cached copy appears at once, and loadNews builds a fresh Vector so
        // the network result replaces the cached list instead of adding to it.
        loadCachedNews();
        loadNews();
        loadAds();
        // 33 is View.FOCUS_UP, so this scrolls back to the top.
        this.scrollView.fullScroll(33);
        AppUtils.logFirebaseEvent("Others_News", getActivity());
        return this.rootView;
    }

    /**
     * Posts the access token to nextPageUrl and appends every item of the returned news_data to
     * newsItems; unlike the first page, no item is taken as the lead story here.
     */
    public void loadMoreNews() {
        RequestQueue newRequestQueue = Volley.newRequestQueue(getActivity());
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl, jSONObject, listener -> {
            Log.e("Others News:", listener.toString());
            try {
                // Stores this page's raw response under OTHERS_NEWS, the key that loadCachedNews
                // reads on the next start.
                AppUtils.savePrefSafely(AppUtils.OTHERS_NEWS, listener.toString(), getActivity());
                listener = new JSONObject(String.valueOf(listener));
                // isNull is true when "success" is missing or JSON null; that case shows a short
                // toast (0 is Toast.LENGTH_SHORT) and leaves the list as it was.
                boolean isNull = listener.isNull("success");
                if (!isNull) {
                    JSONArray jSONArray = listener.getJSONArray("news_data");
                    // The text "null" marks the last page: nextPageUrl is cleared, which stops the
                    // scroll listener, and the loading image is hidden.
                    if (listener.getString("nextPageUrl").equals("null")) {
                        nextPageUrl = "";
                        loadingImage.setVisibility(View.GONE);
                    } else {
                        nextPageUrl = listener.getString("nextPageUrl");
                        loadingImage.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject newsObject = jSONArray.getJSONObject(i);
                        newsItems.add(new NewsItem(newsObject.getString("headline"), newsObject.getString("body"), newsObject.getString("image_teaser"), newsObject.getString("news_type"), newsObject.getString("publishedTime")));
                    }
                    newsList.setExpanded(true);
                    // A new adapter over the grown Vector replaces the old one, and the item click
                    // listener is attached again below.
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    this.newsList.setOnItemClickListener((adapterView, view, i, j) -> {
                        NewsItem newsItem = (NewsItem) adapterView.getItemAtPosition(i);
                        Intent intent = new Intent(NewsFragment.this.getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", newsItem.getHeadline());
                        intent.putExtra("news_type", newsItem.getNewsType());
                        intent.putExtra("image_teaser", newsItem.getImageTeaser());
                        intent.putExtra("body", newsItem.getBody());
                        startActivity(intent);
                    });
                    return;
                }
                Toast.makeText(getActivity(), "Check your internet connection and try again.", 0).show();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }, errorListener -> VolleyLog.e("Error: ", errorListener.getMessage()));
        // Keeps Volley from storing the response in its own cache; the OTHERS_NEWS preference is
        // what keeps the last response between starts.
        jsonObjectRequest.setShouldCache(false);
        newRequestQueue.add(jsonObjectRequest);
    }

    /**
     * First-page request. It starts a fresh newsItems, so cached rows shown earlier are dropped
     * once the response arrives, and entry 0 of news_data becomes the lead story instead of a list
     * row.
     */
    private void loadNews() {
        this.newsItems = new Vector();
        RequestQueue newRequestQueue = Volley.newRequestQueue(getActivity());
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Others News API:", ApiUrls.OTHERS_NEWS_URL);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.OTHERS_NEWS_URL, jSONObject, listener -> {
            Log.e("Others News:", listener.toString());
            // Saved before parsing, so the raw text is kept even if the parsing below throws.
            AppUtils.savePrefSafely(AppUtils.OTHERS_NEWS, listener.toString(), getActivity());
            try {
                listener = new JSONObject(String.valueOf(listener));
                // Read before "success" is checked; getString throws JSONException when the key is
                // absent, which is only printed and leaves the cached view in place.
                final boolean success = listener.getString("nextPageUrl").equals("null");
                if (success) {
                    nextPageUrl = "";
                    loadingImage.setVisibility(View.GONE);
                } else {
                    nextPageUrl = listener.getString("nextPageUrl");
                    loadingImage.setVisibility(View.VISIBLE);
                }
                boolean isNull = listener.isNull("success");
                if (!isNull) {
                    JSONArray jSONArray = listener.getJSONArray("news_data");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject newsObject = jSONArray.getJSONObject(i);
                        // Example: with four entries, entry 0 fills headlineText and headlineImage
                        // and entries 1 to 3 become three list rows.
                        if (i == 0) {
                            headlineText.setText(newsObject.getString("headline"));
                            NewsFragment.this.loadImage(newsObject.getString("image_teaser"), headlineImage);
                            // The listener reads the captured JSON entry only when tapped, so the
                            // details sent come from that entry and not from the list.
                            headlineImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Intent intent = new Intent(NewsFragment.this.getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("headline", newsObject.getString("headline"));
                                        intent.putExtra("news_type", newsObject.getString("news_type"));
                                        intent.putExtra("image_teaser", newsObject.getString("image_teaser"));
                                        intent.putExtra("body", newsObject.getString("body"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(newsObject.getString("headline"), newsObject.getString("body"), newsObject.getString("image_teaser"), newsObject.getString("news_type"), newsObject.getString("publishedTime")));
                        }
                    }

                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();

                    // List positions map straight to the adapter's items, which hold only the
                    // stories after the lead.
                    newsList.setOnItemClickListener((adapterView, view, i, j) -> {
                        NewsItem newsItem = (NewsItem) adapterView.getItemAtPosition(i);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", newsItem.getHeadline());
                        intent.putExtra("news_type", newsItem.getNewsType());
                        intent.putExtra("image_teaser", newsItem.getImageTeaser());
                        intent.putExtra("body", newsItem.getBody());
                        startActivity(intent);
                    });
                    scrollView.fullScroll(33);
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", 0).show();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }, errorListener -> {
            VolleyLog.e("Error: ", errorListener.getMessage());
        });
        jsonObjectRequest.setShouldCache(false);
        newRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Reads ads only from the ADS_RESPONSE preference. An empty preference or a null "success"
     * leaves adImage as laid out; a subscribed user or an empty "news-list-slot-1" array hides it.
     */
    private void loadAds() {
        Vector vector = new Vector();
        StringTriple stringTriple;
        if (!AppUtils.getPref(AppUtils.ADS_RESPONSE, getActivity()).isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_RESPONSE, getActivity()));
                if (!jSONObject.isNull("success")) {
                    jSONObject = jSONObject.getJSONObject("all_adv_events");
                    // Only the exact text "subscribed" hides the ad; any other status goes on to
                    // pick one.
                    if (AppUtils.getPref(AppUtils.SUBSCRIPTION_STATUS, getActivity()).equals("subscribed")) {
                        adImage.setVisibility(View.GONE);
                        return;
                    }
                    JSONArray jSONArray = jSONObject.getJSONArray("news-list-slot-1");
                    if (jSONArray.length() != 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject adObject = jSONArray.getJSONObject(i);
                            vector.add(new StringTriple(adObject.getString("advertisement_title"), adObject.getString("advertisement_image"), adObject.getString("callbackAPI")));
                        }
                        // nextInt(size) gives an index from 0 to size - 1, so with three ads each
                        // has a one-in-three chance; the array is non-empty here, so size is at
                        // least 1.
                        stringTriple = (StringTriple) vector.elementAt(new Random().nextInt(vector.size()));
                        AppUtils.loadImage(stringTriple.getSecond(), adImage, getActivity());
                        adImage.setOnClickListener(view -> {
                            // An empty callback URL makes the tap do nothing.
                            if (!stringTriple.getCallbackUrl().isEmpty()) {
                                Intent intent = new Intent(getActivity(), TicketActivity.class);
                                intent.putExtra("title", "");
                                // channel=app and the encoded MSISDN preference are added after a
                                // "?", so the callback URL is expected to carry no query of its
                                // own.
                                intent.putExtra("slider_url_android", stringTriple.getCallbackUrl() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                startActivity(intent);
                            }
                        });
                        return;
                    }
                    adImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the screen from the last saved response with no network call, using the same
     * lead-story and list split as loadNews; with no saved text it does nothing and newsItems
     * stays unset until loadNews runs.
     */
    private void loadCachedNews() {
        if (!AppUtils.getPref(AppUtils.OTHERS_NEWS, getActivity()).isEmpty()) {
            newsItems = new Vector();
            try {
                JSONObject object = new JSONObject(String.valueOf(String.valueOf(AppUtils.getPref(AppUtils.OTHERS_NEWS, getActivity()))));
                boolean isNull = object.isNull("success");
                if (!isNull) {
                    JSONArray jSONArray = object.getJSONArray("news_data");
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i2);
                        if (i2 == 0) {
                            headlineText.setText(jSONObject.getString("headline"));
                            loadImage(jSONObject.getString("image_teaser"), headlineImage);
                            headlineImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("headline", jSONObject.getString("headline"));
                                        intent.putExtra("news_type", jSONObject.getString("news_type"));
                                        intent.putExtra("image_teaser", jSONObject.getString("image_teaser"));
                                        intent.putExtra("body", jSONObject.getString("body"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            newsItems.add(new NewsItem(jSONObject.getString("headline"), jSONObject.getString("body"), jSONObject.getString("image_teaser"), jSONObject.getString("news_type"), jSONObject.getString("publishedTime")));
                        }
                    }
                    newsList.setExpanded(true);
                    newsList.setAdapter(new NewsAdapter(getActivity(), newsItems));
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener((adapterView, view, i, j) -> {
                        NewsItem newsItem = (NewsItem) adapterView.getItemAtPosition(i);
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        intent.putExtra("headline", newsItem.getHeadline());
                        intent.putExtra("news_type", newsItem.getNewsType());
                        intent.putExtra("image_teaser", newsItem.getImageTeaser());
                        intent.putExtra("body", newsItem.getBody());
                        startActivity(intent);
                    });
                    scrollView.fullScroll(33);
                    return;
                }
                Toast.makeText(getActivity(), "Check your internet connection and try again.", 0).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadLoadingAnimation(String str, ImageView imageView) {
        // Glide needs a live activity; when the fragment has no activity or the activity is
        // finishing, nothing is loaded.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(str).thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation)).into(imageView);
        }
    }

    public void loadImage(String str, ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {

            // The image_holder drawable is requested as a thumbnail and is shown until the full
            // image at str arrives.
            Glide.with(getActivity()).load(str).thumbnail(Glide.with(getActivity()).load(R.drawable.image_holder)).into(imageView);
        }
    }
}
