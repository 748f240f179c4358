package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A phone carrier and its email suffix for text alerts; the spinner shows its name.
 */
public class Carrier extends BaseEntity {

    private final String name;
    private final String emailSuffix;

    Carrier(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.emailSuffix = getString(json, "EmailSuffix");
    }

    public String getName() {
        return name;
    }

    public String getEmailSuffix() {
        return emailSuffix;
    }

    @Override
    public String toString() {
        // The spinner's row text, so it is null for a carrier whose JSON has no Name.
        return name;
    }
}
