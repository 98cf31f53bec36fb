/*
 * Checks AndroidNotificationService's channel handling and tap intents against Robolectric's
 * NotificationManager. The first test reads the channels that already exist once the application
 * has started. The second creates and deletes a channel through the service's category calls. The
 * third schedules two notifications and inspects the PendingIntent behind one of them, which it
 * finds by the MurmurHash of its string id.
 */
package com.bralerix.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationServiceTest {

    @Test
    public void theAppStartCreatesItsNotificationChannels() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        // No service is built in this test; the five channels already exist once the application
        // is up.
        assertEquals(5, manager.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("app_important_updates").getImportance());
        assertEquals("Game Play", manager.getNotificationChannel("game_play").getName());
    }

    @Test
    public void createsAndDeletesCategories() {
        Context context = RuntimeEnvironment.getApplication();
        // An AndroidResources built with nothing set is enough for these calls.
        AndroidNotificationService service = new AndroidNotificationService(context, AndroidResources.builder().build());

        service.createNotificationCategories(Arrays.asList(
                NotificationCategory.builder().id("quiet").name("Quiet").importance(Importance.LOW).description("News").build()));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("quiet").getImportance());
        assertEquals("News", manager.getNotificationChannel("quiet").getDescription());

        service.deleteNotificationCategories(Arrays.asList("quiet"));
        // After deletion the manager no longer returns the channel.
        assertEquals(null, manager.getNotificationChannel("quiet"));
    }

    @Test
    public void tappingANotificationReportsItsOwnIdAndOpensTheAppInANewTask() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidNotificationService service = new AndroidNotificationService(context, AndroidResources.builder().build());

        // Two notifications are scheduled so the checks below show that a tap carries its own
        // notification's id, not that of the last one scheduled.
        service.schedule(Notification.builder().id("a").category("game_play").contentTitle("A").build(), 0);
        service.schedule(Notification.builder().id("b").category("game_play").contentTitle("B").build(), 0);
        // Idling the main looper lets the queued scheduling work run so the notifications get
        // posted.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The platform id is the MurmurHash of the string id's bytes, so this fetches the
        // notification scheduled as "a".
        android.app.Notification shown = shadowOf(manager).getNotification(MurmurHash.hash("a".getBytes()));
        // The tap's saved intent carries the string id under notif-id and the app's launch intent
        // under notif-activity-intent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("a", tap.getStringExtra("notif-id"));
        Intent launch = tap.getParcelableExtra("notif-activity-intent");
        // Only the FLAG_ACTIVITY_NEW_TASK bit of the launch intent's flags is checked.
        assertTrue("new task", (launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
