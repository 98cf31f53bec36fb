/*
 * Drives the main screen's game list, new-game, invite, delete, rematch and upsell flows under
 * Robolectric against the StandIn game server. Players are created and switched through StandIn,
 * so whoever signed in last is the player that WordsClient calls act as. mainAs also runs
 * onPlayerChanged and Services.run so the app's store holds that player's data before MainActivity
 * starts. After app work runs, idle advances the main looper, and rows with collect flattens a
 * tab's list into bracketed text to compare with expected strings. push replays a sync push
 * through PushSyncReceiver, the way server-side changes made by a test reach the app.
 */
package com.bralerix.games.wordsmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.fragment.GameListFragment;
import com.bralerix.games.wordsmith.service.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/**
 * The game list, new games and invites on the main screen, run against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /** Signs in (creating the account) and returns the player id. */
    private static String player(String name) throws Exception {
        // signIn creates the account only on first use, so calling player again with the same name
        // switches the client back to that existing player.
        StandIn.signIn(name, "secret1");
        return app().getPlayerId();
    }

    private static WordsmithApplication app() {
        return (WordsmithApplication) RuntimeEnvironment.getApplication();
    }

    private static WordsClient client() {
        return app().getClient();
    }

    /** Signs in as the player for good and syncs as sign-in does; returns the main screen. */
    private static MainActivity mainAs(String name) throws Exception {
        player(name);
        // player alone only signs the client in. onPlayerChanged followed by Services.run performs
        // the app-side work of a real sign-in before the screen is built.
        app().onPlayerChanged();
        Services.run();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup().get();
        idle();
        return main;
    }

    /**
     * Each pass advances the main looper's clock by 50 ms and then sleeps 20 ms of real time, so
     * background threads can post their results. Twenty passes give about one simulated second and
     * 400 ms of wall time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The list of the given tab, after showing that tab. */
    private static GameListFragment tab(MainActivity main, int position) throws Exception {
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pager);
        // Passing false switches pages without animation, and idle then lets the pager resume the
        // page's fragment.
        pager.setCurrentItem(position, false);
        idle();
        // Only a resumed GameListFragment is accepted, and the first one found is returned. If
        // none is resumed, the AssertionError names the tab position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameListFragment && f.isResumed()) {
                return (GameListFragment) f;
            }
        }
        throw new AssertionError("no list shown at " + position);
    }

    /** The text of each row of a list, as its adapter builds it. */
    private static String rows(GameListFragment list) {
        ListView view = list.getListView();
        ListAdapter adapter = view.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built from the adapter with a null convertView, so rows off screen are
            // read too and view recycling cannot affect the text.
            View row = adapter.getView(i, null, view);
            // Each row becomes a bracketed group of its visible texts, each followed by '|'. For
            // example, a row with a name, a status line and an unread count of 1 reads
            // [list_b|list_b passed a moment ago|1|].
            text.append('[');
            collect(row, text);
            text.append(']');
        }
        // With no rows, the empty view's text is returned instead, so an empty tab reads as No
        // games. This cast requires the empty view to be a TextView.
        if (adapter.getCount() == 0) {
            text.append(((TextView) view.getEmptyView()).getText());
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Both INVISIBLE and GONE views are skipped along with their children, so a hidden badge
        // or icon adds nothing to the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        // The status icon has no text, so it is written as (warning) when visible, which lets
        // tests check for it by substring.
        if (view.getId() == R.id.status_icon) {
            text.append("(warning)|");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theListShowsEachSectionWithItsRowsAndUnreadBadges() throws Exception {
        String b = player("list_b");
        MainActivity main = mainAs("list_a");
        // Before any game exists, the first tab shows only the empty view's text.
        assertEquals("No games", rows(tab(main, 0)));
        String a = app().getPlayerId();
        // As list_b, the next calls create a game in which list_b passes and sends one chat
        // message, so it is list_a's turn with one unread message. They also create a second game
        // that list_b resigns.
        player("list_b");
        String yours = client().newGame(b, Collections.singletonList(a), "normal").getGameId();
        client().pass(b, yours, null);
        client().chatGame(b, yours, "hello");
        String over = client().newGame(b, Collections.singletonList(a), "normal").getGameId();
        client().resign(b, over);
        player("list_a");
        // Back as list_a, this creates a game that list_a passes on, so it waits on list_b.
        client().pass(a, client().newGame(a, Collections.singletonList(b), "normal").getGameId(), null);
        // A push with no type followed by a chat push for that game brings both games and the
        // message into the app's store.
        push(null, null);
        push(com.bralerix.games.wordsmith.notify.PushSyncReceiver.TYPE_CHAT_MESSAGE, yours);

        // the list refreshes itself: the open tab shows the synced games without a reload by hand
        assertEquals("[list_b|list_b passed a moment ago|1|]", rows(tab(main, 0)));
        // Tab 1 holds the game waiting on list_b. Tab 2 holds the resigned game, where only the
        // start of its status text is checked.
        assertEquals("[list_b|You passed a moment ago|]", rows(tab(main, 1)));
        String completed = rows(tab(main, 2));
        assertTrue(completed, completed.startsWith("[list_b|list_b resigned"));
    }

    /** Clicks the first row of a list activity whose text holds the given text. */
    private static void click(com.bralerix.android.activity.FragmentListActivity screen, String text) throws Exception {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder t = new StringBuilder();
            collect(row, t);
            // The row's flattened text is searched, so any substring of a visible TextView
            // matches, such as " player" used for the players row.
            if (t.indexOf(text) >= 0) {
                // The built row, its position and its adapter id are passed, matching what a real
                // tap would hand to the listener.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the row of the latest list dialog. */
    private static void choose(int which) throws Exception {
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The same index is passed as both position and id. The view argument is null.
        d.getListView().performItemClick(null, which, which);
        idle();
    }

    private static com.bralerix.games.wordsmith.NewGameActivity newGameScreen(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.new_game);
        // The new_game item is expected to start NewGameActivity, and the started intent is used
        // as-is to build that screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(com.bralerix.games.wordsmith.NewGameActivity.class, started).setup().get();
    }

    /** Picks a player by name through PlayerPickerActivity, as the players row of a normal game does. */
    private static void pick(com.bralerix.games.wordsmith.NewGameActivity screen, String name) throws Exception {
        // The row is found by the substring " player" in its visible text.
        click(screen, " player");
        Intent started = shadowOf(screen).getNextStartedActivity();
        com.bralerix.games.wordsmith.PlayerPickerActivity picker = Robolectric.buildActivity(
                com.bralerix.games.wordsmith.PlayerPickerActivity.class, started).setup().get();
        ((TextView) picker.findViewById(R.id.player_name)).setText(name);
        picker.findViewById(R.id.find_button).performClick();
        // Up to 50 idle rounds, about 50 simulated seconds, are allowed for the name lookup to
        // finish the picker.
        for (int i = 0; i < 50 && !picker.isFinishing(); i++) {
            idle();
        }
        // The picker's result is handed to NewGameActivity's onActivityResult, matched to the
        // request through the started intent.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void aNormalGameInvitesThePickedOpponentsWithTheTurnLimit() throws Exception {
        String b = player("normal_b");
        MainActivity main = mainAs("normal_a");
        // The row later shows lastTurnTimeLimit 1440 as 1d, and 1440 is one of the values listed
        // in turn_time_limits.
        app().getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putString("turn_time_limits", "0,1440").putInt("lastTurnTimeLimit", 1440).commit();
        com.bralerix.games.wordsmith.NewGameActivity screen = newGameScreen(main);
        // The create button stays disabled until an opponent is picked.
        assertTrue(!screen.findViewById(R.id.new_game_button).isEnabled());
        pick(screen, "normal_b");
        screen.findViewById(R.id.new_game_button).performClick();
        Services.run();
        assertTrue(screen.isFinishing());
        // The sent invite appears in tab 1 with the preselected limit shown as 1d.
        assertEquals("[Waiting for replies|You sent this invite a moment ago|1d|]", rows(tab(main, 1)));

        // an unknown name: the stand-in's error 13 (InviteRequest's PlayerNotFoundException) marks the invite
        screen = newGameScreen(main);
        pick(screen, "nobody_here");
        screen.findViewById(R.id.new_game_button).performClick();
        Services.run();
        String theirs = rows(tab(main, 1));
        assertTrue(theirs, theirs.contains("(warning)"));
        // Selecting rows with a nonzero service_response_code finds the invite the server refused,
        // and the next asserts require its code to be 13.
        android.database.Cursor c = app().getContentResolver().query(
                com.bralerix.games.wordsmith.provider.WordsStore.Invites.CONTENT_URI,
                new String[] {"service_response_code"}, "service_response_code != 0", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(13, c.getInt(0));
        c.close();
    }

    @Test
    public void aRandomGameWaitsForOpponentsAndPassAndPlayOpensTheBoard() throws Exception {
        MainActivity main = mainAs("random_a");
        com.bralerix.games.wordsmith.NewGameActivity screen = newGameScreen(main);
        // setGameType switches the form directly, without going through its type control.
        screen.setGameType("random");
        click(screen, screen.getString(R.string.number_of_players_label));
        // This picks the second entry of the dialog opened by the number-of-players row.
        choose(1);
        screen.findViewById(R.id.new_game_button).performClick();
        Services.run();
        assertEquals("Looking for opponents.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        screen = newGameScreen(main);
        screen.setGameType("passAndPlay");
        screen.findViewById(R.id.new_game_button).performClick();
        // The intent is polled for up to 50 idle rounds because the ACTION_VIEW intent only starts
        // after the pass-and-play game is created.
        Intent view = null;
        for (int i = 0; i < 50 && view == null; i++) {
            idle();
            view = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent is delivered to a new MainActivity, which is expected to show the board
        // for the new game.
        main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.board_container).isShown());
        // The new game is in the store at once: the first player's rack shows.
        assertEquals(7, ((android.view.ViewGroup) main.findViewById(R.id.tile_rack)).getChildCount());
    }

    @Test
    public void aRefusedPassAndPlayGameShowsTheServersErrorAndStaysOpen() throws Exception {
        String a = player("pnp_a");
        // this player blocks the default second player, "Player 2": the stand-in answers error 40
        client().blockPlayer(a, client().newGame(a, Collections.singletonList("Player 2"), "passAndPlay").getPlayer2Id());
        MainActivity main = mainAs("pnp_a");
        com.bralerix.games.wordsmith.NewGameActivity screen = newGameScreen(main);
        screen.setGameType("passAndPlay");
        screen.findViewById(R.id.new_game_button).performClick();
        // Polling stops as soon as any toast is shown.
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowToast.shownToastCount() == 0; i++) {
            idle();
        }
        assertEquals("That player is blocked", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the refusal, the new-game screen is expected to stay open.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theGameLimitShowsItsDialogAndNoOpponentStartsNothing() throws Exception {
        String b = player("limit_b");
        player("limit_a");
        // One game exists before free_game_limit is set to 1, so the new_game item hits the limit.
        client().newGame(app().getPlayerId(), Collections.singletonList(b), "normal");
        MainActivity main = mainAs("limit_a");
        app().getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putInt("free_game_limit", 1).commit();
        shadowOf(main).clickMenuItem(R.id.new_game);
        idle();
        // At the limit, the maxGames dialog shows and no activity is started.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("maxGames") != null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        app().getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putInt("free_game_limit", 2).commit();
        com.bralerix.games.wordsmith.NewGameActivity screen = newGameScreen(main);
        assertTrue(!screen.findViewById(R.id.new_game_button).isEnabled());
        // at most four players, self included: the add row goes once three are picked
        for (int i = 0; i < 3; i++) {
            // Picking limit_b three times fills the three opponent places that remain beside the
            // player.
            pick(screen, "limit_b");
        }
        // click throws AssertionError when no row matches, which the catch expects. If a row is
        // still found, the IllegalStateException is not caught and fails the test.
        try {
            click(screen, " player");
            throw new IllegalStateException("a fifth player could be added");
        } catch (AssertionError expected) {
            // no row left to add one
        }
    }

    /** Invites the given players as the signed-in player, as SyncInvites sends an invite. */
    private static void invite(String from, String... to) throws Exception {
        java.util.List<com.bralerix.games.wordsmith.model.PlayerRef> refs = new java.util.ArrayList<>();
        for (String id : to) {
            // Each given id is used as both the id and the display value of a PlayerRef of type
            // id.
            refs.add(new com.bralerix.games.wordsmith.model.PlayerRef(id, id,
                    com.bralerix.games.wordsmith.model.PlayerRef.RefType.id));
        }
        // A fresh random UUID per call means repeated calls make separate invites. The fourth
        // argument is the turn limit, 0 here and 1440 in the rematch test.
        client().invite(java.util.UUID.randomUUID().toString(), from, refs, 0, null);
    }

    private static InviteDetailsFragmentHolder open(MainActivity main, int tab, int row) throws Exception {
        GameListFragment list = tab(main, tab);
        ListView view = list.getListView();
        // Clicking an invite row is expected to show a DialogFragment tagged invite, which the
        // holder then wraps.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        idle();
        return new InviteDetailsFragmentHolder((androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("invite"));
    }

    /**
     * Wraps the invite dialog so that button lookups go through the dialog's own window rather
     * than the activity's view tree.
     */
    private static final class InviteDetailsFragmentHolder {
        final androidx.fragment.app.DialogFragment fragment;

        InviteDetailsFragmentHolder(androidx.fragment.app.DialogFragment fragment) {
            this.fragment = fragment;
        }

        TextView button(int id) {
            return (TextView) fragment.getDialog().findViewById(id);
        }
    }

    /**
     * Counts the invites with status 0 in the store, which the test counts as unread.
     */
    private static int unreadInvites() {
        android.database.Cursor c = app().getContentResolver().query(
                com.bralerix.games.wordsmith.provider.WordsStore.Invites.CONTENT_URI, null, "status = 0", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void anInviteOpensReadAndIsAcceptedDeclinedOrDeleted() throws Exception {
        String b = player("invite_b");
        MainActivity main = mainAs("invite_a");
        String a = app().getPlayerId();
        player("invite_b");
        // Two invites from invite_b to invite_a are sent, so one can be accepted and the other
        // declined.
        invite(b, a);
        invite(b, a);
        player("invite_a");
        push(com.bralerix.games.wordsmith.notify.PushSyncReceiver.TYPE_INVITE, null);
        String yours = rows(tab(main, 0));
        assertTrue(yours, yours.startsWith("[invite_b wants to play"));
        assertEquals(2, unreadInvites());

        InviteDetailsFragmentHolder details = open(main, 0, 0);
        // Opening one invite drops the unread count from 2 to 1.
        assertEquals(1, unreadInvites());
        details.button(R.id.accept_button).performClick();
        Services.run();
        idle();
        // Accepting starts a game, which shows in tab 1.
        assertTrue(rows(tab(main, 1)).contains("[invite_b|Started a moment ago|]"));

        details = open(main, 0, 0);
        details.button(R.id.deny_button).performClick();
        Services.run();
        idle();
        // Declining the second invite leaves no wants to play row in tab 0.
        assertTrue(rows(tab(main, 0)), !rows(tab(main, 0)).contains("wants to play"));

        // an answered invite (sent, waiting for replies) can be deleted
        invite(a, b);
        push(com.bralerix.games.wordsmith.notify.PushSyncReceiver.TYPE_INVITE, null);
        assertTrue(rows(tab(main, 1)).startsWith("[Waiting for replies"));
        details = open(main, 1, 0);
        // For an invite invite_a sent, the accept button is relabelled Delete, and clicking it
        // deletes the invite.
        assertEquals(main.getString(R.string.delete), details.button(R.id.accept_button).getText().toString());
        details.button(R.id.accept_button).performClick();
        Services.run();
        idle();
        // After the deletion, tab 1 holds only the game from the invite accepted earlier.
        assertEquals("[invite_b|Started a moment ago|]", rows(tab(main, 1)));
    }

    /** A push of the given sync type, as the push service hands it on. */
    private static void push(String type, String gameId) throws Exception {
        Intent push = new Intent("com.bralerix.games.wordsmith.SYNC");
        // The type and game id extras are passed through as given, including nulls, as the list
        // test's first push does.
        push.putExtra(com.bralerix.games.wordsmith.notify.PushSyncReceiver.SYNC_TYPE, type);
        push.putExtra(com.bralerix.games.wordsmith.notify.PushSyncReceiver.GAME_ID, gameId);
        // onReceive is called directly on a new receiver, so no broadcast is delivered.
        // Services.run and idle then carry out the sync it starts.
        new com.bralerix.games.wordsmith.notify.PushSyncReceiver().onReceive(app(), push);
        Services.run();
        idle();
    }

    @Test
    public void aFinishedGameIsDeletedWithItsProgressDismissedAndTheListRefreshes() throws Exception {
        String b = player("delete_b");
        MainActivity main = mainAs("delete_a");
        String a = app().getPlayerId();
        // The game is resigned on the server only, so tab 2 stays empty until refresh_games syncs
        // it.
        client().resign(a, client().newGame(a, Collections.singletonList(b), "normal").getGameId());
        assertEquals("No games", rows(tab(main, 2)));
        shadowOf(main).clickMenuItem(R.id.refresh_games);
        Services.run();
        idle();
        GameListFragment completed = tab(main, 2);
        assertTrue(rows(completed).startsWith("[delete_b|You resigned"));

        ListView view = completed.getListView();
        view.getAdapter().getView(0, null, view).findViewById(R.id.delete_button).performClick();
        // A dialog is expected to show while the delete runs, and the loop waits up to 50 idle
        // rounds for it to close.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(); i++) {
            idle();
        }
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No games", rows(tab(main, 2)));
    }

    @Test
    public void aFinishedGamesStatsOfferARematchWithItsTurnLimit() throws Exception {
        String b = player("rematch_b");
        String a = player("rematch_a");
        player("rematch_b");
        java.util.List<com.bralerix.games.wordsmith.model.PlayerRef> refs = Collections.singletonList(
                new com.bralerix.games.wordsmith.model.PlayerRef(a, a, com.bralerix.games.wordsmith.model.PlayerRef.RefType.id));
        // The invite carries a 1440 turn limit, which the rematch invite must show again as 1d.
        String inviteId = client().invite(java.util.UUID.randomUUID().toString(), b, refs, 1440, null)
                .getInvite().getInviteId();
        player("rematch_a");
        // Accepting as rematch_a starts the game, and resigning it puts it in the completed tab.
        String game = client().inviteReply(a, inviteId, true).getGame().getGameId();
        client().resign(a, game);
        MainActivity main = mainAs("rematch_a");
        open(main, 2, 0);
        // onGameEnded is called by hand on the opened game, and the stats dialog tagged
        // gameStatsDialog is expected afterwards.
        main.onGameEnded();
        idle();
        androidx.fragment.app.DialogFragment stats = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("gameStatsDialog");
        stats.getDialog().findViewById(R.id.rematch_button).performClick();
        Services.run();
        assertEquals(main.getString(R.string.rematch_submitted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The rematch invite appears in tab 1 with the same 1d limit.
        assertTrue(rows(tab(main, 1)), rows(tab(main, 1)).startsWith("[Waiting for replies|You sent this invite a moment ago|1d|]"));
    }

    @Test
    public void theUpsellPromptShowsOnceAfterItsDelayInTheFreeEdition() throws Exception {
        player("upsell_a");
        // This sets a one-hour delay and an install time 2 * 3600 * 1000 ms, that is two hours, in
        // the past, so the delay has already passed.
        app().getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0).edit()
                .putBoolean("upsell_alert_enabled", true).putInt("upsell_alert_delay_hours", 1)
                .putLong("installDate", System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
        MainActivity main = mainAs("upsell_a");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("upsell") != null);
        // A second MainActivity must not show the prompt again.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("upsell"));
    }

    @Test
    public void anOpenGameRefreshesFromItsBoardMenu() throws Exception {
        String b = player("refresh_b");
        MainActivity main = mainAs("refresh_a");
        String a = app().getPlayerId();
        String game = client().newGame(a, Collections.singletonList(b), "normal").getGameId();
        // After refresh_a passes, it is refresh_b's turn, so the game sits in tab 1 and opens from
        // there.
        client().pass(a, game, null);
        push(null, null);
        open(main, 1, 0);
        assertTrue(main.findViewById(R.id.board_container).isShown());
        player("refresh_b");
        // refresh_b's pass happens on the server only, so the app does not see it until the
        // refresh.
        client().pass(b, game, null);
        player("refresh_a");
        // The menu is rebuilt with the board open, and idle lets that happen before the refresh
        // item is clicked.
        main.invalidateOptionsMenu();
        idle();
        shadowOf(main).clickMenuItem(R.id.refresh);
        Services.run();
        idle();
        // After the refresh, the game moves to tab 0 with refresh_b's pass as its status.
        assertEquals("[refresh_b|refresh_b passed a moment ago|]", rows(tab(main, 0)));
    }
}
