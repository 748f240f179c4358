/*
 * Parses a team object into fields that never change. Strings come through getString, and the
 * numeric ids, the pools count and the roster flag come through org.json's opt methods. Three
 * static parsers cover the answer shapes: getTeam reads an object that is the team itself,
 * getTeams reads the flat list under "Teams", and getTeamsByDivision builds one GroupList section
 * per object under "Divisions", each holding that division's "Teams".
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A team (participant) of an event.
 */
public class Team extends BaseEntity {

    private final String name;
    private final int eventId;
    private final int divisionId;
    private final String division;
    private final int pools;
    private final String logoImage;
    private final String headCoachName;
    private final String headCoachTypeName;
    private final boolean showRoster;
    private final String city;
    private final String state;

    Team(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        // optInt gives 0 for a missing or non-numeric id, so when the key is absent eventId or
        // divisionId is 0 and parsing does not fail.
        this.eventId = json.optInt("EventId");
        this.divisionId = json.optInt("DivisionId");
        this.division = getString(json, "Division");
        this.pools = json.optInt("Pools");
        this.logoImage = getString(json, "LogoImage");
        this.headCoachName = getString(json, "HeadCoachName");
        this.headCoachTypeName = getString(json, "HeadCoachTypeName");
        // optBoolean gives false when "ShowRoster" is absent, so a team without the key has
        // showRoster set to false.
        this.showRoster = json.optBoolean("ShowRoster");
        this.city = getString(json, "City");
        this.state = getString(json, "State");
    }

    public String getName() {
        return name;
    }

    public int getEventId() {
        return eventId;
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

    public int getPools() {
        return pools;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getHeadCoachName() {
        return headCoachName;
    }

    public String getHeadCoachTypeName() {
        return headCoachTypeName;
    }

    public boolean isShowRoster() {
        return showRoster;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    /**
     * Parses the "Team" object itself.
     */
    public static Team getTeam(JSONObject json) {
        return new Team(json);
    }

    /**
     * The "Teams" of a division teams answer.
     */
    public static ListArray<BaseEntity> getTeams(JSONObject json) {
        return getList(json, "Teams", Team::new);
    }

    /**
     * The "Divisions" of an event teams answer, one GroupList of teams per division.
     */
    public static ListArray<GroupList> getTeamsByDivision(JSONObject json) {
        // Inside each GroupList the items are typed as BaseEntity, so callers cast them to Team.
        return GroupList.getGroups(json, "Divisions", "Teams", Team::new);
    }
}
