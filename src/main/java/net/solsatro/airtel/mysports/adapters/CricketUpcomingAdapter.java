/*
 * Supplies rows for upcoming cricket matches from a Vector of MatchData. getView inflates
 * custom_cricket_upcoming_item, fills names, a description and the getResult text, starts two
 * image loads through loadImage, and wires each team area to open CricketTeamProfileActivity with
 * that side's id. The context from the constructor is used to inflate rows, load images and start
 * the activity.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import d.b.a.e_2;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.MatchData;
import net.solsatro.airtel.mysports.team_profile.CricketTeamProfileActivity;

public class CricketUpcomingAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    public CricketUpcomingAdapter(Context context, Vector arrayList) {
        this.context = context;
        items = arrayList;
        // If context is null the exception is printed and inflater stays null; getView depends on
        // it.
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the recent cricket rows: url with a request built from
     * R.drawable.cricket_blank through e_2.t(context), no transformation, loaded into ivPost
     * asynchronously.
     */
    public void loadImage(String url, ImageView ivPost) {
        GlideRequest<Drawable> requestBuilder = GlideApp
                .with(context)
                .s(url)
                .r(e_2.t(context).r(R.drawable.cricket_blank));
        requestBuilder.dontTransform();
        requestBuilder.into(ivPost);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.elementAt(i);
    }

    /**
     * Ids equal positions, so they shift when the vector changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated per call; convertView is left unused.
        final View vi = inflater.inflate(R.layout.custom_cricket_upcoming_item, null);
        RelativeLayout relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.cricketTeam1RL);
        RelativeLayout relativeLayout2 = (RelativeLayout) vi.findViewById(R.id.cricketTeam2RL);
        ImageView imgTeam1 = (ImageView) vi.findViewById(R.id.cricketTeam1ImageView);
        ImageView imgTeam2 = (ImageView) vi.findViewById(R.id.cricketTeam2ImageView);
        TextView MayQueryView = (TextView) vi.findViewById(R.id.cricket_matchName);
        TextView txtDescription = (TextView) vi.findViewById(R.id.crickt_description);
        TextView txtTeam1Name = (TextView) vi.findViewById(R.id.cricketTeam1Name);
        TextView txtTeam2Name = (TextView) vi.findViewById(R.id.cricketTeam2Name);
        TextView txtResult = (TextView) vi.findViewById(R.id.match_date);

        // Final so both click listeners capture this row's item.
        final MatchData item = (MatchData) items.elementAt(i);
        // Team 1's area sends getMatchId as "team_id", while team 2's below sends getHomeTeam;
        // both ids come from the same item.
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CricketTeamProfileActivity.class);
                intent.putExtra("team_id", item.getMatchId());
                context.startActivity(intent);
            }
        });
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, CricketTeamProfileActivity.class);
                intent1.putExtra("team_id", item.getHomeTeam());
                context.startActivity(intent1);
            }
        });

        MayQueryView.setText(item.getAwayTeam());
        txtTeam1Name.setText(item.getComment());
        txtTeam2Name.setText(item.getSummary());
        // contains rather than equals: any text holding "null", such as "null" or "null/null", is
        // blanked, not only the exact word.
        if (item.getHomeScore().contains("null"))
            txtDescription.setText("");
        else
            txtDescription.setText(item.getHomeScore());
        // getResult goes into the match_date view.
        txtResult.setText(item.getResult());

        // URLs are the base URL with each path appended unchanged.
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getLocation(), imgTeam1);
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getCity(), imgTeam2);

        return vi;
    }

}
