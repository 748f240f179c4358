/*
 * Narrows the pool standings to a single team: the URL is built from the division id, the team id
 * and the standings type, there is no title, and taps on rows do nothing.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListView;

import com.zalnoren.data.Team;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Urls;

public class TeamPoolFragment extends PoolsFragment {

    private Team team;

    public TeamPoolFragment(Config.StandingsType standingsType, int divisionId, String divisionName, Team team) {
        super(standingsType, divisionId, divisionName);
        this.team = team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public String getUrl() {
        String url = null;
        // Without a team the URL is null.
        if (team != null) {
            url = Urls.getDivisionPoolsUrl(this.divisionId, this.team.getId(), this.standingsType, getActivity());
        }
        return url;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Left empty, so standings rows do not navigate anywhere.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) { }
}
