/*
 * Static helpers for the game board's options menu. getMenuLayoutId picks a menu resource by
 * player count. onPrepareOptionsMenu shows or hides items based on the fragment's state, the build
 * type and two stored preferences. onOptionsItemSelected runs the chat, profiles or refresh action
 * for a tapped item. Each item is looked up by ID and skipped when the inflated menu lacks it, so
 * the same code serves all three layouts.
 */
package com.bralerix.games.wordsmith.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.actions.ChatAction;
import com.bralerix.games.wordsmith.activity.actions.PlayerProfilesAction;
import com.bralerix.games.wordsmith.fragment.BoardFragment;
import com.bralerix.games.wordsmith.model.GameModel;

public class BoardMenuHelper {
	private static final String TAG = "BoardMenuHelper";

	/**
	 * Indexed by player count minus two: index 0 for two players up to index 2 for four.
	 */
	private static final int[] MENU_IDS = {R.menu.board_menu_2players,
		                                   R.menu.board_menu_3players,
		                                   R.menu.board_menu_4players};
	
	private BoardMenuHelper() {}

	public static int getMenuLayoutId(Activity activity, BoardFragment fragment) {
		int numberOfPlayers = fragment.getNumberOfPlayers();

		if (numberOfPlayers != -1) {
			// Example: 3 players gives MENU_IDS[1], the three-player menu. A count of -1 returns 0
			// instead of a resource ID.
			return MENU_IDS[numberOfPlayers - 2];
		}
		return 0;
	}	
	
	public static boolean onPrepareOptionsMenu(Activity activity, BoardFragment fragment, Menu menu) {
		Context context = activity.getApplicationContext();
		// The cast requires the application object to be a WordsmithApplication.
		WordsmithApplication app = (WordsmithApplication) context;
		String playerId = app.getPlayerId();
		
		boolean tournamentVersion = WordsUtils.isTournamentVersion(context);
		boolean passAndPlay = fragment.isPassAndPlay();
		
		boolean gameOver = fragment.isGameOver();
		
		// check tournament ID
		Uri tournamentUri = fragment.getTournamentUri();
		boolean tournament = tournamentUri != null;

		// only display an option if the dialog is actually available
		boolean gameLoaded = fragment.isGameLoaded();
		
		MenuItem viewTournament = menu.findItem(R.id.tournament);
		if (viewTournament != null) {
			// Shown only once the game is loaded and getTournamentUri returned a non-null URI.
			viewTournament.setVisible(gameLoaded && tournament);
		}
		
		MenuItem chat = menu.findItem(R.id.chat);
		if (chat != null) {
			GameModel game = fragment.getGameModel();
			// Chat shows only when the current player has a state in the loaded game and the game
			// is not pass-and-play.
			boolean active = (game != null && game.getPlayerState(playerId) != null);
			chat.setVisible(gameLoaded && !passAndPlay && active);
		}
		
		MenuItem rematch = menu.findItem(R.id.rematch);
		if (rematch != null) {
			// Rematch is offered only for finished games and never in the tournament build.
			rematch.setVisible(gameLoaded && gameOver && !tournamentVersion);
		}
		
		// In the tournament build every loaded game should carry a tournament URI. If not, a long
		// toast and a warning log report it each time the menu is prepared; the text always reads
		// gameLoaded=true,tournament=false.
		if (gameLoaded && tournamentVersion && !tournament) {
			// error, this is a tournament game that is not properly flagged as a tournament game
			String reportText = "Game wasn't properly marked as tournament game. gameLoaded=" + gameLoaded + ",tournament=" + tournament;
			Toast.makeText(activity,
					   	   reportText, Toast.LENGTH_LONG)
					   	   .show();
			Log.w(TAG, reportText);
		}
		
		SharedPreferences prefs = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
		// Both preferences default to true. The two refresh items exclude each other: with refresh
		// enabled, check_or_refresh shows when checking on refresh is on and plain refresh shows
		// otherwise; with refresh disabled neither shows.
		boolean refreshEnabled = prefs.getBoolean("refresh_game_menu_item_enabled", true);
		boolean checkOnRefresh = prefs.getBoolean("check_messages_on_refresh_single_game", true);
		
		MenuItem refresh = menu.findItem(R.id.refresh);
		if (refresh != null) {
			refresh.setVisible(refreshEnabled && !checkOnRefresh);
		}
		
		MenuItem refreshOrCheck = menu.findItem(R.id.check_or_refresh);
		if (refreshOrCheck != null) {
			refreshOrCheck.setVisible(refreshEnabled && checkOnRefresh);
		}
		
		return true;
	}

	public static boolean onOptionsItemSelected(Activity activity, BoardFragment fragment, MenuItem item) {
		final int itemId = item.getItemId();

		if (itemId == R.id.chat) {
			final ChatAction chatAction = new ChatAction();
			chatAction.execute(activity, fragment.getGameUri(), fragment.getTournamentUri(), fragment.getPlayerIds());
			return true;
		}
		
		if (itemId == R.id.player_profiles) {
			final PlayerProfilesAction profilesAction = new PlayerProfilesAction();
			profilesAction.execute(activity, fragment.getGameUri(), fragment.getPlayerIds());
			return true;
		}
		
		// Both refresh items call the same refreshGame; they differ only in which one the
		// preferences make visible.
		if (itemId == R.id.check_or_refresh) {
			fragment.refreshGame();
			
			return true;
		}
		
		if (itemId == R.id.refresh) {
			fragment.refreshGame();
			
			return true;
		}
		
		// Returning false leaves every other item to the caller.
		return false;
	}	
}
