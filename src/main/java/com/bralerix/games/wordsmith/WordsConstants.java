package com.bralerix.games.wordsmith;

/**
 * Constants shared by the screens that sign in to Facebook.
 */
public final class WordsConstants {

    /** Read permissions asked at sign-in: the profile and its picture, the email and the friends list. */
    public static final String[] FACEBOOK_READ_PERMISSIONS = {"public_profile", "email", "user_friends"};

    /** The permission to publish Open Graph actions (words played, games won). */
    public static final String[] FACEBOOK_PUBLISH_PERMISSIONS = {"publish_actions"};

    private WordsConstants() {
    }
}
