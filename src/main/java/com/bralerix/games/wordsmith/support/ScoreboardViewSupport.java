/*
 * Fills each player slot of the scoreboard from two sources that arrive separately, the game model
 * and the player-data map; either swap method rebinds every slot with whatever the other source
 * holds, so they can come in any order. Slot i shows player state i of the model, and a slot with
 * no player is cleared.
 */
package com.bralerix.games.wordsmith.support;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * Fills the board's scoreboard (one of the board_scores_player{2,3,4}[_compact] layouts inflated
 * into player_scores): each player slot's name, score and, where the layout has one, picture. The
 * player whose turn it is gets a highlighted background.
 */
public class ScoreboardViewSupport {

	/**
	 * Slot order matches the getPlayerState index, so player1 is state 0; a layout for fewer
	 * players lacks the later ids, and bind skips them.
	 */
	private static final int[] PLAYER_VIEW_IDS = {
		R.id.player1, R.id.player2, R.id.player3, R.id.player4
	};

	/**
	 * Alpha 0x40, about a quarter opaque, so the slot's text stays readable over the orange.
	 */
	private static final int TURN_COLOR = Color.argb(0x40, 0xFF, 0x8F, 0x00);

	private final View mView;

	private GameModel mGameModel;
	private Map<String, PlayerData> mPlayerNameMap;

	public ScoreboardViewSupport(Activity activity, View decorView) {
		// The score views live in player_scores; other screens may use the same player ids.
		final View scores = decorView.findViewById(R.id.player_scores);
		// Without player_scores the lookups search the whole decor view.
		mView = scores != null ? scores : decorView;
	}

	/**
	 * A null model (its cursor is gone) leaves the slots empty.
	 */
	public void swapGameModel(GameModel gameModel) {
		mGameModel = gameModel;
		bind();
	}

	public void swapPlayerNameMap(Map<String, PlayerData> playerNameMap) {
		mPlayerNameMap = playerNameMap;
		bind();
	}

	private void bind() {
		for (int i = 0; i < PLAYER_VIEW_IDS.length; i++) {
			final View playerView = mView.findViewById(PLAYER_VIEW_IDS[i]);
			if (playerView != null) {
				final PlayerStateModel state = mGameModel != null ? mGameModel.getPlayerState(i) : null;
				// A state with no player id counts as an empty slot.
				bindPlayer(playerView, state != null && state.getPlayerId() != null ? state : null);
			}
		}
	}

	private void bindPlayer(View playerView, PlayerStateModel state) {
		final TextView nameView = (TextView) playerView.findViewById(R.id.player_name);
		final TextView scoreView = (TextView) playerView.findViewById(R.id.score);
		final ImageView iconView = (ImageView) playerView.findViewById(R.id.player_icon);

		String name = null;
		String pictureUrl = null;
		String score = null;
		boolean turn = false;
		if (state != null) {
			final String playerId = state.getPlayerId();
			final PlayerData data = mPlayerNameMap != null ? mPlayerNameMap.get(playerId) : null;
			if (data != null) {
				name = data.getPlayerName();
				pictureUrl = data.getPictureUrl();
			}
			else {
				// A player missing from the map, or a map not loaded yet, shows the name parsed
				// from the id itself.
				name = WordsUtils.parseImaginaryPlayerName(playerId);
			}
			score = String.valueOf(state.getScore() != null ? state.getScore() : 0);
			// mGameModel is non-null here because state came from it; a finished game highlights
			// nobody.
			turn = !mGameModel.isGameOver() && playerId.equals(mGameModel.getTurnPlayerId());
		}

		nameView.setText(name);
		scoreView.setText(score);
		playerView.setBackgroundColor(turn ? TURN_COLOR : Color.TRANSPARENT);

		if (iconView != null) {
			// INVISIBLE rather than GONE keeps an empty slot the same size as a filled one.
			iconView.setVisibility(state != null ? View.VISIBLE : View.INVISIBLE);
			if (pictureUrl != null) {
				Picasso.get()
					.load(pictureUrl)
					.placeholder(R.drawable.default_profile_picture)
					.error(R.drawable.default_profile_picture)
					.fit()
					.into(iconView);
			}
			else {
				iconView.setImageResource(R.drawable.default_profile_picture);
			}
		}
	}
}
