package com.torrazo.util.Logging;

/**
 * Destination of the Logger's lines.
 */
public interface ILogWriter {

	/**
	 * @param priority an android.util.Log priority, e.g. Log.DEBUG
	 * @param message the line
	 */
	void writeLine(int priority, String message);

	void flush();
}
