/*
 * Lists the current event's divisions with search enabled, using a DivisionRowListAdapter that
 * also serves as the filter source. A tapped row opens a DivisionFragment for that Division. It is
 * a root screen, and its title and search hint are built from the event's division type.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.DivisionRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class DivisionsFragment extends BaseListFragment {

    public DivisionsFragment()
    {
        super();
        // Search is switched on in the constructor, so it is set before the fragment creates any
        // view.
        enableSearch(true);
    }

    public ListArray loadTableView()
    {
        return Division.getDivisions(((JSONObject)activityContainer.parseResponse()));
    }

    // LISTVIEWITEM CLICK
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        ((EventActivity) getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
    }

    @Override
    protected Filterable getFilterAdapter()
    {
        // The cast relies on the list view holding the adapter built by getAdapter below.
        return (DivisionRowListAdapter)getListView().getAdapter();
    }

    @Override
    public ListAdapter getAdapter(List list)
    {
        return new DivisionRowListAdapter(list, getActivity());
    }

    public String getUrl()
    {
        Event event = getEvent();
        return (event != null) ? Urls.getEventDivisionsUrl(event.getId(), getActivity()) : null;
    }

    public Fragment getDetailFragment(Object rowData)
    {
        DivisionFragment divisionFragment = new DivisionFragment();
        divisionFragment.setDivision((Division) rowData);
        return divisionFragment;
    }

    public String getTitle()
    {
        Event event = getEvent();
        // For example, a division type of "Pool" gives the title "Pools" and the hint "Pools
        // name"; with no event, both are null.
        return (event != null) ? event.getDivisionType() + "s" : null;
    }

    public String getSearchViewHint()
    {
        Event event = getEvent();
        return (event != null) ? event.getDivisionType() + "s name" : null;
    }

    @Override
    public Object findDataInRow(Object rowData) { return rowData; }

    @Override
    public boolean isRoot()
    {
         return true;
    }

}
