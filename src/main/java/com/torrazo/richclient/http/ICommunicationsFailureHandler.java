package com.torrazo.richclient.http;

/**
 * Installed on the HttpClient through HttpManager.setCommunicationsFailureHandler.
 */
public interface ICommunicationsFailureHandler {
	boolean getShowCommunicationErrors();
	boolean getShouldRetryLastRequest();
	/**
	 * @param message - general message describing the failure
	 * @param exception - the exception that caused the failure
	 */
	void communicationFailed(String message, Exception exception);

	
}
