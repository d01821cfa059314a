/*
 * Shows the live scorecard and commentary for the match whose id is stored under AppUtils.GAME_ID.
 * onCreateView stores its views and activity in static fields, then calls the static
 * loadLiveSummary. That method posts the access token and fills the innings label, the last-wicket
 * text and the batting and bowling lists. loadCommentary then fills the commentary list, but only
 * while the activity reference from onAttach is set. Because these fields are static, they point
 * at the views of the most recently created instance, and loadLiveSummary can be called again
 * without a fragment reference.
 */
package net.solsatro.airtel.mysports.cricket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.ExpandableHeightListView;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.CommentaryAdapter;
import net.solsatro.airtel.mysports.adapters.LiveBatsmanSummaryAdapter;
import net.solsatro.airtel.mysports.adapters.LiveBowlerSummaryAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.BatsmanScore;
import net.solsatro.airtel.mysports.glide.BowlerScore;
import net.solsatro.airtel.mysports.glide.MatchData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketLiveSummaryFragment extends Fragment {

    private View rootView;
    private SharedPreferences preferences;
    /**
     * attachedActivity is set in onAttach and cleared in onDetach, and it decides whether
     * loadCommentary runs. currentActivity is set in onCreateView and never cleared; it supplies
     * the context for loadLiveSummary's queue, token, adapters and toast.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity attachedActivity, currentActivity;
    @SuppressLint("StaticFieldLeak")
    public static TextView lastWicketText, inningsText;
    @SuppressLint("StaticFieldLeak")
    public static ScrollView scrollView;
    public static ExpandableHeightListView batsmanList, bowlerList;
    /**
     * Runs for the last wicket from the most recent summary, with a null value shown as "0".
     */
    public static String lastWicketRuns;
    private ExpandableHeightListView commentaryList;
    /**
     * Rebuilt on each loadCommentary call, so a reload replaces the rows instead of appending to
     * them.
     */
    private Vector commentaries;

    /**
     * Precondition: onCreateView must already have run, because the views and currentActivity used
     * here are assigned only there. Each call rebuilds both scorecards from scratch.
     */
    public static void loadLiveSummary() {
        Vector batsmen = new Vector();
        Vector bowlers = new Vector();

        RequestQueue queue = Volley.newRequestQueue(currentActivity);
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, currentActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored game id sits between the fixed start and end, so the URL follows whatever
        // match id the live list saved last.
        String url = ApiUrls.CRICKET_LIVE_SUMMARY_START + AppUtils.getPref(AppUtils.GAME_ID, currentActivity) + ApiUrls.CRICKET_LIVE_SUMMARY_END;
        Log.e("CricketLiveSummary API:", url);

        Request<JSONObject> summaryRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> {
                    Log.e("getCricketLiveSummary: ", response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        if (!jsonObject.isNull("success")) {
                            JSONObject summaryNode = jsonObject.getJSONObject("cric_live_match_data");
                            JSONObject teamObjectA = summaryNode.getJSONObject("bating_team");
                            JSONObject teamObjectB = summaryNode.getJSONObject("bowling_team");
                            // getString returns an object's JSON text, so only an empty-string
                            // value skips this block. Any other non-object value makes
                            // getJSONObject throw and abandons the whole summary through the catch
                            // below. Example: player_name A with runs 34 shows "A, 34", and with
                            // null runs it shows "A, 0".
                            if (!summaryNode.getString("last_wicket_details").equals("")) {
                                JSONObject lastWicket = summaryNode.getJSONObject("last_wicket_details");
                                if (!lastWicket.equals("")) {
                                    if (lastWicket.getString("runs").contains("null")) {
                                        lastWicketRuns = "0";
                                    } else {
                                        lastWicketRuns = lastWicket.getString("runs");
                                    }
                                    lastWicketText.setText(lastWicket.getString("player_name") + ", " + lastWicketRuns);
                                }
                            }

                            // Only game_type_id "1" gets numbered innings: live_innings "1" or "2"
                            // shows the batting team's 1st Innings, and "3" or "4" shows its 2nd.
                            // For example, team A with live_innings "3" gives "A 2nd Innings".
                            // Because get returns the raw value, a numeric live_innings matches no
                            // branch and the label keeps its earlier text; other game types show
                            // "A Innings".
                            if (summaryNode.getString("game_type_id").equals("1")) {
                                if (summaryNode.get("live_innings").equals("1")) {
                                    inningsText.setText(teamObjectA.getString("team_name") + " 1st Innings");
                                } else if (summaryNode.get("live_innings").equals("2")) {
                                    inningsText.setText(teamObjectA.getString("team_name") + " 1st Innings");
                                } else if (summaryNode.get("live_innings").equals("3")) {
                                    inningsText.setText(teamObjectA.getString("team_name") + " 2nd Innings");
                                } else if (summaryNode.get("live_innings").equals("4")) {
                                    inningsText.setText(teamObjectA.getString("team_name") + " 2nd Innings");
                                }
                            } else {
                                inningsText.setText(teamObjectA.getString("team_name") + " Innings");
                            }

                            // Batsmen come from the batting team and bowlers from the bowling
                            // team. Each list gets a new adapter over this call's fresh Vector, so
                            // repeated calls replace the rows rather than append to them.
                            JSONArray batsmenArray = teamObjectA.getJSONArray("batting_scorecard");
                            for (int i = 0; i < batsmenArray.length(); i++) {
                                JSONObject batsmanNode = batsmenArray.getJSONObject(i);
                                batsmen.add(new BatsmanScore(batsmanNode.getString("batsman_id"),
                                        batsmanNode.getString("batsman_name"),
                                        batsmanNode.getString("runs_scored"),
                                        batsmanNode.getString("balls_faced"),
                                        batsmanNode.getString("fours_scored"),
                                        batsmanNode.getString("sixes_scored")));
                            }

                            batsmanList.setExpanded(true);
                            batsmanList.setAdapter(new LiveBatsmanSummaryAdapter(currentActivity, batsmen));
                            batsmanList.deferNotifyDataSetChanged();


                            JSONArray bowlersArray = teamObjectB.getJSONArray("bowling_scorecard");
                            for (int j = 0; j < bowlersArray.length(); j++) {
                                JSONObject bowlerNode = bowlersArray.getJSONObject(j);
                                bowlers.add(new BowlerScore(bowlerNode.getString("bowler_id"),
                                        bowlerNode.getString("bowler_name"),
                                        bowlerNode.getString("overs_bowled"),
                                        bowlerNode.getString("maidens_bowled"),
                                        bowlerNode.getString("runs_conceded"),
                                        bowlerNode.getString("wickets_taken")));
                            }

                            bowlerList.setExpanded(true);
                            bowlerList.setAdapter(new LiveBowlerSummaryAdapter(currentActivity, bowlers));
                            bowlerList.deferNotifyDataSetChanged();
                            // Returns to the top after the lists change height.
                            scrollView.fullScroll(View.FOCUS_UP);
                        } else {
                            // Reached when the response has no success field or its value is null.
                            Toast.makeText(currentActivity, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        summaryRequest.setShouldCache(false);
        queue.add(summaryRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_live_summary, container, false);
        batsmanList = rootView.findViewById(R.id.batsman_list);
        bowlerList = rootView.findViewById(R.id.bowler_list);
        lastWicketText = rootView.findViewById(R.id.last_wicket_run);
        inningsText = rootView.findViewById(R.id.innings);
        scrollView = rootView.findViewById(R.id.scrollView);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Must be assigned before loadLiveSummary, which reads currentActivity at once for its
        // queue, token and game id.
        currentActivity = getActivity();
        loadLiveSummary();
        // Found before loadCommentary, whose callback fills it. onAttach runs before onCreateView,
        // so the else branch is reached only when getActivity returned null during attachment.
        commentaryList = rootView.findViewById(R.id.commentary);
        if (attachedActivity != null) {
            loadCommentary();
        } else {
            Toast.makeText(getActivity(), "context null", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity = null;
    }

    /**
     * Reads the game id from the default preferences with "" as the default, so an unset id leaves
     * nothing between the fixed URL parts.
     */
    public void loadCommentary() {
        commentaries = new Vector<>();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.CRICKET_COMMENTARY_START + preferences.getString(AppUtils.GAME_ID, "") + ApiUrls.CRICKET_COMMENTARY_END;
        Log.e("CricektCommentary API:", url);

        Request<JSONObject> commentaryRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> {
                    Log.e("GetcommentaryList:", response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        if (!jsonObject.isNull("success")) {
                            JSONObject matchObject = jsonObject.getJSONObject("match_commentary");
                            JSONArray jsonArray = matchObject.getJSONArray("commentary_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject commentatyObject = jsonArray.getJSONObject(i);
                                // A JSON null message_text reads as "null" and is dropped, so only
                                // entries with text become rows.
                                if (!commentatyObject.getString("message_text").equals("null")) {
                                    commentaries.add(new MatchData(commentatyObject.getString("over_num"),
                                            commentatyObject.getString("message_type"),
                                            commentatyObject.getString("message_text")));
                                }
                            }

                            commentaryList.setExpanded(true);
                            commentaryList.setAdapter(new CommentaryAdapter(getContext(), commentaries));
                            commentaryList.deferNotifyDataSetChanged();
                            scrollView.fullScroll(View.FOCUS_UP);
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.e("Error: ", error.getMessage()));
        // Caching is off, so every load fetches the latest commentary.
        commentaryRequest.setShouldCache(false);
        queue.add(commentaryRequest);
    }
}
