/*
 * Lets the user pick a Facebook friend and returns the choice to the caller as result extras. A
 * friends fragment fills the whole content area. It keeps unknown players selectable and shows
 * rewards only if the caller set the showRewards extra. This activity receives the selection.
 */
package com.bralerix.games.wordsmith.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.games.wordsmith.fragment.FacebookFriendsFragment;

public class ShareAppWithFriendActivity
      extends BaseFragmentActivity
      implements FacebookFriendsFragment.OnFacebookFriendListener
{

   private FacebookFriendsFragment mFacebookFriendsFragment;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Attach the fragment
      final Bundle args = new Bundle();
      args.putBoolean("deactivateUnknownPlayers", false);
      args.putBoolean("showRewards", getIntent().getBooleanExtra("showRewards", false));
      mFacebookFriendsFragment = new FacebookFriendsFragment();
      mFacebookFriendsFragment.setArguments(args);
      mFacebookFriendsFragment.setOnFacebookFriendListener(this);
      final FragmentManager fragmentManager = getSupportFragmentManager();
      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(android.R.id.content, mFacebookFriendsFragment, "facebookFriends");
      fragmentTransaction.commit();

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Clears the listener so the fragment no longer calls into this destroyed activity.
      mFacebookFriendsFragment.setOnFacebookFriendListener(null);
   }

   @Override
   public void onFriendSelected(final FacebookFriendsFragment.Friend friend) {
      final Intent intent = new Intent();
      intent.putExtra("facebookName", friend.name);
      intent.putExtra("facebookId", friend.id);
      intent.putExtra("playerId", friend.playerId);
      intent.putExtra("playerName", friend.playerName);
      intent.putExtra("pictureUrl", friend.pictureUrl);
      // Returns the Facebook name and id together with the friend's player id, player name and
      // picture URL, then closes.
      setResult(RESULT_OK, intent);
      finish();
   }

}
