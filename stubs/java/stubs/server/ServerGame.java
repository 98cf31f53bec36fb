// Part of the game server stand-in (see GameServer): one game kept in memory. Plays are checked,
// applied and scored with the project's own core classes (StandardRules, StandardScoring, Board,
// StandardTileBag, AcceptAllDictionary as the app's board uses), and racks are drawn from the bag.
package stubs.server;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.core.AcceptAllDictionary;
import com.bralerix.games.wordsmith.core.Board;
import com.bralerix.games.wordsmith.core.GameException;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.core.Rules;
import com.bralerix.games.wordsmith.core.Span;
import com.bralerix.games.wordsmith.core.StandardRules;
import com.bralerix.games.wordsmith.core.StandardScoring;
import com.bralerix.games.wordsmith.core.StandardTileBag;
import com.bralerix.games.wordsmith.core.Tile;
import com.bralerix.games.wordsmith.core.Word;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.GameServer.inc;
import static stubs.server.GameServer.merge;
import static stubs.server.GameServer.obj;
import static stubs.server.GameServer.put;

class ServerGame {
    static class Seat {
        String playerId, playerName, rack = "", bestWord, lastWord, lastMoveLocation;
        int score, bestScore, lastScore, moves, passCount, strikes, swaps, passes;
        long lastPlayDate;
        MoveType lastMoveType;
        boolean resigned;
        /** Statistics of this game not yet added to the player's. */
        final JSONObject pending = new JSONObject();
        /** Statistics of the whole game, for the head-to-head ones. */
        final JSONObject played = new JSONObject();
    }

    private final StandardScoring scoring = new StandardScoring();
    private final Rules rules = new StandardRules(scoring);
    private final Board board = new Board();
    private final StandardTileBag bag = new StandardTileBag();
    final String id;
    final String gameType;
    final int turnDuration;
    final long createDate = System.currentTimeMillis();
    long updated = createDate;
    long gameOverDate;
    boolean gameOver;
    int turn;
    final List<Seat> seats = new ArrayList<>();
    final List<JSONObject> chats = new ArrayList<>();
    final Set<String> archivedBy = new HashSet<>();

    ServerGame(String id, String gameType, int turnDuration) {
        this.id = id;
        this.gameType = gameType;
        this.turnDuration = turnDuration;
    }

    void addSeat(String playerId, String playerName) {
        Seat s = new Seat();
        s.playerId = playerId;
        s.playerName = playerName;
        s.rack = bag.takeTiles(rules.getTilesPerPlayer());
        seats.add(s);
    }

    boolean hasPlayer(String playerId) {
        return seat(playerId) != null;
    }

    boolean isArchived(String playerId) {
        return archivedBy.contains(playerId);
    }

    boolean isPassAndPlay() {
        return "passAndPlay".equals(gameType);
    }

    boolean isTurn(String playerId) {
        return isPassAndPlay() ? seats.get(0).playerId.equals(playerId) : seats.get(turn).playerId.equals(playerId);
    }

    private Seat seat(String playerId) {
        for (Seat s : seats) {
            if (s.playerId.equals(playerId)) {
                return s;
            }
        }
        return null;
    }

    /** Plays "[?]L,row,col/..." for the seat whose turn it is. */
    JSONObject play(String playerId, String tilesText) throws GameServer.ApiError {
        Seat s = seats.get(turn);
        long now = System.currentTimeMillis();
        List<Tile> tiles = new ArrayList<>();
        String rack = s.rack;
        boolean fromRack = true;
        try {
            for (String part : tilesText.split("/")) {
                String[] f = part.split(",");
                boolean wild = f[0].startsWith("?");
                char letter = f[0].charAt(wild ? 1 : 0);
                tiles.add(new Tile(letter, Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()), wild));
                int at = wild ? rack.indexOf('?') : rack.toLowerCase().indexOf(Character.toLowerCase(letter));
                fromRack &= at >= 0;
                rack = at >= 0 ? rack.substring(0, at) + rack.substring(at + 1) : rack;
            }
        } catch (RuntimeException e) {
            throw new GameServer.ApiError(GameServer.E_BAD_REQUEST);
        }
        PlayableMove move = null;
        try {
            if (fromRack) {
                move = rules.getPlayableMove(board, new AcceptAllDictionary(), tiles.toArray(new Tile[0]));
                board.play(move);
            }
        } catch (GameException e) {
            move = null;
        }
        if (move == null) {
            s.strikes++;
            inc(s.pending, "invalidWords", 1);
            boolean lost = s.strikes >= rules.getMaxStrikesUntilPass();
            if (lost) {
                s.strikes = 0;
                inc(s.pending, "turnLosses", 1);
                endTurn(s, MoveType.lostTurn, now);
            }
            return obj("invalidPlay", true, "strikes", lost ? rules.getMaxStrikesUntilPass() : s.strikes,
                    "lostTurn", lost, "movePlayerId", s.playerId, "moveDate", now,
                    "moveType", (lost ? MoveType.lostTurn : MoveType.play).name(), "moveScore", 0,
                    "remainingTileCount", bag.getRemainingCount());
        }
        Word word = move.getPrimaryWord();
        int score = move.getTotalScore();
        s.score += score;
        s.strikes = 0;
        s.rack = rack + bag.takeTiles(move.getTileCount());
        s.lastWord = word.getText();
        s.lastScore = score;
        s.lastMoveLocation = new Span(word).toString();
        if (score > s.bestScore) {
            s.bestScore = score;
            s.bestWord = s.lastWord;
        }
        playStats(s, move, word, score, now);
        endTurn(s, MoveType.play, now);
        for (Seat other : seats) {
            other.passCount = 0;
        }
        if (s.rack.isEmpty() && bag.isEmpty()) {
            finish(s);
        }
        return obj("invalidPlay", false, "strikes", 0, "lostTurn", false, "movePlayerId", s.playerId,
                "moveDate", now, "moveType", MoveType.play.name(), "moveScore", score,
                "remainingTileCount", bag.getRemainingCount());
    }

    /** A pass, or a swap of the given rack letters when there are any. */
    JSONObject pass(String playerId, String swap) throws GameServer.ApiError {
        Seat s = seats.get(turn);
        long now = System.currentTimeMillis();
        MoveType type = MoveType.pass;
        if (swap != null) {
            String rack = s.rack;
            for (char c : swap.toCharArray()) {
                int at = rack.indexOf(c);
                if (at < 0 || bag.getRemainingCount() < swap.length()) {
                    throw new GameServer.ApiError(GameServer.E_BAD_REQUEST);
                }
                rack = rack.substring(0, at) + rack.substring(at + 1);
            }
            s.rack = rack + bag.takeTiles(swap.length());
            bag.putTiles(swap);
            type = MoveType.swap;
            s.swaps++;
            inc(s.pending, "swaps", 1);
            inc(s.pending, "tilesSwapped", swap.length());
        } else {
            s.passes++;
            inc(s.pending, "passes", 1);
        }
        s.passCount++;
        endTurn(s, type, now);
        boolean allPassed = true;
        for (Seat other : seats) {
            allPassed &= other.resigned || other.passCount >= rules.getMaxPassesUntilForfeit();
        }
        if (allPassed) {
            finish(null);
        }
        return obj("moveDate", now, "moveType", type.name(), "tiles", s.rack, "playerResigned", false,
                "passesRemaining", Math.max(0, rules.getMaxPassesUntilForfeit() - s.passCount), "loss", false);
    }

    JSONObject resign(String playerId) {
        Seat s = isPassAndPlay() ? seats.get(turn) : seat(playerId);
        long now = System.currentTimeMillis();
        s.resigned = true;
        inc(s.pending, "resigns", 1);
        s.lastMoveType = MoveType.resigned;
        s.lastPlayDate = now;
        int active = 0;
        for (Seat other : seats) {
            active += other.resigned ? 0 : 1;
        }
        if (active <= 1) {
            finish(null);
        } else if (seats.get(turn) == s) {
            advance();
        }
        updated = now;
        return obj("moveDate", now, "moveType", MoveType.resigned.name(), "playerResigned", true, "loss", true,
                "passesRemaining", 0);
    }

    private void endTurn(Seat s, MoveType type, long now) {
        s.moves++;
        s.lastMoveType = type;
        s.lastPlayDate = now;
        inc(s.pending, "turns", 1);
        updated = now;
        advance();
    }

    private void advance() {
        for (int i = 0; i < seats.size(); i++) {
            turn = (turn + 1) % seats.size();
            if (!seats.get(turn).resigned) {
                return;
            }
        }
    }

    /** Ends the game: rack values move from the others to the one who went out, if any. */
    void finish(Seat out) {
        int left = 0;
        for (Seat s : seats) {
            int value = 0;
            for (char c : s.rack.toCharArray()) {
                value += c == '?' ? 0 : scoring.getLetterPoints(c);
            }
            s.score -= value;
            left += value;
        }
        if (out != null) {
            out.score += left;
        }
        int best = Integer.MIN_VALUE;
        int winners = 0;
        for (Seat s : seats) {
            if (!s.resigned && s.score > best) {
                best = s.score;
                winners = 1;
            } else if (!s.resigned && s.score == best) {
                winners++;
            }
        }
        for (Seat s : seats) {
            boolean top = !s.resigned && s.score == best;
            inc(s.pending, top ? (winners > 1 ? "ties" : "wins") : "losses", 1);
            inc(s.pending, "gamesCompleted", 1);
            inc(s.pending, "gameScoreTotal", s.score);
        }
        gameOver = true;
        gameOverDate = updated = System.currentTimeMillis();
    }

    private void playStats(Seat s, PlayableMove move, Word word, int score, long now) {
        JSONObject p = s.pending;
        inc(p, "moves", 1);
        inc(p, "wordsPlayed", move.getWords().length);
        inc(p, "tilesPlayed", move.getTileCount());
        inc(p, "totalPoints", score);
        int length = word.getText().length();
        inc(p, "wordLength" + Math.min(15, Math.max(2, length)), 1);
        if (move.getTileCount() == rules.getTilesPerPlayer()) {
            inc(p, "bingos", 1);
            best(p, "highestScoringBingo", score, word.getText(), now);
        }
        best(p, "highestScoringWord", score, word.getText(), now);
        if (word.getText().toLowerCase().matches(".*[jqxz].*")) {
            inc(p, "jqxzWordCount", 1);
        }
        for (int limit : new int[] {30, 50, 100, 200}) {
            inc(p, "movesAbove" + limit, score > limit ? 1 : 0);
        }
        if (length > p.optString("longestWordWord").length()) {
            put(p, "longestWordWord", word.getText());
            put(p, "longestWordScore", score);
            put(p, "longestWordDate", now);
        }
        for (Tile t : move.getTiles()) {
            int award = board.getAward(t.getRow(), t.getCol());
            String key = t.getRow() == 8 && t.getCol() == 8 ? "star"
                    : award == Board.DL ? "dl" : award == Board.TL ? "tl" : award == Board.DW ? "dw"
                    : award == Board.TW ? "tw" : null;
            if (key != null) {
                inc(p, key + "PlayCount", 1);
            }
        }
    }

    private static void best(JSONObject o, String key, int score, String word, long date) {
        if (score > o.optInt(key + "Score", -1)) {
            put(o, key + "Score", score);
            put(o, key.equals("highestScoringWord") ? key : key + "Word", word); // as the app reads it
            put(o, key + "Date", date);
        }
    }

    /** Adds what this game gathered for the seat to the player's statistics. */
    void flushStats(Seat s, JSONObject stats) {
        JSONObject p = s.pending;
        List<String> keys = new ArrayList<>();
        p.keys().forEachRemaining(keys::add);
        for (String key : keys) {
            Object value = p.opt(key);
            if (value instanceof Number && !key.endsWith("Date") && !key.endsWith("Score")) {
                inc(stats, key, ((Number) value).longValue());
            }
        }
        for (String key : new String[] {"highestScoringWord", "highestScoringBingo"}) {
            if (p.has(key + "Score")) {
                best(stats, key, p.optInt(key + "Score"),
                        p.optString(key.equals("highestScoringWord") ? key : key + "Word"), p.optLong(key + "Date"));
            }
        }
        if (p.optString("longestWordWord").length() > stats.optString("longestWordWord").length()) {
            for (String key : new String[] {"longestWordWord", "longestWordScore", "longestWordDate"}) {
                put(stats, key, p.opt(key));
            }
        }
        if (p.has("gameScoreTotal")) {
            best(stats, "highestScoringGame", s.score, null, gameOverDate);
            put(stats, "avgGameScore", stats.optLong("gameScoreTotal") / stats.optLong("gamesCompleted", 1));
        }
        if (stats.optLong("moves") > 0) {
            put(stats, "avgPlayScore", stats.optLong("totalPoints") / stats.optLong("moves"));
        }
        if (stats != s.played) {
            flushStats(s, s.played); // and into the game's own record
        }
        for (String key : keys) {
            p.remove(key);
        }
    }

    JSONObject toJson(String viewerId) {
        JSONObject o = obj("gameId", id, "etag", Long.toString(updated), "createDate", createDate,
                "numberOfPlayers", seats.size(), "gameType", gameType, "gameOver", gameOver,
                "turnPlayerId", seats.get(turn).playerId, "turnDuration", turnDuration,
                "remainingTileCount", bag.getRemainingCount(), "board", board.toBoardString());
        if (gameOver) {
            put(o, "gameOverDate", gameOverDate);
        }
        for (int i = 0; i < seats.size(); i++) {
            Seat s = seats.get(i);
            JSONObject p = obj("playerId", s.playerId, "playerName", s.playerName, "score", s.score,
                    "bestScore", s.bestScore, "lastScore", s.lastScore, "moves", s.moves, "passCount", s.passCount,
                    "strikes", s.strikes, "swaps", s.swaps, "passes", s.passes, "resigns", s.resigned ? 1 : 0);
            if (s.playerId.equals(viewerId) || isPassAndPlay() || gameOver) {
                put(p, "tiles", s.rack);
            }
            if (s.lastPlayDate != 0) {
                put(p, "lastPlayDate", s.lastPlayDate);
                put(p, "lastMoveType", s.lastMoveType.name());
            }
            for (String[] kv : new String[][] {{"bestWord", s.bestWord}, {"lastWord", s.lastWord},
                    {"lastMoveLocation", s.lastMoveLocation}}) {
                if (kv[1] != null) {
                    put(p, kv[0], kv[1]);
                }
            }
            put(o, "player" + (i + 1), p);
        }
        put(o, "chats", new JSONArray(chats));
        return o;
    }

    /** Head-to-head results of the finished games the two players had together. */
    static JSONObject pvpStats(Collection<ServerGame> games, String playerId, String opponentId) {
        JSONObject stats = obj("wins", 0, "losses", 0, "ties", 0); // the results between the two replace the games' own
        JSONObject played = new JSONObject();
        for (ServerGame g : games) {
            Seat me = g.seat(playerId);
            Seat them = g.seat(opponentId);
            if (!g.gameOver || me == null || them == null) {
                continue;
            }
            inc(stats, "gamesCompleted", 1);
            inc(stats, "totalPoints", me.score);
            String result = me.resigned || (!them.resigned && them.score > me.score) ? "losses"
                    : them.resigned || me.score > them.score ? "wins" : "ties";
            inc(stats, result, 1);
            inc(stats, "resigns", me.resigned ? 1 : 0);
            best(stats, "highestScoringGame", me.score, null, g.gameOverDate);
            Seat game = new Seat(); // the figures of the game, added up as a player's are
            game.score = me.score;
            merge(game.pending, me.played);
            g.flushStats(game, played);
        }
        return merge(played, stats);
    }
}
