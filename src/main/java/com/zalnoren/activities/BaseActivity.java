/*
 * Shows fragments in a content frame, connects an action bar search view to the current fragment's
 * filter, and handles the drawer and back navigation. A fragment swap or back stack clear
 * requested while paused is parked in pausedFragment or the popBackStack flag. onStart, or
 * onResume after a pause without a stop, replays it. paused is set by onPause and onStop and
 * cleared by onStart and onResume. Search text flows through onQueryTextChange and
 * onQueryTextSubmit to getCurrentFragment().filter. Back presses are ignored while
 * activityContainer reports running.
 */
package com.zalnoren.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.Application;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.IFragment;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.DrawerManager;
import com.zalnoren.utilities.IApplication;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.IDrawerParameters;

public abstract class BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, IDrawerParameters, IApplication, IDialogCallback {
    /**
     * Read by IsAccountApp; a null value counts as an account app.
     */
    private Application application;
    /**
     * Holds at most one pending fragment, set by updateView while paused and cleared once it is
     * replayed.
     */
    Fragment pausedFragment;

    public Application getEventApplication() {
        return application;
    }

    public void setEventApplication(Application value) {
        application = value;
    }

    private ExposureSearchView searchView;
    public ExposureSearchView getSearchView() {
        return searchView;
    }
    public void setSearchView(ExposureSearchView value) {
        this.searchView = value;
    }
    protected boolean paused = false;
    /**
     * Pending request to clear the back stack; onStart and onResume check it only when no fragment
     * is pending.
     */
    protected boolean popBackStack = false;

    /**
     * Both helpers are built with this activity while it is constructed, before onCreate runs.
     */
    protected ActivityContainer activityContainer = new ActivityContainer(this);
    protected DrawerManager drawerManager = new DrawerManager(this);

    /**
     * Returns the token's value from the intent's data URI query, or from its extras when there is
     * no data URI; 0 means not found. With data "...?id=42" and token "id" it returns 42. If a URI
     * exists but lacks the token, extras are not checked and 0 is returned. A non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    public int checkDeepLink(String token, Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            String tokenValue = uri.getQueryParameter(token);
            if (tokenValue != null) {
                return Integer.parseInt(tokenValue);
            }
        }
        else
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Any extra type is accepted through toString, so Integer 7 and String "7" both
                // give 7.
                Object value = bundle.get(token);
                if (value != null) {
                    return Integer.parseInt(value.toString());
                }
            }
        }
        return 0;
    }

    public void launchMessage(int messageId, int sportId) {
        ApplicationMessageFragment applicationMessageFragment = new ApplicationMessageFragment();
        applicationMessageFragment.setMessageId(messageId);
        applicationMessageFragment.setSportId(sportId);
        // Going through updateView means the message fragment is parked if the activity is paused.
        this.updateView(applicationMessageFragment);
    }

    /**
     * Always names BaseActivity itself, whatever the running subclass, so setupSearch looks up
     * searchable info under that class.
     */
    public ComponentName getComponentName() {
        return new ComponentName(getApplicationContext(), BaseActivity.class);
    }

    /**
     * Inflates menuId, takes the action view of menuItemId as an ExposureSearchView, and returns
     * it configured. The focus listener and storeMenuItem use menu.getItem(0), so the search item
     * is expected to be the first menu item.
     */
    public ExposureSearchView setupSearch(final Menu menu, Activity activity, final SearchView.OnQueryTextListener queryTextListener, int menuId, int menuItemId, String queryHint) {
        MenuInflater inflater = activity.getMenuInflater();
        setupMenu(menu, inflater, menuId);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        final ExposureSearchView searchView = (ExposureSearchView)menu.findItem(menuItemId).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setIconifiedByDefault(true);
        searchView.storeMenuItem(menu.getItem(0));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss the view is reset: the query is emptied without submitting, and
                // item 0 is collapsed.
                if (!hasFocus) {
                    searchView.setIconifiedByDefault(true);
                    searchView.clearFocus();
                    searchView.setQuery("", false);
                    menu.getItem(0).collapseActionView();
                }

            }
        });

        // R here is androidx.appcompat.R, so this finds the inner text field of the appcompat
        // SearchView.
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(ContextCompat.getColor(activity, com.zalnoren.library.R.color.darkColor));
        editText.setHintTextColor(ContextCompat.getColor(activity, com.zalnoren.library.R.color.darkColor));
        editText.setHint(queryHint);
        searchView.setQueryHint(queryHint);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return searchView;
    }

    public void setupMenu(Menu menu, MenuInflater menuInflater, int menuId) {
        menuInflater.inflate(menuId, menu);

    }

    /**
     * Uses the default menu layout and search item with this activity as listener. It stores the
     * result so that onQueryTextChange and onBackPressed can reach it through getSearchView.
     */
    public ExposureSearchView setupSearch(Menu menu, String queryHint) {
        // Associate searchable configuration with the SearchView
        setSearchView(setupSearch(menu, this, this, com.zalnoren.library.R.layout.menu_default, com.zalnoren.library.R.id.search, queryHint));

        View contentView = findViewById(com.zalnoren.library.R.id.content_frame);

        // A touch on the content frame collapses the search view and is consumed, because the
        // listener returns true.
        if (!(contentView instanceof SearchView)) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    getSearchView().onActionViewCollapsed();
                    return true;
                }
            });
        }

        return getSearchView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Still paused means a pause without a stop (behind a dialog), so no onStart has replayed
        // the deferred fragment or back stack pop; it is replayed here the same way.
        boolean replay = this.paused;
        // paused must be false before updateView runs, otherwise updateView would park the
        // fragment again.
        this.paused = false;
        if (replay && pausedFragment != null) {
            this.updateView(pausedFragment);
            pausedFragment = null;
        } else if (replay && popBackStack) {
            popBackStack();
        }
    }

    /**
     * A null title leaves the current action bar title unchanged.
     */
    public void setCustomTitle(String title) {
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
    }


    public boolean onQueryTextChange(String s) {
        // Clearing the text of an expanded search view submits "", so the current fragment's
        // filter is reset to empty.
        if (getSearchView().isExpanded() && TextUtils.isEmpty(s)) {
            onQueryTextSubmit("");
        }
        return true;
    }

    /**
     * Returns null if the content frame is empty, and throws ClassCastException if its fragment is
     * not an IFragment.
     */
    public IFragment getCurrentFragment() {
        return (IFragment) getSupportFragmentManager().findFragmentById(com.zalnoren.library.R.id.content_frame);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The keyboard is hidden only when a fragment received the filter and some view has focus.
        IFragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            fragment.filter(s);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return true;
    }

    /**
     * True when there is no application, no event, or the event id is 0.
     */
    public boolean IsAccountApp() {
        return (getEventApplication() == null ||
                getEventApplication().getEvent() == null ||
                getEventApplication().getEvent().getId() == 0);
    }

    @Override
    public void onBackPressed() {
        if (!activityContainer.isRunning()) {
            IFragment fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (drawerManager.DrawerLayout != null) {
                drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
            }
            // After the system back handling, the fragment now in the content frame is told
            // isBackPress(true). This happens only if back stack entries remain or this is an
            // account app, and only if the fragment has a non-empty search token and a search view
            // exists.
            super.onBackPressed();
            if (fragmentManager.getBackStackEntryCount() > 0 || IsAccountApp()) {

                fragment = this.getCurrentFragment();
                if (fragment != null) {
                    if (fragment.getSearchToken() != null && fragment.getSearchToken().length() > 0 && getSearchView() != null) {
                        fragment.isBackPress(true);
                    }
                }
            }
        }
    }

    /**
     * No-op dialog callback; subclasses can override it to react to dialog buttons.
     */
    @Override
    public void buttonPress(int dialogId, String message) {
    }

    /**
     * Replacing the fragment while paused would commit after onSaveInstanceState, so it is parked
     * in pausedFragment and committed from onStart, or from onResume after a pause without a stop.
     * Only the most recent deferred fragment is kept; an earlier one is overwritten.
     */
    public void updateView(Fragment fragment) {
        if (this.paused) {
            // Defer the fragment until the activity is started again.
            pausedFragment = fragment;
        } else {
            // The fragment must implement IFragment, or this cast throws ClassCastException.
            IFragment baseFragment = (IFragment) fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(com.zalnoren.library.R.id.content_frame, fragment);

            if (baseFragment != null) {
                // A root fragment clears the whole back stack and is not added to it; other
                // fragments are added, so back returns to the previous one. Example: root A, then
                // B gives one entry; a later root C clears it, leaving C alone.
                if (baseFragment.isRoot()) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    transaction.addToBackStack("test");
                }
            }
            transaction.commit();
            // The drawer is closed after each committed navigation.
            if (drawerManager.DrawerLayout != null) {
                drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerManager.DrawerToggle != null) {
            drawerManager.DrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the drawer instead of doing up navigation; every other item goes to the
        // default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        drawerManager.Toggle();

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerManager.DrawerToggle != null) {
            drawerManager.DrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags the container's work for cancellation; onStart clears the flag again.
        this.activityContainer.setCancel(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.paused = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused here, not only in onStop, starts deferral as soon as the activity leaves
        // the foreground.
        this.paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.activityContainer.setCancel(false);
        // Cleared before replay so updateView and popBackStack act immediately instead of
        // deferring again.
        this.paused = false;
        if (pausedFragment != null) {
            this.updateView(pausedFragment);
            pausedFragment = null;
        } else {
            if (popBackStack) {
                popBackStack();
            }
        }
    }


    /**
     * Clears the whole back stack, or, while paused, records the request in popBackStack so
     * onStart (or onResume) can perform it once fragment transactions are allowed again.
     */
    protected void popBackStack() {
        // When not paused, every entry is popped, including the first, and the pending flag is
        // reset. An empty stack is skipped.
        if (!this.paused) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            this.popBackStack = false;
        } else {
            this.popBackStack = true;
        }

    }

}
