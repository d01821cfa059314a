/*
 * Shows golf news as a headline teaser followed by a scrolling list, plus an advert and infinite
 * scrolling. onCreateView first renders the reply stored in the GOLF_NEWS preference, then
 * requests GOLF_NEWS_URL, stores that reply and renders again. In both renders the first item
 * fills the headline and teaser image and the rest go into the list. Reaching the bottom of the
 * scroll view calls loadMoreNews for nextPageUrl, which appends to newsItems. nextPageUrl and
 * lastLoadBottom are shared by the scroll listener and the request callbacks, and together they
 * decide when another page is fetched.
 */
package net.solsatro.airtel.mysports.golf;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class GolfNewsFragment extends android.support.v4.app.Fragment {

    private View rootView;
    private TextView headlineView;
    private ImageView teaserImage;
    private ImageView loadMoreImage;
    private ImageView adsImage;
    private ExpandableHeightListView newsList;
    /**
     * Raw Vector of NewsItem that backs the list. loadNewsList replaces it, and loadMoreNews
     * appends to it before rebuilding the adapter.
     */
    private Vector newsItems;
    private ScrollView scrollView;
    /**
     * Next page address from the latest reply. "" means there is no further page, which stops the
     * scroll listener from requesting more.
     */
    String nextPageUrl = "";
    /**
     * Content bottom, in pixels, at the last load-more request. 0 means no request has been made
     * yet or the last one failed.
     */
    int lastLoadBottom = 0;


    /**
     * Renders only when the GOLF_NEWS preference is non-empty. Without a stored reply, nothing
     * shows until the loadNewsList response arrives.
     */
    private void loadTopNews() {
        if (!AppUtils.getPref(AppUtils.GOLF_NEWS, getActivity()).isEmpty()) {
            newsItems = new Vector();
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(AppUtils.getPref(AppUtils.GOLF_NEWS, getActivity())));
                if (!jsonObject.isNull("success")) {
                    JSONArray tennisData = jsonObject.getJSONArray("news_data");
                    for (int i = 0; i < tennisData.length(); ++i) {
                        final JSONObject item = tennisData.getJSONObject(i);
                        // Item 0 never enters the list because it becomes the headline and teaser.
                        // A reply with 5 items gives 1 teaser and 4 list rows.
                        if (i == 0) {
                            headlineView.setText(item.getString("headline"));
                            loadTeaserImage(item.getString("image_teaser"), teaserImage);
                            // The listener captures this item's JSON. If a field is missing when
                            // the teaser is tapped, it prints the JSONException and opens nothing.
                            teaserImage.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("headline", item.getString("headline"));
                                        intent.putExtra("news_type", item.getString("news_type"));
                                        intent.putExtra("image_teaser", item.getString("image_teaser"));
                                        intent.putExtra("body", item.getString("body"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            NewsItem n_item = new NewsItem(item.getString("headline"), item.getString("body"), item.getString("image_teaser"), item.getString("news_type"), item.getString("publishedTime"));
                            newsItems.add(n_item);
                        }
                    }
                    newsList.setExpanded(true);
                    NewsAdapter adapter = new NewsAdapter(getActivity(), newsItems);
                    newsList.setAdapter(adapter);
                    newsList.deferNotifyDataSetChanged();
                    newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                            intent.putExtra("headline", item.getHeadline());
                            intent.putExtra("news_type", item.getNewsType());
                            intent.putExtra("image_teaser", item.getImageTeaser());
                            intent.putExtra("body", item.getBody());

                            startActivity(intent);

                        }
                    });

                    // Returns the view to the top after the list has been filled.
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
     * Takes adverts from slot "news-list-slot-1". The image is hidden for "subscribed" users or an
     * empty slot. Otherwise one random advert is shown, and a tap opens its callback page with
     * channel and the encoded MSISDN appended.
     */
    private void loadAds() {
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            Vector<StringTriple> adverts = new Vector<StringTriple>();
            try {
                JSONObject jsonObj = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jsonObj.isNull("success")) {
                    JSONObject allAds = jsonObj.getJSONObject("all_adv_events");

                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray footballPageSlot1 = allAds.getJSONArray("news-list-slot-1");
                        if (footballPageSlot1.length() != 0) {
                            for (int i = 0; i < footballPageSlot1.length(); i++) {
                                JSONObject imageObj = footballPageSlot1.getJSONObject(i);
                                adverts.add(new StringTriple(imageObj.getString("advertisement_title"), imageObj.getString("advertisement_image"), imageObj.getString("callbackAPI")));
                            }

                            // The slot length was checked to be non-zero, so nextInt always gets a
                            // positive bound.
                            final StringTriple ad = adverts.elementAt(new Random().nextInt(adverts.size()));
                            AppUtils.loadImage(ad.getSecond(), adsImage, getActivity());

                            adsImage.setOnClickListener(view -> {
                                if (!ad.getThird().isEmpty()) {
                                    Intent baseIntent = new Intent(getActivity(), TicketActivity.class);
                                    baseIntent.putExtra("title", "");
                                    baseIntent.putExtra("slider_url_android", ad.getThird() + "?" + "channel=app&" + "msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(baseIntent);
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

    private void loadNewsList() {
        // newsItems is swapped for an empty vector before the request goes out. The reply
        // therefore fills a fresh vector rather than adding to the items loadTopNews read from the
        // preference.
        newsItems = new Vector();
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.GOLF_NEWS_URL,
                params,
                response -> {
                    // The reply can arrive after the fragment has been detached. Returning here
                    // keeps the handler away from views and preferences when there is no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e("getNewsLIst", response.toString());
                    AppUtils.savePrefSafely(AppUtils.GOLF_NEWS, response.toString(), getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // org.json's getString turns a JSON null into the text "null", so either a
                        // JSON null or the literal string ends paging. This check runs before
                        // "success" is looked at, so paging state changes even on a failed reply.
                        // If the key is missing, the exception skips the rest of the handler.
                        if (jsonObject.getString("nextPageUrl").equals("null")) {
                            nextPageUrl = "";
                            loadMoreImage.setVisibility(View.GONE);
                        } else {
                            nextPageUrl = jsonObject.getString("nextPageUrl");
                            loadMoreImage.setVisibility(View.VISIBLE);
                        }
                        if (!jsonObject.isNull("success")) {
                            JSONArray golfData = jsonObject.getJSONArray("news_data");
                            for (int i = 0; i < golfData.length(); ++i) {
                                final JSONObject item = golfData.getJSONObject(i);
                                if (i == 0) {
                                    headlineView.setText(item.getString("headline"));
                                    loadTeaserImage(item.getString("image_teaser"), teaserImage);
                                    // Inside a lambda, this is the enclosing fragment. The
                                    // listener keeps the item JSON and builds the details intent
                                    // only when tapped.
                                    teaserImage.setOnClickListener(new NewsTeaserClickListener(this, item));
                                } else {
                                    NewsItem n_item = new NewsItem(item.getString("headline"), item.getString("body"), item.getString("image_teaser"), item.getString("news_type"), item.getString("publishedTime"));
                                    newsItems.add(n_item);
                                }
                            }
                            newsList.setExpanded(true);
                            NewsAdapter adapter = new NewsAdapter(getActivity(), newsItems);
                            newsList.setAdapter(adapter);
                            newsList.deferNotifyDataSetChanged();
                            newsList.setOnItemClickListener(new NewsItemClickListener2(this));

                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        jsObjRequest.setShouldCache(false);
        // Each call builds its own queue with Volley.newRequestQueue, and loadMoreNews does the
        // same.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this.getActivity());
        mRequestQueue.add(jsObjRequest);
    }

    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_tennis_news, viewGroup, false);
        headlineView = (TextView) rootView.findViewById(R.id.shortHeadline);
        teaserImage = (ImageView) rootView.findViewById(R.id.image_teaser);
        adsImage = (ImageView) rootView.findViewById(R.id.newsAds);
        loadMoreImage = (ImageView) rootView.findViewById(R.id.more_loading_image);
        // Puts the R.raw.loading_animation thumbnail into the load-more indicator. loadNewsList
        // and loadMoreNews later show or hide it according to nextPageUrl.
        showLoadingImage("", loadMoreImage);
        newsList = (ExpandableHeightListView) rootView.findViewById(R.id.news_list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        headlineView.setFocusable(false);
        teaserImage.setFocusable(false);
        adsImage.setFocusable(false);
        loadMoreImage.setFocusable(false);
        newsList.setFocusable(false);
        scrollView.setFocusable(false);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (scrollView != null) {

                // Runs on every scroll change. Example: content bottom 2400, viewport height 800
                // and scrollY 1600 give 2400 <= 2400, so the bottom has been reached. If
                // lastLoadBottom is already 2400, the listener returns, so one position triggers
                // only one request. Once a page is appended and the bottom grows to 3600, the next
                // time the bottom is reached another page loads.
                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    //scroll view is at bottom

                    if ((lastLoadBottom != 0 && lastLoadBottom >= scrollView.getChildAt(0).getBottom())) {
                        return;
                    } else {
                        // An empty nextPageUrl means the last reply had no next page. Nothing is
                        // requested, and lastLoadBottom keeps its value.
                        if (!nextPageUrl.equals("")) {
                            lastLoadBottom = scrollView.getChildAt(0).getBottom();

                            loadMoreNews();
                        }
                    }


                }
            }
        });

        // The stored reply is drawn first so there is content while loadNewsList waits for the
        // server. loadNewsList then overwrites the headline, teaser and list.
        loadTopNews();
        loadNewsList();
        loadAds();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        AppUtils.logFirebaseEvent("Golf_News", getActivity());

        return rootView;
    }

    /**
     * Posts the access token to nextPageUrl and appends every returned item to newsItems, item 0
     * included. It then attaches a new adapter over the whole vector.
     */
    public void loadMoreNews() {

        RequestQueue mRequestQueue = Volley.newRequestQueue(this.getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, nextPageUrl,
                params,
                response -> {
                    Log.e("GetLoadMoreNewsLIst", response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        if (!jsonObject.isNull("success")) {
                            JSONArray newsCricket = jsonObject.getJSONArray("news_data");
                            // Unlike in loadNewsList, paging state here changes only when
                            // "success" is present.
                            if (jsonObject.getString("nextPageUrl").equals("null")) {
                                nextPageUrl = "";
                                loadMoreImage.setVisibility(View.GONE);
                            } else {
                                nextPageUrl = jsonObject.getString("nextPageUrl");
                                loadMoreImage.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < newsCricket.length(); ++i) {
                                final JSONObject item = newsCricket.getJSONObject(i);
                                NewsItem n_item = new NewsItem(item.getString("headline"), item.getString("body"), item.getString("image_teaser"), item.getString("news_type"), item.getString("publishedTime"));
                                newsItems.add(n_item);

                            }
                            newsList.setExpanded(true);
                            NewsAdapter adapter = new NewsAdapter(getActivity(), newsItems);
                            newsList.setAdapter(adapter);
                            newsList.deferNotifyDataSetChanged();
                            newsList.setOnItemClickListener(new NewsItemClickListener(this));
                        } else {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // Clearing lastLoadBottom lets the scroll listener request the same nextPageUrl
                // again from the current bottom.
                lastLoadBottom = 0;
            }
        });
        jsObjRequest.setShouldCache(false);
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * Both image helpers do nothing when getActivity() is null or isFinishing() is true. This one
     * uses R.raw.loading_animation, and loadTeaserImage uses R.drawable.image_holder.
     */
    public void showLoadingImage(final String url, final ImageView imageView) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(url).thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation)).into(imageView);
        }
    }

    public void loadTeaserImage(final String url, final ImageView imageView) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(url).thumbnail(Glide.with(getActivity()).load(R.drawable.image_holder)).into(imageView);
        }
    }

}
