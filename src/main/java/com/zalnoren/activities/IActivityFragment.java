package com.zalnoren.activities;

import androidx.fragment.app.Fragment;

/**
 * An activity that shows fragments in its content frame.
 */
public interface IActivityFragment {
    /**
     * Shows the given fragment in this activity's content frame.
     */
    void updateView(Fragment fragment);
}
