/*
 * Checks the sign-in flow, starting each test from the launcher of a fresh install. start() builds
 * MainActivity from the launch intent, expects it to send a signed-out user to SetupActivity, and
 * keeps that intent. signinScreen, type and gamesListed then drive the sign-in and new-account
 * screens and read the game lists. The tests cover the gate's links and pass-through, a sign-in
 * that stores credentials and fills the game lists, a wrong password, a name with a plus sign, and
 * new-account success and errors.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.activity.SetupActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.fragment.GameListFragment;
import com.bralerix.games.wordsmith.service.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The sign-in gate, sign-in with a name and password and a new account, each from the app's start,
 * against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {

    /**
     * Set by start(). gate is the intent MainActivity started, kept so a result can later be
     * returned for exactly that request.
     */
    private WordsmithApplication app;
    private ActivityController<MainActivity> main;
    private Intent gate;

    /** Starts the launcher as a new install; returns the sign-in choice it sends the user to. */
    private ActivityController<SetupActivity> start() throws Exception {
        app = StandIn.connect();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        gate = shadowOf(main.get()).getNextStartedActivity();
        // A new install has no session, so the launcher must open SetupActivity.
        assertEquals(SetupActivity.class.getName(), gate.getComponent().getClassName());
        return Robolectric.buildActivity(SetupActivity.class, gate).setup();
    }

    private ActivityController<SigninActivity> signinScreen(SetupActivity setup) {
        // The Wordsmith button starts SigninActivity, which is built from the intent it queued.
        setup.findViewById(R.id.wordsmith_button).performClick();
        return Robolectric.buildActivity(SigninActivity.class, shadowOf(setup).getNextStartedActivity()).setup();
    }

    /**
     * Sets the text directly, with no key events, before a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theGateOpensItsPagesAndLetsASignedInPlayerThrough() throws Exception {
        ActivityController<SetupActivity> setup = start();
        setup.get().findViewById(R.id.tos_link).performClick();
        assertEquals("http://localhost/terms", shadowOf(setup.get()).getNextStartedActivity().getDataString());
        setup.get().findViewById(R.id.privacy_policy_link).performClick();
        assertEquals("http://localhost/privacy", shadowOf(setup.get()).getNextStartedActivity().getDataString());
        assertFalse(setup.get().isFinishing());

        StandIn.signIn("gatekeeper", "secret1");
        // The sign-in happened outside the activity. Pausing and resuming makes it check again,
        // and it finishes with RESULT_OK.
        setup.pause().resume();
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
    }

    @Test
    public void signingInKeepsTheSessionAndCredentialsAndTheGameListFills() throws Exception {
        ActivityController<SetupActivity> setup = start();
        WordsClient client = app.getClient();
        // Server data is prepared through the app's own client. The rival creates two games
        // against the signer and passes in the second.
        client.newAccount("signer", "secret2", null, null);
        client.newAccount("rival", "secret3", null, null);
        client.login("rival", "secret3", "other-device");
        client.newGame(app.getPlayerId(), Collections.singletonList("signer"), null);
        client.pass(app.getPlayerId(), client.newGame(app.getPlayerId(), Collections.singletonList("signer"), null).getGameId(), null);
        client.logout();
        // Logging out and dropping the credentials leaves the sign-in screen to start signed out.
        client.removeCredentials();

        SigninActivity signin = signinScreen(setup.get()).get();
        type(signin, R.id.username, "signer");
        type(signin, R.id.password, "secret2");
        signin.findViewById(R.id.signin_button).performClick();
        Until.done("signed in", signin::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
        assertTrue(client.isLoggedIn());
        assertEquals("signer", client.getUsername());
        assertEquals("secret2", client.getPassword());
        SharedPreferences prefs = app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // The stored password must not equal the plain text typed in.
        assertNotEquals("secret2", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("forceGameRefresh", false));
        setup.pause().resume();
        assertTrue(setup.get().isFinishing());

        // Back on the main screen: the forced refresh runs and the game list fills.
        shadowOf(main.get()).receiveResult(gate, Activity.RESULT_OK, null);
        // Returning RESULT_OK for the gate request keeps MainActivity open.
        assertFalse(main.get().isFinishing());
        Services.run();
        // The game the rival passed waits on the signer: "your turn", the page made before sign-in.
        Until.done("your turn listed", () -> gamesListed() > 0);
        // The rival's other game waits on the rival: it shows under "their turn".
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(1);
        // The second page lists the game where it is the rival's turn.
        Until.done("game listed", () -> gamesListed() > 0);
    }

    private int gamesListed() {
        // Counts the items in the first resumed GameListFragment, which is the visible page. It
        // returns 0 when none is resumed or its adapter is not set yet.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof GameListFragment && f.isResumed()) {
                ListAdapter adapter = ((ListFragment) f).getListAdapter();
                return adapter == null ? 0 : adapter.getCount();
            }
        }
        return 0;
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheForgottenPasswordPageOpens() throws Exception {
        ActivityController<SetupActivity> setup = start();
        app.getClient().newAccount("forgetful", "secret4", null, null);
        SigninActivity signin = signinScreen(setup.get()).get();
        type(signin, R.id.username, "forgetful");
        type(signin, R.id.password, "wrong1");
        signin.findViewById(R.id.signin_button).performClick();
        Until.done("refused", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.login_credentials_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(signin.isFinishing());
        // A refused sign-in leaves no stored credentials.
        assertFalse(app.getClient().hasCredentials());

        signin.findViewById(R.id.forgotPassword).performClick();
        assertEquals("http://localhost/forgot-password", shadowOf(signin).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNameWithAPlusSignSignsIn() throws Exception {
        ActivityController<SetupActivity> setup = start();
        app.getClient().newAccount("jo+words", "secret7", null, null);
        app.getClient().logout();
        app.getClient().removeCredentials();
        SigninActivity signin = signinScreen(setup.get()).get();
        type(signin, R.id.username, "jo+words");
        type(signin, R.id.password, "secret7");
        signin.findViewById(R.id.signin_button).performClick();
        // A toast also ends the wait, so a refusal fails at the RESULT_OK check instead of timing
        // out.
        Until.done("signed in", () -> signin.isFinishing() || ShadowToast.shownToastCount() > 0);

        assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
        assertEquals("jo+words", app.getClient().getUsername());
    }

    @Test
    public void aNewAccountSignsInAsThatPlayer() throws Exception {
        ActivityController<SetupActivity> setup = start();
        SigninActivity signin = signinScreen(setup.get()).get();
        signin.findViewById(R.id.create_account_button).performClick();
        // The create button starts NewAccountActivity. Its intent is kept so the result can be
        // returned to it.
        Intent request = shadowOf(signin).getNextStartedActivity();
        NewAccountActivity account = Robolectric.buildActivity(NewAccountActivity.class, request).setup().get();
        type(account, R.id.username, "newcomer");
        type(account, R.id.password, "secret5");
        type(account, R.id.email, "newcomer@example.com");
        account.findViewById(R.id.create_account_button).performClick();
        Until.done("created", account::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals("newcomer", app.getClient().getUsername());
        assertTrue(app.getClient().isLoggedIn());
        // Returning RESULT_OK for the account request makes the sign-in screen finish with
        // RESULT_OK too.
        shadowOf(signin).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(signin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
    }

    @Test
    public void aNewAccountNeedsANameAndPasswordAFreeNameAndAServer() throws Exception {
        app = StandIn.connect();
        app.getClient().newAccount("taken", "secret6", null, null);
        // Built directly with no intent, since these checks need no gate.
        NewAccountActivity account = Robolectric.buildActivity(NewAccountActivity.class).setup().get();

        type(account, R.id.username, "taken");
        account.findViewById(R.id.create_account_button).performClick();
        // The missing-fields check needs no wait, because its toast is shown before any request is
        // made.
        assertEquals(app.getString(R.string.new_account_missing_fields), ShadowToast.getTextOfLatestToast());

        type(account, R.id.password, "secret6");
        account.findViewById(R.id.create_account_button).performClick();
        // The count must pass 1, because the missing-fields toast already counts. The server's
        // refusal text is shown as given.
        Until.done("name refused", () -> ShadowToast.shownToastCount() > 1);
        assertEquals("That name is taken", ShadowToast.getTextOfLatestToast());

        // A client-side error (no server there) shows its own message, not the generic one.
        app.getClient().setBaseUrl("http://127.0.0.1:1");
        // A new name means the taken-name refusal cannot be the cause.
        type(account, R.id.username, "unreached");
        account.findViewById(R.id.create_account_button).performClick();
        Until.done("client error shown", () -> ShadowToast.shownToastCount() > 2);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());
    }
}
