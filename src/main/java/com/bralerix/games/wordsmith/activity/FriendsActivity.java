package com.bralerix.games.wordsmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.PlayerPickerActivity;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.FriendsFragment;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

/**
 * Shows the player's friends and lets the user add or delete friends.
 *
 * <p>When started with {@link Intent#ACTION_PICK}, selecting a friend returns that friend
 * as the result; otherwise the friend's profile is opened. If the "readOnly" extra is
 * {@code true}, the menu for adding friends is not shown.
 */
public class FriendsActivity extends BaseFragmentActivity
    implements FriendsFragment.Callback {
  private static final String TAG = "FriendsActivity";

  private static final int ADD_PLAYER = 1;

  /**
   * The extra to the intent that informs this activity that it should run itself in read-only mode.
   */
  public static final String EXTRA_READ_ONLY = "readOnly";
  /**
   * Whether this activity is running itself in read-only mode. {@code True} if this activity is
   * running in read-only mode.
   */
  private boolean mReadOnly;
  private FriendsFragment mFriendsFragment;

  /**
   * Initializes the activity.
   */
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_friends);

    if (getIntent() != null) {
      // Read-only mode only decides whether the add-friend menu is inflated in
      // onCreateOptionsMenu; it has to be read before the menu is created.
      mReadOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, false);
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mFriendsFragment = (FriendsFragment) getSupportFragmentManager()
        .findFragmentById(R.id.friends_fragment);
  }

  /**
   * Initializes the options menu.
   */

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (!mReadOnly) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_friends, menu);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_add_friend:
        // Make sure not to go over maxFriends limit
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Activity.MODE_PRIVATE);
        // A missing preference gives -1, which means no limit is enforced.
        int maxFriends = prefs.getInt("max_friends", -1);

        // With a limit set, adding is refused while the friend count cannot be checked (no
        // fragment) as well as when it has reached the limit, so the limit is never passed on a
        // missing count.
        if (maxFriends >= 0 && (mFriendsFragment == null
            || mFriendsFragment.getFriendCount() >= maxFriends)) {
          Toast.makeText(this, getText(R.string.max_friends_message),
                         Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent(this, PlayerPickerActivity.class);
          // The picker is started with "friendsEnabled" false, so friends are not offered as
          // candidates to add.
          intent.putExtra("friendsEnabled", false);
          startActivityForResult(intent, ADD_PLAYER);
        }
        break;
      case android.R.id.home:
        // In pick mode, Up ends the pick with RESULT_CANCELED; otherwise it returns to the menu
        // screen.
        String action = getIntent() != null ? getIntent().getAction() : null;
        if (Intent.ACTION_PICK.equals(action)) {
          // Returns RESULT_CANCELED
          setResult(Activity.RESULT_CANCELED, null);
          finish();
        } else {
          Intent mainActivates = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
          mainActivates.setPackage(getPackageName());
          // CLEAR_TOP with SINGLE_TOP brings an existing menu screen to the front and drops the
          // activities above it, instead of stacking a new copy.
          mainActivates.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(mainActivates);
        }
        // The add-friend case breaks out of the switch and so falls through to the superclass
        // handler, while the home case is consumed here.
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * We only expect the result from the player picker activity for adding a friend.
   */

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Log.i(TAG, "Received activity result: " + intent);

    switch (requestCode) {
      case ADD_PLAYER:
        if (resultCode == RESULT_OK) {
          PlayerRef player = PlayerRef.createFrom(intent);
          // Only picks that resolve to a player ID are added; other reference types from the
          // picker are dropped without notice.
          if (player.getType() == PlayerRef.RefType.id) {
            addFriend(player.getValue());
          }
        }
        break;
    }
  }

  /**
   * Handles clicking a player list item.
   *
   * @param playerId the player ID that was clicked
   * @param playerName the player name that was clicked
   * @param pictureUrl the picture URL for player that was clicked
   */
  @Override
  public void onFriendSelected(String playerId, String playerName, String pictureUrl) {
    String action = getIntent() != null ? getIntent().getAction() : null;
    Uri playerUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);
    // A pick returns the friend's ID, name and picture URL as the result; any other launch opens
    // the player's profile at the players content URI with that ID appended.
    if (Intent.ACTION_PICK.equals(action)) {
      Intent intent = new Intent();
      intent.putExtra("playerId", playerId);
      intent.putExtra("playerName", playerName);
      intent.putExtra("pictureUrl", pictureUrl);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      Intent viewPlayerIntent = new Intent(Intent.ACTION_VIEW, playerUri, this, PlayerProfileActivity.class);
      viewPlayerIntent.setPackage(getPackageName());
      startActivity(viewPlayerIntent);
    }
  }

  @Override
  public void onFriendDeleteClicked(String friendId) {
    removeFriend(friendId);
  }

  /**
   * Adds the player as a friend.
   */

  private void addFriend(String playerId) {
    // The request goes through the service helper with no callback, so this screen does not learn
    // whether adding succeeded.
    WordsmithServiceHelper.addFriend(this, playerId, null);
  }

  /**
   * Removes the friend.
   */

  private void removeFriend(String playerId) {
    // Removal, like adding, is sent with no callback and its result is not reported here.
    WordsmithServiceHelper.removeFriend(this, playerId, null);
  }
}
