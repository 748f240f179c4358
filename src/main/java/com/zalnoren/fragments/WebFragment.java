/*
 * Shows a single web address in a WebView with zoom, a fit-to-width layout and JavaScript enabled.
 * setWebsite must be called before the view is created, because onCreateView loads the address
 * right away. The WebViewClient creates one loading dialog on the first page start and dismisses
 * it when a page finishes, provided its owner activity is still alive. Tapping the error dialog's
 * button pops the back stack through buttonPress, and onDestroy dismisses any dialog that is still
 * open. The title is the custom title, which is null unless it has been set.
 */
package com.zalnoren.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.zalnoren.library.R;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.LoadingDialog;
import com.zalnoren.utilities.Utility;

public class WebFragment extends BaseFragment implements IDialogCallback {

    private String website;
    private String customTitle;
    /**
     * Public, so other code can reach the WebView after onCreateView has assigned it.
     */
    public WebView webView;

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCustomTitle(String customTitle) { this.customTitle = customTitle; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getDetailView() {
        return R.layout.website;
    }

    /**
     * Shared by both client callbacks and by onDestroy; it is created at most once per fragment.
     */
    LoadingDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout that getDetailView names, directly in this method.
        View rootView = inflater.inflate(R.layout.website, container, false);

        webView = rootView.findViewById(R.id.webview);
        webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.whiteColor));

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // The wide viewport and overview mode together zoom out so the page width fits the screen
        // at first.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        final WebFragment currentFragment = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // No loading dialog means the page never started loading normally
                if (dialog != null) {
                    Activity activity = dialog.getOwnerActivity();
                    // Dismissing a dialog whose activity is already destroyed is skipped, since
                    // its window no longer exists.
                    if (activity != null && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    if (getActivity() != null) {
                        Utility.showDialog(getString(R.string.websiteerror), "OK", getActivity(), currentFragment);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The null check keeps redirects and repeated page starts from stacking up several
                // loading dialogs.
                if (getActivity() != null && dialog == null) {
                    dialog = LoadingDialog.show(getActivity(), "", "");
                    dialog.setOwnerActivity(getActivity());
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        // Loads the address given by setWebsite.
        webView.loadUrl(this.website);
        return rootView;
    }

    @Override
    public void buttonPress(int id, String key) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public String getTitle() {
        return this.customTitle;
    }

    @Override
    public void onDestroy() {
        // Makes sure a dialog still showing is closed when the fragment is destroyed, e.g. if it
        // is left before loading finishes.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
