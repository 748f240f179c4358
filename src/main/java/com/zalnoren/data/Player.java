package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A player of a team roster, with meta rows and optional statistics.
 */
public class Player extends BaseEntity {

    private final String firstName;
    private final String lastName;
    private final String name;
    private final String number;
    private final String team;
    private final String division;
    private final String profileImage;
    private final ListArray<Meta> metas;
    private final Statistics statistics;

    Player(JSONObject json) {
        super(json);
        this.firstName = getString(json, "FirstName");
        this.lastName = getString(json, "LastName");
        // Name is read on its own key, not joined from FirstName and LastName.
        this.name = getString(json, "Name");
        this.number = getString(json, "Number");
        this.team = getString(json, "Team");
        this.division = getString(json, "Division");
        this.profileImage = getString(json, "ProfileImage");
        // Each element of "Metas" becomes one Meta.
        this.metas = getList(json, "Metas", Meta::new);
        this.statistics = getObject(json, "Statistics", Statistics::new);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The team's name.
     */
    public String getTeam() {
        return team;
    }

    /**
     * The division's name.
     */
    public String getDivision() {
        return division;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public ListArray<Meta> getMetas() {
        return metas;
    }

    /**
     * Null when the player has no statistics.
     */
    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * The "Players" of a team roster answer.
     */
    public static ListArray<BaseEntity> getTeamRoster(JSONObject json) {
        // Every element is a Player, though the list is typed as BaseEntity.
        return getList(json, "Players", Player::new);
    }

    /**
     * The "Teams" of a game rosters answer, one GroupList of players per team.
     */
    public static ListArray<GroupList> getGameRoster(JSONObject json) {
        // Each team object carries its own "Players" array; Player::new runs on those items, while
        // the team object only gives the group's Name.
        return GroupList.getGroups(json, "Teams", "Players", Player::new);
    }
}
