/*
 * Sends the referrer's name with the device id. It stores the name as the server returns it, not
 * mName, and broadcasts REFERRER_SUCCESS with that name, the contest points and whether a referral
 * was already submitted. Any failure skips the save, and after the base class logs it,
 * REFERRER_ERROR is broadcast with the Throwable.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.msg.ReferralResponse;

/**
 * Tells the server which player referred this one; stores the referrer's name and broadcasts
 * REFERRER_SUCCESS with its details, or REFERRER_ERROR.
 */
public class SetReferredByTask extends WordsmithTask {

    private final String mName;

    public SetReferredByTask(Context context, String name) {
        super(context);
        mName = name;
    }

    @Override
    protected void doExecute() throws Exception {
        ReferralResponse response = mClient.setReferredBy(mName, WordsUtils.getDeviceId(mContext));
        mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .edit().putString("referred_by_player_name", response.getReferredByPlayerName()).commit();
        Intent event = new Intent("com.bralerix.games.wordsmith.REFERRER_SUCCESS");
        event.putExtra("referredByPlayerName", response.getReferredByPlayerName());
        event.putExtra("contestPoints", response.getContestPoints());
        event.putExtra("alreadySubmitted", response.isAlreadySubmitted());
        mContext.sendBroadcast(event);
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        Intent event = new Intent("com.bralerix.games.wordsmith.REFERRER_ERROR");
        event.putExtra("exception", t);
        mContext.sendBroadcast(event);
    }
}
