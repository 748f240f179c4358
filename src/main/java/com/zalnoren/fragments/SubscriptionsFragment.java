/*
 * Lists the teams subscribed to under a given phone number and email, reusing EventTeamsFragment's
 * list with a subscriptions URL scoped to the event (or 0). A tapped team opens its detail view
 * when an event is set, otherwise it launches that team's event through EventsActivity.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Urls;

public class SubscriptionsFragment extends EventTeamsFragment {

    private String phoneNumber;
    private String email;

    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public boolean isRoot() {
        return event != null;
    }

    public void onListItemClick(ListView l, View view, int position, long id)
    {
        // The adapter's item, as in EventTeamsFragment, so a row of a search result gives its own team.
        Team team = (Team)getListAdapter().getItem(position);

        if(event != null) {
            ((BaseActivity)getActivity()).updateView(getDetailFragment(team));
        }
        else {
            EventsActivity eventsActivity = (EventsActivity) getActivity();

            if(eventsActivity != null)
                eventsActivity.launchEvent(eventsActivity.getEventApplication(), team.getEventId(), 0, 0, team.getDivisionId(), team.getId(), 0);
        }
    }

    public void onResume(){
        // Clearing the flag before the parent's onResume makes the list reload each time it is
        // shown, so changes made while following are picked up.
        setDataLoaded(false);
        super.onResume();
    }

    public String getUrl() {
        // The phone and email come from SubscriptionFragment's stored preferences and may be null
        // if never saved.
        return Urls.getEventSubscriptionsUrl(event != null ? event.getId() : 0, this.phoneNumber, this.email, getActivity());
    }

    @Override
    public String getTitle(){
        return getString(R.string.following);
    }
}
