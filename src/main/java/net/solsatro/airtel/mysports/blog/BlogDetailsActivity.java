/*
 * Shows one blog or news item with a list of related items below it. The item comes from a network
 * call keyed by the NEWS_ID intent extra or, if that key is absent, directly from the headline,
 * body and image_teaser extras. In both cases a second call fetches the list for the news_type
 * extra and fills the related list. Tapping an entry starts a new instance of this screen with
 * that entry's fields as extras and finishes the current one. Back navigation opens HomeActivity
 * instead when the static BaseNavigationActivity.isResumed flag is false.
 */
package net.solsatro.airtel.mysports.blog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailsActivity extends AppCompatActivity {

    /**
     * onCreate assigns these views, and both network callbacks write into them. They must
     * therefore be assigned before loadDetails or loadRelatedBlogs is called.
     */
    private TextView  headlineView, bodyView;
    private ImageView imageView;
    private ExpandableHeightListView relatedBlogList;
    /**
     * A raw Vector of BlogPost that loadRelatedBlogs replaces on each call and then hands to
     * NewsListAdapter.
     */
    private Vector relatedBlogs;
    private ScrollView scrollView;


    @Override
    public void onBackPressed() {
        // When the flag is false, back starts HomeActivity and finishes this screen without the
        // default handling. Otherwise the screen finishes and the default back handling also runs.
        if (!BaseNavigationActivity.isResumed) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Posts the stored access token as the JSON body to prefix + NEWS_ID extra + suffix. For
     * example, an id of 42 gives BLOG_DETAILS_URL_PREFIX + "42" + BLOG_DETAILS_URL_SUFFIX.
     * onCreate calls this only when the NEWS_ID key is present. Each call builds its own
     * RequestQueue.
     */
    private void loadDetails(){
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();

        try {
            // put only throws for a null key, which cannot happen here. If it did throw, the
            // request would go out with an empty object as its body.
            jsonObject.put("access_token",  AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, ApiUrls.BLOG_DETAILS_URL_PREFIX+getIntent().getStringExtra(AppUtils.NEWS_ID).toString()+ApiUrls.BLOG_DETAILS_URL_SUFFIX, jsonObject, response -> {
                    Log.e("Blog Details",response.toString());
                    try {

                        // Parses the reply again from its string form, which yields an equivalent
                        // copy of response.
                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        // isNull is true for a missing key or JSON null. Any other success value,
                        // false included, takes this branch; a reply without details then gets
                        // the same toast.
                        if (!jObject.isNull("success")) {
                            // Each getString below throws JSONException when its key is missing. A
                            // partial reply can therefore set the headline but leave the body and
                            // image untouched before the catch runs.
                            JSONObject blogDetails = jObject.getJSONObject("news_details");

                                headlineView.setText(blogDetails.getString("headline"));
                                // Html.fromHtml(String, int) exists from API 24 (N) onward. Older
                                // devices use the one-argument form, which behaves in the legacy
                                // mode.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    bodyView.setText(Html.fromHtml(blogDetails.getString("body"), Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    bodyView.setText(Html.fromHtml(blogDetails.getString("body")));
                                }
                                loadImage(blogDetails.getString("image_teaser"), imageView);
                                // Returns to the top once the new text is set and the image
                                // request has started.
                                scrollView.fullScroll(ScrollView.FOCUS_UP);

                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }

                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // With caching off, Volley neither stores nor reuses a reply, so each opening fetches
        // fresh data.
        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }


    /**
     * Fetches NEWS_LIST_URL + the news_type extra and keeps every entry except the one whose
     * headline equals the headline extra, so the open item is not listed under itself. Without a
     * headline extra, as when the screen was opened by NEWS_ID alone, every entry is kept.
     */
    private void loadRelatedBlogs(){

        relatedBlogs = new Vector();

        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonOblect = new JsonObjectRequest
                (Request.Method.POST, ApiUrls.NEWS_LIST_URL+getIntent().getStringExtra("news_type"), jsonObject, response -> {
                    Log.e("getNewsLIst",response.toString());
                    try {

                        JSONObject jObject = new JSONObject(String.valueOf(response));
                        if (!jObject.isNull("success")) {
                            JSONArray newsArray = jObject.getJSONArray("news_data");
                            // For example, entries headlined A, B and C with a headline extra of B
                            // leave relatedBlogs holding A then C.
                            for (int i = 0; i < newsArray.length(); i++){

                                JSONObject objNews = newsArray.getJSONObject(i);

                                if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("headline")){

                                    if(!objNews.getString("headline").equals(getIntent().getStringExtra("headline"))) {
                                        relatedBlogs.add(new BlogPost(objNews.getString("headline")
                                                , objNews.getString("body")
                                                , objNews.getString("image_teaser")
                                                , objNews.getString("news_type")
                                                , objNews.getString("publishedTime")));
                                    }
                                }else{
                                    relatedBlogs.add(new BlogPost(objNews.getString("headline")
                                            , objNews.getString("body")
                                            , objNews.getString("image_teaser")
                                            , objNews.getString("news_type")
                                            , objNews.getString("publishedTime")));
                                }
                            }

                            relatedBlogList.setExpanded(true);
                            relatedBlogList.setAdapter(new NewsListAdapter(this, relatedBlogs));
                            relatedBlogList.deferNotifyDataSetChanged();
                            scrollView.fullScroll(ScrollView.FOCUS_UP);

                            // The listener is installed only after a successful reply. The new
                            // screen gets headline, news_type, image_teaser and body but no
                            // NEWS_ID, so it shows the passed fields without a details request.
                            // Finishing here means tapping through related items does not pile up
                            // details screens.
                            relatedBlogList.setOnItemClickListener((parent, v, position, id) -> {

                                BlogPost item = (BlogPost) parent.getItemAtPosition(position);
                                Intent intent = new Intent(this, BlogDetailsActivity.class);
                                intent.putExtra("headline",item.getHeadline());
                                intent.putExtra("news_type",item.getNewsType());
                                intent.putExtra("image_teaser",item.getImageTeaser());
                                intent.putExtra("body", item.getBody());

                                startActivity(intent);
                                this.finish();

                            });

                        } else {
                            Toast.makeText(this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        // A parse error here is only logged, with no toast. The adapter has not
                        // been set yet at that point, so the related list stays empty.
                        e.printStackTrace();
                    }

                }, error -> VolleyLog.e("Error: ", error.getMessage()));

        jsonOblect.setShouldCache(false);
        queue.add(jsonOblect);
    }


    /**
     * Glide starts with the image_holder drawable as a thumbnail request and replaces it when
     * imageUrl finishes loading. The request is tied to this activity's lifecycle.
     */
    public void loadImage(String imageUrl, ImageView imageView){
        com.bumptech.glide.Glide
                .with(this)
                .load(imageUrl)
                .thumbnail(com.bumptech.glide.Glide
                        .with(BlogDetailsActivity.this)
                        .load(R.drawable.image_holder))
                .into(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_details);


        android.support.v7.app.ActionBar ab = getSupportActionBar();
        final View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        final TextView title = (TextView) actionBarView.findViewById(R.id.tvTitleBar);
        ImageButton backBtn = (ImageButton)actionBarView.findViewById(R.id.back_btn);
        // Mirrors onBackPressed: HomeActivity is started first only when isResumed is false, and
        // this screen is finished in both cases.
        backBtn.setOnClickListener(v -> {
            if (!BaseNavigationActivity.isResumed) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            }

            finish();

        });
        title.setText("Blog Details");
        // show the custom title view
        ab.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(actionBarView);

        headlineView = (TextView) findViewById(R.id.shortHeadline);
        bodyView = (TextView) findViewById(R.id.body);
        imageView = (ImageView) findViewById(R.id.image_teaser);
        relatedBlogList = (ExpandableHeightListView) findViewById(R.id.relatedBlogList);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Precondition: the starting intent carries extras. NEWS_ID selects the network path;
        // otherwise the headline, body and image_teaser extras are shown exactly as given.
        if(getIntent().getExtras().containsKey(AppUtils.NEWS_ID)){
            loadDetails();
        }else{
            headlineView.setText(getIntent().getStringExtra("headline"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The body extra is treated as HTML, the same way as the body from the network.
                bodyView.setText(Html.fromHtml(getIntent().getStringExtra("body"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                bodyView.setText(Html.fromHtml(getIntent().getStringExtra("body")));
            }
            loadImage(getIntent().getStringExtra("image_teaser"), imageView);
        }

        // Runs on both paths, so when NEWS_ID is set this request is in flight alongside the
        // details request. Their callbacks may finish in either order.
        loadRelatedBlogs();
        // Scrolls to the top now; each callback scrolls up again after it fills its views.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true makes the inflated home menu show.
        return true;
    }
}
