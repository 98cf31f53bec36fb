/*
 * An IOException subtype for handshake, framing and state failures; constructors that take a cause
 * attach it only when it is non-null, so a null leaves it unset.
 */
package com.bralerix.beacon.websocket;

import java.io.IOException;

public class WebSocketException extends IOException {
	private static final long serialVersionUID = 1L;

	public WebSocketException(String message, Throwable cause) {
		super(message);
		if (cause != null) {
			initCause(cause);
		}
	}

	public WebSocketException(String message) {
		super(message);
	}

	public WebSocketException(Throwable cause) {
		super();
		if (cause != null) {
			initCause(cause);
		}
	}
	
	public WebSocketException() {
		super();
	}
}
