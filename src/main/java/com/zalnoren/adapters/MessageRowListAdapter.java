package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Message;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Adapter over a list of messages, one row per message; the list is held by reference, so changes
 * to it show after notifyDataSetChanged.
 */
public class MessageRowListAdapter extends BaseAdapter {
	private List<Message> list;
	private Context context;
	
	/**
	 * Constructor
	 */
	public MessageRowListAdapter(List<Message> list, Context context) {
		this.list = list;
		this.context = context;
	} // End of Constructor.

	@Override
	public int getCount() {
		return this.list.size();
	} // End of method.

	@Override
	public Message getItem(int position) {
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
		ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.row_message, parent, false);
		Message currentMessage = this.list.get(position);
		
		// Get title widget reference and set title value.
		TextView title = viewGroup.findViewById(R.id.row_title);
		// Each widget is optional; a layout without it just skips that field.
		if (title != null)
			title.setText(currentMessage.getTitle());

		// Get the top title widget reference and set title value.
		TextView topTitle = viewGroup.findViewById(R.id.row_top_title);
		if (topTitle != null)
			topTitle.setText(currentMessage.getFrom());
		
		// Get the detail widget reference and set detail value.
		TextView bottomTitle = viewGroup.findViewById(R.id.row_bottom_title);
		if (bottomTitle != null)
			bottomTitle.setText(currentMessage.getDateModified());

		return viewGroup;
	} // End of method.

} // End of class.
