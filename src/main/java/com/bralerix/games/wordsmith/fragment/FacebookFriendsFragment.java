/*
 * Lists the Facebook friends who have a player account and reports a tapped friend to a listener.
 * FriendLoader reads the stored friends in the background into FriendListData, and onLoadFinished
 * wraps each result in a new FriendAdapter. Separately, a service request for the friend list is
 * started when the activity is created. The list replaces the progress indicator only once the
 * loader has delivered data and that request has called back; both paths check mData and
 * mDataRequested together.
 */
package com.bralerix.games.wordsmith.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.facebook.FacebookUtil;
import com.bralerix.games.wordsmith.model.FacebookFriendModel;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookFriendsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<FacebookFriendsFragment.FriendListData> {

	@SuppressWarnings("unused")
	private static final String TAG = "FacebookFriends";
	private static final Logger log = LoggerFactory.getLogger(FacebookFriendsFragment.class);

	public static interface OnFacebookFriendListener {
		public void onFriendSelected(Friend friend);
	}

	/**
	 * Receives friends tapped in the list, or a stored click replayed by processSearchResults;
	 * when it is null, selections are dropped.
	 */
	private OnFacebookFriendListener mOnFacebookFriendListener;

	private FriendListData mData;
	/**
	 * Set once the service request has answered, and together with mData it decides whether the
	 * list is shown.
	 */
	private boolean mDataRequested;
	/**
	 * Used only for the delayed retry of setListShown below.
	 */
	private Handler mHandler = new Handler();

	private Friend mSavedClick;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		WordsmithServiceHelper.getFacebookFriends(getActivity(), false, new WordsmithServiceHelper.Callback() {
			// The result code is not checked, so a failed request also counts as answered.
			public void onServiceResult(int resultCode, Bundle resultData) {
				mDataRequested = true;
				try {
					// setListShown throws IllegalStateException when the list's content view is
					// not available; the call is then retried once after one second, and a second
					// failure is ignored.
					setListShown(mData != null && mDataRequested);
				} catch (IllegalStateException e) {
					log.warn("Cannot show content list.", e);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								setListShown(mData != null && mDataRequested);
							} catch (IllegalStateException e) {
							}
						}
					}, 1000);
				}
			}
		});
		// Starts out showing the progress indicator until both conditions hold.
		setListShownNoAnimation(false);
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Defaults to true both when the key is absent and when there are no arguments.
	 */
	protected boolean isDeactivatingUnknownPlayers() {
		Bundle b = getArguments();
		if (b != null) {
			return b.getBoolean("deactivateUnknownPlayers", true);
		} else {
			return true;
		}
	}

	/**
	 * Defaults to false when arguments exist but lack the key, yet returns true when there are no
	 * arguments at all.
	 */
	protected boolean isShowingRewards() {
		Bundle b = getArguments();
		if (b != null) {
			return b.getBoolean("showRewards", false);
		} else {
			return true;
		}
	}

	@Override
	public Loader<FriendListData> onCreateLoader(int id, Bundle args) {
		return new FriendLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<FriendListData> loader, FriendListData data) {
		// A null list, which the loader leaves when the cursor has no rows, shows an error toast
		// and is replaced by an empty list so the adapter has something to count.
		if (data.friends == null) {
			Toast.makeText(getActivity(), getText(R.string.facebook_data_error), Toast.LENGTH_SHORT).show();
			data.friends = Collections.emptyList();
		}

		mData = data;

		// A new adapter is built for every load instead of the old one being updated.
		FriendAdapter adapter = new FriendAdapter(getActivity(), mData);
		setListAdapter(adapter);

		setListShown(mData != null && mDataRequested);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The friend at the tapped position is passed on; without a listener the tap does nothing.
		FriendAdapter adapter = (FriendAdapter) l.getAdapter();
		if (adapter != null) {
			Object o = adapter.getItem(position);
			if (o != null) {
				Friend friend = (Friend) o;
				if (mOnFacebookFriendListener != null) {
					mOnFacebookFriendListener.onFriendSelected(friend);
				}
			}
		}
	}

	protected void processSearchResults() {
		// A stored click is delivered once and then cleared, so a second call does not repeat it.
		if (mSavedClick != null && mOnFacebookFriendListener != null) {
			mOnFacebookFriendListener.onFriendSelected(mSavedClick);
			mSavedClick = null;
		}

		// Update the friend list
		FriendAdapter adapter = (FriendAdapter) getListAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<FriendListData> loader) {
		mData = null;
		setListAdapter(null);
	}

	public OnFacebookFriendListener getOnFacebookFriendListener() {
		return mOnFacebookFriendListener;
	}

	public void setOnFacebookFriendListener(OnFacebookFriendListener onFacebookFriendListener) {
		this.mOnFacebookFriendListener = onFacebookFriendListener;
	}

	private class FriendAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private FriendListData mData;

		public FriendAdapter(Context context, FriendListData data) {
			super();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = data;
		}

		@Override
		public int getCount() {
			if (mData != null && mData.friends != null) {
				return mData.friends.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mData != null && mData.friends != null) {
				return mData.friends.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to onListItemClick does not identify the
			// friend.
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.facebook_friend_list_item, parent, false);
			}

			Object o = getItem(position);
			Friend friend = ((Friend) o);

			TextView t1 = (TextView) convertView.findViewById(android.R.id.text1);
			if (friend.playerName != null) {
				t1.setText(friend.name+" ("+friend.playerName+")");
			} else {
				t1.setText(friend.name);
			}

			// Friends without a player id are styled inactive only when deactivation is on;
			// otherwise every row uses the active style.
			if (isDeactivatingUnknownPlayers() && friend.playerId == null) {
				t1.setTextAppearance(getActivity(), R.style.TextAppearance_FacebookFriends_Inactive);
			} else {
				t1.setTextAppearance(getActivity(), R.style.TextAppearance_FacebookFriends_Active);
			}

			String pictureUrl = friend.pictureUrl;
			ImageView iv = (ImageView) convertView.findViewById(android.R.id.icon);
			// No placeholder is set, and a picture that fails to load shows the default profile
			// image.
			Picasso.get()
			.load(pictureUrl)
			.noPlaceholder()
			.error(R.drawable.default_profile_picture)
			.fit()
			.into(iv);

			return convertView;
		}

	}

	/**
	 * Plain holder for one row: Facebook id and display name, linked player id and name, picture
	 * URL and the referral flag.
	 */
	public static class Friend {

		public String id;
		public String name;
		public String playerId;
		public String pictureUrl;
		public String playerName;
		public boolean referralReward;

	}

	public static class FriendListData {
		/**
		 * The cursor stays open while the data is in use and is closed in onReleaseResources.
		 */
		public Cursor friendsCursor;
		public List<Friend> friends;
	}

	public static class FriendLoader extends ObjectLoader<FriendListData> {

		private static final String TAG = "FriendLoader";

		public FriendLoader(Context context) {
			super(context);
		}

		@Override
		public FriendListData loadInBackground() {
			FriendListData data = new FriendListData();

			// Rows come back sorted by display_name, and the friend list keeps that order.
			data.friendsCursor = getContext().getContentResolver()
					.query(WordsStore.FacebookFriends.PLAYER_DATA_CONTENT_URI, null, null, null, "display_name");
			// Paired with unregisterContentObserver in onReleaseResources.
			registerContentObserver(data.friendsCursor);

			// Both models wrap the same cursor, so as facebookFriendModel advances, playerModel
			// reads the player columns of that same row.
			FacebookFriendModel facebookFriendModel = new FacebookFriendModel(data.friendsCursor);
			PlayerModel playerModel = new PlayerModel(data.friendsCursor);

			if (facebookFriendModel.moveToFirst()) {
				// Sized for every row, although only rows with a player id are added.
				data.friends = new ArrayList<Friend>(data.friendsCursor.getCount());
				do {
					Friend friend = new Friend();

					friend.id = facebookFriendModel.getFacebookId();
					friend.name = facebookFriendModel.getDisplayName();
					friend.playerId = facebookFriendModel.getPlayerId();
					friend.referralReward = facebookFriendModel.isReferralReward();

					playerModel.reset();

					friend.playerName = playerModel.getPlayerName();
					friend.pictureUrl = playerModel.getPictureUrl();

					// When no picture URL is stored, one is built from the Facebook id.
					if (friend.pictureUrl == null) {
						friend.pictureUrl = FacebookUtil.getPictureUrl(friend.id);
					}

					// Only load friends who have a player account
					if (friend.playerId != null) {
						data.friends.add(friend);
					}

				} while (facebookFriendModel.moveToNext());

				Log.i(TAG, "Loaded "+data.friends.size()+" friends.");
			}

			// If the cursor has no rows, friends stays null.
			return data;
		}

		@Override
		protected void onReleaseResources(FriendListData data) {
			// Unregisters the observer before closing the cursor and skips a cursor that is
			// already closed; the list is then cleared and dropped.
			if (data.friendsCursor != null && !data.friendsCursor.isClosed()) {
				unregisterContentObserver(data.friendsCursor);
				data.friendsCursor.close();
				data.friendsCursor = null;
			}
			if (data.friends != null) {
				data.friends.clear();
				data.friends = null;
			}
		}
	}
}
