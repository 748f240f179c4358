/*
 * Shows one venue: its name, a comma-joined list of court names and its postal address, plus a
 * directions button and an optional schedule button. Nothing is filled in unless ViewHelper
 * supplies a view event, and the venue must be set before the activity is created. The directions
 * button opens a Google Maps directions URL for the venue's latitude and longitude. The schedule
 * button opens either the event's redirect URL in a WebFragment or a CourtsFragment for this
 * venue.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Court;
import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class VenueFragment extends BaseFragment {

    private Venue venue;

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view event every widget keeps its layout defaults and no listeners are
        // attached.
        Event event = ViewHelper.getViewEvent(getActivity());
        if (event != null) {
            Button courts = getView().findViewById(R.id.button_venue_schedule);
            // The schedule button follows the event's show-schedule flag.
            if (event.isShowSchedule()) {
                courts.setBackgroundColor(ViewHelper.getColor(getActivity()));
                courts.setOnClickListener(getCourts);
                courts.setVisibility(View.VISIBLE);
            } else {
                courts.setVisibility(View.GONE);
            }

            Button directions = getView().findViewById(R.id.button_venue_directions);
            // Directions are always offered whenever there is a view event.
            directions.setBackgroundColor(ViewHelper.getColor(getActivity()));
            directions.setOnClickListener(getDirections);

            TextView venueTitle = getView().findViewById(R.id.textview_venue);
            venueTitle.setText(venue.getName());

            StringBuilder courtNames = new StringBuilder();
            // The separator is skipped after the last court, e.g. "Court 1", "Court 2" and "Court
            // 3" give "Court 1, Court 2, Court 3"; an empty list gives empty text.
            for (int counter = 0; counter < venue.getCourts().size(); counter++) {
                Court court = venue.getCourts().get(counter);
                courtNames.append(court.getName());
                if (counter < venue.getCourts().size() - 1) {
                    courtNames.append(", ");
                }
            }
            TextView courtNamesView = getView().findViewById(R.id.textview_courts);
            courtNamesView.setText(courtNames);

            TextView streetAddressView = getView().findViewById(R.id.textview_venue_street_address);
            streetAddressView.setText(venue.getAddress().getStreetAddress());

            // The extended address line is hidden when it is null or empty instead of showing a
            // blank line.
            if (venue.getAddress().getExtendedAddress() != null && venue.getAddress().getExtendedAddress().length() > 0) {
                TextView extendedStreetAddressView = getView().findViewById(R.id.textview_venue_extended_street_address);
                extendedStreetAddressView.setText(venue.getAddress().getExtendedAddress());
            } else {
                TextView extendedStreetAddressView = getView().findViewById(R.id.textview_venue_extended_street_address);
                extendedStreetAddressView.setVisibility(View.GONE);
            }

            StringBuilder cityStatePostalCode = new StringBuilder();
            // The parts are joined as city, comma, state, space, postal code, e.g. "Springfield,
            // IL 62701".
            cityStatePostalCode.append(venue.getAddress().getCity()).append(", ").append(venue.getAddress().getState()).append(" ").append(venue.getAddress().getPostalCode());
            TextView cityStatePostalCodeView = getView().findViewById(R.id.textview_venue_city_state_postalcode);
            cityStatePostalCodeView.setText(cityStatePostalCode);
        }
    }

    public View.OnClickListener getDirections = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_VIEW lets whichever installed app handles the URL, a maps app or a browser,
            // show the route to the venue's coordinates.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + venue.getAddress().getLatitude() + "," + venue.getAddress().getLongitude()));
            startActivity(intent);
        }
    };

    public View.OnClickListener getCourts = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event event = ViewHelper.getViewEvent(getActivity());
            // A redirect URL takes precedence, so the court schedule then opens as a web page.
            if (event.redirectUrl() != null) {
                WebFragment webFragment = new WebFragment();
                webFragment.setWebsite(event.redirectUrl());
                ((EventActivity)getActivity()).updateView(webFragment);
            } else {
                CourtsFragment courtsFragment = new CourtsFragment();
                courtsFragment.setVenue(venue);
                ((EventActivity)getActivity()).updateView(courtsFragment);
            }
        }
    };

    @Override
    public int getDetailView() {
        return R.layout.venue;
    }

    @Override
    public String getTitle() {
        // The title is null until a venue is set.
        return (venue != null) ? venue.getName() : null;
    }
}
