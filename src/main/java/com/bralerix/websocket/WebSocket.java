/*
 * Opens a WebSocket over a plain or TLS socket and exchanges text messages, each framed as a 0x00
 * byte, UTF-8 text and a 0xFF byte. connect must run first. It writes the upgrade request, checks
 * the first three response lines exactly and skips the remaining headers. It then sets the flag
 * that send and recv require. close shuts down both directions and closes the socket.
 */
package com.bralerix.websocket;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class WebSocket {

	private URI mUrl;
	private HashMap<String,String> mHeaders;
	private Socket mSocket;
	private InputStream mInput;
	private OutputStream mOutput;
	/**
	 * Set only after the whole handshake response has been read; send and recv throw until then.
	 */
	private boolean mHandshakeComplete;

	public WebSocket(URI url) {
		mUrl = url;
		String protocol = mUrl.getScheme();
		// Only ws and wss are accepted; a URI without a scheme fails here with a
		// NullPointerException.
		if(!protocol.equals("ws") && !protocol.equals("wss"))
			throw new IllegalArgumentException("Unsupported protocol: " + protocol);
	}

	public void setHeaders(HashMap<String,String> headers) {
		mHeaders = headers;
	}

	public Socket getSocket() {
		return mSocket;
	}

	/**
	 * Reads one CRLF-terminated line byte by byte, mapping each byte straight to a char; a CR not
	 * followed by LF is kept in the line together with the byte after it.
	 */
	private String readLine(InputStream inStream) throws IOException {
		StringBuilder sb = new StringBuilder();

		while(true) {
			int b = inStream.read();
			if(b == -1)
				throw new EOFException("Connection closed during handshake");
			if(b == 13) {
				int next = inStream.read();
				if(next == -1)
					throw new EOFException("Connection closed during handshake");
				if(next == 10)
					return sb.toString();
				sb.append((char)b).append((char)next);
				continue;
			}
			sb.append((char)b);
		}
	}

	public void connect() throws IOException {
		String host = mUrl.getHost();
		String origin = "http://" + host;
		String path = mUrl.getRawPath();
		if(path.equals("")) {
			path = "/";
		}
		String query = mUrl.getRawQuery();
		if(query != null) {
			path += "?" + query;
		}

		mSocket = createSocket();

		// The port is added to the Host header unless it is 80, so a wss connection on the default
		// 443 sends host:443.
		int port = mSocket.getPort();
		if(port != 80)
			host += ":" + port;

		mOutput = mSocket.getOutputStream();

		StringBuffer headers = new StringBuffer();
		if(mHeaders != null) {
			for(Map.Entry<String,String> header : mHeaders.entrySet()) {
				headers.append(header.getKey() + ": " + header.getValue() + "\r\n");
			}
		}

		String handshakeRequest =
			"GET " + path + " HTTP/1.1\r\n" +
			"Upgrade: WebSocket\r\n" +
			"Connection: Upgrade\r\n" +
			"Host: " + host + "\r\n" +
			"Origin: " + origin + "\r\n" +
			headers.toString() + "\r\n";

		// The request is encoded with the platform default charset, and header names and values
		// are written as given.
		mOutput.write(handshakeRequest.getBytes());
		mOutput.flush();

		mInput = new DataInputStream(mSocket.getInputStream());

		String line = readLine(mInput);
		
		// The first three response lines must match these texts exactly, including case.
		if(!line.equals("HTTP/1.1 101 Web Socket Protocol Handshake"))
			throw new IOException("Invalid handshake response");

		line = readLine(mInput);
		if(!line.equals("Upgrade: WebSocket"))
			throw new IOException("Invalid handshake response");

		line = readLine(mInput);
		if(!line.equals("Connection: Upgrade"))
			throw new IOException("Invalid handshake response");

		// Remaining response headers are read and discarded up to the blank line that ends the
		// handshake.
		do {
			line = readLine(mInput);
		} while (!line.equals(""));

		mHandshakeComplete = true;
	}

	private Socket createSocket() throws IOException {
		String scheme = mUrl.getScheme();
		String host = mUrl.getHost();
		int port = mUrl.getPort();

		// Without an explicit port, wss uses 443 and ws uses 80.
		if (port == -1) {
			if (scheme.equals("wss")) {
				port = 443;
			} else if (scheme.equals("ws")) {
				port = 80;
			} else {
				throw new IllegalArgumentException("Unsupported scheme");
			}
		}

		if(scheme.equals("wss"))
			return SSLSocketFactory.getDefault().createSocket(host, port);
		else
			return new Socket(host, port);
	}

	public void send(String data) throws IOException {
		if(!mHandshakeComplete)
			throw new IllegalStateException("Handshake not complete");

		// Each message is framed as a 0x00 byte, the UTF-8 bytes of the text and a 0xFF
		// terminator.
		mOutput.write(0);
		byte[] bytes = data.getBytes("UTF-8");
		mOutput.write(bytes);
		mOutput.write(255);

		mOutput.flush();
	}

	public String recv() throws IOException {
		if(!mHandshakeComplete)
			throw new IllegalStateException("Handshake not complete");

		StringBuffer data = new StringBuffer();
		int b = mInput.read();
		if(b == -1)
			throw new EOFException("Connection closed");

		// A first byte with the high bit set starts a length-prefixed frame. Its length uses 7
		// bits per byte, high bits first, and its body is skipped; the next frame is returned.
		if((b & 0x80) == 0x80) { // bit 8 of the first byte is set
			long len = 0;
			do {
				b = mInput.read();
				if(b == -1)
					throw new EOFException("Connection closed");
				len = len * 128 + (b & 0x7f);
			} while ((b & 0x80) == 0x80);
			for(long i = 0; i < len; i++) {
				if(mInput.read() == -1)
					throw new EOFException("Connection closed");
			}
			// Each skipped frame costs one recursive call before the next text frame is read.
			return recv();
		}

		do {
			b = mInput.read();
			if(b == -1)
				throw new EOFException("Connection closed");
			// Text bytes are collected up to the 0xFF terminator, which is not included in the
			// result.
			if(b == 255)
				break;

			data.append((char)b);
		} while(true);

		// Each byte was stored as one char, so ISO-8859-1 gives the bytes back before they are
		// decoded as UTF-8.
		return new String(data.toString().getBytes("ISO-8859-1"), "UTF8");
	}

	public void close() throws IOException {
		// Shutdown and stream errors are ignored, as is an SSL socket's refusal to shut down one
		// side, so the socket itself is always closed.
		try {
			mSocket.shutdownInput();
			mSocket.shutdownOutput();
			mInput.close();
			mOutput.close();
		} catch(IOException | UnsupportedOperationException e) {
			// ignore
		}
		mSocket.close();
	}
	
	/**
	 * Demo client: connects with two extra headers, sends a ping and prints the reply. It then
	 * repeats the ping ten times at long intervals and ends with one more recv.
	 */
	public static void main(String[] args) {
		try {
			HashMap<String,String> headers = new HashMap<String,String>();
			headers.put("key1", "value1");
			headers.put("key2", "value2");

			WebSocket ws = new WebSocket(new URI("ws://beaconpush.com/spheres/YOUR_SPHERE_ID/users/YOUR_USER_ID?authToken=t&channels=mychannel"));
			ws.setHeaders(headers);
			ws.connect();
			ws.send("__PING__");
			String r = ws.recv();
			System.out.println("__PING__");
			System.out.println(r);

			for(int i = 0; i < 10; i++) {
				// 1000 * 60 * 30 = 1,800,000 ms, a 30-minute wait; the L makes the product a long.
				Thread.sleep(1000 * 60 * 30L);
				ws.send("__PING__");
				r = ws.recv();
				System.out.println(i + "__PING__");
				System.out.println(i + r);
			}

			r = ws.recv();
			System.out.println("Done");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
