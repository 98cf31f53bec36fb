/*
 * WordsException with an empty message, server code -1 (undefined) and client code -1014.
 */
package com.bralerix.games.wordsmith.client;

public class NotModifiedException extends WordsException
{
    private static final long serialVersionUID = 1L;

    public NotModifiedException()
    {
        super("", -1, -1014);
    }
}
