/*
 * Binds each invite row to a list item showing the sender's round avatar, an optional turn time
 * limit, two status lines, a sync status icon, and bold text while the invite is unread.
 * swapInviteListData must be used to set the data, because it stores the player map that bindView
 * reads and the cursor together. One InviteModel is moved over whichever cursor row is being
 * bound. A Wrapper kept in each view's tag caches that view's children, so lookups happen once per
 * recycled view.
 */
package com.bralerix.games.wordsmith.support;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bralerix.android.util.DurationFormat;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class InviteItemAdapter extends ResourceCursorAdapter {

	private Context mContext;
	private InviteListData mData;
	/**
	 * Shared by every bindView call and by getInviteModel, so it always reflects the cursor and
	 * row it was last pointed at.
	 */
	private InviteModel mModel = new InviteModel();
	private CircleTransformation mCircleTransformation = new CircleTransformation();

	public InviteItemAdapter(Context context) {
		// Starts with a null cursor and flags 0, so the adapter registers no observers of its own;
		// rows arrive through swapInviteListData.
		super(context, R.layout.invite_list_item, null, 0);
		mContext = context;
	}

	private String getMyPlayerId() {
		return ((WordsmithApplication)mContext.getApplicationContext()).getPlayerId();
	}

	/**
	 * Returns the same shared instance each time, reading the cursor last given to it in bindView,
	 * so a model obtained earlier now points at the new position.
	 */
	public InviteModel getInviteModel(int position) {
		mModel.moveToPosition(position);
		return mModel;
	}

	/**
	 * Builds the Wrapper on first use and stores it in the view tag; subclasses can change the
	 * Wrapper through newWrapper.
	 */
	protected Wrapper getWrapper(View view) {
		Wrapper wrapper = (Wrapper) view.getTag();
		if (wrapper == null) {
			wrapper = newWrapper(view);
			view.setTag(wrapper);
		}
		return wrapper;
	}

	protected Wrapper newWrapper(View view) {
		return new Wrapper(view);
	}
	
    @Override
	public void bindView(View view, Context context, Cursor cursor) {		
		mModel.setCursor(cursor);
		String myPlayerId = getMyPlayerId();

		Wrapper wrapper = getWrapper(view);
		// One timestamp is used for both "time ago" texts, so every relative duration in this row
		// is measured from the same moment.
		final Date d = new Date();

		// The sender may be missing from the map; a null playerData then gives a null picture URL
		// and a null name.
		PlayerData playerData = mData.playerMap.get(mModel.getFromPlayerId()); 
		// Position of the current player in this invite's player list; -1 means not listed and
		// sends the row to the plain invitation text below.
		int index = mModel.indexOfPlayerId(myPlayerId);
		Picasso.get().load(playerData != null ? playerData.getPictureUrl() : null)
				.placeholder(R.drawable.default_profile_picture)
				.error(R.drawable.default_profile_picture)
				.transform(mCircleTransformation)
				.fit()
				.into(wrapper.getIconView());

		// The limit is in minutes: 1440 becomes 1440 * 60 * 1000 = 86,400,000 ms when no short
		// label exists for it.
		int limit = mModel.getTurnTimeLimit();
		if (limit > 0) {
			CharSequence limitText = WordsUtils.getShortTurnTimeLimitLabel(context.getResources(), limit);
			if (limitText == null) {
				limitText = DurationFormat.formatDurationShort(context, limit * 60 * 1000);
			}
			wrapper.getTurnTimeLimitView().setText(limitText);
			wrapper.getTurnTimeLimitView().setVisibility(View.VISIBLE);
		}
		else {
			wrapper.getTurnTimeLimitView().setVisibility(View.GONE);
		}
		
 	    Resources resources = context.getResources();
		// Once the current player has replied, the row describes that reply; otherwise it shows
		// the sender's invitation.
		if (index != -1 && mModel.isPlayerReplied(index)) {
			// A null player id counts as not being the sender.
			boolean wasInviteSender = (myPlayerId != null && myPlayerId.equals(mModel.getFromPlayerId()));
			boolean wasAccepted = mModel.isPlayerAccepted(index);
			Date playerUpdateDate = mModel.getPlayerUpdateDate(index);
			String duration = 
				DurationFormat.formatDurationInPast(mContext, playerUpdateDate, d);
			wrapper.getText1View().setText(wasAccepted 
					? R.string.waiting_for_replies 
					: R.string.invite_denied);

			if (wasInviteSender) {
				wrapper.getText2View().setText(WordsUtils.getText(resources, R.string.you_sent_invite, duration));
			}
			else {
				String replyText = wasAccepted 
						? WordsUtils.getText(resources, R.string.you_accepted_invite, duration)
					    : WordsUtils.getText(resources, R.string.you_denied_invite, duration);
				wrapper.getText2View().setText(replyText);
			}
		}
		else {
			// Shows the sender's name, the number of players, and how long ago the invite was
			// made.
			Date inviteDate = mModel.getInviteDate();
			wrapper.getText1View().setText(WordsUtils.getText(resources, R.string.player_wants_to_play, 
					playerData != null ? playerData.getPlayerName() : null));
			wrapper.getText2View().setText(WordsUtils.getText(resources, R.string.number_of_players_invited, mModel.getNumberOfPlayers(),
			        DurationFormat.formatDurationInPast(mContext, inviteDate, d)));
		}

		int serviceState = mModel.getServiceState();
		int responseCode = mModel.getServiceResponseCode();
		wrapper.getStatusIconView().setVisibility(View.VISIBLE);
		// Only the posting/putting branch leaves this false, so a spinner left on a recycled view
		// is cleared in every other case.
		boolean stopAnimation = true;
		// states 1 and 2 with an error response show a warning; 5 and 7 are still in progress
		if ((serviceState == WordsmithApi.SERVICE_STATE_INSERTED || serviceState == WordsmithApi.SERVICE_STATE_UPDATED) 
				&& responseCode != 0) {
			stopAnimation = true;
			wrapper.getStatusIconView().setImageResource(R.drawable.ic_warning2);
		}
		else if (serviceState == WordsmithApi.SERVICE_STATE_POSTING || serviceState == WordsmithApi.SERVICE_STATE_PUTTING) {
			stopAnimation = false;
			wrapper.getStatusIconView().setImageResource(R.drawable.ic_spinner_dots);
			Animation spinner = AnimationUtils.loadAnimation(context, R.anim.spinner);
            spinner.setDuration(1000);
            spinner.setInterpolator(new FrameInterpolator(8));
            wrapper.getStatusIconView().startAnimation(spinner);
		}
		else {
			stopAnimation = true;
			wrapper.getStatusIconView().setVisibility(View.GONE);
		}
		if (stopAnimation) {
			wrapper.getStatusIconView().setAnimation(null);
		}
		
        // Both typefaces are set on every bind, so a recycled view that was bold for an unread
        // invite goes back to normal.
        int status = mModel.getStatus();
		int typeFace = (status == WordsStore.Invites.Status.STATUS_UNREAD) ? Typeface.BOLD : Typeface.NORMAL;
		wrapper.getText1View().setTypeface(null, typeFace);
		wrapper.getText2View().setTypeface(null, typeFace);
	}
	
    @Override
	public Cursor swapCursor(Cursor cursor) {
		return super.swapCursor(cursor);
	}
	
	/**
	 * The data is stored before the swap, so rows bound during the swap already see the new player
	 * map; the cursor swapCursor returns is not closed here.
	 */
	public void swapInviteListData(InviteListData data) {
		mData = data;
		if (data != null) {
			swapCursor(data.invitesCursor);
		}
		else {
			swapCursor(null);
		}
	}

	/**
	 * Each getter finds its child view on first call and keeps it for later binds.
	 */
	protected static class Wrapper {
		protected View mRootView;
		protected ImageView mIconView;
		protected ImageView mStatusIconView;
		protected TextView mText1View;
		protected TextView mText2View;
		protected TextView mTurnTimeLimitView;
		
		public Wrapper(View view) {
			mRootView = view;
		}

		public View getRootView() {
			return mRootView;
		}

		public ImageView getIconView() {
			if (mIconView == null) {
				mIconView = (ImageView) mRootView.findViewById(R.id.icon);
			}
			return mIconView;
		}

		public ImageView getStatusIconView() {
			if (mStatusIconView == null) {
				mStatusIconView = (ImageView) mRootView.findViewById(R.id.status_icon);
			}
			return mStatusIconView;
		}

		public TextView getTurnTimeLimitView() {
			if (mTurnTimeLimitView == null) {
				mTurnTimeLimitView = 
					(TextView) mRootView.findViewById(R.id.turn_time_limit);
			}
			return mTurnTimeLimitView;
		}

		public TextView getText1View() {
			if (mText1View == null) {
				mText1View = (TextView) mRootView.findViewById(android.R.id.text1);
			}
			return mText1View;
		}

		public TextView getText2View() {
			if (mText2View == null) {
				mText2View = (TextView) mRootView.findViewById(android.R.id.text2);
			}
			return mText2View;
		}
	}
}
