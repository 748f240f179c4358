package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * String list adapter with a case-insensitive substring filter; original is the full list the
 * filter always searches.
 */
public class RowListAdapter extends BaseAdapter implements Filterable {
	protected List<String> list;
	protected ArrayList<String> original;
	private Context context;
	private int rowViewId;
	
	/**
	 * Constructor
	 */
	public RowListAdapter(List<String> list, Context context, int rowViewId) {
		this.list = list;
		// A copy taken at construction, so items added later through addItem are not seen by the
		// filter.
		this.original = new ArrayList<String>(this.list);
		this.context = context;
		this.rowViewId = rowViewId;
	} // End of Constructor.
	
	/**
	 * Constructor
	 */
	public RowListAdapter(List<String> list, Context context) {
		// Uses the default row layout, which must contain a Row_Title TextView.
		this(list, context, R.layout.row);
	} // End of Constructor.
	
	public void addItem(String value) {
		this.list.add(value);
	} // End of method.

	@Override
	public int getCount() {
		return this.list.size();
	} // End of method.

	/**
	 * @return the rowViewId
	 */
	public int getRowViewId() {
		return rowViewId;
	} // End of method.

	/**
	 * @param rowViewId the rowViewId to set
	 */
	public void setRowViewId(int rowViewId) {
		this.rowViewId = rowViewId;
	} // End of method.

	@Override
	public String getItem(int position) {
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
		View viewGroup = inflater.inflate(this.rowViewId, parent, false);
		TextView title = viewGroup.findViewById(R.id.Row_Title);
		String value = this.list.get(position);

		// Set title text.
		if (title != null)
			title.setText(value);

		return viewGroup;
	} // End of method.

	@Override
	public Filter getFilter() {
		return new Filter() {
			
			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Get list of search results.
				list = (ArrayList<String>)results.values;
				// The list now points at the filter result, so later addItem calls change that
				// result, not the list given to the constructor.
				notifyDataSetChanged();
			} // End of publishResults method.
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Convert filter string to lower case.
				CharSequence filterString = constraint == null ? null : constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();
				
				// Business Logic: If there is a filter query. (length > 0)
				if ((filterString != null) && (filterString.toString().length() > 0)) {
					// Setup new list to hold results and iterate through all values.
					List<String> returnList = new ArrayList<String>();
				
					for (String value : original) {
						// Check to see that the value contains the filter string.
						if (value.toLowerCase().contains(filterString)) {
							returnList.add(value);
						}
					}
					
					// Set filter results list reference and match count.
					results.values = returnList;
					results.count = returnList.size();
				} else {
					// Default will return all records.					
					// A copy, so later addItem calls do not change the snapshot.
					results.values = new ArrayList<String>(original);
					results.count = original.size();
				}
				
				return results;
			} // End of performFiltering method.
		};
	} // End of getFilter method.

} // End of class.
