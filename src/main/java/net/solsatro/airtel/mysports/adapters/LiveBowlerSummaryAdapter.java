/*
 * Binds BowlerScore entries to the live bowler summary rows: name, overs, maidens, runs, wickets
 * and an economy rate. The rate uses BowlingScorecardAdapter.oversToDecimal, so "x.y" overs are
 * read as x overs and y balls in both bowling lists. Only the bowler's name opens
 * CricketPlayerProfileActivity with the player id. Each getView call inflates a new row from the
 * Vector entry at that position.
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
import net.solsatro.airtel.mysports.glide.BowlerScore;
import net.solsatro.airtel.mysports.player_profile.CricketPlayerProfileActivity;

public class LiveBowlerSummaryAdapter extends BaseAdapter{

	Vector bowlerList;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * A NullPointerException from getSystemService is printed and leaves inflater null for
	 * getView.
	 */
	public LiveBowlerSummaryAdapter(Context context, Vector bowlerList)
	{
		this.context = context;
		this.bowlerList = bowlerList;
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public int getCount() {
		return bowlerList.size();
	}

	@Override
	public Object getItem(int position) {
		return bowlerList.elementAt(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a fresh row; the recycled convertView is discarded.
		convertView = inflater.inflate(R.layout.custom_cricket_live_bowler_summary_item, null);
		final BowlerScore bowler_item = (BowlerScore) bowlerList.elementAt(position);
		
		
		TextView bowler = (TextView) convertView.findViewById(R.id.bowler);
		// The tap target is the name text only; the listener captures this row's bowler_item.
		bowler.setOnClickListener(v->{

			Intent toProfile = new Intent(context, CricketPlayerProfileActivity.class);
            toProfile.putExtra("playerID", bowler_item.getPlayerId());
            context.startActivity(toProfile);

		});
		TextView bowler_o = (TextView) convertView.findViewById(R.id.bowler_o);
		TextView bowler_m = (TextView) convertView.findViewById(R.id.bowler_m);
		TextView bowler_r = (TextView) convertView.findViewById(R.id.bowler_r);
		TextView bowler_w = (TextView) convertView.findViewById(R.id.bowler_w);
		TextView bowler_er = (TextView) convertView.findViewById(R.id.bowler_er);
		
		
		bowler.setText(bowler_item.getName());
		
		// A value containing "null" is shown as "0"; maidens, runs and wickets repeat this.
		if(bowler_item.getOvers().contains("null"))
			bowler_o.setText("0");
		else
			bowler_o.setText(bowler_item.getOvers());
		
		if(bowler_item.getMaidens().contains("null"))
			bowler_m.setText("0");
		else
			bowler_m.setText(bowler_item.getMaidens());
		
		if(bowler_item.getRuns().contains("null"))
			bowler_r.setText("0");
		else
			bowler_r.setText(bowler_item.getRuns());
		
		if(bowler_item.getWickets().contains("null"))
			bowler_w.setText("0");
		else
			bowler_w.setText(bowler_item.getWickets());
		
		// When overs or runs equals "null" or "0" the rate shows "0.0", e.g. a bowler with "0"
		// runs shows "0.0" whatever the overs.
		if (!bowler_item.getOvers().equals("null") && !bowler_item.getOvers().equals("0") && !bowler_item.getRuns().equals("null") && !bowler_item.getRuns().equals("0"))
		{
			// Overs are read as whole overs plus balls after the point. For example, 18 runs in "3" overs shows "6.0",
			// and 20 runs in "2.5" overs gives 7.1.
			String er = String.format("%.1f", Double.valueOf(String.valueOf(Float.parseFloat(bowler_item.getRuns())/BowlingScorecardAdapter.oversToDecimal(bowler_item.getOvers()))));
			bowler_er.setText(er);
		}
		else
			bowler_er.setText("0.0");
		
		
		return convertView;
	}

}
