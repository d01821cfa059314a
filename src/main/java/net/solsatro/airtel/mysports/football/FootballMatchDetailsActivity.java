/*
 * Displays one football match: a header with competition, team names, score, date and flags, an
 * advertisement slot, and a pager with Events and Line-up tabs. When the launching intent carries
 * a match id, onCreate stores it in the default shared preferences. Both fetchMatchDetails and
 * refreshMatchDetails build their POST URL from that stored id and write the parsed response into
 * the header views. A Timer drives MatchRefreshTask, which moves to the main thread to repeat the
 * request and reload the events; onPause cancels the timer, and onResume runs one refresh at once
 * and starts a new timer. The score strings, the request queue and the timer are fields shared by
 * these paths.
 */
package net.solsatro.airtel.mysports.football;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.team_profile.TeamProfileActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate must create requestQueue and look up the views before any
 * request is sent, because every response handler writes straight into those view fields.
 */
public class FootballMatchDetailsActivity extends AppCompatActivity {

    private TextView competitionNameView;
    private TextView team1NameView;
    private TextView team2NameView;
    private TextView scoreView;
    private TextView matchDateView;
    private LinearLayout team1Layout;
    private LinearLayout team2Layout;
    private ImageView team1FlagView;
    private ImageView team2FlagView;
    private ImageView adImageView;

    /**
     * Default shared preferences; the match id stored here is read back by both request methods to
     * build the URL, so it must be written before the first fetch.
     */
    private SharedPreferences preferences;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page count returned by MatchPagerAdapter.getCount; getItem only creates fragments for
     * positions 0 and 1, so a larger value yields null fragments for the extra pages.
     */
    public static int tabCount = 2;

    /**
     * Both scores are reset to empty and rebuilt on every successful response; if the teams array
     * is empty they stay empty and the score text becomes " - ".
     */
    private String homeScore;
    private String awayScore;
    private RequestQueue requestQueue;
    /**
     * Null while paused: onPause cancels and clears it and onResume builds a replacement, because
     * a cancelled java.util.Timer cannot be scheduled again.
     */
    private Timer refreshTimer;

    /**
     * Reads the advertisement JSON cached in preferences rather than the network. Non-subscribed
     * users get one random entry from the score-details-slot-1 list, while subscribed users or an
     * empty list hide the view. If nothing is cached, or "success" is null or missing, the view is
     * left as laid out.
     */
    private void showAdvertisement() {
        Vector<StringTriple> AdList = new Vector<>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY,this).isEmpty()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY,this));

                if(!jsonObject.isNull("success")){
                    jsonObject = jsonObject.getJSONObject("all_adv_events");

                    if ( !AppUtils.getPref(AppUtils.SUB_STATUS,getApplicationContext()).equals("subscribed")) {

                        // getJSONArray throws when the slot key is absent; the catch below then
                        // only prints the trace and the view stays as it is.
                        JSONArray jsonarray = jsonObject.getJSONArray("score-details-slot-1");
                        if (jsonarray.length() == 0) {
                            adImageView.setVisibility(View.GONE);
                            return;
                        }

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject explrObject = jsonarray.getJSONObject(i);
                            AdList.add(new StringTriple(explrObject.getString("advertisement_title"), explrObject.getString("advertisement_image"), explrObject.getString("callbackAPI")));
                        }
                        // The index is uniform over the whole list, so with three entries each of
                        // index 0, 1 and 2 is equally likely.
                        final StringTriple advert = AdList.elementAt(new Random().nextInt(AdList.size()));
                        AppUtils.loadImage(advert.getSecond(), adImageView, this);
                        // The chosen entry is captured, so every click refers to the same
                        // advertisement until this method runs again.
                        adImageView.setOnClickListener(view -> {
                            AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_DETAILS_SLOT_1,this);
                            // An empty callback still logs the click event but opens nothing.
                            if (!advert.getThird().isEmpty()) {
                                Intent intent = new Intent(this, TicketActivity.class);
                                intent.putExtra("title", "");
                                // The callback gets channel and the encoded msisdn appended as a
                                // query string, so a callback ending in /promo becomes
                                // /promo?channel=app&msisdn= followed by the encoded number.
                                intent.putExtra("slider_url_android", advert.getThird() +
                                        "?channel=app&msisdn=" + AppUtils.getEncodedPref(
                                        AppUtils.MSISDN,this));
                                startActivity(intent);
                            }
                        });
                    }
                    else{
                        adImageView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the access token to the match-details URL for the stored match id and fills the header
     * when "success" is not null. A null or missing "success" shows a connection toast, and a
     * Volley error is only logged, leaving the views as they were.
     */
    public void fetchMatchDetails(){
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*
        Make a call to backend to fetch the match details
         */
        Log.e("FtballMatchDetailAPI:", ApiUrls.MATCH_DETAILS_URL + preferences.getString(AppUtils.OPTA_MATCH_ID, "") + ApiUrls.MATCH_DETAILS_URL_SUFFIX);
        // getString defaults to an empty string, so with no stored id the request still goes out
        // with nothing between the URL prefix and suffix.
        Request<JSONObject> jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.MATCH_DETAILS_URL + preferences.getString(AppUtils.OPTA_MATCH_ID, "") + ApiUrls.MATCH_DETAILS_URL_SUFFIX, params, response -> {
            Log.e("Football Match Detail", response.toString());
            try {
                JSONObject jObj = new JSONObject(String.valueOf(response));
                // isNull is true both when "success" is missing and when it holds JSON null, so
                // either case falls through to the toast.
                if(!jObj.isNull("success")) {

                    JSONObject jarray = jObj.getJSONObject("match_details_data");

                    homeScore = "";
                    awayScore = "";

                    // only the first two entries are read as the two sides
                    JSONArray countriesArray = jarray.getJSONArray("teams");
                    // Entries past index 1 hit the continue, so only the first two teams affect
                    // the score.
                    for (int i=0; i < countriesArray.length(); i++) {
                        JSONObject explrObject = countriesArray.getJSONObject(i);
                        // Array position decides the fallback: entry 0 counts as home unless its
                        // side is not "Home", and entry 1 counts as away unless its side is not
                        // "Away". With [{side:"Home",score:"2"},{side:"Away",score:null}] the
                        // result is homeScore "2" and awayScore "0".
                        if (i == 0 ){
                            if (explrObject.getString("side").equals("Home")) {
                                // The value is not kept, but getString throws JSONException when
                                // "name" is missing, which abandons the whole update before any
                                // view is set.
                                explrObject.getString("name");

                                // getString turns a JSON null into the text "null", so such a
                                // score is shown as 0; any score text containing "null" is treated
                                // the same way.
                                if (explrObject.getString("score").contains("null")) {
                                    homeScore = "0";
                                } else {
                                    homeScore = explrObject.getString("score");
                                }
                            } else {
                                explrObject.getString("name");

                                if (explrObject.getString("score").contains("null")) {
                                    awayScore = "0";
                                } else {
                                    awayScore = explrObject.getString("score");
                                }
                            }
                        } else if (i==1){
                            if(explrObject.getString("side").equals("Away")) {
                                explrObject.getString("name");
                                if (explrObject.getString("score").contains("null")) {
                                    awayScore = "0";
                                } else {
                                    awayScore = explrObject.getString("score");
                                }
                            } else {
                                explrObject.getString("name");
                                if (explrObject.getString("score").contains("null")) {
                                    homeScore = "0";
                                } else {
                                    homeScore = explrObject.getString("score");
                                }
                            }
                        } else {
                            continue;
                        }
                        // As with the name read, a missing "flag" key throws here and stops the
                        // update.
                        explrObject.getString("flag");
                    }

                    String team1 = jarray.getString("home_team_name");
                    String team2 = jarray.getString("away_team_name");

                    String flag1 = jarray.getString("home_team_flag");
                    String flag2 = jarray.getString("away_team_flag");


                    // Header views are set only after the teams loop finishes, so an exception in
                    // the loop leaves the previous header on screen.
                    competitionNameView.setText(jarray.getString("competition_name"));
                    team1NameView.setText(jarray.getString("home_team_name"));

                    team2NameView.setText(jarray.getString("away_team_name"));

                    // For example, homeScore "2" and awayScore "0" display as "2 - 0".
                    scoreView.setText(homeScore + " - " + awayScore);
                    matchDateView.setText(jarray.getString("match_date"));

                    // Flag file names from the response are appended to the flag image base URL.
                    loadFlag(ApiUrls.FLAG_IMAGE_URL + jarray.getString("home_team_flag"), team1FlagView);
                    loadFlag(ApiUrls.FLAG_IMAGE_URL + jarray.getString("away_team_flag"), team2FlagView);


                } else {
                    Toast.makeText(FootballMatchDetailsActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Caching is turned off so that Volley never answers a poll from its cache, and each tick
        // reaches the server.
        jsonObjRequest.setShouldCache(false);
        requestQueue.add(jsonObjRequest);
    }

    /**
     * Sends the same request as fetchMatchDetails and applies the response the same way.
     * MatchRefreshTask and the refresh menu item call this method, while fetchMatchDetails runs
     * once from onCreate.
     */
    public void refreshMatchDetails(){
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN,this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*
        Make a call to backend to fetch the match details
         */
        Request<JSONObject> jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.MATCH_DETAILS_URL + preferences.getString(AppUtils.OPTA_MATCH_ID, "") + ApiUrls.MATCH_DETAILS_URL_SUFFIX, params, response -> {
            Log.e("Get Football Info:", response.toString());
            try {
                JSONObject jObj = new JSONObject(String.valueOf(response));
                if(!jObj.isNull("success")) {

                    JSONObject jarray = jObj.getJSONObject("match_details_data");

                    homeScore = "";
                    awayScore = "";

                    // only the first two entries are read as the two sides
                    JSONArray countriesArray = jarray.getJSONArray("teams");
                    for (int i=0; i < countriesArray.length(); i++) {
                        JSONObject explrObject = countriesArray.getJSONObject(i);
                        if (i == 0 ){
                            if (explrObject.getString("side").equals("Home")) {
                                explrObject.getString("name");

                                if (explrObject.getString("score").contains("null")) {
                                    homeScore = "0";
                                } else {
                                    homeScore = explrObject.getString("score");
                                }
                            } else {
                                explrObject.getString("name");

                                if (explrObject.getString("score").contains("null")) {
                                    awayScore = "0";
                                } else {
                                    awayScore = explrObject.getString("score");
                                }
                            }
                        } else if (i==1){
                            if(explrObject.getString("side").equals("Away")) {
                                explrObject.getString("name");
                                if (explrObject.getString("score").contains("null")) {
                                    awayScore = "0";
                                } else {
                                    awayScore = explrObject.getString("score");
                                }
                            } else {
                                explrObject.getString("name");
                                if (explrObject.getString("score").contains("null")) {
                                    homeScore = "0";
                                } else {
                                    homeScore = explrObject.getString("score");
                                }
                            }
                        } else {
                            continue;
                        }
                        explrObject.getString("flag");
                    }

                    String team1 = jarray.getString("home_team_name");
                    String team2 = jarray.getString("away_team_name");

                    String flag1 = jarray.getString("home_team_flag");
                    String flag2 = jarray.getString("away_team_flag");


                    competitionNameView.setText(jarray.getString("competition_name"));
                    team1NameView.setText(jarray.getString("home_team_name"));

                    team2NameView.setText(jarray.getString("away_team_name"));

                    scoreView.setText(homeScore + " - " + awayScore);
                    matchDateView.setText(jarray.getString("match_date"));

                    loadFlag(ApiUrls.FLAG_IMAGE_URL + jarray.getString("home_team_flag"), team1FlagView);
                    loadFlag(ApiUrls.FLAG_IMAGE_URL + jarray.getString("away_team_flag"), team2FlagView);


                } else {
                    Toast.makeText(FootballMatchDetailsActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> VolleyLog.e("Error: ", error.getMessage()));

        jsonObjRequest.setShouldCache(false);
        requestQueue.add(jsonObjRequest);
    }

    /**
     * Glide is not started for an activity that is finishing, since responses and timer ticks can
     * arrive after finish. The football_blank drawable is loaded as a thumbnail, so it shows until
     * the flag image arrives.
     */
    public void loadFlag(String url,ImageView iv){
        if(!(FootballMatchDetailsActivity.this).isFinishing()) {
            Glide.with(this).load(url).thumbnail(Glide.with(this).load(R.drawable.football_blank)).into(iv);
        }
    }

    /**
     * When BaseNavigationActivity.isResumed is false, back opens HomeActivity before closing, so
     * the user lands on the home screen; otherwise back simply finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if(!BaseNavigationActivity.isResumed){
            startActivity(new Intent(FootballMatchDetailsActivity.this, HomeActivity.class));
            finish();
        }
        else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_football_match_details);


        ActionBar actionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_activity_custom_view, null);
        TextView titleText = (TextView) mCustomView.findViewById(R.id.tvTitleBar);

        ImageButton backBtn = (ImageButton) mCustomView.findViewById(R.id.back_btn);
        // Same rule as onBackPressed, except that finish is called in both cases.
        backBtn.setOnClickListener(view -> {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(FootballMatchDetailsActivity.this, HomeActivity.class));
            }
            finish();
        });
        titleText.setText("Match Details");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(mCustomView);

        // Created before any request method can run; every fetch and refresh adds its request to
        // this queue.
        requestQueue = Volley.newRequestQueue(this);

        team1Layout = (LinearLayout) findViewById(R.id.team1LL);
        team2Layout = (LinearLayout) findViewById(R.id.team2LL);
        // Team taps forward the names, flags and ids passed in by the launching intent, not the
        // values parsed from the response.
        team1Layout.setOnClickListener(view -> {
            Intent teamBtn1 = new Intent(FootballMatchDetailsActivity.this, TeamProfileActivity.class);
            teamBtn1.putExtra("team", getIntent().getStringExtra("team1"));
            teamBtn1.putExtra("flag", getIntent().getStringExtra("flag1"));
            teamBtn1.putExtra("competition_id",getIntent().getStringExtra("opta_competition_id") );
            teamBtn1.putExtra("season_id",getIntent().getStringExtra("opta_season_id") );
            teamBtn1.putExtra("team_id", getIntent().getStringExtra("team1_id"));
            startActivity(teamBtn1);
        });

        team2Layout.setOnClickListener(view -> {
            Intent teamBtn2 = new Intent(FootballMatchDetailsActivity.this, TeamProfileActivity.class);
            teamBtn2.putExtra("team", getIntent().getStringExtra("team2"));
            teamBtn2.putExtra("flag", getIntent().getStringExtra("flag2"));
            teamBtn2.putExtra("competition_id",getIntent().getStringExtra("opta_competition_id") );
            teamBtn2.putExtra("season_id",getIntent().getStringExtra("opta_season_id") );
            teamBtn2.putExtra("team_id", getIntent().getStringExtra("team2_id"));
            startActivity(teamBtn2);
        });

        team1FlagView = (ImageView) findViewById(R.id.footballTeam1Image);
        team2FlagView = (ImageView) findViewById(R.id.footballTeam2Image);

        competitionNameView = (TextView) findViewById(R.id.footballMatchName);
        team1NameView = (TextView) findViewById(R.id.footballTeam1Name);
        scoreView = (TextView) findViewById(R.id.footballMatchGoal);
        team2NameView = (TextView) findViewById(R.id.footballTeam2Name);
        matchDateView = (TextView) findViewById(R.id.footballMatchDate);
        adImageView = (ImageView) findViewById(R.id.footballMatchDetailsAds);


        // Only an extras bundle that holds the match id triggers the network fetch and the
        // advertisement, and both tab preferences are cleared to empty at the same time. The id is
        // written before fetchMatchDetails runs because that method reads it back to build the
        // URL.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey(AppUtils.OPTA_MATCH_ID)) {
                preferences.edit().putString(AppUtils.OPTA_MATCH_ID,getIntent().getExtras().getString(AppUtils.OPTA_MATCH_ID)).commit();
                preferences.edit().putString(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB,"").commit();
                preferences.edit().putString(AppUtils.FOOTBALL_MATCHES_TAB,"").commit();
                fetchMatchDetails();
                showAdvertisement();
            }
        } else {
            // With no extras bundle the header comes from intent string extras, and no request or
            // advertisement is made. An extras bundle that lacks the match id fills nothing.
            competitionNameView.setText(getIntent().getStringExtra("competition_name"));
            team1NameView.setText(getIntent().getStringExtra("team1"));
            team2NameView.setText(getIntent().getStringExtra("team2"));
            scoreView.setText(getIntent().getStringExtra("score1") + " - " + getIntent().getStringExtra("score2"));
            matchDateView.setText(getIntent().getStringExtra("match_date"));
            loadFlag(ApiUrls.FLAG_IMAGE_URL +getIntent().getStringExtra("flag1"),team1FlagView);
            loadFlag(ApiUrls.FLAG_IMAGE_URL +getIntent().getStringExtra("flag2"),team2FlagView);
        }

        tabLayout = (TabLayout) findViewById(R.id.matchesRecentTabs);

        viewPager = (ViewPager) findViewById(R.id.matchesRecentViewpager);
        // set the viewpager adapter
        viewPager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(0);

        // Posting defers linking the tabs to the pager until the TabLayout's queued work runs,
        // after the adapter has been set.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

        (new MatchRefreshTask()).cancel();
        // On a fresh start the first tick fires after 1 s and then every 50 s. onResume has
        // already run one refresh by then, and it finds this timer set, so it does not start
        // another.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new MatchRefreshTask(),
                1000,
                50000);
    }

    /**
     * Static, so it holds no reference to the activity and reads only the static tabCount.
     */
    static class MatchPagerAdapter extends FragmentPagerAdapter {
        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Events";
                case 1:
                    return "Line-up";
                default:
                    return null;
            }
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MatchEventsFragment();
                    break;
                case 1:
                    fragment = new LineupsFragment();
                    break;
            }
            return fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers the usual path, where onPause has already cancelled and cleared
        // the timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // A manual refresh does the same work as a timer tick, reloading the header and the events
        // tab, after showing a toast.
        if (id == R.id.action_refresh) {
            Toast.makeText(FootballMatchDetailsActivity.this, "refreshing...", Toast.LENGTH_SHORT).show();
            refreshMatchDetails();
            // loadEvents is static, so it is called without a fragment instance.
            MatchEventsFragment.loadEvents();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops polling while the screen is not visible. Clearing the field is what
        // tells onResume to build a new Timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onResume() {
        // After super, the task's run is called directly on the main thread, where runOnUiThread
        // executes the refresh at once instead of queuing it.
        super.onResume();
        (new MatchRefreshTask()).run();
        // The refresh above has just run, so a timer restarted after a pause waits a full period.
        if (refreshTimer == null) {
            // Both the delay and the period are 50 s, so resuming at time 0 gives ticks at 50 s,
            // 100 s and so on.
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new MatchRefreshTask(),
                    50000,
                    50000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the Timer's background thread; runOnUiThread moves the request and the view updates
     * onto the main thread, where the response handlers also run.
     */
    public class MatchRefreshTask extends TimerTask {

        @Override
        public void run() {
            // Only the posting step is inside this try. A NullPointerException there is printed so
            // it does not end the Timer's thread, while errors inside the posted runnable occur
            // later on the main thread.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMatchDetails();
                        MatchEventsFragment.loadEvents();
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
