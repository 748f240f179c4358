/*
 * Checks the event screens of EventActivity for the sample event: home and drawer, the favourite
 * star, the schedule by date, divisions and their teams, standings tabs, brackets, division
 * schedules and the participants list. The helpers read the current ListFragment's adapter or the
 * current fragment's view. day() formats a date counted from today, because the sample games fall
 * on yesterday and tomorrow relative to the run. division() opens one row of the Divisions screen.
 * Searches go through onQueryTextSubmit followed by settle().
 */
package com.zalnoren.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnoren.AppTestBase;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Game;
import com.zalnoren.data.Team;
import com.zalnoren.fragments.BracketFragment;
import com.zalnoren.fragments.DivisionBracketsFragment;
import com.zalnoren.fragments.DivisionGamesFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.GameFragment;
import com.zalnoren.fragments.TeamFragment;
import com.zalnoren.fragments.WebFragment;
import com.zalnoren.library.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs 13 to 22: the event screens of EventActivity on the sample event "Spring Shootout". */
public class EventJobsTest extends AppTestBase {

    private static ListAdapter rows(EventActivity activity) {
        // Casts the current fragment, so this is valid only while a list screen is showing.
        return ((ListFragment) current(activity)).getListAdapter();
    }

    private static View view(EventActivity activity) {
        return current(activity).getView();
    }

    private static String day(int fromToday) {
        // EEE gives the short day name, MMMM the full month and d the day without a leading zero.
        // Locale.US keeps the names in English whatever the machine's locale.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("EEE, MMMM d", Locale.US));
    }

    /** Opens the division at this row of the Divisions screen. */
    private static EventActivity division(int row) {
        EventActivity activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Divisions");
        // Row 0 opens Boys 16U and row 1 opens Girls 14U, as the tests below check.
        clickRow((ListFragment) current(activity), row);
        return activity;
    }

    @Test
    public void job13_openEventShowsHomeAndDrawerByFlags() {
        EventActivity activity = openEvent("Spring Shootout");

        assertTrue(current(activity) instanceof EventFragment);
        assertEquals("Spring Shootout", activity.getSupportActionBar().getTitle());
        View schedule = activity.findViewById(R.id.findSchedule);
        // The schedule button's background must be a ColorDrawable in the event's colour.
        assertEquals(Color.parseColor("#1e88e5"), ((ColorDrawable) schedule.getBackground()).getColor());
        // Spring Shootout shows all twenty drawer items, while Winter Diamond Classic shows ten,
        // so which items appear depends on the event.
        assertEquals(Arrays.asList("Home", "Divisions", "Teams", "Venues", "Notifications", "Following", "Sponsors",
                "Messages", "Favorite Players", "Pitching Log", "Documents", "Register", "Contact", "Twitter", "Facebook",
                "Instagram", "Website", "Hotels", "Rules", "About"), drawerTitles(activity));
        assertEquals(Arrays.asList("Home", "Divisions", "Teams", "Venues", "Messages", "Favorite Players", "Documents",
                "Contact", "Website", "About"), drawerTitles(openEvent("Winter Diamond Classic")));
    }

    @Test
    public void job15_starFavouritesAndUnfavouritesTheEvent() {
        EventActivity activity = openEvent("Spring Shootout");
        // The favourite state is read from the event the activity holds, and each new open shows
        // what the star saved.
        assertFalse(activity.getEvent().isSubscribed());
        star(activity);
        assertEquals("The event was added to your favorites.", dialogMessage());

        EventActivity again = openEvent("Spring Shootout");
        assertTrue(again.getEvent().isSubscribed());
        star(again);
        assertEquals("The event was removed from your favorites.", dialogMessage());
        assertFalse(openEvent("Spring Shootout").getEvent().isSubscribed());
    }

    private static void star(EventActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.action_bar);
        // Fires the toolbar's menu item event_favorite_button by its id, without tapping a view.
        // The settle() call lets the save and its dialog complete.
        toolbar.getMenu().performIdentifierAction(R.id.event_favorite_button, 0);
        settle();
    }

    @Test
    public void job16_scheduleDatesGamesAndGameDetails() {
        EventActivity activity = openEvent("Spring Shootout");
        click(activity, R.id.findSchedule);
        // The schedule lists two dates, the first of which is yesterday.
        assertEquals(2, rows(activity).getCount());
        assertEquals(day(-1), rows(activity).getItem(0));

        clickRow((ListFragment) current(activity), 0);
        assertEquals(day(-1), activity.getSupportActionBar().getTitle());
        // A date's page holds five rows. Row 0 is a heading string with the date and 9:00 AM, and
        // row 1 is game 5001.
        assertEquals(5, rows(activity).getCount());
        assertEquals(day(-1) + " - 9:00 AM", rows(activity).getItem(0));
        assertEquals(5001, ((Game) rows(activity).getItem(1)).getId());

        clickRow((ListFragment) current(activity), 1);
        assertTrue(current(activity) instanceof GameFragment);
        assertEquals("Final", text(view(activity), R.id.textview_gamestatus));
        assertEquals("Central High School", text(view(activity), R.id.textview_game_venue));
        assertEquals("Court 1", text(view(activity), R.id.textview_game_court));
        assertEquals("Springfield Storm", text(view(activity), R.id.awayteam_name));
        assertEquals("54", text(view(activity), R.id.awayteam_score));
        assertEquals("48", text(view(activity), R.id.hometeam_score));
    }

    @Test
    public void job17_divisionsSearchAndDivisionMenuButtons() {
        EventActivity activity = division(0);
        assertEquals("Boys 16U", text(view(activity), R.id.textview_team_division));
        // Boys 16U shows pools, brackets and a schedule, with the brackets button labelled
        // Brackets.
        assertEquals(View.VISIBLE, view(activity).findViewById(R.id.button_pools).getVisibility());
        assertEquals("Brackets", text(view(activity), R.id.button_brackets));
        assertEquals(View.VISIBLE, view(activity).findViewById(R.id.button_schedule).getVisibility());

        // Back returns to the Divisions list, which holds three divisions before any search.
        activity.onBackPressed();
        settle();
        assertEquals(3, rows(activity).getCount());
        // The lower-case query 12u leaves only Boys 12U, which has neither pools nor brackets and
        // labels its teams button Teams.
        activity.onQueryTextSubmit("12u");
        settle();
        assertEquals(1, rows(activity).getCount());
        clickRow((ListFragment) current(activity), 0);
        assertEquals("Boys 12U", text(view(activity), R.id.textview_team_division));
        assertEquals("Teams", text(view(activity), R.id.button_teams));
        assertEquals(View.GONE, view(activity).findViewById(R.id.button_pools).getVisibility());
        assertEquals(View.GONE, view(activity).findViewById(R.id.button_brackets).getVisibility());
    }

    @Test
    public void job18_divisionTeamsSearchAndTeamDetails() {
        EventActivity activity = division(0);
        click(activity, R.id.button_teams);
        // Boys 16U has four teams, and the query hawks leaves only Capital City Hawks.
        assertEquals(4, rows(activity).getCount());
        activity.onQueryTextSubmit("hawks");
        settle();
        assertEquals(1, rows(activity).getCount());

        clickRow((ListFragment) current(activity), 0);
        assertTrue(current(activity) instanceof TeamFragment);
        assertEquals("Capital City Hawks", text(view(activity), R.id.textview_team_name));
        assertEquals("Boys 16U", text(view(activity), R.id.textview_team_division));
    }

    @Test
    public void job19_standingsPoolAndDivisionTabs() {
        EventActivity activity = division(0);
        click(activity, R.id.button_pools);
        TabLayout tabs = view(activity).findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Pool", tabs.getTabAt(0).getText().toString());
        assertEquals("Division", tabs.getTabAt(1).getText().toString());
        // Settling after the tab checks lets the pager's pages load before their lists are read.
        settle();

        ViewPager pager = view(activity).findViewById(R.id.viewPager);
        // Tab 0 shows two pools. Its first row is Pool A (A), with a header line followed by two
        // team lines.
        View pool = standings(pager, 0, 2);
        assertEquals("Pool A (A)", text(pool, R.id.pool_name));
        // Header row 0 leaves the number, team and place columns blank and names the rule columns
        // W, L and PTS.
        assertEquals(Arrays.asList("", "", "W", "L", "PTS", ""), columns(pool, 0));
        assertEquals(Arrays.asList("1", "Springfield Storm", "1", "0", "54", "1"), columns(pool, 1));
        assertEquals(Arrays.asList("2", "Capital City Hawks", "0", "1", "48", "2"), columns(pool, 2));

        tabs.getTabAt(1).select();
        settle();
        View division = standings(pager, 1, 1);
        assertEquals(5, ((ViewGroup) division.findViewById(R.id.pool_teams)).getChildCount());
        assertEquals(Arrays.asList("Lakeshore Lightning", "1", "0", "45", "2"), columns(division, 2).subList(1, 6));
        // In the Division view the team lines hide the pool number column.
        assertEquals(View.GONE, ((ViewGroup) division.findViewById(R.id.pool_teams)).getChildAt(1)
                .findViewById(R.id.pool_number).getVisibility());
    }

    /** The first pool row of the standings page at this tab, which must hold this many pools. */
    private static View standings(ViewPager pager, int tab, int pools) {
        // Builds the first row's view from the page's adapter with no view to reuse, instead of
        // finding it on screen. It asserts the pool count first.
        ListFragment page = (ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        assertEquals(pools, page.getListAdapter().getCount());
        return page.getListAdapter().getView(0, null, page.getListView());
    }

    /** Place number, team and rule columns 4 to 6 and place of a team row (row 0 is the header). */
    private static List<String> columns(View pool, int row) {
        // Takes the line at the given index under pool_teams and reads six text fields from it.
        View line = ((ViewGroup) pool.findViewById(R.id.pool_teams)).getChildAt(row);
        return Arrays.asList(text(line, R.id.pool_number), text(line, R.id.pool_team), text(line, R.id.pool_rule4),
                text(line, R.id.pool_rule5), text(line, R.id.pool_rule6), text(line, R.id.pool_place));
    }

    @Test
    public void job20_oneBracketOpensDirectlySeveralAsList() {
        EventActivity activity = division(1);
        // A division with a single bracket labels its button Bracket and opens straight into
        // BracketFragment, titled with that bracket's name.
        assertEquals("Bracket", text(view(activity), R.id.button_brackets));
        click(activity, R.id.button_brackets);
        assertTrue(current(activity) instanceof BracketFragment);
        assertEquals("Championship Bracket", activity.getSupportActionBar().getTitle());
        assertEquals("https://localhost:8443/spring-shootout/brackets/girls-14u.html", loaded(activity));

        activity = division(0);
        click(activity, R.id.button_brackets);
        assertTrue(current(activity) instanceof DivisionBracketsFragment);
        // Boys 16U has two brackets, listed by name. Picking one loads its page and sets the title
        // to its name.
        assertEquals(Arrays.asList("Gold Bracket", "Silver Bracket"), Arrays.asList(rows(activity).getItem(0), rows(activity).getItem(1)));
        clickRow((ListFragment) current(activity), 1);
        assertEquals("Silver Bracket", activity.getSupportActionBar().getTitle());
        assertEquals("https://localhost:8443/spring-shootout/brackets/boys-16u-silver.html", loaded(activity));

        // the bracket's answer arrives after the user has moved on to another screen
        activity = division(1);
        // There is no settle() here, so the bracket's answer is still pending while the drawer
        // moves on.
        view(activity).findViewById(R.id.button_brackets).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The drawer position is looked up from the titles, so the click does not rely on a fixed
        // index.
        drawer.performItemClick(null, drawerTitles(activity).indexOf("Website"), 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        // After the late answer arrives, the Website page must still be current rather than
        // replaced by the bracket.
        assertTrue(current(activity) instanceof WebFragment);
    }

    private static String loaded(EventActivity activity) {
        return shadowOf((WebView) view(activity).findViewById(R.id.webview_bracket)).getLastLoadedUrl();
    }

    @Test
    public void job21_divisionScheduleDatesThenItsGames() {
        EventActivity activity = division(0);
        click(activity, R.id.button_schedule);
        // The division schedule lists yesterday and tomorrow.
        assertEquals(Arrays.asList(day(-1), day(1)), Arrays.asList(rows(activity).getItem(0), rows(activity).getItem(1)));

        clickRow((ListFragment) current(activity), 1);
        assertTrue(current(activity) instanceof DivisionGamesFragment);
        // Tomorrow's page holds four rows, with game 5004 at index 1 and game 5005 at index 3.
        assertEquals(4, rows(activity).getCount());
        assertEquals(5004, ((Game) rows(activity).getItem(1)).getId());
        assertEquals(5005, ((Game) rows(activity).getItem(3)).getId());
    }

    @Test
    public void job22_participantsGroupedByDivisionAndSearchable() {
        EventActivity activity = openEvent("Spring Shootout");
        clickDrawer(activity, "Teams");
        // Ten rows of teams grouped under division heading strings; row 5 is the Girls 14U heading
        // and row 6 its first team.
        assertEquals(10, rows(activity).getCount());
        assertEquals("Girls 14U", rows(activity).getItem(5));
        assertEquals("Prairie Stars", ((Team) rows(activity).getItem(6)).getName());

        activity.onQueryTextSubmit("storm");
        settle();
        // The query storm leaves four rows. Rows 2 and 3 are the Boys 12U heading and Springfield
        // Storm 12U, so headings stay for the divisions that still match.
        assertEquals(4, rows(activity).getCount());
        assertEquals("Boys 12U", rows(activity).getItem(2));
        assertEquals("Springfield Storm 12U", ((Team) rows(activity).getItem(3)).getName());
    }
}
