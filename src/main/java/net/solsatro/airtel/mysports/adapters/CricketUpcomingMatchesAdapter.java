/*
 * Shows upcoming cricket matches as RecyclerView rows, with a title, an optional description, two
 * flags loaded through Glide, team names and a date text. The date text comes from getResult and
 * is rendered as HTML on Android N and later. Each team's area is its own click target and opens
 * CricketTeamProfileActivity. The first area sends getMatchId as team_id and the second sends
 * getHomeTeam. Rows are inflated in onCreateViewHolder, and their views are cached by the holder
 * for onBindViewHolder.
 */
package net.solsatro.airtel.mysports.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.bumptech.glide.Glide;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.MatchData;
import net.solsatro.airtel.mysports.team_profile.CricketTeamProfileActivity;

public class CricketUpcomingMatchesAdapter extends RecyclerView.Adapter<CricketUpcomingMatchesAdapter.CricketUpcomingViewHolder> {

    private List<MatchData> matches;
    private Context context;

    public CricketUpcomingMatchesAdapter(Context context, List<MatchData> matches) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * The thumbnail request shows R.drawable.cricket_blank while the remote flag image is fetched.
     */
    private void loadImage(String url, ImageView imageView, Context context){
        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.cricket_blank))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public void onBindViewHolder(CricketUpcomingMatchesAdapter.CricketUpcomingViewHolder holder, int position) {
        // Declared final so the two click lambdas can capture the item for this position.
        final MatchData matches1 = matches.get(position);
        holder.matchName.setText(matches1.getAwayTeam());

        // Text is only set for a home score that is neither "null" nor empty. Otherwise the
        // description stays empty.
        holder.matchDescription.setText("");
        if(!matches1.getHomeScore().equals("null")){
            if (!matches1.getHomeScore().isEmpty()) {
                holder.matchDescription.setText(matches1.getHomeScore());
            }
        }

        // flags
        loadImage(ApiUrls.BASE_URL+matches1.getLocation(),holder.team1Flag,context);
        // Both flag paths are appended to ApiUrls.BASE_URL as they are, with no separator added.
        loadImage(ApiUrls.BASE_URL+matches1.getCity(), holder.team2Flag,context);

        // match detail
        holder.team1Name.setText(matches1.getComment());
        holder.team2Name.setText(matches1.getSummary());

        // Html.fromHtml with a flags argument exists only from API level 24. Older devices get the
        // raw string, so any markup in getResult appears as literal text there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.matchDate.setText(Html.fromHtml(matches1.getResult(), Html.FROM_HTML_MODE_LEGACY));
        } else{
            holder.matchDate.setText(matches1.getResult());
        }

        // The listener is reset on every bind, so a recycled row always opens the profile for the
        // team of the item now shown.
        holder.match1Layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, CricketTeamProfileActivity.class);
            intent.putExtra("team_id", matches1.getMatchId());
            context.startActivity(intent);
        });

        holder.match2Layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, CricketTeamProfileActivity.class);
            intent.putExtra("team_id", matches1.getHomeTeam());
            context.startActivity(intent);
        });
    }

    @Override
    public CricketUpcomingMatchesAdapter.CricketUpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_cricket_upcoming_matches_list_item, parent, false);
        return new CricketUpcomingViewHolder(view);
    }

    /**
     * match1Layout and match2Layout are separate click targets, one per team.
     */
    public class CricketUpcomingViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout match1Layout, match2Layout;
        private TextView matchName, matchDescription, team1Name, team2Name, matchDate;
        private ImageView team1Flag, team2Flag;

        public CricketUpcomingViewHolder(View view) {
            super(view);

            match1Layout = view.findViewById(R.id.teamCricketMatch_1_RL);
            match2Layout = view.findViewById(R.id.teamCricketMatch_2_RL);
            matchName = view.findViewById(R.id.teamCricketMatchNameTV);
            matchDescription = view.findViewById(R.id.teamCricketMatchDescriptionTV);
            team1Name = view.findViewById(R.id.teamCricketTeam_1_Name_TV);
            team2Name = view.findViewById(R.id.teamCricketTeam_2_Name_TV);
            matchDate = view.findViewById(R.id.teamCricketTeamMatchDateTV);
            team1Flag = view.findViewById(R.id.teamCricketTeam_1_Flag_IV);
            team2Flag = view.findViewById(R.id.teamCricketTeam_2_Flag_IV);
        }

    }
}
