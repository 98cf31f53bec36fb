/*
 * Contract for authenticating a WordsClient given an authed flag; implementations may fail with
 * WordsException or IOException.
 */
package com.bralerix.games.wordsmith.client;

import java.io.IOException;

public interface AuthHandler
{
    void authenticate(WordsClient wordsClient, boolean authed) throws WordsException, IOException;
}
