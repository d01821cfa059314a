/*
 * Shows finished football matches as RecyclerView rows, with the competition name, two flags
 * loaded through Glide, team names and a goals line built from both scores. onCreateViewHolder
 * inflates the row and its holder caches the child views. onBindViewHolder fills them from the
 * FootballMatch at that position. A tap on the row opens FootballMatchDetailsActivity with the
 * match, competition, season and team ids and the display values.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import net.solsatro.airtel.mysports.football.FootballMatchDetailsActivity;
import net.solsatro.airtel.mysports.glide.FootballMatch;

public class FootballRecentMatchesAdapter extends RecyclerView.Adapter<FootballRecentMatchesAdapter.FootballRecentViewHolder> {

    /**
     * Held by reference and only read here; the item count follows the caller's list.
     */
    private List<FootballMatch> matches;
    private Context context;

    public FootballRecentMatchesAdapter(Context context, List<FootballMatch> matches) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * R.drawable.football_blank is shown as the thumbnail until the remote flag image arrives.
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

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FootballRecentViewHolder holder, int position) {
        // Declared final so the click lambda captures this position's item.
        final FootballMatch matches1 = matches.get(position);

        holder.competitionName.setText(matches1.getCompetitionName());

        // flags
        loadImage(ApiUrls.BASE_URL+matches1.getTeam1Flag(),holder.team1Flag,context);
        // Flag paths are relative and appended directly to ApiUrls.BASE_URL.
        loadImage(ApiUrls.BASE_URL+matches1.getTeam2Flag(), holder.team2Flag,context);

        // match detail
        holder.team1Name.setText(matches1.getTeam1Name());
        holder.team2Name.setText(matches1.getTeam2Name());
        // The scores are joined as plain strings. For example, getTeam1Score "2" and getTeam2Score
        // "1" show "2 - 1".
        holder.goalsText.setText(matches1.getTeam1Score()+" - "+matches1.getTeam2Score());

        // flag1 and flag2 carry the relative flag paths without ApiUrls.BASE_URL, and score1 and
        // score2 carry the raw scores rather than the joined goals text.
        holder.matchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, FootballMatchDetailsActivity.class);
            intent.putExtra("opta_competition_id", matches1.getCompetitionId());
            intent.putExtra("opta_season_id", matches1.getSeasonId());
            intent.putExtra("team1_id", matches1.getTeam1Id());
            intent.putExtra("team2_id", matches1.getTeam2Id());
            intent.putExtra("opta_match_id", matches1.getMatchId());
            intent.putExtra("competition_name", matches1.getCompetitionName());
            intent.putExtra("team1", matches1.getTeam1Name());
            intent.putExtra("team2", matches1.getTeam2Name());
            intent.putExtra("match_date", matches1.getMatchDate());
            intent.putExtra("flag1",matches1.getTeam1Flag());
            intent.putExtra("flag2", matches1.getTeam2Flag());
            intent.putExtra("score1", matches1.getTeam1Score());
            intent.putExtra("score2", matches1.getTeam2Score());
            context.startActivity(intent);
        });
    }

    @Override
    public FootballRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_recent_matches_list_item, parent, false);
        return new FootballRecentViewHolder(view);
    }

    /**
     * Looks up the row's views once so each rebind only sets values.
     */
    public class FootballRecentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout matchLayout;
        private TextView competitionName, team1Name, team2Name, goalsText;
        private ImageView team1Flag,team2Flag;

        public FootballRecentViewHolder(View view) {
            super(view);
            matchLayout = view.findViewById(R.id.teamRecentMatchesFootballLL);
            competitionName = view.findViewById(R.id.teamRecentMatchesCompetitionNameTV);
            team1Name = view.findViewById(R.id.teamRecentMatchesFootballTeamName_1_TV);
            team2Name = view.findViewById(R.id.teamRecentMatchesFootballTeamName_2_TV);
            goalsText = view.findViewById(R.id.teamRecentMatchesFootballGoalTV);
            team1Flag = view.findViewById(R.id.teamRecentMatchesFootballFlag_1_IV);
            team2Flag = view.findViewById(R.id.teamRecentMatchesFootballFlag_2_IV);
        }

    }
}
