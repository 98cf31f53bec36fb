package com.bralerix.app.notification;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationServiceTest {

    @Test
    public void createsTheNotificationChannels() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidNotificationService service = new AndroidNotificationService(context, AndroidResources.builder().build());

        service.createNotificationCategories(Arrays.asList(
                NotificationCategory.builder().id("game_play").name("Game play").importance(Importance.HIGH).build(),
                NotificationCategory.builder().id("app_updates").name("Updates").description("News").build()));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel play = manager.getNotificationChannel("game_play");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, play.getImportance());
        assertEquals("News", manager.getNotificationChannel("app_updates").getDescription());
        assertEquals(context.getString(com.bralerix.games.wordsmith.R.string.app_name), "Wordsmith");
    }
}
