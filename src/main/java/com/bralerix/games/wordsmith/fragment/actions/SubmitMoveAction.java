/*
 * Validates, confirms and submits the current turn's move. execute asks the BoardController for a
 * move and shows a toast when none is valid; otherwise it shows a confirm dialog whose text
 * depends on the turn player's pass and strike counts. A positive click calls submitMove, which
 * builds the move again, clears notification 0, shows progress where supported, submits a
 * SubmitMoveTask and refreshes the score preview.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;
import com.bralerix.games.wordsmith.fragment.BoardController;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.support.ProgressManager;
import com.bralerix.games.wordsmith.tasks.SubmitMoveTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmitMoveAction implements AlertDialogFragment.AlertDialogFragmentListener {
	private static final Logger log = LoggerFactory
			.getLogger(SubmitMoveAction.class);

	private BoardController mController;

	public SubmitMoveAction(BoardController controller) {
		mController = controller;
	}

	public void execute(FragmentActivity activity) {
		PlayableMove move = mController.createMove();
		if (move == null) {
			// A null move gets a different message on the game's first play than on later turns.
			if (mController.isFirstPlay()) {
				Toast.makeText(activity, activity.getText(R.string.invalid_first_move), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, activity.getText(R.string.invalid_move), Toast.LENGTH_LONG).show();	
			}
		} else {
			showPlayConfirmDialog(activity, move);
		}
	}
	
	public void submitMove(FragmentActivity activity) {
		Uri gameUri = mController.getGameUri();

		// The move is rebuilt here instead of being reused from execute, so it reflects the board
		// at the moment the player confirms.
		PlayableMove play = mController.createMove();
		String playerId = mController.getGameModel().getTurnPlayerId();
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
		
		if (activity instanceof ProgressManager) {
			ProgressManager manager = (ProgressManager) activity;
			manager.showProgress(activity.getText(R.string.submit_move_progress));
		}
		SubmitMoveTask task = new SubmitMoveTask(activity, gameUri, play, playerId);
		WordsmithApplication app = (WordsmithApplication) activity.getApplication();
		app.getExecutorService().submit(task);
		
		mController.refreshScorePreview();
	}

	protected void showPlayConfirmDialog(FragmentActivity activity, PlayableMove move) {

		Resources resources = activity.getResources();
		GameModel gameModel = mController.getGameModel();
		PlayerStateModel state = gameModel.getTurnPlayerStateModel();
		// A missing player state counts as zero passes and zero strikes, which keeps the default
		// description.
		int passCount = 0;
		int strikeCount = 0;
		if (state != null) {
			passCount = state.getPassCount();
			strikeCount = state.getStrikes();
		}
		int descriptionId = R.array.play_confirm_description;
		// Only exactly two passes together with exactly two strikes selects a max-passes text. For
		// example, passCount 2 with strikeCount 1 keeps play_confirm_description. Among the
		// max-passes texts, an allowed end game takes precedence over an empty tile bag.
		if (passCount == 2 && strikeCount == 2) {
			if (WordsUtils.isEndGameAllowed(activity, gameModel)) {
				descriptionId = R.array.play_max_passes_end_game_confirm_description;
			} else if (gameModel.getTilesRemaining() == 0) {
				descriptionId = R.array.play_max_passes_no_tiles_confirm_description;
			} else {
				descriptionId = R.array.play_max_passes_confirm_description;
			}
		}

		String wordList = WordsUtils.getWordListText(resources, move);

		String message = WordsUtils.getTextMulti(resources, descriptionId,
				move.getWords().length == 1 ? 0 : 1, wordList);
		AlertDialogFragment alertDialogFragment = AlertDialogFragment
				.newInstance(
						activity.getText(R.string.play_confirm_title),
						android.R.drawable.ic_dialog_info, message,
						activity.getText(R.string.submit_button),
						activity.getText(R.string.cancel_button), true, this);
		try {
			alertDialogFragment.show(activity.getSupportFragmentManager(),
					"playConfirm");
		} catch (IllegalStateException e) {
			// Only the saved-state case is swallowed: the dialog is skipped and nothing is
			// submitted. Any other IllegalStateException is rethrown.
			if (e.getMessage() != null
					&& e.getMessage().contains("onSaveInstanceState")) {
				// the activity state is already saved; skip the dialog
				log.warn("Unable to show play confirm dialog at this time.", e);
			} else {
				throw e;
			}
		}
	}

	@Override
	public void onClick(AlertDialogFragment dialog, DialogInterface unused,
			int which) {
		// A dialog that is no longer attached to an activity ignores the click, because submitMove
		// needs the activity.
		if ((dialog.getActivity() != null)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				submitMove(dialog.getActivity());
			}
		}
	}

}
