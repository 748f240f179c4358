package com.zalnoren.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins several adapters into one list, each shown under its own header row; positions count a
 * header plus its items per section.
 */
public class SectionRowListAdapter extends BaseAdapter implements Filterable {
	public static final int TYPE_SECTION_HEADER = 0;
	
	protected Map<String, Adapter> original = null;
	/**
	 * A LinkedHashMap keeps sections in the order they were added, which the position maths
	 * depends on.
	 */
	protected Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	protected ArrayAdapter<String> headers;
	protected Context context;
	
	public SectionRowListAdapter(Context context) {
		this.headers = new ArrayAdapter<String>(context, R.layout.section_row, R.id.row_title);
		this.context = context;
	} // End of Constructor.
	
	public void addSection(String section, Adapter adapter) {
		this.headers.add(section);
		this.sections.put(section, adapter);
	} // End of method.
	
	/**
	 * clear method.
	 */
	public void clear() {
		// Empties the headers and sections, and drops the filter's snapshot of the old sections.
		this.headers.clear();
		this.sections.clear();
		this.original = null;
	} // End of method.
	
	@Override
	public Object getItem(int position) {
		for (Object section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			// Size includes the header: a section of 3 items takes positions 0 to 3.
			int size = adapter.getCount() + 1;

			if (position == 0)
				return section;
			
			if (position < size)
				return adapter.getItem(position - 1);
			
			// With sections of 2 and 3 items, position 4 becomes 1 in the second section, its
			// first item.
			position -= size;
		}
		
		return null;
	} // End of method.	
	
	@Override
	public int getCount() {
		int total = 0;

		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;

		return total;
	} // End of method.

	@Override
	public int getViewTypeCount() {
		// Type 0 is reserved for headers, so child types are shifted past it.
		int total = 1;

		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();

		return total;
	} // End of method.

	@Override
	public int getItemViewType(int position) {
		int type = 1;

		for (Object section : this.sections.keySet()) {
			Adapter adapter = this.sections.get(section);
			int size = adapter.getCount() + 1;
			
			if (position == 0)
				return TYPE_SECTION_HEADER;
			
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			position -= size;
			// Child view types are packed after the header type, so every section gets its own
			// range of type ids.
			type += adapter.getViewTypeCount();
		}

		return -1;
	} // End of method.

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	} // End of method.

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;

		for (Object section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return headers.getView(sectionnum, convertView, parent);
			
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			position -= size;
			sectionnum++;
		}
		
		return null;
	} // End of method.

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so ids change when filtering changes the layout.
		return position;
	} // End of method.
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Clear current header value items.
				headers.clear();
				
				// Set sections to filter results sections.
				sections = (LinkedHashMap<String, Adapter>)results.values;

				// Now update headers value.
				for (String value : sections.keySet()) {
					headers.add(value);
				}
				
				notifyDataSetChanged();
			} // End of publishResults method.
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Convert filter string to lower case.
				CharSequence filterString = constraint == null ? null : constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();
				
				// Check to see that there is original headers to filter against.
				if (original == null) {
					// The first filter call snapshots the unfiltered sections; sections added
					// later are never searched.
					original = new LinkedHashMap<String, Adapter>();
					for (String value : sections.keySet()) {
						original.put(value, sections.get(value));
					}
				}

				// Business Logic: If there is a filter query. (length > 0)
				if ((filterString != null) && (filterString.toString().length() > 0)) {
					// Setup new list to hold results and iterate through all sections.
					Map<String, Adapter> filteredHeaders = new LinkedHashMap<String, Adapter>();
					for (String section : original.keySet()) {
						// Get a reference to the second tier list.
						Adapter adapter = original.get(section);
						List<Object> filteredChildren = new ArrayList<Object>();

						for (int i = 0; i < adapter.getCount(); i++) {
							Object value = adapter.getItem(i);
							if (isMatch(filterString, value)) {
								filteredChildren.add(value);
							}
						}
						
						// Check to see if any items matched. If so then add quality section
						// matches to the filtered results listing.
						if (filteredChildren.size() > 0)
							filteredHeaders.put(section, addItems(filteredChildren));
					}

					results.values = filteredHeaders;
					results.count = filteredHeaders.size();
				} else {
					// Default will return all records.					
					results.values = original;
					results.count = original.size();
				}
				
				return results;
			} // End of performFiltering method.
		};
	} // End of method.
	
	/**
	 * Method will chain to child objects to determine if a string matches.
	 * Subclasses may override it to support advanced scenarios.
	 */
	protected boolean isMatch(CharSequence constraint, Object value) {
		// The constraint is already lower case, so the match is case-insensitive; a null item
		// throws here.
		return (value.toString().toLowerCase().contains(constraint));
	} // End of isMatch method.
	
	protected Adapter addItems(List<Object> items) {
		List<String> list = new ArrayList<String>();
		
		for (Object value : items) {
			// Null items stay null rather than becoming the string "null".
			list.add(value != null ? value.toString() : null);
		}
		
		return new RowListAdapter(list, this.context);
	} // End of method.

	public boolean areAllItemsSelectable() {
		return false;
	} // End of method.
	
} // End of class.
