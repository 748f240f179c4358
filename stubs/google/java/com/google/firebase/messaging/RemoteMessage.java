/*
 * Stand-in for Firebase Cloud Messaging's message: no Google servers here, so a push is built
 * from the fields it carries (sender, data map and, unless it is data-only, its notification).
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * @param notification null for a data-only push.
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        // Null if built with null; Firebase's never returns null here.
        return data;
    }

    /**
     * Null for a data-only push.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification part of a push; any field may be null when the push does not carry it.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;
        private final String color;
        private final String sound;
        private final String tag;

        public Notification(String title, String body, String icon, String color, String sound, String tag) {
            this.title = title;
            this.body = body;
            this.icon = icon;
            this.color = color;
            this.sound = sound;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getSound() {
            return sound;
        }

        public String getTag() {
            return tag;
        }
    }
}
