package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Adapter over a list of players, one row per player; the list is held by reference.
 */
public class PlayerRowListAdapter extends BaseAdapter {
	private List<Player> list;
	private Context context;
	
	/**
	 * Constructor
	 */
	public PlayerRowListAdapter(List<Player> list, Context context) {
		this.list = list;
		this.context = context;
	} // End of Constructor.

	@Override
	public int getCount() {
		return this.list.size();
	} // End of method.

	@Override
	public Player getItem(int position) {
		return this.list.get(position);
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
		// A fresh row is inflated on every call and convertView is never reused.
		ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.player_row, parent, false);
		Player currentPlayer = this.list.get(position);
		
		// Get title widget reference and set title value.
		TextView title = viewGroup.findViewById(R.id.row_title);
		if (title != null)
			title.setText(currentPlayer.getName());

		// Get the bottom title widget reference and set title value.
		TextView bottomTitle = viewGroup.findViewById(R.id.row_bottom_title);
		// The team goes in the bottom title and the division in the top title.
		if (bottomTitle != null)
			bottomTitle.setText(currentPlayer.getTeam());

		// Get the top title widget reference and set title value.
		TextView topTitle = viewGroup.findViewById(R.id.row_top_title);
		if (topTitle != null)
			topTitle.setText(currentPlayer.getDivision());

		return viewGroup;
	} // End of method.

} // End of class.
