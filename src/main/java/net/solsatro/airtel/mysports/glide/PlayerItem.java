/*
 * Holds one squad player as five strings that the constructor fixes and the getters return
 * unchanged; nothing joins the first and last name, so callers build a full name themselves.
 */
package net.solsatro.airtel.mysports.glide;

/**
 * One squad player: id, picture, first and last name, and position.
 */
public class PlayerItem {
    private String playerId;
    private String picture;
    /**
     * Each name part is returned exactly as passed, null included, with no default.
     */
    private String firstName;
    private String lastName;
    private String position;

    public PlayerItem(String playerId, String picture, String firstName, String lastName, String position) {
        this.playerId = playerId;
        this.picture = picture;
        this.firstName = firstName;
        this.lastName = lastName;
        this.position = position;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPicture() {
        return picture;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }
}
