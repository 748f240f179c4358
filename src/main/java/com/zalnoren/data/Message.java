/*
 * Maps one message JSON object to string fields that are read once in the constructor through
 * BaseEntity's getString and never change. The two static entry points expect different answer
 * shapes. getMessage parses an object that is itself the message. getMessages reads the array
 * under "Messages" and returns each parsed item typed as BaseEntity, the element type that list
 * screens use.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * A message of an event or of the application, with an optional file.
 */
public class Message extends BaseEntity {

    private final String title;
    private final String from;
    private final String dateModified;
    private final String text;
    private final String filePath;

    Message(JSONObject json) {
        super(json);
        this.title = getString(json, "Title");
        this.from = getString(json, "From");
        this.dateModified = getString(json, "DateModified");
        this.text = getString(json, "Text");
        this.filePath = getString(json, "FilePath");
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getText() {
        return text;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Parses the "Message" object itself.
     */
    public static Message getMessage(JSONObject json) {
        return new Message(json);
    }

    /**
     * The "Messages" of a messages answer.
     */
    public static ListArray<BaseEntity> getMessages(JSONObject json) {
        // Message::new fits the parser function that getList expects, and it is called once per
        // object in the array.
        return getList(json, "Messages", Message::new);
    }
}
