/*
 * Supplies lineup rows from a Vector of FootballMatch. getView inflates lineup_list_cell, writes
 * labelled name, position and jersey lines, and makes the row open PlayerProfileActivity for that
 * player. The constructor's context both inflates rows and starts the activity.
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
import net.solsatro.airtel.mysports.glide.FootballMatch;
import net.solsatro.airtel.mysports.player_profile.PlayerProfileActivity;

public class LineupAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    public LineupAdapter(Context context, Vector arrayList) {
        this.context = context;
        items = arrayList;
        try {
            // A null context leaves inflater null after the printed exception, and getView needs
            // it.
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated per call; convertView is not reused.
        final View vi = inflater.inflate(R.layout.lineup_list_cell,
                null);
        // Final so the click listener captures this row's player; a tap sends getPlayerId as the
        // "playerID" extra.
        final FootballMatch player = (FootballMatch) items.elementAt(i);
        LinearLayout llInjury = vi.findViewById(R.id.lineUpLL);
        llInjury.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerProfileActivity.class);
                intent.putExtra("playerID", player.getPlayerId());
                context.startActivity(intent);

            }
        });
        TextView txtName = vi.findViewById(R.id.player);
        TextView txtPosition = vi.findViewById(R.id.position);
        TextView txtJersy = vi.findViewById(R.id.jersey);

        // Only the exact text "1" marks a captain, giving "Name: <player>(c)"; any other value,
        // such as "true", shows the plain name.
        if (player.getCaptain().equals("1")) {
            txtName.setText("Name: " + player.getPlayerName()
                    + "(c)");
        } else {
            txtName.setText("Name: " + player.getPlayerName());
        }
        // Position and jersey are shown after fixed labels, e.g. "Jersey: 10".
        txtPosition.setText("Position: "
                + player.getPosition());
        txtJersy.setText("Jersey: " + player.getJersey());
        return vi;
    }
}
