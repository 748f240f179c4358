/*
 * Base AsyncTask that shows an empty LoadingDialog before its background work and dismisses it
 * when the task finishes or is cancelled. Subclasses supply doInBackground and must call
 * super.onPostExecute so the dialog closes.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.os.AsyncTask;

public class BaseLoadOperation extends AsyncTask<Void, Integer, Object> {
    LoadingDialog dialog;
    protected Context context;

    public BaseLoadOperation(Context context) {

        this.context = context;
    }

    @Override
    protected Object doInBackground(Void... params) {        
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = LoadingDialog.show(context,"",  "");
    }

    @Override
    protected void onPostExecute(Object result) {

        hideDialog();
    }

    @Override
    protected void onCancelled() {        
        
        hideDialog();
    }

    /**
     * Dismisses the dialog only when it exists and is still showing.
     */
    private void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {

                dialog.dismiss();
            }
        }
        catch (Exception ex) { }
    }
}
