// Stand-in for the game server (a host these machines can't reach): an HTTPS server on loopback
// (with the self-signed certificate that stubs.Tls makes at run time, which its clients must trust)
// answering the client's paths under /v3 with the JSON shapes the client parses. It keeps
// everything in memory (accounts, sessions, games, invites, friends, blocks, chats, statistics,
// entitlements, purchases, pictures); plays are applied and scored with the project's own core
// classes in ServerGame. No canned state: each reply comes from the requests before it.
// Run: java -cp <class path> stubs.server.GameServer [port]  (prints its port and its clients' trust store).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.Tls;

/**
 * Answers the client's HTTPS requests from state held in memory only: serve strips a leading /v3,
 * returns a stored picture's bytes directly, and otherwise looks the path up in routes, which the
 * constructor fills through the four *Routes methods. Each route handler runs inside serve's lock
 * on the server, as does postSystemMessage, so the maps and nextId are only touched under that
 * lock. A handler gets a Req that reads query parameters before form ones and finds the player
 * from the SBAuth cookie that /login sets. A result becomes {"success":...}, an ApiError becomes
 * {"error":{"code":n,...}}, Unauthorized becomes HTTP 401, and any other exception becomes 500
 * with no body; game play and scoring go through ServerGame.
 */
public class GameServer {
    static final int E_BAD_REQUEST = 1, E_NOT_FOUND = 6, E_NOT_TURN = 10, E_GAME_OVER = 11,
            E_NAME_TAKEN = 12, E_PLAYER_NOT_FOUND = 13, E_INVITE_ALREADY_REPLIED = 16, E_AUTH_DENIED = 21,
            E_REFERRAL_ALREADY_SPECIFIED = 30, E_BLOCKED_PLAYER = 40;

    /** Products of the store and the entitlements each grants. */
    static final String[][] PRODUCTS = {
            {"ads_disabled", "No ads", "ads.disabled"},
            {"pro_edition", "Pro edition", "pro.edition.enabled", "ads.disabled"},
            {"pvp_statistics", "Head-to-head statistics", "pvp.statistics.enabled"},
    };

    private final long startTime = System.currentTimeMillis();
    private HttpsServer http;
    private int nextId = 1;
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    final Map<String, ServerGame> games = new LinkedHashMap<>();
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<JSONObject> systemMessages = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();

    static class ApiError extends Exception {
        final int code;
        final JSONObject extra;

        ApiError(int code) {
            this(code, new JSONObject());
        }

        ApiError(int code, JSONObject extra) {
            super("error " + code);
            this.code = code;
            this.extra = extra;
        }
    }

    /** HTTP 401: the client then drops its session and signs in again. */
    static class Unauthorized extends Exception {
    }

    static class Player {
        String id, name, email, password, pictureUrl, facebookId, referredBy, authToken;
        long memberDate, lastActivity, updateDate;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> blocks = new LinkedHashSet<>();
        final Set<String> entitlements = new LinkedHashSet<>();
        /** Facebook ids of the friends new to the game for whom the player got a referral's extra credit. */
        final Set<String> rewardedReferrals = new LinkedHashSet<>();
        final JSONObject stats = new JSONObject();
        final Map<String, String> push = new HashMap<>();
    }

    static class Invite {
        String id, fromPlayerId, gameId;
        long date;
        int turnTimeLimit, numberOfPlayers;
        boolean random;
        final List<String> playerIds = new ArrayList<>();
        final Map<String, Boolean> replies = new HashMap<>();
        final Map<String, Long> replyDates = new HashMap<>();
    }

    class Req {
        final HttpExchange ex;
        final Map<String, String> query;
        final Map<String, String> form;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            query = parse(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        }

        String q(String name) {
            String v = query.containsKey(name) ? query.get(name) : form.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String name) throws ApiError {
            String v = q(name);
            if (v == null) {
                throw new ApiError(4);
            }
            return v;
        }

        /** The signed-in player: the one whose SBAuth session the request carries. */
        Player player() throws Unauthorized {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String part : cookies.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SBAuth") && sessions.containsKey(kv[1])) {
                        Player p = players.get(sessions.get(kv[1]));
                        p.lastActivity = System.currentTimeMillis();
                        return p;
                    }
                }
            }
            throw new Unauthorized();
        }

        String baseUrl() {
            return "https://" + ex.getRequestHeaders().getFirst("Host") + "/v3";
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();

    public GameServer() {
        accountRoutes();
        gameRoutes();
        socialRoutes();
        otherRoutes();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("GameServer listening on 127.0.0.1:" + port + ", its clients' trust store " + Tls.store());
    }

    /** Starts on the loopback address; port 0 picks a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Hands in a system message for a player (there is no admin path); returns its id. */
    public synchronized String postSystemMessage(String playerId, String type, String title, String text) {
        JSONObject m = new JSONObject();
        String id = newId();
        put(m, "messageId", id);
        put(m, "playerId", playerId);
        put(m, "messageType", "system");
        put(m, "messageTime", System.currentTimeMillis());
        put(m, "adminName", "admin");
        put(m, "title", title);
        put(m, "text", text);
        put(m, "type", type);
        systemMessages.add(m);
        return id;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        String contentType = "application/json; charset=utf-8";
        synchronized (this) {
            JSONObject reply = new JSONObject();
            try {
                Req r = new Req(ex);
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/v3")) {
                    path = path.substring(3);
                }
                if (path.startsWith("/picture/") && pictures.containsKey(path.substring(9))) {
                    contentType = "image/png";
                    out = pictures.get(path.substring(9));
                    reply = null;
                } else {
                    Route route = routes.get(path);
                    if (route == null) {
                        throw new ApiError(E_NOT_FOUND);
                    }
                    Object success = route.handle(r);
                    // Only a JSON object that carries an etag can be answered notModified: when
                    // the request's et parameter equals it, the client gets {"notModified":{}}
                    // instead of the data, for example /friends after no change to the friend
                    // list.
                    if (success instanceof JSONObject && r.q("et") != null
                            && r.q("et").equals(((JSONObject) success).optString("etag"))) {
                        put(reply, "notModified", new JSONObject()); // the client's copy is current
                    } else {
                        put(reply, "success", success == null ? new JSONObject() : success);
                    }
                }
            } catch (Unauthorized e) {
                status = 401;
            } catch (ApiError e) {
                put(e.extra, "code", e.code);
                put(reply, "error", e.extra);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
            }
            if (reply != null && status == 200) {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        // An empty body is sent with length -1, which HttpExchange takes as a response with no
        // body, as for a 401 or 500.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- accounts -------------------------------------------------------------------------

    private void accountRoutes() {
        // Always an empty success here; no state is read.
        routes.put("/status", r -> new JSONObject());
        // The players' data lives in memory only: a client is asked to refresh once per server start.
        routes.put("/config", r -> obj("lastModified", startTime,
                "sharedPrefs", obj("perform_force_refresh", Long.toString(startTime))));
        routes.put("/tournament/config", routes.get("/config"));
        routes.put("/newaccount", r -> {
            Player p = newPlayer(r.need("u"), r.q("e"), r.need("p"));
            return obj("playerId", p.id, "playerName", p.name);
        });
        routes.put("/login", r -> {
            Player p = findByName(r.need("username"));
            String password = r.q("password");
            // Either the player's password or the authToken handed out by /facebook/link signs in;
            // a player made without a password and with no token can't sign in.
            if (p == null || password == null || !(password.equals(p.password) || password.equals(p.authToken))) {
                throw new ApiError(E_AUTH_DENIED);
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, p.id);
            r.ex.getResponseHeaders().add("Set-Cookie", "SBAuth=" + token + "; Path=/; Max-Age=31536000; HttpOnly");
            return obj("playerId", p.id, "playerName", p.name);
        });
        routes.put("/register", r -> {
            Player p = r.player();
            String name = r.q("n");
            if (name != null && !name.equalsIgnoreCase(p.name)) {
                if (findByName(name) != null) {
                    throw new ApiError(E_NAME_TAKEN);
                }
                p.name = name;
                p.updateDate = System.currentTimeMillis();
            }
            if (r.q("e") != null) {
                p.email = r.q("e");
            }
            return obj("playerId", p.id, "playerName", p.name, "action", 0, "unlocked", false,
                    "entitlements", entitlements(p));
        });
        routes.put("/changepassword", r -> {
            Player p = r.player();
            if (!p.id.equals(r.q("p"))) {
                throw new ApiError(E_AUTH_DENIED);
            }
            p.password = r.need("np");
            return obj("playerName", p.name, "email", p.email);
        });
        routes.put("/player", r -> {
            Player p = players.get(r.need("p"));
            if (p == null) {
                throw new ApiError(E_PLAYER_NOT_FOUND);
            }
            return playerInfo(p);
        });
        routes.put("/player/find", r -> {
            JSONArray found = new JSONArray();
            for (String name : split(r.q("n"))) {
                Player p = findByName(name);
                if (p != null) {
                    found.put(playerInfo(p));
                }
            }
            for (String fb : split(r.q("f"))) {
                for (Player p : players.values()) {
                    if (fb.equals(p.facebookId)) {
                        found.put(playerInfo(p));
                    }
                }
            }
            return obj("players", found);
        });
        routes.put("/pvp/stats", r -> {
            Player p = players.get(r.need("p"));
            Player o = players.get(r.need("o"));
            if (p == null || o == null) {
                throw new ApiError(E_PLAYER_NOT_FOUND);
            }
            JSONObject stats = ServerGame.pvpStats(games.values(), p.id, o.id);
            put(stats, "playerId", p.id);
            put(stats, "opponentPlayerId", o.id);
            put(stats, "etag", Integer.toHexString(stats.toString().hashCode()));
            return stats;
        });
        routes.put("/upload/prepare", r -> obj("uploadUrl", r.baseUrl() + "/upload/picture?p=" + r.player().id));
        routes.put("/upload/picture", r -> {
            Player p = r.player();
            String id = newId();
            pictures.put(id, multipartFile(r));
            p.pictureUrl = r.baseUrl() + "/picture/" + id;
            p.updateDate = System.currentTimeMillis();
            return obj("pictureId", id, "pictureUrl", p.pictureUrl);
        });
        routes.put("/referral", r -> {
            Player p = r.player();
            Player by = findByName(r.need("n"));
            if (by == null || by == p) {
                throw new ApiError(E_PLAYER_NOT_FOUND);
            }
            boolean already = p.referredBy != null;
            if (!already) {
                p.referredBy = by.id;
                inc(by.stats, "contestPoints", 1);
            }
            Player ref = players.get(p.referredBy);
            return obj("referredByPlayerId", ref.id, "referredByPlayerName", ref.name,
                    "contestPoints", ref.stats.optInt("contestPoints"), "alreadySubmitted", already);
        });
    }

    // ---- games -----------------------------------------------------------------------------

    private void gameRoutes() {
        routes.put("/newgame", r -> {
            Player p = r.player();
            String type = "passAndPlay".equals(r.q("t")) ? "passAndPlay" : "normal";
            List<Player> seats = new ArrayList<>();
            seats.add(p);
            for (String ref : numbered(r)) {
                Player other = resolve(ref);
                if (other == null && type.equals("passAndPlay")) {
                    other = newPlayer(ref, null, null);
                }
                seats.add(other);
            }
            checkPlayers(p, seats, numbered(r));
            ServerGame g = newGame(seats, type, 0);
            JSONObject reply = obj("gameId", g.id);
            for (int i = 0; i < seats.size(); i++) {
                put(reply, "player" + (i + 1), obj("playerId", seats.get(i).id, "playerName", seats.get(i).name));
            }
            return reply;
        });
        routes.put("/games", r -> {
            Player p = r.player();
            JSONArray list = new JSONArray();
            for (ServerGame g : games.values()) {
                if (g.hasPlayer(p.id) && !g.isArchived(p.id)) {
                    list.put(g.toJson(p.id));
                }
            }
            return obj("games", list);
        });
        // Always an empty list here, since no tournament is ever made.
        routes.put("/tournament/games", r -> obj("games", new JSONArray()));
        routes.put("/game", r -> game(r, r.player()).toJson(r.player().id));
        routes.put("/play", r -> {
            Player p = r.player();
            ServerGame g = turnGame(r, p);
            JSONObject move = g.play(p.id, r.need("m"));
            afterMove(g);
            return merge(g.toJson(p.id), move);
        });
        routes.put("/pass", r -> {
            Player p = r.player();
            ServerGame g = turnGame(r, p);
            JSONObject move = g.pass(p.id, r.q("s"));
            afterMove(g);
            return merge(g.toJson(p.id), move);
        });
        routes.put("/resign", r -> {
            Player p = r.player();
            ServerGame g = game(r, p);
            if (g.gameOver) {
                throw new ApiError(E_GAME_OVER);
            }
            JSONObject move = g.resign(p.id);
            afterMove(g);
            return merge(g.toJson(p.id), move);
        });
        routes.put("/endgame", r -> {
            Player p = r.player();
            ServerGame g = game(r, p);
            if (!g.gameOver) {
                g.finish(null);
                afterMove(g);
            }
            return merge(g.toJson(p.id), obj("moveDate", System.currentTimeMillis(), "passesRemaining", 0));
        });
        routes.put("/archive", r -> {
            Player p = r.player();
            game(r, p).archivedBy.add(p.id);
            return null;
        });
        routes.put("/stats/gameover", r -> {
            Player p = r.player();
            game(r, p);
            JSONObject stats = new JSONObject(new String(r.body, StandardCharsets.UTF_8)).optJSONObject("stats");
            put(p.stats, "lastGameOverStats", stats);
            return null;
        });
    }

    private ServerGame newGame(List<Player> seats, String type, int turnDuration) {
        ServerGame g = new ServerGame(newId(), type, turnDuration);
        for (Player s : seats) {
            g.addSeat(s.id, s.name);
        }
        games.put(g.id, g);
        return g;
    }

    private ServerGame game(Req r, Player p) throws ApiError {
        ServerGame g = games.get(r.need("g"));
        if (g == null || !g.hasPlayer(p.id)) {
            throw new ApiError(E_NOT_FOUND);
        }
        return g;
    }

    /** The game, when it is the player's turn (any seat's turn in a pass-and-play game). */
    private ServerGame turnGame(Req r, Player p) throws ApiError {
        ServerGame g = game(r, p);
        if (g.gameOver) {
            throw new ApiError(E_GAME_OVER);
        }
        if (!g.isTurn(p.id)) {
            throw new ApiError(E_NOT_TURN);
        }
        return g;
    }

    /** Records the finished game in each player's statistics. */
    private void afterMove(ServerGame g) {
        for (ServerGame.Seat s : g.seats) {
            Player p = players.get(s.playerId);
            g.flushStats(s, p.stats);
            p.updateDate = System.currentTimeMillis();
        }
    }

    // ---- invites, friends, blocks, chats --------------------------------------------------

    private void socialRoutes() {
        routes.put("/invite/byname", r -> {
            Player p = r.player();
            List<Player> seats = new ArrayList<>();
            seats.add(p);
            for (String ref : numbered(r)) {
                seats.add(resolve(ref));
            }
            checkPlayers(p, seats, numbered(r));
            Invite inv = invites.get(r.need("i"));
            if (inv == null) {
                inv = newInvite(r.need("i"), p, seats.size(), intParam(r, "td"));
                for (Player s : seats.subList(1, seats.size())) {
                    inv.playerIds.add(s.id);
                }
            }
            return inviteJson(inv);
        });
        routes.put("/invite/random", r -> {
            Player p = r.player();
            int n = Math.max(2, Math.min(4, intParam(r, "n")));
            int td = intParam(r, "td");
            for (Invite inv : invites.values()) {
                if (inv.random && inv.gameId == null && inv.numberOfPlayers == n && inv.turnTimeLimit == td
                        && !inv.playerIds.contains(p.id) && !blocked(p, inv.playerIds)) {
                    inv.playerIds.add(p.id);
                    inv.replies.put(p.id, true);
                    inv.replyDates.put(p.id, System.currentTimeMillis());
                    startIfReady(inv);
                    return inviteJson(inv);
                }
            }
            Invite inv = newInvite(newId(), p, n, td);
            inv.random = true;
            return inviteJson(inv);
        });
        routes.put("/invite/reply", r -> {
            Player p = r.player();
            Invite inv = invites.get(r.need("i"));
            if (inv == null || !inv.playerIds.contains(p.id)) {
                throw new ApiError(E_NOT_FOUND);
            }
            if (inv.replies.containsKey(p.id)) {
                throw new ApiError(E_INVITE_ALREADY_REPLIED);
            }
            inv.replies.put(p.id, Boolean.parseBoolean(r.q("r")));
            inv.replyDates.put(p.id, System.currentTimeMillis());
            startIfReady(inv);
            JSONObject reply = obj("invite", inviteJson(inv));
            if (inv.gameId != null) {
                put(reply, "game", games.get(inv.gameId).toJson(p.id));
            }
            return reply;
        });
        routes.put("/invites", r -> {
            Player p = r.player();
            JSONArray list = new JSONArray();
            for (Invite inv : invites.values()) {
                if (inv.playerIds.contains(p.id) && !(inv.random && inv.playerIds.size() < inv.numberOfPlayers)) {
                    list.put(inviteJson(inv));
                }
            }
            return obj("invites", list, "etag", etag(list));
        });
        routes.put("/friends", r -> {
            JSONArray ids = new JSONArray(r.player().friends);
            return obj("friendIds", ids, "etag", etag(ids));
        });
        routes.put("/friends/add", r -> {
            Player p = r.player();
            p.friends.add(known(r.need("f")).id);
            return null;
        });
        routes.put("/friends/remove", r -> {
            r.player().friends.remove(r.need("f"));
            return null;
        });
        routes.put("/blocks", r -> {
            JSONArray ids = new JSONArray(r.player().blocks);
            return obj("blockedPlayerIds", ids, "etag", etag(ids));
        });
        routes.put("/blocks/add", r -> {
            Player p = r.player();
            p.blocks.add(known(r.need("b")).id);
            return null;
        });
        routes.put("/blocks/remove", r -> {
            r.player().blocks.remove(r.need("b"));
            return null;
        });
        routes.put("/chat", r -> {
            Player p = r.player();
            if (r.q("g") == null) {
                throw new ApiError(E_NOT_FOUND);
            }
            ServerGame g = game(r, p);
            JSONObject m = obj("chatMessageId", newId(), "messageDate", System.currentTimeMillis(),
                    "playerId", p.id, "gameId", g.id, "text", r.need("m"));
            put(m, "etag", m.optString("chatMessageId"));
            g.chats.add(m);
            return m;
        });
        routes.put("/chats", r -> {
            Player p = r.player();
            JSONArray list = new JSONArray();
            if (r.q("g") != null) {
                for (JSONObject m : game(r, p).chats) {
                    list.put(m);
                }
            }
            return obj("chatMessages", list);
        });
    }

    private Invite newInvite(String id, Player from, int n, int td) {
        Invite inv = new Invite();
        inv.id = id;
        inv.fromPlayerId = from.id;
        inv.date = System.currentTimeMillis();
        inv.numberOfPlayers = n;
        inv.turnTimeLimit = td;
        inv.playerIds.add(from.id);
        inv.replies.put(from.id, true);
        inv.replyDates.put(from.id, inv.date);
        invites.put(id, inv);
        return inv;
    }

    /** Starts the game once every invited player has accepted. */
    private void startIfReady(Invite inv) {
        if (inv.gameId != null || inv.playerIds.size() < inv.numberOfPlayers) {
            return;
        }
        List<Player> seats = new ArrayList<>();
        for (String id : inv.playerIds) {
            if (!Boolean.TRUE.equals(inv.replies.get(id))) {
                return;
            }
            seats.add(players.get(id));
        }
        inv.gameId = newGame(seats, "normal", inv.turnTimeLimit).id;
    }

    private JSONObject inviteJson(Invite inv) {
        JSONArray list = new JSONArray();
        for (String id : inv.playerIds) {
            Player p = players.get(id);
            Long replied = inv.replyDates.get(id);
            JSONObject o = obj("playerId", p.id, "playerName", p.name, "replied", replied != null,
                    "accepted", Boolean.TRUE.equals(inv.replies.get(id)));
            if (p.email != null) {
                put(o, "email", p.email);
            }
            put(o, "updateDate", replied != null ? replied : inv.date);
            list.put(o);
        }
        JSONObject o = obj("inviteId", inv.id, "inviteDate", inv.date, "fromPlayerId", inv.fromPlayerId,
                "turnTimeLimit", inv.turnTimeLimit, "numberOfPlayers", inv.numberOfPlayers, "players", list);
        if (inv.gameId != null) {
            put(o, "gameId", inv.gameId);
        }
        return o;
    }

    // ---- the rest ------------------------------------------------------------------------

    private void otherRoutes() {
        routes.put("/entitlements", r -> {
            JSONArray list = entitlements(r.player());
            return obj("entitlements", list, "etag", etag(list));
        });
        routes.put("/commerce/store", r -> {
            Player p = r.player();
            JSONArray list = new JSONArray();
            for (String[] product : PRODUCTS) {
                list.put(obj("productId", product[0], "name", product[1], "type", "iap", "description", product[1],
                        "consumable", false, "owned", p.entitlements.containsAll(List.of(product).subList(2, product.length))));
            }
            return obj("products", list);
        });
        // Needs no session: the player comes from the p parameter. The s parameter is only
        // required to be present, and its value is never checked against sd.
        routes.put("/commerce/purchase/update", r -> {
            Player p = players.get(r.need("p"));
            if (p == null) {
                throw new ApiError(E_PLAYER_NOT_FOUND);
            }
            // The store's signature can't be checked here, but a purchase without one is refused.
            r.need("s");
            JSONObject signed = new JSONObject(r.need("sd"));
            String sku = signed.optString("productId", signed.optString("sku"));
            // A purchase counts unless its purchaseState is 4 or it has a cancelDate; entitlements
            // are only ever added here, never taken away on a cancel.
            boolean purchased = signed.optInt("purchaseState", 0) != 4 && signed.isNull("cancelDate");
            for (String[] product : PRODUCTS) {
                if (product[0].equals(sku) && purchased) {
                    p.entitlements.addAll(List.of(product).subList(2, product.length));
                }
            }
            return obj("entitlements", entitlements(p), "consumePurchase", false);
        });
        routes.put("/push/register", r -> {
            Player p = r.player();
            p.push.put(r.need("t"), r.q("r") == null ? "" : r.q("r"));
            return null;
        });
        routes.put("/c2dm", r -> {
            r.player().push.put("c2dm", r.need("r"));
            return null;
        });
        routes.put("/beacon", r -> {
            r.player().push.put("beacon", r.need("r"));
            return null;
        });
        routes.put("/log", r -> {
            logs.add(obj("p", r.q("p"), "n", r.q("n"), "m", r.q("m"), "l", r.q("l"), "e", r.q("e")));
            return null;
        });
        routes.put("/systemMessage", r -> {
            Player p = r.player();
            JSONObject found = null;
            for (JSONObject m : systemMessages) {
                if (p.id.equals(m.optString("playerId")) && (r.q("m") == null || r.q("m").equals(m.optString("messageId")))) {
                    found = m;
                }
            }
            if (found == null) {
                throw new ApiError(E_NOT_FOUND);
            }
            return found;
        });
        routes.put("/messages", r -> {
            Player p = r.player();
            JSONArray list = new JSONArray();
            for (ServerGame g : games.values()) {
                if (g.hasPlayer(p.id)) {
                    list.put(merge(g.toJson(p.id), obj("messageType", "game", "messageTime", g.updated,
                            "changeType", "update")));
                    for (JSONObject c : g.chats) {
                        list.put(merge(obj("messageType", "chat", "messageTime", c.optLong("messageDate")), c));
                    }
                }
            }
            for (Invite inv : invites.values()) {
                if (inv.playerIds.contains(p.id) && !inv.fromPlayerId.equals(p.id) && inv.gameId == null) {
                    list.put(obj("messageType", "invite", "messageTime", inv.date, "inviteId", inv.id,
                            "fromPlayerId", inv.fromPlayerId, "fromPlayerName", players.get(inv.fromPlayerId).name,
                            "direct", !inv.random, "turnDuration", inv.turnTimeLimit, "numberOfPlayers", inv.numberOfPlayers));
                }
            }
            for (JSONObject m : systemMessages) {
                if (p.id.equals(m.optString("playerId"))) {
                    list.put(m);
                }
            }
            return obj("transactionId", newId(), "messages", list);
        });
        // Only checks the session; nothing is transferred or changed.
        routes.put("/commitTransfer", r -> {
            r.player();
            return null;
        });
        // Facebook and tournaments: these machines reach no Facebook, and the server runs none.
        routes.put("/facebook/link", r -> {
            String fb = r.need("f");
            Player linked = null;
            for (Player p : players.values()) {
                if (fb.equals(p.facebookId)) {
                    linked = p;
                }
            }
            Player current = r.q("p") == null ? null : players.get(r.q("p"));
            if (linked == null && current != null) {
                current.facebookId = fb;
                return obj("playerId", current.id, "playerName", current.name, "newAccount", false);
            }
            boolean created = linked == null;
            if (created) {
                String name = r.q("u") == null ? "player" : r.q("u").replaceAll("[^A-Za-z0-9]", "");
                linked = newPlayer(findByName(name) == null ? name : name + nextId, r.q("e"), null);
                linked.facebookId = fb;
            }
            if (linked == current) {
                return obj("playerId", linked.id, "playerName", linked.name, "newAccount", false);
            }
            // Another player: the client signs in as that one with this token as its password.
            if (linked.authToken == null) {
                linked.authToken = UUID.randomUUID().toString();
            }
            return obj("playerId", linked.id, "playerName", linked.name, "authToken", linked.authToken,
                    "newAccount", created);
        });
        routes.put("/facebook/unlink", r -> {
            r.player().facebookId = null;
            return null;
        });
        routes.put("/facebook/referral", r -> {
            Player p = known(r.need("p"));
            JSONArray extra = new JSONArray();
            for (String fb : split(r.q("r"))) {
                if (players.values().stream().noneMatch(o -> fb.equals(o.facebookId)) && p.rewardedReferrals.add(fb)) {
                    extra.put(fb);
                }
            }
            // Credits are always an empty list; only the Facebook ids new to the game and not yet
            // rewarded for this player come back as extraCredit.
            return obj("credits", new JSONArray(), "extraCredit", extra); // the server keeps no coins
        });
        routes.put("/players/facebook", r -> merge((JSONObject) routes.get("/player/find").handle(r),
                obj("referralRewardedFacebookIds", new JSONArray(known(r.need("p")).rewardedReferrals))));
        routes.put("/tournament/pendinglist", r -> obj("pendingTournaments", new JSONArray()));
        routes.put("/tournament/list", r -> obj("tournaments", new JSONArray()));
        for (String path : new String[] {"/tournament/pending", "/tournament/view", "/tournament/new",
                "/tournament/invite", "/tournament/reply"}) {
            // Each of these tournament actions always fails with error 6 (E_NOT_FOUND).
            routes.put(path, r -> {
                throw new ApiError(E_NOT_FOUND);
            });
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    private String newId() {
        return Integer.toString(nextId++);
    }

    private Player newPlayer(String name, String email, String password) throws ApiError {
        if (findByName(name) != null) {
            throw new ApiError(E_NAME_TAKEN);
        }
        Player p = new Player();
        p.id = newId();
        p.name = name;
        p.email = email;
        p.password = password;
        p.memberDate = p.lastActivity = p.updateDate = System.currentTimeMillis();
        players.put(p.id, p);
        return p;
    }

    private Player findByName(String name) {
        for (Player p : players.values()) {
            if (p.name.equalsIgnoreCase(name) || name.equalsIgnoreCase(p.email)) {
                return p;
            }
        }
        return null;
    }

    /** A player by "#id", id or name. */
    private Player resolve(String ref) {
        if (ref.startsWith("#")) {
            return players.get(ref.substring(1));
        }
        return players.containsKey(ref) ? players.get(ref) : findByName(ref);
    }

    private Player known(String id) throws ApiError {
        Player p = players.get(id);
        if (p == null) {
            throw new ApiError(E_PLAYER_NOT_FOUND);
        }
        return p;
    }

    private boolean blocked(Player p, List<String> others) {
        for (String id : others) {
            if (p.blocks.contains(id) || players.get(id).blocks.contains(p.id)) {
                return true;
            }
        }
        return false;
    }

    /** Error 13 naming the players not found, or 40 when one of them blocks the other. */
    private void checkPlayers(Player p, List<Player> seats, List<String> refs) throws ApiError {
        JSONArray notFound = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < seats.size(); i++) {
            if (seats.get(i) == null) {
                notFound.put(refs.get(i - 1));
            } else {
                ids.add(seats.get(i).id);
            }
        }
        if (notFound.length() > 0 || seats.size() < 2 || seats.size() > 4) {
            throw new ApiError(E_PLAYER_NOT_FOUND, obj("notFound", notFound));
        }
        if (blocked(p, ids)) {
            throw new ApiError(E_BLOCKED_PLAYER);
        }
    }

    private static List<String> numbered(Req r) {
        List<String> refs = new ArrayList<>();
        for (int i = 1; r.q("n" + i) != null; i++) {
            refs.add(r.q("n" + i));
        }
        return refs;
    }

    private static int intParam(Req r, String name) {
        try {
            return r.q(name) == null ? 0 : Integer.parseInt(r.q(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private JSONObject playerInfo(Player p) throws JSONException {
        JSONObject o = merge(new JSONObject(), p.stats);
        o.remove("lastGameOverStats");
        put(o, "playerId", p.id);
        put(o, "playerName", p.name);
        put(o, "memberDate", p.memberDate);
        put(o, "lastActivityDate", p.lastActivity);
        if (p.pictureUrl != null) {
            put(o, "pictureUrl", p.pictureUrl);
        }
        if (p.facebookId != null) {
            put(o, "facebookId", p.facebookId);
        }
        return o;
    }

    private static JSONArray entitlements(Player p) {
        JSONArray list = new JSONArray();
        for (String name : p.entitlements) {
            list.put(obj("name", name, "value", 1));
        }
        return list;
    }

    private static String etag(Object o) {
        return Integer.toHexString(o.toString().hashCode());
    }

    /** The bytes of the first file part of a multipart body. */
    private static byte[] multipartFile(Req r) {
        byte[] b = r.body;
        String text = new String(b, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        if (start < 0) {
            return b;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start + 4);
        return text.substring(start + 4, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void inc(JSONObject o, String key, long by) {
        put(o, key, o.optLong(key) + by);
    }

    static JSONObject merge(JSONObject into, JSONObject from) {
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            put(into, key, from.opt(key));
        }
        return into;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty() && !map.containsKey(kv[0])) {
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
