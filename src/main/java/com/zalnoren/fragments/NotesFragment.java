/*
 * Lets the user write, save and email notes about one player. setPlayer must be called before the
 * activity is created, since the prefill, save, email and title all read the player. On creation
 * it colors and wires the save and email buttons and prefills the notes field from the stored
 * favorited-player map. Saving stores a new FavoritePlayer holding the notes. Emailing sends the
 * field's text to the current event's contact address.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnoren.data.Event;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.Iterator;
import java.util.Map;

public class NotesFragment extends BaseFragment {
	private Player player;

	public void setPlayer(Player player) {
		this.player = player;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Button saveNotesButton = getView().findViewById(R.id.button_save);
		if (saveNotesButton != null) {
			saveNotesButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
			saveNotesButton.setOnClickListener(saveNotes);
		}

		Button emailButton = getView().findViewById(R.id.button_email);
		if (emailButton != null) {
			emailButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
			emailButton.setOnClickListener(emailNotes);
		}

		// Prepopulate notes edittext field
		EditText notesEditText = getView().findViewById(R.id.edittext_notes);
		if (notesEditText != null) {
			// Scans the stored favorites for the entry keyed by this player's id and copies its
			// notes into the field. The first match ends the loop. With no match, the field keeps
			// its layout text.
			Map<Integer, FavoritePlayer> favoritedPlayers = Utility.getFavoritedPlayers(Config.Preferences.FavoritedPlayers, getActivity());
			Iterator it = favoritedPlayers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, FavoritePlayer> entry = (Map.Entry) it.next();
				if (entry.getKey() == player.getId()) {
					FavoritePlayer favoritePlayer = entry.getValue();
					notesEditText.setText (  favoritePlayer.getNotes() );
					break;
				}
		    } 
		}
	}


	public View.OnClickListener saveNotes = new View.OnClickListener() {

		public void onClick(View v) {
			EditText notesEditText = getView().findViewById(R.id.edittext_notes);
			if (notesEditText != null) {
				String notes =  notesEditText.getText().toString();	
				
				// A fresh FavoritePlayer is built on every save with subscribed set to true, so
				// saving notes also marks the player subscribed, whatever the stored entry held.
				FavoritePlayer favoritePlayer = new FavoritePlayer();
				favoritePlayer.setNotes(notes);
				favoritePlayer.setPlayer(player);
				favoritePlayer.setSubscribed(true);
				Utility.saveFavoritedPlayers(favoritePlayer, Config.Preferences.FavoritedPlayers, getActivity() );
			}
			
			// The dialog appears even when the notes field is missing and nothing was written.
			Utility.showDialog( "Saved successfully.", "OK", getActivity() );	
		}		
	};

	public View.OnClickListener emailNotes = new View.OnClickListener() {

		public void onClick(View v) {
			Event event = ViewHelper.getViewEvent(getActivity());
			
			// Without a current event there is no contact address, so the click does nothing.
			if ( event != null ){
				String notes = "";
				
				EditText notesEditText = getView().findViewById(R.id.edittext_notes);
				if (notesEditText != null) {
					notes =  notesEditText.getText().toString();	
				}			
				
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("text/plain");
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{ event.getContactEmail() });
				// The subject is the first initial and the last name, so "Ann" "Smith" gives "A.
				// Smith". substring(0,1) needs a first name of at least one character.
				email.putExtra(Intent.EXTRA_SUBJECT, player.getFirstName().substring(0,1) + ". " +  player.getLastName());
				email.putExtra(Intent.EXTRA_TEXT, notes );
				// The chooser lets the user pick which app sends the message.
				startActivity(Intent.createChooser(email, "Send Email"));
			}
		}		
	};

	@Override
	public int getDetailView() {
		return R.layout.notes;
	}

	@Override
	public String getTitle() {
		if (player != null) {
			// For number 7, "Ann" "Smith", the title is "#7 - A. Smith".
			return "#" + player.getNumber() + " - " + player.getFirstName().substring(0,1) + ". " + player.getLastName();		
		}
		
		return null;
	}
}
