/*
 * Holds one blog or news entry's text and image fields. Either of two constructors fills it, and
 * the adapters read it through the getters.
 */
package net.solsatro.airtel.mysports.blog;

/**
 * Keeps only the news type, headline, body and teaser, plus the published time from the short
 * constructor. Any other constructor arguments are dropped.
 */
public class BlogPost {

    private String newsType;
    private String headline;
    private String body;
    private String imageTeaser;
    private String publishedTime;

    /**
     * The featuredImage argument is stored as imageTeaser, so getImageTeaser returns it.
     */
    public BlogPost(String headline, String body, String featuredImage, String newsType, String publishedTime) {
        this.headline = headline;
        this.body = body;
        this.imageTeaser = featuredImage;
        this.newsType = newsType;
        this.publishedTime = publishedTime;
    }

    /**
     * publishedTime is not assigned here, so getPubDate returns null for posts built this way.
     */
    public BlogPost(String blogId, String bloggerId, String bloggerMsisdn, String bloggerName, String bloggerProfileImage, String newsType, String headline, String body, String imageTeaser, String imageTeaserThumbnail, String videoUrl, String publishDate) {
        this.newsType = newsType;
        this.headline = headline;
        this.body = body;
        this.imageTeaser = imageTeaser;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returned as stored. The card adapters prefix ApiUrls.imageBaseUrl to it, while
     * NewsListAdapter loads it directly.
     */
    public String getImageTeaser() {
        return imageTeaser;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPubDate() {
        return publishedTime;
    }
}
