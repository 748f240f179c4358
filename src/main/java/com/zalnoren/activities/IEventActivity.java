package com.zalnoren.activities;

import com.zalnoren.data.Event;

/**
 * An activity that shows the screens of one event.
 */
public interface IEventActivity extends IActivityFragment {
    /**
     * The event whose screens this activity shows, for its fragments to read.
     */
    Event getEvent();
}
