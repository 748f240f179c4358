/*
 * Root-level list of an event's venues; each row is a Venue that opens a VenueFragment, and the
 * title pluralises the event's venue type, e.g. "Field" gives "Fields".
 */
package com.zalnoren.fragments;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class VenuesFragment extends BaseListFragment {

    @Override
    public boolean isRoot() { return true; }

    @Override
    public Fragment getDetailFragment(Object data) {
        VenueFragment venueFragment = new VenueFragment();
        venueFragment.setVenue((Venue) data);
        return venueFragment;
    }

    @Override
    public Object findDataInRow(Object row) {
        // Reduces a row to its venue name.
        return ((Venue) row).getName();
    }

    @Override
    public ListArray loadTableView() {
        return Venue.getVenues((JSONObject) this.activityContainer.parseResponse());
    }

    @Override
    public String getUrl() {
        Event event = getEvent();
        String url = null;
        // With no event there is no URL.
        if (event != null) {
            url = Urls.getVenuesUrl(event.getId(), getActivity());
        }
        return url;
    }

    @Override
    public String getTitle() {
        String title = null;
        Event event = getEvent();
        if (event != null) {
            title = event.getVenueType() + "s";
        }
        return title;
    }
}
