package com.bralerix.android.iap;

/**
 * A store operation failed: not connected, a request refused or timed out.
 */
public class StoreException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public StoreException(String message) {
        super(message);
    }
}
