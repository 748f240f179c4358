/*
 * Lists an event's messages. The URL is built from the current event's id, and the parsed JSON
 * response becomes Message rows. Choosing a row opens a MessageFragment for that message.
 */
package com.zalnoren.fragments;

import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.zalnoren.adapters.MessageRowListAdapter;
import com.zalnoren.data.Event;
import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class MessagesFragment extends BaseListFragment {

	public ListArray loadTableView() {
		return Message.getMessages((JSONObject) activityContainer.parseResponse());
	}
	
	public Object findDataInRow(Object object) {
		// Returns the row object unchanged. The cast only makes a non-Message row fail with
		// ClassCastException.
		return (Message) object;
	}
	
	public ListAdapter getAdapter(List list) {
		return new MessageRowListAdapter(list, getActivity());
	}

	@Override
	public String getUrl() {
		Event event = getEvent();
		// Stays null when there is no current event, so no messages URL is produced.
		String url = null;
		
		if (event != null) {
			url = Urls.getEventMessagesUrl(event.getId(), getActivity());
		}
		
		return url;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.messages);
	}
	
	@Override
	public Fragment getDetailFragment(Object object) {
		MessageFragment fragment = new MessageFragment();
		Message message = (Message) object;
		fragment.setMessage(message);
		
		return fragment;
	}

	@Override
	public boolean isRoot() {
		return true;
	}
}
