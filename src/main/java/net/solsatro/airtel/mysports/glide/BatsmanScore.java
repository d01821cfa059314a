package net.solsatro.airtel.mysports.glide;

/**
 * One batsman's line: id, name, runs, balls, fours and sixes, plus how he was out on the full
 * scorecard. The live summary gives no dismissal, so getHowOut returns null there.
 */
public class BatsmanScore {
    private String playerId;
    private String name;
    private String runs;
    private String balls;
    private String fours;
    private String sixes;
    private String howOut;

    public BatsmanScore(String playerId, String name, String runs, String balls, String fours, String sixes) {
        this.playerId = playerId;
        this.name = name;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
    }

    public BatsmanScore(String playerId, String name, String runs, String balls, String fours, String sixes, String howOut) {
        this(playerId, name, runs, balls, fours, sixes);
        this.howOut = howOut;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getRuns() {
        return runs;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getHowOut() {
        return howOut;
    }
}
