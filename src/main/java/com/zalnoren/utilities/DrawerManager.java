/*
 * Wires a navigation drawer into an activity. init finds the drawer layout and list, attaches a
 * toolbar toggle and routes item clicks to the IDrawerParameters callback with the matching
 * DrawerItem. Callers fill Titles and call updateTitles to show them. The view fields stay null
 * until init runs, so Toggle and updateTitles need init first.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalnoren.adapters.DrawerRowListAdapter;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerManager {
    public List<DrawerItem> Titles = new ArrayList<DrawerItem>();

    public DrawerLayout DrawerLayout;
    public ActionBarDrawerToggle DrawerToggle;
    public ListView DrawerList;

    public IDrawerParameters drawerParameters;

    public DrawerManager(IDrawerParameters parameters) {
        drawerParameters = parameters;
    }

    public void Toggle() {
        if(DrawerLayout.isDrawerOpen(DrawerList)) {
            DrawerLayout.closeDrawer(DrawerList);
        }
        else {
            DrawerLayout.openDrawer(DrawerList);
        }
    }

    public void init(Activity activity, Toolbar toolbar) {
        DrawerLayout = activity.findViewById(R.id.drawer_layout);

        DrawerToggle = new ActionBarDrawerToggle(
                activity,                         //host Activity
                DrawerLayout,                /* DrawerLayout object */
                toolbar,
                R.string.open,        // "open drawer" description for accessibility
                R.string.close        // "close drawer" description for accessibility
        ) {
            // Opening and closing both ask the host to rebuild its options menu, so menu items can
            // reflect the drawer state.
            public void onDrawerOpened(View drawerView) {

                drawerParameters.invalidateOptionsMenu();

                super.onDrawerOpened(drawerView);
            }
            public void onDrawerClosed(View drawerView) {

                drawerParameters.invalidateOptionsMenu();
                super.onDrawerClosed(drawerView);
            }
        };
        DrawerLayout.addDrawerListener(DrawerToggle);

        // syncState is posted so that it runs after the current layout pass, once the drawer's
        // open or closed state is settled.
        DrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                DrawerToggle.syncState();
            }
        });

        DrawerList = activity.findViewById(R.id.left_drawer);

        DrawerList.setOnItemClickListener(new DrawerItemClickListener());

    }

    public void updateTitles(Activity activity) {
        // The adapter is built from Titles and clicks index into Titles, so after Titles changes
        // updateTitles must be called again to keep row positions matching.
        DrawerList.setAdapter(new DrawerRowListAdapter(Titles, activity));
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position is the row index in the adapter built from Titles.
            drawerParameters.menuClick(Titles.get(position));
        }
    }

}
