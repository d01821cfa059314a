/*
 * Shows the current user's own blog posts and loads further pages as the user scrolls.
 * onCreateView sets up the RecyclerView and calls loadMyBlogs. That method posts the stored access
 * token to MY_BLOG_URL followed by the value stored under AppUtils.MSISDN, then saves the server's
 * nextPageUrl. When the NestedScrollView reaches its bottom, loadMoreMyBlogs appends the next page
 * to the shared blogs Vector. It then posts a MyBlogAdapterSetter that attaches a rebuilt adapter
 * 100 ms later. nextPageUrl and isLoading are shared by the listener and the callbacks: an empty
 * URL stops paging, and isLoading allows one page request at a time.
 */
package net.solsatro.airtel.mysports.blog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBlogFragment extends Fragment {

    private View rootView;
    private String nextPageUrl = "";
    private boolean isLoading;
    private Vector blogs;
    private CircularProgressView progressView;

    /**
     * Package-private so that MyBlogAdapterSetter can set its adapter.
     */
    RecyclerView recyclerView;
    private NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_my_blog_list,
                container, false);

        recyclerView = rootView.findViewById(R.id.blogListRV);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled (true);


        progressView = rootView.findViewById(R.id.progress_view);

        // Runs on every onCreateView, so each time the view is recreated, blogs is reset and the
        // first page is fetched again.
        loadMyBlogs();

        scrollView = rootView.findViewById(R.id.nestedScrollBlog);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // on scroll change we are checking when users scroll as bottom.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if(nextPageUrl.equals("") || isLoading){
                    // nothing left to load, or a load is already running
                }
                else{
                    isLoading = true;
                    // A short "load more" toast appears before each page request.
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                    loadMoreMyBlogs();
                }

            }
        });
        return rootView;
    }


    /**
     * Starts a new blogs Vector, so any pages loaded earlier are dropped when the first page is
     * fetched again. getActivity() must be non-null, which holds while this runs from
     * onCreateView.
     */
    private void loadMyBlogs(){

        blogs = new Vector();

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("My Blog News API:",ApiUrls.MY_BLOG_URL+ AppUtils.getPref(AppUtils.MSISDN,getActivity()));
        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, ApiUrls.MY_BLOG_URL+AppUtils.getPref(AppUtils.MSISDN,getActivity()), jsonObject, response -> {
                    Log.e("My Blog News response:",response.toString());
                    try {

                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        if (!jObject.isNull("success")) {
                            JSONArray blogArray = jObject.getJSONArray("blog_data");
                            for (int i = 0; i < blogArray.length(); i++){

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

                            BlogListAdapter adapter = new BlogListAdapter(getActivity(), blogs);
                            recyclerView.setAdapter(adapter);

                            nextPageUrl = jObject.getString("nextPageUrl");

                        } else {
                            // A reply whose success is missing or null shows "Not Found!." and
                            // leaves the previous adapter in place.
                            Toast.makeText(getActivity(), "Not Found!.", Toast.LENGTH_SHORT).show();
                        }
                        // This line sits after the if/else, so the spinner is hidden on both reply
                        // branches.
                        progressView.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressView.setVisibility(View.GONE);
                        // A malformed reply shows the same "Not Found!." toast as a reply without
                        // success.
                        Toast.makeText(getActivity(), "Not Found!.", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
                    VolleyLog.e("Error: ", error.getMessage());
                    progressView.setVisibility(View.GONE);
                });

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }


    /**
     * Works like loadMyBlogs but requests nextPageUrl as stored and appends to the existing blogs
     * Vector. The caller sets isLoading first, and every exit here clears it.
     */
    private void loadMoreMyBlogs() {
        progressView.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, nextPageUrl, jsonObject, response -> {


                    Log.e("My Blog news more:", response.toString());
                    try {
                        JSONObject jObject = new JSONObject(String.valueOf(response));

                        if (!jObject.isNull("success")) {
                            JSONArray blogArray = jObject.getJSONArray("blog_data");
                            for (int i = 0; i < blogArray.length(); i++) {
                                JSONObject objBlog = blogArray.getJSONObject(i);
                                blogs.add(new BlogPost(  objBlog.getString("blog_id")
                                        , objBlog.getString("blogger_id")
                                        , objBlog.getString("blogger_msisdn")
                                        , objBlog.getString("blogger_name")
                                        , objBlog.getString("blogger_profile_image")
                                        , objBlog.getString("blog_news_type")
                                        , objBlog.getString("blog_title")
                                        , objBlog.getString("blog_body")
                                        , objBlog.getString("blog_featured_image")
                                        , objBlog.getString("blog_featured_image_thumbnail")
                                        , objBlog.getString("blog_video_url")
                                        , objBlog.getString("blog_published_date")));
                            }
                            // getString throws when the key is absent. The catch then clears
                            // isLoading but leaves nextPageUrl unchanged, and the records already
                            // added stay in blogs.
                            nextPageUrl = jObject.getString("nextPageUrl");
                            BlogListAdapter adapter = new BlogListAdapter(getActivity(), blogs);


                            adapter.notifyDataSetChanged();
                            isLoading = false;
                            // 100 ms later, MyBlogAdapterSetter replaces the old adapter with this
                            // one, which covers every page loaded so far.
                            Runnable myRunnable = new MyBlogAdapterSetter(this, adapter);
                            recyclerView.postDelayed(myRunnable, 100);

                            progressView.setVisibility(View.GONE);

                        }else{
                            // A reply without success clears isLoading and shows no toast, so the
                            // next bottom-reached event requests the same nextPageUrl again.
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
                    // Clearing isLoading after a network error lets the next bottom-reached event
                    // try the same URL again.
                    isLoading = false;
                });

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }
}
