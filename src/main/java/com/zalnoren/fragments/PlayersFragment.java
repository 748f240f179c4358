/*
 * Lists the players the user has subscribed to, built from locally stored favorites rather than a
 * network response, so getUrl returns null. Choosing a player opens a PlayerFragment for that
 * player.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.zalnoren.adapters.PlayerRowListAdapter;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayersFragment extends BaseListFragment {
	public void onResume(){
		// Each resume hides the list and installs an empty adapter before super.onResume runs.
		// This clears the rows left from a previous visit, such as a player unsubscribed in the
		// meantime.
		getListView().setVisibility(View.INVISIBLE);
		setListAdapter(getAdapter( new ListArray() ));
		super.onResume();
	}
	
	@Override
	public Fragment getDetailFragment(Object item) {
		PlayerFragment fragment = new PlayerFragment();
		fragment.setPlayer( (Player) item);
		
		return fragment;
	}

	@Override
	public ListAdapter getAdapter(List list) {
		return new PlayerRowListAdapter(list, getActivity());
	}

	@Override
	public ListArray loadTableView() {
		ListArray<Object> items = new ListArray();
		Map<Integer, FavoritePlayer> favoritedPlayers = Utility.getFavoritedPlayers(Config.Preferences.FavoritedPlayers, getActivity());
		Iterator it = favoritedPlayers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FavoritePlayer> entry = (Map.Entry) it.next();
			// Entries stored with subscribed false, for example ones holding only notes, are
			// skipped. Row order follows the map's iteration order.
			if (entry.getValue().isSubscribed()) {
				items.add(entry.getValue().getPlayer());
	        }	
	    } 
		
		return items;
	}

	@Override
	public Object findDataInRow(Object object) {
		return object;
	}

	@Override
	public String getTitle() {
		return "Players";	
	}

	@Override
	public String getUrl() {	
		return null;
	}

	@Override
	public boolean isRoot() {
		return true;
	}
	
	@Override
	public boolean isStatic() {
		return true;
	}
}
