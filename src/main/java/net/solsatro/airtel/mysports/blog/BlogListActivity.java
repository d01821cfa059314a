/*
 * Lists blog posts in a RecyclerView inside a NestedScrollView and loads further pages when the
 * user reaches the bottom. loadBlogs fetches the first page from BLOG_LIST_URL and stores the
 * server's nextPageUrl. The scroll listener then calls loadMoreBlogs, which appends the next page
 * to the same blogs Vector and puts a rebuilt adapter in place. nextPageUrl and isLoading are
 * shared by the listener and the callbacks: an empty URL stops paging, and isLoading stops a
 * second page request while one is pending. Each request posts the stored access token as its JSON
 * body.
 */
package net.solsatro.airtel.mysports.blog;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogListActivity extends BaseNavigationActivity {

    RecyclerView recyclerView;
    private CircularProgressView progressView;
    /**
     * Created by loadBlogs and appended to by each successful loadMoreBlogs, so it grows page by
     * page.
     */
    private Vector blogs;
    private NestedScrollView scrollView;
    /**
     * Empty means there is no further page. It starts empty, so the listener requests nothing
     * before the first reply arrives.
     */
    private String nextPageUrl = "";
    /**
     * The scroll listener sets this to true before calling loadMoreBlogs. Every outcome of that
     * request sets it back to false.
     */
    private boolean isLoading;

    private void loadBlogs(){

        blogs = new Vector();

        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, ApiUrls.BLOG_LIST_URL, jsonObject, response -> {
                    Log.e("Home Blog News API:",response.toString());
                    try {

                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        if (!jObject.isNull("success")) {
                            JSONArray blogArray = jObject.getJSONArray("blog_data");
                            for (int i = 0; i < blogArray.length(); i++){

                                JSONObject objBlog = blogArray.getJSONObject(i);
                                // Each record must contain all twelve keys read here. A single
                                // missing key throws JSONException, and the catch then hides the
                                // progress view with no adapter set, so nothing is listed.
                                blogs.add(new BlogPost(objBlog.getString("blog_id")
                                        ,objBlog.getString("blogger_id")
                                        ,objBlog.getString("blogger_msisdn")
                                        ,objBlog.getString("blogger_name")
                                        ,objBlog.getString("blogger_profile_image")
                                        ,objBlog.getString("blog_news_type")
                                        ,objBlog.getString("blog_title")
                                        ,objBlog.getString("blog_body")
                                        ,objBlog.getString("blog_featured_image")
                                        ,objBlog.getString("blog_featured_image_thumbnail")
                                        ,objBlog.getString("blog_video_url")
                                        ,objBlog.getString("blog_published_date")));
                            }

                            BlogCardAdapter adapter = new BlogCardAdapter(BlogListActivity.this, blogs);
                            recyclerView.setAdapter(adapter);

                            // getString runs after the adapter is set. If the key is missing, the
                            // first page still shows, the catch hides the progress view, and
                            // nextPageUrl stays empty, so paging never starts.
                            nextPageUrl = jObject.getString("nextPageUrl");

                            progressView.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressView.setVisibility(View.GONE);
                    }

                }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            progressView.setVisibility(View.GONE);

        });

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }


    /**
     * Requests nextPageUrl exactly as stored, so the server's value must be a complete URL. The
     * progress view is shown at the start and hidden on every exit.
     */
    private void loadMoreBlogs() {
        progressView.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, nextPageUrl, jsonObject, response -> {

                    Log.e("Home bangla news API:", response.toString());
                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));

                        if (!jObject.isNull("success")) {
                            JSONArray blogArray = jObject.getJSONArray("blog_data");
                            for (int i = 0; i < blogArray.length(); i++) {
                                JSONObject objBlog = blogArray.getJSONObject(i);
                                blogs.add(new BlogPost(objBlog.getString("blog_id")
                                        ,objBlog.getString("blogger_id")
                                        ,objBlog.getString("blogger_msisdn")
                                        ,objBlog.getString("blogger_name")
                                        ,objBlog.getString("blogger_profile_image")
                                        ,objBlog.getString("blog_news_type")
                                        ,objBlog.getString("blog_title")
                                        ,objBlog.getString("blog_body")
                                        ,objBlog.getString("blog_featured_image")
                                        ,objBlog.getString("blog_featured_image_thumbnail")
                                        ,objBlog.getString("blog_video_url")
                                        ,objBlog.getString("blog_published_date")));
                            }
                            // A new adapter over the whole grown Vector is built for each page.
                            // For example, after two pages of 10 it holds 20 items.
                            BlogCardAdapter adapter = new BlogCardAdapter(BlogListActivity.this, blogs);
                            // optString returns "" when the key is absent, so a last page without
                            // nextPageUrl ends paging instead of throwing.
                            nextPageUrl = jObject.optString("nextPageUrl");

                            adapter.notifyDataSetChanged();
                            // isLoading is cleared before the 100 ms delayed swap. A
                            // bottom-reached event during that delay can already start the next
                            // page.
                            isLoading = false;
                            // The posted setAdapter replaces the old adapter, so every visible row
                            // is bound again from the new one.
                            Runnable myRunnable = () -> recyclerView.setAdapter(adapter);
                            recyclerView.postDelayed(myRunnable, 100);


                            progressView.setVisibility(View.GONE);

                        }else{
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                            progressView.setVisibility(View.GONE);
                            isLoading = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressView.setVisibility(View.GONE);
                        isLoading = false;
                    }

                }, error -> {
                    VolleyLog.e("Error: ", error.getMessage());
                    progressView.setVisibility(View.GONE);
                    isLoading = false;
                });

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }
    @Override
    protected int getNavMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    public int getLayoutResId() {
        setTitle("Blog");
        return R.layout.activity_base;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater subClassInflater = getLayoutInflater();
        subClassInflater.inflate(R.layout.activity_blog_list, contentFrameLayout);


        recyclerView = findViewById(R.id.blogNewsRecyclerView);
        recyclerView.setFocusable(false);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling. That is
        // why the bottom is detected on the scroll view and not on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Up to 20 off-screen item views are kept before they go to the recycled pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled (true);

        progressView = findViewById(R.id.progress_view);

        // Called before the scroll listener is attached. nextPageUrl stays empty until the first
        // reply, so earlier scroll events do nothing.
        loadBlogs();

        scrollView = findViewById(R.id.nestedScrollNews);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // on scroll change we are checking when users scroll as bottom.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if(nextPageUrl.equals("")|| isLoading){
                    // nothing left to load, or a load is already running
                }
                else{
                    isLoading = true;
                    loadMoreBlogs();
                }

            }
        });

    }
}
