package com.torrazo.richclient.cache;

import android.util.Xml;

import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.http.client.HttpUtility;

/**
 * Names of the client's cache folders and of the cached copies of server files.
 */
public class CacheUtils {

	public static String getCacheFolderName() {
		return CoreApplication.getInstance().getCacheDir().getPath();
	}

	/**
	 * @return the cache folder of the running application
	 */
	public static String getAppCacheFolderName() {
		return getCacheFolderName() + "/" + urlToFileName(ClientManager.getInstance().getAppName());
	}

	/**
	 * A file name made of the URL without its scheme: every character but letters, digits, '.',
	 * '-' and '*' becomes '_' or '_XX', so "http://h:80/a/b.png" gives "h_3A80_2Fa_2Fb.png". Names
	 * made by it stay the same when given again.
	 */
	public static String urlToFileName(String url) {
		String name = HttpUtility.UrlEncode(url.replaceFirst("^[a-zA-Z]+://", ""), Xml.Encoding.UTF_8);
		return name.replace('%', '_').replace('+', '_');
	}

	/**
	 * @return the local path of the cached copy of a URL; for a "CACHE=" URL ("...CACHE=name|time")
	 *         the part before '|' names the file
	 */
	public static String urlToCachedFileName(String url) {
		if (url.contains("CACHE="))
			url = HttpUtility.UrlDecode(url, Xml.Encoding.UTF_8).split("\\|")[0];
		return getAppCacheFolderName() + "/" + urlToFileName(url);
	}
}
