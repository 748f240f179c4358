/*
 * Lists the user's favorite events, loaded from the favorites URL. onResume clears the loaded flag
 * before delegating, so the list is fetched again on each return to the fragment. The response is
 * parsed by Event.getApplicationEvents, and a tapped row launches its event by id.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.adapters.EventRowListAdapter;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class FavoritesFragment extends BaseListFragment {

    @Override
    public void onResume() {
        // Reload favorites
        setDataLoaded(false);

        super.onResume();
    }

    @Override
    public ListArray loadTableView() {
        // The parsed response must be a JSONObject, or the cast throws.
        return Event.getApplicationEvents((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new EventRowListAdapter(list, getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        EventsActivity eventsActivity = (EventsActivity) getActivity();
        Event event = (Event) getListAdapter().getItem(position);
        // Passes the event's id instead of the Event object itself.
        eventsActivity.launchEvent(eventsActivity.getEventApplication(), event.getId(),
                0, 0, 0, 0, 0);
    }

    @Override
    public String getUrl() {
        return Urls.getFavoriteUrl(0, getActivity());
    }

    @Override
    public String getTitle() {
        return getString(R.string.favorites);
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public Fragment getDetailFragment(Object row) {
        return null;
    }
}
