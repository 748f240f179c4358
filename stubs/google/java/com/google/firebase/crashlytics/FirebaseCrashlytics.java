/*
 * Stand-in for Firebase Crashlytics: there is no crash-report server here, so every report is
 * handed on to android.util.Log under the tag "Crashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Recorded exception", throwable);
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void setCustomKey(String key, int value) {
        Log.d(TAG, "Custom key " + key + " = " + value);
    }

    public void setUserId(String userId) {
        Log.d(TAG, "User id " + userId);
    }
}
