/*
 * Shows the chat transcript of one game or one tournament and lets the local player post to it. A
 * loader supplies ChatListData, whose cursor and player map feed SpeechAdapter. Each row is drawn
 * as the left balloon for the local player or as one of three right balloons for anyone else. The
 * right balloon is picked by a per-player style number kept in styleMap and nextStyleId; these are
 * seeded from the playerIds argument and extended while rows are bound. Each time the fragment
 * starts or pauses, a background task marks the conversation's stored messages as read, and on
 * start a chat sync is also requested.
 */
package com.bralerix.games.wordsmith.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.support.ChatListData;
import com.bralerix.games.wordsmith.support.ChatListLoader;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.bralerix.games.wordsmith.tasks.ChatTask;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ChatListData> {
	
	/**
	 * Loader ids for the activity's loader manager; only one of them is used, chosen by whether
	 * gameId is set.
	 */
	private static final int GAME_CHAT = 1;
	private static final int TOURNAMENT_CHAT = 2;
	
	private SpeechAdapter adapter;
	private TextView inputText;
	private String gameId;
	private String tournamentId;
	private String myPlayerId;
	private WordsClient client;
	private CircleTransformation mCircleTransformation = new CircleTransformation();
	/**
	 * Maps another player's id to a style number, and the balloon shown is that number modulo 3;
	 * nextStyleId is the next number to hand out and is shared by the seeding loop and
	 * getStyleNumber.
	 */
	private Map<String, Integer> styleMap = new HashMap<String, Integer>();

	private int nextStyleId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_transcript, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		WordsmithApplication application = (WordsmithApplication) getActivity().getApplication();
		this.myPlayerId = application.getPlayerId();
		
		Bundle args = getArguments();
		// A missing list is treated as empty, so every style number is then handed out as messages
		// are bound.
		List<String> ids = args.getStringArrayList("playerIds");
		if (ids == null) ids = new ArrayList<String>();
		this.gameId = args.getString("gameId");
		this.tournamentId = args.getString("tournamentId");

		// Numbers go to the other players in argument order, skipping the local player; a null
		// entry stops the loop, so ids after it get a number on first sight instead. Example: [me,
		// A, B, C, D] gives A=0, B=1, C=2, D=3, so D shares A's balloon because 3 % 3 = 0.
		nextStyleId = 0;
		for (String id : ids) {
			if (id == null) break;
			if (!id.equals(this.myPlayerId)) {
				styleMap.put(id, nextStyleId++);
			}
		}

		client = WordsUtils.getClient(getActivity());
		
		adapter = new SpeechAdapter(getActivity());
		setListAdapter(adapter);
		
		// The input view has to be looked up before restoring state below, because the saved draft
		// is written back into it.
		inputText = (TextView) getView().findViewById(R.id.chat_input_text);

		Button sendButton = (Button) getView().findViewById(R.id.chat_send_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
		
		// With both ids set the game chat is loaded; the tournament loader is used only when
		// gameId is null.
		if (gameId != null) {
			getActivity().getSupportLoaderManager().initLoader(GAME_CHAT, null, this);
		} else {
			getActivity().getSupportLoaderManager().initLoader(TOURNAMENT_CHAT, null, this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Marks as read whatever arrived while away, then asks the service to sync this
		// conversation's messages, passing no callback.
		new MarkAllRead(getActivity(), gameId, tournamentId).execute();
		WordsmithServiceHelper.syncChatMessages(getActivity(), gameId, tournamentId, false, false, false, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Marking again on pause covers messages that arrived and were shown while the fragment
		// was visible.
		new MarkAllRead(getActivity(), gameId, tournamentId).execute();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the unsent draft is saved; the transcript itself comes back from the loader.
		outState.putCharSequence("text", inputText.getText());
	}

	private void onRestoreInstanceState(Bundle savedInstanceState) {
		inputText.setText(savedInstanceState.getCharSequence("text"));
	}

	@Override
	public Loader<ChatListData> onCreateLoader(int id, Bundle args) {
		Loader<ChatListData> loader;
		// Each loader gets only one of the two ids, with the other passed as null.
		if (id == GAME_CHAT) {
			loader = new ChatListLoader(getActivity(), gameId, null);
		} else {
			loader = new ChatListLoader(getActivity(), null, tournamentId);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ChatListData> loader, ChatListData data) {
		// The cursor and the player map are replaced together, because bindView reads both for
		// every row.
		adapter.swapData(data);
	}

	@Override
	public void onLoaderReset(Loader<ChatListData> loader) {
		// Detaches the cursor and player map so that no rows are bound from data the loader is
		// giving up.
		adapter.swapData(null);
	}
	
	public void send() {
		CharSequence c = inputText.getText();
		// Input that is only whitespace is ignored and left in the field. Otherwise the trimmed
		// text goes to a ChatTask along with both ids, and the field is cleared straight away
		// without waiting for the task.
		if (c == null) return;
		String value = c.toString().trim();
		if (value.length() > 0) {
			new ChatTask(getActivity(), client, this.gameId, this.tournamentId, this.myPlayerId, value).execute();
			inputText.setText("");
		}
	}
	
	/**
	 * Returns the sender's style number, giving an id not seen before the next free number; a null
	 * id is a valid HashMap key and gets a number like any other.
	 */
	private int getStyleNumber(String id) {
		Integer n = styleMap.get(id);
		if (n == null) {
			styleMap.put(id, n = nextStyleId++);
		}
		return n;
	}
	
	/**
	 * Being static, the task keeps only the ContentResolver and the ids, not the fragment. It sets
	 * read to 1 on the stored messages of whichever of the game and tournament ids is non-null,
	 * and the selection skips rows that are already read.
	 */
	private static class MarkAllRead extends AsyncTask<Object, Object, Object> {

		private ContentResolver mContentResolver;
		private String mGameId;
		private String mTournamentId;

		public MarkAllRead(Context context, String gameId, String tournamentId) {
			super();
			mContentResolver = context.getContentResolver();
			mGameId = gameId;
			mTournamentId = tournamentId;
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (mGameId != null) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				mContentResolver.update(WordsStore.ChatMessages.CONTENT_URI, values, "read != 1 and game_id=?", new String[] { mGameId });
			}
			if (mTournamentId != null) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				mContentResolver.update(WordsStore.ChatMessages.CONTENT_URI, values, "read != 1 and tournament_id=?", new String[] { mTournamentId });
			}
			return null;
		}
	}
	
	private class SpeechAdapter extends ResourceCursorAdapter {
		
		/**
		 * A message that comes no more than this many milliseconds after the previous row hides
		 * its date header. Example: with the previous row at t and this one at t+150000, the gap
		 * of 150000 is at most 180000, so the date is hidden; at t+200000 it would be shown.
		 */
		private static final long DATE_THRESHOLD = 180000; // three minutes
		
		private SimpleDateFormat dateFormat = new SimpleDateFormat();
		private ChatListData mData;
		
		public SpeechAdapter(Context context) {
			// Starts with no cursor until the loader delivers one, and true lets the adapter
			// requery when content changes.
			super(context, R.layout.speech_balloon, null, true);
		}
		
		public void swapData(ChatListData data) {
			if (data != null) {
				swapCursor(data.chatMessagesCursor);
			} else {
				swapCursor(null);
			}
			this.mData = data;
		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			
			final String playerId;
			Date previousDate;
			// Reads the previous row's date by stepping the cursor back and then forward again.
			// The forward step has to come before this row's columns are read, since they all come
			// from the current position. The first row has no predecessor, so it always shows its
			// date.
			if (!cursor.isFirst()) {
				cursor.move(-1);
				long time = cursor.getLong(cursor.getColumnIndex("message_date"));
				previousDate = new Date(time);
				cursor.move(1);
			} else {
				previousDate = null;
			}
			playerId = cursor.getString(cursor.getColumnIndex("player_id"));
	
			final boolean forMe;
			// A message with no player id counts as someone else's.
			if (playerId != null && playerId.equals(myPlayerId)) {
				forMe = true;
			} else {
				forMe = false;
			}
			
			long time = cursor.getLong(cursor.getColumnIndex("message_date"));
			Date thisDate = new Date(time);
			
			TextView date = (TextView) v.findViewById(R.id.date);
			if (previousDate != null && thisDate.getTime() - previousDate.getTime() <= DATE_THRESHOLD) {
				date.setVisibility(View.GONE);
				date.setText(null);
			} else {
				date.setVisibility(View.VISIBLE);
				date.setText(dateFormat.format(thisDate));
			}
			
			String messageText = cursor.getString(cursor.getColumnIndex("message_text"));
			
			// Each row holds one left and three right balloons. Exactly one of them is made
			// visible below and the rest are hidden, so a recycled row keeps no stale balloon.
			View left = v.findViewById(R.id.speech_balloon_left);
			View[] right = new View[] {
					v.findViewById(R.id.speech_balloon_right1),
					v.findViewById(R.id.speech_balloon_right2),
					v.findViewById(R.id.speech_balloon_right3)
			};
			
			TextView leftText =	(TextView) left.findViewById(R.id.message_text);
			TextView leftPlayerName = (TextView) left.findViewById(R.id.message_player_name);
			ImageView leftIcon = (ImageView) left.findViewById(R.id.message_icon);
			TextView[] rightText =	new TextView[] {
					(TextView) right[0].findViewById(R.id.message_text),
					(TextView) right[1].findViewById(R.id.message_text),
					(TextView) right[2].findViewById(R.id.message_text)
			};
			TextView[] rightPlayerName =	new TextView[] {
					(TextView) right[0].findViewById(R.id.message_player_name),
					(TextView) right[1].findViewById(R.id.message_player_name),
					(TextView) right[2].findViewById(R.id.message_player_name)
			};
			ImageView[] rightIcon =	new ImageView[] {
					(ImageView) right[0].findViewById(R.id.message_icon),
					(ImageView) right[1].findViewById(R.id.message_icon),
					(ImageView) right[2].findViewById(R.id.message_icon)
			};
			
			// The loaded player map supplies the sender's name and picture; a sender missing from
			// it gets no name and the default picture.
			PlayerData pd = mData.playerMap.get(playerId);
			
			String playerName = null;
			if (pd != null) {
				playerName = pd.getPlayerName();
			}
		
			if (forMe) {
				// The local player's label uses the self-reference string in place of a name.
				leftPlayerName.setText(getString(R.string.speech_player_said, getText(R.string.self_reference)));
				leftText.setText(messageText);
				if (pd != null) {
					Picasso.get()
					.load(pd.getPictureUrl())
					.placeholder(R.drawable.default_profile_picture)
					.error(R.drawable.default_profile_picture)
					.transform(mCircleTransformation)
					.fit()
					.into(leftIcon);
				} else {
					leftIcon.setImageResource(R.drawable.default_profile_picture);
				}
				left.setVisibility(View.VISIBLE); for (View r : right) r.setVisibility(View.GONE);
			} else {
				// Picks one of the three right balloons from the sender's style number; for
				// example, number 4 gives balloon 1.
				int style = getStyleNumber(playerId) % 3;
				rightPlayerName[style].setText(getString(R.string.speech_player_said, playerName));
				rightText[style].setText(messageText);
				if (pd != null) {
					Picasso.get()
					.load(pd.getPictureUrl())
					.placeholder(R.drawable.default_profile_picture)
					.error(R.drawable.default_profile_picture)
					.transform(mCircleTransformation)
					.fit()
					.into(rightIcon[style]);
				} else {
					rightIcon[style].setImageResource(R.drawable.default_profile_picture);
				}
				left.setVisibility(View.GONE);
				for (int i = 0; i < 3; i++) {
					if (style == i) {
						right[i].setVisibility(View.VISIBLE);
					} else {
						right[i].setVisibility(View.GONE);
					}
				}
			}
			
		}
	};
}
