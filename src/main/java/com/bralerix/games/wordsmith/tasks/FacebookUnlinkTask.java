/*
 * Removes the Facebook link on the server first, then drops the stored facebookId and logs out of
 * the Facebook SDK. If the server call throws, neither later step runs and the local link stays.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;

import com.facebook.login.LoginManager;

/**
 * Unlinks the player's Facebook account on the server and forgets it here.
 */
public class FacebookUnlinkTask extends WordsmithTask {

    public FacebookUnlinkTask(Context context) {
        super(context);
    }

    @Override
    protected void doExecute() throws Exception {
        mClient.facebookUnlink(mApp.getPlayerId());
        mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .edit().remove("facebookId").commit();
        LoginManager.getInstance().logOut();
    }
}
