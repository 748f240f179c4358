/*
 * List adapter for event rows that shows date, name and location, all tinted with one colour, with
 * optional equal left and right padding. The constructors snapshot the starting list. The filter
 * searches that snapshot, matching the lowercased constraint against name or location, and
 * replaces the shown list with the result.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.data.IEventRow;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class EventRowListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Colour text for Color.parseColor, such as #RRGGBB. It is parsed for each text view on every
	 * getView, so an unparsable value throws there, not in the constructor.
	 */
	private String hexColor;
	private int leftRightPadding;
	private Context context;
	private List<IEventRow> list;
	private ArrayList<IEventRow> original;
	public EventRowListAdapter(List<IEventRow> list, String hexColor, int leftRightPadding, Context context) {
		this.hexColor = hexColor;
		this.leftRightPadding = leftRightPadding;
		this.list = list;
		this.context = context;
		this.original = new ArrayList<>(this.list);
	}
	public EventRowListAdapter(List<IEventRow> list, Context context) {
		// This constructor reads the colour resource as a string and leaves leftRightPadding at 0,
		// so rows keep their layout padding.
		this.hexColor = context.getResources().getString(R.color.darkColor);
		this.list = list;
		this.context = context;
		this.original = new ArrayList<>(this.list);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public IEventRow getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup rowView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);

		IEventRow object = list.get(position);

		// Padding is overridden only when positive, and only horizontally; the top and bottom keep
		// their layout values.
		if (rowView != null && leftRightPadding > 0) {
			rowView.setPadding(leftRightPadding, rowView.getPaddingTop(), leftRightPadding, rowView.getPaddingBottom());
		}
		
		TextView textView = rowView.findViewById(R.id.row_sub_title);
		if (textView != null) {
			textView.setText(object.getDate());
			textView.setTextColor(Color.parseColor(hexColor));
		}
		textView = rowView.findViewById(R.id.row_title);
		if (textView != null) {
			textView.setText(object.getName());
			textView.setTextColor(Color.parseColor(hexColor));
		}
		textView = rowView.findViewById(R.id.row_bottom_title);
		if (textView != null) {
			textView.setText(object.getLocation());
			textView.setTextColor(Color.parseColor(hexColor));
		}
		return rowView;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				list = (ArrayList<IEventRow>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(
					CharSequence filterString) {
				filterString = filterString == null ? null : filterString.toString().toLowerCase();
				FilterResults results = new FilterResults();
		        if(filterString != null && filterString.toString().length() > 0){
		            List<IEventRow> list = new ArrayList<>();
		            for(IEventRow item : original){
                        String name = item.getName().toLowerCase();
                        String location = item.getLocation().toLowerCase();
                        // An event matches when either field contains the text; for example,
                        // "park" matches the location "Riverside Park" even if the name does not.
                        if (name.contains(filterString) || location.contains(filterString)){
                            list.add(item);
                        }
                    }
		            results.values = list;
		            results.count = list.size();
		        }else{
		            // With no constraint, the snapshot itself is published rather than a copy, so
		            // the shown list and the snapshot become the same object.
		            results.values = original;
		            results.count = original.size();
		        }
		        return results;
			}
		};
	}	
}
