/*
 * Binds a Vector of BatsmanScore entries to the compact live batsman summary: name, runs, balls,
 * fours, sixes and strike rate, with no dismissal field. Only the name text opens
 * CricketPlayerProfileActivity with the player's id, not the whole row. getView builds a new row
 * on each call and reads the Vector by position, as getCount and getItem do.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.glide.BatsmanScore;
import net.solsatro.airtel.mysports.player_profile.CricketPlayerProfileActivity;

public class LiveBatsmanSummaryAdapter extends BaseAdapter{

	Vector batsmanList;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * No catch surrounds getSystemService, so a null context throws a NullPointerException at
	 * construction.
	 */
	public LiveBatsmanSummaryAdapter(Context context, Vector batsmanList)
	{
		this.context = context;
		this.batsmanList = batsmanList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return batsmanList.size();
	}

	@Override
	public Object getItem(int position) {
		return batsmanList.elementAt(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated every time; convertView is overwritten without being reused.
		convertView = inflater.inflate(R.layout.custom_cricket_live_batsman_summary_item, null);
		final	BatsmanScore batsman_item = (BatsmanScore) batsmanList.elementAt(position);
		
		
		TextView batsman = (TextView) convertView.findViewById(R.id.batsman);
		// Only the name is clickable here; the listener captures this position's batsman_item for
		// the profile extra.
		batsman.setOnClickListener(v->{

			Intent toProfile = new Intent(context, CricketPlayerProfileActivity.class);
            toProfile.putExtra("playerID", batsman_item.getPlayerId());
            context.startActivity(toProfile);

		});
		
		TextView batsman_r = (TextView) convertView.findViewById(R.id.batsman_r);
		TextView batsman_b = (TextView) convertView.findViewById(R.id.batsman_b);
		TextView batsman_4s = (TextView) convertView.findViewById(R.id.batsman_4s);
		TextView batsman_6s = (TextView) convertView.findViewById(R.id.batsman_6s);
		TextView batsman_sr = (TextView) convertView.findViewById(R.id.batsman_sr);
		
		
		batsman.setText(batsman_item.getName());
		
		// Text containing "null" shows as "0"; balls, fours and sixes repeat this rule.
		if(batsman_item.getRuns().contains("null"))
			batsman_r.setText("0");
		else
			batsman_r.setText(batsman_item.getRuns());
		
		if(batsman_item.getBalls().contains("null"))
			batsman_b.setText("0");
		else
			batsman_b.setText(batsman_item.getBalls());
		
		if(batsman_item.getFours().contains("null"))
			batsman_4s.setText("0");
		else
			batsman_4s.setText(batsman_item.getFours());
		
		if(batsman_item.getSixes().contains("null"))
			batsman_6s.setText("0");
		else
			batsman_6s.setText(batsman_item.getSixes());
		
		// Strike rate is runs / balls × 100 to one decimal, e.g. 60 off 40 gives "150.0" and 1 off
		// 3 gives "33.3"; "null" or "0" in either value shows "0.0" and avoids dividing by zero
		// balls.
		if (!batsman_item.getBalls().equals("null") && !batsman_item.getBalls().equals("0") && !batsman_item.getRuns().equals("null") && !batsman_item.getRuns().equals("0"))
		{
			// The float quotient is turned into a string and back into a Double before formatting
			// with the default locale.
			String strike_rate = String.format("%.1f", Double.valueOf(String.valueOf(Float.parseFloat(batsman_item.getRuns())/Float.parseFloat(batsman_item.getBalls()) * 100)));
			batsman_sr.setText(strike_rate);
		}
		else
			batsman_sr.setText("0.0");
		
		return convertView;
	}

}
