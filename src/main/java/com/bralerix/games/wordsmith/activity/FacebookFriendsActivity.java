/*
 * Lets the user choose a Facebook friend from a FacebookFriendsFragment declared in the layout and
 * returns that friend to the calling activity as a result. The activity registers itself as the
 * fragment's listener when created and unregisters when destroyed. A chosen friend who has a
 * player id produces RESULT_OK with the friend's Facebook and player details; Up produces
 * RESULT_CANCELED. A menu action opens the app invite dialog instead.
 */
package com.bralerix.games.wordsmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.FacebookFriendsFragment;
import com.bralerix.games.wordsmith.support.AppInviteHelper;

public class FacebookFriendsActivity extends BaseFragmentActivity
    implements FacebookFriendsFragment.OnFacebookFriendListener {
  private FacebookFriendsFragment mFacebookFriendsFragment;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    setContentView(R.layout.facebook_friends_screen);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    mFacebookFriendsFragment = (FacebookFriendsFragment) getSupportFragmentManager()
        .findFragmentById(R.id.facebook_friends);
    // The layout must contain the fragment under R.id.facebook_friends, otherwise this call fails
    // on a null reference.
    mFacebookFriendsFragment.setOnFacebookFriendListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Clearing the listener stops the fragment from calling back into this destroyed activity.
    mFacebookFriendsFragment.setOnFacebookFriendListener(null);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_facebook_friends, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // A canceled result with no data tells the caller no friend was chosen.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
      case R.id.action_invite_friend:
        showAppInviteDialog();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onFriendSelected(FacebookFriendsFragment.Friend friend) {
    // Friends without a player id are ignored: no result is set and the screen stays open.
    if (friend.playerId != null) {
      Intent data = new Intent();
      // These extra keys are what the caller reads back from the result intent.
      data.putExtra("facebookName", friend.name);
      data.putExtra("facebookId", friend.id);
      data.putExtra("playerId", friend.playerId);
      data.putExtra("playerName", friend.playerName);
      data.putExtra("pictureUrl", friend.pictureUrl);
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  private void showAppInviteDialog() {
    AppInviteHelper.showAppInvite(this);
  }
}
