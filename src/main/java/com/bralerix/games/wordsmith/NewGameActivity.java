/*
 * Shows a settings screen for starting a game of one of three types (normal, random,
 * pass-and-play) and then starts it. The chosen type, player count, turn time limit index and
 * player list live in fields; rebuildSections turns them into a SectionAdapter whose sections
 * depend on the type, and list clicks are routed by section id to dialogs or a player picker.
 * Dialog and picker results update the fields and then either rebuild the list or just redraw it.
 * newGame sends the settings to WordsmithServiceHelper, or runs a NewGameTask through
 * ManagedTasks, which is tied to the activity lifecycle.
 */
package com.bralerix.games.wordsmith;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.android.activity.FragmentListActivity;
import com.bralerix.android.util.AlphaNumericInputFilter;
import com.bralerix.android.util.Log;
import com.bralerix.android.view.ManagedTasks;
import com.bralerix.android.view.SectionAdapter;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.msg.NewGameResponse;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.tasks.NewGameTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * View for starting a new game.
 */
public class NewGameActivity extends FragmentListActivity {
	
	private static final String TAG = "NewGameActivity";
	
	/**
	 * Position in this array is the game type's dialog row, and the icon, label and description
	 * arrays below are indexed by the same position, so all four must keep the same order.
	 */
	private static final String[] GAME_TYPES = { "normal", "random", "passAndPlay" };
	private static final String GAME_TYPE_NORMAL = "normal";
	private static final String GAME_TYPE_RANDOM = "random";
	private static final String GAME_TYPE_PASSPLAY = "passAndPlay";
	
	private static final int[] GAME_TYPE_ICONS = {
		R.drawable.ic_play_friend, R.drawable.ic_play_anon, R.drawable.ic_passplay	
	};
	
	private static final int[] GAME_TYPE_LABELS = {
		R.string.game_type_normal, R.string.game_type_random, R.string.game_type_passplay	
	};
	
	private static final int[] GAME_TYPE_DESCRIPTIONS = {
		R.string.game_type_normal_description, R.string.game_type_random_description, R.string.game_type_passplay_description	
	};
	
	/**
	 * Keys shared by createItem maps and the SimpleAdapter "from" arrays, which bind them to text1
	 * and text2.
	 */
	private static final String ITEM_NAME = "name";
	private static final String ITEM_DESCRIPTION = "description";
	
	/**
	 * Section ids are stored with each section and read back in onListItemClick, so dispatch does
	 * not depend on where a section ends up in the list.
	 */
	private static final int OPTIONS_SECTION = 0;
	private static final int NORMAL_SETTINGS_SECTION = 1;
	private static final int RANDOM_SETTINGS_SECTION = 2;
	private static final int PLAYERS_SECTION = 3;
	
	/**
	 * Row positions inside the random settings section; they must match the order rows are added
	 * in createRandomGameSettingsAdapter.
	 */
	private static final int RANDOM_SETTING_NUMBER_OF_PLAYERS = 0;
	private static final int RANDOM_SETTING_TURN_TIME_LIMIT = 1;
	
	/**
	 * Only row of the normal settings section, as added in createNormalGameSettingsAdapter.
	 */
	private static final int NORMAL_SETTING_TURN_TIME_LIMIT = 0;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_GAME_TYPE = 0;
	private static final int DIALOG_NUMBER_OF_PLAYERS = 1;
	private static final int DIALOG_TURN_TIME_LIMIT = 2;
	private static final int DIALOG_PLAYER_NAME = 3;
	
	private Button newGameButton;
	private String gameType = GAME_TYPE_NORMAL;
	/**
	 * Used only for random games; the number-of-players dialog maps list position p to p + 2
	 * players.
	 */
	private int numberOfPlayers = 2;
	/**
	 * Index into the filtered turnTimeLimitValuesList and turnTimeLimitLabelsList, not into the
	 * raw resource arrays.
	 */
	private int turnTimeLimitIndex = 0;
	/**
	 * Read from preferences in onCreate and passed to NewGameTask; null when no "playerId" is
	 * stored.
	 */
	private String myPlayerId;
	private String[] numberOfPlayersLabels;
	/**
	 * Limit values parsed from the "turn_time_limits" preference; they decide which resource
	 * entries appear in the filtered lists.
	 */
	private HashSet<Integer> turnTimeLimits;
	/**
	 * Parallel to turnTimeLimitValuesList: the same index gives a value and its label.
	 */
	private List<String> turnTimeLimitLabelsList;
	private List<Integer> turnTimeLimitValuesList;
	
	private static final int REQUEST_PLAYER = 0;
	
	/**
	 * Player row being edited; choosePlayer replaces that entry when it is an existing opponent
	 * row and appends otherwise.
	 */
	private int selectedIndex;
	/**
	 * Entry 0 is always the local player placeholder added by resetPlayers; later entries are
	 * opponents, at most 4 entries in total.
	 */
	private ArrayList<PlayerRef> players = new ArrayList<PlayerRef>();
	
	private WordsClient client;
	
	/**
	 * Runs NewGameTask and keeps it across configuration changes; connected in onStart and
	 * onResume, disconnected in onPause.
	 */
	private ManagedTasks tasks = new ManagedTasks();
	
	/**
	 * Creates a list item view mapping.
	 * @param name Name label.
	 * @param description Description label.
	 * @return The item view mapping.
	 */
	public Map<String, ?> createItem(String name, Object description) {
		// description is an Object because SimpleAdapter shows it through toString, so a renderer
		// object gives text that is computed each time the row is bound.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_NAME, name);
		item.put(ITEM_DESCRIPTION, description);
		return item;
	}
	
	/**
	 * Gets the label for the game type.
	 * @param gameType The game type ID.
	 * @return The label.
	 */
	private String getGameTypeLabel(String gameType) {
		// Any unknown type gives an empty label.
		if(gameType.equals(GAME_TYPE_NORMAL)) {
			return getString(R.string.game_type_normal);
		} else if(gameType.equals(GAME_TYPE_RANDOM)) {
			return getString(R.string.game_type_random);
		} else if(gameType.equals(GAME_TYPE_PASSPLAY)) {
			return getString(R.string.game_type_passplay);
		}
		return "";
	}
	
	/**
	 * Shared by normal invites: success closes the screen, an error is handed to the application's
	 * error handler, and any other code is ignored.
	 */
	private WordsmithServiceHelper.Callback mDismissAndFinishCallback = 
			new WordsmithServiceHelper.Callback() {

		@Override
		public void onServiceResult(int code, Bundle result) {
			if(code == WordsmithApi.RESULT_SUCCESS) {
				finish();
			} else if(code == WordsmithApi.RESULT_ERROR) {
				getApp().onServiceError(NewGameActivity.this, result);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_game);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		client = WordsUtils.getClient(getApplicationContext());
		
		// Same preferences file that newRandomGame and newNormalGame write "lastTurnTimeLimit"
		// into.
		SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", 
				MODE_PRIVATE);
		
		myPlayerId = prefs.getString("playerId", null);
		
		// Get the turn time limits the user has set previously
		String[] turnTimeLimitArr = prefs.getString("turn_time_limits", "0").split(",");
		// Builds the allowed set from the comma-separated preference, e.g. "0,a,b" gives {0,a,b};
		// an entry that is not an integer is logged and skipped, and the default "0" gives {0}.
		turnTimeLimits = new HashSet<Integer>();
		for(String turnTimeLimitStr : turnTimeLimitArr) {
			try {
				turnTimeLimits.add(Integer.parseInt(turnTimeLimitStr));
			} catch(NumberFormatException e) {
				// Cannot parse turn time limit
				Log.w(TAG, "Cannot parse turn time limit setting.", e);
			}
		}
		
		// Create the turn time limits list
		int[] turnTimeLimitValues = getResources().getIntArray(R.array.turn_time_limit_values);
		String[] turnTimeLimitLabels = getResources().getStringArray(R.array.turn_time_limit_labels);
		// Keeps only the resource values found in turnTimeLimits, together with the label at the
		// same index, so both lists stay parallel and keep resource order. With values [0,a,b] and
		// allowed {0,b}, the lists become [0,b] and the matching two labels. The label array must
		// be at least as long as the value array.
		turnTimeLimitValuesList = new ArrayList<Integer>(turnTimeLimitValues.length);
		turnTimeLimitLabelsList = new ArrayList<String>(turnTimeLimitLabels.length);
		for(int i = 0; i < turnTimeLimitValues.length; i++) {
			if(turnTimeLimits.contains(turnTimeLimitValues[i])) {
				turnTimeLimitValuesList.add(turnTimeLimitValues[i]);
				turnTimeLimitLabelsList.add(turnTimeLimitLabels[i]);
			}
		}
		
		// Label at position p stands for p + 2 players, as used by createNumberOfPlayersDialog.
		numberOfPlayersLabels = getResources().getStringArray(R.array.player_count);
		
		// Prefers the value saved by the last invite, then the default preference, then 0.
		int lastTurnTimeLimit = prefs.getInt("lastTurnTimeLimit", 
				prefs.getInt("default_turn_time_limit", 0));
		// Only a positive remembered limit that is still allowed moves the index; otherwise it
		// stays 0, the first filtered entry. With filtered values [0,b] and a last limit of b, the
		// loop sets the index to 1.
		if(lastTurnTimeLimit > 0 && turnTimeLimits.contains(lastTurnTimeLimit)) {
			for(int i = 0; i < turnTimeLimitValuesList.size(); i++) {
				if(turnTimeLimitValuesList.get(i) == lastTurnTimeLimit) {
					turnTimeLimitIndex = i;
					break;
				}
			}
		}
		
		// Enabled or disabled by refreshButtons depending on game type and player count.
		newGameButton = (Button)findViewById(R.id.new_game_button);
		newGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				newGame();
			}
		});
		
		final Button cancelButton = (Button)findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Must run before rebuildSections, because PlayerRefAdapter copies the players list when
		// it is built, and before refreshButtons, which reads its size.
		resetPlayers();
		
		// Create new game section list
		SectionAdapter records = new SectionAdapter(this, R.layout.list_header);
		// rebuildSections installs records as the list adapter, which later getListAdapter casts
		// rely on.
		rebuildSections(records);
		
		refreshButtons();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Tasks are reattached when the activity starts or resumes and detached in onPause.
		// Results that arrive while paused are left to ManagedTasks.
		tasks.connect(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Connects again on resume because onPause disconnects.
		tasks.connect(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		tasks.disconnect();
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		super.onRetainCustomNonConfigurationInstance();
		// Hands the tasks' state to the framework so a running NewGameTask survives a
		// configuration change; the superclass result is discarded.
		return tasks.onRetainNonConfigurationInstance();
	}
	
	/**
	 * Starts a new game with the current settings.
	 */
	protected void newGame() {
		// A game type that matches none of the three does nothing.
		if(gameType.equals(GAME_TYPE_NORMAL)) {
			newNormalGame();
		} else if(gameType.equals(GAME_TYPE_PASSPLAY)) {
			newPassAndPlayGame();
		} else if(gameType.equals(GAME_TYPE_RANDOM)) {
			newRandomGame();
		}
	}
	
	/**
	 * Initiates a random game with the current settings.
	 */
	private void newRandomGame() {
		// Stores the limit value, not the index, so onCreate can find it again in a list filtered
		// differently next time.
		final int turnTimeLimit = turnTimeLimitValuesList.get(turnTimeLimitIndex);
		SharedPreferences.Editor editor = 
			getApplicationContext().getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE).edit();
		editor.putInt("lastTurnTimeLimit", turnTimeLimit);
		editor.commit();
		
		WordsmithServiceHelper.sendRandomInvite(NewGameActivity.this, numberOfPlayers,
				turnTimeLimit, new WordsmithServiceHelper.Callback() {
			@Override
			public void onServiceResult(int code, Bundle result) {
				if(code == WordsmithApi.RESULT_SUCCESS) {
					// Chooses the message variant from the random_invite_wait_message array: 0 for
					// two players, 1 for more.
					int resourceIdx = (numberOfPlayers == 2) ? 0 : 1;
					Toast.makeText(getApplicationContext(), 
							WordsUtils.getTextMulti(getResources(), R.array.random_invite_wait_message, resourceIdx), Toast.LENGTH_LONG).show();
					finish();
				} else if(code == WordsmithApi.RESULT_ERROR) {
					getApp().onServiceError(NewGameActivity.this, result);
				}
			}
		});
	}
	
	/**
	 * Initiates a pass-and-play game with the current settings.
	 */
	private void newPassAndPlayGame() {
		// Skips the local player at index 0; the result is a view backed by players. With only the
		// local player there is nothing to send, and refreshButtons keeps the button disabled in
		// that case.
		List<PlayerRef> playerRefs = players.subList(1, players.size());
		if(playerRefs.isEmpty()) {
			return;
		}
		
		// Pass-and-play players are name references, so their values are the names typed into the
		// name dialog.
		List<String> playerIds = new ArrayList<String>();
		for(PlayerRef playerRef : playerRefs) {
			playerIds.add(playerRef.getValue());
		}
		
		NewGameTask.OnNewGameListener newGameListener = new NewGameTask.OnNewGameListener() {

			@Override
			public void onNewGameSuccess(NewGameResponse msg) {
				// Opens the new game by appending its id to the games content URI; setPackage
				// keeps the view intent inside this app.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
						WordsStore.Games.CONTENT_URI, msg.getGameId()));
				viewIntent.setPackage(getApplicationContext().getPackageName());
				startActivity(viewIntent);
				finish();
			}
			
			@Override
			public void onNewGameError(Exception e) {
				Log.w(TAG, "Cannot create pass-and-play game.", e);
				// Wraps the exception in a Bundle under "exception" so the same error handler used
				// for service results can report it.
				Bundle error = new Bundle();
				error.putSerializable("exception", e);
				getApp().onServiceError(NewGameActivity.this, error);
			}
		};
		

		// Running through tasks lets the listener be reattached or held while the activity is
		// restarted or paused.
		NewGameTask task = new NewGameTask(this, client, myPlayerId, playerIds, gameType);
		task.setOnNewGameListener(newGameListener);
		tasks.managedExecute(task);
		
		
	}
	
	/**
	 * Initiates a normal game with the current settings.
	 */
	private void newNormalGame() {
		// As in pass-and-play, the local player is excluded and an empty opponent list stops here.
		List<PlayerRef> playerRefs = players.subList(1, players.size());
		if(playerRefs.isEmpty()) {
			return;
		}
		
		// Remembers the chosen limit value for the next visit, as newRandomGame does.
		final int turnTimeLimit = turnTimeLimitValuesList.get(turnTimeLimitIndex);
		SharedPreferences.Editor editor = 
			getApplicationContext().getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE).edit();
		editor.putInt("lastTurnTimeLimit", turnTimeLimit);
		editor.commit();
		
		WordsmithServiceHelper.sendInvite(NewGameActivity.this, 
				playerRefs, turnTimeLimit, null, mDismissAndFinishCallback);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has built the list from defaults, so refreshList rebuilds it from
		// the restored values; selectedIndex and the turn time lists are not saved, and the lists
		// are rebuilt in onCreate.
		gameType = savedInstanceState.getString("gameType");
		turnTimeLimitIndex = savedInstanceState.getInt("turnTimeLimitIndex");
		numberOfPlayers = savedInstanceState.getInt("numberOfPlayers");
		players = savedInstanceState.getParcelableArrayList("players");
		refreshList();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("gameType", gameType);
		outState.putInt("turnTimeLimitIndex", turnTimeLimitIndex);
		outState.putInt("numberOfPlayers", numberOfPlayers);
		outState.putParcelableArrayList("players", players);
	}
	
	/**
	 * Refreshes the section list.
	 */
	private void refreshList() {
		// Rebuilds rather than just redrawing, because the set of sections and the players adapter
		// snapshot both depend on gameType and players.
		rebuildSections((SectionAdapter)getListAdapter());
		refreshButtons();
	}
	
	/**
	 * Sets the enabled states of the buttons.
	 */
	private void refreshButtons() {
		// A random game needs no chosen players; other types need the local player plus at least
		// one more.
		boolean canStartNewGame = gameType.equals(GAME_TYPE_RANDOM) || players.size() >= 2;
		newGameButton.setEnabled(canStartNewGame);
	}
	
	/**
	 * Rebuilds the list sections when settings change.
	 */
	private void rebuildSections(SectionAdapter records) {
		// Clears first so repeated rebuilds don't stack duplicate sections.
		records.clear();
		
		List<Map<String, ?>> data;
		SimpleAdapter itemAdapter;
		
		// Options section
		data = new LinkedList<Map<String, ?>>();
		// Single row whose value text comes from GameTypeRenderer; its section header is hidden.
		data.add(createItem(getString(R.string.game_type_label), new GameTypeRenderer()));
		itemAdapter = new SimpleAdapter( this, data, R.layout.list_item_more,
				new String[] { ITEM_NAME, ITEM_DESCRIPTION }, new int[] {
					android.R.id.text1, android.R.id.text2, });
		records.addSection(OPTIONS_SECTION, getText(R.string.section_new_game), itemAdapter)
				.setHeaderVisible(false);
		
		// Normal games show settings and players, random games show only settings, and
		// pass-and-play shows only players, so no turn time limit is chosen for it.
		if(gameType.equals(GAME_TYPE_NORMAL)) {
			// Normal game settings section
			records.addSection(NORMAL_SETTINGS_SECTION, getText(R.string.section_game_settings), createNormalGameSettingsAdapter());
			
			// Players section
			records.addSection(PLAYERS_SECTION, "Players", createPlayersAdapter());
		} else if(gameType.equals(GAME_TYPE_RANDOM)) {
			// Random game settings section
			records.addSection(RANDOM_SETTINGS_SECTION, getText(R.string.section_game_settings), createRandomGameSettingsAdapter());
		} else if(gameType.equals(GAME_TYPE_PASSPLAY)) {
			// Players section
			records.addSection(PLAYERS_SECTION, "Players", createPlayersAdapter());
		}
		setListAdapter(records);
	}
	
	/**
	 * Creates the normal game settings section adapter.
	 * @return The adapter.
	 */
	private Adapter createNormalGameSettingsAdapter() {
		// A single row, so its row 0 matches NORMAL_SETTING_TURN_TIME_LIMIT.
		List<Map<String, ?>> settings = new LinkedList<Map<String, ?>>();
		settings.add(createItem(getString(R.string.turn_time_limit_title), new TurnTimeLimitRenderer()));
		return new SimpleAdapter( this, settings, R.layout.list_item_more,
				new String[] { ITEM_NAME, ITEM_DESCRIPTION }, new int[] {
				android.R.id.text1, android.R.id.text2, });
	}
	
	/**
	 * Creates the random game settings section adapter.
	 * @return The adapter.
	 */
	private Adapter createRandomGameSettingsAdapter() {
		// Number of players is row 0 and turn time limit is row 1, matching the RANDOM_SETTING
		// constants.
		List<Map<String, ?>> settings = new LinkedList<Map<String, ?>>();
		settings.add(createItem(getString(R.string.number_of_players_label), new NumberOfPlayersRenderer()));
		settings.add(createItem(getString(R.string.turn_time_limit_title), new TurnTimeLimitRenderer()));
		return new SimpleAdapter( this, settings, R.layout.list_item_more,
				new String[] { ITEM_NAME, ITEM_DESCRIPTION }, new int[] {
				android.R.id.text1, android.R.id.text2, });
	}
	
	/**
	 * Creates the players section adapter.
	 * @return The adapter.
	 */
	private Adapter createPlayersAdapter() {
		// A new adapter is needed on each rebuild because PlayerRefAdapter copies players when it
		// is built.
		return new PlayerRefAdapter(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called the first time each id is shown; the framework keeps the dialog, and
		// onPrepareDialog brings it up to date before each later show.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_GAME_TYPE:
			dialog = createGameTypeDialog();
			break;
		case DIALOG_NUMBER_OF_PLAYERS:
			dialog = createNumberOfPlayersDialog();
			break;
		case DIALOG_TURN_TIME_LIMIT:
			dialog = createTurnTimeLimitDialog();
			break;
		case DIALOG_PLAYER_NAME:
			dialog = createPlayerNameDialog();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_TURN_TIME_LIMIT:
			// Resets the checked row from turnTimeLimitIndex, since the cached dialog may still
			// show an earlier choice.
			prepareTurnTimeLimitDialog(dialog);
			break;
		case DIALOG_PLAYER_NAME:
			preparePlayerNameDialog(dialog);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "Received activity result: " + data);
		// Only accepted picker results are used; a cancelled pick leaves players unchanged.
		if(requestCode == REQUEST_PLAYER && resultCode == RESULT_OK) {
			PlayerRef playerRef = PlayerRef.createFrom(data);
			choosePlayer(playerRef);
		}
	}
	
	/**
	 * Sets the selected player reference.
	 * @param playerRef The selected player reference.
	 */
	private void choosePlayer(PlayerRef playerRef) {
		// Replaces an existing opponent row and otherwise appends while under 4 players. With
		// players [self, A], tapping row 1 replaces A; tapping the extra row 2 gives selectedIndex
		// 2, which equals the size, so B is appended. Index 0 is never replaced.
		if(selectedIndex > 0 && selectedIndex < players.size()) {
			players.set(selectedIndex, playerRef);
		} else if(players.size() < 4) {
			players.add(playerRef);
		}
		refreshList();
	}
	
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		SectionAdapter adapter = (SectionAdapter)getListAdapter();
		SectionAdapter.IndexPath indexPath = adapter.getIndexPathForPosition(position);
		// Switches on the section id rather than the section index, because the players section
		// sits at a different index in normal and pass-and-play layouts.
		switch(adapter.getSection(indexPath.getSection()).getSectionId()) {
		case OPTIONS_SECTION:
			onOptionsClick(adapter, indexPath);
			break;
		case NORMAL_SETTINGS_SECTION:
			onNormalSettingsClick(adapter, indexPath);
			break;
		case RANDOM_SETTINGS_SECTION:
			onRandomSettingsClick(adapter, indexPath);
			break;
		case PLAYERS_SECTION:
			onPlayerClick(adapter, indexPath);
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			// Navigate to menu screen
			Intent menuIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
			// setPackage keeps the action inside this app; the flags reuse an existing menu
			// activity and clear the activities above it.
			menuIntent.setPackage(getPackageName());
			menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(menuIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Called when an options item is clicked.
	 */
	protected void onOptionsClick(SectionAdapter adapter, SectionAdapter.IndexPath indexPath) {
		// The options section has only the game type row, so any click there opens that dialog.
		showDialog(DIALOG_GAME_TYPE);
	}
	
	/**
	 * Called when a normal game settings item is clicked.
	 */
	protected void onNormalSettingsClick(SectionAdapter adapter, SectionAdapter.IndexPath indexPath) {
		int row = indexPath.getRow();
		switch(row) {
		case NORMAL_SETTING_TURN_TIME_LIMIT:
			showDialog(DIALOG_TURN_TIME_LIMIT);
			break;
		}
	}
	
	/**
	 * Called when a random game settings item is clicked.
	 */
	protected void onRandomSettingsClick(SectionAdapter adapter, SectionAdapter.IndexPath indexPath) {
		int row = indexPath.getRow();
		switch(row) {
		case RANDOM_SETTING_NUMBER_OF_PLAYERS:
			showDialog(DIALOG_NUMBER_OF_PLAYERS);
			break;
		case RANDOM_SETTING_TURN_TIME_LIMIT:
			showDialog(DIALOG_TURN_TIME_LIMIT);
			break;
		}
	}
	
	/**
	 * Called when a player item is clicked.
	 */
	protected void onPlayerClick(SectionAdapter adapter, SectionAdapter.IndexPath indexPath) {
		int row = indexPath.getRow();
		// Row 0 is the local player and cannot be edited; rows from 1 up include the extra
		// choose/add row at index players.size().
		if(row > 0) {
			selectedIndex = row;
			// Pass-and-play players are entered as names; other types pick a player in
			// PlayerPickerActivity, whose result comes back in onActivityResult.
			if(gameType.equals(GAME_TYPE_PASSPLAY)) {
				showDialog(DIALOG_PLAYER_NAME);
			} else {
				Intent intent = new Intent(this, PlayerPickerActivity.class);
				startActivityForResult(intent, REQUEST_PLAYER);
			}
		}
	}
	
	/**
	 * Creates the game type dialog.
	 * @return The game type dialog.
	 */
	protected Dialog createGameTypeDialog() {
		Context context = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getText(R.string.select_game_type));
		builder.setCancelable(true);
		// The checked row is gameType's index in GAME_TYPES, or -1 (nothing checked) if it isn't
		// found; a pick goes through setGameType, which also resets players.
		builder.setSingleChoiceItems(new GameTypeAdapter(context), Arrays.asList(GAME_TYPES).indexOf(gameType), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setGameType(GAME_TYPES[which]);
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	
	/**
	 * Creates the random game number of players dialog.
	 * @return The number of players dialog.
	 */
	protected Dialog createNumberOfPlayersDialog() {
		Context context = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getText(R.string.number_of_players_label));
		builder.setCancelable(true);
		// Converts between a player count and a list position with an offset of 2, e.g. 3 players
		// is row 1.
		builder.setSingleChoiceItems(numberOfPlayersLabels, numberOfPlayers - 2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setNumberOfPlayers(which + 2);
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	
	/**
	 * Prepares the player name dialog prior to showing it.
	 */
	protected void preparePlayerNameDialog(Dialog dialog) {
		// Finds the EditText by the text1 id set in createPlayerNameDialog; the extra row (index
		// equal to size) gets an empty field, and an existing row is pre-filled with its current
		// name.
		EditText input = (EditText)dialog.findViewById(android.R.id.text1);
		if(selectedIndex < players.size()) {
			PlayerRef playerRef = players.get(selectedIndex);
			input.setText(playerRef.getValue());
		} else {
			input.setText("");
		}
	}
	
	/**
	 * Creates the player name dialog.
	 * @return The player name dialog.
	 */
	protected Dialog createPlayerNameDialog() {
		Context context = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText input = new EditText(context);
		input.setId(android.R.id.text1);
		// Limits names to alphanumeric input of at most 12 characters.
		input.setFilters(new InputFilter[] { 
				new AlphaNumericInputFilter(), 
				new InputFilter.LengthFilter(12) });
		builder.setMessage(getText(R.string.change_player_name_message))
		.setCancelable(true)
		.setView(input)
		.setPositiveButton(getText(R.string.save_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Trimmed blank names are ignored; a non-blank name becomes a name reference whose
				// display text and value are both the name.
				String name = input.getText().toString().trim();
				if(name.length() > 0) {
					choosePlayer(new PlayerRef(name, name, PlayerRef.RefType.name));
					dialog.dismiss();
				}
			}
		})
		.setNegativeButton(getText(R.string.cancel_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}
	
	/**
	 * Prepares the turn time limit dialog prior to showing it.
	 */
	protected void prepareTurnTimeLimitDialog(Dialog dialog) {
		// Checks exactly the row at turnTimeLimitIndex and clears every other row.
		ListView listView = ((AlertDialog)dialog).getListView();
		int count = listView.getAdapter().getCount();
		for(int i = 0; i < count; i++) {
			listView.setItemChecked(i, turnTimeLimitIndex == i);
		}
	}
	
	/**
	 * Creates the turn time limit dialog.
	 * @return The turn time limit dialog.
	 */
	protected Dialog createTurnTimeLimitDialog() {
		Context context = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getText(R.string.turn_time_limit_title));
		builder.setCancelable(true);
		builder.setSingleChoiceItems(new TurnTimeLimitAdapter(), turnTimeLimitIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only allowed limits update the index and close the dialog; any other row shows a
				// toast and the index stays unchanged.
				if(!isTurnTimeLimitEnabled(which)) {
					Toast.makeText(getApplicationContext(), R.string.turn_time_limit_not_available, Toast.LENGTH_SHORT).show();
				} else {
					setTurnTimeLimitIndex(which);
					dialog.dismiss();
				}
			}
		});
		return builder.create();
	}
	
	/**
	 * Gets the game type.
	 * @return The game type.
	 */
	public String getGameType() {
		return gameType;
	}

	/**
	 * Sets the game type.
	 * @param gameType The game type.
	 */
	public void setGameType(String gameType) {
		// Changing type discards chosen opponents via resetPlayers, then rebuilds sections for the
		// new type.
		this.gameType = gameType;
		resetPlayers();
		refreshList();
	}
	
	private void resetPlayers() {
		// Add current player to player list
		players.clear();
		// Placeholder for the local player with no value or type; newNormalGame and
		// newPassAndPlayGame skip it when collecting opponents.
		players.add(new PlayerRef(getString(R.string.self_reference), null, null));
		
		// Add second player if pass-and-play
		if(gameType.equals(GAME_TYPE_PASSPLAY)) {
			// Pass-and-play starts with a default second player, so its start button is enabled
			// right away.
			String defaultPlayerName = WordsUtils.getText(getResources(), R.string.default_player_name, 2);
			players.add(new PlayerRef(defaultPlayerName, defaultPlayerName, PlayerRef.RefType.name));
		}
	}

	/**
	 * Gets the number of players for a random game.
	 * @return The number of players for a random game.
	 */
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	/**
	 * Sets the number of players for a random game.
	 * @param numberOfPlayers The number of players for a random game.
	 */
	public void setNumberOfPlayers(int numberOfPlayers) {
		// Only the renderer's text changes, so redrawing the existing adapter is enough.
		this.numberOfPlayers = numberOfPlayers;
		((SectionAdapter)getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * Gets the index of the turn time limit value.
	 * @return The index of the turn time limit value.
	 */
	public int getTurnTimeLimitIndex() {
		return turnTimeLimitIndex;
	}

	/**
	 * Sets the turn time limit index.
	 * @param turnTimeLimitIndex The index for the turn time limit
	 * values array.
	 */
	public void setTurnTimeLimitIndex(int turnTimeLimitIndex) {
		// Redraws rows so TurnTimeLimitRenderer shows the new label.
		this.turnTimeLimitIndex = turnTimeLimitIndex;
		((SectionAdapter)getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * Detects whether the specified turn time limit is enabled.
	 * @param turnTimeLimit The turn time limit index.
	 * @return True if the turn time limit is enabled; otherwise false.
	 */
	private boolean isTurnTimeLimitEnabled(int turnTimeLimit) {
		// Maps the filtered index to its value and checks it against the allowed set; the index
		// must be inside turnTimeLimitValuesList.
		int turnTimeLimitVal = turnTimeLimitValuesList.get(turnTimeLimit);
		return turnTimeLimits.contains(turnTimeLimitVal);
	}

	/**
	 * Adapter for the game type dialog items.
	 */
	public static class GameTypeAdapter extends ArrayAdapter<String> {
		
		private LayoutInflater mInflater;
		
		public GameTypeAdapter(Context context) {
			// Passes 0 as the layout because getView inflates its own layout with an image.
			super(context, 0, android.R.id.text1, GAME_TYPES);
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null) {
				// Inflates only when there is no recycled view to reuse.
				view = mInflater.inflate(R.layout.select_dialog_singlechoice_image, parent, false);
			}
			Resources res = getContext().getResources();
			TextView textView = (TextView)view.findViewById(android.R.id.text1);
			if(textView != null) {
				// The row position indexes GAME_TYPE_LABELS, GAME_TYPE_DESCRIPTIONS and
				// GAME_TYPE_ICONS, which line up with GAME_TYPES.
				textView.setText(res.getText(GAME_TYPE_LABELS[position]));
			}
			textView = (TextView)view.findViewById(android.R.id.text2);
			if(textView != null) {
				textView.setText(res.getText(GAME_TYPE_DESCRIPTIONS[position]));
			}
			ImageView imageView = (ImageView)view.findViewById(R.id.image);
			if(imageView != null) {
				imageView.setImageResource(GAME_TYPE_ICONS[position]);
			}
			return view;
		}
	}
	
	private class PlayerRefAdapter extends ArrayAdapter<PlayerRef> {
		
		public PlayerRefAdapter(Context context) {
			// Works on a copy of players taken at construction, so list changes appear only after
			// a rebuild.
			super(context, R.layout.simple_list_item_inverse_1, android.R.id.text1, 
					new ArrayList<PlayerRef>(players));
		}
		
		@Override
		public int getCount() {
			int size = super.getCount();
			// Adds one extra row for choosing or adding a player while there are fewer than 4
			// players, e.g. [self, A] shows 3 rows.
			return (players.size() < 4) ? size + 1 : size;
		}
		
		@Override
		public PlayerRef getItem(int position) {
			// The extra row is a throwaway placeholder: "choose player" text when only the local
			// player exists, "add player" text otherwise.
			if(position >= players.size()) {
				String value = (players.size() < 2) ? 
						getString(R.string.choose_player_row) : 
							getString(R.string.add_player_row);
				return new PlayerRef(value, null, null);
			}
			return super.getItem(position);	
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView textView = ((TextView)view.findViewById(android.R.id.text1));
			if(position >= players.size()) {
				// Gives the extra row its own text appearance, set apart from the real player
				// rows.
				textView.setTextAppearance(view.getContext(), R.style.TextAppearance_ListItem_Light);
			}
			return view;
		}
	}
	
	private class TurnTimeLimitAdapter extends ArrayAdapter<String> {
		
		public TurnTimeLimitAdapter() {
			// Built from the filtered labels, so row positions match turnTimeLimitIndex.
			super(getApplicationContext(), android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, turnTimeLimitLabelsList.toArray(new String[turnTimeLimitLabelsList.size()]));
		}
		
		@Override
		public int getItemViewType(int position) {
			// Two view types keep recycled views restyled for unavailable rows from being reused
			// for available ones.
			return isTurnTimeLimitEnabled(position) ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Unavailable rows get the disabled text appearance, matching the toast shown when
			// they are clicked.
			if(!isTurnTimeLimitEnabled(position)) {
				TextView textView = (TextView)view.findViewById(android.R.id.text1);
				textView.setTextAppearance(view.getContext(), R.style.TextAppearance_Disabled);
			}
			return view;
		}
	}
	
	private class GameTypeRenderer {
		@Override
		public String toString() {
			// Evaluated each time the row is bound, so the label follows the current gameType.
			return getGameTypeLabel(gameType);
		}
	}
	
	private class TurnTimeLimitRenderer {
		public String toString() {
			// Returns an empty label when the index is outside the filtered list, e.g. when it is
			// empty.
			if(turnTimeLimitIndex < turnTimeLimitLabelsList.size()) {
				return turnTimeLimitLabelsList.get(turnTimeLimitIndex);
			}
			return "";
		}
	}
	
	private class NumberOfPlayersRenderer {
		public String toString() {
			// Formats the current random-game player count into the number_of_players string.
			return getString(R.string.number_of_players, numberOfPlayers);
		}
	}
	
}
