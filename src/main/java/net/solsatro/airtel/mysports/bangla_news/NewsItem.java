package net.solsatro.airtel.mysports.bangla_news;

/**
 * One Bangla news row. Ad rows reuse the video, author and language slots for the ad's title,
 * image and link, and carry "bangla_news_ad" in the last slot instead of free_zone.
 */
public class NewsItem {
    private String articleId;
    private String publishedTime;
    private String shortHeadline;
    private String teaser;
    private String body;
    private String newsType;
    private String imageMobile;
    private String posterImage;
    private String videoUrl;
    private String authorsName;
    private String language;
    private String itemType;

    public NewsItem(String articleId, String publishedTime, String shortHeadline, String teaser, String body,
                    String newsType, String imageMobile, String posterImage, String videoUrl,
                    String authorsName, String language, String itemType) {
        this.articleId = articleId;
        this.publishedTime = publishedTime;
        this.shortHeadline = shortHeadline;
        this.teaser = teaser;
        this.body = body;
        this.newsType = newsType;
        this.imageMobile = imageMobile;
        this.posterImage = posterImage;
        this.videoUrl = videoUrl;
        this.authorsName = authorsName;
        this.language = language;
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getHeadline() {
        return shortHeadline;
    }

    public String getImageTeaser() {
        return imageMobile;
    }

    public String getBody() {
        return body;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    // Ad rows: the ad image sits in the author slot.
    public String getAdImage() {
        return authorsName;
    }

    // Ad rows: the ad link sits in the language slot.
    public String getAdLink() {
        return language;
    }
}
