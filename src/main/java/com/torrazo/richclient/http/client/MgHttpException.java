package com.torrazo.richclient.http.client;

import org.apache.http.HttpException;

/**
 * A failure of an HTTP request: 101 = no connection, 102 = timeout, 103 = inaccessible URL.
 */
public class MgHttpException extends HttpException {

	private final int _code;

	public MgHttpException(String message, int code) {
		super(message);
		_code = code;
	}

	/**
	 * @return true if the connection to the host (server or proxy) could not be made
	 */
	public boolean IsConnectionFailed() {
		return _code == 101;
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
