package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the details of a single game for an event.
 * This Fragment overrides functionality and methods from GameFragment
 * in order to specialize the fragment for an application.  The primary difference
 * from the super class method is that it loads data focused on the gameId.
 */
public class ApplicationGameFragment extends GameFragment implements IDataCallback{
    private ActivityContainer gameActivityContainer;

    /**
     * The gameId used to identify which game should be loaded.
     */
    private int gameId;

    /**
     * Sets the game id so the fragment can refresh the game data
     * when the fragment is loaded.
     * @param gameId
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass setup runs first, so the game request goes out only after GameFragment
        // has done its own activity-created work.
        super.onActivityCreated(savedInstanceState);
        Event event = ViewHelper.getViewEvent(getActivity());
        // With no event on the activity no request is made, so getData never fires for "game" and
        // the view is never built.
        if( event != null ) {
            //Get the data from the service
            gameActivityContainer = new ActivityContainer(getActivity());
            gameActivityContainer.dataCallback = this;
            gameActivityContainer.url = Urls.getGameUrl(gameId,event.getId(),getActivity());
            gameActivityContainer.key = "game";
            gameActivityContainer.loadData();
        }
    }

    @Override
    public void getData(String key, String data) {

        if( getActivity() != null ) {
            // The reference comparison works only because the key is the same "game" literal
            // assigned in onActivityCreated; a key built any other way falls through to the
            // superclass.
            if (key == "game") {
                //Get the game from the JSON
                try {
                    Game game = Game.getGame(((JSONObject) gameActivityContainer.parseResponse()).getJSONObject("Game"));
                    // A game id of zero or below is treated as no game, and the fragment backs out
                    // instead of showing an empty view.
                    if( game.getId() > 0 ) {
                        setGame(game);
                        buildView();
                    }
                    else {
                        getActivity().onBackPressed();
                    }
                }
                catch( JSONException e ) {
                    // The url and raw response are logged before the exception so the crash report
                    // shows which request produced the bad JSON.
                    FirebaseCrashlytics.getInstance().log(gameActivityContainer.url);
                    FirebaseCrashlytics.getInstance().log(data);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    getActivity().onBackPressed();
                }
            }
            else {
                // Keys other than "game" belong to requests made by GameFragment and are passed up
                // unchanged.
                super.getData(key,data);
            }
        }
    }

    /**
     * Overridden method to specify that this fragment
     * is not the root fragment
     * @return boolean indicating if this is the root fragment or not
     */
    @Override
    public boolean isRoot() {
        return false;
    }

}
