/*
 * Narrows the sectioned adapter's filter to Team items: a team matches when its lowercased name
 * contains the query, and matched sections are rebuilt as TeamRowListAdapter so rows keep Team
 * objects.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamSectionRowListAdapter extends SectionRowListAdapter {

	public TeamSectionRowListAdapter(Context context) {
		super(context);
	} // End of Constructor.
	
	@Override
	protected boolean isMatch(CharSequence constraint, Object value) {
		// Every section item must be a Team or this cast throws; performFiltering already
		// lowercased the query.
		return (((Team)value).getName().toLowerCase().contains(constraint));
	} // End of method.
	
	@Override
	protected Adapter addItems(List<Object> items) {
		List<Team> list = new ArrayList<Team>();
		
		for (Object value : items) {
			list.add((Team)value);
		}
		
		return new TeamRowListAdapter(list, this.context);
	} // End of method.

} // End of class.
