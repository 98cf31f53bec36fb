/*
 * Exercises the friends, blocked-players and Facebook-friends screens under Robolectric against
 * the StandIn game server. The last StandIn sign-in is the acting player; names signed in earlier
 * only exist as accounts to pick. Additions go through the shared pick helper, which drives
 * PlayerPickerActivity by name and hands its result back to the calling activity. After each
 * change, Services.run runs the pending work and ChatTest.waitFor waits for the list. The server's
 * own state is then checked by signing in again and querying it through the returned client.
 */
package com.bralerix.games.wordsmith.activity;

import static com.bralerix.games.wordsmith.activity.ChatTest.next;
import static com.bralerix.games.wordsmith.activity.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.games.wordsmith.PlayerPickerActivity;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.fragment.FriendsFragment;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Friends and blocked players (listed, added or blocked through the player picker, opened, removed), Facebook friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void friendsAreAddedWithinTheLimitOpenedPickedAndRemoved() throws Exception {
        WordsmithApplication app = StandIn.connect();
        // frCat signs in last, so the screen lists frCat's friends, and frOwl is only the account
        // to be added.
        StandIn.signIn("frOwl", "secret1");
        String owl = app.getPlayerId();
        StandIn.signIn("frCat", "secret1");
        Activity friends = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(Intent.ACTION_VIEW, null, app, FriendsActivity.class)).setup().get();
        ListView list = friends.findViewById(android.R.id.list);
        FriendsFragment fragment = (FriendsFragment) ((FriendsActivity) friends).getSupportFragmentManager()
                .findFragmentById(R.id.friends_fragment);
        // Waiting for a friend count of zero confirms the list has loaded before the limit
        // preference is changed.
        waitFor(() -> fragment.getFriendCount() == 0);

        // at the limit, no picker
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE).edit()
                .putInt("max_friends", 0).commit();
        // With max_friends set to 0, the add item only shows the max_friends_message toast and
        // starts nothing, as the next two asserts check.
        shadowOf(friends).clickMenuItem(R.id.action_add_friend);
        assertEquals(friends.getText(R.string.max_friends_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(friends).getNextStartedActivity());

        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE).edit()
                .putInt("max_friends", 5).commit();
        // After the limit is raised to 5, the same item starts PlayerPickerActivity, which pick
        // then drives by name.
        shadowOf(friends).clickMenuItem(R.id.action_add_friend);
        pick(friends, next(friends, PlayerPickerActivity.class), "frOwl");
        Services.run();
        // Both counts are checked because the adapter can hold the row before the ListView has
        // laid out the child view whose name is read next.
        waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("frOwl", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // a friend opens the profile; when picking, it is returned
        shadowOf(list).performItemClick(0);
        assertEquals(WordsStore.Players.CONTENT_URI + "/" + owl,
                next(friends, PlayerProfileActivity.class).getData().toString());
        // An ACTION_PICK intent makes the same screen return the tapped friend, with RESULT_OK and
        // a playerId extra, instead of opening the profile.
        Activity picker = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(Intent.ACTION_PICK, null, app, FriendsActivity.class)).setup().get();
        ListView pickList = picker.findViewById(android.R.id.list);
        waitFor(() -> pickList.getChildCount() == 1);
        shadowOf(pickList).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(owl, shadowOf(picker).getResultIntent().getStringExtra("playerId"));

        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        Services.run();
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, StandIn.signIn("frCat", "secret1").getFriends(null, null).getFriendIds().size());
    }

    @Test
    public void blockedPlayersAreListedBlockedAndUnblocked() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("blRat", "secret1");
        StandIn.signIn("blDog", "secret1");
        Activity blocked = Robolectric.buildActivity(BlockedPlayersActivity.class).setup().get();
        ListView list = blocked.findViewById(android.R.id.list);

        shadowOf(blocked).clickMenuItem(R.id.action_block_player);
        // Blocking reuses pick, so this picker intent must also carry friendsEnabled set to false.
        pick(blocked, next(blocked, PlayerPickerActivity.class), "blRat");
        Services.run();
        waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("blRat", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // Signing in again as blDog queries the server itself, confirming that exactly one block
        // was recorded there.
        assertEquals(1, StandIn.signIn("blDog", "secret1").getBlockedPlayers(null, null).getBlockedPlayerIds().size());

        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        Services.run();
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, StandIn.signIn("blDog", "secret1").getBlockedPlayers(null, null).getBlockedPlayerIds().size());
    }

    @Test
    public void facebookFriendsListWhatTheSyncBroughtReturnThePickAndInvite() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("fbGnu", "secret1");
        Activity facebook = Robolectric.buildActivity(FacebookFriendsActivity.class).setup().get();
        Services.run(); // the Graph call can't be reached: no friends, as the code reports it
        // The failed lookup is detected by comparing the latest toast with the text of
        // facebook_data_error.
        waitFor(() -> facebook.getText(R.string.facebook_data_error).toString().equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(facebook).clickMenuItem(R.id.action_invite_friend);
        // Inviting needs no friend data: the menu item is expected to start a share chooser
        // directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(facebook).getNextStartedActivity().getAction());

        // a friend with an account, as the sync stores it, is listed and picked
        ContentValues row = new ContentValues();
        row.put(WordsStore.FacebookFriends.FACEBOOK_ID, "fb7");
        row.put(WordsStore.FacebookFriends.DISPLAY_NAME, "Gnu Book");
        row.put(WordsStore.FacebookFriends.PLAYER_ID, app.getPlayerId());
        // The row goes in through the ContentResolver, where ShareAppWithFriendActivity reads it.
        // Setting PLAYER_ID gives the friend an account, as the test's comment requires.
        app.getContentResolver().insert(WordsStore.FacebookFriends.CONTENT_URI, row);
        Activity share = Robolectric.buildActivity(ShareAppWithFriendActivity.class).setup().get();
        Services.run();
        ListView list = share.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The pick returns the row's FACEBOOK_ID under the facebookId extra.
        assertEquals("fb7", shadowOf(share).getResultIntent().getStringExtra("facebookId"));
    }

    /** Finds the player by name in the picker and hands its result back to the caller. */
    private static void pick(Activity caller, Intent pickerIntent, String name) throws Exception {
        // Passing true as the default means a missing extra also fails, so the caller must set
        // friendsEnabled to false explicitly.
        assertEquals(false, pickerIntent.getBooleanExtra("friendsEnabled", true));
        PlayerPickerActivity picker = Robolectric.buildActivity(PlayerPickerActivity.class, pickerIntent).setup().get();
        ((EditText) picker.findViewById(R.id.player_name)).setText(name);
        picker.findViewById(R.id.find_button).performClick();
        // The picker finishes once the name lookup has set its result, so isFinishing marks the
        // moment the result can be read.
        waitFor(picker::isFinishing);
        // receiveResult delivers the picker's result code and intent to the caller's
        // onActivityResult, matched to the request through the intent the caller started.
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
