/*
 * Holds one match's details as Strings, set by a constructor and read through getters; there are
 * no setters. Three constructors cover three shapes: a name, country and league entry, a
 * nine-value summary, and a twenty-three-value full record. Any field that the chosen constructor
 * does not take stays null, so callers must know which constructor built the object before
 * trusting a getter.
 */
package net.solsatro.airtel.mysports.glide;

public class MatchData {

    /**
     * matchId, homeTeam and result are not private, so other classes in this package can read or
     * assign them without the getters.
     */
    String matchId;
    String homeTeam;
    String result;
    private String group;
    private String awayTeam;
    private String homeScore;
    private String awayScore;
    /**
     * score1 and score2 are set only by the full constructor and are separate from homeScore and
     * awayScore.
     */
    private String score1,score2;
    private String matchDate;
    private String status;
    private String venue;
    private String toss;
    private String series;
    private String seriesId;
    private String time;
    private String location;
    private String city;
    private String comment;
    private String summary;
    private String name,country,league;
    private String referee;
    private String format;
    private String round;
    private String ground;

    /**
     * Only name, country and league are set here. Every match getter, getMatchId included, returns
     * null for an object built this way.
     */
    public MatchData(String name, String country, String league) {
        this.name = name;
        this.country = country;
        this.league = league;
    }

    /**
     * This is the only constructor that sets result. awayScore, matchDate, status, score1, score2,
     * series and the other full-record fields stay null.
     */
    public MatchData(String matchId, String homeTeam,String awayTeam,String homeScore, String comment,String summary,String location,String city,String result) {
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeScore = homeScore;
        this.comment = comment;
        this.summary = summary;
        this.location = location;
        this.city = city;
        this.result = result;
    }

    /**
     * All 23 arguments are Strings and are matched by position, in an order unlike the field
     * order: awayScore is first and homeTeam ninth. A swapped argument still compiles and quietly
     * fills the wrong field. The Time parameter fills time, while result, name, country and league
     * stay null.
     */
    public MatchData(String awayScore, String matchDate,String awayTeam,String homeScore, String format, String comment,String summary, String matchId, String homeTeam,String location,
            String city, String toss,String seriesId,String series, String Time, String venue, String status, String round, String group,String referee,String ground,String score1, String score2) {
        this.awayScore = awayScore;
        this.matchDate = matchDate;
        this.awayTeam = awayTeam;
        this.homeScore = homeScore;
        this.format = format;
        this.comment = comment;
        this.summary = summary;
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.location = location;
        this.city = city;
        this.toss = toss;
        this.seriesId = seriesId;
        this.series = series;
        this.time = Time;
        this.venue = venue;
        this.status = status;
        this.round = round;
        this.group = group;
        this.referee = referee;
        this.ground = ground;
        this.score1= score1;
        this.score2= score2;
    }
    public String getGround() {
        return ground;
    }
    public String getHomeTeam() {
        return homeTeam;
    }
    public String getAwayTeam() {
        return awayTeam;
    }
    public String getHomeScore() {
        return homeScore;
    }
    public String getAwayScore() {
        return awayScore;
    }
    public String getMatchDate() {
        return matchDate;
    }
    public String getMatchId() {
        return matchId;
    }
    public String getVenue() {
        return venue;
    }
    public String getToss() {
        return toss;
    }
    public String getSeries() {
        return series;
    }
    public String getStatus() {
        return status;
    }
    public String getSeriesId() {
        return seriesId;
    }
    public String getTime() {
        return time;
    }
    public String getResult() {
        return result;
    }

    public String getLeague() {
        return league;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public String getFormat() {
        return format;
    }
    public String getRound() {
        return round;
    }
    public String getGroup() {
        return group;
    }
    public String getLocation() {
        return location;
    }
    public String getCity() {
        return city;
    }
    public String getComment() {
        return comment;
    }
    public String getSummary() {
        return summary;
    }

    public String getReferee() {
        return referee;
    }
}
