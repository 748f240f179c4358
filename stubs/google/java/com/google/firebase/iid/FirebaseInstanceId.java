/*
 * Stand-in for Firebase's instance id: no Google servers here, so the id is made on this device
 * (a random UUID) the first time it is asked for, and deleting it makes the next ask give a new
 * one. Nothing calls onNewToken by itself.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    /**
     * Memory only; Firebase keeps the id across restarts.
     */
    private String id;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized void deleteInstanceId() throws IOException {
        id = null;
    }

    /**
     * The current instance id, a new one after deleteInstanceId.
     */
    public synchronized String getInstanceId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }
}
