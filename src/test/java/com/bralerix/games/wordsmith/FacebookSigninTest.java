/*
 * Runs Facebook sign-in from SetupActivity with no network. loginWithFacebook clicks the button
 * and catches the SDK's login intent. It builds the SDK's non-public LoginClient request and token
 * result by reflection, then returns them to the activity as the login screen would. Without a
 * Graph shadow, the link fails. With ShadowGraphRequest, /me answers the id fb42, the player signs
 * in, and a later sync stores the one friend who has a player.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerix.games.wordsmith.activity.SetupActivity;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * Facebook sign-in from SetupActivity's login button. Facebook's servers can't be reached here: the
 * login screen's answer is handed back as the SDK's own login activity returns it, and Graph's
 * answer to /me (the user's Facebook id) is given by a shadow where the test needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSigninTest {

    /**
     * setup and button are set only by loginWithFacebook, so each test must call it first.
     */
    private SetupActivity setup;
    private View button;

    /** Taps the login button and answers the SDK's login screen as a successful Facebook login. */
    private void loginWithFacebook() throws Exception {
        StandIn.connect();
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        button = setup.findViewById(R.id.facebook_button);
        // The click starts the SDK's login activity. Its intent is kept, because receiveResult
        // must answer that same intent.
        button.performClick();
        Intent login = shadowOf(setup).getNextStartedActivity();
        assertNotNull("the SDK opens its login screen", login);

        Class<?> requestType = Class.forName("com.facebook.login.LoginClient$Request");
        // The constructor's parameter types must match the SDK's private Request constructor
        // exactly, or getDeclaredConstructor throws.
        Constructor<?> newRequest = requestType.getDeclaredConstructor(LoginBehavior.class, java.util.Set.class,
                DefaultAudience.class, String.class, String.class, String.class);
        newRequest.setAccessible(true);
        Object request = newRequest.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Arrays.asList(WordsConstants.FACEBOOK_READ_PERMISSIONS)), DefaultAudience.FRIENDS,
                "rerequest", setup.getString(R.string.facebook_app_id), "auth-id");
        // Token for Facebook user fb42 with the app's read permissions, expiring one hour (3600000
        // ms) from now.
        AccessToken token = new AccessToken("token", setup.getString(R.string.facebook_app_id), "fb42",
                Arrays.asList(WordsConstants.FACEBOOK_READ_PERMISSIONS), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L),
                new Date(), null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestType, AccessToken.class);
        tokenResult.setAccessible(true);
        // This is the extra key under which the SDK's login screen returns its result.
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(setup).receiveResult(login, Activity.RESULT_OK, answer);
    }

    @Test
    public void whereFacebookCannotBeReachedTheLinkFailsAndTheButtonComesBack() throws Exception {
        loginWithFacebook();
        // Without the Graph shadow the /me request cannot succeed, so the test waits until the
        // button is enabled again.
        Until.done("link error handled", button::isEnabled);
        assertEquals(View.GONE, setup.findViewById(R.id.progress).getVisibility());
        assertTrue(!setup.isFinishing());
    }

    @Test
    @Config(shadows = FacebookSigninTest.ShadowGraphRequest.class, instrumentedPackages = "com.facebook.GraphRequest")
    public void aFacebookIdLinksSignsInAsItsPlayerAndSyncsItsFriends() throws Exception {
        loginWithFacebook();
        Until.done("linked", setup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        WordsmithApplication app = (WordsmithApplication) setup.getApplication();
        assertEquals("FayBook", app.getClient().getUsername());
        assertEquals("fb42", app.getFacebookId());
        // getAll().get returns FALSE only if the key was written as false, not if it is missing.
        assertEquals(Boolean.FALSE, app.getSharedPreferences("com.bralerix.games.wordsmith_preferences",
                Context.MODE_PRIVATE).getAll().get("entitlements_have_synced"));
        // Links fb43 as a player, so the friend sync has one match. fb44 from the Graph answer has
        // no player.
        String gus = app.getClient().facebookLink("fb43", "Gus Book", null, null, null).getPlayerId(); // a friend who plays
        // The player changed: everything syncs again, the Facebook friends too, signed in with the link's token.
        assertTrue(Services.run() > 0);
        assertTrue(app.getClient().isLoggedIn());
        // Exactly one friend row must tie fb43 to the player id the link returned.
        assertEquals(1, app.getContentResolver().query(WordsStore.FacebookFriends.CONTENT_URI, null,
                "facebook_id = 'fb43' AND player_id = ?", new String[] {gus}, null).getCount());
    }

    /** Graph's answer to /me for the Facebook user fb42; other Graph paths (its friends) answer fb43 and fb44. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * The shadowed GraphRequest itself, read here for its Graph path.
         */
        @RealObject
        private GraphRequest real;

        @Implementation
        protected GraphResponse executeAndWait() throws Exception {
            // /me answers the user. Any other path answers a friends list with fb43 and fb44.
            JSONObject me = "/me".equals(real.getGraphPath())
                    ? new JSONObject("{\"id\":\"fb42\",\"name\":\"Fay Book\",\"email\":\"fay@example.com\"}")
                    : new JSONObject("{\"data\":[{\"id\":\"fb43\",\"name\":\"Gus Book\"},{\"id\":\"fb44\",\"name\":\"Hal Book\"}]}");
            // A response built with no connection, carrying both the raw body and the parsed JSON.
            return new GraphResponse(real, null, me.toString(), me);
        }
    }
}
