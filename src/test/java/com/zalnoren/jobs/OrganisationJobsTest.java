package com.zalnoren.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 1 to 12: the organisation screen, EventsActivity. */
public class OrganisationJobsTest extends AppTestBase {

    @Test
    public void job1_startShowsOrganisationEventsAndDrawer() {
        EventsActivity activity = startEvents();

        assertEquals("Lakeshore Sports Events", text(activity.findViewById(R.id.events_container).getRootView(), R.id.textview_organization));
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Notifications", "Favorites", "Following", "Messages", "Basketball", "Baseball",
                "Association News", "Hall of Fame", "Twitter", "Facebook", "Instagram", "Website", "About"),
                drawerTitles(activity));
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
