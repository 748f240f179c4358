package com.zalnoren.activities;

/**
 * Receives the answer of a load started through an ActivityContainer, tagged with the request key.
 */
public interface IDataCallback {
    /**
     * The key tells answers apart when one callback starts several loads.
     */
    void getData(String key, String data);
}
