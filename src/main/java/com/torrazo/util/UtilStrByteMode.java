package com.torrazo.util;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * String lengths in bytes for double-byte (DBCS) locales: Japanese, Chinese and Korean, where a
 * char may take two bytes.
 */
public final class UtilStrByteMode {

	public static boolean isLocaleDefLangDBCS() {
		String language = Locale.getDefault().getLanguage();
		return language.equals("ja") || language.equals("zh") || language.equals("ko");
	}

	/**
	 * @return the byte encoding of the default locale's language
	 */
	public static String getDefaultEncoding() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (language.equals("ja"))
			return "Shift_JIS";
		if (language.equals("ko"))
			return "EUC-KR";
		if (language.equals("zh"))
			return locale.getCountry().equals("TW") || locale.getCountry().equals("HK") ? "Big5" : "GBK";
		return Charset.defaultCharset().name();
	}

	/**
	 * @return the length of str in bytes of the default encoding in a DBCS locale, otherwise in
	 *         chars
	 */
	public static int lenB(String str) {
		if (!isLocaleDefLangDBCS())
			return str.length();
		return str.getBytes(Charset.forName(getDefaultEncoding())).length;
	}

	/**
	 * @return the longest start of str that takes at most len bytes (lenB), without splitting a
	 *         char
	 */
	public static String leftB(String str, int len) {
		int end = 0;
		while (end < str.length() && lenB(str.substring(0, end + 1)) <= len)
			end++;
		return str.substring(0, end);
	}
}
