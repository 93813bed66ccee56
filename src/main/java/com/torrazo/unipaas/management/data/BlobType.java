package com.torrazo.unipaas.management.data;

import java.io.UnsupportedEncodingException;

/**
 * The runtime form of a blob: its content type char, ';', then its data, one char per byte.
 */
public class BlobType
{
	public static final char CONTENT_TYPE_ANSI = '1';
	public static final char CONTENT_TYPE_UNICODE = '2';
	public static final char CONTENT_TYPE_BINARY = '3';

	private static final String BYTE_CHARSET = "ISO-8859-1";

	public static char getContentType(String blob)
	{
		return blob.charAt(0);
	}

	public static String removeBlobPrefix(String blob)
	{
		return blob.substring(blob.indexOf(';') + 1);
	}

	public static byte[] getBytes(String blob) throws UnsupportedEncodingException
	{
		return removeBlobPrefix(blob).getBytes(BYTE_CHARSET);
	}

	public static int getBlobSize(String blob)
	{
		return removeBlobPrefix(blob).length();
	}

	/**
	 * @param bytes the data; null gives an empty blob
	 */
	public static String createFromBytes(byte[] bytes, char contentType)
	{
		return contentType + ";" + (bytes == null ? "" : new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/**
	 * @return the blob's text: a unicode blob's data is UTF-16LE, any other's is taken as it is
	 */
	public static String getString(String blob) throws UnsupportedEncodingException
	{
		return getContentType(blob) == CONTENT_TYPE_UNICODE ? new String(getBytes(blob), "UTF-16LE")
				: removeBlobPrefix(blob);
	}
}
