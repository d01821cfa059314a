package net.solsatro.airtel.mysports.glide;

/**
 * Football model in three roles: a fixture (ids, competition, date, teams, flags and, once played,
 * scores), a lineup player, or a match event (card or goal). Getters for fields the chosen
 * constructor skipped return null. The fixture getters come in several names per field: team 1 is
 * the home side, so getTeam1/getTeam1Name/getHomeTeamName, getFlag1/getTeam1Flag/getTeam1Image/
 * getHomeTeamLogo and getScore1/getTeam1Score/getHomeGoals read the same fields (team 2 likewise),
 * and getMatchName reads the competition name.
 */
public class FootballMatch {
    private String competitionId;
    private String seasonId;
    private String team1Id;
    private String team2Id;
    private String competitionName;
    private String matchId;
    private String matchDate;
    private String team1Name;
    private String team2Name;
    private String flag1;
    private String flag2;
    private String score1;
    private String score2;

    private String playerId;
    private String playerName;
    private String position;
    private String jersey;
    private String captain;

    private String cardDescription;
    private String minute;
    private String assist;
    private String cardType;

    // Upcoming fixture: no scores yet.
    public FootballMatch(String competitionId, String seasonId, String team1Id, String team2Id,
                         String competitionName, String matchId, String matchDate, String team1Name,
                         String team2Name, String flag1, String flag2) {
        this.competitionId = competitionId;
        this.seasonId = seasonId;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
        this.competitionName = competitionName;
        this.matchId = matchId;
        this.matchDate = matchDate;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    // Live or played fixture.
    public FootballMatch(String competitionId, String seasonId, String team1Id, String team2Id,
                         String competitionName, String matchId, String matchDate, String team1Name,
                         String team2Name, String flag1, String flag2, String score1, String score2) {
        this(competitionId, seasonId, team1Id, team2Id, competitionName, matchId, matchDate, team1Name,
                team2Name, flag1, flag2);
        this.score1 = score1;
        this.score2 = score2;
    }

    // Fixture without ids; the home screen's next matches pass the date again as score1.
    public FootballMatch(String competitionName, String matchId, String matchDate, String team1Name,
                         String team2Name, String flag1, String flag2, String score1, String score2) {
        this(null, null, null, null, competitionName, matchId, matchDate, team1Name, team2Name, flag1, flag2,
                score1, score2);
    }

    // Lineup player; the last argument is not kept.
    public FootballMatch(String playerId, String playerName, String position, String jersey,
                         String captain, String unused) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.position = position;
        this.jersey = jersey;
        this.captain = captain;
    }

    // Match event: a card has a description and type, a goal has an assist; the rest are "".
    public FootballMatch(String playerName, String cardDescription, String minute, String assist,
                         String cardType) {
        this.playerName = playerName;
        this.cardDescription = cardDescription;
        this.minute = minute;
        this.assist = assist;
        this.cardType = cardType;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getMatchName() {
        return competitionName;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam1() {
        return team1Name;
    }

    public String getHomeTeamName() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam2() {
        return team2Name;
    }

    public String getAwayTeamName() {
        return team2Name;
    }

    public String getFlag1() {
        return flag1;
    }

    public String getTeam1Flag() {
        return flag1;
    }

    public String getTeam1Image() {
        return flag1;
    }

    public String getHomeTeamLogo() {
        return flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public String getTeam2Flag() {
        return flag2;
    }

    public String getTeam2Image() {
        return flag2;
    }

    public String getAwayTeamLogo() {
        return flag2;
    }

    public String getScore1() {
        return score1;
    }

    public String getTeam1Score() {
        return score1;
    }

    public String getHomeGoals() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public String getTeam2Score() {
        return score2;
    }

    public String getAwayGoals() {
        return score2;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPosition() {
        return position;
    }

    public String getJersey() {
        return jersey;
    }

    public String getCaptain() {
        return captain;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public String getMinute() {
        return minute;
    }

    public String getAssist() {
        return assist;
    }

    public String getCardType() {
        return cardType;
    }
}
