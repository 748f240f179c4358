package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A bracket of a division, shown as a web page: a name and a url, as a document has.
 */
public class Bracket extends Document {

    Bracket(JSONObject json) {
        super(json);
    }

    /**
     * The "Brackets" of a division brackets answer.
     */
    public static ListArray<BaseEntity> getBrackets(JSONObject json) {
        // Brackets carry a document's Name and Url, so Document's reader parses them.
        return getList(json, "Brackets", Bracket::new);
    }
}
