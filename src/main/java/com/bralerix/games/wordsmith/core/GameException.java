package com.bralerix.games.wordsmith.core;

/**
 * Exception thrown when the {@link Board} or game is put into an invalid state.
 */
public class GameException extends Exception {
    /**
     * Fixed so that serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = -1252171257529600766L;

    /**
     * @param message error message of what occured
     * @param cause original exception thrown that caused this exception to be thrown
     */
    public GameException(String message, Throwable cause) {
        // The cause is kept so the underlying stack trace is not lost.
        super(message, cause);
    }

    /**
     * @param message error message of what occured
     */
    public GameException(String message) {
        super(message);
    }
}
