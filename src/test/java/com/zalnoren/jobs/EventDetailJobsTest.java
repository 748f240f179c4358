/*
 * Walks through the event Spring Shootout in EventActivity against the sample server data. It
 * covers team, roster and player screens, the follow and subscribe toggles, player notes, game
 * details and their buttons, venues, notification settings, sponsors, messages, documents and web
 * pages. Each test opens the event fresh and keeps the activity in the activity field. The helpers
 * read the current fragment, its view and its list rows, go back and settle, and fetch the next
 * started intent or the last URL loaded into a WebFragment. Many steps open items by row index, so
 * they depend on the order of the sample data.
 */
package com.zalnoren.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Game;
import com.zalnoren.data.Message;
import com.zalnoren.data.Player;
import com.zalnoren.data.Pool;
import com.zalnoren.data.Team;
import com.zalnoren.fragments.GameFragment;
import com.zalnoren.fragments.MessageFragment;
import com.zalnoren.fragments.NotesFragment;
import com.zalnoren.fragments.PlayerFragment;
import com.zalnoren.fragments.RosterFragment;
import com.zalnoren.fragments.SponsorFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.SubscriptionsFragment;
import com.zalnoren.fragments.TeamFragment;
import com.zalnoren.fragments.TeamGamesFragment;
import com.zalnoren.fragments.TeamPoolFragment;
import com.zalnoren.fragments.TeamStandingsFragment;
import com.zalnoren.fragments.VenueFragment;
import com.zalnoren.fragments.VenueGamesFragment;
import com.zalnoren.fragments.WebFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Utility;

import org.junit.Test;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Jobs 23 to 32: an event's teams, players, games, venues, notifications and pages. */
public class EventDetailJobsTest extends AppTestBase {
    /**
     * Each test sets this before calling any helper, and every helper reads it.
     */
    private EventActivity activity;

    private View view() {
        // Returns the view of whichever fragment is current at the moment of the call, so the
        // result changes after each click that navigates.
        return current(activity).getView();
    }

    private ListFragment list() {
        // The cast is unchecked, so calling this while a non-list fragment is shown throws
        // ClassCastException.
        return (ListFragment) current(activity);
    }

    /**
     * Copies every adapter item, whatever its type, into a new list in adapter order, so the rows
     * can be compared as a whole or by index.
     */
    private List<Object> rows() {
        ListView list = list().getListView();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    private void back() {
        // The settle() call after onBackPressed lets the fragment pop, and any load it starts,
        // finish before the next check.
        activity.onBackPressed();
        settle();
    }

    private String webUrl() {
        // Casts the current fragment, so a WebFragment must be showing. It returns the URL last
        // loaded into that fragment's webView field.
        return shadowOf(((WebFragment) current(activity)).webView).getLastLoadedUrl();
    }

    private Intent started() {
        // Each call removes the next intent from the shadow's queue, so two calls in a row return
        // two different intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void openStorm() {
        // Row 1 of the Teams list opens Springfield Storm, as job23 checks.
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Teams");
        clickRow(list(), 1);
    }

    private void openJordan() {
        openStorm();
        click(activity, R.id.button_roster);
        // Row 0 of the roster opens Jordan Reyes, whose favourited entry has the id 50001.
        clickRow(list(), 0);
    }

    @Test
    public void job23_teamFollowScheduleStandingsRosterAndPlayer() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("team-1001"); // topics outlive a test
        openStorm();
        assertTrue(current(activity) instanceof TeamFragment);
        assertEquals("Springfield Storm", text(view(), R.id.textview_team_name));
        assertEquals("Boys 16U", text(view(), R.id.textview_team_division));
        assertEquals("Springfield, IL", text(view(), R.id.textview_location));
        assertEquals("Follow", text(view(), R.id.button_follow));

        // The first Follow press opens the subscription form. Pressing that form's follow button
        // saves the settings and subscribes to the topic team-1001.
        click(activity, R.id.button_follow);
        assertTrue(current(activity) instanceof SubscriptionFragment);
        click(activity, R.id.button_follow);
        assertEquals("Your settings were saved.", dialogMessage());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("team-1001"));
        // Dismissing the saved dialog returns to the team screen, where the button now reads
        // Unfollow.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Unfollow", text(view(), R.id.button_follow));
        // Unfollowing needs no form: one press drops the topic and the button reads Follow again.
        click(activity, R.id.button_follow);
        assertEquals("You are no longer following this team.", dialogMessage());
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("team-1001"));
        assertEquals("Follow", text(view(), R.id.button_follow));

        click(activity, R.id.button_team_games);
        assertTrue(current(activity) instanceof TeamGamesFragment);
        List<Object> games = rows();
        // The list holds four items; the items at indexes 1 and 3 are games and are read by their
        // game names.
        assertEquals(4, games.size());
        assertEquals("Pool A", ((Game) games.get(1)).getGameName());
        assertEquals("Gold Semifinal", ((Game) games.get(3)).getGameName());
        back();

        click(activity, R.id.button_team_pool);
        TeamStandingsFragment standings = (TeamStandingsFragment) current(activity);
        // The pool list lives in the first child fragment of the standings screen, not in the
        // screen itself.
        TeamPoolFragment pool = (TeamPoolFragment) standings.getChildFragmentManager().getFragments().get(0);
        assertEquals(1, pool.getList().size());
        assertEquals("Pool A", ((Pool) pool.getList().get(0)).getName());
        assertEquals(2, ((Pool) pool.getList().get(0)).getPoolTeams().size());
        back();

        click(activity, R.id.button_roster);
        assertTrue(current(activity) instanceof RosterFragment);
        // The roster has three rows. Row 1 is Marcus, and row 0, clicked next, is Jordan Reyes.
        assertEquals(3, rows().size());
        assertEquals("Marcus", ((Player) rows().get(1)).getFirstName());
        clickRow(list(), 0);
        assertTrue(current(activity) instanceof PlayerFragment);
        assertEquals("Jordan Reyes", text(view(), R.id.textview_player_name));
    }

    @Test
    public void job24_playerMetasSubscribeAndNotes() {
        openJordan();
        assertEquals("#3", text(view(), R.id.textview_player_number));
        ViewGroup metas = view().findViewById(R.id.meta_list);
        // Each meta becomes one child row under meta_list; this player has three, with Position
        // first.
        assertEquals(3, metas.getChildCount());
        assertEquals("Position", text(metas.getChildAt(0), R.id.meta_key_textview));
        assertEquals("Guard", text(metas.getChildAt(0), R.id.meta_value_textview));
        assertEquals("Subscribe", text(view(), R.id.button_subscribe));

        click(activity, R.id.button_subscribe);
        assertEquals("Subscribed successfully", dialogMessage());
        // The subscribed flag is kept on the favourited player stored under FAVORITED_PLAYERS for
        // id 50001, and the second press clears it.
        assertTrue(Utility.getFavoritedPlayer(50001, "FAVORITED_PLAYERS", activity).isSubscribed());
        assertEquals("Unsubscribe", text(view(), R.id.button_subscribe));
        click(activity, R.id.button_subscribe);
        assertFalse(Utility.getFavoritedPlayer(50001, "FAVORITED_PLAYERS", activity).isSubscribed());
        assertEquals("Subscribe", text(view(), R.id.button_subscribe));

        click(activity, R.id.button_notes);
        assertTrue(current(activity) instanceof NotesFragment);
        ((EditText) view().findViewById(R.id.edittext_notes)).setText("Quick first step");
        click(activity, R.id.button_save);
        assertEquals("Saved successfully.", dialogMessage());
        assertEquals("Quick first step", Utility.getFavoritedPlayer(50001, "FAVORITED_PLAYERS", activity).getNotes());
        click(activity, R.id.button_email);
        // The started intent wraps the mail intent under EXTRA_INTENT, the way a chooser does, so
        // the fields are read from the inner intent.
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("director@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the short name J. Reyes and the body is the saved notes.
        assertEquals("J. Reyes", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Quick first step", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job25_favoritePlayersListOpensPlayer() {
        openJordan();
        // Jordan is subscribed and back returns to the roster. Row 1 is then subscribed and
        // unsubscribed again, so only Jordan remains under Favorite Players.
        click(activity, R.id.button_subscribe);
        back();
        clickRow(list(), 1);
        click(activity, R.id.button_subscribe);
        click(activity, R.id.button_subscribe);
        clickDrawer(activity, "Favorite Players");
        assertEquals(1, rows().size());
        assertEquals("Reyes", ((Player) rows().get(0)).getLastName());
        clickRow(list(), 0);
        assertEquals("Jordan Reyes", text(view(), R.id.textview_player_name));
        assertEquals("Unsubscribe", text(view(), R.id.button_subscribe));
    }

    @Test
    public void job26_gameDetailsAndItsButtons() {
        // Fixing the default zone to UTC keeps the displayed time and the calendar check from
        // depending on the machine that runs the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        openStorm();
        click(activity, R.id.button_team_games);
        // Row 3 of the team's games is the Gold Semifinal, game 5004, which has not been played
        // yet.
        clickRow(list(), 3);
        assertTrue(current(activity) instanceof GameFragment);
        assertEquals("Scheduled", text(view(), R.id.textview_gamestatus));
        assertTrue(text(view(), R.id.textview_game_date_time).endsWith(" - 9:00 AM"));
        assertEquals("Central High School", text(view(), R.id.textview_game_venue));
        assertEquals("Court 1", text(view(), R.id.textview_game_court));
        assertEquals("Boys 16U - Gold Semifinal", text(view(), R.id.textview_division));
        assertEquals("Springfield Storm", text(view(), R.id.awayteam_name));
        assertEquals("Lakeshore Lightning", text(view(), R.id.hometeam_name));
        assertEquals("Capital City Hawks", text(view(), R.id.workteam_name));
        // An unplayed game shows no box score. For a final game it is the calendar button that is
        // hidden instead, as the check on row 1 shows further down.
        assertEquals(View.GONE, view().findViewById(R.id.button_boxscore).getVisibility());
        click(activity, R.id.button_note);
        assertEquals("Teams must check in 30 minutes before tip-off.", dialogMessage());
        click(activity, R.id.button_calendar);
        Intent calendar = started();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Springfield Storm vs. Lakeshore Lightning", calendar.getStringExtra("title"));
        // 9:00 AM in the event's time zone, not the device's
        assertEquals(9, Instant.ofEpochMilli(calendar.getLongExtra("beginTime", 0)).atZone(ZoneId.of("America/Chicago")).getHour());
        click(activity, R.id.button_directions);
        // Directions go to a Google Maps URL with the venue's latitude and longitude as the
        // destination.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=39.799,-89.644", started().getDataString());
        click(activity, R.id.button_live_scores);
        // Live scores and the watch button each load into the in-app web fragment, with URLs
        // ending in the game id 5004. Back returns to the game.
        assertEquals("https://localhost:8443/live/5004", webUrl());
        back();
        click(activity, R.id.button_watch);
        assertEquals("https://localhost:8443/video/5004", webUrl());
        back();
        // Tapping the away team's name opens that team's screen.
        click(activity, R.id.awayteam_name);
        assertEquals("Springfield Storm", text(view(), R.id.textview_team_name));

        // Two backs pass the team screen and the game screen to reach the team's games list, where
        // row 1 is the final game 5001.
        back();
        back();
        clickRow(list(), 1);
        assertEquals("Final", text(view(), R.id.textview_gamestatus));
        assertEquals("54", text(view(), R.id.awayteam_score));
        assertEquals(View.GONE, view().findViewById(R.id.button_calendar).getVisibility());
        click(activity, R.id.button_boxscore);
        List<Object> roster = rows();
        // The box score holds seven rows; row 1 is a Player whose statistics give 22 points.
        assertEquals(7, roster.size());
        assertEquals(22, ((Player) roster.get(1)).getStatistics().getPoints());
        back();
        click(activity, R.id.button_uploads);
        // Uploads are listed by title string. Opening one starts an outside intent for the PDF
        // instead of loading it in the app.
        assertEquals("Score sheet", rows().get(0));
        clickRow(list(), 0);
        assertEquals("https://localhost:8443/spring-shootout/uploads/5001-scoresheet.pdf", started().getDataString());
    }

    @Test
    public void job27_venuesAddressCourtsDirectionsAndCourtGames() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Venues");
        // Venues are listed as plain name strings, in this order.
        assertEquals(List.of("Central High School", "Westside Rec Center"), rows());
        clickRow(list(), 0);
        assertTrue(current(activity) instanceof VenueFragment);
        // The venue's courts are joined with a comma and a space.
        assertEquals("Court 1, Court 2", text(view(), R.id.textview_courts));
        assertEquals("100 Main Street", text(view(), R.id.textview_venue_street_address));
        assertEquals("Gym entrance on Oak Street", text(view(), R.id.textview_venue_extended_street_address));
        assertEquals("Springfield, IL 62701", text(view(), R.id.textview_venue_city_state_postalcode));
        click(activity, R.id.button_venue_directions);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=39.799,-89.644", started().getDataString());
        click(activity, R.id.button_venue_schedule);
        // The venue schedule first lists its courts. Picking a court lists rows of mixed types,
        // three of which are Game.
        assertEquals(List.of("Court 1", "Court 2"), rows());
        clickRow(list(), 0);
        assertTrue(current(activity) instanceof VenueGamesFragment);
        long games = rows().stream().filter(row -> row instanceof Game).count();
        assertEquals(3, games);
    }

    @Test
    public void job28_notificationSettingsAndFollowedTeams() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Notifications");
        // When opened from the drawer, the subscription form's button reads Save rather than
        // Follow.
        assertEquals("Save", text(view(), R.id.button_follow));
        ((EditText) view().findViewById(R.id.edittext_email)).setText("fan@example.org");
        click(activity, R.id.button_follow);
        assertEquals("Your settings were saved.", dialogMessage());
        // The email is stored in the SUBSCRIPTION_EMAIL preference.
        assertEquals("fan@example.org", Utility.getUserPreference("SUBSCRIPTION_EMAIL", activity));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        clickDrawer(activity, "Teams");
        clickRow(list(), 1);
        // Follows Springfield Storm here so that the followed-teams list has an entry.
        click(activity, R.id.button_follow);
        click(activity, R.id.button_follow);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        clickDrawer(activity, "Notifications");
        click(activity, R.id.button_team_subscriptions);
        assertTrue(current(activity) instanceof SubscriptionsFragment);
        // Followed teams appear under a division heading string, followed by the Team rows.
        assertEquals(List.of("Boys 16U"), rows().subList(0, 1));
        assertEquals(2, rows().size());
        assertEquals("Springfield Storm", ((Team) rows().get(1)).getName());
        clickRow(list(), 1);
        // Opening a followed team from this list shows it as already followed.
        assertEquals("Unfollow", text(view(), R.id.button_follow));
    }

    @Test
    public void job29_sponsorsListAndDetails() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Sponsors");
        // Sponsors are listed by name string, in this order.
        assertEquals(List.of("Hoop Supply Co.", "Main Street Diner"), rows());
        clickRow(list(), 0);
        assertTrue(current(activity) instanceof SponsorFragment);
        assertEquals("Hoop Supply Co.", text(view(), R.id.textview_sponsor_name));
        assertEquals("https://localhost:8443/hoop-supply", text(view(), R.id.textview_sponsor_website));
        assertEquals("Official ball of the Spring Shootout.", text(view(), R.id.textview_sponsor_description));
        assertEquals("Show your wristband for 10% off.", text(view(), R.id.textview_sponsor_comments));
    }

    @Test
    public void job30_eventMessagesListAndMessage() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Messages");
        assertEquals(2, rows().size());
        assertEquals("Check-in is open", ((Message) rows().get(0)).getTitle());
        clickRow(list(), 1);
        assertTrue(current(activity) instanceof MessageFragment);
        assertEquals("Bracket schedule posted", text(view(), R.id.textview_message_title));
        assertEquals("Tournament Director", text(view(), R.id.textview_message_from));
        assertEquals("The bracket schedule for the final day is attached.", text(view(), R.id.textview_message_text));
        click(activity, R.id.button_view_file);
        // The message's file opens in the in-app web view, whereas documents start an outside
        // intent.
        assertEquals("https://localhost:8443/spring-shootout/files/bracket-schedule.pdf", webUrl());
    }

    @Test
    public void job31_documentsListAndOpen() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Documents");
        assertEquals(List.of("Tournament Rules", "Medical Waiver"), rows());
        clickRow(list(), 1);
        Intent open = started();
        // Documents open through an ACTION_VIEW intent with the file URL as its data.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://localhost:8443/spring-shootout/files/waiver.pdf", open.getDataString());
    }

    @Test
    public void job32_webPagesSocialAndContact() {
        activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Pitching Log");
        // Pitching Log, Register, Website and Hotels load into the web fragment, while Twitter
        // starts an intent instead.
        assertEquals("https://localhost:8443/spring-shootout/pitching-log", webUrl());
        clickDrawer(activity, "Register");
        assertEquals("https://localhost:8443/spring-shootout/register", webUrl());
        clickDrawer(activity, "Website");
        assertEquals("https://localhost:8443/spring-shootout", webUrl());
        clickDrawer(activity, "Hotels");
        assertEquals("https://localhost:8443/spring-shootout/hotels", webUrl());
        clickDrawer(activity, "Twitter");
        assertEquals("https://localhost:8443/social/twitter/springshootout", started().getDataString());
        clickDrawer(activity, "Contact");
        assertEquals("director@example.org", text(view(), R.id.textview_contact_email));
        click(activity, R.id.button_contact);
        // The contact button starts a mailto intent addressed to the email shown on the screen.
        assertEquals("mailto:director@example.org", started().getDataString());
    }
}
