package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A named web link of an application or an event.
 */
public class Link extends BaseEntity {

    private final String name;
    private final String website;

    /**
     * Package-private, so only code in this package builds links.
     */
    Link(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.website = getString(json, "Website");
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }
}
