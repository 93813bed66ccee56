package com.torrazo.util;

import android.net.Uri;

import java.io.PrintStream;
import java.util.Collection;

/**
 * Miscellaneous static helpers: the runtime's threads, time, URLs.
 */
public final class Misc {

	/** The thread that runs the GUI, and the runtime's worker thread, once marked. */
	private static Thread _guiThread;
	private static Thread _workThread;

	/**
	 * Records the calling thread as the GUI thread.
	 */
	public static void markGuiThread() {
		_guiThread = Thread.currentThread();
	}

	/**
	 * Records the calling thread as the worker thread.
	 */
	public static void markWorkThread() {
		_workThread = Thread.currentThread();
	}

	public static boolean isGuiThread() {
		return Thread.currentThread() == _guiThread;
	}

	public static boolean isWorkThread() {
		return Thread.currentThread() == _workThread;
	}

	/**
	 * @return the current time in milliseconds
	 */
	public static long getSystemMilliseconds() {
		return System.currentTimeMillis();
	}

	/**
	 * @return the elements as "[a, b, c]"
	 */
	public static String CollectionToString(Collection<?> collection) {
		return String.valueOf(collection);
	}

	public static Uri createURI(String uriString) {
		return Uri.parse(uriString);
	}

	/**
	 * A web URL has a scheme followed by "://". When the server's ForwardSlash setting is "web",
	 * a path written with forward slashes is taken as a web URL too.
	 */
	public static boolean isWebURL(String str, String forwardSlash) {
		return str.matches("(?i)[a-z][a-z0-9+.-]*://.*")
				|| ("web".equalsIgnoreCase(forwardSlash) && str.indexOf('/') != -1);
	}

	public static void WriteStackTrace(Throwable throwable, PrintStream stream) {
		throwable.printStackTrace(stream);
	}
}
