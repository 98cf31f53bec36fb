/*
 * Opens BlockedPlayersActivity with an explicit ACTION_VIEW intent that has no data URI and is
 * limited to this app's own package.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.games.wordsmith.activity.BlockedPlayersActivity;

public class ViewBlockedPlayersAction
{
    public void execute(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, null, activity, BlockedPlayersActivity.class);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
