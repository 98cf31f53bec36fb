/*
 * Runs LoadConfigTask, SetReferredByTask and FacebookUnlinkTask as the app does, on its executor,
 * waiting for each to finish. It then checks the default preferences file and the broadcasts
 * Robolectric recorded. The referral test signs in the referrer first and the referred player
 * last, so the tasks run as the referred player.
 */
package com.bralerix.games.wordsmith.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The executor tasks' saved results and broadcasts that the other tests don't reach. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void loadConfigRecordsItsTimeAndTellsTheApp() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // The time is taken before the task runs, so a stored time at or after it must come from
        // this run.
        long before = System.currentTimeMillis();
        run(app, new LoadConfigTask(app));
        assertTrue(prefs(app).getLong("configLoadedTime", 0) >= before);
        assertEquals(1, sent(app, "com.bralerix.games.wordsmith.CONFIG_LOADED").size());
        // just loaded: no new load is queued until the interval passes
        assertFalse(app.loadConfig(false));
    }

    @Test
    public void referralSendsItsDetailsOnceSubmittedAndItsErrorOtherwise() throws Exception {
        StandIn.signIn("tasks-referrer", "secret1");
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("tasks-referred", "secret1");
        // The same referrer twice, then an unknown name: two successes (the first with
        // alreadySubmitted false, the second true) and one error.
        run(app, new SetReferredByTask(app, "tasks-referrer"));
        run(app, new SetReferredByTask(app, "tasks-referrer"));
        run(app, new SetReferredByTask(app, "tasks-nobody"));

        List<Intent> success = sent(app, "com.bralerix.games.wordsmith.REFERRER_SUCCESS");
        assertEquals(2, success.size());
        assertEquals("tasks-referrer", success.get(0).getStringExtra("referredByPlayerName"));
        // The first success carries the referrer's name and 1 contest point; the name is also
        // saved to preferences.
        assertEquals(1, success.get(0).getIntExtra("contestPoints", 0));
        assertFalse(success.get(0).getBooleanExtra("alreadySubmitted", true));
        assertTrue(success.get(1).getBooleanExtra("alreadySubmitted", false));
        assertEquals("tasks-referrer", prefs(app).getString("referred_by_player_name", null));
        List<Intent> error = sent(app, "com.bralerix.games.wordsmith.REFERRER_ERROR");
        assertEquals(1, error.size());
        // The error broadcast carries the failure itself as a serializable extra.
        assertTrue(error.get(0).getSerializableExtra("exception") instanceof WordsException);
    }

    @Test
    public void facebookUnlinkForgetsTheFacebookId() throws Exception {
        StandIn.signIn("tasks-unlink", "secret1");
        WordsmithApplication app = StandIn.connect();
        // commit writes synchronously, so the id is present before the task runs; the unlink then
        // removes it.
        prefs(app).edit().putString("facebookId", "1234").commit();
        run(app, new FacebookUnlinkTask(app));
        assertNull(prefs(app).getString("facebookId", null));
    }

    /** Runs the task as the app does, on its executor, and waits for it (bounded). */
    private static void run(WordsmithApplication app, Runnable task) throws Exception {
        // The bounded get turns a hung task into a TimeoutException. A task that throws surfaces
        // as an ExecutionException, failing the test.
        app.getExecutorService().submit(task).get(10, TimeUnit.SECONDS);
    }

    private static List<Intent> sent(WordsmithApplication app, String action) {
        List<Intent> res = new java.util.ArrayList<>();
        // Broadcasts stay in the order they were sent, so index 0 is the earliest match.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) res.add(intent);
        }
        return res;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    }
}
