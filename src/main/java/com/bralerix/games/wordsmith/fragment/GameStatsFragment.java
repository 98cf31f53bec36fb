/*
 * Shows a dialog of statistics for one game, identified by a content URI passed in the arguments.
 * onCreateDialog inflates the content view first. onActivityCreated then queries the game
 * synchronously, looks up a name for each player, and calls onDataLoaded, which fills the
 * durations, up to four player panels and the dialog title. For finished games that are not
 * pass-and-play, it also picks a winner, resign or draw title, and offers a rematch through the
 * optional listener unless the tournament version is running.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralerix.android.util.DurationFormat;
import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.GameType;
import com.bralerix.games.wordsmith.model.PlayerStateModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GameStatsFragment extends DialogFragment {

  private Uri mGameUri;
  private View mContentView;
  private GameStatsFragmentListener mListener;

  public interface GameStatsFragmentListener {
    void onRematch();
  }

  public static GameStatsFragment newInstance(Uri gameUri) {
    GameStatsFragment f = new GameStatsFragment();
    Bundle args = new Bundle();
    // The URI is stored as a string and parsed back in onCreate. A missing argument leaves
    // mGameUri null.
    args.putString("gameUri", gameUri.toString());
    f.setArguments(args);
        return f;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      String uriString = args.getString("gameUri");
      if (uriString != null) {
        mGameUri = Uri.parse(uriString);
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Context dialogContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dialog);

    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
    LayoutInflater inflater = (LayoutInflater) dialogContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Kept in a field because onDataLoaded runs later, from onActivityCreated, and fills this
    // view's children.
    mContentView = inflater.inflate(R.layout.game_stats_dialog, null, false);

    builder.setTitle(R.string.game_stats_dialog_title);
    builder.setView(mContentView);

    setCancelable(true);

    return builder.create();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Queried on the main thread, and only the first row is used. If moveToFirst fails, the dialog
    // keeps its inflated defaults.
    Cursor c = getActivity().getContentResolver().query(mGameUri, null, null, null, null);
    try {
      GameModel gameModel = new GameModel(c);
      if (gameModel.moveToFirst()) {
        Map<String, String> names = new HashMap<String, String>();
        for (String playerId : gameModel.getPlayerIds()) {
          names.put(playerId,
              WordsUtils.getPlayerName(getActivity().getContentResolver(), playerId));
        }
        // getDialog() is available here because onCreateDialog has already run during view
        // creation.
        onDataLoaded(getDialog(), gameModel, names);
      }
    } finally {
      c.close();
    }
  }

  private void onDataLoaded(Dialog dlg, GameModel gameModel, Map<String, String> names) {
    final String playerId = ((WordsmithApplication) getActivity().getApplication()).getPlayerId();

    final Date createDate = gameModel.getCreateDate();
    final Date toDate = gameModel.getGameOverDate();

    if (createDate != null) {
      // A finished game measures up to its game-over date, and an unfinished one measures up to
      // the current time.
      Date now = toDate != null ? toDate : new Date();
      TextView gameDurationField = (TextView) mContentView.findViewById(R.id.game_duration);
      gameDurationField.setText(DurationFormat.formatDuration(getActivity(), createDate, now));
    }

    final int turnDuration = gameModel.getTurnDuration();
    final CharSequence turnTimeLimitLabel = WordsUtils
        .getTurnTimeLimitLabel(getResources(), turnDuration);
    if (turnTimeLimitLabel != null) {
      TextView turnDurationField = (TextView) mContentView.findViewById(R.id.turn_time_limit);
      turnDurationField.setText(turnTimeLimitLabel);
    }

    final int[] vgIds = new int[] {R.id.player1_stats, R.id.player2_stats, R.id.player3_stats,
        R.id.player4_stats};

    PlayerStateModel myState = gameModel.getPlayerState(playerId);

    PlayerStateModel gameWinningPlayer = null;
    PlayerStateModel resigningPlayer = null;
    // Starting at 0 means a player whose best score is 0, or equal to an earlier 0, never becomes
    // the winner.
    int maxScore = 0;

    int playersThatCameToResolve = 0;

    final int numberOfPlayers = gameModel.getNumberOfPlayers();
    for (int i = 0; i < numberOfPlayers; ++i) {
      PlayerStateModel playerState = gameModel.getPlayerState(i);
      int playerScore = playerState.getScore();
      // A tie clears the winner, but a higher score later restores one. Scores 10, 10, 5 give no
      // winner, while 10, 10, 12 make the third player the winner.
      if (playerScore > maxScore) {
        maxScore = playerScore;
        gameWinningPlayer = playerState;
      } else if (playerScore == maxScore) {
        // it's a draw for first place among at least two again, throws out
        // "first place" player
        gameWinningPlayer = null;
      }

      // Players whose last move was a resignation are not counted. If several resigned, the last
      // one seen is named.
      if (playerState.getLastMoveType() == MoveType.resigned) {
        resigningPlayer = playerState;
      } else {
        ++playersThatCameToResolve;
      }
      ViewGroup vg = (ViewGroup) mContentView.findViewById(vgIds[i]);
      vg.setVisibility(View.VISIBLE);
      preparePlayerStats(vg, playerState, names.get(playerState.getPlayerId()));
    }
    // The layout has four fixed panels, and the ones beyond the player count are hidden.
    for (int i = numberOfPlayers; i < 4; ++i) {
      ViewGroup vg = (ViewGroup) mContentView.findViewById(vgIds[i]);
      vg.setVisibility(View.GONE);
    }

    if (gameModel.isGameOver() && gameModel.getGameType() != GameType.passAndPlay) {
      boolean isDemo = WordsUtils.isTournamentVersion(getActivity());
      if (isDemo) {
        dlg.setTitle(R.string.game_stats_dialog_title);
      } else {
        // Two or more active players with a unique top score give a winner title. Exactly one
        // active player with a resigner gives a resign title. Anything else is a draw.
        if (playersThatCameToResolve >= 2 && gameWinningPlayer != null) {
          dlg.setTitle(WordsUtils.getText(getResources(), R.string.game_winner_dialog_title,
              names.get(gameWinningPlayer.getPlayerId())));
        } else if (playersThatCameToResolve == 1 && resigningPlayer != null) {
          dlg.setTitle(WordsUtils.getText(getResources(), R.string.game_resign_dialog_title,
              names.get(resigningPlayer.getPlayerId())));
        } else {
          dlg.setTitle(R.string.game_draw_dialog_title);
        }
      }

      // The tournament version shows no outcome title and no rematch button.
      if (!isDemo) {
        Button rematchButton = (Button) mContentView.findViewById(R.id.rematch_button);
        rematchButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener is optional. Without one, the button only dismisses the dialog.
            if (mListener != null) {
              mListener.onRematch();
            }
            dismiss();
          }
        });
        mContentView.findViewById(R.id.rematch_button).setVisibility(View.VISIBLE);
      } else {
        mContentView.findViewById(R.id.rematch_button).setVisibility(View.GONE);
      }
    } else if (myState != null && myState.getLastMoveType() == MoveType.resigned) {
      dlg.setTitle(WordsUtils.getText(getResources(), R.string.game_resign_dialog_title,
          getText(R.string.self_reference)));
      mContentView.findViewById(R.id.rematch_button).setVisibility(View.GONE);
    } else {
      dlg.setTitle(R.string.game_stats_dialog_title);
      mContentView.findViewById(R.id.rematch_button).setVisibility(View.GONE);
    }
  }

  private void preparePlayerStats(ViewGroup vg, PlayerStateModel playerState, String playerName) {
    if (playerState == null)
      return;
    ((TextView) vg.findViewById(R.id.player_name)).setText(playerName);
    String bestWord = playerState.getBestWord();
    // The best word is shown in upper case, and a player with no best word gets the "none" string.
    bestWord = bestWord != null ? bestWord.toUpperCase() : getString(R.string.best_word_none);
    ((TextView) vg.findViewById(R.id.best_word)).setText(bestWord);
    ((TextView) vg.findViewById(R.id.best_score)).setText(Integer
        .toString(playerState.getBestScore()));
    ((TextView) vg.findViewById(R.id.score)).setText(Integer.toString(playerState.getScore()));
  }

  public GameStatsFragmentListener getListener() {
    return mListener;
  }

  /**
   * The listener is not kept in the arguments, so the caller must set it on each instance.
   */
  public void setListener(GameStatsFragmentListener listener) {
    this.mListener = listener;
  }

}
