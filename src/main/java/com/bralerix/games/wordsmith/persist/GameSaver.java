/*
 * Writes a server game snapshot into the local games table and keeps related rows in step.
 * saveGame reads the stored row's turn player and game-over flag to learn whether the game exists.
 * It fills a GameModel from the GameInfo, including four player slots through savePlayerState,
 * then updates or inserts the row. Afterwards it can replace the game's chat messages, and when an
 * already stored game has just ended it broadcasts a game-over intent. savePlayerState copies one
 * player's fields and also passes the player name to WordsUtils.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.GameInfo;
import com.bralerix.games.wordsmith.client.model.PlayerStateInfo;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.GameType;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.Date;

public class GameSaver {

    public static Uri saveGame(Context context, GameInfo gameInfo, boolean overwriteChatMessages) {
        // Delegates with notify false, so a new game or new turn stays unread and not notified.
        return saveGame(context, gameInfo, overwriteChatMessages, false);
    }

    public static Uri saveGame(Context context, GameInfo gameInfo, boolean overwriteChatMessages,
            boolean notify) {
        Uri uri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameInfo.getGameId());
        ContentResolver cr = context.getContentResolver();
        GameModel model = new GameModel();

        boolean exists = false;
        boolean wasGameOver = false;
        // Two columns are enough to decide whether the row exists, whether the turn moved, and
        // whether the game has just ended.
        Cursor cursor = cr.query(uri, new String[] {
            "turn_player_id", "game_over"
        }, null, null, null);
        String oldTurnPlayerId = null;
        try {
            model.setCursor(cursor);
            if (model.moveToFirst()) {
                oldTurnPlayerId = model.getTurnPlayerId();
                wasGameOver = model.isGameOver();
                exists = true;
            }
        } finally {
            model.setCursor(null); // don't retain references after close
            cursor.close();
        }

        // A game seen for the first time starts unread and not notified.
        if (!exists) {
            model.setStatus(WordsStore.Games.Status.STATUS_UNREAD);
            model.setNotificationStatus(WordsStore.NotificationStatus.NOT_NOTIFIED);
        }
        // The row is flagged dirty exactly when the snapshot carries no board.
        model.setDirty(gameInfo.getBoard() == null);
        model.setBoard(gameInfo.getBoard());
        model.setNumberOfPlayers(gameInfo.getNumberOfPlayers());
        model.setTurnDuration(gameInfo.getTurnDuration());
        model.setTurnPlayerId(gameInfo.getTurnPlayerId());
        model.setGameOver(gameInfo.isGameOver());
        model.setGameOverDate(gameInfo.getGameOverDate());
        model.setCreateDate(gameInfo.getCreateDate());
        model.setTilesRemaining(gameInfo.getRemainingTileCount());
        model.setEtag(gameInfo.getEtag());
        model.setEtagCheckDate(new Date());
        model.setTournamentId(gameInfo.getTournamentId());
        model.setTurnExpirationDate(gameInfo.getTurnExpirationDate());

        // A null stored turn player (new game or empty column) or a different one resets status.
        // For example, stored "p1" and incoming "p2" make the game unread and not notified. An
        // incoming "p1" leaves the status fields unset on the model.
        if (oldTurnPlayerId == null || !oldTurnPlayerId.equals(gameInfo.getTurnPlayerId())) {
            // it is the first time we've seen this game or new turn, reset the start turn date
            model.setTurnStartDate(new Date());
            model.setStatus(WordsStore.Games.Status.STATUS_UNREAD);
            model.setNotificationStatus(WordsStore.NotificationStatus.NOT_NOTIFIED);
        }
        try {
            // A null type skips valueOf. An unknown name makes valueOf throw
            // IllegalArgumentException, which is caught so the type stays unset.
            if (gameInfo.getGameType() != null) {
                model.setGameType(GameType.valueOf(gameInfo.getGameType()));
            }
        } catch(IllegalArgumentException e){
            // leave unset
        }
       
        // the update date is the last activity, or now if there was none
        if(gameInfo.getLastActiveDate() != null){
            model.setUpdateDate(gameInfo.getLastActiveDate());
        }else{
            // With no last active date sent, the update date falls back to
            // WordsUtils.newGMTDate().
            model.setUpdateDate(WordsUtils.newGMTDate());
        }

       
        // the turn start date is the last activity, or the creation date if there was none
        if(gameInfo.getLastActiveDate() != null){
            model.setTurnStartDate(gameInfo.getLastActiveDate());
        }else{
            model.setTurnStartDate(gameInfo.getCreateDate());
        }

        // Slots 0 to 3 take player 1 to 4 states in order. A null state returns early and leaves
        // that slot unset, and the player name is always passed along for update.
        savePlayerState(cr, model.getPlayerState(0), gameInfo.getPlayer1State(), true);
        savePlayerState(cr, model.getPlayerState(1), gameInfo.getPlayer2State(), true);
        savePlayerState(cr, model.getPlayerState(2), gameInfo.getPlayer3State(), true);
        savePlayerState(cr, model.getPlayerState(3), gameInfo.getPlayer4State(), true);

        // notify overrides any unread status set above, marking the game read and notified.
        if (notify) {
            model.setStatus(WordsStore.Games.Status.STATUS_READ);
            model.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
        }

        // exists comes from the query above, so the write goes to the same item URI either way.
        if (exists) {
            model.update(cr, uri);
        } else {
            model.insert(cr, uri);
        }

        // Chat messages are replaced only after the game row is written, and notify is passed on
        // so they are marked read as well.
        if (overwriteChatMessages) {
            ChatMessageSaver.replaceChatMessages(context, gameInfo.getChatMessages(),
                    gameInfo.getGameId(), notify);
        }

        // The broadcast fires only on the change from not over to over for a game already stored.
        // A game first seen already finished sends nothing. The intent carries the game URI and
        // selfTrigger false.
        if (exists && !wasGameOver && gameInfo.isGameOver()) {
            // send local intent since game just ended
            Intent intent = new Intent("com.bralerix.games.wordsmith.GAME_OVER");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("gameUri", uri);
            intent.putExtra("selfTrigger", false);
            context.sendBroadcast(intent);
        }

        return uri;
    }

    /**
     * Returns at once on a null info. updatePlayerName is forwarded to WordsUtils.updatePlayerName
     * together with the id and name, and then the remaining fields are copied onto the slot model.
     */
    public static void savePlayerState(ContentResolver cr, PlayerStateModel model,
            PlayerStateInfo info, boolean updatePlayerName) {
        if (info == null) {
            return;
        }

        WordsUtils.updatePlayerName(cr, info.getPlayerId(), info.getPlayerName(), updatePlayerName);
        model.setPlayerId(info.getPlayerId());
        model.setScore(info.getScore());
        model.setTiles(info.getTiles());
        model.setBestScore(info.getBestScore());
        model.setBestWord(info.getBestWord());
        model.setLastWord(info.getLastWord());
        model.setLastScore(info.getLastScore());
        model.setLastMoveLocation(info.getLastMoveLocation());
        model.setLastMoveType(info.getLastMoveType());
        model.setLastPlayDate(info.getLastPlayDate());
        model.setStrikes(info.getStrikes());
        model.setPassCount(info.getPassCount());
    }
}
