package com.bralerix.games.wordsmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bralerix.games.wordsmith.PlayerPickerActivity;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.BlockedPlayersFragment;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

/**
 * Shows the blocked players; a player picked in PlayerPickerActivity is blocked, a deleted row
 * unblocked, and a selected one's profile opened.
 */
public class BlockedPlayersActivity extends BaseFragmentActivity
    implements BlockedPlayersFragment.Callback {

  private static final int BLOCK_PLAYER = 1;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_blocked_players);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_blocked_players, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_block_player) {
      Intent intent = new Intent(this, PlayerPickerActivity.class);
      intent.putExtra("friendsEnabled", false);
      startActivityForResult(intent, BLOCK_PLAYER);
      return true;
    }
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == BLOCK_PLAYER && resultCode == Activity.RESULT_OK) {
      PlayerRef player = PlayerRef.createFrom(intent);
      // Only a picked player id can be blocked.
      if (player != null && player.getType() == PlayerRef.RefType.id) {
        WordsmithServiceHelper.blockPlayer(this, player.getValue(), null);
      }
    }
  }

  @Override
  public void onBlockedPlayerSelected(String id, String name, String pictureUrl) {
    Uri playerUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, id);
    Intent viewPlayerIntent = new Intent(Intent.ACTION_VIEW, playerUri, this, PlayerProfileActivity.class);
    viewPlayerIntent.setPackage(getPackageName());
    startActivity(viewPlayerIntent);
  }

  @Override
  public void onBlockedPlayerDeleteClicked(String id) {
    WordsmithServiceHelper.unblockPlayer(this, id, null);
  }
}
