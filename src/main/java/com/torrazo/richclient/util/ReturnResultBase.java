package com.torrazo.richclient.util;

/**
 * The outcome of a command.
 */
public abstract class ReturnResultBase {

	/**
	 * @return true if the command succeeded
	 */
	public abstract boolean getSuccess();

	/**
	 * @return the text of the failure, or null on success
	 */
	public abstract String getErrorDescription();
}
