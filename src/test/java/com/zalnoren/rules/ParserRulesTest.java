/*
 * Checks the static JSON parsers of the data classes. Null or missing strings must come back as
 * null, missing or null arrays as empty lists, and grouped answers as one GroupList per group in
 * input order. Application must also handle absent parts and survive a Parcel round trip. Fixtures
 * use single quotes that json() turns into double quotes, and groups() sums up each GroupList as
 * name:size.
 */
package com.zalnoren.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.zalnoren.data.Application;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Player;
import com.zalnoren.data.Pool;
import com.zalnoren.data.Team;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The JSON parsers of com.zalnoren.data: nulls, missing arrays, grouping, Application. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    /**
     * Every single quote becomes a double quote, so fixture strings can't hold an apostrophe.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    /**
     * For example, a Sat group holding games 1 and 2 becomes "Sat:2".
     */
    private static List<String> groups(List<GroupList> groups) {
        List<String> out = new ArrayList<>();
        for (GroupList group : groups) {
            out.add(group.getName() + ":" + group.getList().size());
        }
        return out;
    }

    @Test
    public void nullOrAbsentStringsReadAsNullAndMissingArraysAsEmpty() throws Exception {
        // Status is an explicit JSON null while Note and Address are absent, and all three must
        // read as null.
        Game game = Game.getGame(json("{'Id':4,'Status':null,'Venue':'Gym','AwayTeamScore':'12'}"));
        assertEquals(4, game.getId());
        assertNull(game.getStatus());
        assertNull(game.getNote());
        assertNull(game.getAddress());
        assertEquals("Gym", game.getVenue());
        assertEquals("12", game.getAwayTeamScore());

        Player player = (Player) Player.getTeamRoster(json("{'Players':[{'Id':1,'Name':null,'Number':'7'}]}")).get(0);
        assertNull(player.getName());
        assertEquals("7", player.getNumber());
        // A player without Metas gets an empty list, while missing Statistics stay null.
        assertTrue(player.getMetas().isEmpty());
        assertNull(player.getStatistics());

        Pool pool = (Pool) Pool.getPools(json("{'Pools':[{'Name':'Pool A'}]}")).get(0);
        assertTrue(pool.getPoolRules().isEmpty());
        assertTrue(pool.getPoolTeams().isEmpty());
        assertTrue(Event.getEvent(json("{'Name':'Cup'}")).getLinks().isEmpty());
        assertTrue(Division.getDivisions(json("{}")).isEmpty());
        // Events given as JSON null yields an empty list, just as a missing Divisions key does.
        assertTrue(Event.getApplicationEvents(json("{'Events':null}")).isEmpty());
    }

    @Test
    public void groupedAnswersGiveOneGroupListPerGroup() throws Exception {
        // The Sun group has an empty array and Mon has no Games key, so both give size 0, and the
        // groups keep their input order.
        List<GroupList> games = Game.getGames(json("{'Games':[{'Name':'Sat','Games':[{'Id':1},{'Id':2}]},"
                + "{'Name':'Sun','Games':[]},{'Name':'Mon'}]}"));
        assertEquals(List.of("Sat:2", "Sun:0", "Mon:0"), groups(games));
        assertEquals(2, ((Game) games.get(0).getList().get(1)).getId());

        List<GroupList> teams = Team.getTeamsByDivision(json("{'Divisions':[{'Name':'U12','Teams':[{'Name':'Hawks'}]},"
                + "{'Name':'U14','Teams':[{'Name':'Rats'},{'Name':'Owls'}]}]}"));
        assertEquals(List.of("U12:1", "U14:2"), groups(teams));
        assertEquals("Owls", ((Team) teams.get(1).getList().get(1)).getName());

        List<GroupList> roster = Player.getGameRoster(json("{'Teams':[{'Name':'Hawks','Players':[{'Name':'Ann'}]},{'Name':'Rats'}]}"));
        assertEquals(List.of("Hawks:1", "Rats:0"), groups(roster));
        assertEquals("Ann", ((Player) roster.get(0).getList().get(0)).getName());
    }

    @Test
    public void applicationNullWhenAbsentEventsNeverNullAndParcelRoundTrip() throws Exception {
        // An Application value that is null or absent gives a null result rather than an empty
        // object.
        assertNull(Application.getApplication(json("{'Application':null}")));
        assertNull(Application.getApplication(json("{}")));

        Application app = Application.getApplication(json("{'Application':{'Id':3,'Name':'Lakeshore','Event':null,"
                + "'Upgrade':{'Id':9,'Name':'Pro'},'Sports':[{'Type':1,'Name':'Basketball'}],'SelectedSport':null}}"));
        // A null Event still yields an Event with id 0, and an absent Upgrade an Upgrade with id
        // 0, whereas SelectedSport stays null and Events becomes an empty list.
        assertEquals(0, app.getEvent().getId());
        assertEquals(9, app.getUpgrade().getId());
        assertNull(app.getSelectedSport());
        assertTrue(app.getEvents().isEmpty());
        assertEquals(0, Application.getApplication(json("{'Application':{}}")).getUpgrade().getId());

        // The parcel is rewound to position 0 before reading, because writing leaves the position
        // at the end; recycle then releases it once the copy is made.
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Application copy = Application.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, copy.getId());
        assertEquals("Lakeshore", copy.getName());
        assertEquals("Pro", copy.getUpgrade().getName());
        assertEquals("Basketball", copy.getSports().get(0).getName());
    }
}
