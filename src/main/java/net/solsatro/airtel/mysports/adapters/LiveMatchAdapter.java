/*
 * Fills live match rows from a Vector of MatchData: a match name, description, two team names, a
 * result line, two team images and one score line per team. getView assembles each score line from
 * several MatchData getters, using a longer two-part form when getMatchDate() equals "Test" and
 * the second part's field is non-empty. Both team images go through loadImage, with each path
 * prefixed by ApiUrls.IMAGE_URL. The caller's Vector is read by position in getCount, getItem and
 * getView.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import d.b.a.e_2;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.MatchData;

public class LiveMatchAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Context context;
	Vector matches;
	
	/**
	 * A NullPointerException from getSystemService is printed and leaves inflater null, which
	 * getView later uses.
	 */
	public LiveMatchAdapter(Context context, Vector matches)
	{
		this.context = context;
		this.matches = matches;
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Builds a Glide request from GlideApp.with(context) using url and a chain built around
	 * R.drawable.cricket_blank, disables transformations and loads the result into imageView;
	 * getView calls it twice per row.
	 */
	public void loadImage(String url, ImageView imageView){
		GlideRequest<Drawable> mImageloder = GlideApp.with(context).s(url)
				.r(e_2.t(context).r(R.drawable.cricket_blank));

		mImageloder.dontTransform();
		mImageloder.into(imageView);
	}
	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row layout is inflated on every call instead of reusing convertView.
		convertView = inflater.inflate(R.layout.custom_cricket_live_item, null);
		ImageView team1Image_iv = (ImageView)convertView.findViewById(R.id.cricketTeam1ImageView);
		ImageView team2Image_iv = (ImageView)convertView.findViewById(R.id.cricketTeam2ImageView);
		TextView matchName_tv = (TextView) convertView.findViewById(R.id.cricket_matchName);
		TextView description_tv = (TextView) convertView.findViewById(R.id.crickt_description);
		TextView team1Name_tv = (TextView) convertView.findViewById(R.id.cricketTeam1Name);
		TextView team2Name_tv = (TextView) convertView.findViewById(R.id.cricketTeam2Name);
		TextView team1Run_tv = (TextView) convertView.findViewById(R.id.cricketTeam1Run);
		TextView team2Run_tv = (TextView) convertView.findViewById(R.id.cricketTeam2Run);
		TextView result_tv = (TextView) convertView.findViewById(R.id.cricket_result);
		
		MatchData matchData = (MatchData) matches.elementAt(position);
		
		// The fields take their text from these getters: match name from getAwayTeam(),
		// description from getHomeScore(), team names from getComment() and getSummary(), result
		// from getFormat().
		matchName_tv.setText(matchData.getAwayTeam());
		description_tv.setText(matchData.getHomeScore());
		team1Name_tv.setText(matchData.getComment());
		team2Name_tv.setText(matchData.getSummary());
		result_tv.setText(matchData.getFormat());

		// Team one's image path is getLocation() and team two's is getCity(), both appended to
		// ApiUrls.IMAGE_URL.
		loadImage(ApiUrls.IMAGE_URL+matchData.getLocation(), team1Image_iv);

		loadImage(ApiUrls.IMAGE_URL+matchData.getCity(), team2Image_iv);

		// The two-part form is chosen only when getMatchDate() equals exactly "Test".
		if(matchData.getMatchDate().equals("Test"))
		{
			// With getRound() empty, team one gets getToss()/getSeries()(getVenue()), e.g. "245",
			// "8", "50" give "245/8(50)", or blank when getToss() is empty; a non-empty round
			// appends " & " with getRound()/getReferee() and getScore1() in brackets, e.g. "245/8
			// & 120/3(85.2)".
			if(matchData.getRound().equals(""))
			{
				if(matchData.getToss().equals(""))
					team1Run_tv.setText("");
				else
					team1Run_tv.setText(""+matchData.getToss()+"/"+matchData.getSeries()+"("+matchData.getVenue()+")");
			}
			else
				team1Run_tv.setText(""+matchData.getToss()+"/"+matchData.getSeries()+" & "+matchData.getRound()+"/"+matchData.getReferee()+"("+matchData.getScore1()+")");
			
			// Team two mirrors this with getSeriesId()/getTime()(getStatus()) for the single form,
			// and adds getGroup()/getGround() with getScore2() when getGroup() is non-empty.
			if(matchData.getGroup().equals(""))
			{
				if(matchData.getSeriesId().equals(""))
					team2Run_tv.setText("");
				else
					team2Run_tv.setText(""+matchData.getSeriesId()+"/"+matchData.getTime()+"("+matchData.getStatus()+")");
			}
			else
				team2Run_tv.setText(""+matchData.getSeriesId()+"/"+matchData.getTime()+" & "+matchData.getGroup()+"/"+matchData.getGround()+"("+matchData.getScore2()+")");
		}
		else
		{
			// Outside "Test" only the single form is built, so getRound() and getGroup() are not
			// consulted.
			if(matchData.getToss().equals(""))
				team1Run_tv.setText("");
			else
				team1Run_tv.setText(""+matchData.getToss()+"/"+matchData.getSeries()+"("+matchData.getVenue()+")");
			
			if(matchData.getSeriesId().equals(""))
				team2Run_tv.setText("");
			else
				team2Run_tv.setText(""+matchData.getSeriesId()+"/"+matchData.getTime()+"("+matchData.getStatus()+")");
		}
		
		return convertView;
	}
	

	

}
