/*
 * Receives Firebase Cloud Messaging callbacks. On a new token it subscribes to the app topic,
 * reports the subscription to the server and stores the token. On a message it either shows a
 * notification that opens EventsActivity, or, for a data-only refresh action, resets the instance
 * ID. Both message paths run only while the user's notification preference is on. The integer ids
 * a notification carries are read from the data payload by getId, where a missing or non-numeric
 * value becomes 0, and 0 is treated as absent.
 */
package com.zalnoren.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

public class ExposureFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token received");

        // A null token is ignored, so nothing is sent or stored and the saved token preference
        // keeps its previous value.
        if (refreshedToken != null) {
            sendRegistrationToServer(refreshedToken);
        }
    }

    private void sendRegistrationToServer(String refreshedToken) {

        // The topic name is the package_name string resource, the same value used below as the
        // deep-link authority.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.package_name));

        // The carrier id is stored as a string; when it was never saved it is sent as -1.
        String carrierId = Utility.getUserPreference(Config.Preferences.SubscriptionTypeId, this);

        // Without a network the server is not told, but the token is still saved and set on
        // Crashlytics below. The value returned by Utility.getData is not used.
        if (Utility.isNetworkAvailable(this)) {
            Utility.getData(
                Urls.getSubscriptionUrl(
                    0,
                    0,
                    Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, this),
                    Utility.getUserPreference(Config.Preferences.SubscriptionCarrierEmail, this),
                    Utility.getUserPreference(Config.Preferences.SubscriptionEmail, this),
                    Utility.isNotificationsEnabled(this),
                    (carrierId == null ? -1 : Integer.parseInt(carrierId)),
                    refreshedToken,
                    this
                ),
                RestClient.RequestMethod.POST
            );
        }
        Utility.saveUserPreference(Config.Preferences.SubscriptionsRegistrationToken, refreshedToken, this);

        FirebaseCrashlytics.getInstance().setUserId(refreshedToken);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // When notifications are turned off the whole message is dropped, including a refresh
        // action.
        if(Utility.isNotificationsEnabled(this)) {


            // Messages with a notification block take the display path; data-only messages fall
            // through to the refresh branch.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                String icon = remoteMessage.getNotification().getIcon();
                String color = remoteMessage.getNotification().getColor();
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                String sound = remoteMessage.getNotification().getSound();
                // The sub text comes from the data payload, not the notification block, and is
                // null when the key is absent.
                String subText = remoteMessage.getData().get("subtext");
                String tag = remoteMessage.getNotification().getTag();
                // Each id uses a key taken from a string resource: a value "5" under that key
                // gives 5, while a missing key or a value such as "abc" gives 0.
                int notificationId = getId(remoteMessage, getString(R.string.id));
                int messageId = getId(remoteMessage, getString(R.string.messageid));
                int gameId = getId(remoteMessage, getString(R.string.gameid));
                int eventId = getId(remoteMessage, getString(R.string.eventid));
                int teamId = getId(remoteMessage, getString(R.string.teamid));
                int divisionId = getId(remoteMessage, getString(R.string.divisionid));
                int sportId = getId(remoteMessage, getString(R.string.sportid));

                Log.d(TAG, "From: " + remoteMessage.getFrom());

                if (remoteMessage.getData().size() > 0) {
                    Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                }

                //Create an Intent for the activity you want to start
                Intent resultIntent = new Intent(this, EventsActivity.class);

                // With these flags an EventsActivity already in the task gets the intent instead
                // of a new instance being stacked, and activities above it are cleared.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (messageId > 0 || eventId > 0 || divisionId > 0 || teamId > 0) {

                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("exposure").authority(getString(R.string.package_name));

                    if (messageId > 0) {
                        builder.appendQueryParameter(getString(R.string.messageid), Integer.toString(messageId));
                    }
                    if (eventId > 0) {
                        builder.appendQueryParameter(getString(R.string.eventid), Integer.toString(eventId));
                    }
                    if (gameId > 0) {
                        builder.appendQueryParameter(getString(R.string.gameid), Integer.toString(gameId));
                    }
                    if (divisionId > 0) {
                        builder.appendQueryParameter(getString(R.string.divisionid), Integer.toString(divisionId));
                    }
                    if (teamId > 0) {
                        builder.appendQueryParameter(getString(R.string.teamid), Integer.toString(teamId));
                    }
                    if (sportId > 0) {
                        builder.appendQueryParameter(getString(R.string.sportid), Integer.toString(sportId));
                    }
                    Uri uri = builder.build();

                    resultIntent.setData(uri);
                }

                //Create the PendingIntent
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                // The accent colour is used unless the message gives one. The payload colour comes
                // without a leading #, so "FF8800" becomes "#FF8800".
                int iconColor = ContextCompat.getColor(this, R.color.accentColor);
                if(color != null) {
                    iconColor = Color.parseColor("#"+color);
                }

                // The same channel id is used by the builder and by the channel created below on
                // Android O and later.
                String channelId = getString(R.string.default_notification_channel_id);
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.mipmap.icon)
                                .setSubText(subText)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setColor(iconColor)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);

                //Show notification
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // createNotificationChannel with an id that already exists does not add a
                    // second channel, so calling it on every message keeps a single channel.
                    NotificationChannel channel = new NotificationChannel(channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                // Posting with the same tag and notificationId replaces the notification already
                // shown. Messages without an id (0) that share a tag overwrite one another.
                notificationManager.notify(tag, notificationId, notificationBuilder.build());
            }
            else if (remoteMessage.getData() != null) {
                String action = remoteMessage.getData().get("action");

                // The match ignores case, so "Refresh" or "REFRESH" also trigger the reset.
                if (action != null && action.toLowerCase().equals("refresh")) {
                    try {
                        // The old instance ID and its token are deleted first, and an IOException
                        // here is only printed. A new ID is then requested, and its returned Task
                        // is not awaited.
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FirebaseInstanceId.getInstance().getInstanceId();
                }
            }
        }
    }

    /**
     * Returns the data value under parameter as an int. It gives 0 when the key is missing, null
     * or not a number, because Integer.parseInt throws on those and the exception is caught.
     */
    private int getId(RemoteMessage remoteMessage, String parameter)
    {
        int id = 0;
        try {
            id =  Integer.parseInt(remoteMessage.getData().get(parameter));
        }
        catch (Exception ex) {
            Log.d(TAG, "Exception: " +  ex.getStackTrace());
        }
        return id;
    }

}
