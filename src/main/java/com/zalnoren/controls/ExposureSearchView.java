package com.zalnoren.controls;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/**
 * The search action view of the menu: remembers its menu item and can be disabled while a list
 * is being set up, so that filter updates are ignored.
 */
public class ExposureSearchView extends SearchView {
    /**
     * Null until storeMenuItem is called.
     */
    private MenuItem menuItem;
    private boolean disabled;

    public ExposureSearchView(Context context) {
        super(context);
    }

    public void storeMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public boolean isExpanded() {
        // SearchView is iconified when collapsed to its icon, so expanded is the opposite.
        return !isIconified();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
