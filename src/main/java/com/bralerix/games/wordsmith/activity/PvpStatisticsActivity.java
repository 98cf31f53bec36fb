/*
 * Shows head-to-head statistics between the two players passed in the playerId and opponentId
 * extras, but only when a locally stored feature flag is on. With the flag on, it shows the
 * statistics fragment and requests a background sync for the pair. With it off, it opens the store
 * on the matching item, shows a toast and closes itself.
 */
package com.bralerix.games.wordsmith.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.PvpStatisticsFragment;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

public class PvpStatisticsActivity
      extends BaseFragmentActivity
{

   /**
    * Extra keys set by the profile screens when they launch this one. Both values are passed
    * unchanged to the fragment and to the sync.
    */
   public static final String EXTRA_PLAYER_ID   = "playerId";
   public static final String EXTRA_OPPONENT_ID = "opponentId";

   private boolean mPvpStatsEnabled;

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_pvp_statistics);

      final SharedPreferences sharedPreferences = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
      // The flag defaults to false, so a missing preference counts as the feature not being
      // enabled.
      mPvpStatsEnabled = sharedPreferences.getBoolean("feature_pvp_stats_enabled", false);

      final ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);

      if (mPvpStatsEnabled) {
         final Intent intent = getIntent();
         final String playerId = intent.getStringExtra(EXTRA_PLAYER_ID);
         final String opponentId = intent.getStringExtra(EXTRA_OPPONENT_ID);

         loadPvpStats(playerId, opponentId);

         // Update statistics
         WordsmithServiceHelper.syncPvpStatistics(this, playerId, opponentId, true, false, null);
      } else {
         final Intent purchase = new Intent(this, StoreActivity.class);
         purchase.putExtra("showSkuDetails", "feature.pvp.statistics");
         startActivity(purchase);
         Toast.makeText(PvpStatisticsActivity.this, getString(R.string.pvp_stats_purchase_needed), Toast.LENGTH_LONG).show();
         // Finishing right after starting the store means that leaving the store returns to the
         // screen that launched this one.
         finish();
      }

   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      final int id = item.getItemId();
      if (id == android.R.id.home) {
         finish();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Replacing rather than adding keeps a single statistics fragment in the container.
    */
   private void loadPvpStats(final String playerId, final String opponentId) {
      final Fragment fragment = PvpStatisticsFragment.newInstance(playerId, opponentId);

      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.pvp_statistics_fragment, fragment);
      transaction.commit();
   }

}
