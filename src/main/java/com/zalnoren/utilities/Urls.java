/*
 * Builds the request URLs for the app's web API as strings. Every public method starts from
 * CreateUrl, which joins the base URL, the API path and an endpoint name, then adds the fixed
 * query parameters: application id, source, app version and, when one is stored, the registration
 * token. The public method then appends its own filters with "&". The class keeps no fields; it
 * reads user preferences for the stored registration token and the random date, and addRandomDate
 * can clear the Random preference. Only the events and favorite URLs call addRandomDate.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.library.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public class Urls
{
    /**
     * The base URL comes from a string resource, so it is fixed per build and does not depend on
     * preferences.
     */
    public static String getBaseUrl(final Context context)
    {
        return context.getString(R.string.baseUrl);
    }
    /**
     * The two resources are joined with no separator, so any slash between them has to be part of
     * the resource values.
     */
    public static String getBaseApiUrl(final Context context)
    {
        return Urls.getBaseUrl(context)+ context.getString(R.string.baseApiUrl);
    }

    /**
     * Reads the stored registration token from preferences. When no token is stored, a null is
     * passed on and the token parameter is left out.
     */
    private static StringBuilder CreateUrl(final String api, Context context)
    {
        return Urls.CreateUrl(api,Utility.getUserPreference(Config.Preferences.SubscriptionsRegistrationToken,context),context);
    }
    /**
     * Returns the StringBuilder rather than a String so callers can keep appending. For example,
     * api "events" gives baseApiUrl +
     * "/events?applicationid=<id>&source=2&build=<versionName>&token=<encoded token>".
     */
    private static StringBuilder CreateUrl(final String api,String regToken, Context context)
    {
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(Urls.getBaseApiUrl(context));
        // The slash is added here, so endpoint names passed in have no leading slash.
        strBuild.append("/"+api);
        // Only this line adds "?". Every later parameter, here and in the callers, must start with
        // "&".
        strBuild.append("?applicationid="+ Config.getApplicationId(context));
        strBuild.append("&source=2");
        try
        {
            // The version comes from the installed package's versionName. If the package lookup
            // throws NameNotFoundException, the build parameter is left out and the URL is still
            // returned.
            strBuild.append("&build="+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }
        // A null token leaves out the whole "&token=" parameter rather than sending it empty.
        if (regToken != null)
        {
            strBuild.append("&token=");
            try
            {
                // URLEncoder uses form encoding, so a space becomes "+" and "&" or "=" become
                // percent escapes that cannot break the query string.
                strBuild.append(URLEncoder.encode(regToken, "UTF-8"));
            }
            catch (UnsupportedEncodingException ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        return strBuild;
    }

    /**
     * Appends "&r=" only while the stored random date is still in the future. getTimeInMillis() gives
     * epoch milliseconds here, so the value looks like r=1700000000000.
     */
    private static void addRandomDate(Context context,StringBuilder strBuild)
    {
        // A null Calendar means no random date is stored, and nothing is appended.
        Calendar randDate = Utility.getRandomDate(context);
        if (randDate != null)
        {
            Date currentDate = Calendar.getInstance().getTime();
            if (currentDate.before(randDate.getTime()))
            {
                strBuild.append("&r=" + randDate.getTimeInMillis());
            }
            else
            {
                // Once the stored date is no longer in the future, the Random preference is set to
                // null instead of sending a stale value.
                Utility.saveUserPreference(Config.Preferences.Random, null, context);
            }
        }
    }

    /**
     * The application list is optionally filtered by sport type. The value is appended as given,
     * without URLEncoder.
     */
    public static String getApplicationsUrl(String sportType,Context context){
        StringBuilder strBuild = CreateUrl("applications",context);
        if (sportType != null)
        {
            strBuild.append("&sporttype=");
            strBuild.append(sportType);
        }
        return strBuild.toString();
    }



    //region Events

    public static String getEventUrl(int eventId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("events",context);
        strBuild.append("&eventId=");
        strBuild.append(eventId);

        // Must run after CreateUrl so that "&r=" lands inside the query string.
        addRandomDate(context,strBuild);

        return strBuild.toString();
    }

    /**
     * The game id is always appended, with no check for zero or negative values.
     */
    public static String getGameRostersUrl(int gameId,Context context){
        StringBuilder strBuild = Urls.CreateUrl("gamerosters",context);
        strBuild.append("&gameid=");
        strBuild.append(gameId);
        return strBuild.toString();
    }

    public static String getTeamRosterUrl(int teamId,Context context){
        StringBuilder strBuild = Urls.CreateUrl("teamroster",context);
        strBuild.append("&teamid=");
        strBuild.append(teamId);
        return strBuild.toString();
    }

    public static String getEventTeamsUrl(String searchToken,int eventId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("eventteams",context);
        // The search token is optional and is URL-encoded. The event id is appended after it in
        // both cases.
        if (searchToken != null)
        {
            strBuild.append("&searchtoken=");
            try
            {
                strBuild.append(URLEncoder.encode(searchToken,"utf-8"));
            }
            catch (UnsupportedEncodingException ex)
            {ex.printStackTrace();}
        }
        strBuild.append("&eventid=");
        strBuild.append(eventId);
        return strBuild.toString();
    }


    public static String getEventDivisionsUrl(int eventId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("divisions",context);
        strBuild.append("&eventid=");
        strBuild.append(eventId);
        return strBuild.toString();
    }

    public static String getEventDocumentsUrl(int eventId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("documents",context);
        strBuild.append("&eventid=");
        strBuild.append(eventId);
        return strBuild.toString();
    }

    public static String getEventMessagesUrl(int eventId,Context context){
        StringBuilder strBuild = Urls.CreateUrl("messages",context);
        // An eventId of zero or less sends the messages request with no event filter.
        if (eventId > 0){
            strBuild.append("&eventid=");
            strBuild.append(eventId);
        }
        return strBuild.toString();
    }

    /**
     * Uses the same "messages" endpoint as getEventMessagesUrl but selects one message by id.
     */
    public static String getEventMessageUrl(int messageId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("messages",context);
        strBuild.append("&messageid=");
        strBuild.append(messageId);
        return strBuild.toString();
    }

    public static String getEventSponsorsUrl(int eventId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("sponsors",context);
        strBuild.append("&eventid=");
        strBuild.append(eventId);
        return strBuild.toString();
    }

    //endregion

    //region Games

    public static String getGameDocuments(int gameId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("gamedocuments",context);
        strBuild.append("&gameid=");
        strBuild.append(gameId);
        return strBuild.toString();
    }

    //endregion

    //region Subscription
    public static String getEventSubscriptionsUrl(int eventId,String number, String emailAddress,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("subscriptions",context);
        // Each filter is appended only when it is given: eventId must be positive, and number and
        // emailAddress must be non-null. The number and email are URL-encoded.
        if (eventId >0)
        {
            strBuild.append("&eventid=");
            strBuild.append(eventId);
        }
        if (number != null)
        {
            strBuild.append("&number=");
            try{ strBuild.append(URLEncoder.encode(number,"UTF-8")); }
            catch (UnsupportedEncodingException ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        if (emailAddress != null)
        {
            strBuild.append("&email=");
            try{ strBuild.append(URLEncoder.encode(emailAddress,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        return strBuild.toString();
    }

    /**
     * Passes the stored registration token as regToken, so the token and oldtoken parameters get
     * the same preference value.
     */
    public static String getSubscriptionUrl(int teamId,int eventId, String number,String carrier, String emailAddress,boolean active,int type,Context context)
    {
        return getSubscriptionUrl(teamId,eventId,number,carrier,emailAddress,active,type,Utility.getUserPreference(Config.Preferences.SubscriptionsRegistrationToken,context),context);
    }

    /**
     * regToken goes to the token parameter through CreateUrl. The value currently stored in
     * preferences is sent separately as oldtoken, so a caller holding a new token can send both
     * the new one and the stored one.
     */
    public static String getSubscriptionUrl(int teamId,int eventId, String number,String carrier, String emailAddress,boolean active,int type,String regToken,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("subscriptions",regToken,context);
        if (teamId >0)
        {
            strBuild.append("&teamid=");
            strBuild.append(teamId);
        }
        if (eventId >0)
        {
            strBuild.append("&eventid=");
            strBuild.append(eventId);
        }
        if (number != null)
        {
            strBuild.append("&number=");
            try{ strBuild.append(URLEncoder.encode(number,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        if (carrier != null)
        {
            strBuild.append("&carrier=");
            try{ strBuild.append(URLEncoder.encode(carrier,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        if (emailAddress != null)
        {
            strBuild.append("&email=");
            try{ strBuild.append(URLEncoder.encode(emailAddress,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        // A type of -1 or lower leaves the parameter out. A type of 0 is still sent.
        if (type >-1)
        {
            strBuild.append("&type=");
            strBuild.append(type);
        }
        // The active flag is always sent, rendered by StringBuilder as "true" or "false".
        strBuild.append("&active=");
        strBuild.append(active);
        // Reads the preference again here instead of reusing regToken, because regToken may be a
        // different value passed by the caller.
        String oldToken = Utility.getUserPreference(Config.Preferences.SubscriptionsRegistrationToken,context);
        if (oldToken != null)
        {
            strBuild.append("&oldtoken=");
            try{ strBuild.append(URLEncoder.encode(oldToken,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        return strBuild.toString();
    }

    public static String getFavoriteUrl(int eventId,Context context)
    {
        // Targets "eventsubscriptions". The stored token appears twice: once as token from
        // CreateUrl and once as oldtoken below.
        StringBuilder strBuild = Urls.CreateUrl("eventsubscriptions",context);
        String oldToken = Utility.getUserPreference(Config.Preferences.SubscriptionsRegistrationToken,context);
        if (oldToken != null)
        {
            strBuild.append("&oldtoken=");
            try{ strBuild.append(URLEncoder.encode(oldToken,"UTF-8")); }
            catch (UnsupportedEncodingException ex){FirebaseCrashlytics.getInstance().recordException(ex);}
        }
        // A non-positive eventId leaves out the event filter.
        if (eventId > 0){
            strBuild.append("&eventid=");
            strBuild.append(eventId);
        }

        // Appends the random-date parameter last, after the token and event filters.
        addRandomDate(context,strBuild);

        return strBuild.toString();
    }

    //endregion

    //region Divisions
    public static String getDivisionPoolsUrl(int divisionId, int divisionTeamId, Config.StandingsType standingsType, Context context){
        StringBuilder strBuild = Urls.CreateUrl("pools",context);
        // Only StandingsType.Division maps to "Division". Every other value, null included, maps
        // to "Pool".
        String sortType = standingsType == Config.StandingsType.Division ? "Division" : "Pool";
        strBuild.append("&sort=");
        strBuild.append(sortType);
        strBuild.append("&divisionid=");
        strBuild.append(divisionId);
        // The team filter is optional. A divisionTeamId of zero or less returns the pools for the
        // whole division.
        if (divisionTeamId > 0){
            strBuild.append("&teamid=");
            strBuild.append(divisionTeamId);
        }
        return strBuild.toString();
    }

    public static String getDivisionTeamsUrl(int divisionId,Context context){
        StringBuilder strBuild = Urls.CreateUrl("divisionteams",context);
        // The division id is always sent, with a camel-case parameter name.
        strBuild.append("&divisionId=");
        strBuild.append(divisionId);
        return strBuild.toString();
    }

    public static String getTeamUrl(int divisionId,int teamId,Context context){
        // Shares the "eventteams" endpoint with getEventTeamsUrl but selects by division and team
        // instead of by event and search token.
        StringBuilder strBuild = Urls.CreateUrl("eventteams",context);
        strBuild.append("&divisionId=");
        strBuild.append(divisionId);
        strBuild.append("&teamId=");
        strBuild.append(teamId);
        return strBuild.toString();
    }
    //endregion

    //region Venues
    public static String getVenuesUrl(int eventid,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("venues",context);
        strBuild.append("&eventid=");
        strBuild.append(eventid);
        return strBuild.toString();
    }
    //endregion

    public static String getDatesUrl(int eventid,int divisionId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("dates",context);
        strBuild.append("&eventid=");
        strBuild.append(eventid);
        // The division filter is added only for positive ids. A value of 0 returns the dates for
        // the whole event.
        if (divisionId > 0){
            strBuild.append("&divisionId=");
            strBuild.append(divisionId);
        }
        return strBuild.toString();
    }

    public static String getDivisionBracketsUrl(int divisionId,Context context)
    {
        StringBuilder strBuild = Urls.CreateUrl("divisionbrackets",context);
        strBuild.append("&divisionid=");
        strBuild.append(divisionId);
        return strBuild.toString();
    }

    public static String getGamesUrl(int eventid, int divisionId, String date, int divisionTeamId,int venueLocationId,  GameRowListAdapter.SortOrder sortOrderValue, Context context)
    {
        // These two steps map the sort order to a string. Location gives "Location". The second
        // step turns Date into "Date". Any other value, null included, stays "DateTime". For
        // example, SortOrder.Date gives "DateTime" after the first step and "Date" after the
        // second.
        String sortOrder = sortOrderValue == GameRowListAdapter.SortOrder.Location ? "Location" : "DateTime";
        sortOrder = sortOrderValue == GameRowListAdapter.SortOrder.Date ? "Date" : sortOrder;
        StringBuilder strBuild = Urls.CreateUrl("games",context);
        strBuild.append("&eventid=");
        strBuild.append(eventid);
        strBuild.append("&sort=");
        strBuild.append(sortOrder);
        // Each optional filter below is appended only when it is positive, or for date when it is
        // non-null. Only the date is URL-encoded.
        if (divisionId > 0)
        {
            strBuild.append("&divisionid=");
            strBuild.append(divisionId);
        }
        if (divisionTeamId > 0)
        {
            strBuild.append("&divisionteamid=");
            strBuild.append(divisionTeamId);
        }
        if (date != null)
        {
            // encodeDate keeps null unless encoding succeeds.
            String encodeDate = null;
            try
            {
                encodeDate = URLEncoder.encode(date,"utf-8");
            }
            catch (UnsupportedEncodingException ex)
            {ex.printStackTrace();}
            strBuild.append("&date=");
            strBuild.append(encodeDate);
        }
        if (venueLocationId > 0){
            strBuild.append("&venuelocationid=");
            strBuild.append(venueLocationId);
        }
        return strBuild.toString();
    }

    /**
     * Uses the same "games" endpoint as getGamesUrl, but asks for one game by gameId together with
     * its event id, and sends no sort.
     */
    public static String getGameUrl(int gameId,int eventId,Context context){
        StringBuilder strBuild = Urls.CreateUrl("games",context);
        strBuild.append("&gameId=");
        strBuild.append(gameId);
        strBuild.append("&eventid=");
        strBuild.append(eventId);
        return strBuild.toString();
    }



}
