/*
 * Shows one player's profile and manages whether that player is subscribed. setPlayer must run
 * first. On activity creation it starts the image download, fills in the number and name, adds one
 * inflated row per meta entry, and sets up the subscribe button from the stored FavoritePlayer.
 * The subscribe listener and the unsubscribe method write the favorite store, then swap the
 * button's text and listener, so the button always offers the opposite of the current state. The
 * notes button opens a NotesFragment for the same player.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.Utility;

public class PlayerFragment extends BaseFragment {
	private Player player;
	/**
	 * Kept as a field so the listeners can swap its label and handler after each change.
	 */
	private Button subscribeButton;
	
	public void setPlayer(Player player) {
		this.player = player;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ImageView playerImage = getView().findViewById(R.id.player_image);
		if (playerImage != null) {
			// The image loads asynchronously into the view. The rest of the screen is filled
			// without waiting for it.
			new DownloadImageTask(playerImage).execute(player.getProfileImage());	
		}
		
		//Set player number view
		if (player.getNumber() != null) {
			((TextView) getView().findViewById(R.id.textview_player_number)).setText("#" + player.getNumber());
		}
		
		//Set player name view
		((TextView) getView().findViewById(R.id.textview_player_name)).setText(player.getFirstName() + " " + player.getLastName());
		
		FavoritePlayer favoritePlayer = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
		// A player with no stored entry counts as not subscribed.
		boolean subscribed = favoritePlayer != null && favoritePlayer.isSubscribed();
		subscribeButton = getView().findViewById(R.id.button_subscribe);
		subscribeButton.setText(subscribed ? "Unsubscribe" : "Subscribe");
		subscribeButton.setOnClickListener(subscribed ? unsubscribe : subscribe);
		getView().findViewById(R.id.button_notes).setOnClickListener(showNotes);
		
		LinearLayout metaListView = getView().findViewById(R.id.meta_list);
		if (metaListView != null) {
			for ( int i = 0; i < player.getMetas().size(); i++ ) {
				// One row is inflated per meta, in list order. It is inflated without attaching to
				// a parent because addView below places it.
				View metaRow = getLayoutInflater().inflate(R.layout.meta_row, null, false);
				
				TextView key = metaRow.findViewById(R.id.meta_key_textview);
				if (key != null) {
					key.setText( player.getMetas().get(i).getName() );
				}

				TextView value = metaRow.findViewById(R.id.meta_value_textview);
				if (value != null) {
					// The meta value must be non-null, since toString is called on it.
					value.setText( player.getMetas().get(i).getValue().toString() );
				}
				
				metaListView.addView(metaRow);
			}
		}
	}

	public View.OnClickListener showNotes = new View.OnClickListener() {		
		public void onClick(View v) {
			NotesFragment notesFrag = new NotesFragment();
			 notesFrag.setPlayer( player );
			 ((EventActivity)getActivity()).updateView(notesFrag);
		}		
	};

	public View.OnClickListener unsubscribe = new View.OnClickListener() {		
		public void onClick(View v) {
			unsubscribe();
		}		
	};

	public View.OnClickListener subscribe = new View.OnClickListener() {
		
		public void onClick(View v) {
			FavoritePlayer favoritePlayer = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
			
			// An existing entry keeps its notes and only has its flag set. Otherwise a new entry
			// is created holding just the player.
			if (favoritePlayer != null) {
				favoritePlayer.setSubscribed(true);
				Utility.saveFavoritedPlayers(favoritePlayer, Config.Preferences.FavoritedPlayers, getActivity() );
			}else{
				FavoritePlayer newFavoritePlayer = new FavoritePlayer();
				newFavoritePlayer.setPlayer(player);
				newFavoritePlayer.setSubscribed(true);
				Utility.saveFavoritedPlayers(newFavoritePlayer, Config.Preferences.FavoritedPlayers, getActivity() );	
			}
			
			Utility.showDialog( "Subscribed successfully", "OK", getActivity() );
			subscribeButton.setText("Unsubscribe");
			subscribeButton.setOnClickListener(unsubscribe);
		}		
	};

	@Override
	public int getDetailView() {
		return R.layout.player;
	}

	@Override
	public String getTitle() {
		if (player != null) {
			// "Ann" "Smith" gives the title "A. Smith".
			return player.getFirstName().substring(0,1) + ". " + player.getLastName();	
		}
		
		return null;
	}

	public void unsubscribe() {
		FavoritePlayer favoritePlayer = Utility.getFavoritedPlayer(player.getId(), Config.Preferences.FavoritedPlayers, getActivity());
		
		// With no stored entry the player already counts as unsubscribed, so nothing is written.
		// The dialog and button swap still happen.
		if (favoritePlayer != null) {
			favoritePlayer.setSubscribed(false);
			Utility.saveFavoritedPlayers(favoritePlayer, Config.Preferences.FavoritedPlayers, getActivity() );
		}

		Utility.showDialog( "Unsubscribed successfully", "OK", getActivity() );
		subscribeButton.setText("Subscribe");
		subscribeButton.setOnClickListener(subscribe);
	}
}
