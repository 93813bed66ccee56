package com.torrazo.richclient.serverinnerclasses;

import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.remote.ServerError;

/**
 * Sends one request to the server on its own thread, for the connection watchdog, and keeps the
 * response or the failure.
 */
public class RequestExecutor implements Runnable {

	private final String _url;
	private final String _data;
	private volatile boolean _isAlive;
	private volatile String _response;
	private volatile ServerError _exception;

	public RequestExecutor(String url, String data) {
		_url = url;
		_data = data;
	}

	@Override
	public void run() {
		try {
			_response = RemoteCommandsProcessor.getInstance().execute(_url, _data);
		} catch (ServerError e) {
			_exception = e;
		} catch (Exception e) {
			_exception = new ServerError(e.getMessage(), e);
		} finally {
			_isAlive = false;
		}
	}

	public boolean getIsAlive() {
		return _isAlive;
	}

	public void setIsAlive(boolean value) {
		_isAlive = value;
	}

	public ServerError getException() {
		return _exception;
	}

	public String getResponse() {
		return _response;
	}
}
