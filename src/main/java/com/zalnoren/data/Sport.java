/*
 * Parses a sport's numeric type, its name and its colour string.
 */
package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A sport of the application; the colour is hex digits without "#".
 */
public class Sport extends BaseEntity {

    private final int type;
    private final String name;
    private final String color;

    Sport(JSONObject json) {
        super(json);
        // optInt gives 0 when "Type" is missing or is not a number, so in that case type is 0 and
        // no error is raised.
        this.type = json.optInt("Type");
        this.name = getString(json, "Name");
        this.color = getString(json, "Color");
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
