package com.zalnoren.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Fragment class that is inherited by static and non-static lists of data and
 * that are populated in the fragment.
 * The base class handles the creation of the search menu item and
 * the population of the list with the data obtained in the
 * getData method.
 */
public abstract class BaseListFragment extends ListFragment implements IDataCallback,IFragment,IDialogCallback{
    /**
     * The activityContainer is used to get the data asynchronously to be
     * used by the Fragment.
     */
    protected ActivityContainer activityContainer;

    /**
     * dataloaded indicates if the data has been loaded into the fragment.
     */
    private boolean dataLoaded = false;

    /**
     * Starts empty, not null, so size checks before the first load return zero.
     */
    private List<BaseEntity> list = new ArrayList<>();
    /**
     * enableSearch controls whether search is available or not in the fragment.
     */
    protected boolean enableSearch = false;
    
    /**
     * searchToken used to keep track of the current filter.
     */
    private String searchToken;

    /**
     * isBackPress - used to maintain state whether the back menu option was pressed.
     */
    private boolean isBackPress;

    public BaseListFragment() {
        super();
    }

    /***
     * Enables the search
     * @param enable boolean value whether search is enabled for the fragment
     */
    public void enableSearch(boolean enable) {
        enableSearch = enable;
    }

    /**
     * Obtains the boolean indicating if the data has been loaded.
     * @return boolean indicating if the data has been loaded.
     */
    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Sets the boolean indicating if the data has been loaded.
     * @param dataLoaded boolean indicating if the data has been loaded.
     */
    protected void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }
    
    @Override
    public String getSearchToken() {
        return searchToken;
    }

    /***
     * Obtains the event related to the fragment.
     * @return return the event for the fragment.
     */
    public Event getEvent() {
        Event event = null;

        // Only an EventActivity carries an event; any other host gives null, which turns off ads
        // and event-based titles.
        if( getActivity() instanceof EventActivity) {
            event = ((EventActivity) getActivity()).getEvent();
        }
        return event;
    }

    /**
     * updates the action bar for the fragment.
     */
    public void updateActionBar() {
        BaseActivity activity = (BaseActivity)getActivity();
        activity.findViewById(R.id.actionbar_border).setVisibility(View.VISIBLE);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // A null title leaves the current action bar title unchanged.
        if( this.getTitle() != null ) {
            activity.getSupportActionBar().setTitle(getTitle());
        }
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),R.color.actionbar_background_color)));
    }

    @Override
    public void filter(String text) {
        if (getListView().getAdapter() != null) {
            ExposureSearchView searchView = ((BaseActivity)getActivity()).getSearchView();

            //Confirm search is enabled and that the search view is not disabled
            if (enableSearch && !searchView.isDisabled()) {
                searchToken = text;
                getFilterAdapter().getFilter().filter(text);

                //Scroll to the top when we clear the search.
                if (text.length() == 0) {
                    getListView().smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Gets the Filterable adapter for the ListView object of the fragment
     * @return Filterable  - Interface that indicates a class has filtering
     * capabilities.
     */
    protected Filterable getFilterAdapter() {
        return ((RowListAdapter)getListView().getAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Remote data is fetched only once per instance; later resumes and static lists go
        // straight to getData with null arguments.
        if( !dataLoaded &&  !this.isStatic() ){
            // A list with an active search token is not reloaded, so the filtered rows are kept.
            if (searchToken == null || searchToken.length() == 0) {
                //Get the data from the service
                getListView().setVisibility(View.INVISIBLE);
                activityContainer = new ActivityContainer(getActivity());
                activityContainer.dataCallback = this;
                activityContainer.url = getUrl();
                activityContainer.loadData();
            }
        }
        else {
            //Load the data because it is static or already loaded
            this.getData(null,null);
        }
        // Set straight after the request starts, not when data arrives, so a resume during loading
        // does not start a second request.
        dataLoaded = true;
        updateActionBar();
    }

    @Override
    public void buttonPress(int id, String buttonText) {
        // A root fragment stays when the dialog is dismissed; any other fragment is popped off the
        // back stack.
        if( !isRoot() && getActivity() != null ) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Override of the onCreateView method to ensure that the correct
     * layout is loaded for the view.
     * @param inflater      - Inflater used for the list.
     * @param container     - Environment container for the data.
     * @param savedInstanceState - bundle containing the data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        ViewHelper.updateTitle(getTitle(),getActivity());
        View view = inflater.inflate(getListId(),container, false);

        Event event = this.getEvent();

        //Check if an Ad should be loaded
        if (event != null && event.getAdMobUnitId() != null ) {
            RelativeLayout layout = view.findViewById(R.id.adView);
            final AdView adView = new AdView(this.getActivity());
            // The banner stays hidden until it loads, so a failed ad takes no space.
            adView.setVisibility(View.GONE);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(event.getAdMobUnitId());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adView.bringToFront();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return view;
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((BaseActivity)getActivity()).updateView(getDetailFragment(getItemForPosition(position)));
    }
    
    /**
     * Gets the object for the position in the list.
     * @param position - integer indicating the row of the data.
     * @return object  - Object for the position in the list.
     */
    public Object getItemForPosition(int position){
        return getList().get(position);
    }

    /**
     * Gets the internal id for an object in the list.
     * @param object - BaseEntity identifying the object to return the internal id.
     * @return long - id value of the object in the list.
     */
    public long getIdForItem(BaseEntity object){
        return 0;
    }

    /**
     * Gets the object for an id in the list.
     * @param id - long id value for an object in the list.
     * @return Object from the list with the associated id.
     */
    public Object getItemForId(long id){
        return null;
    }

    public abstract Fragment getDetailFragment(Object object);

    @Override
    public void getData(String key, String data) {
        // A response that arrives after the fragment has lost its activity or view is dropped.
        if( getActivity() != null && getView() != null ){
            ExposureSearchView searchView = ((BaseActivity)getActivity()).getSearchView();

            //Hide search menu icon while the list is populated
            if ( searchView != null && enableSearch ) {
                // The search icon is hidden during the rebuild and shown again only when rows
                // exist, so search never runs against an empty or half-built adapter.
                searchView.getMenuItem().setVisible(false);
            }
            
            setList(this.loadTableView());
            if (getList().size() > 0) {
                this.setListAdapter(this.populateData());
                // Exceptions from making the list visible are ignored so that they do not stop the
                // rest of the population.
                try {
                    this.getListView().setVisibility(View.VISIBLE);
                }
                catch( Exception e ) {

                    //eat the exception
                }

                //Show search if enabled.
                if ( searchView != null &&  enableSearch ) {
                    searchView.getMenuItem().setVisible(true);
                }
            }
            else {
                // An empty result shows a dialog; closing it pops the fragment through
                // buttonPress.
                showEmptyDialog();
            }
        }
    }
    
    public ListAdapter populateData() {
        //Create a list of data objects to represent the sections and rows of data
        List<Object> adapterData = new ArrayList<>(getList().size());

        //Iterate through the list and add the data to the adapter data
        for (Object object :getList()) {
            adapterData.add(findDataInRow(object));
        }
        
        return this.getAdapter(adapterData);
    }

    public void showEmptyDialog() {
        String message = "No items found.";

        if( activityContainer != null ) {
            // The service's Message field, when present, is appended to the default text to
            // explain why the list is empty.
            Object obj = activityContainer.parseResponse();
            if( obj != null ) {
                JSONObject response = (JSONObject) obj;
                try {
                    if (response != null && !response.isNull("Message")) {
                        message = "No items found. " + response.getString("Message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Utility.showDialog(message,"close",getActivity(),this);
    }
    
    public ListArray loadTableView() {
        return new ListArray();
    }
    
    public ListAdapter getAdapter(List data) {
        return new RowListAdapter(data,getActivity());
    }
    
    /**
     * Override method to find the cell string or object for the row.
     * @param object
     * @return Object to parse and use in row.
     */
    public Object findDataInRow(Object object){
        // The default assumes Event rows; subclasses with other row types must override this or
        // the cast throws.
        return (Event)object;
    }
    
    /**
     * Returns whether the fragment is static or not, i.e. whether it
     * uses a static list of data instead of loading it from a url.
     * @return boolean represents whether the data for the list is static or not.
     */
    public boolean isStatic() {
        return false;
    }

    public abstract String getUrl();

    public void reloadData() {
        // Only valid after onResume has created the container; before that activityContainer is
        // null.
        activityContainer.loadData();    
    }

    public List<BaseEntity> getList() {
        return list;
    }

    public void setList(List<BaseEntity> list) {
        this.list = list;
    }

    public int getListId() {
        return R.layout.list;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void isBackPress(boolean isBackPress) {
        this.isBackPress = isBackPress;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);

        if (item != null) {
            // Search is offered only when the list has rows.
            item.setVisible(this.getList().size() > 0);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public String getSearchViewHint() {
        return "";
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Subclasses override the one-argument form; the framework form routes to it before the
        // superclass runs.
        this.onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Main onCreateOptionsMenu to be used by subclasses.
     * @param menu
     */
    public void onCreateOptionsMenu(final Menu menu) {
        final ExposureSearchView searchView = ((BaseActivity) getActivity()).getSearchView();

        if (searchView != null) {
            if (enableSearch) {
                //Prevent search filter updates while the search is set up
                searchView.setDisabled(true);

                //Set up the search menu item
                final ExposureSearchView view = ((BaseActivity) getActivity()).setupSearch(menu, this.getSearchViewHint());

                //If user pressed back then immediately expand search if available
                if (isBackPress) {
                    view.onActionViewExpanded();
                    view.getMenuItem().expandActionView();
                    view.setQuery(searchToken, true);
                    // Reset so the search is restored only once per back navigation.
                    isBackPress = false;
                }
                
                //Ensure that the search adapter is enabled so
                //we can update the search filter
                view.setDisabled(false);
            }
        }
        else {
            ((BaseActivity) getActivity()).setupSearch(menu, this.getSearchViewHint());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads enableSearch at creation, so enableSearch must be called before onCreate for the
        // menu to appear.
        setHasOptionsMenu(enableSearch);
        setRetainInstance(true);
    }
}
