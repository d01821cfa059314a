/*
 * Binds a Vector of BowlerScore entries to bowling scorecard rows, each built afresh in getView. A
 * row shows overs, maidens, runs and wickets plus an economy rate computed through oversToDecimal,
 * and a tap on the row opens CricketPlayerProfileActivity with the bowler's id. oversToDecimal is
 * static and package-visible, and LiveBowlerSummaryAdapter calls it so both bowling lists convert
 * overs the same way.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.glide.BowlerScore;
import net.solsatro.airtel.mysports.player_profile.CricketPlayerProfileActivity;

public class BowlingScorecardAdapter extends BaseAdapter{

	Vector bowlingList;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * A NullPointerException from getSystemService is printed and leaves inflater null, which
	 * getView relies on.
	 */
	public BowlingScorecardAdapter(Context context, Vector bowlingList)
	{
		this.context = context;
		this.bowlingList = bowlingList;
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return bowlingList.size();
	}

	@Override
	public Object getItem(int position) {
		return bowlingList.elementAt(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call; the recycled convertView is ignored.
		convertView = inflater.inflate(R.layout.custom_cricket_bowling_scorecard_item, null);
		final BowlerScore bowler_item = (BowlerScore) bowlingList.elementAt(position);

		LinearLayout llSelect		=	(LinearLayout)convertView.findViewById(R.id.bowlingLL);
		// The listener captures this row's bowler_item, so the tap opens that bowler's profile.
		llSelect.setOnClickListener(v->{

			Intent toProfile = new Intent(context, CricketPlayerProfileActivity.class);
            toProfile.putExtra("playerID", bowler_item.getPlayerId());
            context.startActivity(toProfile);

		});

		TextView bowler = (TextView) convertView.findViewById(R.id.bowler);
		TextView bowler_o = (TextView) convertView.findViewById(R.id.bowler_o);
		TextView bowler_m = (TextView) convertView.findViewById(R.id.bowler_m);
		TextView bowler_r = (TextView) convertView.findViewById(R.id.bowler_r);
		TextView bowler_w = (TextView) convertView.findViewById(R.id.bowler_w);
		TextView bowler_er = (TextView) convertView.findViewById(R.id.bowler_er);


		bowler.setText(bowler_item.getName());

		// Any figure whose text contains "null" is shown as "0"; maidens, runs and wickets below
		// do the same.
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

		// The rate is computed only when neither overs nor runs equals "null" or "0"; otherwise
		// "0.0" is shown, so "0" overs never reaches the division.
		if (!bowler_item.getOvers().equals("null") && !bowler_item.getOvers().equals("0") && !bowler_item.getRuns().equals("null") && !bowler_item.getRuns().equals("0"))
		{
			// The rate is runs / overs, with overs read as full overs plus balls out of six. For
			// example, 24 runs in "4" overs shows "6.0", and 30 runs in "3.4" overs gives
			// 30 / (3 + 4/6) = 8.18… and shows "8.2".
			String er = String.format("%.1f", Double.valueOf(String.valueOf(Float.parseFloat(bowler_item.getRuns())/oversToDecimal(bowler_item.getOvers()))));
			bowler_er.setText(er);
		}
		else
			bowler_er.setText("0.0");


		return convertView;
	}

	/**
	 * Converts cricket overs notation to a real number of overs by reading the digit after the
	 * point as balls of a six-ball over. Text that is not a number makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	static float oversToDecimal(String overs) {
		float value = Float.parseFloat(overs);
		int full = (int) value;
		// The fraction is scaled and rounded rather than truncated: 3.3f minus 3 is just under
		// 0.3, so truncation would give 2 balls where rounding gives 3.
		int balls = Math.round((value - full) * 10);
		return full + balls / 6f;
	}

}
