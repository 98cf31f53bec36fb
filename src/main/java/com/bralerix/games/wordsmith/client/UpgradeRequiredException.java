/*
 * WordsException that also carries a list of player names, returned unchanged by getPlayerNames;
 * both constructors set a server code and leave the client code at -1, and only the first attaches
 * a cause.
 */
package com.bralerix.games.wordsmith.client;

import java.util.List;

public class UpgradeRequiredException extends WordsException
{
    private static final long serialVersionUID = 1L;

    private List<String> mPlayerNames;

    public UpgradeRequiredException(String messageText, int serverErrorCode, List<String> playerNames, Throwable e)
    {
        super(messageText, serverErrorCode, -1, e);

        mPlayerNames = playerNames;
    }

    public UpgradeRequiredException(String messageText, int serverErrorCode, List<String> playerNames)
    {
        super(messageText, serverErrorCode);
        mPlayerNames = playerNames;
    }

    public List<String> getPlayerNames()
    {
        return mPlayerNames;
    }
}
