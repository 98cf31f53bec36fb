/*
 * Drives a whole turn on the real screens under Robolectric. newGame creates players and a game on
 * the StandIn server, deals a fixed rack, and syncs the game into the app's store. open then
 * builds MainActivity on the game's URI and finds the "board" fragment. Position helpers turn
 * board cells and rack slots into screen coordinates, so drag, touch and pinch can send
 * MotionEvents through the decor view as a finger would. Main-looper work is flushed with idle(),
 * and results that come from service work are polled with waitFor. Reflection reads private fields
 * of the board (score preview, sound pool, tile highlight) that have no getters.
 */
package com.bralerix.games.wordsmith.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.Until;
import com.bralerix.games.wordsmith.ScorePreviewDrawable;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.SwapTilesActivity;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.ChatActivity;
import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.view.BoardScrollView;
import com.bralerix.games.wordsmith.view.BoardView;
import com.bralerix.games.wordsmith.view.TileDrawable;
import com.bralerix.games.wordsmith.view.TileRackView;
import com.bralerix.games.wordsmith.view.TileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Arrays;

import stubs.server.Deal;

/**
 * Playing a turn on the board: the main screen opens a game of the game-server stand-in, and the
 * tests drag tiles with touch events, press the board's buttons and answer its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardFragmentTest {

    /**
     * Static, so it keeps counting across test instances: each newGame gets a new user name bp1,
     * bp2, and so on. aGamePickedOnAScreenOpenedForAnotherStaysShownOnResume rebuilds the last
     * opponent's name from it.
     */
    private static int sGames;

    /**
     * Set by newGame and used afterwards by the Deal calls that change that game on the server.
     */
    private String mGameId;
    private MainActivity mActivity;
    /**
     * Found by tag after the activity settles; stays null when the screen shows no game, as when
     * it is opened with an empty intent.
     */
    private BoardFragment mBoard;

    /** A new game of "me" against the others on the stand-in, me dealt the rack, synced into the app. */
    private Uri newGame(String type, String rack, String... others) throws Exception {
        // The counter is bumped before use, so the first call in a run gives "bp1".
        String me = "bp" + (++sGames);
        WordsmithApplication app = StandIn.connect();
        // The others are passed as suffixes and are rewritten in the varargs array itself. For
        // example, "b" becomes "bp3b" for the third game. Each is signed in so the account exists
        // before the game names it.
        for (int i = 0; i < others.length; i++) {
            others[i] = me + others[i];
            StandIn.signIn(others[i], "secret1");
        }
        WordsClient client = StandIn.signIn(me, "secret1");
        // Passing null as the type gives the default game; "passAndPlay" is the only other type
        // used here.
        mGameId = client.newGame(app.getPlayerId(), Arrays.asList(others), type).getGameId();
        // The rack goes to seat 0, the seat whose tiles the tests then read as their own rack.
        Deal.rack(StandIn.server(), mGameId, 0, rack);
        // Services.run executes the queued service work at once, so the store holds the game
        // before any screen is opened on the returned URI.
        WordsmithServiceHelper.syncGames(app, null, true, false, false, null);
        Services.run();
        return Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, mGameId);
    }

    private void open(Intent intent) {
        // setup() drives the activity through create, start and resume. idle() then lets the
        // fragment transactions posted during that run before the "board" fragment is looked up.
        mActivity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        mBoard = (BoardFragment) mActivity.getSupportFragmentManager().findFragmentByTag("board");
    }

    private static void idle() {
        // Advances the paused main looper's clock by 500 ms, running every task due in that
        // window, including delayed posts such as drop animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private BoardView board() {
        return (BoardView) mActivity.findViewById(R.id.board);
    }

    private TileRackView rack() {
        return (TileRackView) mActivity.findViewById(R.id.tile_rack);
    }

    /**
     * Letters are read in child order, so reordering and shuffling show up as a changed string.
     */
    private String rackLetters() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rack().getChildCount(); i++) {
            s.append(((TileView) rack().getChildAt(i)).getLetter());
        }
        return s.toString();
    }

    /** The centre of a board cell on the screen. */
    private int[] cell(int row, int col) {
        // The board's direct parent is the zooming scroll view. Cell bounds are in board
        // coordinates; viewToViewportX/Y map them into the scroll view's visible area, and the
        // scroll view's global top-left then shifts them to screen coordinates.
        BoardScrollView scroll = (BoardScrollView) board().getParent();
        Rect bounds = board().getCellBounds(board().getCell(row, col));
        Rect screen = new Rect();
        scroll.getGlobalVisibleRect(screen);
        return new int[] {screen.left + scroll.viewToViewportX(bounds.centerX()),
                screen.top + scroll.viewToViewportY(bounds.centerY())};
    }

    /** The centre of the rack's i-th tile on the screen. */
    private int[] slot(int i) {
        Rect screen = new Rect();
        // The centre of the visible part, so a tile partly off screen still gets a point that
        // lands on it.
        rack().getChildAt(i).getGlobalVisibleRect(screen);
        return new int[] {screen.centerX(), screen.centerY()};
    }

    /** A finger put down at from, moved to to and lifted. */
    private void drag(int[] from, int[] to) {
        // Sent to the decor view so the events travel through the whole view hierarchy, as real
        // touches do.
        View root = mActivity.getWindow().getDecorView();
        // All events of one gesture share this down time, which is how MotionEvent ties them to
        // the same ACTION_DOWN.
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A board tile moves once the finger has gone past the touch slop (more than a cell at
        // the board's fitted zoom): the finger first wanders off a little.
        touch(root, down, MotionEvent.ACTION_MOVE, from[0], from[1] + 40);
        // Four equal steps from the start to the target, with multiplication before the integer
        // division. For example, x from 100 to 300 gives 150, 200, 250, 300. The first step also
        // drops the 40-pixel wander.
        for (int step = 1; step <= 4; step++) {
            touch(root, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 4,
                    from[1] + (to[1] - from[1]) * step / 4);
        }
        touch(root, down, MotionEvent.ACTION_UP, to[0], to[1]);
        // Lets the drop settle, so the cell's foreground, the rack's children and the preview are
        // current when asserted.
        idle();
    }

    private static void touch(View root, long down, int action, int x, int y) {
        // Single-pointer form: down time, event time, action, x, y, meta state. The event is
        // recycled into MotionEvent's pool once dispatched.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The board's score preview, or -1 when none shows. */
    private int preview() throws Exception {
        Field field = BoardView.class.getDeclaredField("mScorePreview");
        field.setAccessible(true);
        ScorePreviewDrawable preview = (ScorePreviewDrawable) field.get(board());
        // -1 keeps "no preview" apart from a real preview of 0.
        return preview == null ? -1 : preview.getScore();
    }

    /** Presses a button of the dialog fragment shown under the tag; returns its message. */
    private String answer(String tag, int which) {
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the assertion message, so a failure names the missing dialog.
        assertNotNull(tag, dialog);
        if (!(dialog.getDialog() instanceof AlertDialog)) {
            // MessageWithImageDialogFragment: a text and one button.
            String message = String.valueOf(((TextView) dialog.getDialog().findViewById(R.id.text)).getText());
            // The single button is pressed whatever which is.
            dialog.getDialog().findViewById(R.id.play_button).performClick();
            idle();
            return message;
        }
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // The message is read before the click, because pressing a button dismisses the dialog.
        String message = String.valueOf(((TextView) alert.findViewById(android.R.id.message)).getText());
        // which is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        alert.getButton(which).performClick();
        idle();
        return message;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Delegates to Until.done with the label "done". Tests use it for effects that arrive from
        // service work rather than from one idle().
        Until.done("done", done);
    }

    private String letterAt(int row, int col) {
        // A placed tile is drawn as the cell's foreground TileDrawable; an empty cell gives null.
        TileDrawable tile = (TileDrawable) board().getCell(row, col).getForeground();
        return tile == null ? null : tile.getText();
    }

    @Test
    public void opensAGameFromActionViewAndPlacesTilesByDragging() throws Exception {
        Uri game = newGame(null, "catsdog", "b");
        open(new Intent(Intent.ACTION_VIEW, game));
        assertNotNull(mBoard);
        assertTrue(mBoard.isGameLoaded());
        // The rack shows letters as dealt, in lowercase, while board tiles read back in uppercase,
        // as the next assertions show.
        assertEquals("catsdog", rackLetters());

        // A lone tile makes no word: no preview.
        drag(slot(0), cell(8, 8));
        assertEquals("C", letterAt(8, 8));
        assertEquals("atsdog", rackLetters());
        assertEquals(-1, preview());
        // A gap in the line: no preview; the tile moved beside the other one: C4+A1 on the
        // double-word centre.
        drag(slot(0), cell(8, 10));
        assertEquals(-1, preview());
        drag(cell(8, 10), cell(8, 9));
        assertEquals(null, letterAt(8, 10));
        assertEquals(10, preview());
        // Back to the rack and out again; the rack reordered by dragging its first tile last.
        drag(cell(8, 9), slot(4));
        assertEquals(-1, preview());
        assertEquals(6, rack().getChildCount());
        String before = rackLetters();
        drag(slot(0), slot(5));
        // For example, if before is "atsdog", dragging the first tile to the end gives "tsdoga".
        assertEquals(before.substring(1) + before.charAt(0), rackLetters());
    }

    @Test
    public void aTileSlidAlongTheRackAndDroppedOnTheBoardLeavesTheRack() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        int[] from = slot(0);
        int[] over = slot(1);
        int[] to = cell(8, 8);
        View root = mActivity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The finger slides across the rack only, and is then lifted over the board.
        touch(root, down, MotionEvent.ACTION_MOVE, over[0], over[1]);
        // lifted on the board with no move in between: the tile leaves the rack as it drops
        touch(root, down, MotionEvent.ACTION_UP, to[0], to[1]);
        idle();
        assertEquals("C", letterAt(8, 8));
        assertEquals("atsdog", rackLetters());
    }

    @Test
    public void aGamePickedOnAScreenOpenedForAnotherStaysShownOnResume() throws Exception {
        Uri first = newGame(null, "catsdog", "b");
        WordsmithApplication app = (WordsmithApplication) RuntimeEnvironment.getApplication();
        // No newGame has run since the first game, so "bp" + sGames + "b" is the same opponent
        // again.
        String second = app.getClient().newGame(app.getPlayerId(), Arrays.asList("bp" + sGames + "b"), null).getGameId();
        Deal.rack(StandIn.server(), second, 0, "qqqaeio");
        WordsmithServiceHelper.syncGames(app, null, true, false, false, null);
        Services.run();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, first)).setup();
        mActivity = controller.get();
        idle();
        Uri picked = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, second);
        // The activity was opened for the first game; picking the second, then pausing and
        // resuming, checks that the intent's URI is not shown again.
        mActivity.onGameSelected(picked);
        idle();
        controller.pause().resume();
        idle();
        mBoard = (BoardFragment) mActivity.getSupportFragmentManager().findFragmentByTag("board");
        assertEquals(picked, mBoard.getGameUri());
        assertEquals("qqqaeio", rackLetters());
    }

    @Test
    public void submitsAConfirmedMoveAndTheBoardReloadsWithItsScore() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        drag(slot(0), cell(8, 8));
        drag(slot(0), cell(8, 9));
        drag(slot(0), cell(8, 10));
        // (C4 + A1 + T1) doubled on the centre gives 12.
        assertEquals(12, preview());

        mActivity.findViewById(R.id.play_button).performClick();
        idle();
        assertTrue(answer("playConfirm", DialogInterface.BUTTON_POSITIVE).contains("CAT"));
        // A refilled rack and a frozen cell together show the move was committed and the board
        // reloaded.
        waitFor(() -> rack().getChildCount() == 7 && board().getCell(8, 9).isFrozen());
        assertEquals("A", letterAt(8, 9));
        assertTrue(board().getTransientCells().isEmpty());
        // Only the first four letters are fixed; the refill tiles that follow come from the
        // server's bag.
        assertEquals("sdog", rackLetters().substring(0, 4));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("CAT"));
        assertTrue(played(R.raw.word_played));
        assertEquals(-1, preview());
        assertTrue(textShown(mActivity.findViewById(R.id.player_scores)).contains("12"));
    }

    /** Whether the board's sound player has played the sound. */
    private boolean played(int sound) throws Exception {
        // Two reflective hops: the fragment's private SoundEffectPlayer, then its private
        // SoundPool. Robolectric's ShadowSoundPool records which resources were played.
        Field player = BoardFragment.class.getDeclaredField("mSoundPlayer");
        player.setAccessible(true);
        Field pool = SoundEffectPlayer.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(player.get(mBoard))).wasResourcePlayed(sound);
    }

    /**
     * Depth-first, each TextView's text is followed by a space. So contains("d ") matches a text
     * ending in "d", such as a player name.
     */
    private static String textShown(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                s.append(textShown(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    @Test
    public void recallsAndShufflesTheRackAndAsksABlanksLetter() throws Exception {
        // "?" deals a blank tile.
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "?atsdog", "b")));
        // A blank asks for its letter; cancelling sends it back to the rack.
        drag(slot(0), cell(8, 8));
        // The blank lies on the cell without a letter while the "wildcardChooser" dialog asks for
        // one.
        assertEquals(null, letterAt(8, 8));
        DialogFragment chooser = (DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("wildcardChooser");
        chooser.getDialog().cancel();
        idle();
        assertEquals(null, board().getCell(8, 8).getForeground());
        // Cancelling the chooser returns the blank, so the cell is empty and all seven tiles are
        // back.
        assertEquals(7, rack().getChildCount());

        // Chosen, it scores nothing: ?=E0 + A1, doubled.
        drag(slot(6), cell(8, 8));
        drag(slot(0), cell(8, 9));
        chooser = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("wildcardChooser");
        ViewGroup letters = (ViewGroup) chooser.getDialog().findViewById(R.id.layout_letters_table);
        ((ViewGroup) letters.getChildAt(0)).getChildAt(4).performClick();
        idle();
        assertEquals("E", letterAt(8, 8));
        assertEquals(2, preview());

        mActivity.findViewById(R.id.clear_button).performClick();
        // Clear takes effect at once: these checks follow the click with no idle().
        assertTrue(board().getTransientCells().isEmpty());
        assertEquals(7, rack().getChildCount());
        assertEquals(-1, preview());

        String before = rackLetters();
        // A shuffle can by chance give back the same order, so it is tried up to five times and
        // stops at the first change.
        for (int i = 0; i < 5 && rackLetters().equals(before); i++) {
            mActivity.findViewById(R.id.shuffle_button).performClick();
            idle();
        }
        assertTrue(!rackLetters().equals(before));
        // Any one of three swish sounds counts.
        assertTrue(played(R.raw.swish1) || played(R.raw.swish2) || played(R.raw.swish3));
    }

    @Test
    public void swapsPickedTilesThroughTheSwapScreen() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "qqqaeio", "b")));
        mActivity.findViewById(R.id.swap_button).performClick();
        // The swap button starts SwapTilesActivity for a result, with the rack's letters in the
        // "tiles" extra.
        Intent swap = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals("qqqaeio", swap.getStringExtra("tiles"));
        // Robolectric records the start but does not run it, so the picker is built from the same
        // intent and driven by hand.
        SwapTilesActivity picker = Robolectric.buildActivity(SwapTilesActivity.class, swap).setup().get();
        ViewGroup tiles = (ViewGroup) picker.findViewById(R.id.tiles);
        // Each of the seven tiles shows whole on the 320dp screen.
        for (int i = 0; i < 7; i++) {
            Rect shown = new Rect();
            assertTrue(tiles.getChildAt(i).getGlobalVisibleRect(shown) && shown.width() == tiles.getChildAt(i).getWidth());
        }
        // The first three tiles are picked, which are the three q's.
        for (int i = 0; i < 3; i++) {
            tiles.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.swap_button).performClick();
        // Hands the picker's result to the board's activity, as the system would on return.
        shadowOf(mActivity).receiveResult(swap, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> rack().getChildCount() == 7 && !rackLetters().startsWith("qqq"));
        // The unpicked "aeio" stay, while the q's are replaced.
        assertTrue(rackLetters().contains("aeio"));
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theThirdPassIsConfirmedFirst() throws Exception {
        Uri game = newGame(null, "qqqaeio", "b");
        // Seat 0 already has two passes, so the next one is the third.
        Deal.passes(StandIn.server(), mGameId, 0, 2);
        WordsmithServiceHelper.syncGames(RuntimeEnvironment.getApplication(), null, true, false, false, null);
        Services.run();
        open(new Intent(Intent.ACTION_VIEW, game));
        // On the third pass the swap button asks "confirmGameDialog" instead of opening the swap
        // screen.
        mActivity.findViewById(R.id.swap_button).performClick();
        idle();
        answer("confirmGameDialog", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !mBoard.getGameModel().getTurnPlayerId().equals(
                ((WordsmithApplication) RuntimeEnvironment.getApplication()).getPlayerId()));
        // Once the turn has passed to the opponent, swap is disabled.
        assertTrue(!mActivity.findViewById(R.id.swap_button).isEnabled());
    }

    @Test
    public void resignsFromTheMenuAndTheGameIsOver() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        // Tiles left in the bag: no end game, only resign.
        assertTrue(!shadowOf(mActivity).getOptionsMenu().findItem(R.id.end_game).isVisible());
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.resign_game));
        idle();
        answer("resignConfirmDialog", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mBoard.isGameOver());
        // A finished game leaves the board disabled for input.
        assertTrue(!board().isEnabled());
        // The end-of-game stats the board kept reach the stand-in.
        stubs.server.GameServer server = StandIn.server();
        String me = ((WordsmithApplication) RuntimeEnvironment.getApplication()).getPlayerId();
        // String.valueOf turns a null into "null", so the polling survives until the stats arrive.
        waitFor(() -> String.valueOf(Deal.gameOverStats(server, me)).contains("stat_view_board"));
        // The game over, the menu offers a rematch: an invite to the same opponent.
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.rematch));
        Services.run();
        assertEquals(ShadowToast.getTextOfLatestToast(), mActivity.getString(R.string.rematch_submitted));
    }

    @Test
    public void theBoardMenuOpensChatAndProfilesAndRefreshes() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.chat));
        Intent chat = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the game's URI and both player ids.
        assertEquals(mBoard.getGameUri(), chat.getParcelableExtra("gameUri"));
        assertEquals(2, chat.getStringArrayListExtra("playerIds").size());
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.player_profiles));
        assertNotNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.check_or_refresh));
        // Services.run returns how many jobs it ran; a positive count shows the refresh queued
        // work.
        assertTrue(Services.run() > 0);
        // The board shared as an image: a JPEG in the media store, sent through the chooser.
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.share_image));
        // The image is produced asynchronously. peek waits without consuming the start that the
        // next line takes.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        // The started intent is the chooser, and the ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aHalfMadeMoveAndTheBlanksChooserOutliveARotation() throws Exception {
        Uri game = newGame(null, "?atsdog", "b");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, game)).setup();
        mActivity = controller.get();
        idle();
        // The "a" goes to (8,9) first, then the blank to the centre, which leaves the chooser
        // open.
        drag(slot(1), cell(8, 9));
        drag(slot(0), cell(8, 8));

        // recreate() destroys the activity and builds a new one, so mActivity, mBoard and every
        // view must be looked up again.
        controller.recreate();
        mActivity = controller.get();
        idle();
        mBoard = (BoardFragment) mActivity.getSupportFragmentManager().findFragmentByTag("board");
        assertEquals("A", letterAt(8, 9));
        // Both tiles left the rack and stay off it after the restore.
        assertEquals("tsdog", rackLetters());
        // The chooser came back with the activity; a tap on the blank points it at the cell again.
        DialogFragment chooser = (DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("wildcardChooser");
        int[] blank = cell(8, 8);
        View root = mActivity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // A tap with no move in between.
        touch(root, down, MotionEvent.ACTION_DOWN, blank[0], blank[1]);
        touch(root, down, MotionEvent.ACTION_UP, blank[0], blank[1]);
        idle();
        ViewGroup letters = (ViewGroup) chooser.getDialog().findViewById(R.id.layout_letters_table);
        ((ViewGroup) letters.getChildAt(0)).getChildAt(4).performClick();
        idle();
        assertEquals("E", letterAt(8, 8));
        assertEquals(2, preview());
    }

    @Test
    public void anInvalidPlacementIsRefusedAndAWordTheServerRefusesComesBack() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        // (7,7) and (7,8) do not cover the centre cell (8,8), so the play is refused before any
        // confirmation.
        drag(slot(0), cell(7, 7));
        drag(slot(0), cell(7, 8));
        mActivity.findViewById(R.id.play_button).performClick();
        idle();
        assertEquals(mActivity.getString(R.string.invalid_first_move), ShadowToast.getTextOfLatestToast());
        assertEquals(null, mActivity.getSupportFragmentManager().findFragmentByTag("playConfirm"));

        // The stand-in dealt other tiles meanwhile: the word is refused (INVALID_WORD).
        Deal.rack(StandIn.server(), mGameId, 0, "qqqqqqq");
        // Moving the tiles onto row 8 makes the placement pass the board's own check; the server
        // still refuses it.
        drag(cell(7, 7), cell(8, 7));
        drag(cell(7, 8), cell(8, 8));
        mActivity.findViewById(R.id.play_button).performClick();
        idle();
        answer("playConfirm", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mActivity.getString(R.string.error_invalid_play).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(played(R.raw.invalid_play));
        // After the refusal, both tiles stay placed on the board as transient tiles.
        assertEquals(2, board().getTransientCells().size());
    }

    /** The text of the scoreboard's slot of the given id. */
    private String slotText(int id) {
        return textShown(mActivity.findViewById(R.id.player_scores).findViewById(id));
    }

    /** The list of the main screen's tab shown. */
    private android.widget.ListView gameList() {
        // Returns the first GameListFragment that is resumed, or null when none is.
        for (androidx.fragment.app.Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameListFragment && f.isResumed()) {
                return ((GameListFragment) f).getListView();
            }
        }
        return null;
    }

    @Test
    public void opensAGameFromTheListWithFourScoresAndTheLastMoveHighlighted() throws Exception {
        newGame(null, "catsdog", "b", "c", "d");
        // Deal.play lays C, A and T as letter,row,col triples joined by "/", which is the same CAT
        // at (8,8) to (8,10).
        Deal.play(StandIn.server(), mGameId, "c,8,8/a,8,9/t,8,10");
        WordsmithServiceHelper.syncGames(RuntimeEnvironment.getApplication(), null, true, false, false, null);
        Services.run();
        open(new Intent());
        // An empty intent opens no game, so no "board" fragment exists.
        assertEquals(null, mBoard);
        // The game waits on b: the "their turn" tab.
        ((androidx.viewpager.widget.ViewPager) mActivity.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> gameList().getCount() > 0);
        android.widget.ListView list = gameList();
        int row = list.getCount() - 1;
        // performItemClick needs the row's view, its position and its id, all taken from the
        // list's adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
        mBoard = (BoardFragment) mActivity.getSupportFragmentManager().findFragmentByTag("board");
        assertEquals(Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, mGameId), mBoard.getGameUri());
        // Slot 1 holds the 12 points of CAT; slot 4 exists for the fourth player.
        assertTrue(slotText(R.id.player1).contains("12"));
        assertTrue(slotText(R.id.player4).contains("d "));
        assertEquals("C", letterAt(8, 8));
        Field highlight = BoardView.class.getDeclaredField("mTileHighlight");
        highlight.setAccessible(true);
        // The private highlight is compared by its string form.
        assertEquals("h:8:8:10", String.valueOf(highlight.get(board())));
    }

    @Test
    public void opensAGameFromItsNotificationWithThreeScores() throws Exception {
        Uri game = newGame(null, "catsdog", "b", "c");
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The sync posted notification 0. Robolectric's PendingIntent shadow gives back the intent
        // it wraps.
        Intent view = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN", view.getAction());
        open(view);
        assertEquals(game, mBoard.getGameUri());
        assertTrue(slotText(R.id.player3).contains("c "));
        // With three players, no fourth score slot is inflated.
        assertEquals(null, mActivity.findViewById(R.id.player_scores).findViewById(R.id.player4));
        assertEquals("catsdog", rackLetters());
    }

    @Test
    public void aSevenTileBingoShowsItsBonusAndAThirdStrikeLosesTheTurn() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, newGame(null, "catsdog", "b")));
        // Each drag takes the first rack tile, so CATSDOG is laid in order across columns 5 to 11,
        // through the centre.
        for (int col = 5; col <= 11; col++) {
            drag(slot(0), cell(8, col));
        }
        // CATSDOG: 4+1+1+1+2+1+3 = 13, doubled on the centre, plus 40 for all seven tiles.
        assertEquals(66, preview());

        // The stand-in dealt other tiles meanwhile: the play is refused a third time in a row.
        Deal.rack(StandIn.server(), mGameId, 0, "qqqqqqq");
        // Seat 0 already has two strikes, so this refusal is the third in a row.
        Deal.strikes(StandIn.server(), mGameId, 0, 2);
        mActivity.findViewById(R.id.play_button).performClick();
        idle();
        answer("playConfirm", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("lostTurnDialog") != null);
        assertTrue(played(R.raw.invalid_play));
        // The lost-turn dialog's message is the lost_turn string.
        assertEquals(mActivity.getString(R.string.lost_turn), answer("lostTurnDialog", DialogInterface.BUTTON_POSITIVE));
        // With the turn lost, play is disabled.
        waitFor(() -> !mActivity.findViewById(R.id.play_button).isEnabled());
    }

    @Test
    public void endsTheGameFromTheMenuOnceTheBagIsEmpty() throws Exception {
        Uri game = newGame(null, "catsdog", "b");
        Deal.emptyBag(StandIn.server(), mGameId);
        Deal.play(StandIn.server(), mGameId, "c,8,8/a,8,9/t,8,10");
        WordsmithServiceHelper.syncGames(RuntimeEnvironment.getApplication(), null, true, false, false, null);
        Services.run();
        open(new Intent(Intent.ACTION_VIEW, game));
        android.view.Menu menu = shadowOf(mActivity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.end_game).isVisible());
        assertTrue(!menu.findItem(R.id.resign_game).isVisible());
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.end_game));
        idle();
        answer("endGameConfirmDialog", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mBoard.isGameOver());
        assertTrue(!board().isEnabled());
    }

    @Test
    public void passAndPlayHidesTheRackUntilTheNextPlayerTakesTheDevice() throws Exception {
        Uri game = newGame("passAndPlay", "catsdog", "b");
        // Seat 1 is b, who shares this device in pass-and-play.
        Deal.rack(StandIn.server(), mGameId, 1, "zzzzzzz");
        open(new Intent(Intent.ACTION_VIEW, game));
        for (int col = 8; col <= 10; col++) {
            drag(slot(0), cell(8, col));
        }
        mActivity.findViewById(R.id.play_button).performClick();
        idle();
        answer("playConfirm", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("passAndPlayDialog") != null);
        // After the move, the rack is hidden until the next player confirms taking the device.
        assertTrue(!mBoard.isRackVisible());
        assertTrue(answer("passAndPlayDialog", DialogInterface.BUTTON_POSITIVE).contains("CAT"));
        // Once answered, the rack shows b's tiles.
        waitFor(() -> mBoard.isRackVisible() && rackLetters().equals("zzzzzzz"));

        // b passes: the swap screen with no tile picked; the rack hides again until I take the device.
        mActivity.findViewById(R.id.swap_button).performClick();
        Intent swap = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        SwapTilesActivity picker = Robolectric.buildActivity(SwapTilesActivity.class, swap).setup().get();
        picker.findViewById(R.id.swap_button).performClick();
        shadowOf(mActivity).receiveResult(swap, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("passAndPlayDialog") != null);
        assertTrue(!mBoard.isRackVisible());
        answer("passAndPlayDialog", DialogInterface.BUTTON_POSITIVE);
        // My rack returns, starting with the "sdog" left after playing CAT, followed by the
        // refill.
        waitFor(() -> mBoard.isRackVisible() && rackLetters().startsWith("sdog"));
    }

    @Test
    public void pinchZoomIsKeptAndSoundsCanBeOff() throws Exception {
        // commit() writes synchronously, so the activity built next reads retained zoom on and
        // sound off.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bralerix.games.wordsmith_preferences", 0)
                .edit().putBoolean("retainZoomLevelEnabled", true).putBoolean("soundEnabled", false).commit();
        Uri game = newGame(null, "catsdog", "b");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, game)).setup();
        mActivity = controller.get();
        idle();
        mBoard = (BoardFragment) mActivity.getSupportFragmentManager().findFragmentByTag("board");
        mActivity.findViewById(R.id.shuffle_button).performClick();
        // Sound is off, so the shuffle plays no swish.
        assertTrue(!played(R.raw.swish1) && !played(R.raw.swish2) && !played(R.raw.swish3));

        BoardScrollView scroll = (BoardScrollView) board().getParent();
        // The zoom the board gets fitted to the screen, before any pinch.
        float fit = scroll.getZoom();
        int[] a = cell(7, 7);
        int[] b = cell(9, 9);
        pinch(a, b, 3);
        float zoom = scroll.getZoom();
        // A spread of 3 must give at least 1.5 times the fitted zoom, which leaves room for the
        // zoom to lag the fingers.
        assertTrue(zoom > fit * 1.5f);
        int scrollX = scroll.getScrollX();
        int scrollY = scroll.getScrollY();

        controller.recreate();
        mActivity = controller.get();
        idle();
        scroll = (BoardScrollView) board().getParent();
        // Zoom and scroll must come back after the rotation, with the zoom compared to within
        // 0.001 because it is a float.
        assertEquals(zoom, scroll.getZoom(), 0.001f);
        assertEquals(scrollX, scroll.getScrollX());
        assertEquals(scrollY, scroll.getScrollY());
    }

    /**
     * Two fingers put down at a and b, spread slowly apart by the factor around their middle, lifted:
     * from one move to the next the distance changes by less than the touch slop.
     */
    private void pinch(int[] a, int[] b, float factor) {
        View root = mActivity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 stay fixed for the whole gesture, while the index in the action
        // tells which pointer goes down or up.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        props[0].toolType = props[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        float cx = (a[0] + b[0]) / 2f;
        float cy = (a[1] + b[1]) / 2f;
        // 41 frames. f grows linearly from 1 at frame 0 to factor at frame 40, and each finger
        // sits at the middle plus its starting offset times f. For example, with x from 100 and
        // 300 and factor 3, frame 20 has f = 2 and puts the fingers at 0 and 400.
        for (int step = 0; step <= 40; step++) {
            float f = 1 + (factor - 1) * step / 40;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx + (a[0] - cx) * f;
            coords[0].y = cy + (a[1] - cy) * f;
            coords[1].x = cx + (b[0] - cx) * f;
            coords[1].y = cy + (b[1] - cy) * f;
            // Frame 0 puts finger 0 down, then finger 1 with index 1 shifted into the action.
            // Frame 40 lifts finger 1, then finger 0. Every other frame is a single two-pointer
            // move.
            int[] actions = step == 0 ? new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)}
                    : step == 40 ? new int[] {MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP}
                    : new int[] {MotionEvent.ACTION_MOVE};
            for (int action : actions) {
                // DOWN and UP carry one pointer, which takes the first entries of props and
                // coords.
                int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
                // After the coords come meta state, button state, x and y precision 1, device id,
                // edge flags, source and flags, all 0.
                MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords,
                        0, 0, 1, 1, 0, 0, 0, 0);
                root.dispatchTouchEvent(e);
                e.recycle();
            }
        }
        idle();
    }
}
