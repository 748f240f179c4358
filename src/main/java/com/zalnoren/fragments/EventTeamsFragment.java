/*
 * Lists the current event's teams grouped by division, with search enabled. The parsed list holds
 * GroupList entries, and buildSections turns each into a named section backed by its own
 * TeamRowListAdapter inside a TeamSectionRowListAdapter. That section adapter also serves as the
 * filter source. A tapped team opens a TeamFragment given the team, its division and this
 * fragment's event field.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.adapters.TeamSectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventTeamsFragment extends BaseGroupListFragment {

    /**
     * The title, hint and URL use getEvent() rather than this field, which is only passed on to
     * TeamFragment.
     */
    protected Event event;

    public void setEvent(Event event) { this.event = event; }

    public EventTeamsFragment()
    {
        super();
        enableSearch(true);
    }

    public Fragment getDetailFragment(Object rowData)
    {
        TeamFragment teamFragment = new TeamFragment();
        Team team = (Team) rowData;
        teamFragment.setTeam(team);
        teamFragment.setEvent(event);
        teamFragment.setDivisionId(team.getDivisionId());
        teamFragment.setDivision(team.getDivision());
        return teamFragment;
    }

    public String getSearchViewHint()
    {
        Event event = getEvent();
        // With no event, the hint falls back to "Participant name".
        return ((event != null) ? event.getParticipantType() : "Participant") + " name";
    }

    public String getTitle()
    {
        Event event = getEvent();
        // For example, participant type "Player" gives "Players", and no event gives
        // "Participants".
        return ((event != null) ? event.getParticipantType() : "Participant") + "s";
    }

    @Override
    protected Filterable getFilterAdapter()
    {
        return (TeamSectionRowListAdapter)getListView().getAdapter();
    }

    // LISTVIEWITEM CLICK
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        ((BaseActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
    }

    public SectionRowListAdapter createAdapter()
    {
        return new TeamSectionRowListAdapter(getActivity());
    }

    public void buildSections(SectionRowListAdapter sectionRowListAdapter)
    {
        // Each entry of getList is cast to GroupList, so the list from loadTableView must hold
        // groups, and sections are added in that list's order.
        for (BaseEntity baseEntity : getList()) {
            List<Team> teams = new ArrayList<Team>();
            GroupList groupList = (GroupList) baseEntity;
            for (BaseEntity team : groupList.getList()) {
                teams.add((Team) team);
            }
            sectionRowListAdapter.addSection(groupList.getName(), new TeamRowListAdapter(teams, getActivity()));
        }
    }

    public ListArray loadTableView()
    {
        return Team.getTeamsByDivision(((JSONObject)activityContainer.parseResponse()));
    }

    public String getUrl()
    {
        Event event = getEvent();
        // With no current event the URL is null, and otherwise null is passed as the first
        // argument alongside the event id.
        return (event != null) ? Urls.getEventTeamsUrl(null, event.getId(), getActivity()) : null;
    }

    @Override
    public boolean isRoot()
    {
        return true;
    }
}
