/*
 * Reads six box-score counts as ints when the object is built.
 */
package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A player's box score; -1 means no value.
 */
public class Statistics extends BaseEntity {

    private final int points;
    private final int rebounds;
    private final int assists;
    private final int steals;
    private final int blocks;
    private final int turnovers;

    Statistics(JSONObject json) {
        super(json);
        // Each count goes through org.json's optInt, which gives 0 when the key is absent or its
        // value cannot be read as an int; a -1 therefore has to come from the JSON itself.
        this.points = json.optInt("Points");
        this.rebounds = json.optInt("Rebounds");
        this.assists = json.optInt("Assists");
        this.steals = json.optInt("Steals");
        this.blocks = json.optInt("Blocks");
        this.turnovers = json.optInt("Turnovers");
    }

    public int getPoints() {
        return points;
    }

    public int getRebounds() {
        return rebounds;
    }

    public int getAssists() {
        return assists;
    }

    public int getSteals() {
        return steals;
    }

    public int getBlocks() {
        return blocks;
    }

    public int getTurnovers() {
        return turnovers;
    }
}
