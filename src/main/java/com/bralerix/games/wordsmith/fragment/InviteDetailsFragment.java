/*
 * Shows one invite as a dialog, loaded through a loader keyed on the invite URI read from the
 * arguments. When loading finishes, the invite cursor goes into a shared InviteModel, an unread
 * invite may be marked read, and refresh fills the view. That view has a per-player-count layout
 * with player badges, an optional turn time limit and two buttons. The buttons either accept or
 * deny through the service helper or, once the invite has been answered, delete it or close.
 * refresh relies on the view and inflater kept by onCreateView, and it leaves the content
 * invisible until the cursor has a row.
 */
package com.bralerix.games.wordsmith.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bralerix.android.util.DurationFormat;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.support.InviteListData;
import com.bralerix.games.wordsmith.support.InviteListLoader;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.squareup.picasso.Picasso;

public class InviteDetailsFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<InviteListData> {

    /**
     * Milliseconds in one minute. The turn time limit is multiplied by it, so the limit is read as
     * minutes.
     */
    private static final int MINUTE = 60 * 1000;
    
    private View mContentView;
    private LayoutInflater mLayoutInflater;
    private InviteListData mData;
    private Uri mInviteUri;
    /**
     * Reused across loads, and only the cursor inside it is swapped by onLoadFinished and
     * onLoaderReset.
     */
    private InviteModel mInviteModel = new InviteModel();
    private CircleTransformation mCircleTransformation = new CircleTransformation();

    /**
     * inviteUri must be non-null because its string form is what gets stored.
     */
    public static InviteDetailsFragment newInstance(Uri inviteUri) {
        InviteDetailsFragment f = new InviteDetailsFragment();
        Bundle args = new Bundle();
        args.putString("inviteUri", inviteUri.toString());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Wordsmith_Light_DialogPanel);
        Bundle args = getArguments();
        if (args != null) {
            String inviteUri = args.getString("inviteUri");
            if (inviteUri != null) {
                mInviteUri = Uri.parse(inviteUri);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager lm = getLoaderManager();
        // Id 0 is the only loader here. If a loader with that id already exists, initLoader reuses
        // it rather than starting a new one.
        lm.initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.invite_fragment, container);
        mContentView.setVisibility(View.INVISIBLE); // set visible after data refresh
        // Kept so refresh can inflate the details layout later, when data arrives.
        mLayoutInflater = inflater;
        return mContentView;
    }
    
    @Override
    public Loader<InviteListData> onCreateLoader(int loaderId, Bundle args) {
        return new InviteListLoader(getActivity(), mInviteUri);
    }

    @Override
    public void onLoadFinished(Loader<InviteListData> loader, InviteListData data) {
        mData = data;
        // The cursor is set before markAsRead and refresh, since both read the invite through the
        // model.
        mInviteModel.setCursor(data.invitesCursor);
        markAsRead();
        refresh();
    }

    @Override
    public void onLoaderReset(Loader<InviteListData> loader) {
        // Drops the cursor reference so the model holds nothing from the reset loader.
        mData = null;
        mInviteModel.setCursor(null);
    }
    
    /**
     * Writes only when data is present, the model is on a real row and the status is unread. The
     * new status goes to mInviteUri through the content resolver, and the invite notifications are
     * then updated.
     */
    private void markAsRead() {
        if (mData != null) {
            if (!mInviteModel.isBeforeFirst() && !mInviteModel.isAfterLast() && mInviteModel.getStatus() == WordsStore.Invites.Status.STATUS_UNREAD) {
                mInviteModel.setStatus(WordsStore.Invites.Status.STATUS_READ);
                mInviteModel.update(getActivity().getContentResolver(), mInviteUri);
                NotificationUpdaterServiceHelper.updateInviteNotifications(getActivity());
            }
        }
    }
    
    protected void refresh() {
        // With no cursor or an empty one, nothing is filled in and the view stays invisible.
        if (mInviteModel.getCursor() != null && mInviteModel.moveToFirst()) {
            mContentView.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            WordsmithApplication app = (WordsmithApplication) getActivity().getApplication();
            ViewGroup inviteDetails = (ViewGroup) mContentView.findViewById(R.id.invite_details);
            // Clears the previous details layout so that repeated loads do not stack layouts on
            // top of each other.
            inviteDetails.removeAllViews();
            int numberOfPlayers = mInviteModel.getNumberOfPlayers();
            int detailsLayoutResource;
            // Only 3 and 4 have their own layouts. Any other count, such as 2, 0 or 5, falls back
            // to the two-player layout.
            switch (numberOfPlayers) {
                case 4:
                    detailsLayoutResource = R.layout.invite_details_4players;
                    break;
                case 3:
                    detailsLayoutResource = R.layout.invite_details_3players;
                    break;
                case 2:
                default:
                    detailsLayoutResource = R.layout.invite_details_2players;
                    break;
            }
            mLayoutInflater.inflate(detailsLayoutResource, inviteDetails);

            Button acceptInviteButton = (Button) mContentView.findViewById(R.id.accept_button);
            Button denyInviteButton = (Button) mContentView.findViewById(R.id.deny_button);
            TextView turnTimeLimitTextView = (TextView) mContentView.findViewById(R.id.turn_time_limit);

            View player2Badge = mContentView.findViewById(R.id.player2_badge);
            View player3Badge = mContentView.findViewById(R.id.player3_badge);
            View player4Badge = mContentView.findViewById(R.id.player4_badge);
            
            int turnTimeLimit = mInviteModel.getTurnTimeLimit();
            String username = app.getPlayerId();
            
            int responseStatus = mInviteModel.getResponseStatus();
            String fromPlayerId = mInviteModel.getFromPlayerId();

            // The local player, looked up by this app's player id. Its strength rating is the
            // reference for every badge's difficulty.
            PlayerData player1Data = mData.playerMap.get(username);
            PlayerData player2Data = null;
            PlayerData player3Data = null;
            PlayerData player4Data = null;
            // Fills slots 2 to 4 with the other players and skips the local user. Slot 2 goes to
            // the sender, or to the first player reached if the local user sent the invite. The
            // rest fill slots 3 and then 4 in order. For example, with user A, sender B and
            // players [A, C, B], C goes to slot 3 and B to slot 2. Players beyond the free slots
            // are dropped.
            for (int i = 0; i < numberOfPlayers; i++) {
                String playerId = mInviteModel.getPlayerId(i);
                PlayerRef playerRef = mInviteModel.getPlayerRef(i);
                PlayerData playerData = mData.playerMap.get(playerId); // first check for player in the game
                // A player with no game data but a reference gets a bare PlayerData carrying only
                // the display name. A player with neither is skipped.
                if (playerData == null && playerRef != null) {
                    playerData = new PlayerData();
                    playerData.setPlayerName(playerRef.getDisplayName());
                }
                if (playerData != null) {
                    if (!username.equals(playerId)) {
                        if (player2Data == null && (fromPlayerId.equals(username) || fromPlayerId.equals(playerId))) {
                            player2Data = playerData;
                        } else if (player3Data == null) {
                            player3Data = playerData;
                        } else if (player4Data == null) {
                            player4Data = playerData;
                        }
                    }
                }
            }
            
            // An unanswered invite offers accept and deny. An answered one offers delete, which
            // goes through onDiscardInvite, and cancel, which only closes the dialog.
            if (responseStatus == WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED) {
                acceptInviteButton.setOnClickListener(mAcceptInviteListener);
                denyInviteButton.setOnClickListener(mDenyInviteListener);
                acceptInviteButton.setText(getText(R.string.accept));
                denyInviteButton.setText(getText(R.string.deny));
            } else {
                acceptInviteButton.setOnClickListener(mDiscardInviteListener);
                denyInviteButton.setOnClickListener(mCancelListener);
                acceptInviteButton.setText(getText(R.string.delete));
                denyInviteButton.setText(getText(R.string.cancel));
            }

            // A slot left null makes setPlayerBadge return at once, so that badge keeps its layout
            // defaults.
            setPlayerBadge(player2Badge, player2Data, player1Data);
            setPlayerBadge(player3Badge, player3Data, player1Data);
            setPlayerBadge(player4Badge, player4Data, player1Data);

            // A limit of zero or less hides the line. For example, 60 minutes becomes 3,600,000 ms
            // before formatting.
            if (turnTimeLimit > 0) {
                String str = DurationFormat.formatDuration(activity, turnTimeLimit * MINUTE, true);
                turnTimeLimitTextView.setText(WordsUtils.getText(getResources(), R.string.turn_time_limit_label, str));
                turnTimeLimitTextView.setVisibility(View.VISIBLE);
            } else {
                turnTimeLimitTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When playerData is non-null, player1Data must be non-null too, because its strength rating
     * is read unconditionally.
     */
    private void setPlayerBadge(View playerBadge, PlayerData playerData, PlayerData player1Data) {
        if (playerData == null) {
            return;
        }
        
        FragmentActivity activity = getActivity();
        String[] playerDifficultyLabels = getResources().getStringArray(R.array.player_difficulty_level);
        
        TextView playerNameTextView = (TextView) playerBadge.findViewById(R.id.player_name);
        ImageView playerImageImageView = (ImageView) playerBadge.findViewById(R.id.player_icon);
        TextView playerWinLossTextView = (TextView) playerBadge.findViewById(R.id.player_win_loss);
        TextView playerDifficultyTextView = (TextView) playerBadge.findViewById(R.id.player_difficulty);

        playerNameTextView.setText(playerData.getPlayerName());
        // The default picture is shown while loading and on failure. The image is cropped to a
        // circle and sized to fit the ImageView.
        Picasso.get().load(playerData.getPictureUrl()).placeholder(R.drawable.default_profile_picture).error(R.drawable.default_profile_picture).transform(mCircleTransformation).fit().into(playerImageImageView);
        playerWinLossTextView.setText(playerData.getWins() + "/" + playerData.getLosses());
        
        int playerDifficultyLevel = WordsUtils.getPlayerDifficultyLevelIndex(player1Data.getStrengthRating(), playerData.getStrengthRating());
        // Level index 0 shows empty text. Any other index picks its label from the difficulty
        // array.
        String playerDifficultyText = playerDifficultyLevel != 0 ? playerDifficultyLabels[playerDifficultyLevel] : "";
        playerDifficultyTextView.setText(playerDifficultyText);
        
        int playerDifficultyColor = WordsUtils.getPlayerDifficultyColor(activity, playerDifficultyLevel);
        playerDifficultyTextView.setTextColor(playerDifficultyColor);
    }

    private final View.OnClickListener mAcceptInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReplyToInvite(mInviteUri, true);
        }
    };
    
    private final View.OnClickListener mDenyInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onReplyToInvite(mInviteUri, false);
        }
    };
    
    private final View.OnClickListener mDiscardInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onDiscardInvite(mInviteUri);
        }
    };
    
    private final View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            dismiss();
        }
    };
    
    /**
     * The invite id sent to the service is the URI's last path segment. On success,
     * dismissAllowingStateLoss is used because the result can arrive after the activity's state
     * has been saved.
     */
    protected void onReplyToInvite(Uri inviteUri, boolean accept) {
        WordsmithServiceHelper.replyToInvite(getActivity(), inviteUri.getLastPathSegment(), accept, new WordsmithServiceHelper.Callback() {
            @Override
            public void onServiceResult(int resultCode, Bundle data) {
                if (resultCode == WordsmithApi.RESULT_SUCCESS) {
                    dismissAllowingStateLoss();
                } else if (resultCode == WordsmithApi.RESULT_ERROR && getActivity() != null) {
                    // A reply that fails after the dialog has left its activity shows no error.
                    ((WordsmithApplication) getActivity().getApplication()).onServiceError(getActivity(), data);
                }
            }
        });
    }

    /**
     * Discarding is sent to the service as a declined reply.
     */
    protected void onDiscardInvite(Uri inviteUri) {
        onReplyToInvite(inviteUri, false);
    }

}
