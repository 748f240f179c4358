/*
 * Shows the current application's events as a searchable list, with a sport button, the
 * organization name and a logo above it. onCreateView inflates the layout and keeps it in
 * rootView. onActivityCreated then calls setUpEvents when the host has an application. setUpEvents
 * sets those header views from the sport count and the selected sport, and ends by calling
 * getData(null, null). Rows come from the events list that setEvents replaces: loadTableView
 * copies it, getAdapter wraps it in an EventRowListAdapter, and a tap hands the row to
 * EventsActivity.launchEvent.
 */
package com.zalnoren.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.adapters.EventRowListAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.data.IEventRow;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseListFragment {

    /**
     * Starts as an empty list so loadTableView yields an empty ListArray before setEvents runs; it
     * must not be set to null, or the loop in loadTableView throws.
     */
    private List<? extends IEventRow> events;
    /**
     * Assigned only in onCreateView, and setUpEvents dereferences it, so setUpEvents must not run
     * before the view is created.
     */
    private View rootView;

    public EventsFragment() {
        enableSearch(true);
        events = new ArrayList<IEventRow>();
    }

    /**
     * Hides the action bar border, blanks the title and makes the bar transparent; the host must
     * be a BaseActivity with a support action bar.
     */
    public void updateActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.findViewById(R.id.actionbar_border).setVisibility(View.GONE);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BaseActivity here and an EventsActivity for the call below, or the
        // casts throw; with no application, setup is skipped and the layout keeps its defaults.
        Application application = ((BaseActivity) getActivity()).getEventApplication();
        if (application != null) {
            setUpEvents(application, (EventsActivity) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.events, container, false);

        return rootView;
    }

    /**
     * Picks the header state from the sports. With none, the sport button and divider are hidden
     * and nothing else runs. With one sport selected, the button is hidden. With, say, three
     * sports and "Soccer" selected, the button reads "- Soccer - ". With no selection, it reads "-
     * Choose Sport -" on a white window.
     */
    public void setUpEvents(Application application, EventsActivity eventsActivity) {
        if (eventsActivity != null) {
            Button button = rootView.findViewById(R.id.button_sports);
            View dividerView = rootView.findViewById(R.id.divider_events_sports);
            // If the layout lacks either the button or the divider, the whole setup is skipped.
            if ((button != null) && (dividerView != null)) {
                button.setBackgroundColor(ViewHelper.getColor(eventsActivity));
                button.setOnClickListener(eventsActivity.findEvents);
                // Both views are made visible first so that a later branch only has to hide them.
                button.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                if (application.getSports().size() == 0) {
                    button.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.launch_image).setVisibility(View.GONE);
                    // getName must not be null; an empty name hides the organization label.
                    if (application.getName().length() == 0) {
                        rootView.findViewById(R.id.textview_organization).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.textview_organization).setVisibility(View.VISIBLE);
                        TextView textView = rootView.findViewById(R.id.textview_organization);
                        textView.setText(application.getName());
                    }

                    loadImage(eventsActivity);

                    if (eventsActivity.getEventApplication().getSelectedSport() != null) {
                        // The window background is chosen from the lowercased sport name.
                        Utility.setBackground(application.getSelectedSport().getName().toLowerCase(), eventsActivity);

                        if (application.getSports().size() == 1) {
                            button.setVisibility(View.GONE);
                            dividerView.setVisibility(View.GONE);
                        } else {
                            button.setText("- " + application.getSelectedSport().getName() + " - ");
                        }

                        if (application.getEvents().size() == 0) {
                            // Clearing the adapter drops any rows left from an earlier sport
                            // before the dialog, for example "No soccer events found.", is shown.
                            getListView().setAdapter(null);
                            Utility.showDialog("No " + eventsActivity.getEventApplication().getSelectedSport().getName().toLowerCase() + " events found.", "close", eventsActivity);
                        }

                        View container = eventsActivity.findViewById(R.id.events_container);
                        if (container != null) {
                            container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        button.setText("- Choose Sport -");
                        dividerView.setVisibility(View.GONE);
                        rootView.findViewById(R.id.events_container).setVisibility(View.VISIBLE);
                        eventsActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    }

                    // Runs in both the selected and the unselected case, after the header views
                    // are set.
                    getData(null, null);
                }
            }
        }
    }

    /**
     * Looks the logo view up in the activity rather than in rootView, and downloads the
     * application's logo into it in the background; the download is skipped if that view is
     * absent.
     */
    private void loadImage(EventsActivity eventsActivity) {
        ImageView applicationLogo = getActivity().findViewById(R.id.applicationLogo);
        if (applicationLogo != null) {
            new DownloadImageTask(applicationLogo)
                    .execute(eventsActivity.getEventApplication().getLogo());
        }
    }

    @Override
    public int getListId() {
        return R.layout.list;
    }

    @Override
    public ListArray loadTableView() {
        // Copies each row in order into a new ListArray, so the caller never holds the events list
        // itself.
        ListArray listArray = new ListArray();

        for (IEventRow event : events) {
            listArray.add(event);
        }

        return listArray;
    }

    @Override
    protected Filterable getFilterAdapter() {
        // Assumes the adapter came from getAdapter; after setUpEvents clears the adapter this
        // returns null.
        return (EventRowListAdapter) getListView().getAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-apply search filter
        if (getSearchToken() != null) {
            // Runs after super.onResume, so the stored search token is applied to whatever adapter
            // is in place by then.
            filter(getSearchToken());
        }
    }

    @Override
    public ListAdapter getAdapter(List list) {
        // Color.WHITE is 0xFFFFFFFF, so the color argument is the string "#ffffffff".
        return new EventRowListAdapter(list, "#" + Integer.toHexString(Color.WHITE), 5, getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        EventsActivity eventsActivity = (EventsActivity) getActivity();
        // The tapped row is cast to Event, so every row supplied through setEvents must be an
        // Event.
        eventsActivity.launchEvent(eventsActivity.getEventApplication(), (Event) getListAdapter().getItem(position),
                0, 0, 0, 0, 0);
    }

    @Override
    public String getSearchViewHint() {
        return getString(R.string.event_search_hint);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public Object findDataInRow(Object item) {
        // Returns the row unchanged rather than one of its fields.
        return item;
    }

    @Override
    public Fragment getDetailFragment(Object row) {
        return null;
    }

    @Override
    public void showEmptyDialog() {
        // Events fragment shows dialog itself
    }

    /**
     * Stores the caller's list reference as is; later changes to that list show up the next time
     * loadTableView runs.
     */
    public void setEvents(List<? extends IEventRow> events) {
        this.events = events;
    }
}
