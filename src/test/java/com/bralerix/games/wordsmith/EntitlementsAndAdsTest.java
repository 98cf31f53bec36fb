/*
 * Drives the app under Robolectric from a fresh start to check what server-side entitlements
 * unlock. The first test records purchases for the player through the client, runs the entitlement
 * sync, and expects the entitlement table, the feature flags in the default preferences and three
 * gates to follow. The second test checks the board's banner and the after-turn interstitial
 * before and after an ads-disabled purchase. Shared helpers build the preferences, the purchase
 * data, the board and a full turn, and advance the main looper after each step that posts work.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.appodeal.ads.BannerView;
import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.activity.PlayerProfileActivity;
import com.bralerix.games.wordsmith.activity.PvpStatisticsActivity;
import com.bralerix.games.wordsmith.activity.actions.NewGameAction;
import com.bralerix.games.wordsmith.activity.actions.ViewMyProfileAction;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.fragment.BoardFragment;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementSelection;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * The entitlements the server grants, the free edition's gates and its ads, from the app's start
 * against the game-server stand-in. Entitlements come only from a purchase the test hands the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementsAndAdsTest {

    /** The free edition is gated; the pro entitlement opens the game limit, the full profile and the statistics. */
    @Test
    public void entitlementsFillTheTableAndPreferencesAndOpenTheGates() throws Exception {
        WordsClient client = StandIn.signIn("gates1", "secret1");
        WordsmithApplication app = StandIn.connect();
        // A limit of 0 means assertGates(main, false) expects the max-games dialog on the very
        // first new game.
        prefs(app).edit().putInt("free_game_limit", 0).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(WordsUtils.isAdsEnabled(app));
        assertGates(main, false);

        // The purchases go straight to the server through the client, not through the device's
        // billing service. Each data() call carries its own order id.
        client.purchaseStateUpdate("google", app.getPlayerId(), data("pro_edition"), "signature");
        client.purchaseStateUpdate("google", app.getPlayerId(), data("pvp_statistics"), "signature");
        // Services.run() is called before any assertion so the sync's queued work has finished.
        WordsmithServiceHelper.syncEntitlements(app, true, true, null);
        Services.run();

        try (Cursor table = new EntitlementSelection().query(app.getContentResolver())) {
            // The two purchases above are expected to leave three entitlement rows.
            assertEquals(3, table.getCount());
        }
        SharedPreferences prefs = prefs(app);
        // The false defaults here, and the true default below, mean each check passes only if the
        // sync wrote the key, not if it is merely absent.
        assertTrue(prefs.getBoolean("feature_pro_enabled", false));
        assertTrue(prefs.getBoolean("feature_ads_disabled", false));
        assertTrue(prefs.getBoolean("feature_pvp_stats_enabled", false));
        assertFalse(prefs.getBoolean("feature_tournament_free_play_enabled", true));
        assertFalse(WordsUtils.isAdsEnabled(app));
        assertGates(main, true);
    }

    /**
     * The checks run in order: the new-game gate, the profile gate, then the statistics gate. Each
     * started activity is read once from the shadow's queue, so the order matters.
     */
    private static void assertGates(MainActivity main, boolean open) {
        new NewGameAction().execute(main);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // When the gate is closed, nothing is started and next is null.
        assertEquals(open, next != null && NewGameActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(!open, main.getSupportFragmentManager().findFragmentByTag("maxGames") != null);
        if (!open) {
            // commitNow removes the dialog at once, so the profile check that follows starts
            // without it.
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentByTag("maxGames")).commitNow();
        }

        new ViewMyProfileAction().execute(main);
        // The profile is built from the intent ViewMyProfileAction just started.
        Activity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The bingos view exists only in the full profile.
        assertEquals(open, profile.findViewById(R.id.bingos) != null);

        Activity stats = Robolectric.buildActivity(PvpStatisticsActivity.class).setup().get();
        // A closed statistics gate shows as the activity finishing during setup.
        assertEquals(!open, stats.isFinishing());
    }

    /**
     * The free edition shows the board's banner and, after a turn, the interstitial every second turn;
     * with the no-ads entitlement neither shows.
     */
    @Test
    public void theFreeEditionShowsTheBannerAndTheInterstitialAtItsFrequencyUntilAdsAreBought() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("ads2", "secret1");
        WordsClient client = StandIn.signIn("ads1", "secret1");
        String gameId = client.newGame(app.getPlayerId(), Collections.singletonList("ads2"), null).getGameId();
        // Pulls the new game into the local store so openBoard can find it by its id.
        WordsmithServiceHelper.syncGames(app, null, true, false, false, null);
        Services.run();
        // With a frequency of 2, the first turn leaves last_seen at 0. The second shows the
        // interstitial, sets last_seen and resets the skip count to 0.
        prefs(app).edit().putInt("ads_afterplay_interstitial_frequency", 2).commit();

        BoardFragment board = openBoard(app, gameId);
        ViewGroup banner = board.getView().findViewById(R.id.ad_container);
        idle();
        // The BannerView sits one level down, as the first child of the container's first child.
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof BannerView);
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0).isShown());
        turn(board);
        assertEquals(0L, prefs(app).getLong("ads_afterplay_interstitial_last_seen", 0L));
        turn(board);
        assertTrue(prefs(app).getLong("ads_afterplay_interstitial_last_seen", 0L) > 0);
        assertEquals(0, prefs(app).getInt("ads_afterplay_interstitial_skip_count", -1));

        client.purchaseStateUpdate("google", app.getPlayerId(), data("ads_disabled"), "signature");
        WordsmithServiceHelper.syncEntitlements(app, true, true, null);
        Services.run();
        // Clearing last_seen means a 0 at the end proves that no interstitial showed after the
        // purchase.
        prefs(app).edit().remove("ads_afterplay_interstitial_last_seen").commit();
        board = openBoard(app, gameId);
        // With ads disabled, the board has no ad container at all.
        assertNull(board.getView().findViewById(R.id.ad_container));
        turn(board);
        turn(board);
        assertEquals(0L, prefs(app).getLong("ads_afterplay_interstitial_last_seen", 0L));
    }

    private static BoardFragment openBoard(Context context, String gameId) {
        // MainActivity opens a VIEW intent on a game's content URI in the fragment tagged "board".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId),
                context, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return (BoardFragment) main.getSupportFragmentManager().findFragmentByTag("board");
    }

    /** A turn as the board ends one: completed, then its dialogs dismissed. */
    private static void turn(BoardFragment board) {
        // Completion comes first and the dismissal second, each followed by idle() so the posted
        // work runs.
        board.onTurnCompleted();
        idle();
        board.onTurnCompletedDialogsDismissed();
        idle();
    }

    private static String data(String productId) throws Exception {
        // nanoTime keeps each order id, and so each purchase token, unique. State 0 is purchased.
        return PlayBilling.purchaseData("GPA." + productId + System.nanoTime(), productId, 0);
    }

    private static SharedPreferences prefs(Context context) {
        // This is the default preferences file, named after the package plus "_preferences".
        return context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Moves the main looper's clock 300 ms ahead, running posted tasks and any delayed ones
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
