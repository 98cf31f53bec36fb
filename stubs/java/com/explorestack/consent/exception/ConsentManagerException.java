// Stand-in for Appodeal's consent library exception (com.explorestack.consent.exception), not
// served here.
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    private final String reason;
    private final int code;

    public ConsentManagerException(String reason, int code) {
        super(reason);
        this.reason = reason;
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public int getCode() {
        return code;
    }
}
