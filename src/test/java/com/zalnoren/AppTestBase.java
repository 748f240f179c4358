/*
 * Base for Robolectric tests that drive the app through its real activities. Before each test,
 * Loads.track is installed and an ApiServer starts on the data() JSON; after each test the server
 * stops. Helpers start activities, open an event by tapping its row, click drawer items, rows and
 * views, and read dialogs. Each helper that triggers work calls settle, so background loads and
 * their main-looper callbacks finish before it returns.
 */
package com.zalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;
import com.zalnoren.stubs.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric against the API stand-in: each test gets a server on data(), the
 * sample data unless a test class gives its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Tracking has to be in place before any activity starts, so that settle counts every
        // AsyncTask the test triggers.
        Loads.track();
        server = ApiServer.start(data());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A test class can override this to serve its own JSON in place of the sample data.
     */
    protected JSONObject data() throws Exception {
        return ApiServer.sampleData();
    }

    protected static void settle() {
        Loads.settle();
    }

    protected static EventsActivity startEvents(Intent intent) {
        // setup() runs create, start and resume; settle then lets the loads started during those
        // steps finish.
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    protected static EventsActivity startEvents() {
        return startEvents(new Intent(Intent.ACTION_MAIN));
    }

    /** Opens an event as the user does: a tap on its row in EventsActivity, then the intent it starts. */
    protected static EventActivity openEvent(String name) {
        EventsActivity events = startEvents();
        ListView list = events.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list can hold rows that are not events, so each item is type-checked before its
            // name is compared.
            if (list.getAdapter().getItem(i) instanceof com.zalnoren.data.Event
                    && name.equals(((com.zalnoren.data.Event) list.getAdapter().getItem(i)).getName())) {
                clickRow(list, i);
                // The tap only asks EventsActivity to start an activity, and Robolectric records
                // the intent without launching it, so the helper takes the intent from the shadow
                // and starts the activity itself.
                return startEventActivity(shadowOf(events).getNextStartedActivity());
            }
        }
        throw new AssertionError("no event row " + name);
    }

    protected static EventActivity startEventActivity(Intent intent) {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    protected static Fragment current(BaseActivity activity) {
        // Returns the fragment shown in the content frame, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static List<String> drawerTitles(BaseActivity activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    protected static void clickDrawer(BaseActivity activity, String title) {
        // indexOf gives -1 for a missing title, and the error then lists the titles that are
        // present.
        int position = drawerTitles(activity).indexOf(title);
        if (position < 0) {
            throw new AssertionError("no drawer item " + title + " in " + drawerTitles(activity));
        }
        clickRow(activity.findViewById(R.id.left_drawer), position);
    }

    protected static void clickRow(ListView list, int position) {
        // populateItems has the shadow build the list's item views, so performItemClick acts on a
        // populated list.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    protected static void clickRow(ListFragment fragment, int position) {
        clickRow(fragment.getListView(), position);
    }

    protected static void click(BaseActivity activity, int id) {
        // Looks in the current fragment first and falls back to the activity. A view found in
        // neither place leaves view null, and performClick then throws a NullPointerException.
        View view = current(activity).getView().findViewById(id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        view.performClick();
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog that Utility.showDialog (an AlertDialog) showed, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not an AlertDialog, or one already dismissed, counts as no message, so
        // tests can assert null after a dialog closes.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the newest dialog. */
    protected static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Settling lets any load the button starts finish before the test continues.
        settle();
    }
}
