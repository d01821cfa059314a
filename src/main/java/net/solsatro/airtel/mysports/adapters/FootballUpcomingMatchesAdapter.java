/*
 * Shows upcoming football matches as RecyclerView rows, with the competition name, two flags
 * loaded through Glide, team names and a match date rendered as HTML on Android N and later. Each
 * team's block is a separate click target that opens TeamProfileActivity. Both blocks send the
 * same competition and season ids; only team_id differs, from getTeam1Id or getTeam2Id. Views are
 * inflated in onCreateViewHolder, cached by the holder and filled in onBindViewHolder.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.team_profile.TeamProfileActivity;

public class FootballUpcomingMatchesAdapter extends RecyclerView.Adapter<FootballUpcomingMatchesAdapter.FootballUpcomingViewHolder> {

    private List<FootballMatch> matches;
    private Context context;

    public FootballUpcomingMatchesAdapter(Context context, List<FootballMatch> matches) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * The thumbnail request keeps R.drawable.football_blank in the view while the flag URL loads.
     */
    private void loadImage(String url, ImageView imageView, Context context){
        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.football_blank))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public void onBindViewHolder(FootballUpcomingMatchesAdapter.FootballUpcomingViewHolder holder, int position) {
        // Declared final so both team click lambdas can capture it.
        final FootballMatch matches1 = matches.get(position);

        holder.matchName.setText(matches1.getCompetitionName());

        // flags
        loadImage(ApiUrls.BASE_URL+matches1.getTeam1Flag(),holder.team1Flag,context);
        // Both flags are relative paths appended straight to ApiUrls.BASE_URL.
        loadImage(ApiUrls.BASE_URL+matches1.getTeam2Flag(), holder.team2Flag,context);

        // match details
        holder.team1Name.setText(matches1.getTeam1Name());
        holder.team2Name.setText(matches1.getTeam2Name());

        // The fromHtml overload with flags needs API level 24. Below that the date text is set
        // raw, and any tags in it show as plain characters.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.matchDate.setText(Html.fromHtml(matches1.getMatchDate(), Html.FROM_HTML_MODE_LEGACY));
        } else{
            holder.matchDate.setText(matches1.getMatchDate());
        }

        // Set again on every bind, so a recycled row always links to the team of the item it now
        // shows.
        holder.team1Layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, TeamProfileActivity.class);
            intent.putExtra("competition_id", matches1.getCompetitionId());
            intent.putExtra("team_id", matches1.getTeam1Id());
            intent.putExtra("season_id", matches1.getSeasonId());
            context.startActivity(intent);
        });

        holder.team2Layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, TeamProfileActivity.class);
            intent.putExtra("competition_id", matches1.getCompetitionId());
            intent.putExtra("team_id", matches1.getTeam2Id());
            intent.putExtra("season_id", matches1.getSeasonId());
            context.startActivity(intent);
        });
    }

    @Override
    public FootballUpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_upcoming_matches_list_item, parent, false);
        return new FootballUpcomingViewHolder(view);
    }

    /**
     * team1Layout and team2Layout are looked up as separate views so each team's block can take
     * its own click listener.
     */
    public class FootballUpcomingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout team1Layout, team2Layout;
        private TextView matchName, team1Name, team2Name, matchDate;
        private ImageView team1Flag,team2Flag;

        public FootballUpcomingViewHolder(View view) {
            super(view);

            team1Layout = view.findViewById(R.id.teamUpcomingMatchesFootballTeam1LL);
            team2Layout = view.findViewById(R.id.teamUpcomingMatchesFootballTeam2LL);
            matchName = view.findViewById(R.id.teamUpcomingMatchesFootballMatchNameTV);
            team1Name = view.findViewById(R.id.teamUpcomingMatchesFootballTeamName_1_TV);
            team2Name = view.findViewById(R.id.teamUpcomingMatchesFootballTeamName_2_TV);
            matchDate = view.findViewById(R.id.teamUpcomingMatchesFootballDateTV);
            team1Flag = view.findViewById(R.id.teamUpcomingMatchesFootballFlag_1_IV);
            team2Flag = view.findViewById(R.id.teamUpcomingMatchesFootballFlag_2_IV);
        }

    }
}
