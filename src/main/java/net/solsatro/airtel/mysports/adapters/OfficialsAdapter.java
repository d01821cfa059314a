/*
 * Lists match officials from a Vector of MatchDetails, inflating a new row per position with a
 * name text and a type text. Rows have no click handling; getCount, getItem and getView all read
 * the caller's Vector by position.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.glide.MatchDetails;

public class OfficialsAdapter extends BaseAdapter{

	Vector officials;
	LayoutInflater inflater = null;
	
	/**
	 * A NullPointerException from getSystemService is printed and leaves inflater null, which
	 * getView then uses.
	 */
	public OfficialsAdapter(Context context, Vector officials)
	{
		this.officials = officials;
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		return officials.size();
	}

	@Override
	public Object getItem(int position) {
		return officials.elementAt(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a fresh row and ignores the recycled convertView.
		convertView = inflater.inflate(R.layout.custom_cricket_official_item, null);
		MatchDetails officials_item = (MatchDetails) officials.elementAt(position);
		
		TextView official_name = (TextView) convertView.findViewById(R.id.officials_name);
		TextView official_type = (TextView) convertView.findViewById(R.id.umpire_type);
		
		// The name text comes from getTitle() and the type text from getSubtitle().
		official_name.setText(officials_item.getTitle());
		official_type.setText(officials_item.getSubtitle());

		return convertView;
	}

}
