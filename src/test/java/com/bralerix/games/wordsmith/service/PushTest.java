/*
 * Tests the push integration. A subscription id from PushSdk is registered with the server and
 * recorded in PushInstanceTracker's preferences; a received push's "st" type and ids become sync
 * service commands; and a tapped push becomes the screen that MainActivity shows. Each test starts
 * from StandIn.connect and StandIn.signIn, and watches the results through Robolectric shadows of
 * the application, main looper and notification manager, with Services.run draining queued
 * commands and Until.done waiting on conditions. The tap helper replays an open through the SDK
 * and returns the intent that is not a launcher intent.
 */
package com.bralerix.games.wordsmith.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.Until;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.ChatActivity;
import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.notify.PushInstanceTracker;
import com.onesignal.PushSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** OneSignal push: the SDK's id registered with the server, a push's data syncing, its tap opening the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A failed registration leaves nothing recorded, the retry records the id and the player, a
     * repeat of the same id leaves the stored time unchanged, and a back-dated time leads to a new
     * send.
     */
    @Test
    public void thePushIdIsRegisteredRetriedAndNotSentAgainUntilItExpires() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("puAl", "secret1");
        SharedPreferences registered = app.getSharedPreferences(PushInstanceTracker.PREFS_FILE, 0);
        // Port 1 on the loopback address refuses the connection, so the first registration attempt
        // fails.
        app.getClient().setBaseUrl("http://127.0.0.1:1"); // the server is down at first
        PushSdk.subscribed("os-puAl", "fcm-token");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        // After the failure, no registration id is recorded.
        assertFalse(registered.contains(PushInstanceTracker.REGISTRATION_ID));
        // After StandIn.connect is called again, the test waits for the retry to store the SDK's
        // id.
        StandIn.connect();
        Until.done("registered", () -> "os-puAl".equals(registered.getString(PushInstanceTracker.REGISTRATION_ID, null)));
        assertEquals(app.getPlayerId(), registered.getString(PushInstanceTracker.REGISTRATION_PLAYER_ID, null));
        long time = registered.getLong(PushInstanceTracker.REGISTRATION_TIME, 0);

        PushSdk.subscribed("os-puAl", "fcm-token");
        shadowOf(Looper.getMainLooper()).idle();
        // 300 ms gives a repeat send time to happen; the unchanged time shows that the same id was
        // not sent again.
        Thread.sleep(300);
        assertEquals(time, registered.getLong(PushInstanceTracker.REGISTRATION_TIME, 0));

        // The stored time is moved back by 5 * 3600 * 1000 ms, which is five hours; the next
        // subscribe must send again, and the wait ends when the time is back at or beyond its
        // earlier value.
        registered.edit().putLong(PushInstanceTracker.REGISTRATION_TIME, time - 5 * 3600 * 1000L).commit();
        PushSdk.subscribed("os-puAl", "fcm-token");
        Until.done("sent again", () -> registered.getLong(PushInstanceTracker.REGISTRATION_TIME, 0) >= time);
    }

    @Test
    public void aPushedGameIdBeyondIntRangeSyncsThatGame() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("puBig", "secret1");
        // The test expects Services.run to return 0 before the push arrives.
        assertEquals(0, Services.run());
        // 9999999999 is larger than Integer.MAX_VALUE (2147483647); the id must still come through
        // as the same string in the gameIds extra.
        PushSdk.received(app, new JSONObject().put("st", "g").put("g", "9999999999"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("syncGames", started.getStringExtra("command"));
        assertEquals(Arrays.asList("9999999999"), Arrays.asList(started.getStringArrayExtra("gameIds")));
    }

    /** The user taps a push with this data: the SDK opens the launcher; returns the screen the app asks for. */
    private static Intent tap(JSONObject data) throws Exception {
        // Clearing first leaves only the activities started by this tap in the queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PushSdk.opened(Robolectric.buildActivity(Activity.class).setup().get(), data);
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = null;
        Intent started;
        // The queue is drained: each launcher intent must target MainActivity, any other intent
        // becomes the return value, and null is returned when the app asks for no screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            } else {
                view = started;
            }
        }
        return view;
    }

    /**
     * Each push type starts its own sync command, an unknown type starts a full sync, and a tap on
     * a push shows the invite, board or chat screen that its type names.
     */
    @Test
    public void aPushQueuesAndRunsItsSyncAndATapOpensTheMainScreenAsItsTypeSays() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // signIn switches the app's player, so each getPlayerId below reads the id of the player
        // who signed in last.
        StandIn.signIn("puAl", "secret1");
        String alId = app.getPlayerId();
        WordsClient bea = StandIn.signIn("puBea", "secret1");
        String beaId = app.getPlayerId();
        // Bea creates a game with Al, posts a chat in it and invites Al, and the server posts a
        // system message to Al, so each push below has data to sync.
        String gameId = bea.newGame(beaId, Arrays.asList("puAl"), "normal").getGameId();
        bea.chatGame(beaId, gameId, "hi");
        String inviteId = "push-invite-1";
        bea.invite(inviteId, beaId, Collections.singletonList(new PlayerRef("puAl", alId, PlayerRef.RefType.id)), 0, null);
        String messageId = StandIn.server().postSystemMessage(alId, "notification", "Welcome", "Hello there");
        // Signing in as Al again makes Al the app's player before any push is received.
        StandIn.signIn("puAl", "secret1");
        assertEquals(0, Services.run());

        PushSdk.received(app, new JSONObject().put("st", "g").put("g", gameId));
        PushSdk.received(app, new JSONObject().put("st", "c").put("g", gameId));
        PushSdk.received(app, new JSONObject().put("st", "i").put("i", inviteId));
        PushSdk.received(app, new JSONObject().put("st", "s").put("m", messageId));
        PushSdk.received(app, new JSONObject().put("st", "zz")); // an unknown type: a full sync
        List<String> commands = new ArrayList<>();
        // Gathers the command extra of every started service, in the order the services were
        // started.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            commands.add(started.getStringExtra("command"));
        }
        assertEquals(Arrays.asList("syncGames", "syncChatMessages", "syncInvites", "syncSystemMessages", "syncGames",
                "syncPlayers", "syncInvites", "syncFriends"), commands.subList(0, 8)); // the last, syncAll's fan-out
        // Running the queued commands stores the game, its chat and the invite for Al.
        Services.run();
        assertEquals(1, WordsmithServiceTest.count(WordsStore.Games.CONTENT_URI, "game_id=?", gameId));
        assertEquals(1, WordsmithServiceTest.count(WordsStore.ChatMessages.CONTENT_URI, "game_id=?", gameId));
        assertEquals(1, WordsmithServiceTest.count(WordsStore.Invites.CONTENT_URI, "invite_id=?", inviteId));
        // The test expects a notification with id 3 after the syncs.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3));

        // the legacy SYNC broadcast takes the same data
        app.sendBroadcast(new Intent("com.bralerix.games.wordsmith.SYNC").setPackage(app.getPackageName())
                .putExtra("st", "g").putExtra("g", gameId));
        // Idling the looper delivers the broadcast, so its sync command has started by the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("syncGames", shadowOf(app).getNextStartedService().getStringExtra("command"));

        // The main screen is running before each tapped intent is passed to it through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(tap(new JSONObject().put("st", "i").put("i", inviteId)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("invite"));
        main.newIntent(tap(new JSONObject().put("st", "g").put("g", gameId)));
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("board"));
        main.newIntent(tap(new JSONObject().put("st", "c").put("g", gameId)));
        // A chat push is not shown inside MainActivity; it leads MainActivity to start
        // ChatActivity.
        assertEquals(ChatActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // A tap on a push of unknown type asks for no screen, so no intent other than the launcher
        // one is started.
        assertNull(tap(new JSONObject().put("st", "zz")));
    }
}
