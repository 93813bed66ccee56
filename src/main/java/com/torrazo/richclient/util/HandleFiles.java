package com.torrazo.richclient.util;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers. I/O failures are thrown as RuntimeException.
 */
public class HandleFiles {

	/** Format of a file's modification time, as the cache keys it. */
	private static final String FILE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	public static boolean isExists(String fileName) {
		return new File(fileName).exists();
	}

	public static void deleteFile(String fileName) {
		new File(fileName).delete();
	}

	/**
	 * Creates the directory and any missing parents.
	 */
	public static void createDir(String dirName) {
		new File(dirName).mkdirs();
	}

	/**
	 * @return the file's modification time, formatted dd/MM/yyyy HH:mm:ss
	 */
	public static String getFileTime(String fileName) {
		return new SimpleDateFormat(FILE_TIME_FORMAT).format(new Date(new File(fileName).lastModified()));
	}

	/**
	 * Sets the file's modification time.
	 * @param time formatted dd/MM/yyyy HH:mm:ss
	 */
	public static void setFileTime(String fileName, String time) {
		try {
			new File(fileName).setLastModified(new SimpleDateFormat(FILE_TIME_FORMAT).parse(time).getTime());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public static void writeToFile(String fileName, byte[] content) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				out.write(content);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads a UTF-8 text file.
	 */
	public static String readToString(String fileName) {
		return readToString(fileName, Xml.Encoding.UTF_8);
	}

	public static String readToString(String fileName, Xml.Encoding encoding) {
		try {
			return readToString(new FileInputStream(fileName), encoding);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads a raw resource as text.
	 */
	public static String readToString(int rawResId, Context context, Xml.Encoding encoding) {
		return readToString(context.getResources().openRawResource(rawResId), encoding);
	}

	private static String readToString(InputStream in, Xml.Encoding encoding) {
		try {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				// UTF_8 names the charset UTF-8, and so on.
				return new String(out.toByteArray(), Charset.forName(encoding.name().replace('_', '-')));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
