package com.torrazo.richclient.remote;

/**
 * An error reported by the server, or met while talking to it, with the message the user is shown.
 * Unchecked, so the connection watchdog can hand it over from its worker thread as it is.
 */
public class ServerError extends RuntimeException {

	private int _code;

	public ServerError(String message) {
		super(message);
	}

	public ServerError(String message, int code) {
		super(message);
		_code = code;
	}

	public ServerError(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the server's error code (e.g. -197 session closed), 0 when none was given
	 */
	public int getCode() {
		return _code;
	}
}
