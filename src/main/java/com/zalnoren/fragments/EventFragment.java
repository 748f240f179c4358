/*
 * Shows the home screen of the current event: its logo, a find-schedule button and, in account
 * apps, a favourite star in the options menu. Once the activity is created it loads the logo,
 * checks whether an upgraded event applies, subscribes to the event's push messaging topic and
 * starts the ads library. Favouriting sends a POST or DELETE through an ActivityContainer with
 * this fragment as callback. When the reply arrives, getData tells the two apart by their key
 * string, then updates the stored event and the star and shows a dialog.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class EventFragment extends BaseFragment implements IDataCallback, IDialogCallback {

    /**
     * Set only when the menu is built in an account app, and getData uses it to redraw the star.
     */
    private MenuItem favoriteMenuItem;

    /**
     * Follows the same redirect rule as the division schedule, but sets no division id, so the
     * dates cover the whole event.
     */
    private View.OnClickListener findSchedule = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Event event = ViewHelper.getViewEvent(getActivity());
            if (event.redirectUrl() != null) {
                WebFragment webFragment = new WebFragment();
                webFragment.setWebsite(event.redirectUrl());
                ((EventActivity)getActivity()).updateView(webFragment);
            }
            else {
                DatesFragment datesFragment = new DatesFragment();
                ((EventActivity)getActivity()).updateView(datesFragment);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Requests the options menu so onCreateOptionsMenu runs and can add the favourite star.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // loadImage reads getView, so it runs here, after the view has been created.
        loadImage();

        Button findScheduleButton = getView().findViewById(R.id.findSchedule);
        Application application = ViewHelper.getViewApplication(getActivity());

        // The layout may not contain this button, so it is coloured and wired only when found.
        if (findScheduleButton != null)
        {
            findScheduleButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            findScheduleButton.setOnClickListener(findSchedule);
        }

        if (application != null) {
            // An upgrade applies only when both the application's event and its upgrade have
            // positive ids. If the user already holds that upgrade, the upgrade event becomes the
            // current event; otherwise the activity shows the upgrade dialog.
            if (application.getEvent().getId() > 0 && application.getUpgrade().getId() > 0) {
                if (Utility.hasUserProductIdentifierUpgrade(application.getUpgrade().getId(), getActivity())) {
                    ViewHelper.setViewEvent(application.getUpgrade(), getActivity());
                }
                else {
                    ((EventActivity) getActivity()).showUpgradeDialog();
                }
            }

            // Read again after the upgrade step, so the topic and ads use the upgrade event
            // whenever it was swapped in.
            Event event = ViewHelper.getViewEvent(getActivity());
            if (event != null) {
                // The topic name is "event-" followed by the id, so event 42 subscribes to
                // "event-42".
                FirebaseMessaging.getInstance().subscribeToTopic("event-" + event.getId());
                if (event.getAdMobUnitId() != null) {
                    MobileAds.initialize(getActivity().getApplicationContext(), event.getAdMobUnitId());
                }
            }
        }
    }

    /**
     * Starts a download of the event logo into the logo view, and does nothing when the view or
     * the event is missing.
     */
    private void loadImage()
    {
        ImageView imageView = getView().findViewById(R.id.event_logo);
        if (imageView != null) {
            Event event = ViewHelper.getViewEvent(getActivity());
            if (event != null) {
                new DownloadImageTask(imageView).execute(event.getLogo());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);
        EventActivity eventActivity = (EventActivity)getActivity();
        // Menu items are added only for account apps, so favoriteMenuItem stays unset otherwise.
        if ((eventActivity != null) && (eventActivity.IsAccountApp())) {
            eventActivity.setupMenu(menu, menuInflater, R.layout.menu_event);
            favoriteMenuItem = menu.findItem(R.id.event_favorite_button);
            if (favoriteMenuItem != null) {
                Event event = ViewHelper.getViewEvent(getActivity());
                if (event != null) {
                    if (event.isSubscribed()) {
                        favoriteMenuItem.setIcon(R.drawable.star_fill);
                    } else {
                        favoriteMenuItem.setIcon(R.drawable.star_empty);
                    }
                    // Tints the icon's current drawable with the app colour so the star matches
                    // the other buttons.
                    DrawableCompat.setTint(favoriteMenuItem.getIcon().getCurrent(), ViewHelper.getColor(getActivity()));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Works as a toggle: an unsubscribed event is favourited and a subscribed one is
        // unfavourited. The icon changes only when the reply reaches getData.
        if (item.getItemId() ==  R.id.event_favorite_button) {
            Event event = ViewHelper.getViewEvent(getActivity());
            if (!event.isSubscribed()) {
                favorite(ViewHelper.getViewEvent(getActivity()).getId());
            }
            else {
                unfavorite(ViewHelper.getViewEvent(getActivity()).getId());
            }
        }

        // Every item, including the star, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a DELETE to the event's favourite URL, and the reply comes back through getData under
     * the unfavorite key.
     */
    public void unfavorite(int eventId)
    {
        ActivityContainer activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.key = getString(R.string.unfavorite);
        activityContainer.requestMethod = RestClient.RequestMethod.DELETE;
        activityContainer.url = Urls.getFavoriteUrl(eventId, getActivity());
        activityContainer.loadData();
    }

    /**
     * Same request as unfavorite, but with POST and the favorite key.
     */
    public void favorite(int eventId)
    {
        ActivityContainer activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.key = getString(R.string.favorite);
        activityContainer.requestMethod = RestClient.RequestMethod.POST;
        activityContainer.url = Urls.getFavoriteUrl(eventId, getActivity());
        activityContainer.loadData();
    }

    @Override
    public void getData(String key, String data)
    {
        // ignore responses if the activity is no longer attached to the screen
        if (getActivity() != null) {
            // The key set in favorite or unfavorite tells which request replied, and any other key
            // is ignored. The response body is not read.
            if (getString(R.string.favorite).equals(key)) {
                // Passes this fragment as the dialog callback, and its buttonPress pops the back
                // stack.
                Utility.showDialog(getString(R.string.favorited), getString(R.string.rate), getString(R.string.close), getActivity(), this);
                ViewHelper.getViewEvent(getActivity()).setIsSubscribed(true);
                favoriteMenuItem.setIcon(R.drawable.star_fill);
                DrawableCompat.setTint(favoriteMenuItem.getIcon().getCurrent(), ViewHelper.getColor(getActivity()));
                Utility.updateRandom(getActivity());
            } else if (getString(R.string.unfavorite).equals(key)) {
                Utility.showDialog(getString(R.string.unfavorited), "OK", getActivity(), null);
                ViewHelper.getViewEvent(getActivity()).setIsSubscribed(false);
                favoriteMenuItem.setIcon(R.drawable.star_empty);
                DrawableCompat.setTint(favoriteMenuItem.getIcon().getCurrent(), ViewHelper.getColor(getActivity()));
                Utility.updateRandom(getActivity());
            }
        }
    }

    @Override
    public int getDetailView()
    {
        return R.layout.event;
    }

    @Override
    public void buttonPress(int dialogTag, String button)
    {
        // Any button press, whatever the dialog tag or button, pops the back stack once.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public String getTitle()
    {
        Event event = ViewHelper.getViewEvent(getActivity());
        return (event != null) ? event.getName() : null;
    }

    @Override
    public boolean isRoot()
    {
        return true;
    }

}
