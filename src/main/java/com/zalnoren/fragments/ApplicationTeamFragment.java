package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class for the details of a team in an event.
 * This Fragment overrides functionality and methods from TeamFragment
 * in order to specialize the fragment for an application.  The primary difference
 * from the super class method is that it loads data focused on the teamId.
 */
public class ApplicationTeamFragment extends TeamFragment implements IDataCallback {
    private ActivityContainer activityContainer;

    /**
     * The teamId used to identify which team should be loaded.
     */
    private int teamId;

    /**
     * Sets the team id so the fragment can refresh the team data
     * when the fragment is loaded.
     * @param teamId
     */
    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getDivisionId is read after the superclass setup, so the team url uses whatever division
        // TeamFragment holds at that point.
        super.onActivityCreated(savedInstanceState);
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.url = Urls.getTeamUrl(this.getDivisionId(),teamId,getActivity());
        activityContainer.key = "team";
        activityContainer.loadData();
    }

    @Override
    public void getData(String key, String data) {
        if( getActivity() != null ) {
            // Reference comparison relies on the key being the same "team" literal assigned in
            // onActivityCreated.
            if (key == "team") {
                try {
                    Team team = Team.getTeam(((JSONObject) activityContainer.parseResponse()).getJSONObject("Team"));
                    setTeam(team);
                    // The division is taken from the loaded team so later views and calls use the
                    // team's own division.
                    setDivision(getTeam().getDivision());
                    buildView();
                    ((BaseActivity)getActivity()).getSupportActionBar().setTitle(getTitle());
                }
                catch( JSONException e ) {
                    FirebaseCrashlytics.getInstance().log(activityContainer.url);
                    FirebaseCrashlytics.getInstance().log(data);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // On a parse failure the url and raw response are logged, then the fragment
                    // backs out.
                    getActivity().onBackPressed();
                }
            }
            else {
                super.getData(key,data);
            }
        }
    }

    /**
     * Overridden method to specify that this fragment
     * is not the root fragment
     * @return boolean indicating if this is the root fragment or not
     */
    @Override
    public boolean isRoot() {
        return false;
    }

}
