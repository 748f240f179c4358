/*
 * Gives non-list detail fragments a shared lifecycle. Subclasses supply a layout id through
 * getDetailView and a title through getTitle. The base inflates that layout, pushes the title to
 * the action bar on creation and again on each resume, and restores the default action-bar
 * styling. Menu items are cleared, instances are retained across configuration changes, and the
 * search hooks do nothing.
 */
package com.zalnoren.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public abstract class BaseFragment extends Fragment implements IFragment{

    private boolean enableSearch;
    private boolean isBackPress;

    public BaseFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        ViewHelper.updateTitle(getTitle(),getActivity());
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getDetailView(),container, false);
    }

    public abstract int getDetailView();

    @Override
    public void onResume() {
        super.onResume();
        updateActionBar();
    }
    
    public void updateActionBar() {
        // The host must be a BaseActivity whose layout contains actionbar_border, or the cast or
        // the setVisibility call fails.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.findViewById(R.id.actionbar_border).setVisibility(View.VISIBLE);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        activity.getSupportActionBar().setTitle(getTitle());
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),R.color.actionbar_background_color)));
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items left by an earlier fragment, so this fragment contributes none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    public String getSearchToken() {
        return null;
    }

    @Override
    public void filter(String text) {
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setRetainInstance(true);
    }

    @Override
    public void isBackPress(boolean isBackPress) {
        this.isBackPress = isBackPress;
    }
}
