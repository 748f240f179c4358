/*
 * Holds one name and value pair of a player, both read as strings when the object is built; Player
 * fills its metas list with these.
 */
package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A name and value row of a player.
 */
public class Meta extends BaseEntity {

    private final String name;
    private final String value;

    Meta(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.value = getString(json, "Value");
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
