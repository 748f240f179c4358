/*
 * Lists an event's sponsors from the parsed JSON response and opens a SponsorFragment for the
 * chosen one. Without a current event, no URL is built.
 */
package com.zalnoren.fragments;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Event;
import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class SponsorsFragment extends BaseListFragment {

	public ListArray loadTableView() {
		return Sponsor.getSponsors((JSONObject) activityContainer.parseResponse());
	}
	
	public Object findDataInRow(Object object) {
		// Returns the sponsor's name rather than the sponsor object itself.
		return ((Sponsor) object).getName();
	}

	@Override
	public String getUrl() {
		Event event = getEvent();
		String url = null;
		
		if (event != null) {
			url = Urls.getEventSponsorsUrl(event.getId(), getActivity());
		}
		
		return url;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.sponsors);
	}
	
	@Override
	public Fragment getDetailFragment(Object object) {
		SponsorFragment fragment = new SponsorFragment();
		Sponsor sponsor = (Sponsor) object;
		fragment.setSponsor(sponsor);
		
		return fragment;
	}

	@Override
	public boolean isRoot() {
		return true;
	}
}
