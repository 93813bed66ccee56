package com.torrazo.richclient.communications;

import com.torrazo.richclient.http.ICommunicationsFailureHandler;
import com.torrazo.unipaas.Commands;
import com.torrazo.util.DateTimeUtils;
import com.torrazo.util.OSEnvironment;

import java.util.Date;

/**
 * Interactive communications failure handler.
 * On a communication failure, the user is shown the failing URL and the error message,
 * and is asked whether the last request should be retried.
 */
public class InteractiveCommunicationsFailureHandler implements
		ICommunicationsFailureHandler
{
	private boolean shouldRetryLastRequest;

	@Override
	public void communicationFailed(String url, Exception ex)
	{
		// The caption is the current time followed by the fixed text, e.g. "14:05:09
		// CommunicationError".
		String exceptionCaption = String.format("%1$s %2$s",
				DateTimeUtils.ToString(new Date(), "HH:mm:ss"),
				"CommunicationError");
		// split takes a regular expression, so the '?' is escaped; only the URL part before the
		// query string is shown, e.g. "a/b?x=1" shows "a/b".
		String delimiter = "\\?";
		// A null exception message becomes empty text, so the word "null" is never displayed.
		String exceptionMessage = new StringBuilder(url
				.split(delimiter)[0]).append(OSEnvironment.EolSeq)
				.append(OSEnvironment.EolSeq).append(ex.getMessage() != null ? ex.getMessage() : "")
				.append(OSEnvironment.EolSeq).append(OSEnvironment.EolSeq)
				.toString();
		// retry only when the user answers Yes in the message box
		shouldRetryLastRequest = Commands
				.messageBox(
						null,
						exceptionCaption,
						new StringBuilder(exceptionMessage)
								.append("Do you wish to retry connecting?").
								toString(), 260) == 6;
	}

	@Override
	public boolean getShouldRetryLastRequest()
	{
		return shouldRetryLastRequest;
	}

	/**
	 * The stored answer is returned by getShouldRetryLastRequest until the next failure or this
	 * setter overwrites it.
	 */
	public void setShouldRetryLastRequest(boolean shouldRetryLastRequest)
	{
		this.shouldRetryLastRequest = shouldRetryLastRequest;
	}

	@Override
	public boolean getShowCommunicationErrors()
	{
		return true;
	}

}
