package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A user type offered for subscriptions; the spinner shows its name.
 */
public class SubscriptionUser extends BaseEntity {

    private final String name;

    SubscriptionUser(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
    }

    public String getName() {
        return name;
    }

    /**
     * The spinner's adapter shows toString, so it has to return the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
