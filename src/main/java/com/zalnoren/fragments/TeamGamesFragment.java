package com.zalnoren.fragments;

import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.Urls;

/**
 * The schedule of one team, grouped by date.
 */
public class TeamGamesFragment extends GamesFragment {

    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public String getUrl() {
        Event event = getEvent();
        // The team's id is its division team id.
        return (event != null) ? Urls.getGamesUrl(event.getId(), 0, null, team.getId(), 0, getOrder(), getActivity()) : null;
    }

    @Override
    public String getTitle() {
        // team must be set before the title or url is asked for; it is not checked for null here.
        return team.getName();
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder() {
        return GameRowListAdapter.SortOrder.Date;
    }
}
