/*
 * Shows a match's ball-by-ball commentary in a list inside a scroll view, and loads further pages
 * as the user scrolls to the bottom. onCreateView wires the views, installs a scroll listener and
 * calls loadCommentary. loadCommentary resets the shared item vector and fetches the first page
 * for the game id held in default preferences. Each response stores the server's next-page address
 * in nextPageUrl. The scroll listener passes that address to loadMoreCommentary, which appends to
 * the same vector and rebuilds the adapter. lastScrollBottom records the content height at the
 * last page request, so one bottom hit triggers one request; a failed page resets it to zero so
 * the next bottom hit retries.
 */
package net.solsatro.airtel.mysports.cricket;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.MatchData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

public class CricketCommentaryFragment extends Fragment
{
	private ExpandableHeightListView commentaryList;
	/**
	 * Holds MatchData entries for every page fetched so far. loadCommentary replaces it and
	 * loadMoreCommentary appends to it, so the first load must happen before any paging.
	 */
	private Vector commentaryItems;
	public View rootView;
	private SharedPreferences prefs;
	private ScrollView scrollView;
	private ImageView loadingImage;
	/**
	 * Address of the next page as sent by the server, or empty when there is none. The scroll
	 * listener only pages while it is non-empty.
	 */
	private String nextPageUrl = "";
	/**
	 * Bottom edge of the scroll content when the last page request went out, or 0 when paging may
	 * fire at any bottom.
	 */
	private int lastScrollBottom = 0;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_cricket_commentary, container, false);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		commentaryList = (ExpandableHeightListView) rootView.findViewById(R.id.commentary_list);

		loadingImage = (ImageView) rootView.findViewById(R.id.more_loading_image);
		// Starts the loading indicator, with the loading_animation resource given to Glide as the
		// thumbnail of this request.
		loadImage("", loadingImage);

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewCommentray);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
		{
			@Override
			public void onScrollChanged()
			{
				// load the next page once the bottom of the content is reached
				if (scrollView != null)
				{
					View view = scrollView.getChildAt(0);
					// Distance from the visible bottom to the content bottom. For example, content
					// bottom 2000, viewport height 800 and scrollY 1200 give 0, which means the
					// end is reached.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

					if (diff <= 0)
					{
						// Fires once per content height. After a request at bottom 2000, further
						// events at 2000 are ignored until appended items push the bottom higher,
						// say to 3500, or a failure resets the value to 0.
						if (lastScrollBottom == 0 || lastScrollBottom < scrollView.getChildAt(0).getBottom())
						{
							if (!nextPageUrl.equals(""))
							{
								// Recorded before the request is sent, so scroll events arriving
								// while it is in flight do not send it again.
								lastScrollBottom = scrollView.getChildAt(0).getBottom();
								loadMoreCommentary();
							}
						}
					}
				}
			}
		});

		loadCommentary();
		scrollView.fullScroll(ScrollView.FOCUS_UP);

		return rootView;
	}

	/**
	 * POSTs the stored access token to the URL held in nextPageUrl when called, and appends the
	 * returned entries to commentaryItems. The response then replaces nextPageUrl and shows or
	 * hides the loading image, depending on whether another page exists.
	 */
	public void loadMoreCommentary()
	{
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

		String url = nextPageUrl;

		final Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response ->
		{
			Log.e("Cricket Commentary:", response.toString());
			try
			{
				JSONObject responseJSON = new JSONObject(String.valueOf(response));
				// isNull is true for a missing or null success key, so either case shows the
				// connection toast instead of parsing.
				if (!responseJSON.isNull("success"))
				{
					JSONObject matchData = responseJSON.getJSONObject("match_commentary");
					JSONArray commentaryData = matchData.getJSONArray("commentary_data");
					// A JSON null comes back from getString as the text "null". That marks the
					// last page: nextPageUrl is cleared so the scroll listener stops paging.
					if (matchData.getString("nextPageUrl").equals("null"))
					{
						nextPageUrl = "";
						loadingImage.setVisibility(View.GONE);
					}
					else
					{
						nextPageUrl = matchData.getString("nextPageUrl");
						loadingImage.setVisibility(View.VISIBLE);
					}

					for (int i = 0; i < commentaryData.length(); i++)
					{
						JSONObject item = commentaryData.getJSONObject(i);

						// Entries whose message text is null are dropped, so a page of 20 items
						// with 3 such entries adds 17.
						if (!item.getString("message_text").equals("null"))
						{
							commentaryItems.add(new MatchData(item.getString("over_num"), item.getString("message_type"), item.getString("message_text")));
						}

					}

					commentaryList.setExpanded(true);
					// A fresh adapter over the whole vector is set each time, so the list shows
					// every page fetched, not only the latest.
					commentaryList.setAdapter(new CommentaryAdapter(getActivity(), commentaryItems));
					commentaryList.deferNotifyDataSetChanged();
				}
				else
				{
					Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// Clears the height guard so the next bottom hit requests again.
				lastScrollBottom = 0;
			}
		}, error ->
		{
			VolleyLog.e("Error: ", error.getMessage());
			// A failed request clears the guard too, so scrolling to the bottom again retries the
			// same nextPageUrl.
			lastScrollBottom = 0;
		});
		request.setShouldCache(false);
		queue.add(request); // add request to queue
	}

	/**
	 * Starts over with a new empty vector and a cleared guard, then POSTs for the first page. The
	 * URL is the two CRICKET_COMMENTARY_URL parts around the game id stored in default
	 * preferences.
	 */
	public void loadCommentary()
	{
		commentaryItems = new Vector();
		lastScrollBottom = 0;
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

		String url = ApiUrls.CRICKET_COMMENTARY_URL + prefs.getString(AppUtils.GAME_ID, "") + ApiUrls.CRICKET_COMMENTARY_URL_END;
		Log.e("Cricket Commentary API:", url);
		final Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response ->
		{
			Log.e("cricket commentary :", response.toString());
			// Stops if the fragment is no longer attached, because the adapter and toast below
			// need the activity.
			if (getActivity() == null)
			{
				return;
			}
			try
			{
				JSONObject responseJSON = new JSONObject(String.valueOf(response));
				if (!responseJSON.isNull("success"))
				{
					JSONObject matchData = responseJSON.getJSONObject("match_commentary");
					JSONArray commentaryData = matchData.getJSONArray("commentary_data");
					if (matchData.getString("nextPageUrl").equals("null"))
					{
						nextPageUrl = "";
						loadingImage.setVisibility(View.GONE);
					}
					else
					{
						nextPageUrl = matchData.getString("nextPageUrl");
						loadingImage.setVisibility(View.VISIBLE);
					}

					for (int i = 0; i < commentaryData.length(); i++)
					{
						JSONObject item = commentaryData.getJSONObject(i);

						if (!item.getString("message_text").equals("null"))
						{
							commentaryItems.add(new MatchData(item.getString("over_num"), item.getString("message_type"), item.getString("message_text")));
						}

					}

					commentaryList.setExpanded(true);
					commentaryList.setAdapter(new CommentaryAdapter(getActivity(), commentaryItems));
					commentaryList.deferNotifyDataSetChanged();
					// Returns to the top once the first page is shown.
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
				else
				{
					Toast.makeText(getActivity(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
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

	/**
	 * Loads only when the fragment has an activity that is not finishing, since Glide is bound to
	 * that activity here.
	 */
	public void loadImage(String url, ImageView target)
	{
		if (getActivity() != null && !getActivity().isFinishing())
		{
			Glide.with(getActivity()).load(url).thumbnail(Glide.with(getActivity()).load(R.raw.loading_animation)).into(target);
		}
	}
}
