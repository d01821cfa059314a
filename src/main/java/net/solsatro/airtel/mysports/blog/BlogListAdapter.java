/*
 * Binds BlogPost entries from a Vector into a RecyclerView in the same way as BlogCardAdapter:
 * same row layout, same parity rule and same extras for BlogDetailsActivity, but with anonymous
 * listener classes in place of lambdas. Each row holds two card designs, and a bind shows only one
 * of them. Tapping the visible card starts the details screen with the post's headline, news type,
 * body and base-prefixed image address. Images come through Glide, with a bundled placeholder
 * shown as the thumbnail.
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

public class BlogListAdapter extends RecyclerView.Adapter<BlogListAdapter.ListCardViewHolder> {

    /**
     * Each element is cast to BlogPost in onBindViewHolder, so the Vector must contain nothing
     * else.
     */
    public Vector items;
    public Context context;

    public BlogListAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Shows R.drawable.image_holder as a thumbnail while the image at url loads into imageView.
     */
    private void loadImage(String url, ImageView imageView, Context context) {

        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.image_holder))
                .into(imageView);

    }

    @Override
    public ListCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // A null parent means the root's XML layout parameters are not applied. One layout serves
        // every position, so the view type i is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_blog_list ,null);

        ListCardViewHolder listViewHolder = new ListCardViewHolder(view);
        return listViewHolder;

    }

    @Override
    public int getItemCount() {
        // Row count follows the Vector's current size; zero elements give an empty list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ListCardViewHolder listCardViewHolder, int i) {
        final BlogPost item = (BlogPost) items.elementAt(i);
        // The teaser is appended to imageBaseUrl with no separator, so it must already be
        // relative to that base. A null teaser appends "null".
        // The card loads this address, and the reader gets the same one.
        final String imageUrl = ApiUrls.imageBaseUrl + item.getImageTeaser();

        // Parity chooses the card: position 2 fills image1, title1 and description1 and hides
        // cardView2, while position 5 does the reverse. Setting both visibilities matters because
        // holders move between even and odd positions.
        if(i % 2 == 0){

            loadImage(imageUrl, listCardViewHolder.image1, context);
            listCardViewHolder.title1.setText(item.getHeadline());
            listCardViewHolder.description1.setText(item.getBody());
            listCardViewHolder.cardView1.setVisibility(View.VISIBLE);
            listCardViewHolder.cardView2.setVisibility(View.GONE);

        }else{

            loadImage(imageUrl, listCardViewHolder.image2, context);
            listCardViewHolder.title2.setText(item.getHeadline());
            listCardViewHolder.description2.setText(item.getBody());
            listCardViewHolder.cardView1.setVisibility(View.GONE);
            listCardViewHolder.cardView2.setVisibility(View.VISIBLE);
        }

        // Listeners are set on both cards each time. They capture the final item and imageUrl of
        // this bind, so a recycled holder's old listeners are overwritten.
        listCardViewHolder.cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The same four extras are sent from either card. image_teaser holds the full
               // address built above, not the raw teaser.
               Intent blogDetailsIntent = new Intent(context, BlogDetailsActivity.class);
               blogDetailsIntent.putExtra("headline", item.getHeadline());
               blogDetailsIntent.putExtra("news_type", item.getNewsType());
               blogDetailsIntent.putExtra("image_teaser", imageUrl);
               blogDetailsIntent.putExtra("body", item.getBody());

                context.startActivity(blogDetailsIntent);

            }
        });
        listCardViewHolder.cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent blogDetailsIntent = new Intent(context, BlogDetailsActivity.class);
                blogDetailsIntent.putExtra("headline", item.getHeadline());
                blogDetailsIntent.putExtra("news_type", item.getNewsType());
                blogDetailsIntent.putExtra("image_teaser", imageUrl);
                blogDetailsIntent.putExtra("body", item.getBody());

                context.startActivity(blogDetailsIntent);
            }
        });
    }

    /**
     * Caches the views of both card designs for one inflated row.
     */
    class ListCardViewHolder extends RecyclerView.ViewHolder{

        private TextView title1,title2;
        private ImageView image1,image2;
        private TextView description1, description2;
        CardView cardView1,cardView2 ;

        public ListCardViewHolder(View view) {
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
