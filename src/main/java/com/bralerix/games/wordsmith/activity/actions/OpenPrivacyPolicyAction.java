package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the privacy policy page named by the privacy_policy_url setting.
 */
public class OpenPrivacyPolicyAction
{
    public void execute(Activity activity)
    {
        String url = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .getString("privacy_policy_url", null);
        if (url != null && url.length() > 0)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
