package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Shows one player per row with name and number; the list must hold Player objects.
 */
public class TeamPlayerRowListAdapter extends BaseAdapter {
	private List<? extends BaseEntity> list;
	private Context context;
	
	/**
	 * Constructor
	 */
	public TeamPlayerRowListAdapter(List<? extends BaseEntity> list, Context context) {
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
		View viewGroup = inflater.inflate(R.layout.team_player_row, parent, false);
		Player currentPlayer = (Player)this.list.get(position);

		// Get player name widget reference and set title value.
		TextView player = viewGroup.findViewById(R.id.player_name);
		if (player != null)
			player.setText(currentPlayer.getFirstName() + " " + currentPlayer.getLastName());
		
		// Get the player number widget reference and set value.
		TextView number = viewGroup.findViewById(R.id.player_number);
		// The else also runs when the number widget is missing, and then setText on null throws.
		if ((number != null) && (currentPlayer.getNumber() != null))  {
			number.setText("#" + currentPlayer.getNumber());
		} else {
			// A player without a number is shown as "-".
			number.setText("-");
		}

		return viewGroup;
	} // End of method.

} // End of class.
