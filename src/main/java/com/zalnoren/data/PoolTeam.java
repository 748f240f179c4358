/*
 * Parses one team's standings row, which nests a Team object and the team's rule values. Unlike
 * most entities its fields are mutable, and the no-argument constructor leaves every field but
 * poolRules null, so other code can build rows itself and fill them through setPlace.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A team's row in a pool: position, place, team and its rule values in the pool's rule order.
 */
public class PoolTeam extends BaseEntity {

    private String position;
    private String place;
    private Team team;
    /**
     * Starts as an empty list, so a row made with the no-argument constructor still has a list to
     * read or add to.
     */
    private ListArray<PoolRule> poolRules = new ListArray<>();

    public PoolTeam() {
    }

    PoolTeam(JSONObject json) {
        super(json);
        this.position = getString(json, "Position");
        this.place = getString(json, "Place");
        this.team = getObject(json, "Team", Team::new);
        this.poolRules = getList(json, "PoolRules", PoolRule::new);
    }

    public String getPosition() {
        return position;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Team getTeam() {
        return team;
    }

    public ListArray<PoolRule> getPoolRules() {
        return poolRules;
    }
}
