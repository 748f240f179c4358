package com.zalnoren.utilities;

import com.zalnoren.data.DrawerItem;

/**
 * The host of a DrawerManager: handles item clicks and refreshes its menu when the drawer moves.
 */
public interface IDrawerParameters {
    /**
     * Receives the drawer item the user tapped.
     */
    void menuClick(DrawerItem item);

    void invalidateOptionsMenu();
}
