package com.zalnoren.data;

import org.json.JSONObject;

/**
 * A standings column: a rule label of a pool, or a team's value for it.
 */
public class PoolRule extends BaseEntity {

    private String label;
    private String value;

    /**
     * Leaves label and value null; only the value can be set later, through setValue.
     */
    public PoolRule() {
    }

    PoolRule(JSONObject json) {
        super(json);
        this.label = getString(json, "Label");
        this.value = getString(json, "Value");
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
