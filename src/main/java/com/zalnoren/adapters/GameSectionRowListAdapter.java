/*
 * Game version of the section adapter: it decides filter matches on team, work-team or division
 * names, and builds each section's inner adapter as a GameRowListAdapter in default order.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.Game;

import java.util.ArrayList;
import java.util.List;

public class GameSectionRowListAdapter extends SectionRowListAdapter {

	public GameSectionRowListAdapter(Context context) {
		super(context);
	}

	@Override
	protected boolean isMatch(CharSequence filterString, Object item) {
		Game g = (Game)item;
		if (g.getAwayTeamName().toLowerCase().contains(filterString) ||  
		    g.getHomeTeamName().toLowerCase().contains(filterString) ||
		    (g.getWorkTeamName() != null && g.getWorkTeamName().toLowerCase().contains(filterString)) || 
		    g.getDivision().toLowerCase().contains(filterString)) {
			return true;
		}
		return false;
	}

	@Override
	protected Adapter addItems(List<Object> items) {
		List<Game> games = new ArrayList<>();
		for(Object o : items) {
			games.add((Game)o);
		}
		return new GameRowListAdapter(games, context);
	}

}
