/*
 * Runs the app once from start to finish under Robolectric with native graphics. It serves the
 * sample data from a local ApiServer, builds EventsActivity through setup() and waits on Loads. It
 * then prints the organisation name, the event rows and the drawer titles read from the views, and
 * draws the window's decor view into a PNG. The finally block stops the server whether or not the
 * run succeeds.
 */
package com.zalnoren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.IEventRow;
import com.zalnoren.library.R;
import com.zalnoren.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part. Starts the API stand-in on its sample data, launches the
 * launcher activity, lets the loads finish, prints what the screen shows and saves a screenshot
 * to target/start.png. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Loads.track();
        ApiServer server = ApiServer.start(ApiServer.sampleData());
        try {
            EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
            Loads.settle();

            System.out.println("Organisation: " + ((TextView) activity.findViewById(R.id.textview_organization)).getText());
            ListView events = activity.findViewById(android.R.id.list);
            // Rows are printed only when the adapter item is an IEventRow; items of any other type
            // are skipped.
            for (int i = 0; i < events.getAdapter().getCount(); i++) {
                Object row = events.getAdapter().getItem(i);
                if (row instanceof IEventRow) {
                    IEventRow event = (IEventRow) row;
                    System.out.println("Event: " + event.getName() + " | " + event.getDate() + " | " + event.getLocation());
                }
            }
            ListView drawer = activity.findViewById(R.id.left_drawer);
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                // Every drawer item is cast to DrawerItem, so an item of another type would end
                // the run with a ClassCastException.
                System.out.println("Drawer: " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
            }

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A width or height of zero would
            // make createBitmap throw, so the window must have been laid out by this point.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist. Try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
