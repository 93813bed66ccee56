package com.torrazo.richclient.communications;

import com.torrazo.richclient.http.ICommunicationsFailureHandler;

/**
 * Handler that does nothing on communications failure.
 */
public class SilentCommunicationsFailureHandler implements
		ICommunicationsFailureHandler
{

	@Override
	public void communicationFailed(String url, Exception failureException)
	{
		// failures are ignored
	}

	/**
	 * Always false, so a failure is never retried and, below, never shown.
	 */
	@Override
	public boolean getShouldRetryLastRequest()
	{
		return false;
	}

	@Override
	public boolean getShowCommunicationErrors()
	{
		return false;
	}

}
