/*
 * Shows the player's friends as a list, filled from a FriendsLoader. The loader result supplies
 * two things: a cursor of player rows that backs the adapter, and a map from player id to name and
 * picture URL that each row reads while it binds. The hosting activity must implement Callback.
 * Row clicks go to it as a selection, and delete-button clicks go to it as a delete request. A
 * read-only flag, taken from the arguments and then from the activity's intent, hides each row's
 * delete button.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.support.FriendsData;
import com.bralerix.games.wordsmith.support.FriendsLoader;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.squareup.picasso.Picasso;

public class FriendsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<FriendsData> {
  /**
   * One transformation instance is shared by every row's picture request.
   */
  private CircleTransformation mCircleTransformation = new CircleTransformation();

  /**
   * This key names both the fragment argument and the intent extra that onActivityCreated reads.
   */
  public static final String ARG_READ_ONLY = "readOnly";

  private static final int FRIENDS_LOADER = 1;
  private static final int PLAYER_LOADER = 2;

  /**
   * Holds the latest loader result. bindView and onListItemClick read its playerMap, so it must be
   * set before the adapter gets a cursor.
   */
  private FriendsData mFriendsData;
  private FriendAdapter mAdapter;
  private boolean mReadOnly;

  public static FriendsFragment newInstance(boolean readOnly) {
    FriendsFragment f = new FriendsFragment();
    Bundle args = new Bundle();
    args.putBoolean(ARG_READ_ONLY, readOnly);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mReadOnly = getArguments().getBoolean(ARG_READ_ONLY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_friends, container, false);
  }

  public interface Callback {
    void onFriendSelected(String playerId, String name, String pictureUrl);
    void onFriendDeleteClicked(String playerId);
  }

  private Callback mCallback;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // If the host does not implement Callback, the exception is rethrown with the activity named
      // in the message, so attaching fails at once.
      mCallback = (Callback) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement Callback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallback = null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity().getIntent() != null) {
      // An intent extra wins over the argument. If the extra is absent, the default mReadOnly
      // keeps the argument value.
      mReadOnly = getActivity().getIntent().getBooleanExtra(ARG_READ_ONLY, mReadOnly);
    }
    mAdapter = new FriendAdapter(getActivity());
    setListAdapter(mAdapter);
    // This is the only loader started here. onCreateLoader ignores the id and always builds a
    // FriendsLoader.
    getLoaderManager().initLoader(FRIENDS_LOADER, null, this);
  }

  @Override
  public Loader<FriendsData> onCreateLoader(int id, Bundle args) {
    return new FriendsLoader(getActivity().getApplicationContext());
  }

  @Override
  public void onLoadFinished(Loader<FriendsData> loader, FriendsData data) {
    // Assigned before swapCursor because the swap rebinds rows, and bindView dereferences
    // mFriendsData.playerMap.
    mFriendsData = data;
    mAdapter.swapCursor(data.playersCursor);
  }

  @Override
  public void onLoaderReset(Loader<FriendsData> loader) {
    mFriendsData = null;
    mAdapter.swapCursor(null);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Cursor c = (Cursor) mAdapter.getItem(position);
    PlayerModel model = new PlayerModel(c);
    if (mCallback != null && c != null) {
      // A player id with no PlayerData entry reaches the callback with a null name and a null
      // picture URL.
      PlayerData playerData = mFriendsData.playerMap.get(model.getPlayerId());
      String playerName = null;
      String playerPictureUrl = null;
      if (playerData != null) {
        playerName = playerData.getPlayerName();
        playerPictureUrl = playerData.getPictureUrl();
      }
      mCallback.onFriendSelected(model.getPlayerId(), playerName, playerPictureUrl);
    }
  }

  public  int getFriendCount() {
    // Returns -1 until the first load finishes. It counts friendsCursor, not the playersCursor
    // that backs the list.
    return mFriendsData != null ? mFriendsData.friendsCursor.getCount() : -1;
  }

  protected void onDeleteClicked(String playerId) {
    if (mCallback != null && playerId != null) {
      mCallback.onFriendDeleteClicked(playerId);
    }
  }

  private class FriendAdapter extends ResourceCursorAdapter {
    /**
     * One model is reused for every row. setCursor repoints it at the row being bound, so it holds
     * no state between rows.
     */
    private PlayerModel mPlayerModel = new PlayerModel();

    public FriendAdapter(Activity activity) {
      super(activity, R.layout.player_list_item, null, 0);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
      return super.swapCursor(newCursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
      mPlayerModel.setCursor(cursor);
      final String playerId = mPlayerModel.getPlayerId();
      TextView nameView = (TextView) view.findViewById(android.R.id.text1);
      ImageView iconView = (ImageView) view.findViewById(R.id.icon);
      ImageView deleteButton = (ImageView) view.findViewById(R.id.delete_button);
      PlayerData playerData = mFriendsData.playerMap.get(playerId);
      if (playerData != null) {
        // The text is cleared when no data exists, because a recycled row view would otherwise
        // keep another player's name.
        nameView.setText(playerData.getPlayerName());
      } else {
        nameView.setText(null);
      }
      String pictureUrl = playerData != null ? playerData.getPictureUrl() : null;
      // The default profile picture serves as both the placeholder and the error image. fit()
      // sizes the circular picture to the icon view.
      Picasso.get().load(pictureUrl).placeholder(R.drawable.default_profile_picture)
          .error(R.drawable.default_profile_picture).transform(mCircleTransformation).fit()
          .into(iconView);

      if (mReadOnly) {
        deleteButton.setVisibility(View.GONE);
      } else {
        deleteButton.setVisibility(View.VISIBLE);
        // A new listener is set on each bind so that a recycled view deletes the id of the row it
        // now shows.
        deleteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onDeleteClicked(playerId);
          }
        });
      }
    }
  }
}
