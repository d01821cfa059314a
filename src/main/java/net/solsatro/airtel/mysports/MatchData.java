package net.solsatro.airtel.mysports;

/**
 * Plain holder of match fields, all kept as strings with no parsing or checks. A field that is
 * never set stays null, and every setter accepts null.
 */
public class MatchData {
    private String lastUpdatedAlias;
    private String teamALogo;
    private String teamAScore;
    private String matchType;
    private String result;
    private String endTime;
    private String clipUrl;
    private String teamAName;
    private String teamAId;
    private String teamBId;
    private String description;
    private String teamBLogo;
    private String time;
    private String liveId;
    private String imageUrl;
    private String teamBName;
    private String sportType;
    private String date;
    private String round;
    private String liveStatusText;
    private String matchNumber;
    private String title;
    private String competitionName;
    private String groupName;
    private String tag;
    private String teamAAbbrev;
    private String venueCity;
    private String category;
    private String drmFlag;
    private String matchId;
    private String lastUpdated;
    private String teamBAbbrev;
    private String thumbnail;
    private String streamingUrl;
    private String freeZone;
    private String seriesName;
    private String teamBScore;
    private String posterUrl;
    private String streamingUrlWeb;
    private String status;
    private String season;
    private String channel;
    private String streamId;
    private String extraInfo;

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * setTeamA and setTeamB are the only writers of teamAAbbrev and teamBAbbrev, which are read
     * back through getTeamAAbbrev and getTeamBAbbrev.
     */
    public void setTeamA(String teamA) {
        this.teamAAbbrev = teamA;
    }
    public String getTeamBScore() {
        return teamBScore;
    }


    public void setTeamB(String teamB) {
        this.teamBAbbrev = teamB;
    }

    public String getChannel() {
        return channel;
    }

    // the value is not stored
    public void setUnused(String unused) {
    }

    public String getMatchType() {
        return matchType;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getTeamBId() {
        return teamBId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setVenue(String venue) {
        this.lastUpdated = venue;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setTeamBScore(String teamBScore) {
        this.teamBScore = teamBScore;
    }

    public String getSeason() {
        return season;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTeamAScore() {
        return teamAScore;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getTeamAId() {
        return teamAId;
    }

    public void setTeamBId(String teamBId) {
        this.teamBId = teamBId;
    }

    public String getRound() {
        return round;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getVenueCity() {
        return venueCity;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setTeamAScore(String teamAScore) {
        this.teamAScore = teamAScore;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setTeamAId(String teamAId) {
        this.teamAId = teamAId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setRound(String round) {
        this.round = round;
    }

    /**
     * setUnused2 through setUnused14 also discard their argument; no field keeps it.
     */
    public void setUnused2(String unused2) {
    }

    public void setMatchNumber(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void setUnused3(String unused3) {
    }

    public void setVenueCity(String venueCity) {
        this.venueCity = venueCity;
    }

    public void setTeamBLogo(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setUnused4(String unused4) {
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUnused5(String unused5) {
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUnused6(String unused6) {
    }

    public void setUnused7(String unused7) {
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public void setUnused8(String unused8) {
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setUnused9(String unused9) {
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setUnused10(String unused10) {
    }

    public String getDrmFlag() {
        return drmFlag;
    }

    public void setUnused11(String unused11) {
    }

    public String getFreeZone() {
        return freeZone;
    }

    public void setUnused12(String unused12) {
    }

    public String getStatus() {
        return status;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public void setDrmFlag(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setFreeZone(String freeZone) {
        this.freeZone = freeZone;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setTeamALogo(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public String getTime() {
        return time;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getSportType() {
        return sportType;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getStreamingUrlWeb() {
        return streamingUrlWeb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastUpdatedAlias() {
        return lastUpdatedAlias;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setStreamingUrlWeb(String streamingUrlWeb) {
        this.streamingUrlWeb = streamingUrlWeb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdatedAlias = lastUpdated;
    }

    public String getLiveStatusText() {
        return liveStatusText;
    }

    public void setClipUrl(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    public String getTeamAAbbrev() {
        return teamAAbbrev;
    }

    public void setUnused13(String unused13) {
    }

    public String getTeamBAbbrev() {
        return teamBAbbrev;
    }

    public void setUnused14(String unused14) {
    }

    public String getStreamId() {
        return streamId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setLiveStatusText(String liveStatusText) {
        this.liveStatusText = liveStatusText;
    }
}
