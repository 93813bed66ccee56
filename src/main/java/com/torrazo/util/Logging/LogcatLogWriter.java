package com.torrazo.util.Logging;

import android.util.Log;

import com.torrazo.util.OSEnvironment;

import java.util.regex.Pattern;

/**
 * Writes the log to logcat, one logcat entry per line of a multi-line message.
 */
public class LogcatLogWriter implements ILogWriter {

	private static final String TAG = "Runtime";

	@Override
	public void writeLine(int priority, String message) {
		for (String line : message.split(Pattern.quote(OSEnvironment.EolSeq)))
			Log.println(priority, TAG, line);
	}

	/**
	 * Logcat writes each entry at once: nothing to flush.
	 */
	@Override
	public void flush() {
	}
}
