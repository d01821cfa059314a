/*
 * Supplies list rows for upcoming football matches from a caller-supplied Vector of FootballMatch
 * objects. getView inflates a row for a position and fills in the match name, both team names and
 * the date. It loads both team images through loadImage, with ApiUrls.IMAGE_BASE_URL put before
 * each image path. Tapping either team block opens TeamProfileActivity with the match's
 * competition and season ids and that side's team id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import d.b.a.e_2;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.team_profile.TeamProfileActivity;

public class FootballUpcomingAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    /**
     * Held by reference, as assigned in the constructor; getCount, getItem and getView all index
     * into it, so every element must be a FootballMatch or the cast in getView throws
     * ClassCastException.
     */
    Vector items;

    public FootballUpcomingAdapter(Context context, Vector vector) {
        this.context = context;
        this.items = vector;
        try {
            // The string is the value of Context.LAYOUT_INFLATER_SERVICE; if the lookup throws
            // NullPointerException the trace is printed and inflater stays null.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void loadImage(String str, ImageView imageView) {
        GlideRequest<Drawable> glideRequest = GlideApp.with(this.context).s(str).r(e_2.t(this.context).r(R.drawable.football_blank));
        // The downloaded image is bound to the target view as delivered, with no transformation
        // applied.
        glideRequest.dontTransform();
        glideRequest.into(imageView);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id keeps pointing at the same match only while
        // the Vector is not reordered or shortened.
        return (long) i;
    }

    @Override
    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so that both click listeners below capture this row's match, not whatever the
        // position holds when they are tapped.
        final FootballMatch footballMatch = (FootballMatch) this.items.elementAt(i);
        view = this.inflater.inflate(R.layout.custom_football_upcoming_item, null);
        ((LinearLayout) view.findViewById(R.id.footballUpcomingTeam1LL)).setOnClickListener(onClickEvent -> {
            Intent intent = new Intent(context, TeamProfileActivity.class);
            intent.putExtra("competition_id", footballMatch.getCompetitionId());
            intent.putExtra("team_id", footballMatch.getTeam1Id());
            intent.putExtra("season_id", footballMatch.getSeasonId());
            context.startActivity(intent);
        });
        ((LinearLayout) view.findViewById(R.id.footballUpcomingTeam2LL)).setOnClickListener(onClickEvent -> {
            Intent intent = new Intent(context, TeamProfileActivity.class);
            intent.putExtra("competition_id", footballMatch.getCompetitionId());
            intent.putExtra("team_id", footballMatch.getTeam2Id());
            intent.putExtra("season_id", footballMatch.getSeasonId());
            context.startActivity(intent);
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.footballTeam1Image);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.footballTeam2Image);
        TextView textView = (TextView) view.findViewById(R.id.footballMatchName);
        TextView textView2 = (TextView) view.findViewById(R.id.footballTeam1Name);
        TextView textView3 = (TextView) view.findViewById(R.id.footballTeam2Name);
        TextView textView4 = (TextView) view.findViewById(R.id.footballMatchDate);
        textView.setText(footballMatch.getMatchName());
        textView2.setText(footballMatch.getTeam1Name());
        textView3.setText(footballMatch.getTeam2Name());
        textView4.setText(footballMatch.getMatchDate());
        // Image fields hold a path relative to IMAGE_BASE_URL; for a team image value "x.png" the
        // request goes to the base URL with "x.png" appended directly, with no separator added
        // here.
        loadImage(ApiUrls.IMAGE_BASE_URL + footballMatch.getTeam1Image(), imageView);
        loadImage(ApiUrls.IMAGE_BASE_URL + footballMatch.getTeam2Image(), imageView2);
        return view;
    }
}
