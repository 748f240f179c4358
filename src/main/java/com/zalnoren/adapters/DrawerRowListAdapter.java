/*
 * Renders drawer items as a title plus an icon glyph drawn in a bundled typeface, reading from a
 * list held by reference.
 */
package com.zalnoren.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;
import com.zalnoren.utilities.RotateTextView;
import com.zalnoren.utilities.Typefaces;
import com.zalnoren.utilities.ViewHelper;

import java.util.List;

public class DrawerRowListAdapter extends BaseAdapter {
        
	private Activity context;
	/**
	 * Held by reference and not copied here, so edits to the caller's list show on the next
	 * redraw.
	 */
	private List<? extends DrawerItem> list;
	public DrawerRowListAdapter(List<? extends DrawerItem> list, Activity context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DrawerItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated per call and convertView is ignored.
		View v = LayoutInflater.from(context).inflate(R.layout.drawer_item_main, parent, false);

		DrawerItem object = list.get(position);
		
		TextView titleView = v.findViewById(R.id.drawer_main_title);
		if (titleView != null) {
			titleView.setText(object.getTitle());
		}

		RotateTextView txtView = v.findViewById(R.id.drawer_icon);
		if (txtView != null) {
			// The icon colour comes from ViewHelper.getColor. The glyph is the string resource id
			// returned by getIcon, drawn in the custom typeface.
			txtView.setTextColor(ViewHelper.getColor(context));
			txtView.setTypeface(Typefaces.get(context, R.raw.android));

			txtView.setText(object.getIcon());
			// Rotation is applied only when set, so the view's default applies for 0.
			if (object.getIconRotation() != 0) {
				txtView.setTextRotation(object.getIconRotation());
			}
		}

		return v;		
		
	}


}
