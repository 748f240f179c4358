/*
 * Shows a single event: it takes its launch values from the intent extras, then either fetches the
 * event from the server (the result arrives in getData) or uses the event already held by the
 * application. setupEvent then fills the navigation drawer, opens the home fragment, sets the
 * sport colours and opens any deep-linked message, game or team. Drawer items that hold a fragment
 * swap the view, and those holding a URL open in a browser. The rest is the in-app upgrade flow,
 * which checks a returned purchase's signature against the application's license key and stores
 * the bought product id.
 */
package com.zalnoren.activities.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.activities.PurchaseActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationGameFragment;
import com.zalnoren.fragments.ApplicationTeamFragment;
import com.zalnoren.fragments.ContactFragment;
import com.zalnoren.fragments.DivisionsFragment;
import com.zalnoren.fragments.DocumentsFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.EventTeamsFragment;
import com.zalnoren.fragments.MessagesFragment;
import com.zalnoren.fragments.PlayersFragment;
import com.zalnoren.fragments.SponsorsFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.SubscriptionsFragment;
import com.zalnoren.fragments.VenuesFragment;
import com.zalnoren.fragments.WebFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class EventActivity extends PurchaseActivity implements IDataCallback, IEventActivity {

	/**
	 * The event on display, set only through setupEvent, so it is null until the event has been
	 * loaded or taken from the application.
	 */
	private Event event;
	
	
	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
	
	/**
	 * A value above zero means the event is fetched from the server; zero, which is also what
	 * getInt returns when the extra is absent, means the application's own event is used.
	 */
	private int eventId;
	
	public void setEventId(int eventId){
		this.eventId=eventId;
	}
	
	/**
	 * Deep-link targets from the intent, where zero means none; checkDeepLink opens each one once
	 * and then resets it to zero.
	 */
	private int gameId;
	private int messageId;
	private int teamId;
	private int divisionId;
	
	@Override
	protected void onCreate(Bundle bundle) {

		// These extras are read before super.onCreate runs; getInt gives 0 for any missing key,
		// which turns that deep link off.
		setEventApplication(getIntent().getExtras().getParcelable(Application.class.getName()));
		
		setEventId(getIntent().getExtras().getInt("eventId"));
		
		gameId = super.getIntent().getExtras().getInt(super.getString(R.string.gameid));
 	
		messageId = super.getIntent().getExtras().getInt(super.getString(R.string.messageid));
		
		teamId = super.getIntent().getExtras().getInt(super.getString(R.string.teamid));
		
		divisionId = super.getIntent().getExtras().getInt(super.getString(R.string.divisionid));
		
		super.onCreate(bundle);
		
		super.setContentView(R.layout.drawer);

		Toolbar toolbar =  super.findViewById(R.id.action_bar);
		
		
		super.setSupportActionBar(toolbar);
		
		
		//If we have passed in the eventId then load from the server, otherwise set from intent
		if(eventId>0){
			// The fetch is asynchronous: the container later calls getData on this activity, which
			// then runs setupEvent, so the drawer stays empty until the response arrives.
			super.activityContainer.url = Urls.getEventUrl(eventId, getBaseContext());
			super.activityContainer.dataCallback = this;
			
			super.activityContainer.loadData();			
		}else{
			setupEvent(super.getEventApplication().getEvent());
		}

		   
		super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		  
		super.getSupportActionBar().setHomeButtonEnabled(true);
		super.getSupportActionBar().setDisplayUseLogoEnabled(true);
		super.getSupportActionBar().setTitle(""); // Changes title of action bar 

		  
		super.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		  
		// The drawer is initialised here with the toolbar, but its items are added only later, in
		// setupEvent.
		super.drawerManager.init(this, toolbar);
   }

	 
	@Override
	public ComponentName getComponentName() {

		return new ComponentName(getApplicationContext(), EventActivity.class);
	}

	
	/**
	 * Called back by the activity container once the event URL has loaded; url and identifier are
	 * not used, because the parsed response is taken from the container.
	 */
	public void getData(String url, final String identifier){
		
		//Check that we are still initialised
		if(super.getEventApplication()!=null){
		 
				try {
					// The response must hold an "Event" object; a missing key or a response that
					// is not an object ends in the error dialog. "EventUpgrade" is optional.
					JSONObject response = (JSONObject)super.activityContainer.parseResponse();
					Event event = Event.getEvent(response.getJSONObject("Event"));
					JSONObject upgrade = response.optJSONObject("EventUpgrade");
					if (upgrade != null)
						Event.getEvent(upgrade);
					setupEvent(event);			

					// The event and sport ids are saved as preferences here and cleared again in
					// onDestroy, so they are set only while this activity is alive.
					Utility.saveUserPreference(Config.Preferences.PreviousEventId, String.valueOf(event.getId()), getBaseContext());
					Utility.saveUserPreference(Config.Preferences.PreviousSportId, String.valueOf(event.getSportId()), getBaseContext());

				} catch (JSONException ex) {
					Utility.showDialog(getString(R.string.unhandlederror),getString(R.string.ok), this);
					ex.printStackTrace();
				}
		}
	}
	
	/**
	 * Replaces the current view with the game screen; this is used for the game deep link.
	 */
	public void launchGame(int gameId){
	
		ApplicationGameFragment gameFragment = new ApplicationGameFragment();
 		gameFragment.setGameId(gameId);
		
 		super.updateView(gameFragment);
		
	}
	
	/**
	 * The team fragment is given the current event as well as the ids, so it must run after
	 * setupEvent has set the event.
	 */
	public void launchTeam(int divisionId, int teamId){
		ApplicationTeamFragment teamFragment = new ApplicationTeamFragment();
		teamFragment.setTeamId(teamId);
		teamFragment.setDivisionId(divisionId);
		
		teamFragment.setEvent(getEvent());
		
		super.updateView(teamFragment);
	}
	
	
	/**
	 * Builds every drawer item in a fixed order: items holding a fragment swap the view, and items
	 * holding a URL are opened by menuClick in a browser. Optional items are added only when the
	 * event's flags or pages allow it.
	 */
	private void setupEvent(Event event) {
		setEvent(event);
		
		EventFragment fragment = new EventFragment();
		
		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.home), R.string.icon_home, 0, fragment));
		
		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.divisions), R.string.icon_divisions, 0, new DivisionsFragment()));
		
		EventTeamsFragment teamsFragment = new EventTeamsFragment();
		teamsFragment.setEvent(event);
		// The label is the participant type with "s" added, so a type of "Team" gives "Teams".
		super.drawerManager.Titles.add(new DrawerItem(event.getParticipantType() + "s", R.string.icon_teams, 0, teamsFragment));

		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.venues), R.string.icon_venues, 0, new VenuesFragment()));
		
		if(event.isShowSubscriptions()){
			SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
			subscriptionFragment.setEvent(getEvent());
			
			super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.notifications), R.string.icon_notifications, 0, subscriptionFragment));
			
			SubscriptionsFragment subscriptionsFragment = new SubscriptionsFragment();
			subscriptionsFragment.setPhoneNumber(Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getBaseContext()));
			subscriptionsFragment.setEmail(Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getBaseContext()));
			subscriptionsFragment.setEvent(event);
			
			super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.following), R.string.icon_following, 0, subscriptionsFragment));
		}
		
		if(event.isShowSponsors()){
			super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.sponsors), R.string.icon_sponsors, 0, new SponsorsFragment()));
		}
		
		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.messages), R.string.icon_messages, 0, new MessagesFragment()));
		
		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.favoriteplayers), R.string.icon_favorite, 0, new PlayersFragment()));
		
		if(event.isShowPitchingLog()){
			WebFragment pitchingLogFragment = new WebFragment();
			pitchingLogFragment.setWebsite(event.getPitchingLogUrl());

			super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.pitchinglog), R.string.icon_external, 0, pitchingLogFragment));
		}
		
		super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.documents), R.string.icon_documents, 0, new DocumentsFragment()));
		
		// Registration appears only when the event has a website, but the Website item below is
		// always added, even if getWebsite returns null.
		if(event.getRegistrationWebsite()!=null){
			WebFragment registrationFragment = new WebFragment();
			registrationFragment.setWebsite(event.getRegistrationWebsite());
			
			super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.register), R.string.icon_external, 0, registrationFragment));
		}
		
				super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.contact), R.string.icon_contact, 0, new ContactFragment()));
				
				if(event.getTwitterPage()!=null){					
					super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.twitter), R.string.icon_twitter, 0, event.getTwitterPage())); 
				}
				
				if(event.getFacebookPage()!=null){					
					super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.facebook), R.string.icon_facebook, 0, event.getFacebookPage())); 
				}

				
				if(event.getInstagramPage()!=null){					
					super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.instagram), R.string.icon_instagram, 0, event.getInstagramPage())); 
				}
				
				
				WebFragment websiteFragment = new WebFragment();
				websiteFragment.setWebsite(event.getWebsite());
				websiteFragment.setCustomTitle(super.getString(R.string.website));
				super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.website), R.string.icon_external, 0, websiteFragment));
				
				// Each extra link gets its own item, titled with the link's name, after the fixed
				// entries and before About.
				for(Link link : event.getLinks())
				{					
					WebFragment linkFragment=new WebFragment();
					linkFragment.setWebsite(link.getWebsite());
			    	linkFragment.setCustomTitle(link.getName());
					super.drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0, linkFragment));
				}
		
		
				// About is always the last item, and it is a URL item that opens the application's
				// website in a browser.
				super.drawerManager.Titles.add(new DrawerItem(super.getString(R.string.aboutapp), R.string.icon_external, 0, super.getEventApplication().getExposureWebsite()));
		
 		
	 	// The titles are pushed to the drawer before the home fragment is shown, so the full menu
	 	// exists when the first screen appears.
	 	super.drawerManager.updateTitles(this);	
		updateView(fragment);
		
		// Set background and Event Detail color
		
				for(Sport sport : super.getEventApplication().getSports())		 
				{
					// The sport whose type equals the event's sport id sets the background (using
					// its lowercased name) and the event colour. If several match, the last one
					// wins; if none match, nothing changes.
					if(sport.getType()==event.getSportId())
					{
				    Utility.setBackground(sport.getName().toLowerCase(), this);
					event.setColor(sport.getColor());
					}
				}
				
				super.drawerManager.DrawerToggle.syncState();
 				
				// Deep links are handled last, so the screens they open replace the home fragment
				// shown above.
				checkDeepLink();
	}
		
	private void checkDeepLink(){

		// Each id is reset after use, so a later setupEvent does not open the same screen again.
		// The team link uses divisionId and teamId together.
		if(messageId>0){
			launchMessage(messageId,0);
			messageId=0;
		}
		
		if(gameId>0){
			launchGame(gameId);
			gameId=0;
		}

		if(teamId>0){
			launchTeam(divisionId, teamId);
			teamId=0;
			divisionId=0;
		}
	}
	
	@Override
	public void menuClick(DrawerItem item){
	
		Intent browserIntent=null;
		
		// A drawer item carries either a fragment or a URL; anything without a fragment is treated
		// as a URL to show in the browser.
		if(item.getFragment() !=null){
			updateView(item.getFragment());

		}else{
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
			startActivity(browserIntent);
		}
	}

	public void showUpgradeDialog(){
		AlertDialog.Builder purchaseDialogBuilder  = new AlertDialog.Builder(this);
		purchaseDialogBuilder
				.setMessage("Would you like to upgrade to the app?")
		.setCancelable(true)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog,int id) {
	        	 // Yes starts the billing flow; setup success or failure is later reported to
	        	 // dealWithIabSetupSuccess or dealWithIabSetupFailure.
	        	 startPurchase();
	         }
     	})
     	.setNegativeButton("No", new DialogInterface.OnClickListener() {
     		public void onClick(DialogInterface dialog,int id) {
     			dialog.cancel();
     		}
     	});
		
			 
			AlertDialog alertDialog = purchaseDialogBuilder.create();
		 
					// show it
					alertDialog.show();
		
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
	 
		 // Only results for request code 1 are handled. Success needs RESULT_OK and a purchase
		 // payload whose signature checks out; every other outcome, including missing extras,
		 // shows the error dialog.
		 if ( 1 == requestCode) {
			 if (Activity.RESULT_OK == resultCode
					 && isValidPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
				 dealWithSuccessfulPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
				 
			 } else {
				 showUpgradeErrorDialog();

			 }
		 }
	 }	 
	 	 
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Clears the previous event and sport preferences that getData saved, so they do not
			// outlive the activity.
			Utility.saveUserPreference(Config.Preferences.PreviousEventId, null, this.getApplicationContext());
			Utility.saveUserPreference(Config.Preferences.PreviousSportId, null, this.getApplicationContext());
			
	 }
	 
	 private void dealWithSuccessfulPurchase(String purchaseData){
		 	
		try {
			JSONObject jsonObject = new JSONObject(purchaseData);
			// The purchased productId is saved under PRODUCT_IDENTIFIER; if the payload is not
			// JSON or has no productId, the error dialog is shown instead of the success one.
			Utility.saveUserPreference("PRODUCT_IDENTIFIER", jsonObject.getString("productId"), this);
			Utility.showDialog("Upgrade was successful!", "OK", this);
		} catch (JSONException ex) {
			showUpgradeErrorDialog();
			ex.printStackTrace();
		}
		
	 }

	 private void showUpgradeErrorDialog(){
		 Utility.showDialog("The upgrade failed for this event!", "OK", this);
	 }

	 /**
	  * Decodes the Base64 license key as an X.509 RSA public key and checks the Base64 signature
	  * over the purchase data bytes with SHA1withRSA. It returns false on a null input, a bad key
	  * or encoding (Base64.decode throws IllegalArgumentException), or a failed check.
	  */
	 private boolean isValidPurchase(String purchaseData, String signature){
		 String key = getLicenseKey();
		 if (purchaseData == null || signature == null || key == null) {
			 return false;
		 }
		 try {
			 PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			 Signature verifier = Signature.getInstance("SHA1withRSA");
			 verifier.initVerify(publicKey);
			 verifier.update(purchaseData.getBytes());
			 return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		 } catch (GeneralSecurityException ex) {
			 return false;
		 } catch (IllegalArgumentException ex) {
			 return false;
		 }
	 }


	@Override
	protected void dealWithIabSetupFailure() {
		showUpgradeErrorDialog();
		// If billing cannot be set up, the error is shown and the activity closes.
		finish();
	}

	@Override
	protected void dealWithIabSetupSuccess() {
		// The SKU is built from the application's upgrade id; onIabPurchaseFinished compares
		// purchases against this same value.
		purchaseItem(Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(), this));
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult iabResult, Purchase purchase) {
		super.dealWithPurchaseSuccess(iabResult, purchase);
		
		// Sets RESULT_OK for the caller and closes the activity; the failure path below sets
		// RESULT_CANCELED instead.
		setResult(Activity.RESULT_OK);
		
		finish();
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult iabResult) {
		super.dealWithPurchaseFailed(iabResult);
		
		setResult(Activity.RESULT_CANCELED);
		
		showUpgradeErrorDialog();
		
		finish();
	}


	@Override
	protected boolean onIabPurchaseFinished(String sku) {
	
		// A finished purchase counts only when its SKU equals this application's upgrade SKU,
		// ignoring case.
		return Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(), this).equalsIgnoreCase(sku);
	}


	@Override
	public String getLicenseKey() {
		// Returns null once the application is gone, which makes isValidPurchase reject every
		// purchase.
		return super.getEventApplication()!=null? super.getEventApplication().getLicenseKey() : null;
	}
     
     @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Returning true lets the options menu show without this activity adding any items to it.
		 return true;
	 }

}
