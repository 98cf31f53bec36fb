package com.bralerix.games.wordsmith.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * Test helper, the host's part: Robolectric records startService calls without running them. This
 * runs each started WordsmithService / NotificationUpdaterService command as Android would (create,
 * onHandleIntent, destroy), until none is left, and delivers what they post to the main thread.
 */
public final class Services {

    private Services() {
    }

    /** Runs every started service command, including those the commands start; returns how many. */
    public static int run() {
        int count = 0;
        Intent intent;
        while ((intent = next()) != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue; // another package's service (Play services): not on this device
            }
            String name = info.serviceInfo.name;
            Class<? extends IntentService> type = NotificationUpdaterService.class.getName().equals(name)
                    ? NotificationUpdaterService.class : WordsmithService.class;
            ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create();
            IntentService service = controller.get();
            if (service instanceof WordsmithService) {
                ((WordsmithService) service).onHandleIntent(intent);
            } else {
                ((NotificationUpdaterService) service).onHandleIntent(intent);
            }
            controller.destroy();
            count++;
        }
        return count;
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
