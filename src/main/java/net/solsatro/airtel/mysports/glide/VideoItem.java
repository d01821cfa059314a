package net.solsatro.airtel.mysports.glide;

/**
 * One video card. Ad rows carry "video_ad" as the video type, the ad title and image as title and
 * poster, and the ad callback as the url. The published date is null when the list gave none.
 * getType reads the video type and getDate the published date, like getVideoType and getPubDate.
 */
public class VideoItem {
    private String videoId;
    private String title;
    private String poster;
    private String videoType;
    private String url;
    private String freeZone;
    private String publishedDate;
    private String sourceType;
    private String embedCode;

    public VideoItem(String videoId, String title, String poster, String videoType, String url,
                     String freeZone, String sourceType, String embedCode) {
        this.videoId = videoId;
        this.title = title;
        this.poster = poster;
        this.videoType = videoType;
        this.url = url;
        this.freeZone = freeZone;
        this.sourceType = sourceType;
        this.embedCode = embedCode;
    }

    public VideoItem(String videoId, String title, String poster, String videoType, String url,
                     String freeZone, String publishedDate, String sourceType, String embedCode) {
        this(videoId, title, poster, videoType, url, freeZone, sourceType, embedCode);
        this.publishedDate = publishedDate;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getType() {
        return videoType;
    }

    public String getUrl() {
        return url;
    }

    public String getFreeZone() {
        return freeZone;
    }

    public String getPubDate() {
        return publishedDate;
    }

    public String getDate() {
        return publishedDate;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getEmbedUrl() {
        return embedCode;
    }
}
