/*
 * Stand-in for the events API: an HTTPS server on localhost:8443 answering /api/<endpoint> with the
 * shapes of shared/api.md, computed from a data object and the request.
 *
 * Data shape: {"Applications": [Application]}, each Application holding its public keys plus
 * "ApplicationId" (the app's package name), "Active", "EventId" (an app of a single event),
 * "Messages" and "Events". An Event holds its public keys plus "Days" [first, last] (days from
 * today, giving its Date), "UpgradeId", "Divisions" [{Id, Name, Pools, Brackets, Teams [{..., Players}]}],
 * "Venues", "Games", "Messages", "Documents" and "Sponsors". A Game holds "Day" (days from today),
 * "Time" ("HH:mm"), "CourtId", team ids (or names for teams not known yet), scores, "BoxScore"
 * [{PlayerId, Points, ...}] and "Documents" (its uploads). A pool row holds "TeamId".
 *
 * Favourite events, followed teams and subscription settings are kept in memory per token, phone
 * number or email for the life of the server.
 */
package com.zalnoren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final int PORT = 8443;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss", Locale.US);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE, MMMM d", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US);

    /** A team, game or division with the event (and division) it belongs to. */
    private record Found(JSONObject event, JSONObject division, JSONObject item) {}

    private final JSONObject data;
    private final HttpsServer server;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Map<String, JSONObject> settings = new HashMap<>();
    private final List<JSONObject> follows = new ArrayList<>();

    private ApiServer(JSONObject data) throws Exception {
        this.data = data;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", this::handle);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static ApiServer start(JSONObject data) {
        try {
            return new ApiServer(data);
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public static JSONObject sampleData() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/sample.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("sample.json could not be read", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    //region HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), query);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), query);
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length()).toLowerCase(Locale.ROOT);
            Object answer = answer(endpoint, exchange.getRequestMethod().toUpperCase(Locale.ROOT), query);
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("Errors", errors("Unknown endpoint " + endpoint));
            }
            body = answer.toString();
        } catch (Exception e) {
            status = 500;
            body = "{\"Errors\":[{\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every logo and photo of the data is the one placeholder picture. */
    private void image(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = ApiServer.class.getResourceAsStream("/image.png")) {
            bytes = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a form-encoded string; names are lower-cased, as the app mixes cases. */
    private static void parse(String form, Map<String, String> query) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    //endregion

    //region Endpoints

    private synchronized Object answer(String endpoint, String method, Map<String, String> q) throws JSONException {
        JSONObject app = application(q.get("applicationid"));
        String token = q.getOrDefault("token", "");
        switch (endpoint) {
            case "applications":
                JSONObject application = applicationOut(app, q, token);
                return new JSONObject().put("Application", application == null ? JSONObject.NULL : application);
            case "events": {
                JSONObject event = event(app, id(q, "eventid"));
                JSONObject upgrade = event == null ? null : event(app, event.optInt("UpgradeId"));
                return new JSONObject().put("Event", eventOut(event, token)).put("EventUpgrade", eventOut(upgrade, token));
            }
            case "eventsubscriptions":
                return favourites(app, method, q, token);
            case "divisions": {
                List<JSONObject> divisions = new ArrayList<>();
                for (JSONObject division : items(event(app, id(q, "eventid")), "Divisions")) {
                    divisions.add(new JSONObject().put("Id", division.optInt("Id")).put("Name", division.optString("Name"))
                            .put("Pools", items(division, "Pools").size()).put("Brackets", items(division, "Brackets").size()));
                }
                return list("Divisions", divisions, "divisions");
            }
            case "divisionteams": {
                Found division = division(app, id(q, "divisionid"));
                List<JSONObject> teams = new ArrayList<>();
                if (division != null) {
                    for (JSONObject team : items(division.item(), "Teams")) {
                        teams.add(teamOut(division.event(), division.item(), team));
                    }
                }
                return list("Teams", teams, "teams");
            }
            case "eventteams":
                if (q.containsKey("teamid")) {
                    Found team = team(app, id(q, "teamid"));
                    return new JSONObject().put("Team", team == null ? JSONObject.NULL : teamOut(team.event(), team.division(), team.item()));
                }
                return eventTeams(event(app, id(q, "eventid")), q.get("searchtoken"));
            case "teamroster": {
                Found team = team(app, id(q, "teamid"));
                return list("Players", team == null ? List.of() : players(team, null), "players");
            }
            case "gamerosters":
                return gameRosters(app, id(q, "gameid"));
            case "games":
                if (q.containsKey("gameid")) {
                    Found game = game(app, id(q, "gameid"));
                    return new JSONObject().put("Game", game == null ? new JSONObject().put("Id", 0) : gameOut(game.event(), game.item()));
                }
                return games(event(app, id(q, "eventid")), q);
            case "dates": {
                Set<String> dates = new LinkedHashSet<>();
                for (JSONObject game : eventGames(event(app, id(q, "eventid")))) {
                    if (id(q, "divisionid") <= 0 || game.optInt("DivisionId") == id(q, "divisionid")) {
                        dates.add(game.optString("Date"));
                    }
                }
                List<JSONObject> rows = new ArrayList<>();
                for (String date : dates) {
                    rows.add(new JSONObject().put("Date", date));
                }
                return list("Dates", rows, "dates");
            }
            case "pools":
                return pools(division(app, id(q, "divisionid")), q.get("sort"), id(q, "teamid"));
            case "divisionbrackets": {
                Found division = division(app, id(q, "divisionid"));
                return list("Brackets", division == null ? List.of() : items(division.item(), "Brackets"), "brackets");
            }
            case "venues":
                return list("Venues", items(event(app, id(q, "eventid")), "Venues"), "venues");
            case "documents":
                return list("Documents", items(event(app, id(q, "eventid")), "Documents"), "documents");
            case "gamedocuments": {
                Found game = game(app, id(q, "gameid"));
                return list("Documents", game == null ? List.of() : items(game.item(), "Documents"), "uploads");
            }
            case "sponsors":
                return list("Sponsors", items(event(app, id(q, "eventid")), "Sponsors"), "sponsors");
            case "messages":
                if (q.containsKey("messageid")) {
                    JSONObject message = message(app, id(q, "messageid"));
                    return new JSONObject().put("Message", message == null ? JSONObject.NULL : message);
                }
                return list("Messages", items(id(q, "eventid") > 0 ? event(app, id(q, "eventid")) : app, "Messages"), "messages");
            case "subscriptions":
                return subscriptions(app, method, q, token);
            default:
                return null;
        }
    }

    private JSONObject applicationOut(JSONObject app, Map<String, String> q, String token) throws JSONException {
        if (app == null || !app.optBoolean("Active", true)) {
            return null;
        }
        JSONObject out = copy(app, "ApplicationId", "Active", "EventId", "Events", "Messages");
        List<JSONObject> sports = items(app, "Sports");
        JSONObject selected = sports.size() == 1 && !q.containsKey("sporttype") ? sports.get(0) : null;
        for (JSONObject sport : sports) {
            if (q.containsKey("sporttype") && sport.optInt("Type") == id(q, "sporttype")) {
                selected = sport;
            }
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : items(app, "Events")) {
            if (!q.containsKey("sporttype") || event.optInt("SportId") == id(q, "sporttype")) {
                events.put(eventOut(event, token));
            }
        }
        JSONObject single = event(app, app.optInt("EventId"));
        out.put("SelectedSport", selected == null ? JSONObject.NULL : selected);
        out.put("Events", events);
        out.put("Event", eventOut(single, token));
        out.put("Upgrade", eventOut(single == null ? null : event(app, single.optInt("UpgradeId")), token));
        return out;
    }

    /** eventsubscriptions: the caller's favourite events; POST adds one, DELETE removes it. */
    private JSONObject favourites(JSONObject app, String method, Map<String, String> q, String token) throws JSONException {
        moveToken(q.get("oldtoken"), token);
        Set<Integer> mine = favourites.computeIfAbsent(token, key -> new LinkedHashSet<>());
        if (method.equals("POST") || method.equals("DELETE")) {
            if (method.equals("DELETE")) {
                mine.remove(id(q, "eventid"));
            } else if (event(app, id(q, "eventid")) != null) {
                mine.add(id(q, "eventid"));
            }
            return new JSONObject();
        }
        List<JSONObject> events = new ArrayList<>();
        for (int eventId : mine) {
            if (event(app, eventId) != null) {
                events.add(eventOut(event(app, eventId), token));
            }
        }
        return list("Events", events, "favorite events");
    }

    /** subscriptions: settings and followed teams of the caller (token, or number / email when given). */
    private Object subscriptions(JSONObject app, String method, Map<String, String> q, String token) throws JSONException {
        moveToken(q.get("oldtoken"), token);
        int teamId = id(q, "teamid");
        if (method.equals("POST")) {
            String email = q.get("email");
            if (email != null && !email.isEmpty() && !email.contains("@")) {
                return new JSONObject().put("Errors", errors("The email address " + email + " is not valid."));
            }
            JSONObject setting = new JSONObject().put("Number", q.get("number")).put("Carrier", q.get("carrier"))
                    .put("Email", email).put("Type", q.containsKey("type") ? id(q, "type") : -1)
                    .put("Active", Boolean.parseBoolean(q.get("active")));
            settings.put(token, setting);
            Found team = team(app, teamId);
            if (team != null) {
                follows.removeIf(follow -> follow.optInt("TeamId") == teamId && isCallers(follow, q, token));
                follows.add(copy(setting).put("TeamId", teamId).put("EventId", team.event().optInt("Id")).put("Token", token));
            }
            return new JSONObject();
        }
        if (method.equals("DELETE")) {
            follows.removeIf(follow -> follow.optInt("TeamId") == teamId && isCallers(follow, q, token));
            return new JSONObject();
        }
        if (teamId > 0) {
            for (JSONObject follow : follows) {
                if (follow.optInt("TeamId") == teamId && isCallers(follow, q, token)) {
                    return copy(follow, "Token");
                }
            }
            return JSONObject.NULL;
        }
        int eventId = id(q, "eventid");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject follow : follows) {
            Found team = team(app, follow.optInt("TeamId"));
            if (team != null && isCallers(follow, q, token) && (eventId <= 0 || team.event().optInt("Id") == eventId)) {
                String name = (eventId > 0 ? "" : team.event().optString("Name") + " - ") + team.division().optString("Name");
                groups.computeIfAbsent(name, key -> new JSONArray()).put(teamOut(team.event(), team.division(), team.item()));
            }
        }
        return groupList("Divisions", "Teams", groups, "followed teams");
    }

    /** A follow is the caller's when its number or email matches, or, with neither given, its token. */
    private static boolean isCallers(JSONObject follow, Map<String, String> q, String token) {
        String number = q.getOrDefault("number", "");
        String email = q.getOrDefault("email", "");
        if (number.isEmpty() && email.isEmpty()) {
            return token.equals(follow.optString("Token"));
        }
        return (!number.isEmpty() && number.equals(follow.optString("Number")))
                || (!email.isEmpty() && email.equalsIgnoreCase(follow.optString("Email")));
    }

    /** A renewed registration token takes over what was kept under the old one. */
    private void moveToken(String oldToken, String token) throws JSONException {
        if (oldToken == null || oldToken.isEmpty() || oldToken.equals(token)) {
            return;
        }
        Set<Integer> old = favourites.remove(oldToken);
        if (old != null) {
            favourites.computeIfAbsent(token, key -> new LinkedHashSet<>()).addAll(old);
        }
        if (settings.containsKey(oldToken)) {
            settings.put(token, settings.remove(oldToken));
        }
        for (JSONObject follow : follows) {
            if (oldToken.equals(follow.optString("Token"))) {
                follow.put("Token", token);
            }
        }
    }

    private JSONObject eventTeams(JSONObject event, String search) throws JSONException {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject division : items(event, "Divisions")) {
            for (JSONObject team : items(division, "Teams")) {
                if (search == null || contains(team.optString("Name"), search) || contains(division.optString("Name"), search)
                        || contains(team.optString("City"), search)) {
                    groups.computeIfAbsent(division.optString("Name"), key -> new JSONArray()).put(teamOut(event, division, team));
                }
            }
        }
        return groupList("Divisions", "Teams", groups, "teams");
    }

    private JSONObject gameRosters(JSONObject app, int gameId) throws JSONException {
        Found game = game(app, gameId);
        List<JSONObject> teams = new ArrayList<>();
        if (game != null) {
            JSONObject out = gameOut(game.event(), game.item());
            for (String side : new String[]{"AwayTeam", "HomeTeam"}) {
                Found team = team(app, game.item().optInt(side + "Id"));
                if (team != null) {
                    teams.add(new JSONObject().put("Name", out.optString(side + "Name"))
                            .put("Players", new JSONArray(players(team, items(game.item(), "BoxScore")))));
                }
            }
        }
        return list("Teams", teams, "rosters");
    }

    /** The team's players; with a box score, each carries its line of it as Statistics. */
    private List<JSONObject> players(Found team, List<JSONObject> boxScore) throws JSONException {
        List<JSONObject> players = new ArrayList<>();
        for (JSONObject player : items(team.item(), "Players")) {
            JSONObject out = copy(player).put("Team", team.item().optString("Name")).put("Division", team.division().optString("Name"));
            if (!player.has("Name")) {
                out.put("Name", player.optString("FirstName") + " " + player.optString("LastName"));
            }
            if (boxScore != null) {
                JSONObject line = null;
                for (JSONObject row : boxScore) {
                    if (row.optInt("PlayerId") == player.optInt("Id")) {
                        line = new JSONObject();
                        for (String stat : new String[]{"Points", "Rebounds", "Assists", "Steals", "Blocks", "Turnovers"}) {
                            line.put(stat, row.optInt(stat, -1));
                        }
                    }
                }
                out.put("Statistics", line == null ? JSONObject.NULL : line);
            }
            players.add(out);
        }
        return players;
    }

    private JSONObject games(JSONObject event, Map<String, String> q) throws JSONException {
        int divisionId = id(q, "divisionid");
        int teamId = id(q, "divisionteamid");
        int courtId = id(q, "venuelocationid");
        String date = q.get("date");
        String sort = q.getOrDefault("sort", "DateTime");
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject game : eventGames(event)) {
            if ((divisionId <= 0 || game.optInt("DivisionId") == divisionId)
                    && (teamId <= 0 || game.optInt("AwayTeamId") == teamId || game.optInt("HomeTeamId") == teamId)
                    && (courtId <= 0 || game.optInt("CourtId") == courtId)
                    && (date == null || date.equals(game.optString("Date")))) {
                games.add(game);
            }
        }
        if (sort.equalsIgnoreCase("Location")) {
            games.sort(Comparator.comparing(game -> game.optString("Venue") + " - " + game.optString("Court")));
        }
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject game : games) {
            String name = sort.equalsIgnoreCase("Location") ? game.optString("Venue") + " - " + game.optString("Court")
                    : sort.equalsIgnoreCase("Date") ? game.optString("Date")
                    : game.optString("Date") + " - " + game.optString("Time");
            game.remove("CourtId");
            groups.computeIfAbsent(name, key -> new JSONArray()).put(game);
        }
        return groupList("Games", "Games", groups, "games");
    }

    /** The event's games as answered (with CourtId still on them, for filtering), by date and time. */
    private List<JSONObject> eventGames(JSONObject event) throws JSONException {
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject game : items(event, "Games")) {
            games.add(gameOut(event, game).put("CourtId", game.optInt("CourtId")));
        }
        games.sort(Comparator.comparing(game -> game.optString("DateTime")));
        return games;
    }

    private JSONObject pools(Found division, String sort, int teamId) throws JSONException {
        List<JSONObject> pools = new ArrayList<>();
        if (division != null) {
            for (JSONObject pool : items(division.item(), "Pools")) {
                JSONObject out = copy(pool, "PoolTeams");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : items(pool, "PoolTeams")) {
                    Found team = teamIn(division.event(), row.optInt("TeamId"));
                    rows.add(copy(row, "TeamId").put("Team", team == null ? new JSONObject().put("Id", 0)
                            : teamOut(division.event(), team.division(), team.item())));
                }
                pools.add(out.put("PoolTeams", rank(rows, null, false)));
            }
            if ("Division".equalsIgnoreCase(sort)) {
                JSONArray rules = pools.isEmpty() ? new JSONArray() : pools.get(0).optJSONArray("PoolRules");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject pool : pools) {
                    rows.addAll(items(pool, "PoolTeams"));
                }
                String name = division.item().optString("Name");
                pools = new ArrayList<>(List.of(new JSONObject().put("Name", name).put("Label", name)
                        .put("PoolRules", rules).put("PoolTeams", rank(rows, rules, true))));
            }
        }
        if (teamId > 0) {
            pools.removeIf(pool -> items(pool, "PoolTeams").stream().noneMatch(row -> row.optJSONObject("Team").optInt("Id") == teamId));
        }
        return list("Pools", pools, "standings");
    }

    /**
     * Orders pool rows by place; across pools, rows of the same place are ranked by the "PTS" /
     * "Points" column and then get new places. Positions number the rows.
     */
    private static JSONArray rank(List<JSONObject> rows, JSONArray rules, boolean renumber) throws JSONException {
        int points = -1;
        for (int i = 0; rules != null && i < rules.length(); i++) {
            String label = rules.optJSONObject(i).optString("Label");
            if (label.equalsIgnoreCase("PTS") || label.equalsIgnoreCase("Points")) {
                points = i;
            }
        }
        final int column = points;
        Comparator<JSONObject> order = Comparator.comparingInt(row -> row.optInt("Place", Integer.MAX_VALUE));
        if (column >= 0) {
            order = order.thenComparing(Comparator.comparingDouble((JSONObject row) -> number(row, column)).reversed());
        }
        rows.sort(order);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i).put("Position", i + 1);
            if (renumber) {
                row.put("Place", i + 1);
            }
            out.put(row);
        }
        return out;
    }

    private static double number(JSONObject row, int column) {
        JSONArray values = row.optJSONArray("PoolRules");
        JSONObject value = values == null ? null : values.optJSONObject(column);
        try {
            return value == null ? 0 : Double.parseDouble(value.optString("Value"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //endregion

    //region Entities

    private JSONObject eventOut(JSONObject event, String token) throws JSONException {
        if (event == null) {
            return new JSONObject().put("Id", 0);
        }
        JSONObject out = copy(event, "Days", "UpgradeId", "Divisions", "Venues", "Games", "Messages", "Documents", "Sponsors");
        JSONArray days = event.optJSONArray("Days");
        if (days != null) {
            LocalDate first = LocalDate.now().plusDays(days.optInt(0));
            LocalDate last = LocalDate.now().plusDays(days.optInt(days.length() - 1));
            out.put("Date", first.equals(last) ? first.format(DAY) : first.format(DateTimeFormatter.ofPattern("MMMM d", Locale.US)) + " - " + last.format(DAY));
        }
        Set<Integer> mine = favourites.get(token);
        return out.put("Subscribed", mine != null && mine.contains(event.optInt("Id")));
    }

    private static JSONObject teamOut(JSONObject event, JSONObject division, JSONObject team) throws JSONException {
        int pools = 0;
        for (JSONObject pool : items(division, "Pools")) {
            if (items(pool, "PoolTeams").stream().anyMatch(row -> row.optInt("TeamId") == team.optInt("Id"))) {
                pools++;
            }
        }
        return copy(team, "Players").put("EventId", event.optInt("Id")).put("DivisionId", division.optInt("Id"))
                .put("Division", division.optString("Name")).put("Pools", pools);
    }

    private static JSONObject gameOut(JSONObject event, JSONObject game) throws JSONException {
        JSONObject out = copy(game, "Day", "CourtId", "BoxScore", "Documents");
        LocalDateTime start = LocalDate.now().plusDays(game.optInt("Day"))
                .atTime(LocalTime.parse(game.optString("Time", "00:00")));
        out.put("DateTime", start.format(DATE_TIME)).put("Date", start.format(DATE)).put("Time", start.format(TIME));
        for (JSONObject venue : items(event, "Venues")) {
            for (JSONObject court : items(venue, "Courts")) {
                if (court.optInt("Id") == game.optInt("CourtId")) {
                    out.put("Venue", venue.optString("Name")).put("Court", court.optString("Name")).put("Address", venue.optJSONObject("Address"));
                }
            }
        }
        for (JSONObject division : items(event, "Divisions")) {
            if (division.optInt("Id") == game.optInt("DivisionId")) {
                out.put("Division", division.optString("Name"));
            }
        }
        for (String side : new String[]{"AwayTeam", "HomeTeam", "WorkTeam"}) {
            Found team = teamIn(event, game.optInt(side + "Id"));
            if (team != null) {
                out.put(side + "Name", team.item().optString("Name"));
            }
        }
        boolean decided = "Final".equalsIgnoreCase(game.optString("Status"));
        int away = score(game, "AwayTeamScore");
        int home = score(game, "HomeTeamScore");
        out.put("AwayTeamWinner", decided && away > home && home >= 0);
        out.put("HomeTeamWinner", decided && home > away && away >= 0);
        return out.put("Assets", items(game, "Documents").size());
    }

    private static int score(JSONObject game, String key) {
        try {
            return Integer.parseInt(game.optString(key, "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //endregion

    //region Look-ups

    private JSONObject application(String applicationId) {
        for (JSONObject app : items(data, "Applications")) {
            if (app.optString("ApplicationId").equals(applicationId)) {
                return app;
            }
        }
        return null;
    }

    private static JSONObject event(JSONObject app, int eventId) {
        for (JSONObject event : items(app, "Events")) {
            if (eventId > 0 && event.optInt("Id") == eventId) {
                return event;
            }
        }
        return null;
    }

    private static Found division(JSONObject app, int divisionId) {
        for (JSONObject event : items(app, "Events")) {
            for (JSONObject division : items(event, "Divisions")) {
                if (division.optInt("Id") == divisionId) {
                    return new Found(event, division, division);
                }
            }
        }
        return null;
    }

    private static Found team(JSONObject app, int teamId) {
        for (JSONObject event : items(app, "Events")) {
            Found team = teamIn(event, teamId);
            if (team != null) {
                return team;
            }
        }
        return null;
    }

    private static Found teamIn(JSONObject event, int teamId) {
        for (JSONObject division : items(event, "Divisions")) {
            for (JSONObject team : items(division, "Teams")) {
                if (teamId > 0 && team.optInt("Id") == teamId) {
                    return new Found(event, division, team);
                }
            }
        }
        return null;
    }

    private static Found game(JSONObject app, int gameId) {
        for (JSONObject event : items(app, "Events")) {
            for (JSONObject game : items(event, "Games")) {
                if (game.optInt("Id") == gameId) {
                    return new Found(event, null, game);
                }
            }
        }
        return null;
    }

    private static JSONObject message(JSONObject app, int messageId) {
        List<JSONObject> messages = new ArrayList<>(items(app, "Messages"));
        for (JSONObject event : items(app, "Events")) {
            messages.addAll(items(event, "Messages"));
        }
        for (JSONObject message : messages) {
            if (message.optInt("Id") == messageId) {
                return message;
            }
        }
        return null;
    }

    //endregion

    //region JSON helpers

    /** The objects of an array member; none for a missing owner or member. */
    private static List<JSONObject> items(JSONObject owner, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = owner == null ? null : owner.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** A list answer; an empty one says why. */
    private static JSONObject list(String key, List<JSONObject> items, String what) throws JSONException {
        JSONObject out = new JSONObject().put(key, new JSONArray(items));
        return items.isEmpty() ? out.put("Message", "No " + what + " found.") : out;
    }

    /** A grouped list answer: [{"Name", "<itemsKey>": [...]}]. */
    private static JSONObject groupList(String key, String itemsKey, Map<String, JSONArray> groups, String what) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            list.add(new JSONObject().put("Name", group.getKey()).put(itemsKey, group.getValue()));
        }
        return list(key, list, what);
    }

    private static JSONObject copy(JSONObject source, String... skip) throws JSONException {
        JSONObject copy = new JSONObject();
        List<String> skipped = Arrays.asList(skip);
        for (java.util.Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!skipped.contains(key)) {
                copy.put(key, source.get(key));
            }
        }
        return copy;
    }

    private static JSONArray errors(String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Message", message));
    }

    private static boolean contains(String text, String token) {
        return text.toLowerCase(Locale.ROOT).contains(token.toLowerCase(Locale.ROOT));
    }

    private static int id(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //endregion
}
