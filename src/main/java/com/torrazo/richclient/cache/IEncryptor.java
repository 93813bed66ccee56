package com.torrazo.richclient.cache;

/**
 * Encrypts what the client keeps or sends for the cache, with the key the server gave.
 */
public interface IEncryptor {
	boolean getEncryptionDisabled();

	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);

	/**
	 * @param disabled - true when nothing is to be encrypted
	 * @param key - the server's key, null for the default one
	 */
	void initialize(boolean disabled, byte[] key);

	boolean hasNonDefaultEncryptionKey();

	byte[] getEncryptionKey();
}
