/*
 * Binds a Vector of NewsItem rows to a RecyclerView whose row layout holds two article cards and
 * one ad image, showing one of them per row. Rows whose item type is "bangla_news_ad" show the ad
 * image; other rows alternate between the first and second card through useLeftLayout, which flips
 * on every article bind. Tapping an article card opens BanglaNewsDetailsActivity with the item's
 * fields; tapping an ad with a non-empty link opens TicketActivity with that link.
 */
package net.solsatro.airtel.mysports.bangla_news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    /**
     * Flips on each article bind, not per position, so which card a row uses depends on how many
     * article rows were bound before it, rebinds while scrolling included.
     */
    private boolean useLeftLayout = true;
    public Context context;
    /**
     * Shared with the activity, whose loadMoreNews may append to it; getItemCount reads its size
     * live.
     */
    public Vector items;

    public NewsAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Shows the image_holder drawable as a Glide thumbnail until the URL's image arrives.
     */
    private void loadImage(String url, ImageView imageView, Context c) {
        Glide.with(c)
                .load(url)
                .thumbnail(Glide.with(c).load(R.drawable.image_holder))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // The cast expects every element to be a NewsItem, which is all the activity adds.
        final NewsItem item = (NewsItem) items.elementAt(position);

        if (!item.getItemType().equals("bangla_news_ad")) {
            holder.adImage.setVisibility(View.GONE);
            if (useLeftLayout) {
                loadImage(item.getImageTeaser(), holder.image1, context);
                holder.title1.setText(item.getHeadline());

                holder.cardView1.setVisibility(View.VISIBLE);
                holder.cardView2.setVisibility(View.GONE);
                useLeftLayout = false;
                // API 24 and up use the flags overload; older devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.description1.setText(Html.fromHtml(item.getBody(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.description1.setText(Html.fromHtml(item.getBody()));
                }
                // The literal "null" is what org.json's getString returns for a JSON null, so it
                // counts as no video.
                if (item.getVideoUrl().equals("null") || item.getVideoUrl().isEmpty()) {
                    holder.playIcon1.setVisibility(View.GONE);
                } else {
                    holder.playIcon1.setVisibility(View.VISIBLE);
                }
            } else {
                loadImage(item.getImageTeaser(), holder.image2, context);
                holder.title2.setText(item.getHeadline());

                holder.cardView1.setVisibility(View.GONE);
                holder.cardView2.setVisibility(View.VISIBLE);
                useLeftLayout = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.description2.setText(Html.fromHtml(item.getBody(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.description2.setText(Html.fromHtml(item.getBody()));
                }
                if (item.getVideoUrl().equals("null") || item.getVideoUrl().isEmpty()) {
                    holder.playIcon2.setVisibility(View.GONE);
                } else {
                    holder.playIcon2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.cardView1.setVisibility(View.GONE);
            holder.cardView2.setVisibility(View.GONE);

            holder.adImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(item.getAdImage(), holder.adImage, context);
        }

        // Listeners are set on all three views at every bind so they capture this row's item; the
        // views hidden for this row get no taps.
        holder.adImage.setOnClickListener(view -> {
            AppUtils.logFirebaseEvent(AppUtils.FB_NEWS_LIST_SLOT_1, context);
            if (!item.getAdLink().isEmpty()) {
                Intent intent = new Intent(context, TicketActivity.class);
                intent.putExtra("title", "");
                // The channel and msisdn parameters are appended after "?", so the link is
                // expected to carry no query string of its own.
                intent.putExtra("slider_url_android", item.getAdLink() + "?channel=app&msisdn=" +
                                                      AppUtils.getEncodedPref(AppUtils.MSISDN, context));
                context.startActivity(intent);
            }
        });

        holder.cardView1.setOnClickListener(view -> {
            Intent intent = new Intent(context, BanglaNewsDetailsActivity.class);
            intent.putExtra("headline", item.getHeadline());
            intent.putExtra("news_type", item.getNewsType());
            intent.putExtra("image_teaser", item.getImageTeaser());
            intent.putExtra("video_url", item.getVideoUrl());
            intent.putExtra("body", item.getBody());
            context.startActivity(intent);
        });

        holder.cardView2.setOnClickListener(view -> {
            Intent intent = new Intent(context, BanglaNewsDetailsActivity.class);
            intent.putExtra("headline", item.getHeadline());
            intent.putExtra("news_type", item.getNewsType());
            intent.putExtra("image_teaser", item.getImageTeaser());
            intent.putExtra("video_url", item.getVideoUrl());
            intent.putExtra("body", item.getBody());
            context.startActivity(intent);
        });
    }

    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied and the layout
        // manager's default parameters are used.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_bangla_news_item, null);
        return new NewsAdapter.NewsViewHolder(view);
    }

    /**
     * Holds both article cards with their title, image, description and play icon, plus the ad
     * image, all looked up once per created row.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView title1, title2;
        private ImageView image1, image2, playIcon2, playIcon1;
        private TextView description1, description2;
        private ImageView adImage;
        CardView cardView1, cardView2;

        public NewsViewHolder(View view) {
            super(view);
            cardView1 = view.findViewById(R.id.cardView7);
            cardView2 = view.findViewById(R.id.cardView8);

            title1 = view.findViewById(R.id.newsTitle1);
            title2 = view.findViewById(R.id.newsTitle2);

            image1 = view.findViewById(R.id.newsImage1);

            image2 = view.findViewById(R.id.newsImage2);


            description1 = view.findViewById(R.id.newsDescription1);
            description2 = view.findViewById(R.id.newsDescription2);

            adImage = view.findViewById(R.id.bangla_news_ad);

            playIcon2 = view.findViewById(R.id.playIV2);
            playIcon1 = view.findViewById(R.id.playIV1);
        }
    }
}
