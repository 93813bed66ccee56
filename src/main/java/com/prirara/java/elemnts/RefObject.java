package com.prirara.java.elemnts;

/**
 * Holder of a value that a method may replace (an out/ref parameter).
 */
public final class RefObject<T> {
	public T argvalue;

	public RefObject(T refarg) {
		argvalue = refarg;
	}
}
