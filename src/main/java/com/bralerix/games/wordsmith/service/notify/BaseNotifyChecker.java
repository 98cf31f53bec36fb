/*
 * A shared base for notification checkers. It caches the context's content resolver, resources,
 * preferences, notification manager and the player id, so subclasses can query local data and post
 * results. loadBitmap fetches a player picture as a circular, density-scaled bitmap.
 * sendNotification finishes a builder, applying the user's sound, vibration, LED and push
 * settings, then posts it under a caller-chosen id.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class BaseNotifyChecker {

    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_TOURNAMENT_CHAT = 1;

    /**
     * One minute in milliseconds: 60,000.
     */
    public static final int MINUTE = 1000 * 60;

    protected final Context mContext;
    protected final ContentResolver mContentResolver;
    protected final NotificationManager mNotificationManager;
    protected final Resources mResources;
    protected final SharedPreferences mPrefs;
    /**
     * Read once from the application object when the checker is built, so a checker built before
     * the player id is set keeps that earlier value.
     */
    protected final String mMyPlayerId;

    /**
     * A single transformation instance shared by every loadBitmap call on this checker.
     */
    protected final CircleTransformation mCircleTransformation = new CircleTransformation();

    public BaseNotifyChecker(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
        mResources = context.getResources();
        mPrefs = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mMyPlayerId = ((WordsmithApplication) context.getApplicationContext()).getPlayerId();
    }

    /**
     * Posts the notifications this checker is for; each checker overrides it.
     */
    public void check() {
    }

    /**
     * Picasso's get() loads synchronously and cannot run on the main thread. A null URL or a
     * failed load gives null, and sendNotification then leaves out the large icon.
     */
    protected Bitmap loadBitmap(String url) {
        if (url == null) return null;

        try {
            final float density = mResources.getDisplayMetrics().scaledDensity;
            final RequestCreator requestCreator = Picasso.get().load(url);
            // The size is 64 scaled pixels; at a scaledDensity of 2.0 the picture becomes 128 by
            // 128 before it is cropped to a circle.
            final int size = (int) (64 * density);
            return requestCreator.resize(size, size).transform(mCircleTransformation).get();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The tag is the notification id, so posting again with the same tag replaces the notification
     * already shown under it.
     */
    protected void sendNotification(NotificationCompat.Builder builder, Bitmap picture, int icon, int tag, boolean slient) {
        if (picture != null) builder.setLargeIcon(picture);
        builder.setSmallIcon(icon);
        builder.setAutoCancel(true);
        // On Android 8 and later, a notification only shows if a channel with this id has been
        // created.
        builder.setChannelId("game_play");

        // Defaults
        int defaults = 0;
        boolean soundEnabled = mPrefs.getBoolean("soundNotificationsEnabled", true);
        boolean vibrateEnabled = mPrefs.getBoolean("vibrateNotificationsEnabled", true);
        boolean ledEnabled = mPrefs.getBoolean("ledNotificationsEnabled", true);

        // Silent mode turns off only sound and vibration; the LED still follows its own setting.
        if (slient) {
            soundEnabled = false;
            vibrateEnabled = false;
        }

        String soundPref = mPrefs.getString("notificationSound", null);
        // A custom sound replaces the default sound; disabling sound or silent drops both.
        if (soundPref != null && soundEnabled) {
            builder.setSound(Uri.parse(soundPref));
        } else if (soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (vibrateEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        // For example, sound on with no custom sound and vibration on gives DEFAULT_SOUND plus
        // DEFAULT_VIBRATE, while a silent call gives 0.
        builder.setDefaults(defaults);

        if (ledEnabled) {
            // The LED is on for 300 ms and off for 3000 ms, in the colour from resources.
            builder.setLights(mResources.getColor(R.color.led_color), 300, 3000);
        }

        // Games and chats pass tag 0, invites 1, tournaments 2: each replaces its previous one.
        // Push notifications turned off in the settings post none.
        if (mPrefs.getBoolean("pushNotificationsEnabled", true)) {
            mNotificationManager.notify(tag, builder.build());
        }
    }
}
