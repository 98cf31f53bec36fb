package com.bralerix.games.wordsmith.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bralerix.android.util.DurationFormat;
import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.GameType;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListItemAdapter extends ResourceCursorAdapter {

    private Context mContext;

    private CircleTransformation mCircleTransformation = new CircleTransformation();
    private Map<String, CacheData> mCacheMap;
    private GameListData mData;
    private GameModel mGameModel = new GameModel();

    private OnDeleteListener mDeleteListener;
    private Map<String, Integer> mUnreadMessages;

    public GameListItemAdapter(Activity activity) {
        this(activity, R.layout.game_list_item);
    }

    public GameListItemAdapter(Activity activity, int layoutResourceId) {
        super(activity, layoutResourceId, null, 0);
        mContext = activity;
    }

    private String getMyPlayerId() {
        WordsmithApplication application = (WordsmithApplication) mContext.getApplicationContext();
        return application.getPlayerId();
    }

    public OnDeleteListener getDeleteListener() {
        return mDeleteListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public GameModel getGameModel(int position) {
        mGameModel.moveToPosition(position);
        return mGameModel;
    }

    public void swapGameListData(GameListData data) {
        if (data != null) {
            mGameModel.setCursor(data.gamesCursor);
            super.swapCursor(data.gamesCursor);
        } else {
            mGameModel.setCursor(null);
            super.swapCursor(null);
        }
        mData = data;
        mCacheMap = null;
    }

    public GameListData getData() {
        return mData;
    }

    public void swapUnreadMessages(Map<String, Integer> unreadMessages) {
        mUnreadMessages = unreadMessages;
        if (mData != null) {
            notifyDataSetChanged();
        }
    }

    public GameListData getGameListData() {
        return mData;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GameModel gameModel = new GameModel(cursor);
        Wrapper wrapper = getWrapper(view);
        String lastPlayerId = gameModel.getTurnPlayerId();
        CacheData cacheData = getCacheData(gameModel.getGameId());

        PlayerStateData[] states = cacheData.getPlayerStates();
        if (states == null) {
            states = loadPlayers(gameModel);
            cacheData.setPlayerStates(states);
        }

        String self = getMyPlayerId();
        // one-based index of self in states; the first entry when self is not found
        int self_index = 1;
        if (self != null) {
            for (int i = 0; i < states.length; i++) {
                PlayerStateData state = states[i];
                if (state != null && self.equals(state.playerId)) {
                    self_index = i + 1;
                    break;
                }
            }
        }
        PlayerStateData player = null;
        if (self != null) {
            player = states[self_index - 1];
        }

        PlayerStateData last = null;
        PlayerStateData lastPlay = null;
        Date latest = null;
        for (PlayerStateData state : states) {
            if (latest == null) {
                latest = state.lastPlayDate;
                lastPlay = state;
            } else {
                if (state.lastPlayDate != null && state.lastPlayDate.after(latest)) {
                    latest = state.lastPlayDate;
                    lastPlay = state;
                }
            }
            if (state.playerId.equals(lastPlayerId)) {
                last = state;
            }
        }

        setIcon(context, gameModel, wrapper, lastPlay, last, player);
        setPrimaryState(context, wrapper, states, lastPlay, player, self_index, gameModel);
        boolean isGameOver = gameModel.isGameOver();
        if (isGameOver) {
            setGameOverState(context, wrapper, states, player, self_index, gameModel);
        } else {
            setInProgressState(context, wrapper, lastPlay, player, self_index, gameModel);
        }

        final String gameId = gameModel.getGameId();
        ImageView deleteImageView = wrapper.getDeleteImageView();
        deleteImageView.setTag(cursor.getPosition());
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(gameId);
                }
            }
        });
        deleteImageView.setVisibility(isGameOver || (player != null && player.lastMoveType == MoveType.resigned) ? View.VISIBLE : View.GONE);

        TextView messageIndicatorView = wrapper.getMessageIndicatorView();
        if (mUnreadMessages != null) {
            Integer unreadCount = mUnreadMessages.get(gameId);
            if (unreadCount != null && unreadCount > 0) {
                messageIndicatorView.setVisibility(View.VISIBLE);
                messageIndicatorView.setText(Integer.toString(unreadCount));
            } else {
                messageIndicatorView.setVisibility(View.GONE);
            }
        } else {
            messageIndicatorView.setVisibility(View.GONE);
        }
    }

    protected CacheData getCacheData(String gameId) {
        if (mCacheMap == null) {
            mCacheMap = new HashMap<String, CacheData>();
        }
        CacheData data = mCacheMap.get(gameId);
        if (data == null) {
            data = new CacheData();
            mCacheMap.put(gameId, data);
        }
        return data;
    }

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

    private PlayerStateData[] loadPlayers(GameModel gameModel) {
        int playerCount = gameModel.getNumberOfPlayers();
        PlayerStateData[] states = new PlayerStateData[playerCount];
        for (int i = 0; i < playerCount; i++) {
            PlayerStateModel stateModel = gameModel.getPlayerState(i);
            PlayerStateData state = new PlayerStateData();
            state.playerId = stateModel.getPlayerId();
            if (state.playerId != null) {
                state.score = stateModel.getScore();
                state.lastWord = stateModel.getLastWord();
                state.lastScore = stateModel.getLastScore();
                state.lastMoveType = stateModel.getLastMoveType();
                state.lastPlayDate = stateModel.getLastPlayDate();

                PlayerData data = mData.playerMap.get(state.playerId);
                if (data != null) {
                    state.playerName = data.getPlayerName();
                    state.pictureUrl = data.getPictureUrl();
                } else {
                    state.playerName = WordsUtils.parseImaginaryPlayerName(state.playerId);
                }
                state.playerData = data;

                states[i] = state;
            }
        }

        Arrays.sort(states, new Comparator<PlayerStateData>() {
            @Override
            public int compare(PlayerStateData lhs, PlayerStateData rhs) {
                if (lhs.lastPlayDate == null && rhs.lastPlayDate == null) {
                    return 0;
                }
                if (lhs.lastPlayDate == null) {
                    return 1;
                }
                if (rhs.lastPlayDate == null) {
                    return -1;
                }
                return Long.compare(rhs.lastPlayDate.getTime(), lhs.lastPlayDate.getTime());
            }
        });
        return states;
    }

    protected void setIcon(Context context, GameModel game, Wrapper wrapper, PlayerStateData lastAny, PlayerStateData last, PlayerStateData player) {
        GameType gameType = game.getGameType();
        PlayerStateData display;
        if (last == null  || gameType == GameType.passAndPlay) {
            display = player;
        } else if (last == player && lastAny != null) {
            display = lastAny;
        } else {
            display = last;
        }

        Picasso.get()
                .load(display.pictureUrl)
                .placeholder(R.drawable.default_profile_picture)
                .error(R.drawable.default_profile_picture)
                .transform(mCircleTransformation)
                .fit()
                .into(wrapper.getIconView());
    }

    protected void setPrimaryState(Context context, Wrapper wrapper, PlayerStateData[] states, PlayerStateData lastPlay, PlayerStateData player, int self_index, GameModel game) {
        // build player list
        int playerCount = game.getNumberOfPlayers();
        StringBuilder buffer = new StringBuilder();
        int appendIndex = 0;
        for (PlayerStateData state : states) {
            if (state == player) {
                continue;
            }
            appendIndex++;
            if (buffer.length() > 0) {
                if (appendIndex < playerCount - 1) {
                    buffer.append(", ");
                } else {
                    buffer.append(" and ");
                }
            }
            if (state.playerName != null) {
                buffer.append(state.playerName);
            }
        }
        wrapper.getText1View().setText(buffer.toString());
    }

    protected void setInProgressState(Context context, Wrapper wrapper, PlayerStateData last, PlayerStateData player, int self_index, GameModel game) {
        final String gameId = game.getGameId();
        Date createDate = game.getCreateDate();

        Resources res = context.getResources();
        String lastPlayerName = null;
        String lastWord = null;
        int lastScore = 0;
        Date lastPlayDate = null;
        MoveType lastMoveType = null;
        boolean selfLastMove = false;

        if (last != null) {
            selfLastMove = last == player;
            lastPlayerName = last.getSelfName(res, selfLastMove);
            lastWord = last.lastWord;
            lastScore = last.lastScore;
            lastPlayDate = last.lastPlayDate;
            lastMoveType = last.lastMoveType;
        }

        String lastMoveTime = null;
        if (lastPlayDate != null) {
            lastMoveTime = DurationFormat.formatDurationInPast(mContext, lastPlayDate, new Date());
        }

        if (lastMoveType == MoveType.pass) {
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_last_move_passed, gameId, lastPlayerName, lastMoveTime));
        } else if (lastMoveType == MoveType.swap){
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_last_move_swapped, gameId, lastPlayerName, lastMoveTime));
        } else if (lastMoveType == MoveType.lostTurn) {
            wrapper.getText2View().setText(WordsUtils.getTextMulti(res, R.array.game_description_last_move_lost_turn, (selfLastMove ? 0 : 1), gameId, lastPlayerName, lastMoveTime));
        } else if (lastWord != null) {
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_last_word_played, gameId, lastPlayerName, lastWord.toUpperCase(), lastScore, lastMoveTime));
        } else if (createDate != null) {
            String playDuration = DurationFormat.formatDurationInPast(mContext, createDate, new Date());
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_unplayed_game, gameId, playDuration));
        } else {
            wrapper.getText2View().setText(null);
        }

        int turnDuration = game.getTurnDuration();
        Date turnExpirationDate = game.getTurnExpirationDate();
        String timeLimitText = null;
        if (turnDuration > 0 && turnExpirationDate != null) {
            long now = System.currentTimeMillis();
            long turnEnding = turnExpirationDate.getTime();
            long timeLeft = turnEnding - now;
            if (timeLeft > DateUtils.MINUTE_IN_MILLIS * 2) {
                timeLimitText = DurationFormat.formatDurationShort(context, timeLeft);
            } else {
                timeLimitText = WordsUtils.getText(res, R.string.turn_ending_now);
            }
            wrapper.getTurnTimeLimitView().setText(timeLimitText);
            wrapper.getTurnTimeLimitView().setVisibility(View.VISIBLE);
        } else {
            wrapper.getTurnTimeLimitView().setVisibility(View.GONE);
        }
    }

    protected void setGameOverState(Context context, Wrapper wrapper, PlayerStateData[] states, PlayerStateData player, int self_index, GameModel game) {
        Date gameOverDate = game.getGameOverDate();
        String gameOverTimeDesc = DurationFormat.formatDurationInPast(context, gameOverDate, new Date());

        Resources res = context.getResources();
        GameResults results = new GameResults(states);

        if (results.resignPlayer != null && results.activeCount < 2) {
            // Game was ended due to a resignation (and no other player remains in the game)
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_resign, results.resignPlayer.getSelfName(res, player == results.resignPlayer), gameOverTimeDesc));
        } else if (results.winningPlayer != null && !results.tiePlayers.isEmpty() && (player == results.winningPlayer || results.tiePlayers.contains(player))) {
            // Game ended with a tie, and self is among them
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_tie, results.winningPlayer.score, gameOverTimeDesc));
        } else if (results.winningPlayer != null) {
            // Game won by a player (who may or may not be self)
            int selfScore = player != null ? player.score : 0;
            if (player == results.winningPlayer) {
                selfScore = results.secondBestPlayer != null ? results.secondBestPlayer.score : 0;
            }
            wrapper.getText2View().setText(WordsUtils.getText(res, R.string.game_description_won,
                    results.winningPlayer.getSelfName(res, player == results.winningPlayer),
                    results.winningPlayer.score,
                    selfScore,
                    gameOverTimeDesc));
        }

        wrapper.getTurnTimeLimitView().setVisibility(View.GONE);
    }

    /**
     * Listener notified when delete button is selected.
     */
    public interface OnDeleteListener {
        public void onDelete(String gameId);
    }

    protected static class GameResults {
        public PlayerStateData resignPlayer = null;
        public PlayerStateData winningPlayer = null;
        public PlayerStateData secondBestPlayer = null;
        public List<PlayerStateData> tiePlayers = new ArrayList<PlayerStateData>();
        public int topScore = 0;
        public int secondTopScore = 0;
        public int activeCount = 0;

        public GameResults(PlayerStateData[] states) {
            for (PlayerStateData state : states) {
                if (state == null) {
                    continue;
                }
                if (state.lastMoveType == MoveType.resigned) {
                    resignPlayer = state;
                } else {
                    activeCount++;
                    if (topScore == 0 || state.score > topScore) {
                        secondBestPlayer = winningPlayer;
                        secondTopScore = topScore;
                        winningPlayer = state;
                        topScore = state.score;
                        tiePlayers.clear();
                    } else if (state.score == topScore) {
                        tiePlayers.add(state);
                    } else if (state.score > secondTopScore) {
                        secondBestPlayer = state;
                        secondTopScore = state.score;
                    }
                }
            }
        }
    }

    protected static class CacheData {

        protected PlayerStateData[] mPlayerStates;

        public PlayerStateData[] getPlayerStates() {
            return mPlayerStates;
        }

        public void setPlayerStates(PlayerStateData[] playerStates) {
            mPlayerStates = playerStates;
        }
    }

    protected static class PlayerStateData {
        public String playerId;
        public String playerName;
        public String pictureUrl;
        public int score;
        public String lastWord;
        public int lastScore;
        public MoveType lastMoveType;
        public Date lastPlayDate;
        public PlayerData playerData;

        public String getSelfName(Resources res, boolean isSelf) {
            if (isSelf) {
                return res.getText(R.string.self_reference).toString();
            } else if (playerName != null) {
                return playerName;
            }
            return "";
        }
    }

    protected static class Wrapper {
        protected TextView mText1View;
        protected TextView mText2View;
        protected TextView mTurnTimeLimitView;
        protected View mRootView;
        protected ImageView mIconView;
        protected ImageView mDeleteImageView;
        protected TextView mMessageIndicatorView;

        public Wrapper(View rootView) {
            mRootView = rootView;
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

        public TextView getTurnTimeLimitView() {
            if (mTurnTimeLimitView == null) {
                mTurnTimeLimitView = (TextView) mRootView.findViewById(R.id.turn_time_limit);
            }
            return mTurnTimeLimitView;
        }

        public ImageView getDeleteImageView() {
            if (mDeleteImageView == null) {
                mDeleteImageView = (ImageView) mRootView.findViewById(R.id.delete_button);
            }
            return mDeleteImageView;
        }

        public TextView getMessageIndicatorView() {
            if (mMessageIndicatorView == null) {
                mMessageIndicatorView = (TextView) mRootView.findViewById(R.id.message_indicator);
            }
            return mMessageIndicatorView;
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
