/*
 * Shows the matches now in play, with one advert above or below them. onCreateView binds the views
 * and loads the GIF spinner, then calls loadLiveMatches and loadAdvertisement, which run
 * independently. loadLiveMatches posts the access token to the live-matches URL. Its Volley
 * callback turns each entry into a FootballMatch, sets a FootballRecentAdapter, and adds a click
 * handler that opens FootballMatchDetailsActivity. loadAdvertisement makes no network call: it
 * reads advert JSON already saved in preferences and shows one random slot image. The eight team
 * string fields are scratch space that the parsing loop uses for one match at a time.
 */
package net.solsatro.airtel.mysports.football;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.FootballRecentAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveScoreFragment extends Fragment {

    private View rootView;

    private ListView newsList;

    private TextView emptyText;

    private ImageView adsImage;

    private GifImageView progressView;

    private Vector liveMatches;

    /**
     * Per-match scratch values, written by the teams loop in loadLiveMatches and read once to
     * build each FootballMatch; they are reset to empty at the start of every match.
     */
    private String homeTeamName = "", awayTeamName = "", homeTeamId = "", awayTeamId = "", homeScore = "", awayScore = "", homeFlag = "", awayFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_football_livescore, container, false);

        adsImage = rootView.findViewById(R.id.footballLiveAds);

        newsList = rootView.findViewById(R.id.news_list);

        emptyText = rootView.findViewById(R.id.empty_text);

        progressView = rootView.findViewById(R.id.progress_football);
        // Loads the animated spinner image from assets into progressView; loadLiveMatches makes it
        // visible and both of its callbacks hide it.
        AppUtils.loadGifFromAssets(progressView, getActivity());

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        loadLiveMatches();

        loadAdvertisement();

        return rootView;

    }

    public void loadLiveMatches() {

        // Shown before the request is queued; both the success and the error listener set it back
        // to GONE.
        progressView.setVisibility(View.VISIBLE);

        // A new vector per call, so reloading replaces the list rather than extending it.
        liveMatches = new Vector();

        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject postData = new JSONObject();
        try {
            postData.put("access_token", AppUtils.getPreference(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("LiveMatchFootball API: ", ApiUrls.LIVE_MATCHES_URL);

        final Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.LIVE_MATCHES_URL,

                postData, response -> {

            Log.e("GetLiveMatchFootball: ", response.toString());


            try {

                // Hidden before any parsing, so a JSONException further down still leaves the
                // spinner off.
                progressView.setVisibility(View.GONE);
                JSONObject jObject = new JSONObject(String.valueOf(response));

                // A missing or JSON-null "success" key gives the toast and leaves the list and its
                // adapter as they were.
                if(!jObject.isNull("success")) {

                    JSONObject match_information = jObject.getJSONObject("schedule_results");

                    JSONArray jArrya = match_information.getJSONArray("live_matches");

                    // With an empty array no items are added, the adapter below gets an empty
                    // vector, and the empty view appears.
                    if (jArrya.length() != 0) {

                        for (int i = 0; i < jArrya.length(); i++) {
                            // Cleared for each match so that a team missing from this entry does
                            // not inherit the previous match's values.
                            homeTeamId = "";
                            awayTeamId = "";
                            homeTeamName = "";
                            awayTeamName = "";
                            homeScore = "";
                            awayScore = "";
                            homeFlag = "";
                            awayFlag = "";
                            JSONObject obj = jArrya.getJSONObject(i);

                            JSONObject obj1 = obj.getJSONObject("opta_match");

                            JSONArray jArry2 = obj1.getJSONArray("teams");

                            JSONObject obj2;

                            // Only positions 0 and 1 are read; any further team objects are
                            // ignored. The "side" field, not the position, decides which half is
                            // filled. For teams [{side "Away"}, {side "Home"}], j 0 takes the else
                            // branch and fills the away fields, and j 1, whose side is not "Away",
                            // fills the home fields.
                            for (int j = 0; j < jArry2.length(); j++) {

                                obj2 = jArry2.getJSONObject(j);

                                if (j == 0) {
                                    if (obj2.getString("side").equals("Home")) {
                                        homeTeamId = obj2.getString("opta_team_id");
                                        homeTeamName = obj2.getString("name");
                                        // getString returns a JSON null score as the text "null",
                                        // which is shown as 0; any score whose text contains
                                        // "null" is treated the same way.
                                        if(obj2.getString("score").contains("null")){
                                            homeScore = "0";
                                        }else{
                                            homeScore = obj2.getString("score");
                                        }
                                        homeFlag = obj2.getString("flag");
                                    } else {
                                        awayTeamId = obj2.getString("opta_team_id");
                                        awayTeamName = obj2.getString("name");
                                        if(obj2.getString("score").contains("null")){
                                            awayScore = "0";
                                        }else{
                                            awayScore = obj2.getString("score");
                                        }
                                        awayFlag = obj2.getString("flag");
                                    }
                                } else if (j == 1) {
                                    if (obj2.getString("side").equals("Away")) {
                                        awayTeamId = obj2.getString("opta_team_id");
                                        awayTeamName = obj2.getString("name");
                                        if(obj2.getString("score").contains("null")){
                                            awayScore = "0";
                                        }else{
                                            awayScore = obj2.getString("score");
                                        }
                                        awayFlag = obj2.getString("flag");
                                    } else {
                                        homeTeamId = obj2.getString("opta_team_id");
                                        homeTeamName = obj2.getString("name");
                                        if(obj2.getString("score").contains("null")){
                                            homeScore = "0";
                                        }else{
                                            homeScore = obj2.getString("score");
                                        }
                                        homeFlag = obj2.getString("flag");
                                    }
                                }

                            }

                            // Built from three levels: competition and season ids and the
                            // competition name from the outer entry, match id and date from the
                            // nested match object, and the team values from the loop above.
                            FootballMatch item = new FootballMatch(obj.getString("opta_competition_id"), obj.getString("opta_season_id"), homeTeamId, awayTeamId, obj.getString("competition_name"), obj1.getString("opta_match_id"), obj1.getString("match_date"), homeTeamName, awayTeamName, homeFlag, awayFlag, homeScore, awayScore);
                            liveMatches.add(item);
                        }
                    }

                    ListAdapter ads = new FootballRecentAdapter(getActivity(), liveMatches);

                    newsList.setAdapter(ads);

                    newsList.deferNotifyDataSetChanged();

                    // setEmptyView makes the ListView show emptyText whenever the adapter has no
                    // rows.
                    newsList.setEmptyView(emptyText);

                    // Every field of the clicked FootballMatch is copied into extras, so the
                    // details screen gets ids, names, flags and scores without another request.
                    newsList.setOnItemClickListener((parent, view, position, id) -> {
                        FootballMatch format=(FootballMatch)parent.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), FootballMatchDetailsActivity.class);

                        intent.putExtra("opta_competition_id", format.getCompetitionId());
                        intent.putExtra("opta_season_id", format.getSeasonId());
                        intent.putExtra("team1_id", format.getTeam1Id());
                        intent.putExtra("team2_id", format.getTeam2Id());
                        intent.putExtra("opta_match_id", format.getMatchId());
                        intent.putExtra("competition_name", format.getCompetitionName());
                        intent.putExtra("team1", format.getTeam1());
                        intent.putExtra("team2", format.getTeam2());
                        intent.putExtra("match_date", format.getMatchDate());
                        intent.putExtra("flag1", format.getFlag1());
                        intent.putExtra("flag2", format.getFlag2());
                        intent.putExtra("score1", format.getScore1());
                        intent.putExtra("score2", format.getScore2());

                        startActivity(intent);

                    });
                }else{
                    Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {

                e.printStackTrace();
            }
        }, error -> {
            // On failure only the log and the spinner are touched; no toast is shown, unlike the
            // branch where "success" is missing.
            VolleyLog.e("Error: ", error.getMessage());
            progressView.setVisibility(View.GONE);
        });

        // Caching is off so each load reflects the current scores rather than a stored response.
        jsObjRequest.setShouldCache(false);

        queue.add(jsObjRequest);


    }

    /**
     * Reads the stored advertisement JSON rather than fetching it. If that preference is empty, or
     * "success" is missing or null, nothing changes and adsImage keeps its layout visibility. It
     * is hidden only for subscribed users or when the slot list is empty.
     */
    private void loadAdvertisement() {

        Vector slotVec = new Vector();

        if(!AppUtils.getPreference(AppUtils.ADVERTISEMENTS, getActivity()).isEmpty()){
            try {
                JSONObject jObject = new JSONObject(AppUtils.getPreference(AppUtils.ADVERTISEMENTS, getActivity()));

                if(!jObject.isNull("success")) {

                   JSONObject json_object = jObject.getJSONObject("all_adv_events");

                    // Any subscription status other than exactly "subscribed" counts as not
                    // subscribed and gets an advert.
                    if(!AppUtils.getPreference(AppUtils.SUBSCRIPTION_STATUS, getActivity()).equals("subscribed")) {

                        JSONArray jArry1 = json_object.getJSONArray("score-page-slot-1");

                        if (jArry1.length() != 0) {
                            for (int i = 0; i < jArry1.length(); i++) {
                                JSONObject obj = jArry1.getJSONObject(i);
                                StringTriple item = new StringTriple(obj.getString("advertisement_title"), obj.getString("advertisement_image"), obj.getString("callbackAPI"));
                                slotVec.add(item);
                            }

                            // nextInt needs a positive bound, which the length check above
                            // ensures. With 3 entries, nextInt(3) picks index 0, 1 or 2.
                            Random rand = new Random();
                            StringTriple randomElement = (StringTriple) slotVec.elementAt(rand.nextInt(slotVec.size()));

                            // The triple's second value is the image URL and its third the
                            // click-through URL, in the order the StringTriple was built.
                            AppUtils.loadImage(randomElement.getSecond(), adsImage, getActivity());
                            adsImage.setOnClickListener(view -> {

                                // The event is logged on every tap, even when the click-through
                                // URL is empty and nothing opens.
                                AppUtils.logFirebaseEvent(AppUtils.FB_SCORE_PAGE_SLOT_1, getActivity());

                                if (!randomElement.getThird().isEmpty()) {

                                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                                    intent.putExtra("title", "");
                                    // The target URL is the callback URL followed by
                                    // "?channel=app&msisdn=" and the encoded MSISDN preference.
                                    intent.putExtra("slider_url_android", randomElement.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(intent);

                                }

                            });
                        } else {
                            adsImage.setVisibility(View.GONE);
                        }

                    }else{
                        adsImage.setVisibility(View.GONE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
