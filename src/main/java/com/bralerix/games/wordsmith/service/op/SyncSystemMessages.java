/*
 * Fetches one system message for the current player and rebroadcasts it within the app. The id
 * comes from the "systemMessageId" extra, and its presence makes the op runnable without the base
 * readiness condition. onExecute passes the id and the player id to mClient.getSystemMessage, and
 * any returned message is copied field by field into an Intent that onSystemMesssageReceived
 * broadcasts.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.SystemMessage;
import com.bralerix.games.wordsmith.client.msg.GetSystemMessageResponse;

import java.io.IOException;

public class SyncSystemMessages extends BaseSyncOp {

    private String mSystemMessageId;
    
    private boolean mMarkAsRead;

    public SyncSystemMessages(Context context, Bundle extras) {
        super(context, extras, 3600000L);
        mSystemMessageId = extras.getString("systemMessageId");
    }
    
    @Override
    protected boolean isSyncReady() {
        if (mSystemMessageId != null) {
            return true;
        }
        return super.isSyncReady();
    }

    @Override
    protected Bundle onExecute() throws IOException, WordsException {
        Log.i(TAG, "Syncing system message... systemMessageId=" + mSystemMessageId);

        try {
            GetSystemMessageResponse response = mClient.getSystemMessage(mApp.getPlayerId(), mSystemMessageId);
            // A response may carry no message, and then nothing is broadcast.
            if (response.getSystemMessage() != null) {
                onSystemMesssageReceived(response.getSystemMessage());
            }
        } catch (NotModifiedException e) {
            // A not-modified reply ends the op quietly with no broadcast.
            Log.i(TAG, "Friends were not modified.");
        }
        
        return null;
    }
    
    private void onSystemMesssageReceived(SystemMessage systemMessage) {
        Intent intent = new Intent("com.bralerix.games.wordsmith.SYSTEM_MESSAGE_RECEIVED");
        intent.putExtra("adminName", systemMessage.getAdminName());
        intent.putExtra("largeIconUrl", systemMessage.getLargeIconUrl());
        intent.putExtra("openAction", systemMessage.getOpenAction());
        intent.putExtra("openUri", systemMessage.getOpenUri());
        intent.putExtra("text", systemMessage.getText());
        intent.putExtra("title", systemMessage.getTitle());
        intent.putExtra("type", systemMessage.getType());
        // Each message field is passed as a separate extra under a fixed key that receivers must
        // read. The package makes it explicit, so the manifest's SystemMessageReceiver gets it.
        intent.setPackage(mContext.getPackageName());
        // The broadcast is sent through the op's own context, and the op returns without waiting
        // for receivers.
        mContext.sendBroadcast(intent);
    }
}
