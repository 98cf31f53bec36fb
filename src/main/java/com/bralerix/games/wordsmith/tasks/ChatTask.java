/*
 * Posts a chat message either to a game or to a tournament, saves the chat message returned by the
 * server locally, and passes the response to an optional listener. Like the other WordsTask
 * subclasses here, onExecute returns a caught exception as its result instead of throwing it. The
 * listener is picked up from the activity when listeners attach and is cleared when they detach.
 */
package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;
import android.content.ContentResolver;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.ChatResponse;
import com.bralerix.games.wordsmith.persist.ChatMessageSaver;

import java.io.IOException;

public class ChatTask extends WordsTask<Object, Object, ChatResponse> {

    private static final String TAG = "ChatTask";

    private final WordsClient client;
    private final String gameId;
    private final String tournamentId;
    private final String playerId;
    private final String message;

    private ContentResolver contentResolver;

    private OnChatListener onChatListener;

    public ChatTask(Activity activity, WordsClient client, String gameId,
            String tournamentId, String playerId, String message) {
        super(activity);
        this.client = client;
        this.gameId = gameId;
        this.tournamentId = tournamentId;
        this.playerId = playerId;
        this.message = message;

        this.contentResolver = activity.getContentResolver();
    }

    @Override
    protected void attachListeners() {
        super.attachListeners();

        Activity activity = getActivity();
        if (activity instanceof OnChatListener) {
            setOnChatListener((ChatTask.OnChatListener) activity);
        }
    }

    @Override
    protected void detachListeners() {
        super.detachListeners();

        onChatListener = null;
    }    

    @Override
    protected Object onExecute(Object... args) {
        try {
            ChatResponse response;
            // The game id wins: for example, with gameId "g1" and tournamentId "t1" the message
            // goes only to game g1. The tournament id is used only when gameId is null, so it must
            // then be set.
            if (gameId != null) {
                response = client.chatGame(playerId, gameId, message);
            } else {
                response = client.chatTournament(playerId, tournamentId, message);
            }
            // The save runs on the background path before returning, so a failed request throws
            // before this line and nothing is saved locally.
            ChatMessageSaver.saveChatMessage(getActivity(), response.getChatMessage(), true);
            return response;
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot submit chat", ex);
            return ex;
        } catch (IOException ex) {
            Log.e(TAG, "Cannot submit chat", ex);
            return ex;
        }
    }

    @Override
    protected void onAfterExecuteResponse(ChatResponse response) {
        if (onChatListener != null) {
            // For tournament chat the listener receives a null gameId.
            onChatListener.onChat(response, gameId, message);
        }
    }

    public static interface OnChatListener {
        void onChat(ChatResponse response, String gameId, String message);
    }

    public OnChatListener getOnChatListener() {
        return onChatListener;
    }

    public void setOnChatListener(OnChatListener onChatListener) {
        this.onChatListener = onChatListener;
    }

}
