/*
 * Exercises the player profile screens under Robolectric against a server reached through StandIn.
 * Each test signs in two players and reads app.getPlayerId() right after each signIn to get that
 * player's id, so the signIn order decides who is the current player. The profile helper opens
 * PlayerProfileActivity for an id, runs queued services and waits for the name to appear, using
 * names to walk the view tree. grant reports a purchase for a product and syncs entitlements, so
 * anything that depends on an entitlement is checked only after it.
 */
package com.bralerix.games.wordsmith.activity;

import static com.bralerix.games.wordsmith.activity.ChatTest.next;
import static com.bralerix.games.wordsmith.activity.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.server.Deal;

/** Player profiles (mine, another's, several) and the head-to-head statistics behind their entitlement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profilesShowMineAndAnothersLimitedInTheFreeEditionAndSeveralInTabs() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("prFox", "secret1");
        String fox = app.getPlayerId();
        // The second sign-in leaves prHen as the current player, and its client is the one later
        // used to report purchases.
        WordsClient client = StandIn.signIn("prHen", "secret1");
        String hen = app.getPlayerId();

        // Opening the current player's own profile gives the "my profile" title; before any grant
        // the layout has no word-length view.
        Activity mine = profile(app, hen, "prHen");
        assertEquals(mine.getText(R.string.title_activity_my_profile), mine.getTitle());
        assertNull(mine.findViewById(R.id.word_length_distribution)); // the free edition's limited layout

        // After the pro_edition entitlement syncs, another player's profile carries the full
        // layout with the distribution and bonus views.
        grant(app, client, hen, "pro_edition");
        Activity other = profile(app, fox, "prFox");
        assertEquals(other.getText(R.string.title_activity_player_profile), other.getTitle());
        assertNotNull(other.findViewById(R.id.word_length_distribution));
        assertNotNull(other.findViewById(R.id.bonus_counts));

        // The playerIds extra sets the tab order: hen first, fox second, so tab 1 is labelled
        // prFox.
        AppCompatActivity several = Robolectric.buildActivity(MultiPlayerProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, null, app, MultiPlayerProfileActivity.class)
                        .putStringArrayListExtra("playerIds", new ArrayList<>(Arrays.asList(hen, fox)))).setup().get();
        ActionBar bar = several.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("prFox", bar.getTabAt(1).getText().toString());
        Services.run();
        // The pager's shown player names are joined with a trailing space each, so two loaded
        // pages read "prHen prFox ".
        waitFor(() -> names(several.findViewById(R.id.pager), new StringBuilder()).toString().equals("prHen prFox "));
        bar.selectTab(bar.getTabAt(1));
        assertEquals(1, ((ViewPager) several.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void headToHeadStatisticsOpenTheStoreWithoutTheEntitlementAndLoadWithIt() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("pvOak", "secret1");
        String oak = app.getPlayerId();
        WordsClient client = StandIn.signIn("pvElm", "secret1");
        String elm = app.getPlayerId();
        // pvElm creates each game and passes, then pvOak is dealt a rack and plays, so both games
        // credit pvOak with the same three letters.
        for (int i = 0; i < 2; i++) { // two finished games in which pvOak plays CAT
            String game = client.newGame(elm, Collections.singletonList(oak), "normal").getGameId();
            client.pass(elm, game, null);
            Deal.rack(StandIn.server(), game, 1, "catsdog");
            Deal.play(StandIn.server(), game, "c,8,8/a,8,9/t,8,10");
            client.endGame(elm, game);
        }
        Activity profile = profile(app, oak, "pvOak");
        assertEquals("CAT", ((TextView) profile.findViewById(R.id.highest_scoring_word).findViewById(R.id.text_word))
                .getText().toString());

        // The statistics menu opens PvpStatisticsActivity with pvElm's id, the signed-in player,
        // rather than the profile's pvOak.
        shadowOf(profile).clickMenuItem(R.id.action_pvp_stats);
        Intent pvp = next(profile, PvpStatisticsActivity.class);
        assertEquals(elm, pvp.getStringExtra(PvpStatisticsActivity.EXTRA_PLAYER_ID));
        // Without the pvp_statistics entitlement the activity finishes during setup and starts the
        // store, whose subtitle names the locked feature.
        Activity locked = Robolectric.buildActivity(PvpStatisticsActivity.class, pvp).setup().get();
        assertTrue(locked.isFinishing());
        AppCompatActivity store = Robolectric.buildActivity(StoreActivity.class, next(locked, StoreActivity.class)).setup().get();
        assertEquals("feature.pvp.statistics", store.getSupportActionBar().getSubtitle());

        grant(app, client, elm, "pvp_statistics");
        // The same intent is rebuilt after the grant; this time the activity stays open and loads
        // its scroll view.
        Activity stats = Robolectric.buildActivity(PvpStatisticsActivity.class, pvp).setup().get();
        Services.run();
        waitFor(() -> stats.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("pvOak", ((TextView) stats.findViewById(R.id.player2_header).findViewById(R.id.player_name)).getText().toString());
        // pvOak placed c, a and t in each of two games, so tiles played is 2 × 3 = 6.
        assertEquals("6", ((TextView) stats.findViewById(R.id.tiles_played).findViewById(R.id.player2)
                .findViewById(R.id.text_value)).getText().toString());
    }

    /** A profile as the app opens it (ACTION_VIEW on players/id), once the player has synced. */
    private static Activity profile(WordsmithApplication app, String id, String name) throws Exception {
        // Appending the id to the players content URI gives the item URI an ACTION_VIEW intent
        // uses to open a profile.
        Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, id);
        Activity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, uri, app, PlayerProfileActivity.class)).setup().get();
        // Services run only when asked, so the player sync must run before the name can show;
        // waitFor then covers the remaining asynchronous load.
        Services.run();
        waitFor(() -> name.equals(shownName(profile)));
        return profile;
    }

    /**
     * Depth-first, in child order: each shown player_name appends its text and a space to the same
     * builder, which is returned for chaining.
     */
    private static StringBuilder names(View view, StringBuilder names) {
        if (view.getId() == R.id.player_name && view.isShown()) {
            names.append(((TextView) view).getText()).append(' ');
        }
        // The instanceof test sits in the loop condition, so a plain view stops the loop before
        // any cast and has no children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names(((ViewGroup) view).getChildAt(i), names);
        }
        return names;
    }

    private static String shownName(Activity activity) {
        // Trimming drops the trailing space, so a screen with one shown name yields exactly that
        // name and a screen with none yields an empty string.
        return names(activity.getWindow().getDecorView(), new StringBuilder()).toString().trim();
    }

    /** The test's own purchase on the stand-in server, then the app's entitlement sync. */
    static void grant(WordsmithApplication app, WordsClient client, String playerId, String sku) throws Exception {
        // The product id goes into a JSON body as productId, so the server records a purchase of
        // that sku for the player.
        client.purchaseStateUpdate("google", playerId, "{\"productId\":\"" + sku + "\"}", "test");
        WordsmithServiceHelper.syncEntitlements(app, true, true, null);
        // Running services here makes the entitlement sync finish before grant returns, so the
        // caller sees the new layout at once.
        Services.run();
    }
}
