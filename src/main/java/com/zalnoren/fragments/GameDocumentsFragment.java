/*
 * Lists the documents attached to one game and opens a tapped document's URL with an ACTION_VIEW
 * intent. setGame must be called first, because getUrl returns null while no game is set.
 * findDataInRow exposes each document's name as the row value. loadTableView parses the response
 * with Document.getDocuments.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalnoren.data.Document;
import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class GameDocumentsFragment extends BaseListFragment {

    private Game game;

    @Override
    public ListArray loadTableView() {
        return Document.getDocuments((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object item) {
        return ((Document) item).getName();
    }

    @Override
    public String getUrl() {
        return (game != null) ? Urls.getGameDocuments(game.getId(), getActivity()) : null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.uploads);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Document document = (Document) getItemForPosition(position);
        // Uri.parse takes the document URL as is, so a row with a null URL cannot be opened.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl())));
    }

    @Override
    public Fragment getDetailFragment(Object row) {
        return null;
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
