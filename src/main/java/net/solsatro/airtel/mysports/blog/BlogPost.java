package net.solsatro.airtel.mysports.blog;

/**
 * Keeps only the news type, headline, body and teaser. Any other constructor arguments are
 * dropped.
 */
public class BlogPost {

    private String newsType;
    private String headline;
    private String body;
    private String imageTeaser;

    public BlogPost(String headline, String body, String featuredImage, String newsType, String videoThumbUrl) {
        this.headline = headline;
        this.body = body;
        this.imageTeaser = featuredImage;
        this.newsType = newsType;
    }

    /**
     * The argument order differs from the other constructor: here newsType comes before headline.
     */
    public BlogPost(String bloggerName, String bloggerImageUrl, String bloggerBio, String blogCategoryId, String blogCategory, String newsType, String headline, String body, String imageTeaser, String videoThumbUrl, String videoUrl, String publishDate) {
        this.newsType = newsType;
        this.headline = headline;
        this.body = body;
        this.imageTeaser = imageTeaser;
    }

    public String getBody() {
        return body;
    }

    public String getImageTeaser() {
        return imageTeaser;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getHeadline() {
        return headline;
    }
}
