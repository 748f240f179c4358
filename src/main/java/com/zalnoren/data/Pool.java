/*
 * Parses a pool's standings object into a name, a label and two lists: the rule labels that head
 * the columns and the team rows beneath them. The constructor builds both lists through getList
 * with the PoolRule and PoolTeam parsers. getPools wraps each object under "Pools" in a Pool typed
 * as BaseEntity.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A pool's standings: its rule labels and one PoolTeam per team.
 */
public class Pool extends BaseEntity {

    private final String name;
    private final String label;
    private final ListArray<PoolRule> poolRules;
    private final ListArray<PoolTeam> poolTeams;

    Pool(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.label = getString(json, "Label");
        this.poolRules = getList(json, "PoolRules", PoolRule::new);
        this.poolTeams = getList(json, "PoolTeams", PoolTeam::new);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public ListArray<PoolRule> getPoolRules() {
        return poolRules;
    }

    public ListArray<PoolTeam> getPoolTeams() {
        return poolTeams;
    }

    /**
     * The "Pools" of a pools answer.
     */
    public static ListArray<BaseEntity> getPools(JSONObject json) {
        return getList(json, "Pools", Pool::new);
    }
}
