/*
 * Holds one bowler's figures as strings that the constructor sets once and the getters return
 * unchanged; no field has a setter, so a row never changes after it is built.
 */
package net.solsatro.airtel.mysports.glide;

/**
 * One bowler's line: id, name, overs, maidens, runs conceded and wickets.
 */
public class BowlerScore {
    private String playerId;
    private String name;
    /**
     * Kept as text, so a value such as "3.4" is never parsed into a number here.
     */
    private String overs;
    private String maidens;
    private String runs;
    private String wickets;

    public BowlerScore(String playerId, String name, String overs, String maidens, String runs, String wickets) {
        this.playerId = playerId;
        this.name = name;
        this.overs = overs;
        this.maidens = maidens;
        this.runs = runs;
        this.wickets = wickets;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }
}
