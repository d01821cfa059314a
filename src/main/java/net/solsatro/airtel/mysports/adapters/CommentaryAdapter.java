/*
 * Shows a Vector of MatchData entries as commentary rows, each a freshly inflated layout with
 * three text fields filled from the entry at that position. getCount, getItem and getView read the
 * same Vector; rows have no click handling.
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
import net.solsatro.airtel.mysports.glide.MatchData;

public class CommentaryAdapter extends BaseAdapter {

	Vector commentaries;
	LayoutInflater inflater = null;
	
	/**
	 * getSystemService is not wrapped in a try here, so a null context throws in the constructor
	 * rather than later in getView.
	 */
	public CommentaryAdapter(Context context, Vector commentaries)
	{
		this.commentaries = commentaries;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		
		return commentaries.size();
	}

	@Override
	public Object getItem(int position) {
		
		return commentaries.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a new row; convertView is never reused.
		convertView = inflater.inflate(R.layout.custom_commentary_item, null);
		TextView over = (TextView) convertView.findViewById(R.id.over_num);
		TextView message_type = (TextView) convertView.findViewById(R.id.message_type);
		TextView message_text = (TextView) convertView.findViewById(R.id.message_text);
		MatchData matchdata = (MatchData) commentaries.elementAt(position);
		
		// The over field takes getName(), the type field getCountry() and the text field
		// getLeague(); the "" + prefix turns a null result into the text "null" before setText.
		over.setText(""+matchdata.getName());
		message_type.setText(""+matchdata.getCountry());
		message_text.setText(""+matchdata.getLeague());
		return convertView;
	}

}
