/*
 * Shows a team profile: a header filled from one POST to the team URL, and a four-tab pager for
 * videos, matches, players and info. The URL is built from three intent extras, the competition,
 * team and season ids. The reply's "team" object supplies the country text and the flag path.
 * onCreate binds the header views before starting the request, then attaches the pager and links
 * the tabs to it. Back navigation opens FootballMatchDetailsActivity first whenever
 * BaseNavigationActivity.isResumed is false, before this screen finishes.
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
import com.bumptech.glide.Glide;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.football.FootballMatchDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamProfileActivity extends AppCompatActivity
{
    private TextView teamNameText;
    private ImageView teamFlagImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Must equal the number of cases handled in getItem and getPageTitle. Positions past 3 give a
     * null fragment and a null title.
     */
    private static int tabCount=4;

    /**
     * Each position's fragment and title come from matching switches. getItem is asked only for
     * positions that do not yet have a fragment in the FragmentManager.
     */
    class TeamPagerAdapter extends FragmentPagerAdapter
    {
        public TeamPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return new TeamVideoListFragment();
                case 1:
                    return new TeamMatchesFragment();
                case 2:
                    return new TeamPlayersFragment();
                case 3:
                    return new TeamInfoFragment();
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
                    return "Players";
                case 3:
                    return "Info";
                default:
                    return null;
            }
        }
    }

    private void loadTeamProfile()
    {
        // Takes the shared queue from AppUtils, unlike the cricket profile screen, which builds
        // its own queue.
        RequestQueue queue = AppUtils.getRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // For example, competition_id "5", team_id "12" and season_id "3" give TEAM_URL +
        // "5/12/?season_id=3". A missing extra appears as "null" in its place, and getExtras()
        // itself must be non-null.
        Log.e("GetTeamAPIURL: ", ApiUrls.TEAM_URL+getIntent().getExtras().getString("competition_id")+"/"+
                getIntent().getExtras().getString("team_id")+"/?season_id="+getIntent().getExtras().getString("season_id"));
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.TEAM_URL+getIntent().getExtras().getString("competition_id")+"/"+
                getIntent().getExtras().getString("team_id")+"/?season_id="+getIntent().getExtras().getString("season_id"), jsonObject, response ->
        {
            Log.e("GetTeamAPI:" , response.toString());
            try
            {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // Only the presence of a non-null "success" is checked.
                if(!jsonObject1.isNull("success"))
                {
                    JSONObject jsonObject2=jsonObject1.getJSONObject("team");
                    // The view bound as teamNameText shows the country with a "Country: " prefix.
                    // A "null" or empty country leaves it unchanged.
                    if (!jsonObject2.getString("team_country").equals("null")&&!jsonObject2.getString("team_country").isEmpty())
                    {
                        teamNameText.setText("Country: "+jsonObject2.getString("team_country"));
                    }
                    // This endpoint names the flag field "flag", where the cricket endpoint uses
                    // "team_flag".
                    String str = jsonObject2.getString("flag");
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
        // No load starts once the activity is finishing. football_blank is the thumbnail shown
        // while the remote flag loads.
        if (!isFinishing())
        {
            Glide.with(this).load(ApiUrls.IMAGE_BASE_URL+flag).thumbnail(Glide.with(this).load(R.drawable.football_blank)).into(imageView);
        }
    }
    /**
     * SetTextI18n is suppressed for the literal and concatenated texts passed to setText.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_team_profile);

        ActionBar actionBar = this.getSupportActionBar();
        View view = this.getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        TextView textView = (TextView)view.findViewById(R.id.tvTitleBar);
        ImageButton imageButton = (ImageButton)view.findViewById(R.id.back_btn);
        imageButton.setOnClickListener(view1 ->
        {
            if(!BaseNavigationActivity.isResumed)
            {
                startActivity(new Intent(TeamProfileActivity.this, FootballMatchDetailsActivity.class));
            }
            finish();
        });

        textView.setText("Team Profile");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);

        teamNameText = this.findViewById(R.id.teamNameTV);
        teamFlagImage = this.findViewById(R.id.teamNameFlagIV);
        // teamNameText and teamFlagImage are bound before the request is queued, since the reply's
        // callback writes to them.
        this.loadTeamProfile();

        tabLayout = this.findViewById(R.id.playerTab);
        viewPager =  this.findViewById(R.id.playerVP);
        TeamProfileActivity.TeamPagerAdapter teamPagerAdapter = new TeamPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(teamPagerAdapter);
        // Posting defers setupWithViewPager until after onCreate has returned. Because the pager
        // already has its adapter by then, the tabs take their titles from getPageTitle.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

        NetworkUtils.showOfflineDialog(this);
    }
    @Override
    public void onBackPressed()
    {
        // Same rule as the bar's back button: without a resumed BaseNavigationActivity, the
        // football match details screen is started first.
        if(!BaseNavigationActivity.isResumed)
        {
            startActivity(new Intent(this, FootballMatchDetailsActivity.class));
            this.finish();
        }
        else
        {
            this.finish();
            super.onBackPressed();
        }
    }
}
