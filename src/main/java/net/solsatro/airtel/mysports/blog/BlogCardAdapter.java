/*
 * Shows BlogPost entries from a Vector in a RecyclerView and opens BlogDetailsActivity when a card
 * is tapped. Each row inflates one layout that holds two card designs. onBindViewHolder fills only
 * the card that matches the position's parity and hides the other, so the list alternates between
 * the two designs. Images load through Glide with a bundled placeholder. The tapped post's
 * headline, news type, body and full image address go to the details screen as intent extras.
 */
package net.solsatro.airtel.mysports.blog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;

public class BlogCardAdapter extends RecyclerView.Adapter<BlogCardAdapter.BlogCardViewHolder> {

    /**
     * Must hold only BlogPost objects: onBindViewHolder casts each element, so any other type
     * throws ClassCastException when that row is bound.
     */
    public Vector items;
    public Context context;

    public BlogCardAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Starts the image request and shows the bundled image_holder drawable as a thumbnail until
     * the url result arrives.
     */
    private void loadImage(String url, ImageView imageView, Context context) {

        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.image_holder))
                .into(imageView);


    }

    @Override
    public BlogCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with a null parent drops the layout parameters declared on the layout's root.
        // The viewType argument is not used, since one layout carries both card designs.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_blog_list ,null);

        BlogCardViewHolder listViewHolder = new BlogCardViewHolder(view);
        return listViewHolder;

    }

    @Override
    public int getItemCount() {
        // Reads the Vector's size on each call; an empty Vector shows no rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(BlogCardViewHolder blogCardViewHolder, int i) {
        final BlogPost item = (BlogPost) items.elementAt(i);
        // No separator is added. A teaser "a.jpg" is appended to imageBaseUrl as it is, and a
        // null teaser appends "null".
        // The card loads this address, and the reader gets the same one.
        final String imageUrl = ApiUrls.imageBaseUrl + item.getImageTeaser();

        // Even positions use the first card and odd positions the second, so position 0 shows
        // cardView1 and position 3 shows cardView2. Both visibilities are set on every bind
        // because a recycled holder may last have shown the other parity.
        if(i % 2 == 0){

            loadImage(imageUrl, blogCardViewHolder.image1, context);
            blogCardViewHolder.title1.setText(item.getHeadline());
            blogCardViewHolder.description1.setText(item.getBody());
            blogCardViewHolder.cardView1.setVisibility(View.VISIBLE);
            blogCardViewHolder.cardView2.setVisibility(View.GONE);

        }else{

            loadImage(imageUrl, blogCardViewHolder.image2, context);
            blogCardViewHolder.title2.setText(item.getHeadline());
            blogCardViewHolder.description2.setText(item.getBody());
            blogCardViewHolder.cardView1.setVisibility(View.GONE);
            blogCardViewHolder.cardView2.setVisibility(View.VISIBLE);
        }

        // Both cards get a listener on every bind, though only one is visible. Each listener
        // captures this bind's item and imageUrl, so rebinding a recycled holder replaces them and
        // they point at the newly bound post.
        blogCardViewHolder.cardView1.setOnClickListener(v -> {

            // context must be able to start an activity on its own, since no
            // FLAG_ACTIVITY_NEW_TASK is added; an Activity context meets this.
            Intent blogDetailsIntent = new Intent(context, BlogDetailsActivity.class);
            blogDetailsIntent.putExtra("headline", item.getHeadline());
            blogDetailsIntent.putExtra("news_type", item.getNewsType());
            blogDetailsIntent.putExtra("image_teaser", imageUrl);
            blogDetailsIntent.putExtra("body", item.getBody());

            context.startActivity(blogDetailsIntent);

        });
        blogCardViewHolder.cardView2.setOnClickListener(v -> {

            Intent blogDetailsIntent = new Intent(context, BlogDetailsActivity.class);
            blogDetailsIntent.putExtra("headline", item.getHeadline());
            blogDetailsIntent.putExtra("news_type", item.getNewsType());
            blogDetailsIntent.putExtra("image_teaser", imageUrl);
            blogDetailsIntent.putExtra("body", item.getBody());

            context.startActivity(blogDetailsIntent);
        });
    }

    /**
     * Looks up both card variants once per inflated row, so each bind only sets text, images and
     * visibility.
     */
    class BlogCardViewHolder extends RecyclerView.ViewHolder{

        private TextView title1,title2;
        private ImageView image1,image2;
        private TextView description1, description2;
        CardView cardView1,cardView2 ;

        public BlogCardViewHolder(View view) {
            super(view);
            cardView1= view.findViewById(R.id.blog_cardView);
            cardView2= view.findViewById(R.id.blog_cardView2);
            title1 = view.findViewById(R.id.blog_newsTitle1);
            title2 = view.findViewById(R.id.blog_newsTitle2);
            image1 = view.findViewById(R.id.blog_newsImage1);
            image2 = view.findViewById(R.id.blog_newsImage2);
            description1 = view.findViewById(R.id.blog_newsDescription1);
            description2 = view.findViewById(R.id.blog_newsDescription2);

        }
    }
}
