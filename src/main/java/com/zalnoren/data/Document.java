package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A document of an event or a game, opened by its url.
 */
public class Document extends BaseEntity {

    private final String name;
    private final String url;

    Document(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        // Null when absent or JSON null; the document is opened by this url.
        this.url = getString(json, "Url");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The "Documents" of a documents answer.
     */
    public static ListArray<BaseEntity> getDocuments(JSONObject json) {
        // Empty list when the answer has no "Documents" array.
        return getList(json, "Documents", Document::new);
    }
}
