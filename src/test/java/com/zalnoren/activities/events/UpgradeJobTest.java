/*
 * Tests the in-app upgrade of a single-event app. data() gives the first application an EventId of
 * 101, gives its first event an UpgradeId of 102, and sets an RSA public key as its LicenseKey;
 * sign() signs with the matching private key. Purchases reach EventActivity as an activity result.
 * A correctly signed purchase must store the product identifier and make the next launch open
 * event 102. A declined offer, or a signature over other data, must show the failure message and
 * store nothing.
 */
package com.zalnoren.activities.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnoren.AppTestBase;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/** Job 14: the upgrade of a single-event app, bought and checked against the app's licence key. */
public class UpgradeJobTest extends AppTestBase {
    /**
     * This is the purchase JSON sent as INAPP_PURCHASE_DATA. Its product id ends in 102, the same
     * as the UpgradeId set in data().
     */
    private static final String PURCHASE = "{\"productId\": \"com.zalnoren.nhsbca.102\"}";
    private static final String OFFER = "Would you like to upgrade to the app?";
    /**
     * A new key pair is made on each data() call. sign() reads it, so sign() works only after
     * data() has run.
     */
    private KeyPair keys;

    @Override
    protected JSONObject data() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        JSONObject data = ApiServer.sampleData();
        JSONObject app = data.getJSONArray("Applications").getJSONObject(0);
        // getEncoded on an RSA public key gives its X.509 form, which is stored here as standard
        // Base64.
        app.put("EventId", 101).put("LicenseKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        app.getJSONArray("Events").getJSONObject(0).put("UpgradeId", 102);
        return data;
    }

    private static EventActivity openApp() {
        // Starts the events screen, takes the next intent it started, and starts that intent as an
        // EventActivity.
        return startEventActivity(shadowOf(startEvents()).getNextStartedActivity());
    }

    private String sign(String data) throws Exception {
        // Signs with SHA1withRSA over the platform-default bytes of the string. The purchase text
        // is plain ASCII, so the charset does not change those bytes.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static void deliver(EventActivity activity, String signature) {
        // Uses request code 1 and RESULT_OK together with the data and signature extras. The
        // settle() call afterwards lets the check and its dialog finish before anything is
        // asserted.
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", signature));
        settle();
    }

    private static String product() {
        return Utility.getUserPreference("PRODUCT_IDENTIFIER", RuntimeEnvironment.getApplication());
    }

    @Test
    public void job14_signedPurchaseIsStoredAndUpgradeShown() throws Exception {
        EventActivity activity = openApp();
        assertEquals(OFFER, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        deliver(activity, sign(PURCHASE));
        assertEquals("Upgrade was successful!", dialogMessage());
        assertEquals("com.zalnoren.nhsbca.102", product());

        EventActivity again = openApp();
        // The second launch must open the upgraded event 102 instead of 101.
        assertEquals(102, again.getEvent().getId());
        assertEquals("Summer Classic", again.getSupportActionBar().getTitle());
        // Across the whole test the offer dialog must have been shown exactly once, so the
        // upgraded app does not offer the upgrade again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
                && OFFER.equals(shadowOf((AlertDialog) dialog).getMessage())).count());
    }

    @Test
    public void job14_unpaidOrWronglySignedPurchaseIsRefused() throws Exception {
        openApp();
        // Pressing the positive button with no purchase result delivered afterwards still ends in
        // the failure message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("The upgrade failed for this event!", dialogMessage());

        EventActivity activity = openApp();
        // Replacing 102 with 103 before signing means the signature covers different text from
        // PURCHASE. The check therefore fails and no product is stored.
        deliver(activity, sign(PURCHASE.replace("102", "103")));
        assertEquals("The upgrade failed for this event!", dialogMessage());
        assertNull(product());
    }
}
