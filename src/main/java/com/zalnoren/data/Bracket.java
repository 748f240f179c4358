package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A bracket of a division, shown as a web page.
 */
public class Bracket extends BaseEntity {

    private final String name;
    private final String url;

    Bracket(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.url = getString(json, "Url");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The "Brackets" of a division brackets answer.
     */
    public static ListArray<BaseEntity> getBrackets(JSONObject json) {
        return getList(json, "Brackets", Bracket::new);
    }
}
