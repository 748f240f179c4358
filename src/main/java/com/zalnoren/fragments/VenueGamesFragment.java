/*
 * Lists the games on a single court, sorted by date, titled with the court and venue names.
 */
package com.zalnoren.fragments;

import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Court;
import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.Urls;

public class VenueGamesFragment extends GamesFragment {

    private Court court;
    private Venue venue;

    public void setCourt(Court court) {
        this.court = court;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public String getUrl() {
        Event event = getEvent();
        if (event != null) {
            // Only the event id, the court id and the date order are given; the other filter
            // arguments stay at 0 or null.
            return Urls.getGamesUrl(event.getId(), 0, null, 0, this.court.getId(), GameRowListAdapter.SortOrder.Date, getActivity());
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (this.court != null && this.venue != null) {
            // The title appears only when both are set, e.g. "Court 2 - Main Gym".
            return court.getName() + " - " + venue.getName();
        }
        return null;
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder() { return GameRowListAdapter.SortOrder.Date; }
}
