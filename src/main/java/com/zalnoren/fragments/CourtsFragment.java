/*
 * Lists a venue's courts by name as a static list, so BaseListFragment never fetches a URL.
 * Tapping a court opens VenueGamesFragment for that venue and court. setVenue must be called
 * before the list loads. Without a venue the list is empty and the "No items found." dialog
 * appears.
 */
package com.zalnoren.fragments;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Court;
import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.ListArray;

public class CourtsFragment extends BaseListFragment {
    private Venue venue;

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public Fragment getDetailFragment(Object object) {
        VenueGamesFragment venueGamesFragment = new VenueGamesFragment();
        venueGamesFragment.setVenue(venue);
        venueGamesFragment.setCourt((Court)object);
        return venueGamesFragment;
    }

    @Override
    public ListArray loadTableView() {
        ListArray courts = new ListArray();

        if ( venue != null ) {
            for (Court court : venue.getCourts()) {
                courts.add(court);
            }
        }
        return courts;
    }

    @Override
    public Object findDataInRow(Object object) {
        return ((Court) object).getName();
    }

    @Override
    public String getTitle() {
        String title = null;

        Event event = getEvent();

        if ( event != null ) {
            // Pluralises the location type by appending "s", e.g. "Court" becomes "Courts". The
            // title stays null when the host is not an EventActivity.
            title = event.getLocationType() + "s";
        }

        return title;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isStatic() {
        return true;
    }


}
