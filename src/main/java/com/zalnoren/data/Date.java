package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A day with games; its display string is also sent back as the games date filter.
 */
public class Date extends BaseEntity {

    private final String date;

    Date(JSONObject json) {
        super(json);
        // Kept exactly as sent, since the same string goes back as the games date filter.
        this.date = getString(json, "Date");
    }

    public String getDate() {
        return date;
    }

    /**
     * The "Dates" of a dates answer.
     */
    public static ListArray<BaseEntity> getDates(JSONObject json) {
        return getList(json, "Dates", Date::new);
    }
}
