package com.bralerix.games.wordsmith.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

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
            // The manifest decides which service an intent resolves to; the implicit COMMAND
            // action resolves this way too.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue; // another package's service (Play services): not on this device
            }
            String name = info.serviceInfo.name;
            // Every resolved service other than the updater is run as WordsmithService.
            Class<? extends IntentService> type = NotificationUpdaterService.class.getName().equals(name)
                    ? NotificationUpdaterService.class : WordsmithService.class;
            ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create();
            IntentService service = controller.get();
            final Intent command = intent;
            // The receivers have to be wrapped before the worker reads the extras.
            answerOnTheMainThread(command);
            // On its own thread, as IntentService does: the store's blocking calls wait for answers
            // the main thread delivers.
            Thread worker = new Thread(() -> {
                if (service instanceof WordsmithService) {
                    ((WordsmithService) service).onHandleIntent(command);
                } else {
                    ((NotificationUpdaterService) service).onHandleIntent(command);
                }
            });
            worker.start();
            // The worker may block until the main looper delivers an answer, so a plain join would
            // hang. The main thread idles in 10 ms slices between short joins.
            while (worker.isAlive()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    worker.join(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Destroying after each command matches IntentService, which stops once its queue is
            // empty.
            controller.destroy();
            count++;
        }
        return count;
    }

    /**
     * A ResultReceiver answers on its handler's thread (the main one here); Robolectric's calls it on
     * the sender's thread, so each one the command carries is wrapped to post to the main thread.
     */
    private static void answerOnTheMainThread(Intent command) {
        if (command.getExtras() == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (String key : command.getExtras().keySet()) {
            Object value = command.getExtras().get(key);
            if (value instanceof ResultReceiver) {
                final ResultReceiver receiver = (ResultReceiver) value;
                // A ResultReceiver built with a null handler runs onReceiveResult on the sending
                // thread, and the post moves the real delivery onto the main looper.
                command.putExtra(key, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        main.post(() -> receiver.send(resultCode, resultData));
                    }
                });
            }
        }
    }

    private static Intent next() {
        // Idling first queues the starts that earlier work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
