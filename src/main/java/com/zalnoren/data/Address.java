/*
 * Parses the address of a venue or a game from JSON into its text parts and coordinates. Game
 * builds one through getObject, so a game without an Address key has no Address at all.
 */
package com.zalnoren.data;

import org.json.JSONObject;

/**
 * The address of a venue or a game, with its coordinates.
 */
public class Address extends BaseEntity {

    private final String streetAddress;
    private final String extendedAddress;
    private final String city;
    private final String state;
    private final String postalCode;
    private final double latitude;
    private final double longitude;

    /**
     * Package-private, so only the parsers in this package build addresses. Each text part is null
     * when its key is absent or JSON null.
     */
    Address(JSONObject json) {
        super(json);
        this.streetAddress = getString(json, "StreetAddress");
        this.extendedAddress = getString(json, "ExtendedAddress");
        this.city = getString(json, "City");
        this.state = getString(json, "State");
        this.postalCode = getString(json, "PostalCode");
        // optDouble gives 0 when the key is missing or not a number, so a missing coordinate reads
        // as 0.0.
        this.latitude = json.optDouble("Latitude", 0);
        this.longitude = json.optDouble("Longitude", 0);
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
