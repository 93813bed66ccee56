package com.prirara.java.elemnts;

import java.util.Arrays;

/**
 * String helpers with the behaviour of their .NET counterparts.
 */
public final class DotNetToJavaStringHelper {

	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}

	/**
	 * @return true if string starts with prefix, ignoring case; false for a null string
	 */
	public static boolean StartWithIgnoreCase(String string, String prefix) {
		return string != null && string.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	/**
	 * Compares by the numeric values of the chars.
	 */
	public static int CompareOrdinal(String string1, String string2) {
		return string1.compareTo(string2);
	}

	/**
	 * Parses a number written in the given base, e.g. ("FF", 16) gives 255.
	 */
	public static int ConvertStringToNumberByBase(String number, int base) {
		return Integer.parseInt(number, base);
	}

	/**
	 * Writes a number in the given base, in lower case, e.g. (255, 16) gives "ff".
	 */
	public static String ConvertNumberToStringInBase(int number, int base) {
		return Integer.toString(number, base);
	}

	/**
	 * Pads string on the right with padChar up to totalWidth chars; a longer string is returned as is.
	 */
	public static String padRight(String string, int totalWidth, char padChar) {
		StringBuilder result = new StringBuilder(string);
		while (result.length() < totalWidth)
			result.append(padChar);
		return result.toString();
	}

	/**
	 * Removes from the end of string every char that is one of trimChars.
	 */
	public static String trimEnd(String string, Character[] trimChars) {
		int end = string.length();
		while (end > 0 && Arrays.asList(trimChars).contains(string.charAt(end - 1)))
			end--;
		return string.substring(0, end);
	}

	/**
	 * Inserts value into string at index.
	 */
	public static String insert(String string, int index, String value) {
		return string.substring(0, index) + value + string.substring(index);
	}
}
