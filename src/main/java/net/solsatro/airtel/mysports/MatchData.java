/*
 * Carries one match record as uninterpreted strings from the code that fills it to the code that
 * reads it. Values go in through setters whose names do not match the fields they fill and come
 * out through getters that do. A getter therefore returns whatever the last call to that field's
 * single writer passed. To trace a value, look at the field each setter assigns, not at the
 * setter's name.
 */
package net.solsatro.airtel.mysports;

/**
 * Plain holder of match fields, all kept as strings with no parsing or checks. A field that is
 * never set stays null, and every setter accepts null. It is the home feed item: the setters are
 * named after the feed's six video slots and two news slots, the getters after the fields.
 */
public class MatchData {
    /**
     * Each field below is written by exactly one setter and read by exactly one getter named after
     * the field.
     */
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
    private String sourceType5;

    /**
     * Returns the value given to setTitle2; getLastUpdatedAlias returns the one given to
     * setPosterImage5.
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * setSourceType2 and setSourceType3 are the only writers of teamAAbbrev and teamBAbbrev,
     * which are read back through getTeamAAbbrev and getTeamBAbbrev.
     */
    public void setSourceType2(String teamA) {
        this.teamAAbbrev = teamA;
    }
    public String getTeamBScore() {
        return teamBScore;
    }


    public void setSourceType3(String teamB) {
        this.teamBAbbrev = teamB;
    }

    public String getChannel() {
        return channel;
    }

    // the value is not stored
    public void setDescription1(String unused) {
    }

    public String getMatchType() {
        return matchType;
    }

    /**
     * setSourceType1 to 6 fill liveStatusText, teamAAbbrev, teamBAbbrev, streamId, sourceType5 and
     * result in that order; setSourceType5 is the only setter whose name matches its field and
     * getter.
     */
    public void setSourceType4(String streamId) {
        this.streamId = streamId;
    }

    public String getTeamBId() {
        return teamBId;
    }

    public void setSourceType6(String result) {
        this.result = result;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * setTitle1 to 6 fill tag, lastUpdated, teamBScore, channel, matchType and teamBId in that
     * order; none of them writes title, which only setPosterImage1 sets.
     */
    public void setTitle1(String tag) {
        this.tag = tag;
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * The parameter is named venue, but the value lands in lastUpdated; venueCity comes from
     * setVideoType2.
     */
    public void setTitle2(String venue) {
        this.lastUpdated = venue;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setTitle3(String teamBScore) {
        this.teamBScore = teamBScore;
    }

    public String getSeason() {
        return season;
    }

    public void setTitle4(String channel) {
        this.channel = channel;
    }

    public String getTeamAScore() {
        return teamAScore;
    }

    public void setTitle5(String matchType) {
        this.matchType = matchType;
    }

    public String getTeamAId() {
        return teamAId;
    }

    public void setTitle6(String teamBId) {
        this.teamBId = teamBId;
    }

    public String getRound() {
        return round;
    }

    /**
     * setUrl1 to 6 fill groupName, matchId, seriesName, season, teamAScore and teamAId in that
     * order.
     */
    public void setUrl1(String groupName) {
        this.groupName = groupName;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public void setUrl2(String matchId) {
        this.matchId = matchId;
    }

    public String getVenueCity() {
        return venueCity;
    }

    public void setUrl3(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setUrl4(String season) {
        this.season = season;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Team A's score is set here and team B's through setTitle3, so a full score line needs both
     * calls.
     */
    public void setUrl5(String teamAScore) {
        this.teamAScore = teamAScore;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setUrl6(String teamAId) {
        this.teamAId = teamAId;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Stores round, read back through getRound.
     */
    public void setVideoId(String round) {
        this.round = round;
    }

    /**
     * setDescription2 and 3, setEmbedCode1 to 6, setArticleId, setPublishedTime,
     * setArticleId2 and setPublishedTime2 also discard their argument; no field keeps it.
     */
    public void setDescription2(String unused2) {
    }

    /**
     * setVideoType1 to 6 fill matchNumber, venueCity, thumbnail, posterUrl, extraInfo and endTime
     * in that order.
     */
    public void setVideoType1(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void setDescription3(String unused3) {
    }

    public void setVideoType2(String venueCity) {
        this.venueCity = venueCity;
    }

    /**
     * setBody and setBody2 fill team B's logo and name; team A's logo and name come from
     * setFreeZone5 and setFreeZone6.
     */
    public void setBody(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    public void setVideoType3(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setBody2(String teamBName) {
        this.teamBName = teamBName;
    }

    public void setVideoType4(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setEmbedCode1(String unused4) {
    }

    public void setVideoType5(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEmbedCode2(String unused5) {
    }

    public void setVideoType6(String endTime) {
        this.endTime = endTime;
    }

    public void setEmbedCode3(String unused6) {
    }

    public void setEmbedCode4(String unused7) {
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public void setEmbedCode5(String unused8) {
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setEmbedCode6(String unused9) {
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setSourceType5(String sourceType5) {
        this.sourceType5 = sourceType5;
    }

    public String getSourceType5() {
        return sourceType5;
    }

    public String getDrmFlag() {
        return drmFlag;
    }

    public void setArticleId(String unused11) {
    }

    public String getFreeZone() {
        return freeZone;
    }

    public void setPublishedTime(String unused12) {
    }

    public String getStatus() {
        return status;
    }

    /**
     * setFreeZone1 to 6 fill competitionName, drmFlag, freeZone, status, teamALogo and teamAName
     * in that order; only setFreeZone3 writes freeZone itself.
     */
    public void setFreeZone1(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public void setFreeZone2(String drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setFreeZone3(String freeZone) {
        this.freeZone = freeZone;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setFreeZone4(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setFreeZone5(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public String getTime() {
        return time;
    }

    public void setFreeZone6(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getSportType() {
        return sportType;
    }

    /**
     * Stores liveId; imageUrl is written only by setShortHeadline2.
     */
    public void setImage(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * setNewsImage2, setNewsType and setNewsType2 fill date, time and sportType respectively.
     */
    public void setNewsImage2(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setNewsType(String time) {
        this.time = time;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public void setNewsType2(String sportType) {
        this.sportType = sportType;
    }

    public String getStreamingUrlWeb() {
        return streamingUrlWeb;
    }

    /**
     * setPosterImage1 to 6 fill title, category, streamingUrl, streamingUrlWeb, lastUpdatedAlias
     * and clipUrl in that order.
     */
    public void setPosterImage1(String title) {
        this.title = title;
    }

    public String getLastUpdatedAlias() {
        return lastUpdatedAlias;
    }

    public void setPosterImage2(String category) {
        this.category = category;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public void setPosterImage3(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setPosterImage4(String streamingUrlWeb) {
        this.streamingUrlWeb = streamingUrlWeb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The parameter is named lastUpdated, but this writes lastUpdatedAlias; lastUpdated itself
     * comes from setTitle2.
     */
    public void setPosterImage5(String lastUpdated) {
        this.lastUpdatedAlias = lastUpdated;
    }

    public String getLiveStatusText() {
        return liveStatusText;
    }

    public void setPosterImage6(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    public String getTeamAAbbrev() {
        return teamAAbbrev;
    }

    public void setArticleId2(String unused13) {
    }

    public String getTeamBAbbrev() {
        return teamBAbbrev;
    }

    public void setPublishedTime2(String unused14) {
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * setShortHeadline and setShortHeadline2 fill description and imageUrl.
     */
    public void setShortHeadline(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setShortHeadline2(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setSourceType1(String liveStatusText) {
        this.liveStatusText = liveStatusText;
    }
}
