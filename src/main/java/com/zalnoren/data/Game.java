/*
 * Parses a game from JSON. It holds the game's date and time, status, venue, court and nested
 * address, and its division. It also holds the away, home and work teams, with ids, names, scores
 * and winner flags, plus live-score and video urls and a box-scores flag. Every key goes through
 * BaseEntity's helpers, so absent text reads as null, absent ids and counts as 0, and absent flags
 * as false. getGame parses one game object, and getGames hands the Games array to GroupList with
 * this class's constructor as the parser.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A game of an event; DateTime runs date and time together as yyyy-MM-ddHH:mm:ss.
 */
public class Game extends BaseEntity {

    private final String dateTime;
    private final String date;
    private final String time;
    private final String status;
    private final String venue;
    private final String court;
    /**
     * Null when the game has no Address object, since getObject returns null rather than an empty
     * address.
     */
    private final Address address;
    private final int divisionId;
    private final String division;
    private final String gameName;
    private final int awayTeamId;
    private final String awayTeamName;
    /**
     * Scores are kept as the strings the answer sends; getString gives null for an absent score.
     */
    private final String awayTeamScore;
    /**
     * An answer that sends neither winner key leaves both flags false.
     */
    private final boolean awayTeamWinner;
    private final int homeTeamId;
    private final String homeTeamName;
    private final String homeTeamScore;
    private final boolean homeTeamWinner;
    /**
     * The work team has an id and a name but no score or winner flag.
     */
    private final int workTeamId;
    private final String workTeamName;
    private final String note;
    private final String liveScoresUrl;
    private final String videoUrl;
    private final boolean showBoxScores;
    /**
     * A count, not a list: optInt gives 0 when Assets is absent.
     */
    private final int assets;

    /**
     * Package-private: code outside this package parses games through getGame or getGames.
     */
    Game(JSONObject json) {
        super(json);
        this.dateTime = getString(json, "DateTime");
        this.date = getString(json, "Date");
        this.time = getString(json, "Time");
        this.status = getString(json, "Status");
        this.venue = getString(json, "Venue");
        this.court = getString(json, "Court");
        // Address parses the nested object, reading its street, city, state, postal code and
        // coordinates.
        this.address = getObject(json, "Address", Address::new);
        this.divisionId = json.optInt("DivisionId");
        this.division = getString(json, "Division");
        this.gameName = getString(json, "GameName");
        this.awayTeamId = json.optInt("AwayTeamId");
        this.awayTeamName = getString(json, "AwayTeamName");
        this.awayTeamScore = getString(json, "AwayTeamScore");
        this.awayTeamWinner = json.optBoolean("AwayTeamWinner");
        this.homeTeamId = json.optInt("HomeTeamId");
        this.homeTeamName = getString(json, "HomeTeamName");
        this.homeTeamScore = getString(json, "HomeTeamScore");
        this.homeTeamWinner = json.optBoolean("HomeTeamWinner");
        this.workTeamId = json.optInt("WorkTeamId");
        this.workTeamName = getString(json, "WorkTeamName");
        this.note = getString(json, "Note");
        this.liveScoresUrl = getString(json, "LiveScoresUrl");
        this.videoUrl = getString(json, "VideoUrl");
        this.showBoxScores = json.optBoolean("ShowBoxScores");
        this.assets = json.optInt("Assets");
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getVenue() {
        return venue;
    }

    public String getCourt() {
        return court;
    }

    public Address getAddress() {
        return address;
    }

    public int getDivisionId() {
        return divisionId;
    }

    /**
     * The division's name.
     */
    public String getDivision() {
        return division;
    }

    public String getGameName() {
        return gameName;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public boolean getAwayTeamWinner() {
        return awayTeamWinner;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public boolean getHomeTeamWinner() {
        return homeTeamWinner;
    }

    public int getWorkTeamId() {
        return workTeamId;
    }

    public String getWorkTeamName() {
        return workTeamName;
    }

    public String getNote() {
        return note;
    }

    public String getLiveScoresUrl() {
        return liveScoresUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isShowBoxScores() {
        return showBoxScores;
    }

    /**
     * The number of uploaded documents.
     */
    public int getAssets() {
        return assets;
    }

    /**
     * Parses the "Game" object itself.
     */
    public static Game getGame(JSONObject json) {
        // Reads the keys from json directly, so pass the game object itself, not an answer that
        // wraps it.
        return new Game(json);
    }

    /**
     * The "Games" of a games answer, one GroupList of games per group.
     */
    public static ListArray<GroupList> getGames(JSONObject json) {
        // Passes "Games" as both key arguments, with this class's constructor as the parser.
        // GroupList decides how the games are split into groups.
        return GroupList.getGroups(json, "Games", "Games", Game::new);
    }
}
