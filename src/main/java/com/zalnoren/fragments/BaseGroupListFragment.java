package com.zalnoren.fragments;

import android.widget.Filterable;
import android.widget.ListAdapter;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.GroupList;

/**
 * Base Group List Fragment class that is inherited by a
 * non-static list of data organized into groups.
 */
public abstract class BaseGroupListFragment extends BaseListFragment implements IDataCallback{

    public BaseGroupListFragment() {
        super();

    }

    /**
     * Overridden method from BaseListFragment
     * to handle obtaining the data for non-static
     * grouped lists since the data for the list
     * is more complex than a single level list.
     * @param position - int representing the position in the list.
     * @return Object - Object containing the data.
     */
    @Override
    public Object getItemForPosition(int position) {
        // i counts flattened rows, with one header row counted per group before that group's
        // items.
        int i = 0;

        //Iterate through the section data to find the correct
        //row based on the location
        for (int x = 0; x < getList().size(); x++) {
            GroupList group = ((GroupList)getList().get(x));
            i++;

            //Check if we have located the correct data for the row.
            if (group.getList().size() + i > position) {
                // i is the position of the group's first item; the header row just before it has
                // no item.
                return position < i ? null : group.getList().get(position - i);
            }

            //Increase the position for the number of rows for the section
            //within the data.
            i = i + group.getList().size();
        }
        // Returned when the position is past every group, for example on an empty list.
        return null;
    }

    @Override
    protected Filterable getFilterAdapter() {
        // Grouped lists use a SectionRowListAdapter, so filtering goes through that adapter rather
        // than RowListAdapter.
        return ((SectionRowListAdapter)getListView().getAdapter());
    }

    @Override
    public ListAdapter populateData() {

        //Get the adapter and build out the sections and data
        SectionRowListAdapter adapter = createAdapter();
        buildSections(adapter);
        return adapter;
    }

    /**
     * This method abstracts the creation of the list adapter to allow subclasses
     * the ability to override the method and return a customized adapter to the row
     * if needed.
     * @return SectionRowListAdapter
     */
    public SectionRowListAdapter createAdapter(){
        return new SectionRowListAdapter(getActivity());
    }

    /**
     * Method used by subclasses to build the sections and respective data
     * for the table view adapter.
     * @param adapter - SectionRowListAdapter adapter to be populated.
     */
    public abstract void buildSections(SectionRowListAdapter adapter);

}
