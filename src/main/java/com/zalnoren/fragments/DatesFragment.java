/*
 * Lists the dates of an event as rows and opens the games for a tapped date. When a division id
 * above zero has been set, both the dates URL and the games screen are scoped to that division;
 * otherwise they cover the whole event. Rows come from parsing the response held by the inherited
 * activity container into Date entries.
 */
package com.zalnoren.fragments;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Date;
import com.zalnoren.data.Event;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class DatesFragment extends BaseListFragment {

    /**
     * Stays zero until setDivisionId is called, and any value of zero or below selects the
     * event-wide games screen.
     */
    private int divisionId;

    public void setDivisionId(int divisionId)
    {
        this.divisionId = divisionId;
    }

    @Override
    public Fragment getDetailFragment(Object rowData)
    {
        // For example, divisionId 7 gives a DivisionGamesFragment with division 7 and the row's
        // date, while divisionId 0 gives an EventGamesFragment with only the date.
        if (divisionId > 0)
        {
            DivisionGamesFragment divisionGamesFragment = new DivisionGamesFragment();
            divisionGamesFragment.setDate(((Date)rowData).getDate());
            divisionGamesFragment.setDivisionId(divisionId);
            return divisionGamesFragment;
        }
        else
        {
            EventGamesFragment eventGamesFragment = new EventGamesFragment();
            eventGamesFragment.setDate(((Date)rowData).getDate());
            return eventGamesFragment;
        }
    }

    @Override
    public ListArray loadTableView()
    {
        return Date.getDates(((JSONObject)activityContainer.parseResponse()));
    }

    @Override
    public Object findDataInRow(Object rowData)
    {
        return ((Date)rowData).getDate();
    }

    @Override
    public String getUrl()
    {
        Event event = getEvent();
        // With no current event the URL is null, and divisionId is passed through even when it is
        // zero.
        return (event != null) ? Urls.getDatesUrl(event.getId(), divisionId, getActivity()) : null;
    }

    @Override
    public String getTitle()
    {
        return "Dates";
    }

}
