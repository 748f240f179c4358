package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Shows one player per row with name, number and stats; the list must hold Player objects.
 */
public class RosterRowListAdapter extends BaseAdapter {
	private List<? extends BaseEntity> list;
	private Context context;
	
	/**
	 * Constructor
	 */
	public RosterRowListAdapter(List<? extends BaseEntity> list, Context context) {
		this.list = list;
		this.context = context;
	} // End of Constructor.

	@Override
	public int getCount() {
		return this.list.size();
	} // End of method.

	@Override
	public Player getItem(int position) {
		return (Player)this.list.get(position);
	} // End of method.

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	} // End of method.

	/**
	 * getView method.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get view for row item.
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View viewGroup = inflater.inflate(R.layout.roster_row, parent, false);
		Player currentPlayer = (Player)this.list.get(position);

		// Get player name widget reference and set title value.
		TextView player = viewGroup.findViewById(R.id.player_name);
		if (player != null)
			player.setText(currentPlayer.getFirstName() + " " + currentPlayer.getLastName());
		
		// Get the player number widget reference and set value.
		TextView number = viewGroup.findViewById(R.id.player_number);
		// A missing number leaves the field as the layout defines it, with no "#" prefix.
		if ((number != null) && (currentPlayer.getNumber() != null))  {
			number.setText("#" + currentPlayer.getNumber());
		}

		if (currentPlayer.getStatistics() != null) {
			// Get the points statistic widget reference and set value.
			TextView points = viewGroup.findViewById(R.id.statistic_points);
			if (points != null) {
				// A stat value of -1 means no value and is shown as "-".
				if (currentPlayer.getStatistics().getPoints() != -1)
					points.setText(String.valueOf(currentPlayer.getStatistics().getPoints()));
				else
					points.setText("-");
			}

			// Get the rebounds statistic widget reference and set value.
			TextView rebounds = viewGroup.findViewById(R.id.statistic_rebounds);
			if (rebounds != null) {
				if (currentPlayer.getStatistics().getRebounds() != -1)
					rebounds.setText(String.valueOf(currentPlayer.getStatistics().getRebounds()));
				else
					rebounds.setText("-");
			}

			// Get the assists statistic widget reference and set value.
			TextView assists = viewGroup.findViewById(R.id.statistic_assists);
			if (assists != null) {
				if (currentPlayer.getStatistics().getAssists() != -1)
					assists.setText(String.valueOf(currentPlayer.getStatistics().getAssists()));
				else
					assists.setText("-");
			}

			// Get the steals statistic widget reference and set value.
			TextView steals = viewGroup.findViewById(R.id.statistic_steals);
			if (steals != null) {
				if (currentPlayer.getStatistics().getSteals() != -1)
					steals.setText(String.valueOf(currentPlayer.getStatistics().getSteals()));
				else
					steals.setText("-");
			}

			// Get the blocks statistic widget reference and set value.
			TextView blocks = viewGroup.findViewById(R.id.statistic_blocks);
			if (blocks != null) {
				if (currentPlayer.getStatistics().getBlocks() != -1)
					blocks.setText(String.valueOf(currentPlayer.getStatistics().getBlocks()));
				else
					blocks.setText("-");
			}

			// Get the turnovers statistic widget reference and set value.
			TextView turnovers = viewGroup.findViewById(R.id.statistic_turnovers);
			if (turnovers != null) {
				if (currentPlayer.getStatistics().getTurnovers() != -1)
					turnovers.setText(String.valueOf(currentPlayer.getStatistics().getTurnovers()));
				else
					turnovers.setText("-");
			}
		} else {
			// With no statistics object the whole stats table is hidden rather than filled with
			// dashes.
			TableLayout statsTableLayout = viewGroup.findViewById(R.id.statistics_table);
			if (statsTableLayout != null) {
				statsTableLayout.setVisibility(View.GONE);
			}
		}
		
		return viewGroup;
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
