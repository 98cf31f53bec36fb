/*
 * Gives board code access to its game's model and URI, move creation, score preview refresh and
 * first-play status.
 */
package com.bralerix.games.wordsmith.fragment;

import android.net.Uri;

import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.model.GameModel;

public interface BoardController {
    PlayableMove createMove();
    GameModel getGameModel();
    Uri getGameUri();
    void refreshScorePreview();
    boolean isFirstPlay();
}
