package stubs.server;

import com.bralerix.games.wordsmith.core.StandardTileBag;

import java.lang.reflect.Field;

/**
 * Test helper: sets a seat's rack, passes or strikes on the game-server stand-in, plays for the seat
 * whose turn it is, and empties its bag, so that a test knows the tiles it plays.
 */
public final class Deal {

    private Deal() {
    }

    public static void rack(GameServer server, String gameId, int seat, String tiles) {
        synchronized (server) {
            server.games.get(gameId).seats.get(seat).rack = tiles;
        }
    }

    public static void passes(GameServer server, String gameId, int seat, int count) {
        synchronized (server) {
            server.games.get(gameId).seats.get(seat).passCount = count;
        }
    }

    public static void strikes(GameServer server, String gameId, int seat, int count) {
        synchronized (server) {
            server.games.get(gameId).seats.get(seat).strikes = count;
        }
    }

    /** Plays "L,row,col/..." for the seat whose turn it is, as its /play would. */
    public static void play(GameServer server, String gameId, String tiles) throws Exception {
        synchronized (server) {
            server.games.get(gameId).play(null, tiles);
        }
    }

    /** The end-of-game stats the player last posted. */
    public static org.json.JSONObject gameOverStats(GameServer server, String playerId) {
        synchronized (server) {
            return server.players.get(playerId).stats.optJSONObject("lastGameOverStats");
        }
    }

    public static void emptyBag(GameServer server, String gameId) throws Exception {
        synchronized (server) {
            Field field = ServerGame.class.getDeclaredField("bag");
            field.setAccessible(true);
            StandardTileBag bag = (StandardTileBag) field.get(server.games.get(gameId));
            bag.takeTiles(bag.getRemainingCount());
        }
    }
}
