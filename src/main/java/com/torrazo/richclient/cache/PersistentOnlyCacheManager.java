package com.torrazo.richclient.cache;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The persistent cache of server files (one file per URL, its file time being the server's
 * modification time), and the encryptor of cached and "CACHE=" contents (AES, keyed by the MD5 of
 * the server's key).
 */
public class PersistentOnlyCacheManager implements ICacheManager, IEncryptor {

	private static final byte[] DEFAULT_KEY = "PersistentOnlyCacheManager".getBytes();
	private static PersistentOnlyCacheManager _instance;

	private boolean _encryptionDisabled;
	private byte[] _encryptionKey = DEFAULT_KEY;

	public static synchronized PersistentOnlyCacheManager getInstance() {
		if (_instance == null)
			_instance = new PersistentOnlyCacheManager();
		return _instance;
	}

	@Override
	public byte[] getFile(String url, String remoteTime) {
		String fileName = CacheUtils.urlToCachedFileName(url);
		if (!HandleFiles.isExists(fileName) || !remoteTime.equals(HandleFiles.getFileTime(fileName)))
			return null;
		try {
			return Files.readAllBytes(new File(fileName).toPath());
		} catch (IOException e) {
			Logger.getInstance().writeErrorToLog(e);
			return null;
		}
	}

	@Override
	public void putFile(String url, byte[] content, String remoteTime) {
		File file = new File(CacheUtils.urlToCachedFileName(url));
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content);
			HandleFiles.setFileTime(file.getPath(), remoteTime);
		} catch (IOException e) {
			Logger.getInstance().writeErrorToLog(e);
		}
	}

	/**
	 * @param url - the requested URL
	 * @param serverFileName - gets the URL of the server file
	 * @param localFileName - gets the path of its cached copy
	 */
	public void FullCacheRequestURLToLocalFileName(String url, RefObject<String> serverFileName, RefObject<String> localFileName) {
		serverFileName.argvalue = url;
		localFileName.argvalue = CacheUtils.urlToCachedFileName(url);
	}

	@Override
	public boolean getEncryptionDisabled() {
		return _encryptionDisabled;
	}

	@Override
	public void initialize(boolean disabled, byte[] key) {
		_encryptionDisabled = disabled;
		_encryptionKey = key != null ? key : DEFAULT_KEY;
	}

	@Override
	public boolean hasNonDefaultEncryptionKey() {
		return _encryptionKey != DEFAULT_KEY;
	}

	@Override
	public byte[] getEncryptionKey() {
		return _encryptionKey;
	}

	@Override
	public byte[] encrypt(byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	@Override
	public byte[] decrypt(byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	private byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(_encryptionKey), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
