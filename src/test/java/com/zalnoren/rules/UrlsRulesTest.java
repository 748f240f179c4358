/*
 * Builds API URLs through Urls with a Robolectric application context and compares each with an
 * exact string, so the order of the parameters matters as much as their values. base() gives the
 * prefix every URL starts with. Tests that store preferences show how a stored registration token
 * and the RANDOM time enter later URLs.
 */
package com.zalnoren.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalnoren.adapters.GameRowListAdapter.SortOrder;
import com.zalnoren.utilities.Config.StandingsType;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Urls: optional and encoded parameters, token and oldtoken, the random date, sort names. */
@RunWith(RobolectricTestRunner.class)
public class UrlsRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The common prefix of every URL: the base API URL, the endpoint, then applicationid, source
     * and build, in that order.
     */
    private String base(String api) {
        return Urls.getBaseApiUrl(ctx) + "/" + api + "?applicationid=com.zalnoren.nhsbca&source=2&build=5.8.2";
    }

    @Test
    public void optionalParametersOnlyWhenSetAndFreeTextEncoded() {
        // A null search is left out; "a b&c" is form-encoded to a+b%26c and goes before eventid.
        assertEquals(base("eventteams") + "&eventid=7", Urls.getEventTeamsUrl(null, 7, ctx));
        assertEquals(base("eventteams") + "&searchtoken=a+b%26c&eventid=7", Urls.getEventTeamsUrl("a b&c", 7, ctx));
        // Zero ids, a null date and a null sort leave only eventid and sort=DateTime. The optional
        // parameters follow sort in a fixed order that differs from the order of the arguments.
        assertEquals(base("games") + "&eventid=7&sort=DateTime", Urls.getGamesUrl(7, 0, null, 0, 0, null, ctx));
        assertEquals(base("games") + "&eventid=7&sort=DateTime&divisionid=3&divisionteamid=4&date=Sat%2C+June+1&venuelocationid=5",
                Urls.getGamesUrl(7, 3, "Sat, June 1", 4, 5, SortOrder.DateTime, ctx));
        assertEquals(base("subscriptions"), Urls.getEventSubscriptionsUrl(0, null, null, ctx));
        // "+" and "@" are escaped as %2B and %40, and the space becomes +.
        assertEquals(base("subscriptions") + "&eventid=5&number=%2B1+555&email=a%40b.c",
                Urls.getEventSubscriptionsUrl(5, "+1 555", "a@b.c", ctx));
        // type 0 and active=false are still written while teamid 0 is left out; with type -1, as
        // in the next call, type is dropped.
        assertEquals(base("subscriptions") + "&type=0&active=false", Urls.getSubscriptionUrl(0, 0, null, null, null, false, 0, ctx));
        assertEquals(base("subscriptions") + "&teamid=2&eventid=5&number=555&carrier=AT%26T+Mobile&email=x%40y.z&active=true",
                Urls.getSubscriptionUrl(2, 5, "555", "AT&T Mobile", "x@y.z", true, -1, ctx));
        assertEquals(base("messages"), Urls.getEventMessagesUrl(0, ctx));
        assertEquals(base("dates") + "&eventid=7", Urls.getDatesUrl(7, 0, ctx));
        // The dates URL spells divisionId with a capital I.
        assertEquals(base("dates") + "&eventid=7&divisionId=3", Urls.getDatesUrl(7, 3, ctx));
        assertEquals(base("applications") + "&sporttype=2", Urls.getApplicationsUrl("2", ctx));
    }

    @Test
    public void tokenFromPreferenceAndOldTokenForSubscriptions() {
        // With no stored token and none given, no token parameter is written.
        assertEquals(base("events") + "&eventId=5", Urls.getEventUrl(5, ctx));
        assertEquals(base("subscriptions") + "&token=new+1&active=true",
                Urls.getSubscriptionUrl(0, 0, null, null, null, true, -1, "new 1", ctx));

        // Once a token is stored, the events URL carries it as token. Subscription URLs send it as
        // oldtoken after the given new token, or alone when the new token is null. The favourite
        // URL sends it as both.
        Utility.saveUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", "old/1", ctx);
        assertEquals(base("events") + "&token=old%2F1&eventId=5", Urls.getEventUrl(5, ctx));
        assertEquals(base("subscriptions") + "&token=new+1&active=true&oldtoken=old%2F1",
                Urls.getSubscriptionUrl(0, 0, null, null, null, true, -1, "new 1", ctx));
        assertEquals(base("subscriptions") + "&active=true&oldtoken=old%2F1",
                Urls.getSubscriptionUrl(0, 0, null, null, null, true, -1, null, ctx));
        assertEquals(base("eventsubscriptions") + "&token=old%2F1&oldtoken=old%2F1&eventid=5", Urls.getFavoriteUrl(5, ctx));
    }

    @Test
    public void randomDateKeptWhileFutureAndClearedOncePast() {
        // A RANDOM time an hour ahead is appended last as r, even where eventid 0 leaves eventid
        // out.
        long future = System.currentTimeMillis() + 3600000;
        Utility.saveUserPreference("RANDOM", String.valueOf(future), ctx);
        assertEquals(base("events") + "&eventId=5&r=" + future, Urls.getEventUrl(5, ctx));
        assertEquals(base("eventsubscriptions") + "&r=" + future, Urls.getFavoriteUrl(0, ctx));

        // A stored time already past gives no r, and reading it removes the preference, so the
        // events URL afterwards has no r either.
        Utility.saveUserPreference("RANDOM", String.valueOf(System.currentTimeMillis() - 1000), ctx);
        assertEquals(base("eventsubscriptions") + "&eventid=5", Urls.getFavoriteUrl(5, ctx));
        assertNull(Utility.getUserPreference("RANDOM", ctx));
        assertEquals(base("events") + "&eventId=5", Urls.getEventUrl(5, ctx));
    }

    @Test
    public void sortNames() {
        // Division maps to sort=Division, while Pool, Bracket and null all give sort=Pool; teamid
        // appears only when it is positive.
        assertEquals(base("pools") + "&sort=Division&divisionid=3", Urls.getDivisionPoolsUrl(3, 0, StandingsType.Division, ctx));
        assertEquals(base("pools") + "&sort=Pool&divisionid=3&teamid=8", Urls.getDivisionPoolsUrl(3, 8, StandingsType.Pool, ctx));
        assertEquals(base("pools") + "&sort=Pool&divisionid=3", Urls.getDivisionPoolsUrl(3, 0, StandingsType.Bracket, ctx));
        assertEquals(base("pools") + "&sort=Pool&divisionid=3", Urls.getDivisionPoolsUrl(3, 0, null, ctx));
        assertEquals(base("games") + "&eventid=7&sort=Location", Urls.getGamesUrl(7, 0, null, 0, 0, SortOrder.Location, ctx));
        assertEquals(base("games") + "&eventid=7&sort=Date", Urls.getGamesUrl(7, 0, null, 0, 0, SortOrder.Date, ctx));
    }
}
