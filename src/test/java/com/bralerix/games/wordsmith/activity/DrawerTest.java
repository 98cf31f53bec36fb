/*
 * Drives MainActivity under Robolectric against the StandIn game server. Each test signs a player
 * in through StandIn, runs pending service work with Services.run, and then waits on the UI
 * through ChatTest.waitFor, which is bounded by Until.done. The first test taps every drawer row
 * and sorts each started intent into a share chooser, an implicit intent compared by its data
 * string, or an explicit component compared by class name. The second follows the share menu item
 * through two FacebookActivity launches and feeds the second launch's result back into the
 * activity. Both tests rely on ChatTest's next and waitFor helpers, so changing those changes
 * these tests too.
 */
package com.bralerix.games.wordsmith.activity;

import static com.bralerix.games.wordsmith.activity.ChatTest.next;
import static com.bralerix.games.wordsmith.activity.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.SettingsActivity;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The navigation drawer's items and header, and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachDrawerItemOpensWhatItNamesUnderAHeaderShowingThePlayer() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("drYak", "secret1");
        WordsmithServiceHelper.syncAll(app, true, true, true, null); // as the app does for a new player
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Services.run comes after the activity is set up, so any service work started by the sync
        // or by the activity's start has run before the header's player name is awaited.
        Services.run();
        TextView name = main.findViewById(R.id.navigation_drawer).findViewById(R.id.player_name);
        waitFor(() -> "drYak".equals(name.getText().toString()));

        ListView items = main.findViewById(R.id.navigation_drawer).findViewById(R.id.list);
        // Entries are indexed by drawer position. Each holds the class name, data string or extra
        // key expected for that row, so reordering the drawer means reordering this array. For
        // example, index 4 holds Intent.EXTRA_TEXT, the extra that the chooser's inner send intent
        // must carry.
        String[] opens = {PlayerProfileActivity.class.getName(), FriendsActivity.class.getName(),
                SettingsActivity.class.getName(), "http://localhost/facebook", Intent.EXTRA_TEXT,
                StoreActivity.class.getName(), BlockedPlayersActivity.class.getName(), "http://localhost/help"};
        // Checking the count first makes an added or removed drawer row fail here, rather than as
        // a confusing mismatch inside the loop.
        assertEquals(opens.length, items.getCount());
        for (int i = 0; i < opens.length; i++) {
            shadowOf(items).performItemClick(i);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) { // app invite: the share chooser
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertNotNull(send.getStringExtra(opens[i]));
            } else if (started.getComponent() == null) {
                assertEquals(opens[i], started.getDataString());
            } else {
                assertEquals(opens[i], started.getComponent().getClassName());
            }
            if (i == 0) { // my profile
                assertEquals(WordsStore.Players.CONTENT_URI + "/" + app.getPlayerId(), started.getDataString());
            }
        }
    }

    @Test
    public void theFacebookShareDialogsResultReachesItsCallback() throws Exception {
        WordsmithApplication app = StandIn.connect();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET); // as Android does at install
        StandIn.signIn("shEmu", "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        shadowOf(main).clickMenuItem(R.id.share_app);
        // This consumes the first FacebookActivity launch, so the later next call finds the share
        // dialog's own launch instead of this one.
        next(main, FacebookActivity.class);

        // a friend picked to share with: the dialog's success reaches the helper's callback,
        // which records the share and shows its results
        main.onActivityResult(3001, Activity.RESULT_OK, new Intent().putExtra("facebookId", "fb42"));
        Intent dialog = next(main, FacebookActivity.class);
        Bundle results = new Bundle();
        results.putString("postId", "post1");
        // The result intent copies the dialog intent's extras and adds a RESULT_ARGS bundle
        // holding a postId, so the reply carries the request's extras along with the result.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtras(dialog.getExtras())
                .putExtra("com.facebook.platform.protocol.RESULT_ARGS", results));
        Services.run();
        // The test passes once a fragment tagged shareResults is attached. If it never appears,
        // Until.done fails after its bounded wait.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("shareResults") != null);
    }
}
