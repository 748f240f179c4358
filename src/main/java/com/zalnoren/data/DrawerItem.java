package com.zalnoren.data;

import androidx.fragment.app.Fragment;

/**
 * An entry of the side drawer: a title and an icon-font glyph, opening a fragment or a url. An
 * entry with neither is a sport entry.
 */
public class DrawerItem {

    private final String title;
    private final int icon;
    /**
     * 0 for sport entries, whose constructor sets no rotation.
     */
    private final int iconRotation;
    private final Fragment fragment;
    private final String url;

    private DrawerItem(String title, int icon, int iconRotation, Fragment fragment, String url) {
        this.title = title;
        this.icon = icon;
        this.iconRotation = iconRotation;
        // At most one of fragment and url is set; no constructor sets both.
        this.fragment = fragment;
        this.url = url;
    }

    public DrawerItem(String title, int icon) {
        // Neither fragment nor url: this form makes a sport entry.
        this(title, icon, 0, null, null);
    }

    public DrawerItem(String title, int icon, int iconRotation, Fragment fragment) {
        this(title, icon, iconRotation, fragment, null);
    }

    public DrawerItem(String title, int icon, int iconRotation, String url) {
        this(title, icon, iconRotation, null, url);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The string resource id of the icon glyph.
     */
    public int getIcon() {
        return icon;
    }

    public int getIconRotation() {
        return iconRotation;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getUrl() {
        return url;
    }
}
