/*
 * Static helpers for a sports app. Sport lookup by type id reads the sport lists. Each setting is
 * stored as a string in the default shared preferences and read back through getUserPreference,
 * which the time stamp and notification helpers rely on. Favorite players are kept as one
 * serialized map per private file; each save reads the whole map, changes one entry and writes it
 * all back. Other helpers fetch data over REST, set window backgrounds, show tinted alert dialogs
 * and check connectivity.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Sport;
import com.zalnoren.library.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * General Utility Class
 *
 */

public class Utility {

    /**
     * Scans the list in order and returns the first sport whose type equals id, or null when none
     * matches or the list is empty.
     */
    public static Sport getSport( ListArray<Sport> sports, int id ) {

        for( int i = 0; i < sports.size(); i++ ) {

            Sport sport = sports.get( i );

            if( sport.getType() == id )
                return sport;
        }

        return null;
    }

    /**
     * Same linear match on sport type as getSport, but returns that sport's name, which callers
     * use as a background image name; null when no type matches.
     */
    public static String getSportBackground( ArrayList<Sport> sports, int id ) {

        for( int i = 0; i < sports.size(); i++ ) {

            Sport sport = sports.get( i );

            if( sport.getType() == id )
                return sport.getName();
        }

        return null;
    }

    /**
     * True only when a PRODUCT_IDENTIFIER string has been saved and it equals, ignoring case, the
     * upgrade id that Config gives for this identifier; false when the key was never stored.
     */
    public static boolean hasUserProductIdentifierUpgrade( int identifier, Context context ) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
        if(prefs != null && prefs.contains( "PRODUCT_IDENTIFIER" ) ) {

            String upgrade = prefs.getString( "PRODUCT_IDENTIFIER", null );
            return Config.getApplicationUpgradeId( identifier, context ).equalsIgnoreCase( upgrade );
        }

        return false;
    }

    /**
     * Writes synchronously with commit(), so the value is on disk before the method returns and a
     * following getUserPreference sees it.
     */
    public static void saveUserPreference( String key, String value, Context context ) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs != null ) {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null ) {

                editor.putString( key, value );
                editor.commit();
            }
        }
    }

    /**
     * Returns the stored string for key, or null when the key was never saved.
     */
    public static String getUserPreference( String key, Context context ) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs != null && prefs.contains( key ) ) {

            return prefs.getString( key, null );
        }

        return null;
    }

    /**
     * Rebuilds a Calendar from the epoch-millisecond string written by updateRandom; null when
     * nothing has been stored yet.
     */
    public static Calendar getRandomDate( Context context ) {

        String stamp = getUserPreference( Config.Preferences.Random, context );

        if( stamp != null ) {

            Calendar calendar = Calendar.getInstance();
            // Long.valueOf throws NumberFormatException if the stored text is not a whole number.
            calendar.setTimeInMillis( Long.valueOf( stamp ) );

            return calendar;
        }

        return null;
    }

    /**
     * Stores a time six hours ahead of now; for example, a call at 12:00 stores the millisecond
     * value for 18:00 the same day.
     */
    public static void updateRandom( Context context ) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 6);

        saveUserPreference( Config.Preferences.Random, String.valueOf( calendar.getTimeInMillis() ), context );
    }

    /**
     * Defaults to enabled when the setting was never saved; a stored value counts as enabled only
     * if it is "true" in any letter case.
     */
    public static boolean isNotificationsEnabled( Context context ) {

        String enabled = getUserPreference( Config.Preferences.SubscriptionsEnabled, context );
        if( enabled != null ) {
            return Boolean.parseBoolean( enabled );
        }

        return true;
    }

    /**
     * Deserializes the whole favorites map from the named private file. Any failure to open, read
     * or resolve classes gives a new empty map instead of null, so callers can use the result
     * directly.
     */
    public static Map<Integer, FavoritePlayer> getFavoritedPlayers( String name, Context context ) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = context.openFileInput( name );
            ois = new ObjectInputStream( fis );

            // Unchecked cast: the file is assumed to hold a Map keyed by player id, since
            // saveFavoritedPlayers writes exactly that.
            return ( Map<Integer, FavoritePlayer> ) ois.readObject();
        }
        catch( FileNotFoundException fnf ) {
            fnf.printStackTrace();
        }
        catch( StreamCorruptedException sce ) {
            FirebaseCrashlytics.getInstance().recordException( sce );
        }
        catch( IOException ioe ) {
            FirebaseCrashlytics.getInstance().recordException( ioe );
        }
        catch( ClassNotFoundException cnfe ) {
            FirebaseCrashlytics.getInstance().recordException( cnfe );
        } finally {
            // Runs after the return in the try as well, so the streams are closed on success too;
            // the object stream is closed before the file stream it wraps.
            try {

                if( ois != null )
                    ois.close();
                if( fis != null )
                    fis.close();
            } catch( IOException ioe ) {
                ioe.printStackTrace();
            }
        }

        return new HashMap<>();
    }

    /**
     * Read-modify-write: a player already stored under the same id is replaced, not duplicated. If
     * the read fell back to an empty map, the file is rewritten holding only this player.
     */
    public static void saveFavoritedPlayers( FavoritePlayer player, String name, Context context ) {

        Map<Integer, FavoritePlayer> favorites = getFavoritedPlayers( name, context );

        favorites.put( player.getPlayer().getId(), player );

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {

            // MODE_PRIVATE truncates the file, so the full map must be written on every save.
            fos = context.openFileOutput( name, Context.MODE_PRIVATE );
            oos = new ObjectOutputStream( fos );
            oos.writeObject( favorites );
        }
        catch( FileNotFoundException fnf ) {
            fnf.printStackTrace();
        }
        catch( StreamCorruptedException sce ) {
            FirebaseCrashlytics.getInstance().recordException( sce );
        }
        catch( IOException ioe ) {
            FirebaseCrashlytics.getInstance().recordException( ioe );
        } finally {
            try {

                if( oos != null )
                    oos.close();
                if( fos != null )
                    fos.close();
            } catch( IOException ioe ) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Returns the favorite stored under the given player id in the named file, or null when
     * absent; every call reloads the file.
     */
    public static FavoritePlayer getFavoritedPlayer( int id, String name, Context context ) {

        Map<Integer, FavoritePlayer> favorites = getFavoritedPlayers( name, context );

        for (Map.Entry<Integer, FavoritePlayer> favorite : favorites.entrySet()) {

            if( favorite.getKey() == id )
                return favorite.getValue();
        }

        return null;
    }

    /**
     * Runs a blocking request and returns the response body. Null means failure: an unknown host
     * returns null without reporting it, and any other exception is sent to Crashlytics first.
     */
    public static String getData( String uri, RestClient.RequestMethod method ) {

        // Create dispatch RestClient and trigger execution
        RestClient client 	= new RestClient( uri );
        try {
            client.Execute( method );
        }
        catch( UnknownHostException e ) {
            return null;
        }
        catch( Exception e ) {

            FirebaseCrashlytics.getInstance().recordException( e );
            return null;
        }

        // Capture response
        return client.getResponse();
    }

    public static void setBackground( String imageName, Activity activity ) {

        // Spaces are removed before the lookup, so "Ice Hockey" looks up the mipmap named
        // IceHockey; getIdentifier returns 0 when no such resource exists.
        int id = activity.getResources().getIdentifier( imageName.replace(" ",""), "mipmap", activity.getPackageName() );
        if( id > 0 ) {
            activity.getWindow().setBackgroundDrawableResource( id );
        }
        else {
            // Falls back to plain white when no matching image resource exists.
            activity.getWindow().setBackgroundDrawable( new ColorDrawable( Color.WHITE ) );
        }
    }

    /**
     * Single-button form; button presses reach no callback.
     */
    public static void showDialog( String message, final String buttonTitle, Context context ) {

        Utility.showDialog( message, buttonTitle, context, null );
    }

    public static void showDialog( String message, final String buttonTitle, Context context, final IDialogCallback callback ) {

        Utility.showDialog( message, buttonTitle, null, context, callback );
    }

    /**
     * The context must be an Activity, since it is cast to one. No dialog is shown while that
     * activity is finishing, which avoids showing a window for a closing screen.
     */
    public static void showDialog( String message, final String buttonTitle, final String secondTitle, Context context, final IDialogCallback callback ) {

        if( !((Activity)context).isFinishing() ) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage( message ).setCancelable( true );

            if( buttonTitle != null ) {

                builder.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        if (callback != null) {
                            // id is the button constant from DialogInterface, passed along with
                            // the title so one callback can tell the two buttons apart.
                            callback.buttonPress(id, buttonTitle);
                        }
                    }
                });
            }

            if( secondTitle != null ) {

                builder.setNeutralButton(secondTitle, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        if (callback != null) {
                            callback.buttonPress(id, secondTitle);
                        }
                    }
                });
            }

            // Buttons and the message view exist only after the dialog is shown, so tinting and
            // centering must come after this call.
            AlertDialog alertDialog = builder.show();

            // All three button slots get the accent color, including the negative button, which is
            // never set here.
            Button button = alertDialog.getButton( AlertDialog.BUTTON_NEGATIVE );

            button.setTextColor(ContextCompat.getColor(context, R.color.accentColor));

            button = alertDialog.getButton( AlertDialog.BUTTON_POSITIVE );

            button.setTextColor(ContextCompat.getColor(context, R.color.accentColor));

            button = alertDialog.getButton( AlertDialog.BUTTON_NEUTRAL );

            button.setTextColor(ContextCompat.getColor(context, R.color.accentColor));

            TextView messageView = alertDialog.findViewById( android.R.id.message );
            messageView.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );

            alertDialog.show();
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable( Context context ) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
