/*
 * Lists the brackets of one division and opens a BracketFragment for the tapped bracket, handing
 * it the row's Bracket object itself. The division must be set before use, because while it is
 * null both the URL and the title are null.
 */
package com.zalnoren.fragments;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Bracket;
import com.zalnoren.data.Division;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class DivisionBracketsFragment extends BaseListFragment {

    private Division division;

    public void setDivision(Division division) { this.division = division;}

    @Override
    public Fragment getDetailFragment(Object rowData)
    {
        BracketFragment bracketFragment = new BracketFragment();
        bracketFragment.setBracket((Bracket) rowData);
        return bracketFragment;
    }

    @Override
    public ListArray loadTableView()
    {
        return Bracket.getBrackets(((JSONObject) activityContainer.parseResponse()));
    }

    @Override
    public Object findDataInRow(Object rowData) {
        // The bracket name is the value taken from each row.
        return ((Bracket)rowData).getName();
    }

    @Override
    public String getUrl()
    {
        return (division != null) ? Urls.getDivisionBracketsUrl(division.getId(), getActivity()) : null;
    }

    @Override
    public String getTitle()
    {
        return (division != null) ? division.getName() : null;
    }

}
