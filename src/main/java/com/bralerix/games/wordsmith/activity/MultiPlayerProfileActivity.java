/*
 * Shows one profile page per player in a swipeable pager, with an action bar tab for each page
 * kept in step with the pager. Player ids come either from the last path segment of the launch
 * Uri, giving a single page, or from the "playerIds" string-list extra, and a background profile
 * sync is requested for them before the pages are built. The inner adapter creates a profile
 * fragment per id, takes tab titles from a player-data map loaded once in its constructor, and
 * keeps references to the live fragments so a scroll offset reported by one of them is pushed to
 * all. The options menu offers head-to-head statistics against the player on the current page.
 */
package com.bralerix.games.wordsmith.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.fragment.PlayerProfileFragment;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MultiPlayerProfileActivity
      extends BaseFragmentActivity
      implements ActionBar.TabListener,
      PlayerProfileFragment.Callback
{

   private ViewPager mViewPager;
   private ProfilePagerAdapter mProfilePagerAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_multi_player_profile);

      final ActionBar actionBar = getSupportActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
      actionBar.setDisplayHomeAsUpEnabled(true);

      final Uri data = getIntent().getData();
      // A Uri takes precedence over the extra: a Uri ending in "abc" gives the one-entry list
      // ["abc"], and any "playerIds" extra is then ignored.
      List<String> playerIds = data != null
            ? Arrays.asList(data.getLastPathSegment())
            : getIntent().getStringArrayListExtra("playerIds");
      // With neither a Uri nor the extra, an empty list is used, so the adapter reports zero pages
      // and no tabs are added.
      if (playerIds == null) {
         playerIds = Collections.emptyList();
      }

      // Sync profiles for encountered player Ids
      WordsmithServiceHelper.syncPlayerProfiles(this, playerIds, true, false, null);

      // Create the adapter that will return a profile fragment for each player.
      mProfilePagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), playerIds);

      // Set up the ViewPager with the sections adapter.
      mViewPager = (ViewPager) findViewById(R.id.pager);
      mViewPager.setAdapter(mProfilePagerAdapter);
      // Swiping selects the matching tab, and selecting a tab moves the pager in onTabSelected, so
      // the two stay in step in both directions.
      mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
      {
         @Override
         public void onPageSelected(final int position) {
            actionBar.setSelectedNavigationItem(position);
         }
      });

      // For each player, add a tab to the action bar.
      for (int i = 0; i < mProfilePagerAdapter.getCount(); i++) {
         actionBar.addTab(
               actionBar.newTab()
                     .setText(mProfilePagerAdapter.getPageTitle(i))
                     .setTabListener(this));
      }
   }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu) {
      getMenuInflater().inflate(R.menu.menu_player_profile, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(final Menu menu) {
      // The statistics item is shown only when the signed-in id is known and differs from the
      // current page's player, so no one is offered statistics against themselves.
      final MenuItem item = menu.findItem(R.id.action_pvp_stats);
      if (item != null) {
         final String myId = getApp().getPlayerId();
         final String theirId = mProfilePagerAdapter.getPlayerId(mViewPager.getCurrentItem());
         item.setVisible(myId != null && !myId.equals(theirId));
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      final int id = item.getItemId();
      // Statistics are opened for the signed-in id against the id of the page currently shown. The
      // up button just finishes.
      if (id == R.id.action_pvp_stats) {
         final String myId = getApp().getPlayerId();
         final String theirId = mProfilePagerAdapter.getPlayerId(mViewPager.getCurrentItem());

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

   @Override
   public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction fragmentTransaction) {
      mViewPager.setCurrentItem(tab.getPosition());
      // Rebuilds the menu so that onPrepareOptionsMenu re-evaluates the statistics item for the
      // newly shown player.
      invalidateOptionsMenu();
   }

   /**
    * A profile fragment reports its scroll position here, and forwarding it to every live fragment
    * keeps all pages at the same vertical offset.
    */
   @Override
   public void onScrollYChanged(final int scrollY) {
      mProfilePagerAdapter.updateScrollY(scrollY);
   }

   @Override
   public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction fragmentTransaction) {
   }

   @Override
   public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction fragmentTransaction) {
   }

   /**
    * Maps page positions to player ids and records which profile fragments are currently held, so
    * the activity can reach them directly.
    */
   public class ProfilePagerAdapter
         extends FragmentPagerAdapter
   {
      private final List<String> mPlayerIds;
      /**
       * Player data keyed by id, read once from the content resolver when the adapter is built. An
       * id with no entry gets a null title and a null icon.
       */
      private final Map<String, PlayerData> mPlayerMap;
      /**
       * Tracks only fragments currently attached by the adapter; slots are null before
       * instantiateItem and after destroyItem.
       */
      private final PlayerProfileFragment[] mFragments;

      public ProfilePagerAdapter(final FragmentManager fm, final List<String> playerIds) {
         super(fm);
         this.mPlayerIds = playerIds;
         this.mPlayerMap = WordsUtils.getPlayerDataMap(getContentResolver(), playerIds);
         // Sized to the id count, so page positions index the array directly.
         this.mFragments = new PlayerProfileFragment[playerIds.size()];
      }

      /**
       * FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
       * position yet. The profile Uri is the players content Uri with the id appended.
       */
      @Override
      public Fragment getItem(final int position) {
         PlayerProfileFragment f = PlayerProfileFragment.newInstance(
               Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, mPlayerIds.get(position)));
         mFragments[position] = f;
         return f;
      }

      /**
       * Overridden as well as getItem because a fragment restored by the fragment manager, for
       * example after recreation, is returned by the super call without getItem running. Its
       * reference is recorded here instead.
       */
      @Override
      public Object instantiateItem(final ViewGroup container, final int position) {
         final Object item = super.instantiateItem(container, position);
         mFragments[position] = (PlayerProfileFragment) item;
         return item;
      }

      @Override
      public void destroyItem(final ViewGroup container, final int position, final Object object) {
         // Clearing the slot stops updateScrollY from calling a fragment the pager has released.
         mFragments[position] = null;
         super.destroyItem(container, position, object);
      }

      public void updateScrollY(final int scrollY) {
         for (int i = 0; i < mFragments.length; i++) {
            PlayerProfileFragment fragment = mFragments[i];
            // Null slots are pages the pager does not currently hold, and they are skipped.
            if (fragment != null) {
               fragment.setScrollY(scrollY);
            }
         }
      }

      @Override
      public int getCount() {
         return mPlayerIds.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         final PlayerData data = mPlayerMap.get(mPlayerIds.get(position));
         return data != null ? data.getPlayerName() : null;
      }

      public String getPlayerId(int position) {
         // The bounds check makes an out-of-range position, such as 0 when the list is empty,
         // return null instead of throwing.
         return (position >= 0 && position < mPlayerIds.size()) ? mPlayerIds.get(position) : null;
      }

      public Drawable getPageIcon(final int position) {
         final PlayerData data = mPlayerMap.get(mPlayerIds.get(position));
         if (data != null && data.getPictureUrl() != null) {
            int iconSize = 50;
            Bitmap bm;
            try {
               // Picasso's get() loads synchronously on the calling thread and resizes the image
               // to 50x50 pixels. A failed load or a missing picture URL yields null.
               bm = Picasso.get().load(data.getPictureUrl()).resize(iconSize, iconSize).get();
            } catch (IOException e) {
               return null;
            }

            return new BitmapDrawable(getResources(), bm);
         }
         return null;
      }
   }

}
