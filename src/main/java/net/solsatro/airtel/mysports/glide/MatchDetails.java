/*
 * Holds a match summary in one of two shapes: a title and subtitle, or venue, league, date, score
 * and status. Each constructor leaves the other shape's fields null, and there are no setters, so
 * getters for the unused shape return null.
 */
package net.solsatro.airtel.mysports.glide;

public class MatchDetails {
    private String venue, league, date;
    private String score;
    private String status;
    private String title;
    private String subtitle;

    public MatchDetails(String title, String subtitle){
        this.title = title;
        this.subtitle = subtitle;
    }
    public MatchDetails(String venue, String league, String date, String score, String status) {
        this.venue = venue;
        this.league = league;
        this.date = date;
        this.score = score;
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
    public String getDate() {
        return date;
    }

    public String getVenue() {
        return venue;
    }

    public String getLeague() {
        return league;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
