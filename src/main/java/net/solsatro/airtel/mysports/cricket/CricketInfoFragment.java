/*
 * Fetches a cricket match's details for the game id in default preferences and fills the info
 * screen. It shows team names, match description, series, date, venue, toss result and a list of
 * officials. onCreateView binds every view and gives focus to the first team block before calling
 * loadMatchInfo, so all views exist when the response arrives. The response handler fills the
 * officials vector and sets the text fields. It also makes each team block open
 * CricketSquadActivity, passing the team name and which side of the payload to list.
 */
package net.solsatro.airtel.mysports.cricket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import net.solsatro.airtel.mysports.adapters.OfficialsAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.MatchDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketInfoFragment extends Fragment
{
	private View rootView;
	private LinearLayout team1Layout, team2Layout;
	private TextView team1Name, team2Name, matchDescription, seriesName, matchDate, tossResult, venueName;
	/**
	 * MatchDetails pairs of official name and umpire type, rebuilt on each loadMatchInfo call.
	 */
	private Vector officials;
	private ExpandableHeightListView officialsList;
	private SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_cricket_info, container, false);
		team1Layout = (LinearLayout) rootView.findViewById(R.id.team1_layout);
		team2Layout = (LinearLayout) rootView.findViewById(R.id.team2_layout);
		team1Name = (TextView) rootView.findViewById(R.id.team1);
		// Team 1's block is made focusable, also in touch mode, and takes focus when the view is
		// created.
		team1Layout.setFocusable(true);
		team1Layout.setFocusableInTouchMode(true);
		team1Layout.requestFocus();
		team2Name = (TextView) rootView.findViewById(R.id.team2);
		matchDescription = (TextView) rootView.findViewById(R.id.match);
		seriesName = (TextView) rootView.findViewById(R.id.series);
		matchDate = (TextView) rootView.findViewById(R.id.date);
		tossResult = (TextView) rootView.findViewById(R.id.toss);
		venueName = (TextView) rootView.findViewById(R.id.venue);
		officialsList = (ExpandableHeightListView) rootView.findViewById(R.id.official_list);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		loadMatchInfo();

		return rootView;
	}

	/**
	 * POSTs the stored access token to the info endpoint built around the "game_id" preference,
	 * and updates the views from the match_details object in the response.
	 */
	public void loadMatchInfo()
	{
		Vector team1Players = new Vector();
		Vector team2Players = new Vector();
		Vector playersInMatch = new Vector();
		officials = new Vector();
		RequestQueue queue = Volley.newRequestQueue(getActivity());
		JSONObject jsonBody = new JSONObject();
		try
		{
			jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getActivity()));
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		String url = ApiUrls.CRICKET_INFO_URL + prefs.getString("game_id", "") + ApiUrls.CRICKET_INFO_URL_END;
		Log.e("Cricket Info API:", url);
		final Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response ->
		{
			Log.e("Get Cricket Info:", response.toString());
			try
			{
				JSONObject responseJSON = new JSONObject(String.valueOf(response));
				// A missing or null success key means there is no usable data, and only the toast
				// is shown.
				if (!responseJSON.isNull("success"))
				{
					JSONObject matchData = responseJSON.getJSONObject("match_details");
					final JSONObject team1 = matchData.getJSONObject("home_team");
					JSONArray team1Squad = team1.getJSONArray("team_squad");

					final JSONObject team2 = matchData.getJSONObject("away_team");
					JSONArray team2Squad = team2.getJSONArray("team_squad");

					JSONArray officialsArray = matchData.getJSONArray("match_officials");
					for (int i = 0; i < officialsArray.length(); i++)
					{
						JSONObject item = officialsArray.getJSONObject(i);
						// The umpire type is an object, and its "0" entry is the label stored with
						// each official.
						JSONObject officialType = item.getJSONObject("umpire_type");
						officials.add(new MatchDetails(item.getString("officials_name"), officialType.getString("0")));
					}

					team1Name.setText(team1.getString("team_name"));
					// The click reads the name again from the captured team object. Through the
					// "squad" extra, it tells the squad screen which roster to take from its own
					// fetch of the same endpoint.
					team1Layout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							try
							{
								Intent intent = new Intent(getActivity(), CricketSquadActivity.class);
								intent.putExtra("team", team1.getString("team_name"));
								// "home_team" and "away_team" are the exact values
								// CricketSquadActivity compares against.
								intent.putExtra("squad", "home_team");
								startActivity(intent);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
					team2Name.setText(team2.getString("team_name"));
					team2Layout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							try
							{
								Intent intent = new Intent(getActivity(), CricketSquadActivity.class);
								intent.putExtra("team", team2.getString("team_name"));
								intent.putExtra("squad", "away_team");
								startActivity(intent);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
					matchDescription.setText(matchData.getString("description"));
					seriesName.setText(matchData.getString("comp_name"));
					matchDate.setText(matchData.getString("match_date"));
					// Shows the venue as name and country joined by a comma, for example "Stadium,
					// Country".
					venueName.setText(matchData.getString("venue_name") + ", " + matchData.getString("venue_country"));

					JSONObject tossInfo = matchData.getJSONObject("toss_info");
					tossResult.setText(tossInfo.getString("toss"));

					officialsList.setExpanded(true);
					officialsList.setAdapter(new OfficialsAdapter(getActivity(), officials));
					officialsList.deferNotifyDataSetChanged();
				}
				else
				{
					Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
				}

			}
			catch (JSONException e)
			{
				// A missing key aborts the rest of the update. Fields set before the failing key
				// keep their new text, and later ones keep their old text.
				e.printStackTrace();
			}
		}, error ->
		{
			VolleyLog.e("Error: ", error.getMessage());
			// The toast needs an activity, so nothing is shown once the fragment is detached.
			if (getActivity() != null)
				Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
		});

		request.setShouldCache(false);
		queue.add(request); // add request to queue
	}
}
