/*
 * Drives the organisation screen, EventsActivity, through twelve end-to-end jobs against a stub
 * API server, checking its views, dialogs and the intents it starts. Tests that need different
 * server data copy ApiServer.sampleData(), edit the first application through app(), and restart
 * the stub with serve() before starting the activity. Favourites and followed teams are created
 * beforehand with RestClient POSTs to that same server, so that state lives on the server and in
 * user preferences. The private helpers at the end read row names, check event intents and read
 * the URL a WebFragment loaded.
 */
package com.zalnoren.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ListFragment;

import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.IEventRow;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.MessageFragment;
import com.zalnoren.fragments.WebFragment;
import com.zalnoren.library.R;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.LoadingDialog;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 1 to 12: the organisation screen, EventsActivity. */
public class OrganisationJobsTest extends AppTestBase {

    @Test
    public void job1_startShowsOrganisationEventsAndDrawer() {
        EventsActivity activity = startEvents();

        assertEquals("Lakeshore Sports Events", text(activity.findViewById(R.id.events_container).getRootView(), R.id.textview_organization));
        ListView list = activity.findViewById(android.R.id.list);
        // The adapter count is compared directly, so any change to the stub's sample event list
        // changes this expectation.
        assertEquals(4, list.getAdapter().getCount());
        // List equality makes both the order and the count of drawer entries matter, with the
        // fixed entries, the sports and the link entries in exactly this sequence.
        assertEquals(Arrays.asList("Notifications", "Favorites", "Following", "Messages", "Basketball", "Baseball",
                "Association News", "Hall of Fame", "Twitter", "Facebook", "Instagram", "Website", "About"),
                drawerTitles(activity));
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void job2_inactiveAndPhasedOutAppsShowTheirDialogs() throws Exception {
        JSONObject data = ApiServer.sampleData();
        // app() returns the live first application object, so this put edits data in place before
        // serve() restarts the server with it.
        app(data).put("Active", false);
        serve(data);
        startEvents();
        assertEquals("This application is no longer active.", dialogMessage());

        // The same data object is reused, so Active is set back to true to suppress the inactive
        // dialog, and Transition then selects the phased-out dialog.
        app(data).put("Active", true).put("Transition", true);
        serve(data);
        EventsActivity activity = startEvents();
        assertEquals("This app is phased out.  Download the new Exposure Events app for future events.", dialogMessage());
        // The positive button is expected to start a VIEW intent for the store listing, which is
        // read from the shadow's queue of started activities.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalnoren", store.getDataString());
    }

    @Test
    public void job3_singleEventAppOpensTheEvent() throws Exception {
        JSONObject data = ApiServer.sampleData();
        // Setting EventId on the application makes the screen forward straight to EventActivity
        // for event 101 instead of showing a list.
        app(data).put("EventId", 101);
        serve(data);
        assertEvent(shadowOf(startEvents()).getNextStartedActivity(), 101);
    }

    @Test
    public void job4_choosingASportReloadsItsEvents() throws Exception {
        JSONObject data = ApiServer.sampleData();
        // A third sport of type 3 is appended so that the drawer offers Volleyball, which the test
        // later expects to have no events.
        app(data).getJSONArray("Sports").put(new JSONObject().put("Type", 3).put("Name", "Volleyball").put("Color", "2e7d32"));
        serve(data);
        EventsActivity activity = startEvents();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        click(activity, R.id.button_sports);
        // Idling the main looper lets the drawer's open animation run, and computeScroll then
        // finishes the slide before settle. Without these steps, isDrawerOpen can still report
        // false.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the frame that ends the slide
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        clickDrawer(activity, "Baseball");
        // Choosing Baseball reloads the list with that sport's events, and the sports button then
        // shows the chosen sport between dashes.
        assertEquals(Arrays.asList("Fall Invitational", "Winter Diamond Classic"), rows(activity.findViewById(android.R.id.list)));
        assertEquals("- Baseball - ", text(current(activity).getView(), R.id.button_sports));

        clickDrawer(activity, "Volleyball");
        assertEquals("No volleyball events found.", dialogMessage());
        // With no events, the list's adapter is left null rather than replaced by an empty one.
        assertNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void job5_searchFiltersEventsByNameOrLocation() {
        EventsActivity activity = startEvents();
        ListView list = activity.findViewById(android.R.id.list);

        // onQueryTextSubmit is called directly, and settle lets the filter result post back. The
        // two queries show that matching ignores case and covers location ("decatur") as well as
        // name.
        activity.onQueryTextSubmit("decatur");
        settle();
        assertEquals(Arrays.asList("Winter Diamond Classic"), rows(list));
        activity.onQueryTextSubmit("CLASSIC");
        settle();
        assertEquals(Arrays.asList("Summer Classic", "Winter Diamond Classic"), rows(list));
    }

    @Test
    public void job6_tappingAnEventOpensIt() {
        EventsActivity activity = startEvents();
        ListView list = activity.findViewById(android.R.id.list);

        // The row is found by name rather than by a fixed position, so the sample order doesn't
        // matter; Fall Invitational must open event 103.
        clickRow(list, rows(list).indexOf("Fall Invitational"));
        assertEvent(shadowOf(activity).getNextStartedActivity(), 103);
    }

    @Test
    public void job7_favoritesListsTheFavouriteEvents() throws Exception {
        for (int eventId : new int[]{102, 104}) {
            // Events 102 and 104 are favourited on the stub server before the activity starts, so
            // the Favorites list loads them from there.
            new RestClient(Urls.getFavoriteUrl(eventId, RuntimeEnvironment.getApplication())).Execute(RestClient.RequestMethod.POST);
        }
        // The controller is kept, unlike with startEvents, so the test can pause and resume the
        // activity around the drawer click.
        ActivityController<EventsActivity> controller = Robolectric.buildActivity(EventsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        EventsActivity activity = controller.get();

        // chosen while paused behind a dialog, shown when resumed
        controller.pause();
        clickDrawer(activity, "Favorites");
        controller.resume();
        settle();
        ListFragment favorites = (ListFragment) current(activity);
        assertEquals(Arrays.asList("Summer Classic", "Winter Diamond Classic"), rows(favorites.getListView()));
        clickRow(favorites, 1);
        assertEvent(shadowOf(activity).getNextStartedActivity(), 104);
    }

    @Test
    public void job8_followingListsTeamsAcrossEventsAndOpensOne() throws Exception {
        for (int teamId : new int[]{1001, 1005}) {
            // Teams 1001 and 1005 are followed in event 101 under number 5550100. Saving the same
            // number as a preference lets the Following screen find those subscriptions.
            new RestClient(Urls.getSubscriptionUrl(teamId, 101, "5550100", null, "", true, 1, RuntimeEnvironment.getApplication()))
                    .Execute(RestClient.RequestMethod.POST);
        }
        Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", "5550100", RuntimeEnvironment.getApplication());
        EventsActivity activity = startEvents();

        clickDrawer(activity, "Following");
        ListFragment following = (ListFragment) current(activity);
        // The adapter holds more rows than there are followed teams, and getItem(2) is a plain
        // string label that combines the event and the division.
        assertEquals(4, following.getListAdapter().getCount());
        assertEquals("Spring Shootout - Girls 14U", following.getListAdapter().getItem(2));
        clickRow(following, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Row 3 opens event 101 with its team and division passed along as extras.
        assertEvent(intent, 101);
        assertEquals(1005, intent.getIntExtra("teamid", 0));
        assertEquals(12, intent.getIntExtra("divisionid", 0));

        // After the search, team 1005 moves from row 3 to row 1, which checks that clicks resolve
        // through the filtered positions.
        activity.onQueryTextSubmit("prairie");
        settle();
        clickRow(following, 1);
        assertEquals(1005, shadowOf(activity).getNextStartedActivity().getIntExtra("teamid", 0));
    }

    @Test
    public void job9_notificationSettingsSaveAndShowTheServersError() {
        EventsActivity activity = startEvents();
        clickDrawer(activity, "Notifications");
        // The fields are filled directly on the fragment's view, and spinner positions 2 and 4
        // pick a carrier and a user type.
        View view = current(activity).getView();
        ((EditText) view.findViewById(R.id.edittext_number)).setText("5550100");
        ((Spinner) view.findViewById(R.id.spinner_carrier)).setSelection(2);
        ((EditText) view.findViewById(R.id.edittext_email)).setText("fan@example.org");
        ((Spinner) view.findViewById(R.id.spinner_user)).setSelection(4);

        click(activity, R.id.button_follow);
        assertEquals("Your settings were saved.", dialogMessage());
        // Saving stores the chosen carrier's mail domain and the user type id as strings in user
        // preferences.
        assertEquals("sms.lakeside.example.org", Utility.getUserPreference("SUBSCRIPTION_CARRIER_EMAIL", activity));
        assertEquals("4", Utility.getUserPreference("SUBSCRIPTION_TYPE_ID", activity));

        ((EditText) view.findViewById(R.id.edittext_email)).setText("fan.example.org");
        // The edited address is submitted again, and the dialog shows the server's error naming
        // it.
        click(activity, R.id.button_follow);
        assertEquals("The email address fan.example.org is not valid.", dialogMessage());
    }

    @Test
    public void job10_messagesListOpenAndViewFile() throws Exception {
        JSONObject data = ApiServer.sampleData();
        // Giving the first message a file path makes its screen offer a View File button, which
        // loads that path in the web screen.
        app(data).getJSONArray("Messages").getJSONObject(0).put("FilePath", "https://localhost:8443/files/season.pdf");
        serve(data);
        EventsActivity activity = startEvents();

        clickDrawer(activity, "Messages");
        clickRow((ListFragment) current(activity), 0);
        assertTrue(current(activity) instanceof MessageFragment);
        assertEquals("Welcome to the new season", text(current(activity).getView(), R.id.textview_message_title));
        click(activity, R.id.button_view_file);
        assertEquals("https://localhost:8443/files/season.pdf", loadedUrl(activity));
    }

    @Test
    public void job11_linksAndWebsiteOpenTheWebScreenSocialAndAboutTheBrowser() {
        EventsActivity activity = startEvents();

        // Link entries and Website load inside WebFragment, while Facebook and About start an
        // external VIEW intent instead.
        clickDrawer(activity, "Hall of Fame");
        assertEquals("https://localhost:8443/lakeshore/hall-of-fame", loadedUrl(activity));
        clickDrawer(activity, "Website");
        assertEquals("https://localhost:8443/lakeshore", loadedUrl(activity));
        clickDrawer(activity, "Facebook");
        assertEquals("https://localhost:8443/social/facebook/lakeshore", shadowOf(activity).getNextStartedActivity().getDataString());
        clickDrawer(activity, "About");
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://localhost:8443/events", about.getDataString());
    }

    @Test
    public void job12_deepLinksOpenSportMessageEventOrLastEvent() {
        // A sportid extra of 2 gives the same rows as the Baseball list in job 4.
        EventsActivity activity = startEvents(new Intent().putExtra("sportid", 2));
        assertEquals(Arrays.asList("Fall Invitational", "Winter Diamond Classic"), rows(activity.findViewById(android.R.id.list)));
        // the application and then the sport, each loaded once
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof LoadingDialog).count());

        // A VIEW intent whose query carries messageid opens that application message in an
        // ApplicationMessageFragment.
        activity = startEvents(new Intent(Intent.ACTION_VIEW, Uri.parse("exposure://com.zalnoren.nhsbca?messageid=400")));
        assertTrue(current(activity) instanceof ApplicationMessageFragment);
        assertEquals("Welcome to the new season", text(current(activity).getView(), R.id.textview_message_title));

        // The event, game, team and division extras are each forwarded unchanged to EventActivity.
        activity = startEvents(new Intent().putExtra("eventid", 101).putExtra("gameid", 5003).putExtra("teamid", 1005).putExtra("divisionid", 12));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEvent(intent, 101);
        assertEquals(5003, intent.getIntExtra("gameid", 0));
        assertEquals(1005, intent.getIntExtra("teamid", 0));
        assertEquals(12, intent.getIntExtra("divisionid", 0));

        // With a saved PREVIOUS_EVENT_ID and no extras, a plain start reopens that event.
        Utility.saveUserPreference("PREVIOUS_EVENT_ID", "103", activity);
        assertEvent(shadowOf(startEvents()).getNextStartedActivity(), 103);
    }

    /**
     * The running server is stopped first so that the new one can start with the edited data, and
     * the field then refers to the server now in use.
     */
    private void serve(JSONObject data) {
        server.stop();
        server = ApiServer.start(data);
    }

    private static JSONObject app(JSONObject data) throws JSONException {
        return data.getJSONArray("Applications").getJSONObject(0);
    }

    /**
     * Each item is cast to IEventRow, so the adapter must be non-null and must hold only event
     * rows, or the cast throws.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((IEventRow) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * getIntExtra defaults to 0 when the extra is missing, so a missing eventId fails the check
     * for any real event id.
     */
    private static void assertEvent(Intent intent, int eventId) {
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(eventId, intent.getIntExtra("eventId", 0));
    }

    /**
     * The current fragment must be a WebFragment, or the cast throws.
     */
    private static String loadedUrl(EventsActivity activity) {
        return shadowOf(((WebFragment) current(activity)).webView).getLastLoadedUrl();
    }
}
