package com.bralerix.android.iap.billing;

/**
 * The outcome of a billing call, as a message that names its response code.
 */
public class IabResult {
    private final String mMessage;

    public IabResult(int response, String message) {
        // Example: response 7 with message "Owned" reads "Owned (response: 7)".
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
