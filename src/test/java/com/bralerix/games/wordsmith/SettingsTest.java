/*
 * Drives the settings screen by calling each preference's change listener directly, as its dialog
 * would, and checks the effects on the StandIn server, the shared preferences, toasts and the
 * intents started. Every test first calls open, which signs a player in, builds the activity, and
 * waits for the app's executor and main looper to drain so that start-up work does not mix with
 * the test's own. The settings and prefs fields are set only by open, so a test must call it
 * before it touches either of them.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.KeyEvent;

import com.bralerix.android.preference.IntListPreference;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.notify.NotificationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The settings screen's jobs, as the preference dialogs hand their values on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open and null until then; each test builds its own activity.
     */
    private SettingsActivity settings;
    /**
     * The app's default preference file, opened by name so the test reads what the listeners
     * wrote; its serverName and playerId also build the URL in playerInfo.
     */
    private SharedPreferences prefs;

    /**
     * Signs in before the activity is built, so the screen starts for a logged-in client, and
     * returns that client; every player here starts with the password secret1.
     */
    private WordsClient open(String player) throws Exception {
        WordsClient client = StandIn.signIn(player, "secret1");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        prefs = settings.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // The app's start-up tasks (config, registration) end, and their broadcasts arrive, before a test's own.
        ((WordsmithApplication) settings.getApplication()).getExecutorService().submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Delivers what the finished start-up tasks posted to the main thread, so a later toast or
        // broadcast check sees the test's own.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void aNewNameIsRegisteredAndANameTakenIsRefused() throws Exception {
        WordsClient client = open("namer");
        EditTextPreference email = (EditTextPreference) settings.findPreference("email");
        // The email listener returns true, meaning the preference keeps the value itself; setText
        // then stores it, as an accepted dialog would.
        assertTrue(change(email, "namer@example.com"));
        email.setText("namer@example.com");

        EditTextPreference name = (EditTextPreference) settings.findPreference("playerName");
        // The name listener returns false, so the text is not changed at once; the rename runs on
        // the server and sets the text later, which Until.done waits for.
        assertFalse(change(name, "renamed"));
        Until.done("renamed", () -> "renamed".equals(name.getText()));
        assertEquals("renamed", client.getUsername());
        assertEquals(settings.getString(R.string.username_changed, "renamed"), ShadowToast.getTextOfLatestToast());

        // A second account takes the name occupied on the server, so the next rename must be
        // refused.
        client.newAccount("occupied", "secret2", null, null);
        change(name, "occupied");
        // The wait ends only when all three hold: one toast, the client not renamed, and the
        // preference still showing renamed.
        Until.done("refused", () -> ShadowToast.shownToastCount() == 1 && !client.getUsername().equals("occupied")
                && name.getText().equals("renamed"));
    }

    @Test
    public void thePasswordChangesOnTheServerAndInTheStoreAndAPictureIsUploaded() throws Exception {
        WordsClient client = open("changer");
        // The listener's boolean is ignored here; the change is seen through the password the
        // client keeps.
        change(settings.findPreference("password"), "secret9");
        Until.done("changed", () -> "secret9".equals(client.getPassword()));
        // Logging out and back in with the new password shows the server took it, not just the
        // client.
        client.logout();
        assertTrue(client.login("changer", "secret9", "device").isLoggedIn());

        Preference picture = settings.findPreference("playerPicture");
        // A click starts an ACTION_PICK activity; the test plays the picker by returning a 400 by
        // 300 bitmap in the data extra.
        picture.performClick(settings.getPreferenceScreen());
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The activity writes the returned image to picture.png in its files directory before the
        // upload.
        File saved = new File(settings.getFilesDir(), "picture.png");
        assertTrue(saved.isFile());
        // The upload runs in the background, so the test polls the player's record until it holds
        // a pictureUrl field.
        Until.done("uploaded", () -> playerInfo(client).contains("pictureUrl"));
    }

    @Test
    public void aLinkedPlayerUnlinksFacebookAndTheAppForgetsItsId() throws Exception {
        open("linked");
        // commit writes the id synchronously, so the preference reflects a linked player before
        // its title is read.
        prefs.edit().putString("facebookId", "fb7").commit();
        Preference facebook = settings.findPreference("facebook");
        assertEquals(settings.getString(R.string.unlink_facebook), facebook.getTitle().toString());
        facebook.performClick(settings.getPreferenceScreen());
        // The title is set on the main thread after the id is forgotten on the task's.
        Until.done("forgotten", () -> !prefs.contains("facebookId")
                && settings.getString(R.string.link_facebook).equals(facebook.getTitle().toString()));
        // Checked again after the wait so that a failure reports the two titles.
        assertEquals(settings.getString(R.string.link_facebook), facebook.getTitle().toString());
    }

    /** What a preference's dialog does with the value the user gives. */
    private static boolean change(Preference pref, Object value) {
        // Throws a NullPointerException if the preference has no listener; the returned boolean
        // tells whether the preference should store the value itself.
        return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
    }

    /** The stand-in's record of the signed-in player, as its /player path answers it. */
    private String playerInfo(WordsClient client) {
        try {
            return client.getHttpClient().newCall(new okhttp3.Request.Builder().url("https://"
                    + prefs.getString("serverName", null) + "/v3/player?p=" + prefs.getString("playerId", null))
                    .build()).execute().body().string();
        } catch (Exception e) {
            // Any failure yields an empty string, so the caller's contains check stays false and
            // the polling goes on.
            return "";
        }
    }

    @Test
    public void logLevelPushChannelsDeveloperMenuServerAndLog() throws Exception {
        WordsClient client = open("tinkerer");
        IntListPreference level = (IntListPreference) settings.findPreference("appLogLevel");
        // The list preference hands its value on as the string 3; after setValue the preference
        // holds it as an int, which the next line reads back.
        assertTrue(level.callChangeListener("3"));
        level.setValue("3");
        assertEquals(3, prefs.getInt("appLogLevel", 0));
        // The listener also applies level 3 to the running Log at once.
        assertEquals(3, Log.getApplicationLevel());
        assertEquals(settings.getString(R.string.enabling_logs), ShadowToast.getTextOfLatestToast());

        // Turning push notifications off sends a broadcast, and the newest one recorded must
        // target NotificationController.
        change(settings.findPreference("pushNotificationsEnabled"), false);
        assertFalse(prefs.getBoolean("pushNotificationsEnabled", true));
        Intent told = shadowOf(settings.getApplication()).getBroadcastIntents()
                .get(shadowOf(settings.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(NotificationController.class.getName(), told.getComponent().getClassName());

        // The click opens the system's channel settings for the game_play channel.
        settings.findPreference("notificationSettings").performClick(settings.getPreferenceScreen());
        Intent channels = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channels.getAction());
        assertEquals("game_play", channels.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID));

        // The server preference is absent until the keys menu, search, menu, search are pressed in
        // that order.
        assertEquals(null, settings.findPreference("serverName"));
        for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH}) {
            settings.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        Preference server = settings.findPreference("serverName");
        assertNotNull(server);
        String standIn = prefs.getString("serverName", null);
        // Nothing listens on port 1 of loopback, so the next login must fail; this shows the
        // client moved to the new address at once, not at the next start.
        change(server, "127.0.0.1:1");
        client.logout();
        try {
            client.login("tinkerer", "secret1", "device");
            throw new AssertionError("the client still reaches the stand-in");
        } catch (java.io.IOException | com.bralerix.games.wordsmith.client.WordsException moved) {
            // the client moved at once to the new server, where none listens
        }
        // Restoring the saved address points the same client back at the StandIn server, and the
        // login succeeds again.
        change(server, standIn);
        assertTrue(client.login("tinkerer", "secret1", "device").isLoggedIn());
        WordsmithApplication app = (WordsmithApplication) settings.getApplication();
        app.closeClient(); // as at the next start: the new client is made for the saved override
        assertTrue(app.getClient().login("tinkerer", "secret1", "device").isLoggedIn());

        // Writes a known line so that the sent log can be checked for it.
        Log.i("SettingsTest", "a line for the log file");
        // The click starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the log text.
        settings.findPreference("sendLog").performClick(settings.getPreferenceScreen());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("a line for the log file"));

        // The listener accepts 8 and turns logging off: the toast says so and the log file is
        // gone.
        assertTrue(level.callChangeListener("8"));
        assertEquals(settings.getString(R.string.disabling_logs), ShadowToast.getTextOfLatestToast());
        assertFalse(Log.getApplicationLogFile().exists());
    }
}
