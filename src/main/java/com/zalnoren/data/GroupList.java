package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

import java.util.function.Function;

/**
 * One section of a grouped list: {"Name": ..., "<Items>": [...]}.
 */
public class GroupList extends BaseEntity {

    private final String name;
    private final ListArray<BaseEntity> list;

    /**
     * One constructor serves every grouping; itemsKey and parser decide which array is read and
     * what each of its items becomes.
     */
    private GroupList(JSONObject json, String itemsKey, Function<JSONObject, ? extends BaseEntity> parser) {
        super(json);
        this.name = getString(json, "Name");
        this.list = getList(json, itemsKey, parser);
    }

    public String getName() {
        return name;
    }

    public ListArray<BaseEntity> getList() {
        return list;
    }

    /**
     * One GroupList per object of the array under key, its items read from itemsKey.
     */
    static ListArray<GroupList> getGroups(JSONObject json, String key, String itemsKey, Function<JSONObject, ? extends BaseEntity> parser) {
        // The parser runs on the items inside each group, not on the group object, which only
        // gives the Name.
        return getList(json, key, group -> new GroupList(group, itemsKey, parser));
    }
}
