package com.bralerix.beacon.websocket;

/**
 * Callbacks are made from the thread that opened the socket and, for messages and closes, from the
 * receiver thread.
 */
public interface WebSocketListener {

	/*
	 * WebSocket state:
	 * 	Session started -> 
	 * 		socket connected - > onConnected -> 
	 * 		handshake sent -> handshake accepted ->
	 * 		onReady
	 * 	
	 * 	receive -> onMessage -> receive
	 * 
	 * 	close -> onClose
	 */
	
	/**
	 * Called when the connection is closed.
	 */
	public void onClose(WebSocket webSocket);
	
	/**
	 * Called when the socket is connected, before the handshake.
	 * 
	 * This is called first and then onReady.
	 */
	public void onConnected(WebSocket webSocket);
	
	/**
	 * Called when the connection is open and ready to send data.
	 * 
	 * This is called after onConnected.
	 */
	public void onReady(WebSocket webSocket);
	
	/**
	 * Called when data received.
	 */
	public void onMessage(WebSocket webSocket, String data);
	
	/**
	 * Called when error occured.
	 */
	public void onError(WebSocket webSocket, String message, Throwable exception);
}
