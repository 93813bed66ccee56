package com.torrazo.richclient.http.client;

import android.util.Xml;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding of request parts ('+' for a space, %XX for the other reserved bytes).
 */
public class HttpUtility {

	/**
	 * @return the encoded text; a null text encodes to nothing
	 */
	public static String UrlEncode(String text, Xml.Encoding encoding) {
		if (text == null)
			return "";
		try {
			return URLEncoder.encode(text, charsetName(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Encodes each byte on its own.
	 */
	public static String UrlEncode(byte[] bytes) {
		return UrlEncode(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1), Xml.Encoding.ISO_8859_1);
	}

	public static String UrlDecode(String text, Xml.Encoding encoding) {
		try {
			return URLDecoder.decode(text, charsetName(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Encodes only the spaces of a URL typed by the user.
	 */
	public static String UrlEncodeSpaces(String url) {
		return url.replace(" ", "%20");
	}

	// UTF_8 -> UTF-8, ISO_8859_1 -> ISO-8859-1
	private static String charsetName(Xml.Encoding encoding) {
		return encoding.name().replace('_', '-');
	}
}
