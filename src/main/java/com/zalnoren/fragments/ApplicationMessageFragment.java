/*
 * Loads one message by id from the service and shows it through MessageFragment's view building,
 * tinted with the color of the sport whose id was set. setMessageId and setSportId must be called
 * before onActivityCreated, which tags crash reports with the message id, builds the URL and
 * starts the asynchronous load. The container later calls getData with the response, and a parse
 * failure logs the URL and raw data and navigates back.
 */
package com.zalnoren.fragments;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.IActivityFragment;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Application;
import com.zalnoren.data.Message;
import com.zalnoren.data.Sport;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationMessageFragment extends MessageFragment implements IDataCallback{
    private ActivityContainer activityContainer;
    private int messageId;
    private int sportId;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    @Override
    public int getColor() {
        Application application = ViewHelper.getViewApplication(getActivity());
        if( application != null ) {
            Sport currentSport = Utility.getSport(application.getSports(),sportId);

            if( currentSport != null ) {
                // The sport color is appended after "#", so a stored value like FF0000 parses as
                // #FF0000; Color.parseColor throws IllegalArgumentException for a malformed value.
                return Color.parseColor("#" + currentSport.getColor());
            }
            else {
                return super.getColor();
            }
        }
        else {
            // Falls back to the parent color when there is no application, or when no sport
            // matches sportId.
            return super.getColor();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Get the data from the service
        FirebaseCrashlytics.getInstance().setCustomKey("message_id",messageId);
        super.onActivityCreated(savedInstanceState);
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        // messageId is still 0 here if setMessageId was never called.
        activityContainer.url = Urls.getEventMessageUrl(messageId,getActivity());
        activityContainer.loadData();
    }

    @Override
    public void getData(String key, String data) {
        // A response that arrives after the fragment has detached has no activity to build into or
        // go back from.
        if( getActivity() != null ) {
            try {
                // The key is ignored. The response must hold a "Message" object, otherwise the
                // JSONException sends control to the catch below.
                Message message = Message.getMessage(((JSONObject) activityContainer.parseResponse()).getJSONObject("Message"));
                setMessage(message);
                buildView();
            }
            catch( JSONException e ) {
                FirebaseCrashlytics.getInstance().log(activityContainer.url);
                FirebaseCrashlytics.getInstance().log(data);
                FirebaseCrashlytics.getInstance().recordException(e);
                // Leaves the screen instead of showing an empty message.
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * The cast throws ClassCastException unless the host activity implements IActivityFragment.
     */
    @Override
    public void UpdateView(Fragment fragment) {
        ((IActivityFragment) getActivity()).updateView(fragment);
    }

    @Override
    public boolean isRoot() {
        return false;
    }
}
