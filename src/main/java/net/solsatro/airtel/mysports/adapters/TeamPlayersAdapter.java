/*
 * Shows a team's players as RecyclerView rows, with the full name, position and a picture loaded
 * through the generated GlideApp API, using R.drawable.boy as the placeholder. The picture path is
 * relative and is appended to ApiUrls.BASE_URL. Tapping a row opens PlayerProfileActivity with the
 * player's id under "playerID". Rows are inflated in onCreateViewHolder and their views are cached
 * by the holder.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.PlayerItem;
import net.solsatro.airtel.mysports.player_profile.PlayerProfileActivity;

public class TeamPlayersAdapter extends RecyclerView.Adapter<TeamPlayersAdapter.TeamPlayerViewHolder> {

    /**
     * Held by reference; getItemCount reads its current size.
     */
    private List<PlayerItem> players;
    private Context context;

    public TeamPlayersAdapter(Context context, List<PlayerItem> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TeamPlayerViewHolder holder, int position) {
        // Declared final so the click lambda can capture this position's player.
        final PlayerItem players1 = players.get(position);
        // First and last name are joined by one space, so an empty last name leaves a trailing
        // space in the shown name.
        holder.playerName.setText(players1.getFirstName()+" "+players1.getLastName());
        holder.playerPosition.setText(players1.getPosition());

        // The request is kept in a variable so options can be applied before into runs; the
        // picture path is appended to ApiUrls.BASE_URL with no separator.
        GlideRequest<Drawable> requestBuilder = GlideApp.with(context)
                .s(ApiUrls.BASE_URL+players1.getPicture());
        // R.drawable.boy is applied to the builder before into hands it the holder's image view.
        requestBuilder.placeholder(R.drawable.boy);
        requestBuilder.into(holder.playerPicture);

        // Reassigned on every bind, so a recycled row opens the profile of the player it currently
        // shows.
        holder.playerLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, PlayerProfileActivity.class);
            intent.putExtra("playerID", players1.getPlayerId());
            context.startActivity(intent);
        });
    }

    @Override
    public TeamPlayersAdapter.TeamPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_players_list_item, parent, false);
        return new TeamPlayerViewHolder(view);
    }

    /**
     * Caches the row's layout, text views and picture view so binding never searches the view
     * tree.
     */
    public class TeamPlayerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout playerLayout;
        private TextView playerName, playerPosition;
        private ImageView playerPicture;

        public TeamPlayerViewHolder(View view) {
            super(view);
            playerLayout = view.findViewById(R.id.teamPlayerLL);
            playerName = view.findViewById(R.id.playerNameTV);
            playerPosition = view.findViewById(R.id.playerPositionTV);
            playerPicture = view.findViewById(R.id.playerPicIV);
        }

    }
}
