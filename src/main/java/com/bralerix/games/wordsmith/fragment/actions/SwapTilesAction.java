/*
 * Decides what happens when the turn player asks to swap tiles, based on how many passes they
 * already have.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.SwapTilesActivity;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;

public class SwapTilesAction {
	public void execute(FragmentActivity activity, Fragment fragment, Uri gameUri, GameModel model, int requestCode) {
		PlayerStateModel turnPlayerStateModel = model.getTurnPlayerStateModel();
		int passCount = 0;
		if (turnPlayerStateModel != null) {
			passCount = turnPlayerStateModel.getPassCount();
		}
				
		// At exactly two passes, no swap screen opens. An end-game confirmation appears when
		// ending is allowed, and a last-pass confirmation appears otherwise. Any other count,
		// including zero for a missing player state, opens SwapTilesActivity.
		if (passCount == 2) {
			if (WordsUtils.isEndGameAllowed(activity, model)) {
				new EndGameAction().execute(activity, gameUri, activity.getString(R.string.max_swaps_end_game_confirm_message));
			} else {
				new LastPassConfirmAction().execute(activity, gameUri, model.getTurnPlayerId());
			}
		} else {
			Intent swapIntent = new Intent(activity, SwapTilesActivity.class);
			swapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			swapIntent.putExtra("tiles", model.getTurnPlayerStateModel().getTiles());
			// The result comes back to the fragment's onActivityResult with requestCode, and
			// FLAG_ACTIVITY_SINGLE_TOP keeps an instance that is already on top from being
			// launched again.
			fragment.startActivityForResult(swapIntent, requestCode);
		}
	}
}
