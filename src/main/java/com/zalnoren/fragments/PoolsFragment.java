/*
 * Shows standings rows for one division, either per pool or for the whole division depending on
 * standingsType. That value goes to both the URL builder and the row adapter. Rows come from the
 * parsed JSON response. Taps are ignored, and there is no detail fragment or title.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.adapters.PoolRowListAdapter;
import com.zalnoren.data.Pool;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class PoolsFragment extends BaseListFragment {
	protected int divisionId;
	protected String divisionName;
	protected Config.StandingsType standingsType;

	/**
	 * Leaves standingsType null and divisionId 0. The setters do not cover standingsType, so only
	 * the three-argument constructor sets it.
	 */
	public PoolsFragment() {
		super();
	}

	public PoolsFragment(Config.StandingsType standingsType, int divisionId, String divisionName) {
		this.standingsType  = standingsType;
		this.divisionId = divisionId;
		this.divisionName = divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public void setDivisionId(int divisionId) {
		this.divisionId = divisionId;
	}
	
	/**
	 * Left empty so that tapping a standings row does nothing.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public ListAdapter getAdapter(List list) {
		return new PoolRowListAdapter(list, standingsType, getActivity());
	}

	@Override
	public ListArray loadTableView() {
		return Pool.getPools((JSONObject) activityContainer.parseResponse());
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getUrl() {
		// The second argument is always 0 here.
		return Urls.getDivisionPoolsUrl(divisionId, 0, standingsType, getActivity());
	}

	@Override
	public Object findDataInRow(Object object) {		
		return object;
	}

	@Override
	public Fragment getDetailFragment(Object object) {
		return null;
	}
}
