package com.zalnoren.fragments;

/**
 * A screen shown in the content frame: its title, whether it starts a new back stack, and search.
 */
public interface IFragment {
    void filter(String text);

    String getSearchToken();

    /**
     * Tells the screen whether it is being shown because of a back press.
     */
    void isBackPress(boolean isBackPress);

    boolean isRoot();

    String getTitle();
}
