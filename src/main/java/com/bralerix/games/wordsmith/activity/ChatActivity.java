/*
 * Shows a game chat, a tournament chat, or both, depending on which of the "gameUri" and
 * "tournamentUri" extras the intent carries. Each URI's last path segment becomes the id argument
 * of a ChatFragment, together with the intent's "playerIds" list. When both are present, an action
 * bar dropdown switches between the two chats through ChatViewListener; when only one is present,
 * that fragment is shown directly under a matching title. Fragments are looked up by the tags
 * "gameChat" and "tournamentChat" before new ones are made.
 */
package com.bralerix.games.wordsmith.activity;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.ChatFragment;

import java.util.Arrays;
import java.util.List;

public class ChatActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Either extra may be missing; a null URI leaves its argument bundle empty, and if both are
    // null no fragment is added at all.
    Uri uri = getIntent().getParcelableExtra("gameUri");
    Uri tournamentUri = getIntent().getParcelableExtra("tournamentUri");

    Bundle gameArgs = new Bundle();
    if (uri != null) {
      // For example, a URI whose last path segment is "42" gives gameId "42".
      gameArgs.putString("gameId", uri.getLastPathSegment());
      gameArgs.putStringArrayList("playerIds", getIntent().getStringArrayListExtra("playerIds"));
    }

    Bundle tournamentArgs = new Bundle();
    if (tournamentUri != null) {
      tournamentArgs.putString("tournamentId", tournamentUri.getLastPathSegment());
      tournamentArgs.putStringArrayList("playerIds", getIntent().getStringArrayListExtra("playerIds"));
    }

    // The adapter entries, the bundle list and the tag list passed to the listener must stay in
    // the same order: position 0 is the game chat and position 1 the tournament chat.
    if (uri != null && tournamentUri != null) {
      Resources resources = getResources();

      // The action bar's themed context makes the dropdown items use the action bar's styling.
      Context actionBarContext = getSupportActionBar().getThemedContext();
      ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
        actionBarContext,
        R.layout.support_simple_spinner_dropdown_item,
        new CharSequence[]{
          resources.getText(R.string.game_chat),
          resources.getText(R.string.tournament_chat)
        }
      );
      // The title is hidden because the dropdown already names the chat being shown.
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
      actionBar.setListNavigationCallbacks(
        adapter, new ChatViewListener(Arrays.asList(gameArgs, tournamentArgs), Arrays.asList("gameChat", "tournamentChat")));
    } else if (uri != null) {
      setTitle(R.string.game_chat);

      // A fragment found under this tag, for example one the fragment manager kept after
      // recreation, keeps its own arguments; new arguments are set only on a fresh fragment.
      ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("gameChat");
      if (fragment == null) {
        fragment = new ChatFragment();
        fragment.setArguments(gameArgs);
      }
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // Replacing into the content root removes whichever chat fragment was there before.
      ft.replace(android.R.id.content, fragment, "gameChat");
      ft.commit();
    } else if (tournamentUri != null) {
      setTitle(R.string.tournament_chat);

      ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("tournamentChat");
      if (fragment == null) {
        fragment = new ChatFragment();
        fragment.setArguments(tournamentArgs);
      }

      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(android.R.id.content, fragment, "tournamentChat");
      ft.commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up simply finishes this activity and returns to whatever started it.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Maps a dropdown position to a fragment tag and argument bundle by index, so both lists need an
   * entry for every adapter position.
   */
  private class ChatViewListener implements ActionBar.OnNavigationListener {
    private List<Bundle> mArgs;
    private List<String> mTags;

    public ChatViewListener(List<Bundle> args, List<String> tags) {
      mArgs = args;
      mTags = tags;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
      // For example, position 1 picks the "tournamentChat" tag and, if a new fragment is needed,
      // the tournament bundle.
      String tag = mTags.get(itemPosition);
      ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(tag);
      if (fragment == null) {
        fragment = new ChatFragment();
        fragment.setArguments(mArgs.get(itemPosition));
      }
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(android.R.id.content, fragment, tag);
      ft.commit();

      // Returning true marks the navigation event as handled.
      return true;
    }
  }
}
