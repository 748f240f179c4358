/*
 * Hosts the event list and side drawer. It loads an application description through
 * activityContainer, then either forwards straight to EventActivity when the description names one
 * event, or fills the events fragment and rebuilds the drawer. Drawer clicks open a URL, swap in a
 * fragment, or reload the description for one sport. Deep-link ids are read after each drawer
 * build and on each new intent, and may open a message or an event, falling back to the saved
 * previous event and sport ids. The intent extras are zeroed after use so that a later reload does
 * not act on the same link again.
 */
package com.zalnoren.activities.events;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IActivityFragment;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationMessagesFragment;
import com.zalnoren.fragments.ApplicationNotificationsFragment;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.fragments.FavoritesFragment;
import com.zalnoren.fragments.SubscriptionsFragment;
import com.zalnoren.fragments.WebFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.IDrawerParameters;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONObject;

public class EventsActivity extends BaseActivity implements IDataCallback, IDrawerParameters, IActivityFragment {

	/**
	 * False until the first onResume starts the load; after that, resumes no longer load and may
	 * instead go back.
	 */
	private boolean dataLoaded;
	private EventsFragment eventsFragment;
	
	/**
	 * Click handler that opens or closes the drawer through drawerManager.
	 */
	public View.OnClickListener findEvents = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        drawerManager.Toggle();
	      }
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// force portrait 
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Subscriptions default to enabled: the preference is written only when absent, so a
		// stored value is never overwritten.
		if (Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, this) == null) {
			Utility.saveUserPreference(Config.Preferences.SubscriptionsEnabled, "true", this);
		}
		
		// This is the URL form with no sport, which loadEventsForSport and loadEventsForSportType
		// later replace with a sport-specific one; the URL and the callback are both assigned
		// before super.onCreate runs.
		activityContainer.url = Urls.getApplicationsUrl(null, this);
		activityContainer.dataCallback = this;
		super.onCreate(savedInstanceState);
 
        // setup our views and actionbar
        setContentView(R.layout.drawer);
        
        this.eventsFragment = new EventsFragment();
        // default the content to the events fragment
        updateView(this.eventsFragment);                

        Toolbar toolbar = findViewById(R.id.action_bar);
        findViewById(R.id.actionbar_border).setVisibility(View.GONE);
        this.setSupportActionBar(toolbar);
        // The action bar stays hidden until getData has built the drawer for a multi-event
        // application; the single-event path never shows it.
        this.getSupportActionBar().hide();
        
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		this.getSupportActionBar().setDisplayUseLogoEnabled(true);
		this.getSupportActionBar().setTitle("");
		this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        drawerManager.init(this, toolbar);
        
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // When Google Play services are missing or out of date, makeGooglePlayServicesAvailable
        // asks the user to install or update them; the activity goes on either way.
        if (apiAvailability.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
        	apiAvailability.makeGooglePlayServicesAvailable(this);
        }
        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume loads. On later resumes, a stored application with a positive
		// event id makes the activity go back instead of showing an empty list; getData forwards
		// that case straight to EventActivity.
		if (!dataLoaded) {
			activityContainer.loadData();
			dataLoaded = true;
		}
        else if (getEventApplication() != null && getEventApplication().getEvent() != null && getEventApplication().getEvent().getId() > 0) {
        	super.onBackPressed();
	    }

	}
	
	@Override 
	public ComponentName getComponentName() {
		// Always reports this class as the component, whatever subclass is running.
		return new ComponentName(getApplicationContext(), EventsActivity.class);
	}
	
	/**
	 * Data callback for loadData; its parameters are unused, and the response is read back from
	 * activityContainer. A null application shows the inactive error. A transition application
	 * shows the download dialog and returns before popBackStack. Any other application is stored,
	 * then either forwarded to EventActivity or rendered here.
	 */
	public void getData(String className, String data) {
		Application application = Application.getApplication((JSONObject)activityContainer.parseResponse());
		if (application != null) {
			if (application.isTransition()) {
				Utility.showDialog("This app is phased out.  Download the new Exposure Events app for future events.", "Download", this, this);				
				return;
			} else {
				setEventApplication(application);	
				// A positive event id means a single-event application: EventActivity starts with
				// no deep-link ids and no transition animation, and the next onResume then backs
				// out of this screen.
				if (application.getEvent().getId() > 0) {
						launchEvent(application, application.getEvent(), 0, 0, 0, 0, 0);
						this.overridePendingTransition(0, 0);
				} else {					
					// The list is filled first, and the drawer is then rebuilt from an empty
					// Titles list, so a reload after a sport switch replaces drawer items instead
					// of appending them.
					eventsFragment.setEvents(application.getEvents());
					eventsFragment.setUpEvents(application, this);
					//load the side menu navigation
					drawerManager.Titles.clear();
					drawerManager.Titles.add(new DrawerItem(getString(R.string.notifications), R.string.icon_notifications, 0, new ApplicationNotificationsFragment()));

					drawerManager.Titles.add(new DrawerItem(getString(R.string.favorites), R.string.icon_favorite, 0, new FavoritesFragment()));
					// The Following fragment is seeded with the subscription phone number and
					// email from preferences, either of which may be null.
					SubscriptionsFragment subscriptionsFragment = new SubscriptionsFragment();
					subscriptionsFragment.setPhoneNumber(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getBaseContext()));
					subscriptionsFragment.setEmail(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getBaseContext()));
					
					drawerManager.Titles.add(new DrawerItem(getString(R.string.following), R.string.icon_following, 0, subscriptionsFragment));

					if (application.isShowMessages()) {
						drawerManager.Titles.add(new DrawerItem(getString(R.string.messages), R.string.icon_messages, 0, new ApplicationMessagesFragment()));
					}

					// Sport items have no fragment or URL, which sends clicks on them to the
					// sport-reload branch of menuClick; they are added only when there are at
					// least two sports.
					if (application.getSports().size() > 1) {
						for(Sport sport : application.getSports()) {
							drawerManager.Titles.add(new DrawerItem(sport.getName(), R.string.icon_home));
						}
					}
					
					for(Link link : application.getLinks()) {
						WebFragment webFragment = new WebFragment(); 
						webFragment.setWebsite(link.getWebsite());
						webFragment.setCustomTitle(link.getName());
						drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0, webFragment));
					}
					
					// Each social entry is added only when its page value is non-null.
					if (application.getTwitterPage() != null) {
						drawerManager.Titles.add(new DrawerItem(getString(R.string.twitter), R.string.icon_twitter, 0, application.getTwitterPage()));
					}
					if (application.getFacebookPage() != null) {
						drawerManager.Titles.add(new DrawerItem(getString(R.string.facebook), R.string.icon_facebook, 0, application.getFacebookPage()));
					}
					if (application.getInstagramPage() != null) {
						drawerManager.Titles.add(new DrawerItem(getString(R.string.instagram), R.string.icon_instagram, 0, application.getInstagramPage()));
					}

					// The website and about entries are always added last in this branch.
					WebFragment webFragment = new WebFragment(); 
					webFragment.setWebsite(application.getWebsite());
					webFragment.setCustomTitle(getString(R.string.website));
					drawerManager.Titles.add(new DrawerItem(getString(R.string.website), R.string.icon_external, 0, webFragment));

					drawerManager.Titles.add(new DrawerItem(getString(R.string.aboutapp), R.string.icon_external, 0, application.getExposureWebsite()));

					drawerManager.updateTitles(this);
					getSupportActionBar().show();
					// Deep links are checked only after the application is stored and the drawer
					// is built, so a sport reload or an event launch can use the stored
					// application.
					checkDeepLink(getIntent());
				}
			}
		} else {
			Utility.showDialog(getString(R.string.inactiveerror), "OK", this);
		}
		// Runs after every outcome except the transition dialog, including after forwarding to
		// EventActivity.
		popBackStack(); 
	}
	
	/**
	 * Reads six ids through the checkDeepLink(String, Intent) overload, with 0 meaning absent, and
	 * picks one action. A message id comes first; next, a sport with no event reloads the list;
	 * otherwise an event is launched. For example, a link with eventid 42 and no sportid takes the
	 * saved previous sport id, say 3, and launches event 42 with sport 3. The eventid and sportid
	 * extras are then zeroed so the next getData does not relaunch it.
	 */
	private void checkDeepLink(Intent intent) {
		int messageId = checkDeepLink(getString(R.string.messageid), intent);
		int gameId = checkDeepLink(getString(R.string.gameid), intent);
		int eventId = checkDeepLink(getString(R.string.eventid), intent);
		int teamId = checkDeepLink(getString(R.string.teamid), intent);
		int divisionId = checkDeepLink(getString(R.string.divisionid), intent);
		int sportType = checkDeepLink(getString(R.string.sportid), intent);
		if (messageId > 0) {
			launchMessage(messageId, sportType);
		} else if (sportType > 0 && eventId == 0) {
			// The deep link is cleared before the reload, whose getData reads the intent again.
			getIntent().putExtra(getString(R.string.sportid), 0);
			getIntent().setData(null);
			loadEventsForSportType(sportType);
		} else {
			// With no event in the link, the saved previous event id is used, so a plain launch
			// reopens the last event when one is stored; saved ids are parsed with
			// Integer.valueOf, which throws on non-numeric text.
			if (eventId == 0) {
				String previousEventId = Utility.getUserPreference(Config.Preferences.PreviousEventId, getBaseContext());
				if (previousEventId != null) {
					eventId = Integer.valueOf(previousEventId);
				}
			}
			if (sportType == 0) {
				String previousSportId = Utility.getUserPreference(Config.Preferences.PreviousSportId, getBaseContext());
				if (previousSportId != null) {
					sportType = Integer.valueOf(previousSportId);
				}
			}
			if (eventId > 0) {
				// Only the id is set, since launchEvent forwards nothing but getId().
				Event event = new Event();
				event.setId(eventId);
				launchEvent(getEventApplication(), event, messageId, gameId, divisionId, teamId, sportType);
				getIntent().putExtra(getString(R.string.sportid), 0);
				getIntent().putExtra(getString(R.string.eventid), 0);
			}
		}
	}
	
	/**
	 * The saved previous event and sport ids are cleared before the check, so a new intent without
	 * ids launches nothing from stale values.
	 */
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // checkDeepLink clears, and later loads read, the deep link through getIntent.
	    setIntent(intent);
    	paused = false;
    	Utility.saveUserPreference(Config.Preferences.PreviousEventId, null, getBaseContext());
    	Utility.saveUserPreference(Config.Preferences.PreviousSportId, null, getBaseContext());
	    checkDeepLink(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	    return true;
	}	
	
	public void launchEvent(Application application, Event event, int messageId, int gameId, int divisionId, int teamId, int sportType) {
		launchEvent(application, event.getId(), messageId, gameId, divisionId, teamId, sportType);
	}
	
	/**
	 * Starts EventActivity with the application as a Parcelable extra and eventId always set; each
	 * optional id is added only when positive. The sport type goes under the sporttype key, not
	 * the sportid key that checkDeepLink reads.
	 */
	public void launchEvent(Application application, int eventId, int messageId, int gameId, int divisionId, int teamId, int sportType) {
		Intent intent = new Intent(this, EventActivity.class);
		intent.putExtra("com.zalnoren.data.Application", (Parcelable) application);
		intent.putExtra("eventId", eventId);
		if (messageId > 0) {
			intent.putExtra(getString(R.string.messageid), messageId);
		}
		if (gameId > 0) {
			intent.putExtra(getString(R.string.gameid), gameId);
		}
		if (teamId > 0) {
			intent.putExtra(getString(R.string.teamid), teamId);
		}
		if (divisionId > 0) {
			intent.putExtra(getString(R.string.divisionid), divisionId);
		}
		if (sportType > 0) {
			intent.putExtra(getString(R.string.sporttype), sportType);
		}

		startActivity(intent);
	}
	
	/**
	 * Items are told apart by content. A URL opens in an ACTION_VIEW activity. A fragment replaces
	 * the current one unless it is already shown, in which case the drawer just closes. An item
	 * with neither is a sport entry whose title names the sport to reload.
	 */
	public void menuClick(DrawerItem drawerItem) {
		if (drawerItem.getUrl() != null) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(drawerItem.getUrl()));
			startActivity(i);	
		} else if (drawerItem.getFragment() != null) {
			if (getCurrentFragment() != drawerItem.getFragment()) {
				updateView(drawerItem.getFragment());
			} else {
				if (drawerManager.DrawerLayout != null) {
					drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
				}
			}
		} else {
			drawerManager.Toggle();
			loadEventsForSport(drawerItem.getTitle());
		}
	}

	
	/**
	 * Matches by exact name; if no sport matches, the URL is left unchanged and that same feed is
	 * reloaded. Nothing happens while no application is stored.
	 */
	private void loadEventsForSport(String sportName) {
		if (getEventApplication() != null) {
			for(Sport s : getEventApplication().getSports()) {
				if (s.getName().equals(sportName)) {
					activityContainer.url = Urls.getApplicationsUrl(Integer.toString(s.getType()), getBaseContext());
					break;
				}
			}
			
			reloadData();
		}
	}
	
	/**
	 * Looks the sport up by type through Utility.getSport; an unknown type still reloads with the
	 * current URL.
	 */
	public void loadEventsForSportType(int sportType) {
		if (getEventApplication() != null) {
			Sport sport = Utility.getSport(getEventApplication().getSports(), sportType);
			if (sport != null) {
				activityContainer.url = Urls.getApplicationsUrl(Integer.toString(sport.getType()), getBaseContext());
			}		
			reloadData();
		}
	}
	
	/**
	 * Results come back through getData, which rebuilds the list and the drawer and checks deep
	 * links again.
	 */
	public void reloadData() {
		activityContainer.loadData();
	}
		
	@Override
	public void buttonPress(int buttonId, String buttonText) {
		// Only the Download button of the transition dialog acts, opening the store listing in an
		// ACTION_VIEW activity.
		if (buttonText == "Download") {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalnoren"));
			startActivity(i);
		}
	}	
	
}
