/*
 * Drives a RecyclerView of related VideoItem entries. onCreateViewHolder inflates a card and
 * RelatedVideoHolder looks up its views once; onBindViewHolder fills thumbnail, title, date and
 * premium marker and attaches a click handler that picks the screen to open. A video counts as
 * premium when getFreeZone() contains "0": premium videos open VideoDetails only when the stored
 * SUB_STATUS preference equals "subscribed", and otherwise show the subscription dialog. Free
 * videos open EmbededVideoDetails when the source type is "embed" and VideoDetails otherwise.
 */
package net.solsatro.airtel.mysports.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class RelatedVideosAdapter extends RecyclerView.Adapter<RelatedVideosAdapter.RelatedVideoHolder> {

    public Context context;
    private List<VideoItem> videos;

    /**
     * The list is held by reference, so getItemCount and binding read whatever the caller's list
     * holds at that moment.
     */
    public RelatedVideosAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RelatedVideoHolder relatedVideoHolder, int i) {
        // Declared final so the click lambda below captures this bind's item.
        final VideoItem videoItem = videos.get(i);

        // The thumbnail address is ApiUrls.IMAGE_URL plus the poster path, and
        // R.drawable.image_holder is shown until the image loads.
        GlideRequest<Drawable> mImageloder = GlideApp.with(context).s(ApiUrls.IMAGE_URL + videoItem.getPoster());
        mImageloder.placeholder(R.drawable.image_holder);
        mImageloder.into(relatedVideoHolder.thumbnail);

        Log.e("image_url", ApiUrls.IMAGE_URL + videoItem.getPoster());

        relatedVideoHolder.title.setText(videoItem.getTitle());

        // Both visibility states are set because holders are recycled; a holder last bound to a
        // premium video would otherwise keep its icon.
        if (videoItem.getFreeZone().contains("0")) {
            relatedVideoHolder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            relatedVideoHolder.premiumIcon.setVisibility(View.GONE);
        }

        relatedVideoHolder.pubDate.setText(videoItem.getPubDate());
        // Setting the listener on every bind replaces the one from the holder's previous item.
        relatedVideoHolder.cardView.setOnClickListener(view -> {
            if (videoItem.getFreeZone().contains("0")) {
                // The subscription preference is read when the card is tapped, not when it is
                // bound, so a change in status applies without rebinding.
                if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                    Intent intent = new Intent(context, VideoDetails.class);
                    intent.putExtra("video_id", videoItem.getVideoId());
                    intent.putExtra("title", videoItem.getTitle());
                    intent.putExtra("poster", videoItem.getPoster());
                    intent.putExtra("video_type", videoItem.getVideoType());
                    intent.putExtra("url", videoItem.getUrl());
                    intent.putExtra("free_zone", videoItem.getFreeZone());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context;
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance
                    // of the target in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    showSubscriptionDialog(context);
                }
            } else {
                // The source type is trimmed so surrounding whitespace doesn't defeat the "embed"
                // match; this branch sends getEmbedUrl() under "url", while the other two launches
                // send getUrl() with the same set of extra keys.
                if (videoItem.getSourceType().trim().equals("embed")) {
                    Intent intent = new Intent(context, EmbededVideoDetails.class);
                    intent.putExtra("video_id", videoItem.getVideoId());
                    intent.putExtra("title", videoItem.getTitle());
                    intent.putExtra("poster", videoItem.getPoster());
                    intent.putExtra("video_type", videoItem.getVideoType());
                    intent.putExtra("url", videoItem.getEmbedUrl());
                    intent.putExtra("free_zone", videoItem.getFreeZone());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VideoDetails.class);
                    intent.putExtra("video_id", videoItem.getVideoId());
                    intent.putExtra("title", videoItem.getTitle());
                    intent.putExtra("poster", videoItem.getPoster());
                    intent.putExtra("video_type", videoItem.getVideoType());
                    intent.putExtra("url", videoItem.getUrl());
                    intent.putExtra("free_zone", videoItem.getFreeZone());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

        });

    }

    private void showSubscriptionDialog(Context context) {//Shown when a premium video is opened without an active subscription.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Subscription");
        builder.setMessage("Please subscribe to premium for full access!");
        // OK opens SubscriptionActivity with no extras; Cancel does nothing beyond the dismissal
        // an AlertDialog button performs.
        builder.setPositiveButton("OK", (dialog, which) -> {
            Intent intent=new Intent(context, SubscriptionActivity.class);
            context.startActivity(intent);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            // Do nothing
        });
        builder.show();
    }

    @Override
    public RelatedVideoHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // Inflating with a null root means no parent layout params are applied to the card's root
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.related_video_details,
                null);
        RelatedVideoHolder reh = new RelatedVideoHolder(view);
        return reh;
    }

    /**
     * Holds the card's view references, found once when the holder is created, so each bind sets
     * them without searching the view tree again.
     */
    class RelatedVideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, premiumIcon;
        TextView title, pubDate;
        CardView cardView;

        public RelatedVideoHolder(View itemView) {
            super(itemView);
            itemView.getContext();
            title = itemView.findViewById(R.id.RelatedTitle);
            pubDate = itemView.findViewById(R.id.pubdate);
            thumbnail = itemView.findViewById(R.id.RelatedImage);
            premiumIcon = itemView.findViewById(R.id.premiumIV);
            cardView = itemView.findViewById(R.id.related_card_view);

        }
    }

}
