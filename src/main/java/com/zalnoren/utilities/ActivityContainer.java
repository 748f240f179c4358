package com.zalnoren.utilities;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnoren.activities.IDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads url in the background for a screen, keeps the last answer and hands it to dataCallback
 * under key. Once cancelled, no answer reaches the screen.
 */
public class ActivityContainer {
    public String url;
    public IDataCallback dataCallback;
    public String key;
    public RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;

    private final Activity activity;
    private DataTask task;
    private String data;
    private boolean cancel;

    public ActivityContainer(Activity activity) {
        this.activity = activity;
    }

    public void loadData() {
        // Each call replaces task; an earlier task keeps its own callback and can still deliver
        // its answer.
        task = new DataTask(url, requestMethod, activity, key);
        task.callback = new IDataCallback() {
            @Override
            public void getData(String key, String data) {
                // Stored before the cancel check, so parseResponse can read the answer even after
                // cancelling.
                ActivityContainer.this.data = data;
                // A null dataCallback only stores the answer.
                if (!cancel && dataCallback != null) {
                    dataCallback.getData(key, data);
                }
            }
        };
        task.execute();
    }

    /**
     * The last answer as a JSON object; null when there is none or it is not a JSON object.
     */
    public Object parseResponse() {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isRunning() {
        // False before the first loadData.
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Cancelling also stops a running load, so neither its answer nor its error dialog reaches a
     * screen that is gone.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
        if (cancel && task != null) {
            // cancel(false) does not interrupt a request that has already started; the cancel flag
            // is what keeps its answer from the screen.
            task.cancel(false);
        }
    }
}
