/*
 * Hosts a cricket team's profile: a header showing the team name and flag, filled from one POST to
 * the team URL, and a three-tab pager for videos, matches and info. onCreate sets up the custom
 * action bar and binds the header views before loadTeamProfile, so the reply can write to them. It
 * then attaches the pager and links the tabs to it. The team id comes from the launching intent's
 * extras, which the Matches and Info fragments also read through getActivity(). Leaving the screen
 * by either the bar's back button or the system back key opens CricketMatchDetailsActivity first
 * when BaseNavigationActivity.isResumed is false.
 */
package net.solsatro.airtel.mysports.team_profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CricketTeamProfileActivity extends AppCompatActivity
{
    private TextView teamNameText;
    private ImageView teamFlagImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Must equal the number of cases handled in getItem and getPageTitle. A count above 3 would
     * ask for positions that return a null fragment and a null title.
     */
    private static int tabCount=3;

    /**
     * Maps each pager position to a new fragment and a tab title. The two switches must cover the
     * same positions.
     */
    class CricketTeamPagerAdapter extends FragmentPagerAdapter
    {
        public CricketTeamPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position yet, so each tab fragment is created once and then reused.
            switch (position)
            {
                case 0:
                    return new TeamVideosFragment();
                case 1:
                    return new CricketTeamMatchesFragment();
                case 2:
                    return new CricketTeamInfoFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount()
        {
            return tabCount;
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return "Videos";
                case 1:
                    return "Matches";
                case 2:
                    return "Info";
                default:
                    return null;
            }
        }
    }

    private void loadTeamProfile()
    {
        // A fresh Volley queue is built from the application context for this one request, while
        // the tab fragments take theirs from AppUtils.getRequestQueue.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // getExtras() must be non-null. The same team id also drives the Matches and Info tabs.
        Log.e("CricketTeamAPIURL: ", ApiUrls.CRICKET_TEAM_URL+getIntent().getExtras().getString("team_id"));
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_TEAM_URL+getIntent().getExtras().getString("team_id"), jsonObject, response ->
        {
            Log.e("CricketTeamAPI:" , response.toString());
            try
            {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // Only a non-null "success" is required; its value is never compared.
                if(!jsonObject1.isNull("success"))
                {
                    JSONObject jsonObject2=jsonObject1.getJSONObject("team");
                    // getString gives "null" for a JSON null, so both that text and an empty name
                    // leave the name view as laid out. For example, "India" becomes "Team Name:
                    // India".
                    if (!jsonObject2.getString("team_name").equals("null")&&!jsonObject2.getString("team_name").isEmpty())
                    {
                        teamNameText.setText("Team Name: "+jsonObject2.getString("team_name"));
                    }
                    String str = jsonObject2.getString("team_flag");
                    this.loadFlag(this.teamFlagImage, str);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: " , error.getMessage()));
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }
    private void loadFlag(ImageView imageView, String flag)
    {
        // Once finish() has been called, a late reply starts no Glide load. cricket_blank serves
        // as the thumbnail while the remote flag loads.
        if (!isFinishing())
        {
            Glide.with(this).load(ApiUrls.IMAGE_BASE_URL+flag).thumbnail(Glide.with(this).load(R.drawable.cricket_blank)).into(imageView);
        }
    }
    @SuppressLint({"SetTextI18n"})
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cricket_team_profile);

        ActionBar actionBar = this.getSupportActionBar();
        // Inflated with no parent because setCustomView attaches it to the action bar.
        View view = this.getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        TextView textView = (TextView)view.findViewById(R.id.tvTitleBar);
        ImageButton imageButton = (ImageButton)view.findViewById(R.id.back_btn);
        imageButton.setOnClickListener(view1 ->
        {
            // When isResumed is false, the match details screen is started before this activity
            // finishes, so back navigation lands there.
            if(!BaseNavigationActivity.isResumed)
            {
                startActivity(new Intent(CricketTeamProfileActivity.this, CricketMatchDetailsActivity.class));
            }
            finish();
        });

        textView.setText("Team Profile");
        // setDisplayOptions replaces every display flag, so DISPLAY_SHOW_CUSTOM alone hides the
        // default title and home items and leaves only the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);

        teamNameText = this.findViewById(R.id.cricketTeamNameTV);
        teamFlagImage = this.findViewById(R.id.cricketTeamNameFlagIV);
        this.loadTeamProfile();

        tabLayout = this.findViewById(R.id.cricketPlayerTab);
        viewPager =  this.findViewById(R.id.cricketPlayerVP);
        CricketTeamProfileActivity.CricketTeamPagerAdapter cricketTeamPagerAdapter = new CricketTeamPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(cricketTeamPagerAdapter);
        // setupWithViewPager is posted to the tab layout's message queue, so it runs after
        // onCreate returns rather than during it. By then the pager already has its adapter.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

        NetworkUtils.showOfflineDialog(this);
    }
    @Override
    public void onBackPressed()
    {
        // Mirrors the bar's back button. When isResumed is true, finish() is followed by the
        // default back handling.
        if(!BaseNavigationActivity.isResumed)
        {
            startActivity(new Intent(this, CricketMatchDetailsActivity.class));
            this.finish();
        }
        else
        {
            this.finish();
            super.onBackPressed();
        }
    }
}
