package com.zalnoren.data;

/**
 * A row of the events list: name, date and location.
 */
public interface IEventRow {

    String getName();

    /**
     * Returned as a string, not a parsed date type.
     */
    String getDate();

    String getLocation();
}
