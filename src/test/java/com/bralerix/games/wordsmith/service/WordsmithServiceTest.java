/*
 * Runs the commands that WordsmithServiceHelper queues as started services and checks what
 * WordsmithService leaves behind: rows in the content provider, its preferences, broadcasts, and
 * the code and Bundle each callback receives. Each test signs in through StandIn, queues commands
 * with callbacks built by answer, then calls Services.run. Services.run works through the start
 * queue, runs each command off the main thread and idles the main looper, so every answer is
 * recorded before it returns. Assertions therefore come only after a run. The tests cover the full
 * command set, syncAll with a saved etag, background restriction, and failed, recovered and denied
 * sessions.
 */
package com.bralerix.games.wordsmith.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.activity.SetupActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersColumns;
import com.bralerix.games.wordsmith.provider.friends.FriendsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The service commands WordsmithServiceHelper sends, run by WordsmithService against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordsmithServiceTest {

    /**
     * Both maps are keyed by the name passed to answer. A second answer under the same name
     * overwrites the first, so the size check counts distinct names, not calls.
     */
    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<String, Bundle> results = new HashMap<>();

    /**
     * Each command gets its own named recorder. The answers are posted to the main thread, which
     * Services.run idles, so the maps are filled by the time run returns.
     */
    private WordsmithServiceHelper.Callback answer(final String name) {
        return (code, data) -> {
            codes.put(name, code);
            results.put(name, data);
        };
    }

    /**
     * Package-private and static, so other tests in this package can count rows too;
     * try-with-resources closes the cursor even when an assertion fails.
     */
    static int count(Uri uri, String where, String... args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void eachCommandRunsItsOpSavesItsResultAndAnswers() throws Exception {
        StandIn.signIn("svcBea", "secret1");
        WordsmithApplication app = StandIn.connect();
        // Bea's id is read before the second sign-in changes the app's player. From then on every
        // command runs as Al.
        String bea = app.getPlayerId();
        StandIn.signIn("svcAl", "secret1");
        String al = app.getPlayerId();

        // Three commands go into one batch. Services.run handles them in start order, along with
        // any commands they start themselves.
        WordsmithServiceHelper.addFriend(app, bea, answer("addFriend"));
        WordsmithServiceHelper.sendInvite(app, Collections.singletonList(new PlayerRef("svcBea", bea, PlayerRef.RefType.id)),
                0, null, answer("sendInvite"));
        WordsmithServiceHelper.sendRandomInvite(app, 2, 0, answer("sendRandomInvite"));
        Services.run();
        // The service_state=0 filter requires a settled row, the only state FriendsLoader shows,
        // not just any row for Bea.
        assertEquals(1, count(FriendsColumns.CONTENT_URI, "friend_player_id=? AND service_state=0", bea));
        // The new invite's id comes back only in the sendInvite answer's Bundle, which ties the
        // saved row to that command.
        String inviteId = results.get("sendInvite").getString("inviteId");
        assertEquals(1, count(WordsStore.Invites.CONTENT_URI, "invite_id=? AND service_state=0", inviteId));
        assertEquals(1, count(WordsStore.Players.CONTENT_URI, "player_id=?", bea));

        // The game and its chat are created straight through the client, not the service, so only
        // the sync commands can bring them into the store.
        String gameId = app.getClient().newGame(al, Arrays.asList("svcBea"), "normal").getGameId();
        app.getClient().chatGame(al, gameId, "hello");
        WordsmithServiceHelper.syncGames(app, null, true, false, false, answer("syncGames"));
        WordsmithServiceHelper.syncChatMessages(app, gameId, null, true, false, false, answer("syncChatMessages"));
        WordsmithServiceHelper.syncPvpStatistics(app, al, bea, true, false, answer("syncPvpStatistics"));
        WordsmithServiceHelper.syncEntitlements(app, true, false, answer("syncEntitlements"));
        WordsmithServiceHelper.blockPlayer(app, bea, answer("blockPlayer"));
        Services.run();
        assertEquals(1, count(WordsStore.Games.CONTENT_URI, "game_id=?", gameId));
        assertEquals(1, count(WordsStore.ChatMessages.CONTENT_URI, "game_id=?", gameId));
        assertEquals(1, count(BlockedPlayersColumns.CONTENT_URI, "blocked_player_id=? AND service_state=0", bea));

        // Unblock and remove run in a later batch, after the block and friend rows exist. Counting
        // without a service_state filter shows the rows are gone, not merely marked.
        WordsmithServiceHelper.unblockPlayer(app, bea, answer("unblockPlayer"));
        WordsmithServiceHelper.removeFriend(app, bea, answer("removeFriend"));
        Services.run();
        assertEquals(0, count(FriendsColumns.CONTENT_URI, "friend_player_id=?", bea));
        assertEquals(0, count(BlockedPlayersColumns.CONTENT_URI, "blocked_player_id=?", bea));

        // The failure message includes the answer's Bundle, so a non-zero code shows what came
        // back.
        for (String name : codes.keySet()) {
            assertEquals(name + " " + results.get(name), 0, (int) codes.get(name));
        }
        // Ten names across the three batches: 3 + 5 + 2.
        assertEquals(10, codes.size());
    }

    /**
     * Al's client, returned by signIn, adds Bea as a friend on the server, so the first syncAll
     * has a friend to bring in. A later syncFriends with friends_etag already saved must still
     * leave exactly that one row.
     */
    @Test
    public void syncAllAnswersOnceAndAnUnchangedListKeepsItsRows() throws Exception {
        StandIn.signIn("fanBea", "secret1");
        WordsmithApplication app = StandIn.connect();
        String bea = app.getPlayerId();
        StandIn.signIn("fanAl", "secret1").addFriend(null, bea);
        String al = app.getPlayerId();

        WordsmithServiceHelper.syncAll(app, true, false, false, answer("syncAll"));
        Services.run();
        assertEquals(0, (int) codes.get("syncAll"));
        assertEquals(1, count(FriendsColumns.CONTENT_URI, "friend_player_id=?", bea));
        // The etag is kept in the app's default preferences file and is present when the next
        // syncFriends runs.
        assertNotNull(app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).getString("friends_etag", null));

        WordsmithServiceHelper.syncFriends(app, true, false, answer("syncFriends"));
        // Both ids are requested; the check on Al's row shows profiles beyond the friend are
        // saved.
        WordsmithServiceHelper.syncPlayerProfiles(app, Arrays.asList(al, bea), true, false, answer("syncPlayers"));
        Services.run();
        assertEquals(0, (int) codes.get("syncFriends"));
        assertEquals(1, count(FriendsColumns.CONTENT_URI, "friend_player_id=?", bea));
        assertEquals(0, (int) codes.get("syncPlayers"));
        assertEquals(1, count(WordsStore.Players.CONTENT_URI, "player_id=?", al));
    }

    @Test
    public void syncAllWhileBackgroundRestrictedAnswersOnce() throws Exception {
        StandIn.signIn("bgAl", "secret1");
        WordsmithApplication app = StandIn.connect();
        // The ActivityManager shadow reports the app as background-restricted before any command
        // is sent.
        shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(true);

        // A one-element array lets the lambda count calls.
        int[] calls = {0};
        WordsmithServiceHelper.syncAll(app, true, false, false, (code, data) -> calls[0]++);
        // The callback has already run once before any service runs, and Services.run then finds
        // nothing started, so it returns 0.
        assertEquals(1, calls[0]);
        assertEquals(0, Services.run());
    }

    @Test
    public void aDeniedSessionWipesTheCredentialsAndOtherFailuresRecover() throws Exception {
        WordsClient client = StandIn.signIn("lostAl", "secret1");
        WordsmithApplication app = StandIn.connect();
        // The service keeps its own preferences file, named after its class; the "recovery" flag
        // lives there.
        SharedPreferences service = app.getSharedPreferences(WordsmithService.class.getName(), 0);
        // a command without its receiver is dropped
        app.startService(new Intent("com.bralerix.games.wordsmith.service.COMMAND").setPackage(app.getPackageName())
                .putExtra("command", "syncFriends"));
        // The command was started and handled (count 1), yet without a receiver it set no recovery
        // flag.
        assertEquals(1, Services.run());
        assertFalse(service.contains("recovery"));

        // Nothing listens on port 1 of the loopback address, so the next sync fails. It answers
        // code 1 with a WordsException under "exception" and sets recovery.
        client.setBaseUrl("http://127.0.0.1:1");
        WordsmithServiceHelper.syncFriends(app, true, false, answer("down"));
        Services.run();
        assertEquals(1, (int) codes.get("down"));
        assertTrue(results.get("down").getSerializable("exception") instanceof WordsException);
        assertTrue(service.getBoolean("recovery", false));
        StandIn.connect();
        WordsmithServiceHelper.init(app, answer("init"));
        // After reconnecting, init succeeds, and because recovery was set it also starts a
        // syncAll. The run therefore counts more than one command, and the flag is cleared.
        assertTrue(Services.run() > 1); // init, then the recovery's syncAll
        assertFalse(service.contains("recovery"));

        // The activity is set up before the credentials go bad, so only its later pause and resume
        // can react to the change.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A wrong password plus logout makes the server deny the next session. The asserted server
        // error code is the one this denial returns.
        client.setCredentials("lostAl", "not-the-password", null);
        client.logout();
        WordsmithServiceHelper.syncFriends(app, true, false, answer("denied"));
        Services.run();
        assertEquals(21, ((WordsException) results.get("denied").getSerializable("exception")).getServerErrorCode());
        // The denial wipes the client's credentials, and CREDENTIALS_CHANGED is the last broadcast
        // sent.
        assertFalse(client.hasCredentials());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.bralerix.games.wordsmith.CREDENTIALS_CHANGED", sent.get(sent.size() - 1).getAction());
        // On resume, MainActivity sees there are no credentials and starts SetupActivity.
        main.pause().resume();
        assertEquals(SetupActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
