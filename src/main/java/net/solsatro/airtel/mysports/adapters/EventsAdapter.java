/*
 * Supplies rows for football match events from a Vector of FootballMatch, and reuses recycled
 * rows: the first inflation stores the three child views in an EventViewHolder set as the row's
 * tag, and later calls read them back from that tag. Each row shows minute and player, then either
 * the assist text or a card icon with the card description.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.glide.FootballMatch;

public class EventsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    public EventsAdapter(Context context, Vector arrayList) {
        this.context = context;
        items = arrayList;
        // A null context leaves inflater null after the printed exception, and inflation in
        // getView needs it.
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

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        EventViewHolder holder;
        FootballMatch event;

        // Only a call without a recycled view inflates; a recycled convertView must carry an
        // EventViewHolder tag or the cast throws.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.events_list_cell,
                    null);
            holder = new EventViewHolder();
            holder.playerText = (TextView) convertView
                    .findViewById(R.id.player);
            holder.cardIcon = (ImageView) convertView
                    .findViewById(R.id.image);
            holder.assistText = (TextView) convertView
                    .findViewById(R.id.assist);
            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }
        event = (FootballMatch) items.elementAt(i);

        // Minute and player name are joined by one space, e.g. minute 45 gives "45 " followed by
        // the name.
        holder.playerText.setText(event.getMinute() + " " + event.getPlayerName());
        // no card description: the event is shown with its assist
        if (event.getCardDescription().equals("")) {
            // Clearing the icon keeps assist rows without a card picture.
            holder.cardIcon.setImageDrawable(null);
            holder.assistText
                    .setText("assist: " + event.getAssist());

        } else if (event.getCardType().equals("Yellow")) {
            holder.cardIcon
                    .setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.yellow_card));
            holder.assistText
                    .setText(event.getCardDescription());
        } else if (event.getCardType().equals("Red")
                || event.getCardType().equals("StraightRed")) {
            // Both "Red" and "StraightRed" show the red icon; matching is exact and
            // case-sensitive, so any other card type sets neither icon nor text in this call.
            holder.cardIcon
                    .setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.red_card));
            holder.assistText
                    .setText(event.getCardDescription());
        }

        return convertView;
    }

    /**
     * Caches one row's three child views so a recycled row skips the findViewById lookups.
     */
    class EventViewHolder {
        TextView playerText;
        ImageView cardIcon;
        TextView assistText;
    }
}
