package com.zalnoren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Pool;
import com.zalnoren.data.PoolRule;
import com.zalnoren.data.PoolTeam;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.ViewHelper;

import java.util.List;

/**
 * Shows one pool per row, with a header row of rule labels over one row per team; the list must
 * hold Pool objects.
 */
public class PoolRowListAdapter extends BaseAdapter {
	private List<? extends BaseEntity> list;
	private Context context;
	private Config.StandingsType standingsType;
	/**
	 * The pool_team_row layout has exactly six rule columns, pool_rule1 to pool_rule6.
	 */
	private static final int maxNumberOfRules = 6;
	
	/**
	 * Constructor
	 */
	public PoolRowListAdapter(List<? extends BaseEntity> list, Config.StandingsType standingsType, Context context) {
		this.list = list;
		this.standingsType = standingsType;
		this.context = context;
	} // End of Constructor.

	@Override
	public int getCount() {
		return this.list.size();
	} // End of method.

	@Override
	public Pool getItem(int position) {
		// The same Pool that getView shows at this position.
		return (Pool)this.list.get(position);
	} // End of method.

	@Override
	public long getItemId(int position) {
		return 0;
	} // End of method.

	/**
	 * getView method.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get view for row item.
		ViewHelper.getViewApplication(this.context);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Each call inflates a fresh row and adds new team rows into it, so nothing carries over
		// from convertView.
		View viewGroup = inflater.inflate(R.layout.pool_row, parent, false);
		Pool currentPool = (Pool)this.list.get(position);
		
		// Get pool label widget reference and set title value.
		TextView poolLabel = viewGroup.findViewById(R.id.pool_name);
		if (poolLabel != null) {
			if (currentPool.getName() != null) {
				StringBuilder builder = new StringBuilder();
				builder.append(currentPool.getName());
				
				// With name "A" and label "B" the text is "A (B)"; with no name the label is
				// hidden.
				if (currentPool.getLabel() != null) {
					builder.append(" (");
					builder.append(currentPool.getLabel());
					builder.append(")");
				}
				
				poolLabel.setText(builder.toString());
			} else {
				poolLabel.setVisibility(View.GONE);
			}
		}
		
		// Get teams view group reference.
		LinearLayout layout = viewGroup.findViewById(R.id.pool_teams);
				
		// Build header row from the rule labels.
		PoolTeam headerRow = new PoolTeam();
		
		// The header is a PoolTeam whose rule values are the rule labels, so BuildRow lays it out
		// like a team row.
		for (PoolRule rule : currentPool.getPoolRules()) {
			PoolRule ruleValue = new PoolRule();
			ruleValue.setValue(rule.getLabel());
			headerRow.getPoolRules().add(ruleValue);
		}
		
		// An empty place keeps the header's place column blank.
		headerRow.setPlace("");			
		layout.addView(this.BuildRow(null, headerRow, currentPool.getName()));
		
		// Build each team row.
		for (PoolTeam poolTeam : currentPool.getPoolTeams()) {
			layout.addView(this.BuildRow(currentPool.getName(), poolTeam, currentPool.getName()));
		}

		return viewGroup;
	} // End of method.
	
	/**
	 * BuildRow method.
	 */
	private View BuildRow(String poolNumber, PoolTeam poolTeam, String rule) {
		// Inflate row layout.
		View rowValue = LayoutInflater.from(this.context).inflate(R.layout.pool_team_row, null);
		TextView column;
		
		// Set the pool number value.
		column = rowValue.findViewById(R.id.pool_number);
		if (column != null) {
			if (this.standingsType == Config.StandingsType.Division) {
				column.setVisibility(View.GONE);
			} else {
				column.setVisibility(View.VISIBLE);
				column.setTypeface(null, Typeface.BOLD);
				
				if (poolTeam.getPosition() != null)
					column.setText(poolTeam.getPosition());
			}
		}
		
		// Set the team name.
		column = rowValue.findViewById(R.id.pool_team);
		if ((column != null) && (poolTeam.getTeam() != null)) {
			column.setText(poolTeam.getTeam().getName());
		}	

		// Business Logic: If the number of rules is less than the max number of columns,
		// the rules are placed in the last columns so they line up under the rule headers.

		int maxRules = PoolRowListAdapter.maxNumberOfRules;
		
		// Check to see if the pool has larger then max number of rules.
		if (maxRules > poolTeam.getPoolRules().size())
			maxRules = poolTeam.getPoolRules().size();
		
		// Calculate the number of blank rule columns to skip over on the first round.
		int ruleOffset = PoolRowListAdapter.maxNumberOfRules - maxRules;
		
		// Now iterate through all rules for this row:
		for (int i = (maxRules - 1); i >= 0; i--) {					
			int viewId = 0;
			
			if (i + ruleOffset == 0)
				viewId = R.id.pool_rule1;
			else if (i + ruleOffset == 1)
				viewId = R.id.pool_rule2;
			else if (i + ruleOffset == 2)
				viewId = R.id.pool_rule3;
			else if (i + ruleOffset == 3)
				viewId = R.id.pool_rule4;
			else if (i + ruleOffset == 4)
				viewId = R.id.pool_rule5;
			else if (i + ruleOffset == 5)
				viewId = R.id.pool_rule6;

			// A view id of 0 means no column matched, so nothing is set.
			if (viewId > 0) {
				column = rowValue.findViewById(viewId);
				// A null rule value is shown as "-".
				column.setText(poolTeam.getPoolRules().get(i).getValue() == null ? "-" : poolTeam.getPoolRules().get(i).getValue());
				column.setVisibility(View.VISIBLE);
			}
		}

		// Display the team's place...
		column = rowValue.findViewById(R.id.pool_place);
		if (column != null) {
			column.setTypeface(null, Typeface.BOLD);
			column.setText(poolTeam.getPlace());	
		}
					
		return rowValue;
	} // End of method.

	@Override
	public boolean areAllItemsEnabled() {
		// Rows are display only and cannot be selected or clicked.
		return false;
	} // End of method.

	@Override
	public boolean isEnabled(int position) {
		return false;
	} // End of method.

} // End of class.
