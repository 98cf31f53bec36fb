/*
 * Lists blocked players and passes taps on a row or on its delete button to the hosting activity,
 * which must implement Callback. Once the activity exists, the fragment attaches a cursor adapter
 * and starts a loader. The loader's BlockedPlayersData supplies the row cursor plus a map from
 * player id to name and picture URL. The adapter binds each row from that map, and
 * getBlockedPlayerCount reports the size of a separate blocked-players cursor in the same result.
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
import com.bralerix.games.wordsmith.support.BlockedPlayersData;
import com.bralerix.games.wordsmith.support.BlockedPlayersLoader;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.squareup.picasso.Picasso;

public class BlockedPlayersFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<BlockedPlayersData> {
    /**
     * Loader id, unique within this fragment's LoaderManager.
     */
    private static final int BLOCKED_PLAYERS_LOADER = 1;

    /**
     * One transformation instance shared by every row's image request.
     */
    private CircleTransformation mCircleTransformation = new CircleTransformation();

    private BlockedPlayerAdapter mAdapter;
    /**
     * Latest loader result; it is set in the same step that gives the adapter its cursor, so
     * bindView, which runs only with a cursor, can rely on its playerMap.
     */
    private BlockedPlayersData mBlockedPlayersData;
    private Callback mCallback;

    public BlockedPlayersFragment() {
    }

    public static BlockedPlayersFragment newInstance() {
        BlockedPlayersFragment frag = new BlockedPlayersFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blocked_players, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails fast on attach with a clearer message when the host activity cannot receive
            // the callbacks.
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so clicks after detach are dropped, not sent to a gone activity.
        mCallback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new BlockedPlayerAdapter(getActivity());
        setListAdapter(mAdapter);

        // initLoader reuses an existing loader with this id, so after a configuration change the
        // cached result is delivered again rather than reloaded.
        getLoaderManager().initLoader(BLOCKED_PLAYERS_LOADER, null, this);
    }

    @Override
    public Loader<BlockedPlayersData> onCreateLoader(int i, Bundle bundle) {
        // Uses the application context so the loader, which can outlive the activity, holds no
        // reference to it.
        return new BlockedPlayersLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<BlockedPlayersData> loader, BlockedPlayersData blockedPlayersData) {
        mBlockedPlayersData = blockedPlayersData;
        // swapCursor, unlike changeCursor, does not close the previous cursor.
        mAdapter.swapCursor(blockedPlayersData.playersCursor);
    }

    @Override
    public void onLoaderReset(Loader<BlockedPlayersData> loader) {
        mBlockedPlayersData = null;
        // Drops both the data and the cursor before the loader releases them, so the adapter
        // touches no stale rows.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // The adapter returns its cursor moved to the clicked row.
        Cursor c = (Cursor) mAdapter.getItem(position);
        PlayerModel player = new PlayerModel(c);
        if (null != mCallback && c != null) {
            String name = null;
            String pictureUrl = null;
            // A player missing from the map is reported with null name and picture URL.
            PlayerData playerData = mBlockedPlayersData.playerMap.get(player.getPlayerId());
            if (playerData != null) {
                name = playerData.getPlayerName();
                pictureUrl = playerData.getPictureUrl();
            }

            mCallback.onBlockedPlayerSelected(player.getPlayerId(), name, pictureUrl);
        }
    }

    public int getBlockedPlayerCount() {
        if (null != mBlockedPlayersData) {
            // Counts the blocked-players cursor, not the players cursor shown in the list; -1
            // means no result has loaded yet.
            return mBlockedPlayersData.blockedPlayersCursor.getCount();
        }
        return -1;
    }

    protected void onDeleteClicked(String blockedPlayerId) {
        if (null != mCallback && null != blockedPlayerId) {
            mCallback.onBlockedPlayerDeleteClicked(blockedPlayerId);
        }
    }

    private class BlockedPlayerAdapter extends ResourceCursorAdapter {
        private PlayerModel mPlayerModel;

        public BlockedPlayerAdapter(Activity activity) {
            // Starts with no cursor and flags 0, so no content observer or requery is registered;
            // rows appear only after onLoadFinished swaps a cursor in.
            super(activity, R.layout.player_list_item, null, 0);
            mPlayerModel = new PlayerModel();
        }

        @Override
        public Cursor swapCursor(Cursor c) {
            return super.swapCursor(c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // One PlayerModel is pointed at each row in turn instead of creating a new object per
            // bind.
            mPlayerModel.setCursor(cursor);
            final String blockedPlayerId = mPlayerModel.getPlayerId();
            TextView nameView = view.findViewById(android.R.id.text1);
            ImageView iconView = view.findViewById(R.id.icon);
            ImageView deleteButton = view.findViewById(R.id.delete_button);

            String name = null;
            String pictureUrl = null;
            PlayerData playerData = mBlockedPlayersData.playerMap.get(blockedPlayerId);
            if (playerData != null) {
                name = playerData.getPlayerName();
                pictureUrl = playerData.getPictureUrl();
            }

            if (name != null) {
                nameView.setText(name);
            } else {
                // Clears text left over from the row this recycled view showed before.
                nameView.setText(null);
            }

            // The default picture shows while loading, on failure or with no URL; fit() scales the
            // image to the view's size before it is cropped to a circle.
            Picasso.get()
                    .load(pictureUrl)
                    .placeholder(R.drawable.default_profile_picture)
                    .error(R.drawable.default_profile_picture)
                    .transform(mCircleTransformation)
                    .fit()
                    .into(iconView);

            deleteButton.setVisibility(View.VISIBLE);
            // Set again on every bind so a recycled view's button deletes this row's player, whose
            // id the listener captures.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClicked(blockedPlayerId);
                }
            });
        }
    }

    /**
     * Must be implemented by the host activity; ids are player ids from the cursor, and name or
     * pictureUrl may be null.
     */
    public interface Callback {
        void onBlockedPlayerSelected(String id, String name, String pictureUrl);
        void onBlockedPlayerDeleteClicked(String id);
    }
}
