/*
 * Shows one Game's details and offers actions on it. setGame must be called before
 * onActivityCreated; buildView then fills the text views and shows each action button only when
 * the game has data for it. Most listeners read the game at click time. They either replace the
 * current view with another fragment through the IActivityFragment host, start an external intent,
 * or show a dialog. Tapping a team name goes through loadData, whose ActivityContainer calls back
 * into getData with the team JSON; getData then shows a TeamFragment.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalnoren.activities.IActivityFragment;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends BaseFragment implements IDataCallback {

    private Game game;
    /**
     * Replaced on every team tap, and it carries this fragment as its data callback.
     */
    private ActivityContainer activityContainer;

    public void setGame(Game game) {
        this.game = game;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a game, the layout is left unfilled.
        if (game != null) {
            buildView();
        }
    }

    /**
     * Does nothing when the view is gone. The directions button is always shown. Note shows when a
     * note exists, and live scores and watch show when their URL is non-empty. Box score needs
     * showBoxScores and at least one positive team id. Calendar shows only when the game is not in
     * the past. Uploads shows when assets is above zero.
     */
    public void buildView() {
        View view = getView();
        if (view != null) {
            Button button = view.findViewById(R.id.button_directions);
            button.setBackgroundColor(ViewHelper.getColor(getActivity()));
            button.setOnClickListener(getDirections);
            button.setVisibility(View.VISIBLE);

            button = view.findViewById(R.id.button_note);
            if (button != null) {
                if (game.getNote() != null) {
                    button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                    button.setOnClickListener(showNote);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            button = view.findViewById(R.id.button_live_scores);
            if (button != null) {
                if ((game.getLiveScoresUrl() != null) && (!game.getLiveScoresUrl().isEmpty())) {
                    button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                    button.setOnClickListener(showLiveScoreboard);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            button = view.findViewById(R.id.button_watch);
            if (button != null) {
                if ((game.getVideoUrl() != null) && (!game.getVideoUrl().isEmpty())) {
                    button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                    button.setOnClickListener(showWatch);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            button = view.findViewById(R.id.button_boxscore);
            if (button != null) {
                // For example, an away id of 0 and a home id of 12 still show the button.
                if ((game.isShowBoxScores()) && ((game.getAwayTeamId() > 0) || (game.getHomeTeamId() > 0))) {
                    button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                    button.setOnClickListener(showRoster);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            // The date is followed by the time with no separator. The value is parsed without a
            // zone and compared with the device's local time, and a game starting exactly now
            // still counts as upcoming.
            LocalDateTime gameDate = DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss").parseLocalDateTime(game.getDateTime());
            LocalDateTime currentDate = new LocalDateTime();
            button = view.findViewById(R.id.button_calendar);
            if (gameDate.isBefore(currentDate)) {
                button.setVisibility(View.GONE);
            } else {
                button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                button.setOnClickListener(addToCalendar);
                button.setVisibility(View.VISIBLE);
            }

            String dateTime = game.getDate() + " - " + game.getTime();
            // The status text is only overwritten when the game has a status.
            if (game.getStatus() != null) {
                ((TextView) getView().findViewById(R.id.textview_gamestatus)).setText(game.getStatus());
            }
            ((TextView) getView().findViewById(R.id.textview_game_date_time)).setText(dateTime);
            ((TextView) getView().findViewById(R.id.textview_game_venue)).setText(game.getVenue());

            ((TextView) getView().findViewById(R.id.textview_division)).setText(game.getDivision() + " - " + game.getGameName());

            String court = game.getCourt();

            // The check is case-sensitive: "3" becomes "3 Court", "Court 3" stays as it is, and
            // "court 3" becomes "court 3 Court". getCourt must not return null.
            if (!court.contains("Court")) {
                court = court + " Court";
            }

            button = view.findViewById(R.id.button_uploads);
            // The button is never hidden here; with zero assets it keeps the visibility set in the
            // layout.
            if ((button != null) && (game.getAssets() > 0)) {
                button.setBackgroundColor(ViewHelper.getColor(getActivity()));
                button.setOnClickListener(getUploads);
                button.setVisibility(View.VISIBLE);
            }

            ((TextView) view.findViewById(R.id.textview_game_court)).setText(court);

            TextView teamAwayView = view.findViewById(R.id.awayteam_name);
            TextView scoreAwayView = view.findViewById(R.id.awayteam_score);
            ViewHelper.populateTeamGame(teamAwayView, scoreAwayView, game.getAwayTeamName(), game.getAwayTeamScore(),
                    game.getAwayTeamWinner());
            // A team name becomes tinted and tappable only when its id is positive.
            if (game.getAwayTeamId() > 0) {
                teamAwayView.setTextColor(ViewHelper.getColor(getActivity()));
                teamAwayView.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game
                        .getAwayTeamId()));
            }
            TextView teamHomeView = view.findViewById(R.id.hometeam_name);
            TextView scoreHomeView = view.findViewById(R.id.hometeam_score);
            ViewHelper.populateTeamGame(teamHomeView, scoreHomeView, game.getHomeTeamName(), game.getHomeTeamScore(),
                    game.getHomeTeamWinner());
            if (game.getHomeTeamId() > 0) {
                teamHomeView.setTextColor(ViewHelper.getColor(getActivity()));
                teamHomeView.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game
                        .getHomeTeamId()));
            }

            // The work team row is optional in the layout, and it is shown only when the work team
            // name is non-empty.
            TableRow rowView = view.findViewById(R.id.workteam_row);
            if (rowView != null) {
                TextView teamWorkView = view.findViewById(R.id.workteam_name);
                if ((game.getWorkTeamName() != null) && (!game.getWorkTeamName().equals(""))) {
                    rowView.setVisibility(View.VISIBLE);
                    teamWorkView.setText(game.getWorkTeamName());
                    if (game.getWorkTeamId() > 0) {
                        teamWorkView.setOnClickListener(new TeamOnClickListener(game.getDivisionId(),
                                game.getWorkTeamId()));
                    }
                } else {
                    // Clearing the text stops a hidden row from keeping an earlier name.
                    teamWorkView.setText("");
                    rowView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Created with the fragment and reading game only on click, so they use whatever game was set
     * last.
     */
    public View.OnClickListener getUploads = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameDocumentsFragment gameDocumentsFragment = new GameDocumentsFragment();
            gameDocumentsFragment.setGame(game);
            ((IActivityFragment) getActivity()).updateView(gameDocumentsFragment);
        }
    };

    public View.OnClickListener showRoster = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RostersFragment rostersFragment = new RostersFragment();
            rostersFragment.setGame(game);
            ((IActivityFragment) getActivity()).updateView(rostersFragment);
        }
    };

    public View.OnClickListener showLiveScoreboard = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebFragment webFragment = new WebFragment();
            webFragment.setWebsite(game.getLiveScoresUrl());
            webFragment.setCustomTitle(getString(R.string.liveScores));
            ((IActivityFragment) getActivity()).updateView(webFragment);
        }
    };
    public View.OnClickListener showWatch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebFragment webFragment = new WebFragment();
            webFragment.setWebsite(game.getVideoUrl());
            webFragment.setCustomTitle(getString(R.string.watch));
            ((IActivityFragment) getActivity()).updateView(webFragment);
        }
    };
    public View.OnClickListener getDirections = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a Google Maps directions request to the game address's coordinates; the
            // address must not be null.
            String url = "https://www.google.com/maps/dir/?api=1&destination=" +
                    game.getAddress().getLatitude() + "," +
                    game.getAddress().getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    };

    public View.OnClickListener showNote = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.showDialog(game.getNote(), "Close", getActivity());
        }
    };
    public View.OnClickListener addToCalendar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Begins at the current time; the parse below moves it to the game start when it
            // succeeds.
            Calendar time = Calendar.getInstance();
            Event event = ViewHelper.getViewEvent(getActivity());
            try {
                // Same run-together pattern as in buildView, read in the event's time zone that
                // the entry is labelled with. If parsing fails the error is swallowed and the
                // begin time stays at the current time.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                if (event != null && event.getTimeZone() != null) {
                    format.setTimeZone(TimeZone.getTimeZone(event.getTimeZone()));
                }
                time.setTime(format.parse(game.getDateTime()));
            } catch (Exception ex) {
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            // These extras follow the calendar provider's insert extras.
            intent.putExtra("beginTime", time.getTimeInMillis());
            intent.putExtra("allDay", false);

            // The end time is the begin time plus the event's game duration in minutes, so 18:00
            // plus 60 gives 19:00. Without an event the intent is never started, and the tap does
            // nothing.
            if (event != null) {
                time.add(Calendar.MINUTE, event.getGameDuration());
                intent.putExtra("eventTimezone", event.getTimeZone());
                intent.putExtra("endTime", time.getTimeInMillis());
                intent.putExtra("eventLocation", game.getVenue() + " (" + game.getCourt() + ") - " +
                        game.getAddress().getStreetAddress() + " " +
                        game.getAddress().getCity() + ", " +
                        game.getAddress().getState() + " " +
                        game.getAddress().getPostalCode());
                intent.putExtra("title", game.getAwayTeamName() + " vs. " + game.getHomeTeamName());
                intent.putExtra("description", event.getName() + " (" + game.getDivision() + ")");

                startActivity(intent);
            }
        }
    };

    @Override
    public int getDetailView() {
        return R.layout.game;
    }

    @Override
    public String getTitle() {
        return getString(R.string.game_details);
    }

    /**
     * A new container is made for each call, and its result arrives later through getData.
     */
    public void loadData(int divisionId, int teamId) {
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.url = Urls.getTeamUrl(divisionId, teamId, getActivity());
        activityContainer.loadData();
    }

    /**
     * Skipped when the fragment is no longer attached. The data must hold a "Team" object. If
     * Team.getTeam returns null nothing happens, and a JSON error shows the unhandled-error
     * dialog. The host must implement IEventActivity.
     */
    @Override
    public void getData(String token, String data) {
        if (getActivity() != null) {
            try {
                JSONObject json = new JSONObject(data);
                Team team = Team.getTeam(json.getJSONObject("Team"));
                if (team != null) {
                    TeamFragment teamFragment = new TeamFragment();
                    teamFragment.setTeam(team);
                    teamFragment.setEvent(((IEventActivity) getActivity()).getEvent());
                    teamFragment.setDivisionId(team.getDivisionId());
                    teamFragment.setDivision(team.getDivision());

                    // Display the team
                    ((IEventActivity) getActivity()).updateView(teamFragment);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok),
                        getActivity());
            }
        }
    }

    /**
     * Captures the division and team ids when buildView runs, so a later tap loads the team that
     * was shown then.
     */
    public class TeamOnClickListener implements View.OnClickListener {
        int divisionId;
        int teamId;

        public TeamOnClickListener(int divisionId, int teamId) {
            this.divisionId = divisionId;
            this.teamId = teamId;
        }

        @Override
        public void onClick(View v) {
            loadData(divisionId, teamId);
        }
    }
}
