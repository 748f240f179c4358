package com.zalnoren.utilities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog shown while a screen loads.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Shows a new indeterminate dialog that the user cannot cancel.
     */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Indeterminate, so no progress value is shown.
        dialog.setIndeterminate(true);
        // Back cannot dismiss it, so the caller must dismiss it once loading ends.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
