/*
 * Parses a venue's name, its list of courts and a nested address object when built; the Court and
 * Address parsers run through getList and getObject. getVenues turns each object under "Venues"
 * into a Venue and returns it typed as BaseEntity for list screens.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A venue of an event with its courts and address.
 */
public class Venue extends BaseEntity {

    private final String name;
    private final ListArray<Court> courts;
    private final Address address;

    Venue(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.courts = getList(json, "Courts", Court::new);
        this.address = getObject(json, "Address", Address::new);
    }

    public String getName() {
        return name;
    }

    public ListArray<Court> getCourts() {
        return courts;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The "Venues" of a venues answer.
     */
    public static ListArray<BaseEntity> getVenues(JSONObject json) {
        return getList(json, "Venues", Venue::new);
    }
}
