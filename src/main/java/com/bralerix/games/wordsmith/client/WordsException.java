/*
 * Base checked exception for the client that keeps the raw message text apart from the formatted
 * Throwable message and records optional server and client error codes. Constructors that take
 * codes append " - code=server" or " - code=server:client" to the superclass message, while
 * getMessageText returns the text as passed. Codes left at -1 count as absent for hasServerError
 * and hasClientError.
 */
package com.bralerix.games.wordsmith.client;

public class WordsException extends Exception
{
    private static final long serialVersionUID = 1L;
    /**
     * Because the has-error checks compare against this value, a real code of -1 reads as no code.
     */
    public static final int UNDEFINED_ERROR = -1;

    private int serverErrorCode = UNDEFINED_ERROR;
    private int clientErrorCode = UNDEFINED_ERROR;

    private String messageText;
    /**
     * Set only by the constructor taking an Object source; null otherwise.
     */
    private Object source;

    public WordsException(String messageText)
    {
        super(messageText);
        this.messageText = messageText;
    }

    public WordsException(String messageText, int serverErrorCode)
    {
        super(messageText+" - code="+serverErrorCode);
        this.messageText = messageText;
        this.serverErrorCode = serverErrorCode;
    }
    
    public WordsException(String messageText, int serverErrorCode, int clientErrorCode)
    {
        // Example: ("Bad move", 400, 7) gives the message "Bad move - code=400:7".
        super(messageText+" - code="+serverErrorCode+":"+clientErrorCode);
        this.messageText = messageText;
        this.serverErrorCode = serverErrorCode;
        this.clientErrorCode = clientErrorCode;
    }
    
    /**
     * A Throwable argument binds to the more specific Throwable overload below and becomes the
     * cause, not the source.
     */
    public WordsException(String messageText, int serverErrorCode, int clientErrorCode, Object source)
    {
        super(messageText+" - code="+serverErrorCode+":"+clientErrorCode);
        this.messageText = messageText;
        this.serverErrorCode = serverErrorCode;
        this.clientErrorCode = clientErrorCode;
        this.source = source;
    }

    public WordsException(String messageText, int serverErrorCode, int clientErrorCode, Throwable e)
    {
        super(messageText+" - code="+serverErrorCode+":"+clientErrorCode, e);
        this.messageText = messageText;
        this.serverErrorCode = serverErrorCode;
        this.clientErrorCode = clientErrorCode;
    }
    
    public WordsException(String messageText, int serverErrorCode, Throwable e)
    {
        super(messageText+" - code="+serverErrorCode, e);
        this.messageText = messageText;
        this.serverErrorCode = serverErrorCode;
    }
    
    public WordsException(String messageText, Throwable e)
    {
        super(messageText, e);
        this.messageText = messageText;
    }

    public boolean hasServerError()
    {
        return serverErrorCode != UNDEFINED_ERROR;
    }

    public boolean hasClientError()
    {
        return clientErrorCode != UNDEFINED_ERROR;
    }

    public int getServerErrorCode()
    {
        return serverErrorCode;
    }

    public int getClientErrorCode()
    {
        return clientErrorCode;
    }

    public Object getSource()
    {
        return source;
    }
    
    public String getMessageText()
    {
        return messageText;
    }
}
