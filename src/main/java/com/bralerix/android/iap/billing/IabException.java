package com.bralerix.android.iap.billing;

/**
 * Exception thrown when something goes wrong with in-app billing.
 * 
 * Basically a wrapper for an IabResult to allow the code to generically deal 
 * with thrown errors.
 */
public class IabException extends Exception {
    /**
     * Holds the result whose message also becomes the exception message.
     */
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        // The result's message becomes the exception message, so a null result throws here before
        // mResult is set.
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult (and status code) that was involved in this error. */
    public IabResult getResult() { return mResult; }
}
