/*
 * Checks whether the current Facebook access token holds every requested permission, and builds a
 * Graph API square profile picture URL from a user id.
 */
package com.bralerix.games.wordsmith.facebook;

import com.facebook.AccessToken;

import java.util.Set;

public class FacebookUtil {
    public static boolean hasPermissions(String... requiredPermissions) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return false;
        }

        Set<String> permissions = token.getPermissions();
        if (permissions == null) {
            return false;
        }

        // With no permissions requested, any token with a non-null permission set passes.
        for (String requiredPermission : requiredPermissions) {
            if (!permissions.contains(requiredPermission)) {
                return false;
            }
        }

        return true;
    }

    public static String getPictureUrl(String facebookId) {
        return "https://graph.facebook.com/" + facebookId + "/picture?type=square";
    }
}
