/*
 * Edits the user's notification settings (on/off switch, phone, carrier, email, user type), stores
 * them as user preferences and POSTs them as one subscription request, either for a single team or
 * with no team. onActivityCreated finds the views, picks Save or Follow mode from whether a team
 * was set, and fills both spinners from the application's lists. onResume then copies the stored
 * preferences back into those views. Follow saves the current input and sends the request. getData
 * turns the response into a dialog, and buttonPress closes the fragment and may open the store
 * page.
 */
package com.zalnoren.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.controls.ExposureSpinnerAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.Carrier;
import com.zalnoren.data.Event;
import com.zalnoren.data.SubscriptionUser;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends BaseFragment implements IDataCallback, IDialogCallback{

    /**
     * Set through the setters before the fragment's view is created. A null team selects Save mode
     * with team id 0, while a team selects Follow mode and hides the team subscriptions button. A
     * null event sends event id 0.
     */
    private Event event;
    private Team team;
    private Button subscribeButton;
    private Switch notificationSwitch;
    private EditText phoneNumberEditText;
    private EditText emailEditText;
    private Button teamSubscriptionsButton;
    private Spinner carrierSpinner;
    private Spinner userSpinner;
    private ActivityContainer activityContainer;

    public void setTeam(Team team){
        this.team = team;
    }

    public void setEvent(Event event) {this.event = event;}

    /**
     * Enables or disables every input and dims disabled ones to half alpha. When switched off,
     * Save stays usable only if a SubscriptionsEnabled preference already exists, so a user who
     * never saved cannot send a first opt-out.
     */
    public CompoundButton.OnCheckedChangeListener enableNotifications = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            subscribeButton.setActivated(isChecked);
            phoneNumberEditText.setEnabled(isChecked);
            teamSubscriptionsButton.setEnabled(isChecked);
            emailEditText.setEnabled(isChecked);
            carrierSpinner.setEnabled(isChecked);
            carrierSpinner.setClickable(isChecked);
            carrierSpinner.setAlpha(isChecked ? 1f:.5f);
            phoneNumberEditText.setAlpha(isChecked ? 1f:.5f);
            emailEditText.setAlpha(isChecked ? 1f:.5f);
            userSpinner.setEnabled(isChecked);
            userSpinner.setClickable(isChecked);
            userSpinner.setAlpha(isChecked ? 1f:.5f);
            if(isChecked) {
                subscribeButton.setEnabled(true);
            }
            else
                subscribeButton.setEnabled(Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity()) != null);
        }
    };

    /**
     * Used only in Save mode: a subscription with team id 0.
     */
    public View.OnClickListener save = new View.OnClickListener() {
        public void onClick(View v) {
            Follow(0);
        }
    };

    /**
     * Attached only when team is non-null, so team.getId() has a team to read.
     */
    public View.OnClickListener follow = new View.OnClickListener() {
        public void onClick(View v) {
            Follow(team.getId());
        }
    };

    /**
     * Passes the stored phone and email rather than the field text, so the list shows the last
     * saved contact details, not unsaved edits.
     */
    public View.OnClickListener getTeamSubscriptions = new View.OnClickListener() {
        public void onClick(View v) {
            SubscriptionsFragment sbsFragment = new SubscriptionsFragment();
            sbsFragment.setEvent(event);
            sbsFragment.setPhoneNumber(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity()));
            sbsFragment.setEmail(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity()));
            ((BaseActivity)getActivity()).updateView(sbsFragment);
        }
    };

    @Override
    public void onResume(){
        super.onResume();

        // These fields stay null when onActivityCreated returned early for a missing application,
        // so each block is skipped then.
        if(phoneNumberEditText != null)
            phoneNumberEditText.setText(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity()));

        if(emailEditText != null)
            emailEditText.setText(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity()));

        if(userSpinner != null)
        {
            // Stored by Follow with Integer.toString, so it parses back to the id saved there.
            String subType = Utility.getUserPreference(Config.Preferences.SubscriptionTypeId, getActivity());
            int userIndex = -1;
            if(subType != null) {
                Application app = ((BaseActivity) getActivity()).getEventApplication();
                for(int i = 0; i < app.getSubscriptionUsers().size(); i++)
                {
                    if(app.getSubscriptionUsers().get(i).getId() == Integer.parseInt(subType))
                    {
                        // spinner position 0 is the prompt entry
                        userIndex = i + 1;
                        break;
                    }
                }
            }
            // -1 means nothing stored or no user matched, and the spinner keeps its selection. For
            // example, a stored id matching the third user (i = 2) selects position 3.
            if(userIndex >= 0)
                userSpinner.setSelection(userIndex);
        }

        if(carrierSpinner != null)
        {
            String carrier = Utility.getUserPreference(Config.Preferences.SubscriptionCarrierName, getActivity());
            int carrierIndex = -1;

            if(carrier != null) {
                Application app = ((BaseActivity) getActivity()).getEventApplication();
                for(int i = 0; i < app.getCarriers().size(); i++)
                {
                    if(app.getCarriers().get(i).getName().equals(carrier))
                    {
                        // Carriers are matched by stored name, not by id, and shifted by one past
                        // the prompt row as for users.
                        carrierIndex = i + 1;
                        break;
                    }
                }
            }

            if(carrierIndex >= 0)
                carrierSpinner.setSelection(carrierIndex);
        }

        if(notificationSwitch != null) {
            String subscriptionsEnabled = Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity());

            // A stored "false" unchecks the switch and leaves it editable. A missing or "true"
            // value checks it, and in Follow mode the switch is also locked on.
            if(subscriptionsEnabled != null && !Boolean.parseBoolean(subscriptionsEnabled)){
                notificationSwitch.setChecked(false);
                notificationSwitch.setEnabled(true);
            }else{
                notificationSwitch.setChecked(true);
                notificationSwitch.setEnabled(team == null);
            }

            // Gives the same result as the branch above: null or "true" becomes checked, anything
            // else becomes unchecked.
            notificationSwitch.setChecked(subscriptionsEnabled != null ? Boolean.parseBoolean(subscriptionsEnabled) : true);
            // setChecked only notifies the listener when the state actually changes, so the inputs
            // are synced here explicitly rather than relying on enableNotifications.
            subscribeButton.setActivated(notificationSwitch.isChecked());
            phoneNumberEditText.setEnabled(notificationSwitch.isChecked());
            teamSubscriptionsButton.setEnabled(notificationSwitch.isChecked());
            emailEditText.setEnabled(notificationSwitch.isChecked());
            carrierSpinner.setEnabled(notificationSwitch.isChecked());
            carrierSpinner.setClickable(notificationSwitch.isChecked());
            phoneNumberEditText.setAlpha(notificationSwitch.isChecked() ? 1f:.5f);
            emailEditText.setAlpha(notificationSwitch.isChecked() ? 1f:.5f);
            carrierSpinner.setAlpha(notificationSwitch.isChecked() ? 1f:.5f);
            userSpinner.setEnabled(notificationSwitch.isChecked());
            userSpinner.setClickable(notificationSwitch.isChecked());
            userSpinner.setAlpha(notificationSwitch.isChecked() ? 1f:.5f);
            // As in enableNotifications, a stored opt-out stays saveable.
            subscribeButton.setEnabled(notificationSwitch.isChecked() || subscriptionsEnabled != null);
        }

        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Returning here leaves every view field null. onResume's null checks depend on that.
        Application app = ((BaseActivity)getActivity()).getEventApplication();
        if(app == null)
            return;

        this.emailEditText = getView().findViewById(R.id.edittext_email);
        this.phoneNumberEditText = getView().findViewById(R.id.edittext_number);

        this.subscribeButton = getView().findViewById(R.id.button_follow);
        this.subscribeButton.setBackgroundColor(ViewHelper.getColor(getActivity(), app));

        this.notificationSwitch = getView().findViewById(R.id.switch_notifications);
        // The listener is attached first, so later setChecked calls in onResume update the inputs
        // whenever they flip the state.
        this.notificationSwitch.setOnCheckedChangeListener(enableNotifications);
        this.notificationSwitch.setChecked(false);

        if(this.team == null) {
            this.subscribeButton.setText(R.string.save);
            this.subscribeButton.setOnClickListener(save);
        }
        else {
            this.subscribeButton.setText(R.string.follow);
            this.subscribeButton.setOnClickListener(follow);
        }

        this.teamSubscriptionsButton = getView().findViewById(R.id.button_team_subscriptions);
        if(this.teamSubscriptionsButton != null)
        {
            if(this.team == null) {
                this.teamSubscriptionsButton.setBackgroundColor(ViewHelper.getColor(getActivity(), app));
                this.teamSubscriptionsButton.setOnClickListener(getTeamSubscriptions);
                this.teamSubscriptionsButton.setVisibility(View.VISIBLE);
            }
            else {
                teamSubscriptionsButton.setVisibility(View.GONE);
                getView().findViewById(R.id.view_divider_subscriptions).setVisibility(View.GONE);
            }
        }

        this.carrierSpinner = getView().findViewById(R.id.spinner_carrier);
        this.carrierSpinner.setPrompt(getString(R.string.carriercaption));
        this.carrierSpinner.setVisibility(View.VISIBLE);

        // Both spinners wrap the same application lists that onResume searches, so list index i
        // lines up with spinner position i + 1.
        ArrayAdapter<Carrier> carrierAdapter = new ArrayAdapter<Carrier>(getActivity(), R.layout.spinner_item, app.getCarriers());
        carrierSpinner.setAdapter(new ExposureSpinnerAdapter(carrierAdapter, R.layout.spinner, getString(R.string.carriercaption), getContext()));

        this.userSpinner = getView().findViewById(R.id.spinner_user);
        this.userSpinner.setPrompt(getString(R.string.usertypecaption));
        this.userSpinner.setVisibility(View.VISIBLE);

        ArrayAdapter<SubscriptionUser> userAdapter = new ArrayAdapter<SubscriptionUser>(getActivity(), R.layout.spinner_item, app.getSubscriptionUsers());
        userSpinner.setAdapter(new ExposureSpinnerAdapter(userAdapter, R.layout.spinner, getString(R.string.usertypecaption), getContext()));
    }

    /**
     * Saves the switch, phone and email unconditionally. It keeps a carrier only when a phone
     * number is entered, and clears it otherwise. It then POSTs everything with followTeamId (0 in
     * Save mode). The reply arrives in getData because dataCallback is this fragment.
     */
    public void Follow(int followTeamId){
        Utility.saveUserPreference(Config.Preferences.SubscriptionsEnabled, Boolean.toString(notificationSwitch.isChecked()), getActivity());
        Utility.saveUserPreference(Config.Preferences.SubscriptionPhoneNumber, phoneNumberEditText.getText().toString(), getActivity());
        Utility.saveUserPreference(Config.Preferences.SubscriptionEmail, emailEditText.getText().toString(), getActivity());

        // Stays null when the phone is empty or no carrier is selected, and is passed to the URL
        // builder as null.
        String carrierExt = null;
        if(carrierSpinner != null){
            if(phoneNumberEditText.getText().toString().length() > 0) {
                Carrier selectedCarrier = (Carrier) carrierSpinner.getSelectedItem();
                if (selectedCarrier != null) {
                    Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierName, selectedCarrier.getName(), getActivity());
                    Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierEmail, selectedCarrier.getEmailSuffix(), getActivity());
                    carrierExt = selectedCarrier.getEmailSuffix();
                }
            }
            else{
                // An empty phone resets the carrier spinner to its prompt and removes both stored
                // carrier values, so onResume will not restore a stale carrier.
                carrierSpinner.setSelection(0);
                Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierName, null, getActivity());
                Utility.saveUserPreference(Config.Preferences.SubscriptionCarrierEmail, null, getActivity());
            }
        }

        // Sent as -1 when no user type is selected. In that case the stored type preferences keep
        // their earlier values.
        int subscriptionTypeId = -1;
        SubscriptionUser selectedUser = (SubscriptionUser)userSpinner.getSelectedItem();
        if(selectedUser != null) {
            Utility.saveUserPreference(Config.Preferences.SubscriptionTypeName, selectedUser.getName(), getActivity());
            Utility.saveUserPreference(Config.Preferences.SubscriptionTypeId, Integer.toString(selectedUser.getId()), getActivity());
            subscriptionTypeId = selectedUser.getId();
        }

        // A new container is made for each request and kept in the field, so getData's error
        // logging can read the URL that was sent.
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.requestMethod = RestClient.RequestMethod.POST;
        activityContainer.url = Urls.getSubscriptionUrl(
                followTeamId,
                this.event != null ? this.event.getId(): 0,
                phoneNumberEditText.getText().toString(),
                carrierExt, emailEditText.getText().toString(),
                notificationSwitch.isChecked(),
                subscriptionTypeId,
                getActivity());
        activityContainer.loadData();
    }

    public int getDetailView(){
        return R.layout.subscriptions;
    }

    public String getTitle(){
        return team != null? team.getName() : getString(R.string.notifications);
    }

    public void getData(String dataRequestFrom, String data){
        // The response can arrive after the fragment has left its activity. Dialogs and getString
        // need one, so the reply is dropped then.
        if(getActivity() == null)
            return;

        try{
            JSONObject object = new JSONObject(data);

            // Only the first error's Message is shown. A JSON body without "Errors" counts as
            // success.
            if(object.has("Errors"))
                Utility.showDialog(object.getJSONArray("Errors").getJSONObject(0).get("Message").toString(), "OK", getActivity());
            else{
                // The push topic is "team-" plus the id, for example team 42 gives "team-42". In
                // Save mode no topic is joined.
                if(team != null)
                    FirebaseMessaging.getInstance().subscribeToTopic("team-" + team.getId());

                Utility.showDialog(getString(R.string.saved), getString(R.string.ok), getActivity(), this);
            }
        }
        catch (JSONException ex) {
            // A body that is not JSON is also treated as a successful follow. The dialog then
            // offers Rate and Close instead of OK.
            if(team != null)
                FirebaseMessaging.getInstance().subscribeToTopic("team-" + team.getId());

            Utility.showDialog(getString(R.string.followed), getString(R.string.rate), getString(R.string.close),
                    getActivity(), this);
        } catch(Exception ex) {
            // Any other failure logs the request URL and raw body with the exception, shows a
            // generic error, and notes when the device is offline.
            FirebaseCrashlytics.getInstance().log(activityContainer.url);
            FirebaseCrashlytics.getInstance().log(data);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
            if (!Utility.isNetworkAvailable(getActivity())){
                FirebaseCrashlytics.getInstance().log("NO CONNECTIVITY");
            }
        }
    }

    public boolean isRoot() {
        return false;
    }

    private void launchMarket() {
        // Opens the store page for this app's own package. If no activity can handle the market
        // URI, nothing happens.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void buttonPress(int buttonId, String buttonText) {
        // Every dialog button closes this fragment. Only a button whose text equals the Rate
        // string also opens the store, since the check is on the text and not buttonId.
        getActivity().getSupportFragmentManager().popBackStack();
        if(getString(R.string.rate).equals(buttonText))
            launchMarket();
    }
}
