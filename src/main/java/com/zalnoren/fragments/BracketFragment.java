package com.zalnoren.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Bracket;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.LoadingDialog;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BracketFragment displays a webview of the bracket pulled from the provided url.
 * The class can download the bracket urls for a division from the API and
 * uses a loading dialog to indicate when the webpage is being loaded.
 */
public class BracketFragment  extends BaseFragment implements IDataCallback,IDialogCallback {
    /**
     * The activityContainer retrieves the data from the API.
     */
    protected ActivityContainer activityContainer;

    /**
     * The bracket object.
     */
    private Bracket bracket;

    /**
     * Loading progress dialog for the webview.
     */
    LoadingDialog dialog;

    /**
     * The divisionId used to make the call to the API for a bracket.
     */
    private int divisionId;

    /**
     * Sets the bracket object.
     * @param bracket
     */
    public void setBracket(Bracket bracket) {
        this.bracket = bracket;
    }

    /**
     * Sets the divisionId.
     * @param divisionId
     */
    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //If we have a divisionId then pull the bracket information from
        //the API before loading the webpage.
        if( this.divisionId > 0 ) {
            activityContainer = new ActivityContainer(this.getActivity());
            activityContainer.dataCallback = this;
            activityContainer.url = Urls.getDivisionBracketsUrl(divisionId,this.getActivity());
            activityContainer.loadData();
        }
        else {
            loadBracket();
        }
    }

    /**
     * This method loads the bracket url using the WebView provided
     * within the layout.  This method is also responsible for setting
     * the webview properties.
     */
    private void loadBracket() {
        // Without a bracket nothing loads and the page stays blank.
        if( bracket != null ) {
            WebView webView = getView().findViewById(R.id.webview_bracket);
            final BracketFragment currentFragment = this;

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // JavaScript is enabled so the bracket page can render its own content.
            webView.getSettings().setJavaScriptEnabled(true);

            //Set the client and perform functionality while the url is being loaded.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // A page finishing with no loading dialog means onPageStarted never showed
                    // one, which is treated as a failed load.
                    if( dialog != null ) {
                        //dismiss the dialog
                        Activity dialogActivity = dialog.getOwnerActivity();

                        //Only dismiss on the activity it was created on if it is not destroyed.
                        if( dialogActivity != null && !dialogActivity.isDestroyed() ) {
                            dialog.dismiss();
                        }
                    }
                    else {

                        //No loading dialog was shown, so inform the user
                        //the website could not be loaded.
                        if( getActivity() != null ) {
                            Utility.showDialog(getString(R.string.websiteerror), "OK", getActivity(), currentFragment);
                        }
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    /*
                    while the url is being loaded then just display the loading dialog so the user
                    know the url is loading. A dismissed dialog is replaced, so every page load
                    shows one.
                     */
                    if ( getActivity() != null && (dialog == null || !dialog.isShowing())) {
                        dialog = LoadingDialog.show(getActivity(), "", "");
                        // The owner activity is recorded so onPageFinished can check whether it is
                        // still alive.
                        dialog.setOwnerActivity(getActivity());
                    }
                    super.onPageStarted(view, url, favicon);
                }
            });

            //load the bracket url in the webview
            webView.loadUrl(bracket.getUrl());
        }
    }

    @Override
    public int getDetailView() {
        return R.layout.bracket;
    }

    @Override
    public String getTitle() {
        String title = "";

        if( bracket != null ) {
            title = bracket.getName();
        }

        return title;
    }

    @Override
    public void getData(String key, String data) {
        // A response that arrives after the view is destroyed has no web view to load into.
        if( getActivity() != null && getView() != null ) {
            try {
                //Parse the data from the URL response
                JSONObject jsonObject = new JSONObject(data);
                ListArray<BaseEntity> brackets = Bracket.getBrackets(jsonObject);

                //Check if there is data for the bracket
                if( brackets.size() == 0 ) {

                    //if no data pop the fragment.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else {

                    /*
                    The data was retrieved so use the data to populate the
                    bracket object, call loadBracket to load the webview and
                    show the webview and progress.
                     */
                    bracket = (Bracket) brackets.get(0);

                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null) {
                        activity.getSupportActionBar().setTitle(bracket.getName());
                    }
                    loadBracket();

                }
            }
            catch( JSONException e ) {
                e.printStackTrace();
                Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity(), this);
            }
        }
    }

    @Override
    public void buttonPress(int id, String buttonText) {
        //A button was pressed by the user on the alert dialog
        //so remove the fragment from the stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed on destroy so it does not outlive the fragment.
        if( dialog != null ) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
