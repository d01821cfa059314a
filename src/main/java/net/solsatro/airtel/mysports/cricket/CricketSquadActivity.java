/*
 * Lists one team's squad for the current match. onCreate sets up an action bar with an up button,
 * shows the team name from the "team" extra and calls loadSquad. loadSquad fetches the same
 * match-info endpoint the info screen uses. From the response it takes the home or away team_squad
 * array, as chosen by the "squad" extra, and fills the list with one MatchDetails per player.
 */
package net.solsatro.airtel.mysports.cricket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.adapters.CricketSquadAdapter;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.MatchDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketSquadActivity extends AppCompatActivity
{
	SharedPreferences	prefs;
	ListView			squadList;
	TextView			teamName;
	Vector				players;

	/**
	 * Up navigation finishes this activity, returning to the screen that started it.
	 */
	@Override
	public boolean onSupportNavigateUp()
	{
		finish();
		return true;
	}

	/**
	 * Builds the player vector anew, POSTs the stored access token and fills squadList from the
	 * response. prefs and squadList must be assigned before this is called, as onCreate does.
	 */
	public void loadSquad()
	{
		players = new Vector();
		RequestQueue queue = Volley.newRequestQueue(this);
		JSONObject jsonBody = new JSONObject();
		try
		{
			jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		String url = ApiUrls.CRICKET_INFO_URL + prefs.getString(AppUtils.GAME_ID, "") + ApiUrls.CRICKET_INFO_URL_END;
		final Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response ->
		{
			Log.e("Cricket Match Info: ", response.toString());
			try
			{
				JSONObject responseJSON = new JSONObject(String.valueOf(response));
				if (!responseJSON.isNull("success"))
				{
					JSONObject matchData = responseJSON.getJSONObject("match_details");
					JSONArray homeTeam = matchData.getJSONObject("home_team").getJSONArray("team_squad");
					JSONArray awayTeam = matchData.getJSONObject("away_team").getJSONArray("team_squad");
					// The "squad" extra must be present. A value other than home_team or away_team
					// leaves the vector empty, and the list shows no rows.
					if (getIntent().getStringExtra("squad").equals("home_team"))
					{
						for (int i = 0; i < homeTeam.length(); i++)
						{
							JSONObject item = homeTeam.getJSONObject(i);
							// Each player keeps the id, the first and last name joined by a space,
							// the order value, and the captain and keeper values, all as strings.
							players.add(new MatchDetails(item.getString("player_id"), item.getString("player_first_name") + " " + item.getString("player_last_name"), item.getString("order"), item.getString("captain"), item.getString("keeper")));
						}
					}
					else if (getIntent().getStringExtra("squad").equals("away_team"))
					{
						for (int i = 0; i < awayTeam.length(); i++)
						{
							JSONObject item = awayTeam.getJSONObject(i);
							players.add(new MatchDetails(item.getString("player_id"), item.getString("player_first_name") + " " + item.getString("player_last_name"), item.getString("order"), item.getString("captain"), item.getString("keeper")));
						}
					}

					// A new adapter over the filled vector replaces whatever the list showed
					// before.
					squadList.setAdapter(new CricketSquadAdapter(CricketSquadActivity.this, players));
					squadList.deferNotifyDataSetChanged();
				}
				else
				{
					Toast.makeText(CricketSquadActivity.this, "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}, error -> VolleyLog.e("Error: ", error.getMessage()));
		request.setShouldCache(false);
		queue.add(request); // add request to queue
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cricket_squad);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Preferences are read before loadSquad because the request URL takes the game id from
		// them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		squadList = (ListView) findViewById(R.id.squad_list);
		teamName = (TextView) findViewById(R.id.team);
		teamName.setText(getIntent().getStringExtra("team"));

		loadSquad();
	}
}
