/*
 * Offers three ways to choose an opponent and ends each through pick, which packs the choice into
 * the result intent and finishes with RESULT_OK. The friends and Facebook screens return
 * playerName and playerId, which onActivityResult takes as an id reference. A typed name runs a
 * background lookup and returns the matching player's id, or the typed name itself when no result
 * matches. Cancelling either friend screen leaves this picker open.
 */
package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.activity.BaseFragmentActivity;
import com.bralerix.games.wordsmith.activity.FacebookFriendsActivity;
import com.bralerix.games.wordsmith.activity.FriendsActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.model.PlayerInfo;
import com.bralerix.games.wordsmith.client.msg.FindPlayersResponse;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.tasks.WordsTask;

import java.util.Collections;
import java.util.List;

/**
 * Picks an opponent: a friend (unless the extra friendsEnabled is false), a Facebook friend, or a
 * player name, which is looked up (/player/find). Returns the extras displayName, type and value,
 * as PlayerRef.createFrom reads them: a found player by id, a name the lookup doesn't know by name,
 * so that the server answers for it.
 */
public class PlayerPickerActivity extends BaseFragmentActivity {

	private static final String TAG = "PlayerPickerActivity";

	/**
	 * One request code serves both friend screens, since both return the same playerName and
	 * playerId extras.
	 */
	private static final int PICK_FRIEND = 1;

	private EditText mNameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_picker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mNameField = (EditText) findViewById(R.id.player_name);
		findViewById(R.id.find_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The name is trimmed before the lookup, so an entry of only spaces counts as
				// empty and findPlayer does nothing.
				findPlayer(mNameField.getText().toString().trim());
			}
		});

		View friendsButton = findViewById(R.id.friends_button);
		// The default true shows the friends button when the caller gives no friendsEnabled extra.
		friendsButton.setVisibility(getIntent().getBooleanExtra("friendsEnabled", true) ? View.VISIBLE : View.GONE);
		friendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK, null, PlayerPickerActivity.this, FriendsActivity.class);
				intent.putExtra(FriendsActivity.EXTRA_READ_ONLY, true);
				startActivityForResult(intent, PICK_FRIEND);
			}
		});
		findViewById(R.id.facebook_friends_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(PlayerPickerActivity.this, FacebookFriendsActivity.class), PICK_FRIEND);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The data intent is read only on RESULT_OK; a cancelled pick returns here without a
		// result.
		if (requestCode == PICK_FRIEND && resultCode == Activity.RESULT_OK) {
			pick(new PlayerRef(data.getStringExtra("playerName"), data.getStringExtra("playerId"), PlayerRef.RefType.id));
		}
	}

	protected void findPlayer(final String name) {
		if (name.length() == 0) {
			return;
		}
		final WordsClient client = getApp().getClient();
		WordsTask<Object, Object, FindPlayersResponse> task = new WordsTask<Object, Object, FindPlayersResponse>(this) {
			@Override
			protected Object onExecute(Object... args) {
				try {
					// No Facebook ids are sent, only the one typed name.
					List<String> none = Collections.emptyList();
					// WordsClient.findPlayers hands on (device id, Facebook ids, names).
					return client.findPlayers(WordsUtils.getDeviceId(getApplicationContext()), none,
						Collections.singletonList(name));
				} catch (Exception ex) {
					Log.e(TAG, "Cannot find player", ex);
					return ex;
				}
			}

			@Override
			protected void onAfterExecuteResponse(FindPlayersResponse response) {
				for (PlayerInfo player : response.getPlayers()) {
					// The match ignores case and the first match wins; the server's spelling is
					// returned, so typing alice when the server lists Alice yields the display
					// name Alice with Alice's id.
					if (name.equalsIgnoreCase(player.getPlayerName())) {
						pick(new PlayerRef(player.getPlayerName(), player.getPlayerId(), PlayerRef.RefType.id));
						return;
					}
				}
				// With no matching name, including an empty result list, the typed name serves as
				// both display name and value, under the name type.
				pick(new PlayerRef(name, name, PlayerRef.RefType.name));
			}

			@Override
			protected void onAfterExecuteException(Exception e) {
				Bundle error = new Bundle();
				error.putSerializable("exception", e);
				// Errors take the same route as on the sign-up screen: the exception travels in a
				// Bundle to the app's service-error handler.
				getApp().onServiceError(PlayerPickerActivity.this, error);
			}
		};
		task.setProgressMessage(R.string.find_player_progress);
		task.execute();
	}

	private void pick(PlayerRef player) {
		Intent result = new Intent();
		result.putExtra("displayName", player.getDisplayName());
		// The type travels as the enum constant's name, id or name, not as the enum itself.
		result.putExtra("type", player.getType().name());
		result.putExtra("value", player.getValue());
		// Every way of picking ends here, so the caller always gets the same three extras with
		// RESULT_OK.
		setResult(Activity.RESULT_OK, result);
		finish();
	}
}
