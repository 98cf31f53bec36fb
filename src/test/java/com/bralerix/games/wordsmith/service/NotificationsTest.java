/*
 * Checks notifications from end to end: players are signed in one after another on the app's
 * single client against the StandIn server, server-side moves are made through WordsClient, then
 * WordsmithServiceHelper asks for syncs and Services.run carries out the queued work. What was
 * posted is read back from the NotificationManager shadow, where these tests expect fixed ids: 0
 * for games and chat, 1 for invites and 3 for system messages. The helpers read title and text
 * extras and replay a notification's content intent into MainActivity to see which fragment or
 * activity it opens. Because signIn switches the one client, the current player is whoever signed
 * in last, and app.getPlayerId is read right after the matching signIn.
 */
package com.bralerix.games.wordsmith.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.ChatActivity;
import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.notify.NotificationController;
import com.bralerix.games.wordsmith.notify.SystemMessageReceiver;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.notify.BaseNotifyChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Notifications after a sync (NotificationUpdaterService and the checkers), their taps, and start-up. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Reads the notification posted under that id from the shadow manager, or null if none is
     * showing.
     */
    private static Notification shown(Context context, int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text null instead of throwing, so a
        // mismatch shows in the assertion.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Taps the notification; returns the tag of the fragment the main screen opened on, then leaves it. */
    private static boolean opens(Notification n, String fragmentTag) {
        // The saved intent is the one the PendingIntent wraps; every notification tapped here must
        // carry the VIEW_MENU_SCREEN action.
        Intent view = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN", view.getAction());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, view).setup();
        boolean opened = main.get().getSupportFragmentManager().findFragmentByTag(fragmentTag) != null;
        // Tearing the activity down lets the next call start a fresh MainActivity.
        main.pause().stop().destroy();
        return opened;
    }

    @Test
    public void aSyncPostsEachNotificationOnItsChannelAndATapOpensTheMainScreenOnIt() throws Exception {
        // connect points the app at the server before any sign-in; each signIn after it switches
        // the shared client to that player.
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("ntAl", "secret1");
        String alId = app.getPlayerId();
        WordsClient bea = StandIn.signIn("ntBea", "secret1");
        String beaId = app.getPlayerId();
        // Bea starts a game with Al and also invites him through the app's service, so Al's later
        // syncs find both a new game and an invite.
        String gameId = bea.newGame(beaId, Arrays.asList("ntAl"), "normal").getGameId();
        WordsmithServiceHelper.sendInvite(app, Collections.singletonList(new PlayerRef("ntAl", alId, PlayerRef.RefType.id)),
                0, null, null);
        Services.run();
        // With the invites table cleared, the invite Al's sync finds comes from the server, not
        // from what Bea's send left on this device.
        app.getContentResolver().delete(WordsStore.Invites.CONTENT_URI, null, null); // the sender's copy

        StandIn.signIn("ntAl", "secret1");
        // Games and invites sync separately, and both must run before ids 0 and 1 can be checked.
        WordsmithServiceHelper.syncGames(app, null, true, false, false, null);
        WordsmithServiceHelper.syncInvites(app, true, true, false, null);
        Services.run();
        Notification game = shown(app, 0);
        assertEquals(app.getString(R.string.notify_title_new_game), title(game));
        assertEquals("game_play", game.getChannelId());
        Notification invite = shown(app, 1);
        // The invite title expects the sender's name as NtBea, while the passed-turn text below
        // expects ntBea as typed.
        assertEquals(app.getString(R.string.notify_title_game_invite_single, "NtBea"), title(invite));
        // The invite tap opens the main screen on the invite fragment, the game tap on the board.
        assertTrue(opens(invite, "invite"));
        assertTrue(opens(game, "board"));

        // Bea passes and chats; a sync of that one game replaces notification 0 with a your-turn
        // one, and the chat sync replaces it again.
        StandIn.signIn("ntBea", "secret1").pass(beaId, gameId, "");
        bea.chatGame(beaId, gameId, "hi");
        StandIn.signIn("ntAl", "secret1");
        WordsmithServiceHelper.syncGames(app, Collections.singletonList(gameId), true, false, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_your_turn), title(shown(app, 0)));
        assertEquals(app.getString(R.string.notify_message_passed, "ntBea"),
                String.valueOf(shown(app, 0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        WordsmithServiceHelper.syncChatMessages(app, gameId, null, true, false, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_chat_message), title(shown(app, 0)));

        // push notifications off: the shown ones go, and a sync posts none
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putBoolean("pushNotificationsEnabled", false).commit();
        // The broadcast makes NotificationController apply the new setting, and idling the main
        // looper delivers it before the resign.
        app.sendBroadcast(new Intent(app, NotificationController.class));
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.signIn("ntBea", "secret1").resign(beaId, gameId);
        StandIn.signIn("ntAl", "secret1");
        WordsmithServiceHelper.syncGames(app, Collections.singletonList(gameId), true, false, false, null);
        Services.run();
        // Bea's resign gives Al's sync something to report, yet id 0 stays empty.
        assertNull(shown(app, 0));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static PlayerRef ref(String name, String id) {
        return new PlayerRef(name, id, PlayerRef.RefType.id);
    }

    @Test
    public void severalInvitesAnAcceptedAndADeclinedOneGameOverAndAChatTapOpeningTheChats() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // ids[i] holds the id of names[i], read right after that player's signIn.
        String[] ids = new String[4];
        String[] names = {"n3Al", "n3Bea", "n3Cy", "n3Dee"};
        for (int i = 0; i < 4; i++) {
            StandIn.signIn(names[i], "secret1");
            ids[i] = app.getPlayerId();
        }
        // Two players invite Al, so a single invite sync of his yields one notification at id 1
        // that counts two invites.
        StandIn.signIn("n3Bea", "secret1").invite("n3-1", ids[1], Collections.singletonList(ref("n3Al", ids[0])), 0, null);
        StandIn.signIn("n3Cy", "secret1").invite("n3-2", ids[2], Collections.singletonList(ref("n3Al", ids[0])), 0, null);
        StandIn.signIn("n3Al", "secret1");
        WordsmithServiceHelper.syncInvites(app, true, true, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_game_invite_multiple, 2), title(shown(app, 1)));
        // The senders' names are joined with a comma and a space.
        assertEquals(app.getString(R.string.notify_message_game_invite_from_players, "n3Bea, n3Cy"), text(shown(app, 1)));

        StandIn.signIn("n3Dee", "secret1");
        Bundle[] sent = new Bundle[1];
        // The reply callback is the only way the new invite's id comes back; the one-element array
        // lets the lambda store it.
        WordsmithServiceHelper.sendInvite(app, Arrays.asList(ref("n3Bea", ids[1]), ref("n3Cy", ids[2])), 0, null,
                (code, data) -> sent[0] = data);
        Services.run();
        String inviteId = sent[0].getString("inviteId");
        // Bea accepts and Cy later declines; each of Dee's syncs replaces notification 1 with that
        // reply's outcome.
        StandIn.signIn("n3Bea", "secret1").inviteReply(ids[1], inviteId, true);
        StandIn.signIn("n3Dee", "secret1");
        WordsmithServiceHelper.syncInvites(app, true, true, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_game_invite_accepted), title(shown(app, 1)));
        assertEquals(app.getString(R.string.notify_message_game_invite_accepted, "n3Bea"), text(shown(app, 1)));
        StandIn.signIn("n3Cy", "secret1").inviteReply(ids[2], inviteId, false);
        StandIn.signIn("n3Dee", "secret1");
        WordsmithServiceHelper.syncInvites(app, true, true, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_game_invite_denied), title(shown(app, 1)));
        assertEquals(app.getString(R.string.notify_message_game_invite_denied, "n3Cy"), text(shown(app, 1)));
        // A reply notification also opens the main screen on the invite fragment.
        assertTrue(opens(shown(app, 1), "invite"));

        WordsClient bea = StandIn.signIn("n3Bea", "secret1");
        // Bea starts a game, chats and resigns at once: Dee's game sync reports game over with the
        // forfeit message, then the chat sync takes id 0.
        String gameId = bea.newGame(ids[1], Arrays.asList("n3Dee"), "normal").getGameId();
        bea.chatGame(ids[1], gameId, "gg");
        bea.resign(ids[1], gameId);
        StandIn.signIn("n3Dee", "secret1");
        WordsmithServiceHelper.syncGames(app, Collections.singletonList(gameId), true, false, false, null);
        Services.run();
        assertEquals(app.getString(R.string.notify_title_game_over), title(shown(app, 0)));
        assertEquals(app.getString(R.string.notify_message_forfeited, "n3Bea"), text(shown(app, 0)));
        WordsmithServiceHelper.syncChatMessages(app, gameId, null, true, false, false, null);
        Services.run();
        // Replaying the chat notification's intent makes MainActivity start ChatActivity rather
        // than just show a fragment.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown(app, 0).contentIntent).getSavedIntent()).setup();
        assertEquals(ChatActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSystemMessageReachesItsReceiverAndShowsNotification3() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("ntSys", "secret1");
        // The server stores a message of type notification for this player; syncing it by id makes
        // the app broadcast it to its receiver.
        String id = StandIn.server().postSystemMessage(app.getPlayerId(), "notification", "Welcome", "Hello there");
        WordsmithServiceHelper.syncSystemMessage(app, id, true, false, false, null);
        Services.run();
        // The newest broadcast recorded is taken to be the one the sync sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(app.getPackageName(), sent.getPackage()); // explicit, so a manifest receiver gets it on Android 8+
        // Shown at id 3 on the app_updates channel, with the message's title.
        Notification n = shown(app, 3);
        assertEquals("Welcome", title(n));
        assertEquals("app_updates", n.getChannelId());
        assertEquals("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN", shadowOf(n.contentIntent).getSavedIntent().getAction());
    }

    /** Picasso holds a target weakly: the notification still shows when a collection runs during the icon's download. */
    @Test
    public void aSystemMessageWithALargeIconIsShownAfterTheIconLoads() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // The latch holds every icon request until after System.gc, so a collection happens while
        // the download is pending.
        java.util.concurrent.CountDownLatch collected = new java.util.concurrent.CountDownLatch(1);
        com.sun.net.httpserver.HttpServer icons = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Each request waits on the latch and then answers 404, so the icon never arrives and the
        // notification must appear without it.
        icons.createContext("/", exchange -> {
            try {
                collected.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        icons.start();
        try {
            // Calls the receiver directly with the extras a system message carries, with
            // largeIconUrl pointing at the local icon server.
            new SystemMessageReceiver().onReceive(app, new Intent("com.bralerix.games.wordsmith.SYSTEM_MESSAGE_RECEIVED")
                    .putExtra("type", "notification").putExtra("title", "Welcome")
                    .putExtra("largeIconUrl", "http://127.0.0.1:" + icons.getAddress().getPort() + "/icon.png"));
            // Requests a collection while the icon request is blocked; a load target reachable
            // only through a weak reference could be cleared here.
            System.gc();
            collected.countDown();
            // Polls for at most 100 rounds of 50 ms, about five seconds, advancing the main looper
            // each round so the load's callback can post.
            for (int i = 0; i < 100 && shown(app, 3) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            assertNotNull(shown(app, 3));
            assertEquals("Welcome", title(shown(app, 3)));
        } finally {
            // stop(0) closes the icon server at once, even after a failed assertion.
            icons.stop(0);
        }
    }

    @Test
    public void aCustomSoundIsNotSetWhenNotificationSoundIsOff() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // Sound is off yet a custom sound URI is saved, so any recorded setSound would show the
        // saved sound was used.
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putBoolean("soundNotificationsEnabled", false)
                .putString("notificationSound", "content://media/internal/audio/media/1").commit();
        // On Android 8+ NotificationCompat drops a channel notification's sound and defaults, so the
        // builder records them
        List<Object> set = new ArrayList<>();
        // The anonymous subclass records every setSound and setDefaults argument in call order.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "game_play") {
            @Override public NotificationCompat.Builder setSound(Uri sound) { set.add(sound); return super.setSound(sound); }
            @Override public NotificationCompat.Builder setDefaults(int defaults) { set.add(defaults); return super.setDefaults(defaults); }
        };
        // A checker whose check only calls sendNotification, so every recorded call comes from
        // BaseNotifyChecker.
        new BaseNotifyChecker(app) {
            @Override public void check() { sendNotification(builder, null, R.drawable.ic_stat_notify_game, 0, false); }
        }.check();
        assertNotNull(shown(app, 0));
        // Only DEFAULT_VIBRATE was set: no sound URI and no default sound.
        assertEquals(Arrays.asList(Notification.DEFAULT_VIBRATE), set);
    }

    @Test
    public void startUpCreatesTheChannelsAndBootCompletedReachesTheUpdater() throws Exception {
        // The five channels must already exist, created at the app's start-up before the test
        // runs.
        WordsmithApplication app = StandIn.connect();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String channel : new String[] {"game_reminders", "game_play", "app_updates", "app_important_updates",
                "related_updates"}) {
            assertNotNull(channel, manager.getNotificationChannel(channel));
        }
        // Drains the work left from start-up, so the count at the end covers only what the boot
        // broadcast queued.
        Services.run();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued; the updater must be started with the boot action itself.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
        assertEquals(NotificationUpdaterService.class.getName(), started.getComponent().getClassName());
        // Running the queued services must do at least one piece of work.
        assertTrue(Services.run() > 0);
    }
}
