/*
 * Builds a tabbed standings screen for one division. onCreateView links a ViewPager to a
 * TabAdapter holding two PoolsFragment tabs, one for pool standings and one for division
 * standings, and ties the tab strip to the pager. The strip is hidden when the division has
 * exactly one pool. setDivisionId and setPoolCount must be called before the view is created,
 * since both are read there.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.TabAdapter;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.material.tabs.TabLayout;

public class StandingsFragment extends BaseFragment {
	protected String divisionName;
	protected int poolCount;
	protected int divisionId;

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public void setPoolCount(int poolCount) {
		this.poolCount = poolCount;
	}

	public void setDivisionId(int divisionId) {
		this.divisionId = divisionId;
	}

	protected TabLayout tabLayout;
	protected ViewPager viewPager;
	protected TabAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		viewPager = view.findViewById(R.id.viewPager);
		tabLayout = view.findViewById(R.id.tabLayout);
		tabLayout.setSelectedTabIndicatorColor(ViewHelper.getColor(getActivity()));

		// The child fragment manager is used because the tabs live inside this fragment. Both
		// fragments are added before the adapter is set on the pager, so both tabs exist when the
		// pager first asks for pages.
		adapter = new TabAdapter(getChildFragmentManager());
		addFragments();
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);

		if (hideTabLayout()) {
			tabLayout.setVisibility(View.GONE);
		}else{
			tabLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public boolean hideTabLayout() {
		// poolCount is 0 if never set, so the tabs then stay visible.
		return (poolCount == 1);
	}

	public void addFragments() {
		// Requires the host to be an EventActivity, or the cast throws.
		Event event = ((EventActivity)getActivity()).getEvent();
		// Fallback tab labels used when the host has no event.
		String subdivisionType = "Pool";
		String divisionType = "Division";

		if ( event != null ) {
			subdivisionType = event.getSubdivisionType();		

			divisionType = event.getDivisionType();
		}
		
		// The first tab is labeled with the subdivision type and the second with the division
		// type. Both use the same divisionId.
		adapter.addFragment(new PoolsFragment(Config.StandingsType.Pool, divisionId, divisionType), subdivisionType);
		adapter.addFragment(new PoolsFragment(Config.StandingsType.Division, divisionId, divisionType), divisionType);
	}

	@Override
	public int getDetailView() {
		return R.layout.standings;
	}

	@Override
	public String getTitle() {
		return getString(R.string.pools);
	}
}
