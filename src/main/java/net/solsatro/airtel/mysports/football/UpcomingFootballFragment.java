/*
 * Fetches the upcoming football matches from FOOTBALL_UPCOMING_URL and lists them, with one
 * randomly chosen advert above the list. onCreateView finds the views, then starts the match
 * request and loads the advert from the ADS_KEY preference, in that order, because both loaders
 * use the view fields. The network reply is saved to the FOOTBALL_UPCOMING_MATCH preference,
 * parsed into FootballMatch objects collected in matches, and handed to FootballUpcomingAdapter.
 * The team fields are scratch state that is reused for each match during parsing.
 */
package net.solsatro.airtel.mysports.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Random;
import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.FootballUpcomingAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.StringTriple;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingFootballFragment
        extends Fragment {

    private View rootView;

    private ImageView adsImage;

    private ListView listView;
    private GifImageView progressView;

    /**
     * Raw Vector of FootballMatch. Each loadUpcomingMatches call replaces it with a new vector, so
     * results never pile up across calls.
     */
    private Vector matches;

    /**
     * Scratch values for the match being parsed. They are cleared at the start of each match, so a
     * match whose teams array has fewer than two entries gets "" for the missing side instead of
     * the previous match's team.
     */
    private String homeTeamId = "";
    private String awayTeamId = "";

    private String homeTeamName = "";
    private String awayTeamName = "";
    private String homeFlag = "";
    private String awayFlag = "";

    public UpcomingFootballFragment() {
    }

    /**
     * Does work only when the ADS_KEY preference is non-empty. The image is hidden when the
     * subscription status is "subscribed" or the slot is empty. A parse failure prints the trace
     * and leaves the image as it was laid out.
     */
    private void loadAds() {
        JSONObject teamImage;
        Vector<StringTriple> adverts = new Vector<StringTriple>();
        if (!AppUtils.getPref(AppUtils.ADS_KEY, getActivity()).isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, getActivity()));
                if (!jsonObj.isNull("success")) {
                    JSONObject allAds = jsonObj.getJSONObject("all_adv_events");
                    if (!AppUtils.getPref(AppUtils.SUB_STATUS, getActivity()).equals("subscribed")) {
                        JSONArray footballPageSlot1 = allAds.getJSONArray("score-page-slot-1");
                        if (footballPageSlot1.length() != 0) {
                            for (int i = 0; i < footballPageSlot1.length(); ++i) {
                                teamImage = footballPageSlot1.getJSONObject(i);
                                adverts.add(new StringTriple(teamImage.getString("advertisement_title"), teamImage.getString("advertisement_image"), teamImage.getString("callbackAPI")));
                            }
                            // The length check above keeps the bound of nextInt positive. With
                            // three adverts, nextInt(3) picks index 0, 1 or 2.
                            final StringTriple ad = adverts.elementAt(new Random().nextInt(adverts.size()));
                            AppUtils.loadImage(ad.getSecond(), this.adsImage, getActivity());
                            this.adsImage.setOnClickListener(view -> {
                                // An advert with an empty callback is still shown but ignores
                                // taps. Otherwise the page opened is the callback with channel=app
                                // and the encoded MSISDN appended as a query string.
                                if (!ad.getThird().isEmpty()) {
                                    Intent intent = new Intent(getActivity(), TicketActivity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("slider_url_android", ad.getThird() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, getActivity()));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // 8 is the value of View.GONE, so an empty slot array hides the advert
                            // image.
                            this.adsImage.setVisibility(8);
                        }
                    } else {
                        this.adsImage.setVisibility(8);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_football_upcoming, viewGroup, false);
        this.adsImage = (ImageView) this.rootView.findViewById(R.id.footballUpcomingAds);
        this.listView = (ListView) this.rootView.findViewById(R.id.upcoming);
        this.progressView = (GifImageView) this.rootView.findViewById(R.id.progress_football);
        // The animation is prepared before loadUpcomingMatches makes the progress view visible.
        AppUtils.loadGifFromAssets(this.progressView, getActivity());
        this.loadUpcomingMatches();
        this.loadAds();
        AppUtils.logFirebaseEvent("Football_Upcoming", getActivity());
        return this.rootView;
    }

    /**
     * Shows the progress GIF, posts the access token, and rebuilds the whole list from the reply.
     * The GIF is hidden on both the reply path and the error path.
     */
    public void loadUpcomingMatches() {
        this.progressView.setVisibility(View.VISIBLE);
        this.matches = new Vector();
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.FOOTBALL_UPCOMING_URL, params, response -> {
            Log.e("UpcommingFootballURL", ApiUrls.FOOTBALL_UPCOMING_URL);
            // The raw reply is stored before it is parsed, so even a reply without "success"
            // overwrites the saved value.
            AppUtils.savePrefSafely(AppUtils.FOOTBALL_UPCOMING_MATCH, response.toString(), getActivity());
            try {
                this.progressView.setVisibility(View.GONE);
                JSONObject allMatches = new JSONObject(String.valueOf(response));
                // A missing or null "success" key counts as a failed fetch, and the only result is
                // a toast.
                if (!allMatches.isNull("success")) {
                    allMatches = allMatches.getJSONObject("schedule_results");
                    allMatches = allMatches.getJSONObject("upcoming_matches");
                    // names() is null for an empty upcoming_matches object, so the loop runs zero
                    // times and an empty list is shown.
                    for (int i = 0; allMatches.names() != null && i < allMatches.names().length(); ++i) {
                        this.homeTeamId = "";
                        this.awayTeamId = "";
                        this.homeTeamName = "";
                        this.awayTeamName = "";
                        this.homeFlag = "";
                        this.awayFlag = "";
                        String jsonObjectName = allMatches.names().getString(i);
                        JSONObject singleMatch = (JSONObject) allMatches.get(jsonObjectName);
                        JSONObject optaMatch = singleMatch.getJSONObject("opta_match");
                        JSONArray teams = optaMatch.getJSONArray("teams");
                        int j = 0;
                        // Only the first two teams are read: index 0 is home and index 1 is away.
                        // Any further entries are passed over.
                        while (j < teams.length()) {
                            JSONObject team = teams.getJSONObject(j);
                            if (j == 0) {
                                this.homeTeamId = team.getString("opta_team_id");
                                this.homeTeamName = team.getString("name");
                                this.homeFlag = team.getString("flag");
                            } else if (j == 1) {
                                this.awayTeamId = team.getString("opta_team_id");
                                this.awayTeamName = team.getString("name");
                                this.awayFlag = team.getString("flag");
                            }
                            ++j;
                        }
                        // The competition id, season id and competition name come from the outer
                        // entry. The match id and date come from its opta_match object.
                        FootballMatch footballMatch = new FootballMatch(singleMatch.getString("opta_competition_id"), singleMatch.getString("opta_season_id"), this.homeTeamId, this.awayTeamId, singleMatch.getString("competition_name"), optaMatch.getString("opta_match_id"), optaMatch.getString("match_date"), this.homeTeamName, this.awayTeamName, this.homeFlag, this.awayFlag);
                        this.matches.add(footballMatch);
                    }
                    FootballUpcomingAdapter adapter = new FootballUpcomingAdapter(getActivity(), this.matches);
                    this.listView.setAdapter(adapter);
                    this.listView.deferNotifyDataSetChanged();
                } else {
                    Toast.makeText(this.getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            VolleyLog.e("Error: ", error.getMessage());
            this.progressView.setVisibility(View.GONE);
        });
        // With caching off, every call goes to the server. The request is added to the queue
        // returned by AppUtils.getRequestQueue.
        jsObjRequest.setShouldCache(false);
        RequestQueue mRequestQueue = AppUtils.getRequestQueue(this.getActivity());
        mRequestQueue.add(jsObjRequest);
    }
}
