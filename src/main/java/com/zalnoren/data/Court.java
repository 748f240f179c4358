/*
 * Holds the id and name of a venue's court, read from JSON; an absent or JSON-null name reads as
 * null.
 */
package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A court of a venue.
 */
public class Court extends BaseEntity {

    private final String name;

    Court(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
    }

    public String getName() {
        return name;
    }
}
