package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the terms of service page named by the terms_of_service_url setting.
 */
public class OpenTermsOfServiceAction
{
    public void execute(Activity activity)
    {
        String url = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .getString("terms_of_service_url", null);
        if (url != null && url.length() > 0)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
