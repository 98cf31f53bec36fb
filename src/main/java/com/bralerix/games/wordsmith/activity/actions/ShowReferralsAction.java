/*
 * Starts ReferralActivity, passing the caller's flag as the boolean extra "backAutoSkip".
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.games.wordsmith.ReferralActivity;

public class ShowReferralsAction
{
    public void execute(Activity activity, boolean backAutoSkip)
    {
        Intent referrals = new Intent(activity, ReferralActivity.class);
        referrals.putExtra("backAutoSkip", backAutoSkip);

        activity.startActivity(referrals);
    }
}
