/*
 * Shows one team's detail screen: name, division, logo, head coach, city and state, plus buttons
 * for following, games, pools and roster. The setters must be called before the fragment's
 * activity is created, because onActivityCreated builds the view only when a team is already set.
 * While the view is built, the follow button is disabled and a subscription lookup is sent. Its
 * reply arrives in getData, which labels the button and wires it to follow or unfollow.
 * Unfollowing sends a DELETE to the same URL with the unfollow string as key, and getData uses
 * that key to tell the two replies apart. Each navigation listener casts the host to EventActivity
 * and pushes a new fragment through updateView.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class TeamFragment extends BaseFragment implements IDataCallback, IDialogCallback {

    /**
     * Used by buildView, every listener and getData without null checks, so it has to be set
     * before any of them run.
     */
    private Team team;
    private Event event;
    /**
     * Kept only to pass on to the standings fragment opened by the pool button.
     */
    private int divisionId;
    private String division;

    /**
     * Kept as a field so that getData, which runs when a request finishes, can relabel and
     * re-enable the same button later.
     */
    private Button followButton;

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setEvent(Event event) { this.event = event; }

    public void setDivisionId(int divisionId) { this.divisionId = divisionId; }

    public void setDivision(String division) { this.division = division; }

    public int getDivisionId() {
        return divisionId;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no team the inflated layout is left as is and no subscription request is sent.
        if (team != null) {
            buildView();
        }
    }

    /**
     * Needs the fragment's view to exist, since every widget is looked up through getView().
     */
    public void buildView() {
        followButton = getView().findViewById(R.id.button_follow);
        // The follow button is hidden only when an event is set and turns subscriptions off; with
        // no event at all it is still shown and the lookup still runs.
        if (event != null && !event.isShowSubscriptions()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            // Stays disabled until getData knows whether the team is already followed, so a tap
            // cannot act on an unknown state.
            followButton.setEnabled(false);
            ActivityContainer activityContainer = new ActivityContainer(getActivity());
            // No key is set on this request, unlike in unfollow(), so getData treats its reply as
            // the subscription lookup.
            activityContainer.dataCallback = this;
            activityContainer.url = createSubscriptionUrl();
            activityContainer.loadData();
        }

        Button gamesButton = getView().findViewById(R.id.button_team_games);
        // Games are offered only when an event is set and it shows schedules.
        if (event != null && event.isShowSchedule()) {
            gamesButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            gamesButton.setOnClickListener(getSchedule);
            gamesButton.setVisibility(View.VISIBLE);
        } else {
            gamesButton.setVisibility(View.GONE);
        }

        Button poolButton = getView().findViewById(R.id.button_team_pool);
        // The pool button needs an event that shows pools, a team with a positive pool count, and
        // a view event from ViewHelper before it is made visible.
        if (event != null && event.isShowPools() && this.team.getPools() > 0) {
            Event viewEvent = ViewHelper.getViewEvent(getActivity());
            if (viewEvent != null) {
                poolButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                poolButton.setOnClickListener(this.getPool);
                poolButton.setVisibility(View.VISIBLE);
            }
        } else {
            poolButton.setVisibility(View.GONE);
        }

        TextView nameView = getView().findViewById(R.id.textview_team_name);
        nameView.setText(team.getName());

        TextView divisionView = getView().findViewById(R.id.textview_team_division);
        divisionView.setText(this.division);

        ImageView logoImage = getView().findViewById(R.id.team_image);
        // The logo view is checked for null, so a layout without it still builds.
        if (logoImage != null) {
            if (team.getLogoImage() != null) {
                logoImage.setVisibility(View.VISIBLE);
                // The image is downloaded in the background straight into the view.
                new DownloadImageTask(logoImage).execute(team.getLogoImage());
            } else {
                logoImage.setVisibility(View.GONE);
            }
        }

        TextView coachName = getView().findViewById(R.id.textview_coachname);
        TextView coach = getView().findViewById(R.id.textview_coach);
        // The coach label and the coach type are shown or hidden together, depending only on
        // whether a head coach name exists.
        if (team.getHeadCoachName() != null) {
            coachName.setText(team.getHeadCoachName());
            coachName.setVisibility(View.VISIBLE);
            coach.setText(team.getHeadCoachTypeName());
            coach.setVisibility(View.VISIBLE);
        } else {
            coachName.setVisibility(View.GONE);
            coach.setVisibility(View.GONE);
        }

        // Only the shown case is handled here, so without isShowRoster the roster button keeps the
        // visibility the layout gives it.
        if (team.isShowRoster()) {
            Button roster = getView().findViewById(R.id.button_roster);
            if (roster != null) {
                roster.setBackgroundColor(ViewHelper.getColor(getActivity()));
                roster.setOnClickListener(showRoster);
                roster.setVisibility(View.VISIBLE);
            }
        }

        // The separator is added only when both parts are non-empty, e.g. city "Austin" and state
        // "TX" give "Austin, TX", only the city gives "Austin", and neither gives empty text.
        StringBuilder stringBuilder = new StringBuilder();
        if (team.getCity() != null && team.getCity().length() > 0) {
            stringBuilder.append(team.getCity());
        }
        if (team.getCity() != null && team.getCity().length() > 0 && team.getState() != null && team.getState().length() > 0) {
            stringBuilder.append(", ");
        }
        if (team.getState() != null && team.getState().length() > 0) {
            stringBuilder.append(team.getState());
        }
        TextView location = getView().findViewById(R.id.textview_location);
        location.setText(stringBuilder);
    }

    /**
     * Opens the team's standings, passing on the division id and name that were given to this
     * fragment.
     */
    public View.OnClickListener getPool = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamStandingsFragment poolsFragment = new TeamStandingsFragment();
            poolsFragment.setTeam(team);
            poolsFragment.setDivisionId(divisionId);
            poolsFragment.setDivisionName(division);
            ((EventActivity)getActivity()).updateView(poolsFragment);
        }
    };

    public View.OnClickListener getSchedule = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a view event there is no redirect, so the team's games open.
            Event event = ViewHelper.getViewEvent(getActivity());
            // When the view event has a redirect URL, the schedule opens in a WebFragment instead
            // of the team's games list.
            if (event != null && event.redirectUrl() != null) {
                WebFragment webFragment = new WebFragment();
                webFragment.setWebsite(event.redirectUrl());
                ((EventActivity)getActivity()).updateView(webFragment);
            } else {
                TeamGamesFragment teamGamesFragment = new TeamGamesFragment();
                teamGamesFragment.setTeam(team);
                ((EventActivity) getActivity()).updateView(teamGamesFragment);
            }
        }
    };

    /**
     * Opens the roster for this team.
     */
    public View.OnClickListener showRoster = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RosterFragment rosterFragment = new RosterFragment();
            rosterFragment.setTeam(team);
            ((EventActivity)getActivity()).updateView(rosterFragment);
        }
    };

    public View.OnClickListener unfollow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            unfollow();
        }
    };

    /**
     * Sends a DELETE to the same subscription URL used for the lookup, and sets the key that
     * getData checks to run the unfollow confirmation.
     */
    public void unfollow() {
        ActivityContainer container = new ActivityContainer(getActivity());
        container.dataCallback = this;
        container.key = getString(R.string.unfollow);
        container.requestMethod = RestClient.RequestMethod.DELETE;
        container.url = createSubscriptionUrl();
        container.loadData();
    }

    /**
     * Does not subscribe directly: it opens SubscriptionFragment for the team and view event, and
     * does nothing when there is no view event.
     */
    public View.OnClickListener follow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event event = ViewHelper.getViewEvent(getActivity());
            if (event != null) {
                SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
                subscriptionFragment.setTeam(team);
                subscriptionFragment.setEvent(event);
                ((EventActivity) getActivity()).updateView(subscriptionFragment);
            }
        }
    };

    /**
     * Builds the URL from stored user preferences: a missing enabled flag counts as false and a
     * missing type id as 0, and Boolean.parseBoolean gives true only for "true", ignoring case.
     */
    private String createSubscriptionUrl() {
        boolean alerts = false;
        String alertsString = Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity());
        if (alertsString != null) {
            alerts = Boolean.parseBoolean(alertsString);
        }
        String phoneNumber = Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity());
        String email = Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity());
        String carrierEmail = Utility.getUserPreference(Config.Preferences.SubscriptionCarrierEmail, getActivity());
        String alertTypeId = Utility.getUserPreference(Config.Preferences.SubscriptionTypeId, getActivity());
        int alertType = 0;
        if (alertTypeId != null) {
            alertType = Integer.parseInt(alertTypeId);
        }
        // The lookup in buildView and the DELETE in unfollow both use this URL.
        return Urls.getSubscriptionUrl(team.getId(), team.getEventId(), phoneNumber, carrierEmail, email, alerts, alertType, getActivity());
    }

    @Override
    public int getDetailView() {
        return R.layout.team;
    }

    @Override
    public String getTitle() {
        // The title is null until a team is set.
        return (team != null) ? team.getName() : null;
    }

    @Override
    public void getData(String key, String data) {
        // Replies that arrive after the fragment has left its activity are ignored, since
        // getString and the dialogs need a context.
        if (getActivity() != null) {
            // After an unfollow the code shows a confirmation, leaves the messaging topic named
            // from the team id (team 42 gives "team-42") and resets the button to follow.
            if (getString(R.string.unfollow).equals(key)) {
                Utility.showDialog(getString(R.string.unfollowed), "OK", getActivity(), null);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("team-" + team.getId());
                this.followButton.setText(getString(R.string.follow));
                this.followButton.setOnClickListener(follow);
                Utility.updateRandom(getActivity());
            } else {
                followButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                // JSONObject.NULL prints as "null", so a missing body or a literal null reply
                // means not followed; any other body means the team is already followed.
                if (data == null || data.equals(JSONObject.NULL.toString())) {
                    followButton.setText(getString(R.string.follow));
                    followButton.setOnClickListener(follow);
                } else {
                    followButton.setText(getString(R.string.unfollow));
                    followButton.setOnClickListener(unfollow);
                }
                // Enabled only here, once the label and the listener match the known state.
                followButton.setEnabled(true);
                Utility.updateRandom(getActivity());
            }
        }
    }

    @Override
    public void buttonPress(int id, String key) {
        // Any dialog button reported to this fragment pops the back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
