/*
 * Drives ExposureFirebaseMessagingService directly, and the events screen against the local
 * server. A push with an id and a notification posts a notification under its tag and id; its
 * content intent opens EventsActivity with an exposure URI built from the data keys. A push with
 * action set to refresh renews the instance id, and with SUBSCRIPTIONS_ENABLED set to false a push
 * posts nothing. A new token is stored and sent with the saved subscription settings, which the
 * test reads back by reflection on the server's settings map. The last test stops the server to
 * get the connection error, then starts a new one and checks the empty favourites message.
 */
package com.zalnoren.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.fragments.FavoritesFragment;
import com.zalnoren.services.ExposureFirebaseMessagingService;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/** Jobs 33 to 35: pushes, the registration token, and the shared error answers. */
public class BackgroundJobsTest extends AppTestBase {

    private static ExposureFirebaseMessagingService service() {
        // Each call builds a new service instance. create() runs onCreate, so the service is ready
        // to receive messages.
        return Robolectric.buildService(ExposureFirebaseMessagingService.class).create().get();
    }

    @Test
    public void job33_pushPostsNotificationOpeningTheGameDroppedWhenOffAndRefreshRenewsToken() {
        ExposureFirebaseMessagingService service = service();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // The data id 7 and the notification tag game are the id and tag that getNotification
        // looks up below.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("id", "7", "eventid", "101", "gameid", "5001",
                "divisionid", "11", "teamid", "1001"),
                new RemoteMessage.Notification("Court change", "Game 5001 moves to Court 2", null, null, null, "game")));

        Notification notification = shadowOf(manager).getNotification("game", 7);
        assertEquals("Court change", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Game 5001 moves to Court 2", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventsActivity.class.getName(), open.getComponent().getClassName());
        // The ids from the data map come back as query parameters of the deep link, in the order
        // eventid, gameid, divisionid, teamid.
        assertEquals("exposure://com.zalnoren.nhsbca?eventid=101&gameid=5001&divisionid=11&teamid=1001", open.getDataString());

        String id = FirebaseInstanceId.getInstance().getInstanceId();
        // This data-only message, with action set to refresh and no notification, must replace the
        // instance id.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("action", "refresh"), null));
        assertNotEquals(id, FirebaseInstanceId.getInstance().getInstanceId());

        // With subscriptions switched off, the next push (id 8) must not be posted, so the count
        // stays at the one notification from id 7.
        Utility.saveUserPreference("SUBSCRIPTIONS_ENABLED", "false", service);
        service.onMessageReceived(new RemoteMessage("sender", Map.of("id", "8", "messageid", "400"),
                new RemoteMessage.Notification("Welcome", "New season", null, null, null, "game")));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void job34_newTokenIsSentWithSavedSettingsAndStored() throws Exception {
        ExposureFirebaseMessagingService service = service();
        // The settings saved before the token arrives are the ones sent along with it.
        Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", "5550100", service);
        Utility.saveUserPreference("SUBSCRIPTION_CARRIER_EMAIL", "txt.north.example.org", service);
        Utility.saveUserPreference("SUBSCRIPTION_EMAIL", "fan@example.org", service);
        Utility.saveUserPreference("SUBSCRIPTION_TYPE_ID", "2", service);

        service.onNewToken("token-2");

        assertEquals("token-2", Utility.getUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", service));
        // The server keeps what it received in a private map keyed by token, so the test opens
        // that field by reflection to read it.
        Field settings = ApiServer.class.getDeclaredField("settings");
        settings.setAccessible(true);
        JSONObject sent = ((Map<String, JSONObject>) settings.get(server)).get("token-2");
        assertEquals("5550100", sent.getString("Number"));
        assertEquals("txt.north.example.org", sent.getString("Carrier"));
        assertEquals("fan@example.org", sent.getString("Email"));
        // The type was saved as the string 2 and must be sent as a number.
        assertEquals(2, sent.getInt("Type"));
        assertTrue(sent.getBoolean("Active"));
        // Besides sending the settings, handling the new token must leave the app's own topic
        // subscribed.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("com.zalnoren.nhsbca"));
    }

    @Test
    public void job35_failedRequestShowsConnectionErrorAndEmptyListShowsReasonAndCloses() throws Exception {
        // With the server stopped the request fails, and the connection error dialog appears.
        server.stop();
        startEvents();
        assertEquals("Unable to connect. Please check your connection and try again.", dialogMessage());

        // A new server on the same data is assigned to the server field, so any later use of the
        // field sees this instance.
        server = ApiServer.start(data());
        EventsActivity activity = startEvents();
        clickDrawer(activity, "Favorites");
        assertTrue(current(activity) instanceof FavoritesFragment);
        // No event is a favourite yet, so the list is empty and the reason is shown. Pressing the
        // positive button returns to the events list.
        assertEquals("No items found. No favorite events found.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(activity) instanceof EventsFragment);
    }
}
