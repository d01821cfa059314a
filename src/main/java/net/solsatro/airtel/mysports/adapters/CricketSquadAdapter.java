/*
 * Supplies squad rows from a Vector of MatchDetails. getView inflates custom_cricket_squad_item,
 * writes the player name with role markers and the getDate value, and makes the row open
 * CricketPlayerProfileActivity. The context given to the constructor is both the inflater source
 * and the one that starts the profile screen, so it must be able to start activities.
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
import net.solsatro.airtel.mysports.glide.MatchDetails;
import net.solsatro.airtel.mysports.player_profile.CricketPlayerProfileActivity;

public class CricketSquadAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    public CricketSquadAdapter(Context context, Vector arrayList) {
        this.context = context;
        items = arrayList;
        try {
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
        final View vi = inflater.inflate(R.layout.custom_cricket_squad_item, null);
        // Final so the click listener below captures this row's own element; each row's listener
        // is bound to the item at its position when the row was built.
        final MatchDetails item = (MatchDetails) items.elementAt(i);
        LinearLayout llInjury = vi.findViewById(R.id.cricketSquadLL);
        // A tap passes getVenue as the "playerID" extra to the profile screen.
        llInjury.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CricketPlayerProfileActivity.class);
                intent.putExtra("playerID", item.getVenue());
                context.startActivity(intent);
            }
        });
        // The branches below cover each combination of the two markers: score "-1" alone gives
        // "Name(C)", status "-1" alone "Name(WK)", both "Name(C)(WK)", and neither the bare name.
        TextView txtInjuredPlayer = vi.findViewById(R.id.name);

        TextView order = vi.findViewById(R.id.order);

        // "-1" in getScore marks the captain, in getStatus the wicket-keeper
        if (item.getScore().equals("-1") && !item.getStatus().equals("-1"))
            txtInjuredPlayer.setText(item.getLeague() + "(C)");
        else if (item.getStatus().equals("-1") && !item.getScore().equals("-1"))
            txtInjuredPlayer.setText(item.getLeague() + "(WK)");
        else if (item.getStatus().equals("-1") && item.getScore().equals("-1"))
            txtInjuredPlayer.setText(item.getLeague() + "(C)(WK)");
        else
            txtInjuredPlayer.setText(item.getLeague());

        // getDate fills the order field as given, with no formatting.
        order.setText(item.getDate());

        return vi;

    }


}
