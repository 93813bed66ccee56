package com.torrazo.richclient.cache;

/**
 * A cache of server files, each kept with the server's modification time.
 */
public interface ICacheManager {
	/**
	 * @return the cached content, or null if the file is not cached with this remote time
	 */
	byte[] getFile(String url, String remoteTime);

	void putFile(String url, byte[] content, String remoteTime);
}
