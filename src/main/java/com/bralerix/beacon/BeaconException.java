package com.bralerix.beacon;

/**
 * An exception class used when an beacon-api error occurs.
 */
public class BeaconException extends Exception {

	private static final long serialVersionUID = 1521705195708195286L;

	/**
	 * The different possible ErrorCode enum values for this exception.
	 * <p>
	 * If you are using the beaconpush service, you should also watch the logs of the beaconpush server, as this can help you discover problems with your client.
	 */
	public enum ErrorCode {
		/** If the client cannot connect to the beaconpush server. Check the URL, API keys and logs on the beaconpush server. */
		CannotConnect,
		/** If an internal server error occurred. */
		InternalError,
		/** If SP-Start message was rejected, check API keys. */
		InvalidRegistration,
		/** If unregistered clients tries to send messages, check client state. */
		NotRegistered
	}

	/**
	 * Stays null when one of the constructors without an error code is used.
	 */
	private ErrorCode errorCode;

	/**
	 * Constructor.
	 *
	 * @param message
	 * @param t
	 */
	public BeaconException(String message, Throwable t) {
		super(message, t);
	}

	/**
	 * Leaves the error code null and has no cause.
	 */
	public BeaconException(String message) {
		super(message);
	}

	/**
	 * Constructor with error code.
	 *
	 * @param message
	 * @param errorCode
	 * @param t
	 */
	public BeaconException(String message, ErrorCode errorCode, Throwable t) {
		super(message, t);
		this.errorCode = errorCode;
	}

	/**
	 * Construct with error code.
	 * @param message
	 * @param errorCode
	 */
	public BeaconException(String message, ErrorCode errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Get error code for this exception.
	 *
	 * @return the error code, or null if none was given
	 */
	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
