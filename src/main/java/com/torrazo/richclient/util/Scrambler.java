package com.torrazo.richclient.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Scrambles the messages the client sends and unscrambles the server's. The text's UTF-8 bytes
 * are XORed with a mask that changes with the position, and written in URL-safe Base64 without
 * padding, so a scrambled message is plain ASCII that fits a URL or an XML text and never starts
 * with '&lt;'. The server uses the same pair.
 */
public class Scrambler {

	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String Scramble(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		mask(bytes);
		return Base64.encodeToString(bytes, FLAGS);
	}

	/**
	 * @throws IllegalArgumentException if text is not a scrambled message
	 */
	public static String UnScramble(String text) {
		// android.util.Base64 skips characters outside its alphabet, so plain text such as an
		// unscrambled error page is rejected here.
		if (!text.matches("[A-Za-z0-9_-]*"))
			throw new IllegalArgumentException("Not a scrambled message");
		byte[] bytes = Base64.decode(text, FLAGS);
		mask(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// XOR with a mask of the position: applying it twice gives the bytes back.
	private static void mask(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++)
			bytes[i] ^= (byte) (0x5A + i * 29);
	}
}
