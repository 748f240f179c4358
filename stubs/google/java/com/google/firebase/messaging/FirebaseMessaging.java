/*
 * Stand-in for Firebase Cloud Messaging's topic subscriptions: no Google servers here, so the
 * topics this device is subscribed to are only kept in memory, where a run can read them.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Firebase's returns a Task; this returns nothing.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /**
     * The topics this device is subscribed to, e.g. "event-42" or "team-7" (read-only view).
     */
    public Set<String> getTopics() {
        return Collections.unmodifiableSet(topics);
    }
}
