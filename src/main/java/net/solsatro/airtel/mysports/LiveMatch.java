package net.solsatro.airtel.mysports;

/**
 * One live-stream row: a match (teams and flags) or a celebrity stream (teams "" and the poster in
 * the sport slot). Ad rows carry "ad" as status, the ad title as publish status, the ad callback
 * in the sport slot and the ad image in the drm slot. The three live adapters read it under their
 * own names, each pointing at the same field: the title is the competition or channel name, the
 * start date is "yyyy-MM-dd" and the start clock "HH:mm:ss".
 */
public class LiveMatch {
    private String liveId;
    private String title;
    private String team1Name;
    private String team1Logo;
    private String team2Name;
    private String team2Logo;
    private String startDate;
    private String startClock;
    private String streamingUrl;
    private String streamingUrlWeb;
    private String status;
    private String publishStatus;
    private String sportType;
    private String drm;
    private String freeZone;
    private String channelName;

    public LiveMatch(String liveId, String title, String team1Name, String team1Logo, String team2Name,
                     String team2Logo, String startDate, String startClock, String streamingUrl,
                     String streamingUrlWeb, String status, String publishStatus, String sportType,
                     String drm, String freeZone, String channelName) {
        this.liveId = liveId;
        this.title = title;
        this.team1Name = team1Name;
        this.team1Logo = team1Logo;
        this.team2Name = team2Name;
        this.team2Logo = team2Logo;
        this.startDate = startDate;
        this.startClock = startClock;
        this.streamingUrl = streamingUrl;
        this.streamingUrlWeb = streamingUrlWeb;
        this.status = status;
        this.publishStatus = publishStatus;
        this.sportType = sportType;
        this.drm = drm;
        this.freeZone = freeZone;
        this.channelName = channelName;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getCompetitionName() {
        return title;
    }

    public String getCompName() {
        return title;
    }

    public String getMatchName() {
        return title;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getHomeTeamName() {
        return team1Name;
    }

    public String getTeam1Logo() {
        return team1Logo;
    }

    public String getHomeTeamFlag() {
        return team1Logo;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getAwayTeamName() {
        return team2Name;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public String getAwayTeamFlag() {
        return team2Logo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startDate;
    }

    public String getMatchStartDate() {
        return startDate;
    }

    public String getStartClock() {
        return startClock;
    }

    public String getMatchStartTime() {
        return startClock;
    }

    // The app stream (streaming_url_android); the players play it as "streaming_url".
    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getStreamingUrlAndroid() {
        return streamingUrl;
    }

    public String getStreamingUrlWeb() {
        return streamingUrlWeb;
    }

    public String getStatus() {
        return status;
    }

    public String getGameStatus() {
        return status;
    }

    public String getSportType() {
        return sportType;
    }

    public String getSportsType() {
        return sportType;
    }

    public String getBannerImage() {
        return sportType;
    }

    public String getDrmFlag() {
        return drm;
    }

    public String getDrm() {
        return drm;
    }

    public String getIsDrm() {
        return drm;
    }

    public String getAdImage() {
        return drm;
    }

    public String getFreeZone() {
        return freeZone;
    }

    public String getFreezone() {
        return freeZone;
    }
}
