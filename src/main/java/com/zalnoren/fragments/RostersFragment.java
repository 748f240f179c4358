/*
 * Shows a game's box-score rosters as sectioned lists, one section per group in the parsed
 * response, each backed by its own RosterRowListAdapter. While loading, it checks whether any
 * player has statistics and, if so, reveals the statistics table in the layout. Rows are not
 * clickable and there is no detail fragment.
 */
package com.zalnoren.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.zalnoren.adapters.RosterRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class RostersFragment extends BaseGroupListFragment {
	private Game game;

	public void setGame(Game game) {
		this.game = game;
	}

	public int getListId() {
		return R.layout.roster_list;
	}

	public void buildSections(SectionRowListAdapter sections) {
		// Each item is cast to GroupList, so the loaded list must hold only GroupList entries, as
		// loadTableView returns.
		List<BaseEntity> groupLists = getList();

		for ( BaseEntity object : groupLists ) {
			GroupList groupList = (GroupList) object;
			String groupName = groupList.getName();
			List players = groupList.getList();
			
			sections.addSection( groupName,  new RosterRowListAdapter(players, getActivity()));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public ListArray loadTableView() {
		ListArray<GroupList> rosters = Player.getGameRoster((JSONObject) activityContainer.parseResponse());
		// Starts true and becomes false once any player has non-null statistics. The scan still
		// goes through every group, and null players are skipped.
		boolean noStatistics = true;
		
		for ( int i = 0; i < rosters.size(); i++ ) {
			for (BaseEntity entity : rosters.get(i).getList()) {
				Player player = (Player) entity;
	
				if (player != null) {
					if ( player.getStatistics() != null) {
						noStatistics = false;
					}
				}
			}
		}
		
		// The table is only made visible here. When no player has statistics, it keeps the
		// visibility the layout gives it.
		if ( !noStatistics ) {
			TableLayout table = getView().findViewById(R.id.statistics_table);
			if (table != null) {
				table.setVisibility(View.VISIBLE);	
			}		
		}
		
		return rosters;
	}

	public String getUrl() {
		String url = null;
		if (game != null) {
			url = Urls.getGameRostersUrl(game.getId(), getActivity());
		}
		return url;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both list settings are applied before super.onActivityCreated. The color resource is
		// read as a string and parsed. The transparent selector removes the tap highlight.
		getListView().setBackgroundColor(Color.parseColor(getResources().getString(R.color.whiteColor)));
		getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getTitle() {
		return getString(R.string.boxscore);
	}

	@Override
	public Fragment getDetailFragment(Object object) {
		return null;
	}
}
