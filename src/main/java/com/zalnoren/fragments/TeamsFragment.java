/*
 * Lists the teams of one division, with search enabled, and opens a team's detail screen when a
 * row is tapped. The division must be set before the URL, the title or a detail fragment is
 * requested. Each row is a Team object, passed unchanged to TeamFragment together with the event
 * and the division's id and name.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class TeamsFragment extends BaseListFragment {

    private Division division;

    public TeamsFragment() {
        super();
        // Search is turned on in the constructor, so it is active before any view exists.
        enableSearch(true);
    }

    @Override
    public String getSearchViewHint() {
        Event event = getEvent();
        if (event != null) {
            // The hint follows the event's participant type, e.g. "Team" gives "Team name"; it is
            // null when no event is available.
            return event.getParticipantType() + " name";
        }
        return null;
    }

    public void setDivision(Division division) {
        this.division = division;
    }

    @Override
    public Fragment getDetailFragment(Object data) {
        Event event = getEvent();
        if (event != null) {
            TeamFragment teamFragment = new TeamFragment();
            teamFragment.setTeam((Team) data);
            teamFragment.setEvent(event);
            // Reads the division with no null check, so it relies on setDivision having been
            // called.
            teamFragment.setDivisionId(this.division.getId());
            teamFragment.setDivision(this.division.getName());
            return teamFragment;
        }
        return null;
    }

    @Override
    public Object findDataInRow(Object row) {
        // A row is its own data object, a Team, which getDetailFragment casts directly.
        return row;
    }

    @Override
    public ListArray loadTableView() {
        // Parses the response already held by activityContainer into the team rows.
        return Team.getTeams((JSONObject) this.activityContainer.parseResponse());
    }

    /**
     * The adapter item at the tapped position is a Team and goes through getDetailFragment.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((EventActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
    }

    @Override
    protected Filterable getFilterAdapter() {
        // The cast relies on the list adapter having been made by getAdapter below.
        return (TeamRowListAdapter) getListView().getAdapter();
    }

    @Override
    public ListAdapter getAdapter(List data) {
        return new TeamRowListAdapter(data, getActivity());
    }

    @Override
    public String getUrl() {
        String url = null;
        if (this.division != null) {
            url = Urls.getDivisionTeamsUrl(division.getId(), getActivity());
        }
        return url;
    }

    @Override
    public String getTitle() {
        String title = null;
        if (this.division != null) {
            title = this.division.getName();
        }
        return title;
    }
}
