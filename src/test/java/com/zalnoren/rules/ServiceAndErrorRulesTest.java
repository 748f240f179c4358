/*
 * Drives the app's push service, activities and fragments under Robolectric against the local
 * ApiServer, and checks what the user is shown or sent to. The overridden data() puts the public
 * half of a generated RSA key pair into the first application as its LicenseKey, and the purchase
 * test signs with the private half, so that test needs data() to have run first. Tests that need
 * other server data stop the server held in the server field and start a new one before opening
 * the activity they check.
 */
package com.zalnoren.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.DatesFragment;
import com.zalnoren.fragments.DocumentsFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.library.R;
import com.zalnoren.services.ExposureFirebaseMessagingService;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Rules of the push service, the purchase check, the subscription answers and the error answers. */
public class ServiceAndErrorRulesTest extends AppTestBase {
    /**
     * Static, so the pair is generated on the first call of data(), and the same pair both signs
     * in the test and sits in the served data.
     */
    private static KeyPair keys;

    @Override
    protected JSONObject data() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        JSONObject data = ApiServer.sampleData();
        // The first application's LicenseKey becomes the Base64 of the public key's encoded
        // (X.509) form, which a signature made with keys.getPrivate() verifies against.
        data.getJSONArray("Applications").getJSONObject(0)
                .put("LicenseKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return data;
    }

    /**
     * Posts the message with a notification carrying the given tag, then finds the notification
     * the service posted under that tag and id, and returns the intent saved in its content
     * PendingIntent; the id must match the one the service uses, since the lookup needs both.
     */
    private static Intent pushOpens(ExposureFirebaseMessagingService service, String tag, Map<String, String> data, int id) {
        service.onMessageReceived(new RemoteMessage("sender", data, new RemoteMessage.Notification("T", "B", null, null, null, tag)));
        return shadowOf(shadowOf(service.getSystemService(NotificationManager.class)).getNotification(tag, id).contentIntent).getSavedIntent();
    }

    @Test
    public void pushDeepLinkCarriesOnlyValidIdsAndNeedsAMessageEventDivisionOrTeam() {
        ExposureFirebaseMessagingService service = Robolectric.buildService(ExposureFirebaseMessagingService.class).create().get();

        // "id" 3 becomes the notification id, and both messageid and sportid pass into the link.
        assertEquals("exposure://com.zalnoren.nhsbca?messageid=400&sportid=2",
                pushOpens(service, "m", Map.of("id", "3", "messageid", "400", "sportid", "2"), 3).getDataString());
        // Without "id" the notification goes under 0; eventid "abc" is not a number and teamid -4
        // is not positive, so only divisionid 11 reaches the link.
        assertEquals("exposure://com.zalnoren.nhsbca?divisionid=11",
                pushOpens(service, "d", Map.of("divisionid", "11", "eventid", "abc", "teamid", "-4"), 0).getDataString());
        // a game and sport alone give no link; a bad notification id reads as 0
        Intent game = pushOpens(service, "g", Map.of("id", "x", "gameid", "5001", "sportid", "2"), 0);
        // With no link the intent carries no data and only names EventsActivity.
        assertNull(game.getData());
        assertEquals(EventsActivity.class.getName(), game.getComponent().getClassName());
    }

    private static String purchaseAnswer(EventActivity activity, String data, String signature) throws Exception {
        // Dismisses any dialog left from an earlier call before the new result is delivered.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // onActivityResult is protected, so it is reached by reflection; request code 1 with
        // RESULT_OK and the two purchase extras imitates a finished purchase.
        Method result = EventActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(activity, 1, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
        return dialogMessage();
    }

    @Test
    public void purchaseIsRefusedWithASignatureNotInBase64OrWithoutALicenceKey() throws Exception {
        String purchase = "{\"productId\":\"com.zalnoren.nhsbca.102\"}";
        // A valid SHA1withRSA signature of the exact purchase bytes; keys is assigned nowhere but
        // data().
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String failed = "The upgrade failed for this event!";

        EventActivity activity = openEvent("Spring Shootout");
        // Even with the key present, a signature that is not Base64 ends in the failure dialog and
        // stores no product identifier.
        assertEquals(failed, purchaseAnswer(activity, purchase, "not base64!"));
        assertNull(Utility.getUserPreference("PRODUCT_IDENTIFIER", activity));

        // The restarted server serves sampleData() without the LicenseKey that data() adds, so the
        // correctly signed purchase below has no key to be checked against.
        server.stop();
        server = ApiServer.start(ApiServer.sampleData());
        EventActivity keyless = openEvent("Spring Shootout");
        assertEquals(failed, purchaseAnswer(keyless, purchase, signature));
        assertNull(Utility.getUserPreference("PRODUCT_IDENTIFIER", keyless));
    }

    @Test
    public void subscriptionAnswersShowTheErrorTheSavedDialogOrTheFollowedDialog() {
        EventActivity activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Notifications");
        SubscriptionFragment fragment = (SubscriptionFragment) current(activity);
        EditText email = fragment.getView().findViewById(R.id.edittext_email);

        // The address has no "@", so the server's POST answers with an Errors entry, and the app
        // shows that entry's message.
        email.setText("fan.example.org");
        click(activity, R.id.button_follow);
        assertEquals("The email address fan.example.org is not valid.", dialogMessage());
        // Pressing OK on the error keeps the same SubscriptionFragment open.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertSame(fragment, current(activity));

        email.setText("fan@example.org");
        click(activity, R.id.button_follow);
        // A valid address is saved, and OK then returns to the EventFragment.
        assertEquals("Your settings were saved.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(activity) instanceof EventFragment);

        clickDrawer(activity, "Notifications");
        // Hands the fragment the answer "Followed" directly, without a request, to reach its
        // followed dialog.
        fragment.getData(null, "Followed");
        assertEquals("You are now following this team.", dialogMessage());
        assertEquals("Rate", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zalnoren.nhsbca", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Points an ActivityContainer at an endpoint the server does not know, so the server answers
     * 404 with an Errors body; every answer the container hands on is collected in answers.
     */
    private static ActivityContainer load(Activity activity, List<String> answers) {
        ActivityContainer container = new ActivityContainer(activity);
        container.url = Urls.getBaseApiUrl(activity) + "/nosuch";
        container.dataCallback = (key, data) -> answers.add(data);
        container.loadData();
        return container;
    }

    @Test
    public void loadsHandOnErrorStatusAnswersAndCancelledFailuresShowNoConnectionError() {
        EventsActivity activity = startEvents();
        List<String> answers = new ArrayList<>();

        load(activity, answers);
        settle();
        // The 404 body reaches the callback unchanged, and no dialog is shown.
        assertEquals(List.of("{\"Errors\":[{\"Message\":\"Unknown endpoint nosuch\"}]}"), answers);
        assertNull(dialogMessage());

        // With the server stopped the request fails, and once cancelled it neither shows the
        // connection error nor calls back, so the list still holds only the first answer.
        server.stop();
        load(activity, answers).setCancel(true);
        settle();
        assertNull(dialogMessage());
        assertEquals(1, answers.size());
    }

    @Test
    public void emptyListWithoutAReasonSaysNoItemsFoundAndARootListStaysOpen() throws Exception {
        // Starts from data(), so the licence key of the other tests stays in place and only the
        // games of one event change.
        JSONObject data = data();
        // a game the stand-in cannot time makes it fail with an error body, which gives no reason
        data.getJSONArray("Applications").getJSONObject(0).getJSONArray("Events").getJSONObject(1)
                .put("Games", new JSONArray().put(new JSONObject().put("Id", 9).put("Day", 30).put("Time", "late")));
        server.stop();
        server = ApiServer.start(data);
        EventActivity activity = openEvent("Summer Classic");

        // The schedule's answer has an error body and no Message, so only the general text is
        // shown, and DatesFragment is still current.
        click(activity, R.id.findSchedule);
        assertTrue(current(activity) instanceof DatesFragment);
        assertEquals("No items found.", dialogMessage());

        clickDrawer(activity, "Documents");
        // The documents answer here is an empty list; its Message follows the general text, and
        // after OK the DocumentsFragment stays open.
        assertEquals("No items found. No documents found.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(activity) instanceof DocumentsFragment);
    }
}
