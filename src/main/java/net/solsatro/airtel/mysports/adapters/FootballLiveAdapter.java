/*
 * Supplies football match rows from a Vector of FootballMatch using the
 * custom_football_recent_item layout. getView fills the match name, both team names, a "home -
 * away" goal line and the getMatchDate text, and loadImage starts the two logo loads. Unlike
 * FootballRecentAdapter, goal values are printed exactly as the getters return them.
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
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;

public class FootballLiveAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    public FootballLiveAdapter(Context context, Vector vector) {
        this.context = context;
        items = vector;
        // With a null context the exception is printed and inflater stays null, which getView
        // needs for inflation.
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Glide request for url with a request built from R.drawable.football_blank through
     * e_2.t(context), disables transformation and loads into ivPost asynchronously.
     */
    public void loadImage(String url, ImageView ivPost) {
        GlideRequest<Drawable> requestBuilder = GlideApp
                .with(context)
                .s(url)
                .r(e_2.t(context).r(R.drawable.football_blank));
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
     * Ids equal positions and change when items move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row; the passed view is not reused.
        final View vi = inflater.inflate(R.layout.custom_football_recent_item,
                null);
        ImageView imgTeam1 = (ImageView) vi.findViewById(R.id.footballTeam1Image);
        ImageView imgTeam2 = (ImageView) vi.findViewById(R.id.footballTeam2Image);
        TextView txtMatchName = (TextView) vi.findViewById(R.id.footballMatchName);
        TextView txtTeam1Name = (TextView) vi.findViewById(R.id.footballTeam1Name);
        TextView txtResult = (TextView) vi.findViewById(R.id.footballMatchGoal);
        TextView txtTeam2Name = (TextView) vi.findViewById(R.id.footballTeam2Name);
        TextView txtMatchDate = (TextView) vi.findViewById(R.id.footballMatchDate);

        // Elements must be FootballMatch or this cast throws.
        FootballMatch item = (FootballMatch) items.elementAt(i);
        txtMatchName.setText(item.getMatchName());
        txtTeam1Name.setText(item.getHomeTeamName());
        txtTeam2Name.setText(item.getAwayTeamName());

        // Goals are joined as given, e.g. 2 and 1 give "2 - 1".
        txtResult.setText(item.getHomeGoals() + " - " + item.getAwayGoals());

        txtMatchDate.setText(item.getMatchDate());
        // Logo URLs are the base URL plus each team's logo path, unchanged.
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getHomeTeamLogo(), imgTeam1);
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getAwayTeamLogo(), imgTeam2);

        return vi;
    }
}
