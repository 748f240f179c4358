package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A division of an event with its pool and bracket counts.
 */
public class Division extends BaseEntity {

    private final String name;
    private final int pools;
    private final int brackets;

    Division(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        // Absent or non-numeric counts read as 0, the same as a division with no pools or
        // brackets.
        this.pools = json.optInt("Pools");
        this.brackets = json.optInt("Brackets");
    }

    public String getName() {
        return name;
    }

    public int getPools() {
        return pools;
    }

    public int getBrackets() {
        return brackets;
    }

    /**
     * The "Divisions" of a divisions answer.
     */
    public static ListArray<BaseEntity> getDivisions(JSONObject json) {
        return getList(json, "Divisions", Division::new);
    }
}
