/*
 * Reads a sponsor's name, logo, website, description and comments as strings when built, and none
 * of them change later. getSponsors is the parser for a sponsors answer: it turns each object
 * under "Sponsors" into a Sponsor and returns them in a list typed as BaseEntity, so a generic
 * list screen can hold them.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A sponsor of an event.
 */
public class Sponsor extends BaseEntity {

    private final String name;
    private final String logo;
    private final String website;
    private final String description;
    private final String comments;

    Sponsor(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.logo = getString(json, "Logo");
        this.website = getString(json, "Website");
        this.description = getString(json, "Description");
        this.comments = getString(json, "Comments");
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebsite() {
        return website;
    }

    public String getDescription() {
        return description;
    }

    public String getComments() {
        return comments;
    }

    /**
     * The "Sponsors" of a sponsors answer.
     */
    public static ListArray<BaseEntity> getSponsors(JSONObject json) {
        return getList(json, "Sponsors", Sponsor::new);
    }
}
