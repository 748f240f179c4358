/*
 * Shows a menu screen for one division with teams, pools, brackets and schedule buttons. Each
 * button is wired to a listener that builds the next fragment from the stored division and hands
 * it to the hosting EventActivity. The pools, brackets and schedule buttons appear only when the
 * current event enables them, and pools and brackets also need the division to have at least one.
 * setDivision must be called before the view is set up, since the listeners and onActivityCreated
 * read the division.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class DivisionFragment extends BaseFragment {

    private Division division;

    public void setDivision(Division division) { this.division = division; }

    public View.OnClickListener getTeams = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            TeamsFragment teamsFragment = new TeamsFragment();
            teamsFragment.setDivision(division);
            ((EventActivity)getActivity()).updateView(teamsFragment);
        }

    };

    public View.OnClickListener getPools = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            StandingsFragment standingsFragment = new StandingsFragment();
            // The standings screen receives the pool count, name and id as separate values rather
            // than the division object.
            standingsFragment.setPoolCount(division.getPools());
            standingsFragment.setDivisionName(division.getName());
            standingsFragment.setDivisionId(division.getId());
            ((EventActivity)getActivity()).updateView(standingsFragment);
        }

    };

    public View.OnClickListener getBrackets = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Exactly one bracket opens it directly by division id, while any other count opens
            // the list of brackets to pick from.
            if (division.getBrackets() == 1) {
                BracketFragment bracketFragment = new BracketFragment();
                bracketFragment.setDivisionId(division.getId());
                ((EventActivity)getActivity()).updateView(bracketFragment);
            }
            else
            {
                DivisionBracketsFragment divisionBracketsFragment = new DivisionBracketsFragment();
                divisionBracketsFragment.setDivision(division);
                ((EventActivity)getActivity()).updateView(divisionBracketsFragment);
            }
        }

    };

    public View.OnClickListener getSchedule = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Event event = ViewHelper.getViewEvent(getActivity());
            // A redirect URL on the event replaces the native schedule with a web page showing
            // that address.
            if (event.redirectUrl() != null) {
                WebFragment webFragment = new WebFragment();
                webFragment.setWebsite(event.redirectUrl());
                ((EventActivity)getActivity()).updateView(webFragment);
            }
            else {
                DatesFragment eventDatesFragment = new DatesFragment();
                // Unlike the event-level schedule, this sets the division id, so the dates and
                // games are limited to this division.
                eventDatesFragment.setDivisionId(division.getId());
                ((EventActivity)getActivity()).updateView(eventDatesFragment);
            }
        }
    };

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Event event = ViewHelper.getViewEvent(getActivity());
        // With no current event, no button is coloured, wired or hidden, and the division name is
        // not shown.
        if (event != null){
            Button teamsButton = getView().findViewById(R.id.button_teams);
            teamsButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            teamsButton.setOnClickListener(this.getTeams);
            // The label is the event's participant type with a trailing s appended.
            teamsButton.setText(event.getParticipantType() + "s");

            Button poolsButton = getView().findViewById(R.id.button_pools);
            // Hidden buttons use GONE, so they take no space in the layout.
            if ((event.isShowPools()) && (division.getPools() > 0)) {
                poolsButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                poolsButton.setOnClickListener(this.getPools);
                poolsButton.setVisibility(View.VISIBLE);
            }
            else {
                poolsButton.setVisibility(View.GONE);
            }

            Button bracketsButton = getView().findViewById(R.id.button_brackets);
            if ((event.isShowBrackets()) && (division.getBrackets() > 0)) {
                bracketsButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                bracketsButton.setOnClickListener(this.getBrackets);
                bracketsButton.setVisibility(View.VISIBLE);
                // For example, 1 bracket gives "Bracket" and 3 give "Brackets".
                bracketsButton.setText("Bracket" + ((division.getBrackets() > 1) ? "s" : ""));
            }
            else {
                bracketsButton.setVisibility(View.GONE);
            }

            Button scheduleButton = getView().findViewById(R.id.button_schedule);
            if (event.isShowSchedule()) {
                scheduleButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                scheduleButton.setOnClickListener(this.getSchedule);
                scheduleButton.setVisibility(View.VISIBLE);
            }
            else {
                scheduleButton.setVisibility(View.GONE);
            }

            TextView divisionTxt = getView().findViewById(R.id.textview_team_division);
            divisionTxt.setText(division.getName());
        }
    }

    @Override
    public int getDetailView()
    {
        return R.layout.division;
    }

    @Override
    public String getTitle()
    {
        return (division != null) ? division.getName() : null;
    }

}
