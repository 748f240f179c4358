package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.function.Function;

/**
 * Base of every entity: the id most entities share, and the helpers the parsers read JSON with.
 * Serializable, because favourite players are saved with ObjectOutputStream.
 */
public class BaseEntity implements Serializable {

    /**
     * 0 when the JSON has no Id; setId gives one to an entity built without JSON.
     */
    private int id;

    public BaseEntity() {
    }

    /**
     * Reads the "Id" key; absent or null gives 0.
     */
    protected BaseEntity(JSONObject json) {
        this.id = json.optInt("Id");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * An absent or JSON-null string reads as null, not as "" or "null".
     */
    protected static String getString(JSONObject json, String key) {
        // A number under key comes back as its text, e.g. 5 reads as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * The object under key parsed by parser, or null when it is absent or JSON null.
     */
    protected static <T> T getObject(JSONObject json, String key, Function<JSONObject, T> parser) {
        // A value that is not an object, such as an array or a string, also reads as null.
        JSONObject object = json.optJSONObject(key);
        return (object != null) ? parser.apply(object) : null;
    }

    /**
     * Each object of the array under key parsed by parser; empty when the array is absent.
     */
    protected static <T> ListArray<T> getList(JSONObject json, String key, Function<JSONObject, ? extends T> parser) {
        ListArray<T> list = new ListArray<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object reaches the parser as null.
                list.add(parser.apply(array.optJSONObject(i)));
            }
        }
        return list;
    }
}
