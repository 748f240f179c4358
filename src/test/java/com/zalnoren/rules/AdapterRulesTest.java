/*
 * Unit-tests the list adapters under Robolectric: the text filters of the event, team, division,
 * plain and section adapters; the header-plus-row positions that a section adapter and
 * EventTeamsFragment share; and how PoolRowListAdapter places rule labels and values into six
 * columns. Fixtures are written with single quotes and converted by json(). filter() runs an
 * adapter's asynchronous filter and pumps the main looper until it reports back. items() turns
 * adapter items into names, so a whole list compares as one string.
 */
package com.zalnoren.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.adapters.DivisionRowListAdapter;
import com.zalnoren.adapters.EventRowListAdapter;
import com.zalnoren.adapters.PoolRowListAdapter;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.adapters.TeamSectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.data.Pool;
import com.zalnoren.data.Team;
import com.zalnoren.fragments.EventTeamsFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Adapter filters, section positions, grouped list positions and pool rule columns. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    /**
     * The application context is used to build the adapters that need no activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The fixture has two divisions: U12 with two teams and U14 with three. A section adapter
     * built from it therefore has 2 headers plus 5 rows, giving 7 positions.
     */
    private static final String TEAMS = "{'Divisions':[{'Name':'U12','Teams':[{'Id':1,'Name':'Lake Hawks'},{'Id':2,'Name':'River Rats'}]},"
            + "{'Name':'U14','Teams':[{'Id':3,'Name':'Night Owls'},{'Id':4,'Name':'Sea Hawks'},{'Id':5,'Name':'Hill Goats'}]}]}";

    /**
     * Every single quote is swapped for a double quote, so fixture text can't contain an
     * apostrophe.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    /**
     * Filtering publishes its results on the main looper, so the loop idles that looper until the
     * listener counts the latch down. After ten seconds it stops without failing, which leaves the
     * later assertions to expose a filter that never finished.
     */
    private static void filter(Filterable adapter, String query) {
        CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> done.countDown());
        long end = System.currentTimeMillis() + 10000;
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String items(Adapter adapter) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Teams, divisions and events are reduced to their names, while any other item, such
            // as a section header string, prints as itself.
            out.add(item instanceof Team ? ((Team) item).getName() : item instanceof Division ? ((Division) item).getName()
                    : item instanceof Event ? ((Event) item).getName() : item);
        }
        return out.toString();
    }

    @Test
    public void filtersMatchIgnoringCaseAndEmptyQueryRestoresAll() throws Exception {
        EventRowListAdapter events = new EventRowListAdapter(new ArrayList<>(Event.getApplicationEvents(json(
                "{'Events':[{'Name':'Spring Shootout','Location':'Oak Park'},{'Name':'Park Classic','Location':'Lake Hall'},"
                        + "{'Name':'Fall Jam','Location':'Gym'}]}"))), "#333333", 0, ctx);
        // PARK matches Oak Park by location and Park Classic by name, so the event filter ignores
        // case and searches both fields; the empty query brings back all three.
        filter(events, "PARK");
        assertEquals("[Spring Shootout, Park Classic]", items(events));
        filter(events, "");
        assertEquals(3, events.getCount());

        List<Team> teams = new ArrayList<>();
        for (BaseEntity team : Team.getTeams(json("{'Teams':[{'Name':'Lake Hawks','City':'Rats'},{'Name':'River Rats'}]}"))) {
            teams.add((Team) team);
        }
        TeamRowListAdapter teamAdapter = new TeamRowListAdapter(teams, ctx);
        // Lake Hawks has the city Rats and is still dropped, so the team filter looks at the name
        // only.
        filter(teamAdapter, "rats");
        assertEquals("[River Rats]", items(teamAdapter));

        List<Division> divisions = new ArrayList<>();
        for (BaseEntity division : Division.getDivisions(json("{'Divisions':[{'Name':'U12 Boys'},{'Name':'U12 Girls'},{'Name':'U14 Boys'}]}"))) {
            divisions.add((Division) division);
        }
        DivisionRowListAdapter divisionAdapter = new DivisionRowListAdapter(divisions, ctx);
        filter(divisionAdapter, "boys");
        assertEquals("[U12 Boys, U14 Boys]", items(divisionAdapter));
        filter(divisionAdapter, "");
        assertEquals(3, divisionAdapter.getCount());

        RowListAdapter rows = new RowListAdapter(new ArrayList<>(Arrays.asList("Hotels", "Rules", "Hall of Fame")), ctx);
        // HAL matches Hall of Fame regardless of case and no other row.
        filter(rows, "HAL");
        assertEquals("[Hall of Fame]", items(rows));
    }

    @Test
    public void sectionPositionsCountOneHeaderPerSection() throws Exception {
        EventTeamsFragment fragment = new EventTeamsFragment();
        // setList hands the fragment the grouped teams, and buildSections adds one section per
        // division; an empty U16 section is then added by hand.
        fragment.setList(new ArrayList<>(Team.getTeamsByDivision(json(TEAMS))));
        SectionRowListAdapter adapter = new TeamSectionRowListAdapter(ctx);
        fragment.buildSections(adapter);
        adapter.addSection("U16", new RowListAdapter(new ArrayList<>(), ctx));

        // The count is one header per section plus its rows: 1+2 for U12, 1+3 for U14 and 1+0 for
        // U16, giving 8, so an empty section still takes a position.
        assertEquals(8, adapter.getCount());
        assertEquals("[U12, Lake Hawks, River Rats, U14, Night Owls, Sea Hawks, Hill Goats, U16]", items(adapter));
        // Position 8 is past the end and yields null rather than throwing.
        assertNull(adapter.getItem(8));
        // Position 3 is the U14 header and is disabled, while position 4 is its first team.
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        // For team rows, the fragment resolves the very object the adapter holds, while the
        // headers at 0 and 3 and the out-of-range position 9 give null.
        for (int position : new int[] {1, 2, 4, 5, 6}) {
            assertSame(adapter.getItem(position), fragment.getItemForPosition(position));
        }
        assertNull(fragment.getItemForPosition(9));
        assertNull(fragment.getItemForPosition(0));
        assertNull(fragment.getItemForPosition(3));

        // Filtering reaches into each section: only the Hawks teams stay, headers of sections with
        // matches remain, and U16, with nothing left, disappears. The empty query restores all 8
        // positions.
        filter(adapter, "hawks");
        assertEquals("[U12, Lake Hawks, U14, Sea Hawks]", items(adapter));
        filter(adapter, "");
        assertEquals(8, adapter.getCount());
    }

    /**
     * Reads the six rule columns left to right and marks hidden ones with an underscore, so column
     * positions show in the assertion.
     */
    private static List<String> columns(View row) {
        List<String> out = new ArrayList<>();
        int[] ids = {R.id.pool_rule1, R.id.pool_rule2, R.id.pool_rule3, R.id.pool_rule4, R.id.pool_rule5, R.id.pool_rule6};
        for (int id : ids) {
            TextView column = row.findViewById(id);
            out.add(column.getVisibility() == View.VISIBLE ? column.getText().toString() : "_");
        }
        return out;
    }

    @Test
    public void poolRulesFillTheLastColumns() throws Exception {
        // The activity is only built, not created, and serves as the context the adapter inflates
        // with.
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).get();
        // Pool A has two rules and one team whose second rule value is null, while Pool B has
        // seven rules, one more than there are columns.
        List<BaseEntity> pools = Pool.getPools(json("{'Pools':[{'Name':'Pool A','Label':'Gold','PoolRules':[{'Label':'W'},{'Label':'L'}],"
                + "'PoolTeams':[{'Position':'1','Place':'1st','Team':{'Name':'Lake Hawks'},'PoolRules':[{'Value':'3'},{'Value':null}]}]},"
                + "{'Name':'Pool B','PoolRules':[{'Label':'1'},{'Label':'2'},{'Label':'3'},{'Label':'4'},{'Label':'5'},{'Label':'6'},{'Label':'7'}]}]}"));
        PoolRowListAdapter adapter = new PoolRowListAdapter(pools, Config.StandingsType.Pool, activity);
        assertSame(pools.get(1), adapter.getItem(1));

        View pool = adapter.getView(0, null, null);
        assertEquals("Pool A (Gold)", ((TextView) pool.findViewById(R.id.pool_name)).getText().toString());
        ViewGroup rows = pool.findViewById(R.id.pool_teams);
        // The first child is the rule-label row, and each team adds one more, so one team gives 2
        // children.
        assertEquals(2, rows.getChildCount());
        // The two labels fill the last two of the six columns and the first four are hidden, so
        // rules are aligned to the right.
        assertEquals(Arrays.asList("_", "_", "_", "_", "W", "L"), columns(rows.getChildAt(0)));
        View team = rows.getChildAt(1);
        // The team's null value shows as a dash, and its 3 sits under the W label.
        assertEquals(Arrays.asList("_", "_", "_", "_", "3", "-"), columns(team));
        assertEquals("Lake Hawks", ((TextView) team.findViewById(R.id.pool_team)).getText().toString());
        assertEquals("1st", ((TextView) team.findViewById(R.id.pool_place)).getText().toString());
        assertEquals(View.VISIBLE, team.findViewById(R.id.pool_number).getVisibility());

        ViewGroup full = adapter.getView(1, null, null).findViewById(R.id.pool_teams);
        // With seven rules, only the first six labels appear, because the seventh has no column.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), columns(full.getChildAt(0)));

        View division = new PoolRowListAdapter(pools, Config.StandingsType.Division, activity).getView(0, null, null);
        // In Division standings, the team row's pool_number view is GONE, whereas the Pool
        // standings above leave it visible.
        assertEquals(View.GONE, ((ViewGroup) division.findViewById(R.id.pool_teams)).getChildAt(1).findViewById(R.id.pool_number).getVisibility());
    }
}
