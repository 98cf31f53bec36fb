/*
 * Lists games and pending invites in one ListView, with invites placed ahead of games through a
 * CompositeAdapter. Three loaders feed it. One selects games according to the query argument, one
 * supplies unread-message counts that the game adapter shows, and one supplies invites. The query
 * also decides which invite loader is used. Row clicks and deletes are turned into content URIs
 * and passed to the host's Callback. While the fragment is resumed, a handler redraws the list
 * every minute without reloading any data.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.CompositeAdapter;
import com.bralerix.games.wordsmith.support.GameListData;
import com.bralerix.games.wordsmith.support.GameListItemAdapter;
import com.bralerix.games.wordsmith.support.GameListLoader;
import com.bralerix.games.wordsmith.support.InviteItemAdapter;
import com.bralerix.games.wordsmith.support.InviteListData;
import com.bralerix.games.wordsmith.support.InviteListLoader;
import com.bralerix.games.wordsmith.support.UnreadMessagesData;
import com.bralerix.games.wordsmith.support.UnreadMessagesLoader;
import com.bralerix.games.wordsmith.support.YourTurnGameListLoader;

public class GameListFragment extends ListFragment implements GameListItemAdapter.OnDeleteListener,
    LoaderManager.LoaderCallbacks<Object> {

  /**
   * Loader ids double as the switch keys in onCreateLoader, onLoadFinished and onLoaderReset.
   */
  public static final int LOADER_GAME_QUERY = 0;
  private static final int LOADER_MESSAGES = 1;
  private static final int LOADER_INVITES = 2;

  private final Handler mHandler = new Handler();

  /**
   * Possible values of mQuery. In onCreateLoader, "all", "yours" and any unknown value all take
   * the your-turn game query.
   */
  public static final String QUERY_ALL = "all";
  public static final String QUERY_THEIRS = "theirs";
  public static final String QUERY_YOURS = "yours";
  public static final String QUERY_COMPLETED = "completed";

  private CharSequence mQuery = QUERY_ALL;

  private CompositeAdapter mCompositeAdapter;
  private GameListItemAdapter mGameAdapter;
  private InviteItemAdapter mInviteAdapter;
  private TextView mEmptyView;

  public static GameListFragment newInstance(String query) {
    final GameListFragment f = new GameListFragment();

    final Bundle args = new Bundle();
    args.putCharSequence("query", query);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      CharSequence query = args.getCharSequence("query");
      if (query != null) {
        mQuery = query;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startRefreshTimer();
  }

  @Override
  public void onPause() {
    super.onPause();
    stopRefreshTimer();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setListShown(false);
    setEmptyText(getText(R.string.no_games));
    ListView list = getListView();
    mEmptyView = (TextView) list.getEmptyView();
    mGameAdapter = new GameListItemAdapter(getActivity());
    mInviteAdapter = new InviteItemAdapter(getActivity());
    mCompositeAdapter = new CompositeAdapter(mInviteAdapter, mGameAdapter);
    setListAdapter(mCompositeAdapter);
    mGameAdapter.setDeleteListener(GameListFragment.this);
    getLoaderManager().initLoader(LOADER_MESSAGES, null, this);
    getLoaderManager().initLoader(LOADER_GAME_QUERY, null, this);
    getLoaderManager().initLoader(LOADER_INVITES, null, this);
  }

  public interface Callback {
    void onInviteSelected(Uri invite);

    void onGameSelected(Uri game);

    void onGameDelete(Uri game);
  }

  /**
   * Starts as a do-nothing callback and goes back to it on detach. The click and delete handlers
   * call it without null checks, and hosts that do not implement Callback are simply ignored.
   */
  private Callback mCallback = sEmptyCallback;

  private static class EmptyCallback implements Callback {
    @Override
    public void onInviteSelected(Uri invite) {}

    @Override
    public void onGameSelected(Uri game) {}

    @Override
    public void onGameDelete(Uri game) {}
  }

  private static final Callback sEmptyCallback = new EmptyCallback();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof Callback) {
      mCallback = (Callback) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallback = sEmptyCallback;
  }

  private void startRefreshTimer() {
    // Refreshes the list now; the refresher then reschedules itself every minute.
    mRefresher.run();
  }

  private void stopRefreshTimer() {
    // Removing the pending post breaks the refresh chain while paused. onResume restarts it with
    // an immediate refresh.
    mHandler.removeCallbacks(mRefresher);
  }

  /**
   * Each run posts itself again one minute later on the main-thread handler. This keeps the chain
   * going until stopRefreshTimer removes it.
   */
  private final Runnable mRefresher = new Runnable() {
    @Override
    public void run() {
      onRefresh();
      final long REFRESH_INTERVAL_MILLIS = DateUtils.MINUTE_IN_MILLIS;
      mHandler.postDelayed(mRefresher, REFRESH_INTERVAL_MILLIS);
    }
  };

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // Invite rows come first. For example, with 2 invites, positions 0 and 1 are invites and
    // position 3 goes to the game branch.
    if (position < mInviteAdapter.getCount()) {
      onInviteItemClick(position);
    } else {
      // Continuing the example, subtracting the game adapter's offset of 2 turns position 3 into
      // game index 1. The range check ignores any position that falls outside the games.
      position = position - mCompositeAdapter.getPositionOffset(mGameAdapter);
      if (position >= 0 && position < mGameAdapter.getCount()) {
        onGameItemClick(position);
      }
    }
  }

  private void onInviteItemClick(int position) {
    String id = mInviteAdapter.getInviteModel(position).getInviteId();
    if (id != null) {
      Uri uri = Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, id);
      mCallback.onInviteSelected(uri);
    }
  }

  private void onGameItemClick(int position) {
    String id = mGameAdapter.getGameModel(position).getGameId();
    if (id != null) {
      Uri uri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, id);
      mCallback.onGameSelected(uri);
    }
  }

  @Override
  public void onDelete(String gameId) {
    if (gameId != null) {
      Uri uri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);
      mCallback.onGameDelete(uri);
    }
  }

  protected void onRefresh() {
    // Only rebinds the visible rows from the data already held. No loader is restarted.
    mCompositeAdapter.notifyDataSetChanged();
  }

  @Override
  public Loader<Object> onCreateLoader(int id, Bundle args) {
    final String playerId = WordsUtils
        .notNull(((WordsmithApplication) getActivity().getApplicationContext()).getPlayerId());

    Loader loader = null;
    switch (id) {
    case LOADER_GAME_QUERY:
      // "theirs" selects unfinished games where someone else has the turn, and "completed" selects
      // finished games. Both are sorted newest update first.
      if (QUERY_THEIRS.equals(mQuery)) {
        loader = new GameListLoader<>(getActivity(), "turn_player_id != ? and game_over = 0",
            new String[] {playerId}, "update_date DESC");
      } else if (QUERY_COMPLETED.equals(mQuery)) {
        loader = new GameListLoader<>(getActivity(), "game_over = 1", null, "update_date DESC");
      } else {
        // The fallback for "all", "yours" and any other query is unfinished games where this
        // player has the turn.
        loader = new YourTurnGameListLoader(getActivity(), "turn_player_id = ? and game_over = 0",
            new String[] {playerId}, "update_date DESC");
      }
      break;
    case LOADER_MESSAGES:
      loader = new UnreadMessagesLoader(getActivity());
      break;
    case LOADER_INVITES:
      if (QUERY_YOURS.equals(mQuery)) {
        loader = new InviteListLoader(getActivity(), 0);
      } else if (QUERY_THEIRS.equals(mQuery)) {
        loader = new InviteListLoader(getActivity(), 1);
      } else {
        // For "all", "completed" and other values, a bare Loader starts no work and delivers
        // nothing, so onLoadFinished never runs for invites.
        loader = new Loader<>(getActivity());
      }
      break;
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Object> loader, Object data) {
    int loaderId = loader.getId();
    switch (loaderId) {
    case LOADER_GAME_QUERY:
      GameListData gameListData = (GameListData) data;
      mGameAdapter.swapGameListData(gameListData);
      if (mEmptyView != null) {
        // The empty view says the list is waiting for players when the loaded data reports
        // waitingOnPlayers, and says no games otherwise.
        mEmptyView.setText(getText(gameListData.waitingOnPlayers ? R.string.waiting_for_players
            : R.string.no_games));
      }
      // The list is revealed only while the fragment is visible. It animates when resumed and
      // appears without animation otherwise.
      if (isVisible()) {
        if (isResumed()) {
          setListShown(true);
        } else {
          setListShownNoAnimation(true);
        }
      }
      break;
    case LOADER_MESSAGES:
      mGameAdapter.swapUnreadMessages(((UnreadMessagesData) data).unreadMessages);
      break;
    case LOADER_INVITES:
      mInviteAdapter.swapInviteListData((InviteListData) data);
      break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Object> loader) {
    int loaderId = loader.getId();
    switch (loaderId) {
    case LOADER_GAME_QUERY:
      // Each reset clears only the adapter that belongs to that loader, so the other sections keep
      // their data.
      mGameAdapter.swapGameListData(null);
      break;
    case LOADER_MESSAGES:
      mGameAdapter.swapUnreadMessages(null);
      break;
    case LOADER_INVITES:
      mInviteAdapter.swapInviteListData(null);
      break;
    }
  }
}
