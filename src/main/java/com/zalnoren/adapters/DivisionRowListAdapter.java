/*
 * List adapter that shows divisions by name and can narrow them with a case-insensitive name
 * search. The constructor takes a snapshot of the starting list. The filter always searches that
 * snapshot and swaps the shown list for the result, and getCount, getItem and getView then read
 * from it.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.data.Division;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class DivisionRowListAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private int rowViewId;
	protected List<Division> list;
	/**
	 * Copied once in the constructor; addItem does not update it, so items added later are dropped
	 * by the next filter.
	 */
	protected ArrayList<Division> original;
	public DivisionRowListAdapter(List<Division> list, Context context, int rowViewId) {
		this.list = list;
		this.original = new ArrayList<>(this.list);
		this.context = context;
		this.rowViewId = rowViewId;
	}
	public DivisionRowListAdapter(List<Division> list, Context context) {
		this(list, context, R.layout.row);
	}
	
	public void addItem(Division item) {
		list.add(item);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}


	public int getRowViewId() {
		return rowViewId;
	}
	public void setRowViewId(int rowViewId) {
		this.rowViewId = rowViewId;
	}

	@Override
	public Division getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are always 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View rowView = LayoutInflater.from(context).inflate(rowViewId, parent, false);

		// If the layout lacks Row_Title, the row is returned without text.
		TextView textView = rowView.findViewById(R.id.Row_Title);
		
		Division item = list.get(position);
		if (textView != null) {
			textView.setText(item.getName());
		}
		return rowView;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				list = (ArrayList<Division>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(
					CharSequence filterString) {
				// Both the constraint and the names are lowercased, so "Boys" matches a division
				// named "U12 boys"; a null or empty constraint restores the whole snapshot.
				filterString = filterString == null ? null : filterString.toString().toLowerCase();
				FilterResults results = new FilterResults();
		        if(filterString != null && filterString.toString().length() > 0){
		            List<Division> list = new ArrayList<>();
		            for(Division item : original){
                        String name = item.getName().toLowerCase();
                        if (name.contains(filterString)){
                            list.add(item);
                        }
                    }
		            results.values = list;
		            results.count = list.size();
		        }else{
		            // A copy, so later addItem calls do not change the snapshot.
		            results.values = new ArrayList<>(original);
		            results.count = original.size();
		        }
		        return results;
			}
		};
	}


}
