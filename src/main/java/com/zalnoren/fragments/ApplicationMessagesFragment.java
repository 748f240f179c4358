package com.zalnoren.fragments;

import com.zalnoren.utilities.Urls;

/**
 * The messages of the whole application, not of one event.
 */
public class ApplicationMessagesFragment extends MessagesFragment {

    /**
     * Only the request differs from an event's messages screen.
     */
    @Override
    public String getUrl() {
        // Event id 0 leaves the event filter out of the request.
        return Urls.getEventMessagesUrl(0, getActivity());
    }
}
