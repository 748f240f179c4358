/*
 * Lists one team's roster. The URL is built from the team's id, the parsed JSON becomes Player
 * rows, and choosing a row opens that player's PlayerFragment.
 */
package com.zalnoren.fragments;

import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.zalnoren.adapters.TeamPlayerRowListAdapter;
import com.zalnoren.data.Player;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class RosterFragment extends BaseListFragment {
	private Team team;

	public void setTeam(Team team) {
		this.team = team;
	}

	public Fragment getDetailFragment(Object object) {
		PlayerFragment fragment = new PlayerFragment();
		fragment.setPlayer((Player)object);
		
		return fragment;
	}

	public ListArray loadTableView() {
		return Player.getTeamRoster((JSONObject) activityContainer.parseResponse());
	}

	public ListAdapter getAdapter(List list) {
		return new TeamPlayerRowListAdapter(list, getActivity());
	}

	public String getUrl() {
		// Stays null until setTeam supplies a team.
		String url = null;
		if (team != null) {
			url = Urls.getTeamRosterUrl(team.getId(), getActivity());
		}
		return url;
	}
	
	@Override
	public String getTitle() {
		String title = null;
		if (team != null) {
			// A team named "Hawks" gives "Hawks Roster".
			title = team.getName() + " Roster";
		}
		
		return title;
	}

	public Object findDataInRow(Object object) {
		return object;		
	}	
}
