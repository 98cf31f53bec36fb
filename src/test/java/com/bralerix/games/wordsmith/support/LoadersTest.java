/*
 * Checks what the loaders hand over when loadInBackground is called directly, on rows written the
 * way sync writes them through GameSaver, PlayerSaver and FriendsContentValues, and how
 * CompositeAdapter joins two adapters. setUp stores "me" as playerId, and saveGame always writes
 * games between "me" and "you", so unread counts and turn checks treat "me" as the local player.
 * Each test closes the cursors it receives.
 */
package com.bralerix.games.wordsmith.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ArrayAdapter;

import com.bralerix.games.wordsmith.client.model.GameInfo;
import com.bralerix.games.wordsmith.client.model.PlayerInfo;
import com.bralerix.games.wordsmith.persist.GameSaver;
import com.bralerix.games.wordsmith.persist.PlayerSaver;
import com.bralerix.games.wordsmith.provider.friends.FriendsContentValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The data the main screen's and the friends screen's loaders hand over, and the game list's composite adapter. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    /**
     * One placeholder, filled with "me": unfinished games where it is my turn.
     */
    private static final String YOUR_TURN = "turn_player_id = ? and game_over = 0";

    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        // commit writes synchronously, so the loaders see the player id as soon as they run.
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .edit().putString("playerId", "me").commit();
    }

    @Test
    public void yourTurnListSaysWhenItsGamesWaitOnOthers() throws Exception {
        // g1 is the other player's turn, so no row matches. waitingOnPlayers is still true because
        // an open game is waiting on someone else.
        saveGame("g1", "you", false, "c1", "c2");
        GameListData data = new YourTurnGameListLoader(app, YOUR_TURN, new String[] { "me" }, "update_date DESC").loadInBackground();
        assertEquals(0, data.gamesCursor.getCount());
        assertTrue(data.waitingOnPlayers);

        // g2 is my turn, so one row matches and nothing is left only waiting. playerMap is keyed
        // by player id and holds the names saved with the game.
        saveGame("g2", "me", false);
        data = new YourTurnGameListLoader(app, YOUR_TURN, new String[] { "me" }, "update_date DESC").loadInBackground();
        assertEquals(1, data.gamesCursor.getCount());
        assertFalse(data.waitingOnPlayers);
        assertEquals("You", data.playerMap.get("you").getPlayerName());
        data.gamesCursor.close();
        data.playersCursor.close();
    }

    @Test
    public void unreadMessagesAreCountedByGameId() throws Exception {
        // the opponent's messages arrive unread; our own count as read
        saveGame("g1", "you", false, "a", "b", "mine");
        // g1 holds a and b from "you" plus one of my own, so it has 2 unread. g2 holds one message
        // from "you", so it has 1.
        saveGame("g2", "me", false, "c");
        UnreadMessagesData data = new UnreadMessagesLoader(app).loadInBackground();
        Map<String, Integer> expected = new HashMap<>();
        expected.put("g1", 2);
        expected.put("g2", 1);
        assertEquals(expected, data.unreadMessages);
        data.messagesCursor.close();
    }

    @Test
    public void friendsLeaveOutThosePendingOrBeingDeleted() throws Exception {
        // The service state is the id's digit (f0 gives 0, f3 gives 3, f8 gives 8). Only the
        // state-0 friend comes through, and the players cursor and map are narrowed to match.
        for (String id : new String[] { "f0", "f3", "f8" }) {
            PlayerSaver.savePlayer(cr, new PlayerInfo(new JSONObject().put("playerId", id).put("playerName", "N" + id)));
            new FriendsContentValues().putFriendPlayerId(id).putServiceState(Integer.parseInt(id.substring(1))).insert(cr);
        }
        FriendsData data = new FriendsLoader(app).loadInBackground();
        assertEquals(1, data.friendsCursor.getCount());
        assertEquals("f0", data.friendsCursor.getFriendPlayerId());
        assertEquals(1, data.playersCursor.getCount());
        assertEquals(1, data.playerMap.size());
        assertEquals("Nf0", data.playerMap.get("f0").getPlayerName());
        data.friendsCursor.close();
        data.playersCursor.close();
    }

    @Test
    public void compositeAdapterPlacesEachAdapterAfterTheOnesBefore() {
        // invites has 2 items and the default single view type. games has 3 items, 2 view types,
        // and type 1 at its index 2. games is a mutable ArrayList because ArrayAdapter.add on an
        // Arrays.asList list throws UnsupportedOperationException.
        ArrayAdapter<String> invites = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Arrays.asList("i1", "i2"));
        ArrayAdapter<String> games = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("g1", "g2", "g3"))) {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 2 ? 1 : 0;
            }
        };
        // Count is 2 + 3 = 5, and games starts at offset 2, so position 2 maps to games' index 0,
        // "g1". View types add up to 1 + 2 = 3. games' types shift up by invites' one type, so
        // position 4 (games' index 2, type 1) reports 2.
        CompositeAdapter composite = new CompositeAdapter(invites, games);
        assertEquals(5, composite.getCount());
        assertEquals(2, composite.getPositionOffset(games));
        assertEquals("i2", composite.getItem(1));
        assertEquals("g1", composite.getItem(2));
        assertEquals(3, composite.getViewTypeCount());
        assertEquals(0, composite.getItemViewType(1));
        assertEquals(2, composite.getItemViewType(4));

        int[] changes = new int[1];
        composite.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The change in games reaches the composite's observer exactly once, and the count follows
        // it to 6.
        games.add("g4");
        assertEquals(1, changes[0]);
        assertEquals(6, composite.getCount());
    }

    /** Saves a game between me and you as the sync does, with chat messages from you (or mine). */
    private void saveGame(String gameId, String turn, boolean over, String... chats) throws Exception {
        // Message ids are gameId plus text, so they stay unique across games. "mine" is sent by
        // "me", and every other text by "you".
        JSONArray messages = new JSONArray();
        for (String chat : chats) {
            messages.put(new JSONObject().put("chatMessageId", gameId + chat).put("gameId", gameId)
                    .put("playerId", chat.equals("mine") ? "me" : "you").put("text", chat));
        }
        // Player 1 is always "me" and player 2 is always "you"; turn and gameOver come from the
        // arguments.
        GameSaver.saveGame(app, new GameInfo(new JSONObject().put("gameId", gameId).put("gameType", "normal")
                .put("numberOfPlayers", 2).put("turnPlayerId", turn).put("gameOver", over).put("createDate", "1000")
                .put("player1", new JSONObject().put("playerId", "me").put("playerName", "Me"))
                .put("player2", new JSONObject().put("playerId", "you").put("playerName", "You"))
                .put("chats", messages)), true);
    }
}
