package com.torrazo.richclient.sources;

/**
 * The local database does not fit the application's data sources.
 */
public class InvalidSourcesException extends Exception {

	public InvalidSourcesException(String message, Throwable cause) {
		super(message, cause);
	}
}
