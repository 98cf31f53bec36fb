/*
 * Drives WordsmithApplication's config loading, registration and player switching, and
 * ReferralActivity, each starting from the application that StandIn.connect returns and players
 * signed in through StandIn.signIn. Steps that finish later are awaited with Until.done on a
 * condition, mostly a preference value. Background work is drained with Services.run, whose result
 * is positive when work ran. Results are read back from the app's shared preferences and from the
 * games content provider.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Start-up configuration and registration, the referral screen and a switch of player, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the package's preferences file by name, so the tests read the same values the app
     * writes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Counts the rows the games content provider returns; try-with-resources closes the cursor.
     */
    private static int games(Context context) {
        try (Cursor c = context.getContentResolver().query(WordsStore.Games.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void theConfigLoadsAndThePlayerRegistersWhenDue() throws Exception {
        WordsmithApplication app = StandIn.connect();
        SharedPreferences prefs = prefs(app);
        // The terms URL is already in preferences right after connect, before any explicit config
        // load.
        assertEquals("http://localhost/terms", prefs.getString("terms_of_service_url", null));

        // A forced load returns true and finishes later; once it has finished, an unforced call
        // returns false.
        assertTrue(app.loadConfig(true));
        Until.done("config loaded", () -> prefs.getLong("configLoadedTime", 0) > 0);
        assertNotNull(prefs.getString("perform_force_refresh", null));
        assertFalse(app.loadConfig(false));

        // Registration returns false with nobody signed in and true once a player is. After it
        // completes it stores the player name, sets unlocked to false, and a further call returns
        // false.
        assertFalse(app.registerAccount());
        StandIn.signIn("registrar", "secret1");
        assertTrue(app.registerAccount());
        Until.done("registered", () -> prefs.getLong("lastRegisterTime", 0) > 0);
        assertEquals("registrar", prefs.getString("playerName", null));
        assertFalse(prefs.getBoolean("unlocked", true));
        assertFalse(app.registerAccount());
    }

    @Test
    public void aNewForceRefreshValueInTheConfigAsksForAGamesRefresh() throws Exception {
        WordsmithApplication app = StandIn.connect();
        SharedPreferences prefs = prefs(app);
        // forceGameRefresh is absent before the load, so a true value afterwards must come from
        // this load.
        assertFalse(prefs.contains("forceGameRefresh"));
        assertTrue(app.loadConfig(true));
        Until.done("refresh asked for", () -> prefs.getBoolean("forceGameRefresh", false));
        // The request is also recorded under trigger_refresh_ followed by the
        // perform_force_refresh value from the config.
        assertTrue(prefs.getBoolean("trigger_refresh_" + prefs.getString("perform_force_refresh", null), false));
    }

    @Test
    public void aReferrerIsSavedARefusedNameIsNotAndTheDetailsOpen() throws Exception {
        WordsClient client = StandIn.connect().getClient();
        // The referrer account is created first so that saving its name can succeed, while nobody
        // has no account.
        client.newAccount("referrer", "secret1", null, null);
        StandIn.signIn("referred", "secret2");
        ReferralActivity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();

        // Pressing back before a referrer is saved shows a dialog, which the test dismisses before
        // going on.
        referral.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog skip = ShadowDialog.getLatestDialog();
        assertTrue(skip.isShowing());
        skip.dismiss();

        EditText name = referral.findViewById(R.id.player_name);
        name.setText("nobody");
        referral.findViewById(R.id.save_button).performClick();
        Until.done("refused", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // The name nobody, which has no account, is not stored as the referrer.
        assertEquals(null, prefs(referral).getString("referred_by_player_name", null));

        name.setText("referrer");
        referral.findViewById(R.id.save_button).performClick();
        Until.done("saved", () -> "referrer".equals(prefs(referral).getString("referred_by_player_name", null)));
        // After a successful save, a dialog with a title is shown.
        Until.done("message shown", () -> ShadowDialog.getLatestDialog().isShowing()
                && shadowOf(ShadowDialog.getLatestDialog()).getTitle() != null);

        // A fresh ReferralActivity for a player who already has a referrer shows the details
        // block, and its button starts an activity for the referrals URL.
        ReferralActivity again = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.referral_details).getVisibility());
        again.findViewById(R.id.view_details_button).performClick();
        Intent details = shadowOf(again).getNextStartedActivity();
        assertEquals("http://localhost/referrals/mine", details.getDataString());
    }

    @Test
    public void aNewPlayerEmptiesThePlayerDataAndSyncsItAgain() throws Exception {
        WordsmithApplication app = StandIn.connect();
        WordsClient client = app.getClient();
        client.newAccount("opponent", "secret1", null, null);
        StandIn.signIn("switcher", "secret2");
        client.newGame(app.getPlayerId(), Collections.singletonList("opponent"), null);
        // onPlayerChanged followed by Services.run brings in the player's data, here the one game
        // with opponent.
        app.onPlayerChanged();
        Services.run();
        assertEquals(1, games(app));

        StandIn.signIn("another", "secret3");
        // Switching players empties the games table and clears entitlements_have_synced at once,
        // before any background work runs.
        app.onPlayerChanged();
        assertEquals(0, games(app));
        assertFalse(prefs(app).getBoolean("entitlements_have_synced", true));
        // The queued work runs, finds no games for the new player and sets
        // entitlements_have_synced again.
        assertTrue(Services.run() > 0);
        assertEquals(0, games(app));
        assertTrue(prefs(app).getBoolean("entitlements_have_synced", false));
    }
}
