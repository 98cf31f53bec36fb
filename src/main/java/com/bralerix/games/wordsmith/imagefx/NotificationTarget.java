/*
 * Posts a prepared notification once Picasso finishes an image load, setting the loaded bitmap as
 * the large icon, or posting without one when loading fails. Each instance adds itself to a static
 * set when constructed and removes itself after posting, which keeps it reachable for the whole
 * load.
 */
package com.bralerix.games.wordsmith.imagefx;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationTarget implements Target {
    /** Picasso holds its targets weakly, so each one is kept here until it has posted. */
    private static final Set<NotificationTarget> sPending = new HashSet<NotificationTarget>();

    private NotificationManager mNotificationManager;
    private int mId;
    private NotificationCompat.Builder mBuilder;

    public NotificationTarget(NotificationManager notificationManager, int id,
                              NotificationCompat.Builder builder) {
        mNotificationManager = notificationManager;
        mId = id;
        mBuilder = builder;
        sPending.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mBuilder.setLargeIcon(bitmap);
        submit();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // A failed load still posts the notification, just without a large icon.
        submit();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Posting under mId replaces any notification already shown with that id.
     */
    private void submit() {
        mNotificationManager.notify(mId, mBuilder.build());
        sPending.remove(this);
    }
}
