/*
 * Lists the documents of the current event. On a tap it hands the document's URL to the system as
 * a view intent instead of opening a detail fragment. It is a root screen titled from a string
 * resource.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Document;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class DocumentsFragment extends BaseListFragment {

    @Override
    public ListArray loadTableView()
    {
        return Document.getDocuments(((JSONObject)activityContainer.parseResponse()));
    }

    @Override
    public Object findDataInRow(Object rowData)
    {
        return ((Document)rowData).getName();
    }

    @Override
    public String getUrl()
    {
        Event event = getEvent();
        return (event != null) ? Urls.getEventDocumentsUrl(event.getId(), getActivity()) : null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        Document document = (Document)getItemForPosition(position);
        // ACTION_VIEW lets another app that handles the URL open it, outside this app's own
        // screens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl()));
        startActivity(intent);
    }

    @Override
    public Fragment getDetailFragment(Object rowData)
    {
        // No detail fragment is built, since taps are handled by onListItemClick above.
        return null;
    }

    @Override
    public boolean isRoot()
    {
        return true;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.documents);
    }

}
