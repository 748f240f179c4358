/*
 * Calls Utility and BaseActivity directly with a Robolectric context. The tests pin down how
 * favourite players are kept in a private file keyed by player id, how stored preference strings
 * are read as settings, and how a deep-link id is taken from an intent. As the favourites test
 * shows, a save for an id already stored replaces the earlier notes, and a file that cannot be
 * read counts as empty.
 */
package com.zalnoren.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.utilities.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** Utility's stored settings and favourite players, and BaseActivity.checkDeepLink. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {
    /**
     * Name of the private app file that holds the favourites; the file is also opened directly
     * later to overwrite it.
     */
    private static final String FILE = "FAVORITED_PLAYERS";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Wraps the player in a FavoritePlayer with the given notes and saves it through Utility.
     */
    private void save(Player player, String notes) {
        FavoritePlayer favorite = new FavoritePlayer();
        favorite.setPlayer(player);
        favorite.setNotes(notes);
        Utility.saveFavoritedPlayers(favorite, FILE, ctx);
    }

    @Test
    public void favouritePlayersReadModifyWriteAndUnreadableFile() throws Exception {
        // A missing file reads as an empty map.
        assertTrue(Utility.getFavoritedPlayers(FILE, ctx).isEmpty());
        List<?> players = Player.getTeamRoster(new JSONObject(
                "{\"Players\":[{\"Id\":11,\"Name\":\"Ann Lee\"},{\"Id\":12,\"Name\":\"Bo Diaz\"}]}"));
        save((Player) players.get(0), "fast");
        save((Player) players.get(1), "tall");
        // Saving id 11 again replaces its notes rather than adding a third entry.
        save((Player) players.get(0), "captain");

        Map<Integer, FavoritePlayer> saved = Utility.getFavoritedPlayers(FILE, ctx);
        assertEquals(2, saved.size());
        assertEquals("captain", saved.get(11).getNotes());
        assertEquals("tall", saved.get(12).getNotes());
        assertEquals("Bo Diaz", Utility.getFavoritedPlayer(12, FILE, ctx).getPlayer().getName());
        assertNull(Utility.getFavoritedPlayer(13, FILE, ctx));

        // The file is overwritten with bytes that are not a stored map, so the read gives an empty
        // map instead of failing. The next save starts from that empty map, which leaves only id
        // 12.
        try (OutputStream out = ctx.openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write("not a map".getBytes());
        }
        assertTrue(Utility.getFavoritedPlayers(FILE, ctx).isEmpty());
        save((Player) players.get(1), "again");
        assertEquals("[12]", Utility.getFavoritedPlayers(FILE, ctx).keySet().toString());
    }

    @Test
    public void notificationsEnabledUnlessStoredFalse() {
        // Unset means enabled, and only the stored string "false" turns it off.
        assertTrue(Utility.isNotificationsEnabled(ctx));
        Utility.saveUserPreference("SUBSCRIPTIONS_ENABLED", "false", ctx);
        assertFalse(Utility.isNotificationsEnabled(ctx));
        Utility.saveUserPreference("SUBSCRIPTIONS_ENABLED", "true", ctx);
        assertTrue(Utility.isNotificationsEnabled(ctx));
    }

    @Test
    public void upgradeIdentifierMatchesIgnoringCase() {
        assertFalse(Utility.hasUserProductIdentifierUpgrade(3, ctx));
        // The stored identifier matches upgrade 3 despite its upper case, but it does not match 4.
        Utility.saveUserPreference("PRODUCT_IDENTIFIER", "COM.ZALNOREN.NHSBCA.3", ctx);
        assertTrue(Utility.hasUserProductIdentifierUpgrade(3, ctx));
        assertFalse(Utility.hasUserProductIdentifierUpgrade(4, ctx));
    }

    @Test
    public void deepLinkReadsUriBeforeExtrasAndAbsentIdsAreZero() {
        // The activity is only built, not created; checkDeepLink needs no lifecycle here.
        BaseActivity activity = Robolectric.buildActivity(EventsActivity.class).get();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exposure://com.zalnoren.nhsbca?eventid=5&gameid=9"))
                .putExtra("eventid", 7).putExtra("teamid", 3);
        // With a data URI the id comes from its query, so the extra eventid 7 is ignored and the
        // extra teamid 3 is not read at all.
        assertEquals(5, activity.checkDeepLink("eventid", link));
        assertEquals(9, activity.checkDeepLink("gameid", link));
        assertEquals(0, activity.checkDeepLink("teamid", link));

        Intent extras = new Intent().putExtra("eventid", "12").putExtra("teamid", 4);
        // Without a URI the extras are read, and the String "12" counts as well as the int 4; a
        // missing key, or an empty intent, gives 0.
        assertEquals(12, activity.checkDeepLink("eventid", extras));
        assertEquals(4, activity.checkDeepLink("teamid", extras));
        assertEquals(0, activity.checkDeepLink("divisionid", extras));
        assertEquals(0, activity.checkDeepLink("eventid", new Intent()));
    }
}
