/*
 * Adds two standings tabs for one team, the pool tab first and the division tab second. Each tab
 * is a TeamPoolFragment given the inherited division id and name plus the team.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.Config;

/**
 * The pool and division standings of the pools that hold one team.
 */
public class TeamStandingsFragment extends StandingsFragment {

    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public void addFragments() {
        // The cast requires an EventActivity host. When there is no event, the tab titles fall
        // back to "Pool" and "Division".
        Event event = ((EventActivity) getActivity()).getEvent();
        String subdivisionType = (event != null) ? event.getSubdivisionType() : "Pool";
        String divisionType = (event != null) ? event.getDivisionType() : "Division";

        adapter.addFragment(new TeamPoolFragment(Config.StandingsType.Pool, divisionId, divisionName, team), subdivisionType);
        adapter.addFragment(new TeamPoolFragment(Config.StandingsType.Division, divisionId, divisionName, team), divisionType);
    }
}
