/*
 * Builds the games request for the current event on the date set through setDate; subclasses
 * narrow the request by overriding getDivisionId.
 */
package com.zalnoren.fragments;

import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Event;
import com.zalnoren.utilities.Urls;

/**
 * The games of the current event on one date, grouped by start time.
 */
public class EventGamesFragment extends GamesFragment {

    protected String date;

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 0 means all divisions.
     */
    protected int getDivisionId() {
        return 0;
    }

    @Override
    public String getUrl() {
        Event event = getEvent();
        // Returns null when no event is loaded. The two zeros after date fill the slots where
        // TeamGamesFragment passes its team id and 0.
        return (event != null) ? Urls.getGamesUrl(event.getId(), getDivisionId(), date, 0, 0, getOrder(), getActivity()) : null;
    }

    @Override
    public String getTitle() {
        return date;
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder() {
        return GameRowListAdapter.SortOrder.DateTime;
    }
}
