package com.torrazo.util;

import java.util.StringTokenizer;

/**
 * Static string helpers.
 */
public final class StrUtil {

	/**
	 * Removes the trailing blanks. Other chars, such as trailing '\0's, stay.
	 */
	public static String rtrim(String str) {
		int end = str.length();
		while (end > 0 && str.charAt(end - 1) == ' ')
			end--;
		return str.substring(0, end);
	}

	/**
	 * Pads str with blanks up to len chars; a longer string is returned as is.
	 */
	public static String padStr(String str, int len) {
		StringBuilder result = new StringBuilder(str);
		while (result.length() < len)
			result.append(' ');
		return result.toString();
	}

	/**
	 * Splits str at any of the chars of delims; empty parts are dropped.
	 */
	public static String[] tokenize(String str, String delims) {
		StringTokenizer tokenizer = new StringTokenizer(str, delims);
		String[] tokens = new String[tokenizer.countTokens()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = tokenizer.nextToken();
		return tokens;
	}

	/**
	 * Writes each char as upper-case hex digits: two for a char below 0x100 (one byte), and
	 * wideCharDigits for a wider char, so the dump has two digits per byte as UtilStrByteMode.lenB
	 * counts them. E.g. "AB" gives "4142".
	 */
	public static String stringToHexaDump(String str, int wideCharDigits) {
		StringBuilder result = new StringBuilder(str.length() * 2);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int digits = c < 0x100 ? 2 : wideCharDigits;
			String hex = Integer.toHexString(c).toUpperCase();
			for (int j = hex.length(); j < digits; j++)
				result.append('0');
			result.append(hex);
		}
		return result.toString();
	}

	/**
	 * Replaces the wildcards of a value of len chars: each '?' by filler, and a '*' and everything
	 * after it by filler; a shorter value is filled up to len. E.g. ("ab*d", 4, '\0') gives
	 * "ab\0\0".
	 */
	public static String searchAndReplaceWildChars(String buf, int len, char filler) {
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = i < buf.length() ? buf.charAt(i) : filler;
		for (int i = 0; i < len; i++) {
			if (chars[i] == '*') {
				for (int j = i; j < len; j++)
					chars[j] = filler;
				break;
			}
			if (chars[i] == '?')
				chars[i] = filler;
		}
		return new String(chars);
	}
}
