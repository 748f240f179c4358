/*
 * Shows one Message in a detail layout. The message must be set before the activity is created. At
 * that point buildView fills the title, date, sender and body views, and it shows the view-file
 * button only when the message has a file path. Tapping that button opens the file path in a new
 * WebFragment, which is handed to the host activity through UpdateView.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.IActivityFragment;
import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

/**
 * Displays a single message object
 * 
 */
public class MessageFragment extends BaseFragment {

	private Message message;

	public void setMessage(Message message) {
		this.message = message;
	}
	
	public Message getMessage(){
		return this.message;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no message set, buildView is skipped and the layout stays as inflated, because
		// buildView reads message with no null check of its own.
		if (message != null) {
			buildView();
		}
	}
	
	public int getColor(){
		return ViewHelper.getColor(getActivity());
	}

	protected void buildView() {
		// Returns early when detached, since getColor and the later view lookups need a host
		// activity.
		if (getActivity() == null) {return;}
		
		Button button = getView().findViewById(R.id.button_view_file);
		
		if (message.getFilePath() != null) {
			button.setBackgroundColor(getColor());
			button.setOnClickListener(viewFile);
			button.setVisibility(View.VISIBLE);
		}else{
			button.setVisibility(View.GONE);
		}

		((TextView) getView().findViewById(R.id.textview_message_title)).setText(message.getTitle());
		((TextView) getView().findViewById(R.id.textview_message_date)).setText(message.getDateModified());
		
		TextView messageTextView = getView().findViewById(R.id.textview_message_text);
		
		if (message.getText() != null) {
			// Carriage returns become line feeds, so "a\r\nb" is shown as "a\n\nb" with an empty
			// line between. The movement method makes any links in the text tappable.
			String messageText = message.getText().replace("\r", "\n");
			messageTextView.setText(messageText);
			messageTextView.setMovementMethod(LinkMovementMethod.getInstance());  
		}else{
			messageTextView.setText("");
		}
		
		((TextView) getView().findViewById(R.id.textview_message_from)).setText( message.getFrom() );		
	}	

	/**
	 * Casts the host to IActivityFragment, so a host that does not implement it throws
	 * ClassCastException here.
	 */
	public void UpdateView(Fragment fragment) {
		((IActivityFragment) getActivity()).updateView(fragment);
	}
	
	/**
	 * Reads the message through getMessage when clicked, so it uses whichever message is set at
	 * that moment.
	 */
	public View.OnClickListener viewFile = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			WebFragment fragment = new WebFragment();
			fragment.setWebsite(getMessage().getFilePath());
			fragment.setCustomTitle( getString(R.string.viewfile) );
			UpdateView(fragment);
		}		
	};

	@Override
	public int getDetailView() {
		return R.layout.message;
	}

	@Override
	public String getTitle() {
		return "Message";
	}
}
