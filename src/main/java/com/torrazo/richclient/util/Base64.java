package com.torrazo.richclient.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base64 (standard alphabet, padded, no line breaks) for values sent to and read from the server.
 * A string of bytes holds one char per byte, as Record's hex forms do.
 */
public class Base64 {

	private static final int FLAGS = android.util.Base64.NO_WRAP;

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, FLAGS);
	}

	/**
	 * Encodes a string of bytes.
	 */
	public static String encode(String str, String encoding) {
		return encode(str, false, encoding);
	}

	/**
	 * @param isUseEnvCharset true to encode str's text in encoding; false when str is a string of
	 *            bytes
	 * @param encoding a charset name
	 */
	public static String encode(String str, boolean isUseEnvCharset, String encoding) {
		byte[] bytes = str.getBytes(isUseEnvCharset ? Charset.forName(encoding) : StandardCharsets.ISO_8859_1);
		return android.util.Base64.encodeToString(bytes, FLAGS);
	}

	/**
	 * @return the decoded bytes as a string of bytes
	 */
	public static String decode(String str) {
		return new String(android.util.Base64.decode(str, FLAGS), StandardCharsets.ISO_8859_1);
	}

	/**
	 * @return the decoded bytes as upper-case hex digits, two per byte
	 */
	public static String decodeToHex(String str) {
		StringBuilder hex = new StringBuilder();
		for (byte b : android.util.Base64.decode(str, FLAGS))
			hex.append(String.format("%02X", b & 0xFF));
		return hex.toString();
	}
}
