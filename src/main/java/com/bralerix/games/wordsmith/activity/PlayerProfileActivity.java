/*
 * Shows a single player's profile, identified by the last path segment of the launch Uri. The
 * profile fragment is shown at once from the stored data, and then a background sync is requested
 * for that one id. The title and the menu's head-to-head statistics item both depend on whether
 * the id is the signed-in player's own.
 */
package com.bralerix.games.wordsmith.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.PlayerProfileFragment;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.Arrays;

public class PlayerProfileActivity
      extends BaseFragmentActivity
{

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Setup UI
      setContentView(R.layout.activity_player_profile);

      final ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);

      final Intent intent = getIntent();
      final Uri data = intent.getData();
      // Without a Uri there is no player to show, so the activity closes before any fragment is
      // added or any sync is started.
      if (data == null) {
         finish();
         return;
      }

      // Render what we have
      loadProfile(data);

      // Update profile
      WordsmithServiceHelper.syncPlayerProfiles(this, Arrays.asList(data.getLastPathSegment()), true, false, null);

   }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu) {
      getMenuInflater().inflate(R.menu.menu_player_profile, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(final Menu menu) {
      final MenuItem item = menu.findItem(R.id.action_pvp_stats);
      if (item != null) {
         final String myId = getApp().getPlayerId();
         // Hidden when the signed-in id is unknown or matches the profile shown. For example, own
         // id "abc" and a Uri ending in "abc" hide the item.
         item.setVisible(myId != null && !myId.equals(getIntent().getData().getLastPathSegment()));
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      final int id = item.getItemId();
      if (id == R.id.action_pvp_stats) {
         final String myId = getApp().getPlayerId();
         // The opponent is always the player named by the launch Uri, read again from the intent.
         final String theirId = getIntent().getData().getLastPathSegment();

         if (!myId.equals(theirId)) {
            Intent intent = new Intent(this, PvpStatisticsActivity.class);
            intent.putExtra(PvpStatisticsActivity.EXTRA_PLAYER_ID, myId);
            intent.putExtra(PvpStatisticsActivity.EXTRA_OPPONENT_ID, theirId);
            startActivity(intent);
         }
      } else if (id == android.R.id.home) {
         finish();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Picks the "my profile" title when the Uri's id equals the signed-in id. It then replaces
    * whatever is in the fragment container, so recreation does not stack two profile fragments.
    */
   private void loadProfile(final Uri data) {
      // Set title
      final String myId = getApp().getPlayerId();
      if (myId != null && myId.equals(data.getLastPathSegment())) {
         setTitle(getText(R.string.title_activity_my_profile));
      } else {
         setTitle(getText(R.string.title_activity_player_profile));
      }

      // Start profile fragment
      final Fragment fragment = PlayerProfileFragment.newInstance(data);

      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.player_profile_fragment, fragment);
      transaction.commit();
   }

}
