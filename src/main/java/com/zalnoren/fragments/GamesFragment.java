/*
 * Shared base for grouped, searchable game lists, where each subclass supplies only the sort
 * order. loadTableView parses the response with Game.getGames. buildSections turns each GroupList
 * in the list into a section whose rows are sorted by getOrder. Tapping a row wraps the game in a
 * GameFragment and shows it through the EventActivity host. getUrl returns null here.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.adapters.GameSectionRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

public abstract class GamesFragment extends BaseGroupListFragment {

    public GamesFragment() {
        enableSearch(true);
    }

    @Override
    public String getSearchViewHint() {
        String hint = null;

        Event event = getEvent();
        if (event != null) {
            // With a participant type "Team" and a division type "Division", the hint reads "Team
            // or division name"; with no event the hint is null.
            hint = event.getParticipantType() + " or " + event.getDivisionType().toLowerCase() + " name";
        }

        return hint;
    }

    @Override
    public Fragment getDetailFragment(Object row) {
        GameFragment gameFragment = new GameFragment();
        gameFragment.setGame((Game) row);
        return gameFragment;
    }

    @Override
    protected Filterable getFilterAdapter() {
        // Assumes the list adapter was built by createAdapter.
        return (GameSectionRowListAdapter) getListView().getAdapter();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((EventActivity) getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
    }

    @Override
    public SectionRowListAdapter createAdapter() {
        return new GameSectionRowListAdapter(getActivity());
    }

    @Override
    public void buildSections(SectionRowListAdapter sectionsAdapter) {
        // Build the list of sections
        for (BaseEntity rowItem : getList()) {
            // Every item from getList must be a GroupList, or the cast throws.
            GroupList gameListOfList = (GroupList) rowItem;
            sectionsAdapter.addSection(gameListOfList.getName(), new GameRowListAdapter(gameListOfList.getList(), getActivity(), getOrder()));
        }
    }

    @Override
    public ListArray loadTableView() {
        return Game.getGames((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * Subclasses choose how games inside each section are ordered.
     */
    public abstract GameRowListAdapter.SortOrder getOrder();
}
