package net.solsatro.airtel.mysports.glide;

/**
 * One news row: headline, body, teaser image, news type and published time, plus the video URL
 * when the list comes with one. Getters for fields the chosen constructor skipped return null.
 */
public class NewsItem {
    private String headline;
    private String body;
    private String imageTeaser;
    private String newsType;
    private String publishedTime;
    private String videoUrl;

    public NewsItem(String headline, String body, String imageTeaser, String newsType, String publishedTime) {
        this.headline = headline;
        this.body = body;
        this.imageTeaser = imageTeaser;
        this.newsType = newsType;
        this.publishedTime = publishedTime;
    }

    public NewsItem(String headline, String body, String imageTeaser, String newsType, String publishedTime, String videoUrl) {
        this(headline, body, imageTeaser, newsType, publishedTime);
        this.videoUrl = videoUrl;
    }

    public String getHeadline() {
        return headline;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPubDate() {
        return publishedTime;
    }
}
