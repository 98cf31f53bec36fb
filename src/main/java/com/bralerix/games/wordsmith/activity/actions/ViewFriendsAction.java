/*
 * Opens FriendsActivity with an explicit ACTION_VIEW intent that has no data URI and is limited to
 * this app's own package.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.games.wordsmith.activity.FriendsActivity;

public class ViewFriendsAction
{
    public void execute(Activity activity)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, null, activity, FriendsActivity.class);
        i.setPackage(activity.getPackageName());
        activity.startActivity(i);
    }
}
