/*
 * Loads a URL with the given request method in the background, behind BaseLoadOperation's loading
 * dialog. It then hands the body to callback under the caller's key, or shows a connection-error
 * dialog.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.library.R;

public class DataTask extends BaseLoadOperation {
    private String url;
    protected String responseData;
    private String key = "";
    private RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;
    protected IDataCallback callback;

    public DataTask(String uri, RestClient.RequestMethod method, Context context, String key) {
        super(context);

        this.url = uri;
        this.requestMethod = method;
        this.key = key;
    }

    protected Boolean doInBackground(Void... params)
    {
        responseData = Utility.getData(url, requestMethod);

        return null;
    }

    protected void onPostExecute(Object result)
    {  
        super.onPostExecute(result);

        // The constructor leaves callback null, so it has to be assigned before the task finishes;
        // with no callback the result, even a failure, is dropped without any dialog.
        if(callback != null) {

            if(responseData != null) {
                callback.getData(key, responseData);
            }
            else {
                Utility.showDialog(context.getString(R.string.connectionerror), "OK", context);
            }
        }
    }
}
