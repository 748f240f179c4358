/*
 * Fills the contact layout once the activity exists. The current event's contact email goes into
 * the text view. The button is tinted with the app colour from ViewHelper and opens a mailto
 * intent for that address.
 */
package com.zalnoren.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

/**
 * Shows the contact email of the current event, with a button that starts an email to it.
 */
public class ContactFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // email is final so that the anonymous click listener below can capture it.
        final String email = ViewHelper.getViewEvent(getActivity()).getContactEmail();
        ((TextView) getView().findViewById(R.id.textview_contact_email)).setText(email);

        Button button = getView().findViewById(R.id.button_contact);
        button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a mailto URI reaches email apps only. When no such app is
                    // installed, the exception is swallowed and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    @Override
    public int getDetailView() {
        return R.layout.contact;
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact);
    }
}
