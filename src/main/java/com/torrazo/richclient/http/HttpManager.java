package com.torrazo.richclient.http;

import android.util.Xml;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.prirara.java.elemnts.TimeSpan;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.richclient.cache.ICacheManager;
import com.torrazo.richclient.cache.IEncryptor;
import com.torrazo.richclient.cache.PersistentOnlyCacheManager;
import com.torrazo.richclient.http.client.HttpClient;
import com.torrazo.richclient.http.client.HttpUtility;
import com.torrazo.richclient.util.Base64;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.util.Logger;
import com.torrazo.util.Misc;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Utilities that hide the complexity of interacting with http and that provide caching.
 */

public class HttpManager {
	/**
	 * Built lazily by getStatistics; it counts only requests that went to the server.
	 */
	private Statistics _statistics;
	private static volatile HttpManager _instance = null;
	/**
	 * Static, so it outlives resetInstance; only resetRecentNetworkActivitiesInstance clears it.
	 */
	private static RecentNetworkActivities _recentNetworkActivities = null;
	private HttpClient _httpClient;

	public static final int DEFAULT_HTTP_TIMEOUT = 5000;

	private String _sActivationURICookies; // all cookies (names and values) that came in Activation URL
	private int _httpTimeout = DEFAULT_HTTP_TIMEOUT;		
	public static int DEFAULT_OFFLINE_HTTP_TIMEOUT = 2000;
	/**
	 * The activation URL without cookies.
	 */
	private String _sActivationURIWithoutCookies;	
	
	public int getHttpTimeout() {
		return _httpTimeout;
	}

	public void setHttpTimeout(int value) {
		_httpTimeout = value;
	}	

	public final String getActivationURIWithoutCookies() {
		return _sActivationURIWithoutCookies;
	}

	public final void setActivationURIWithoutCookies(String value) {
		_sActivationURIWithoutCookies = value;
	}	

	/**
	 * Returns data about recent network requests from the client.
	 * @return - object holding all data on recent network requests
	 */
	public RecentNetworkActivities getRecentNetworkActivities() {
		if (_recentNetworkActivities == null) {
			_recentNetworkActivities = new RecentNetworkActivities();
		}
		return _recentNetworkActivities;
	}
	
	/**
	 * Reset RecentNetworkActivities instance.
	 */
	public static void resetRecentNetworkActivitiesInstance() {
		if (_recentNetworkActivities != null) {
			_recentNetworkActivities = null;
		}
	}
	
	
	/**
	 * Cookies from the activation URL are set as outgoing cookies only when non-empty, so an empty
	 * value adds nothing.
	 */
	private HttpManager() {
		_httpClient = new HttpClient(this);
		
		ProcessActivationURI();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(_sActivationURICookies))
			SetOutgoingCookies(_sActivationURICookies);
	}

	/**
	 * Gather statistics about this session
	 * @return - object holding all statistic data
	 */
	public Statistics getStatistics() {
		// lazy allocation
		if (_statistics == null) {
			_statistics = new Statistics();
		}
		return _statistics;
	}


	public void setCommunicationsFailureHandler(ICommunicationsFailureHandler handler)
	{
		_httpClient.setCommunicationsFailureHandler(handler);
	}

	public ICommunicationsFailureHandler getCommunicationsFailureHandler() {
		return _httpClient.getCommunicationsFailureHandler();
	}
	
	
	public void addOutgoingHeader(String name, String value) {
		_httpClient.addRequestHeader(name, value);
	}
	
	public void clearOutgoingHeaders() {
		_httpClient.clearRequestHeaders();
	}



	/**
	 * Add the specified cookies to the outgoing collection
	 */
	
	private final void SetOutgoingCookies(String sCookies)
	{
		assert (sCookies != null);

		_httpClient.SetOutgoingCookies(sCookies);
	}

	/**
	 * The next GetInstance call builds a new manager with a new HttpClient. Statistics and recent
	 * activities are cleared separately.
	 */
	public static void resetInstance() {
		if (_instance != null) {
			_instance = null;
		}
	}
	
	/**
	 * Allows HttpManager to be used as a singleton.
	 */
	public static HttpManager GetInstance()
	{
		if (_instance == null) {
		    synchronized (HttpManager.class) {
		        if (_instance == null)
		            _instance = new HttpManager();
		    }
		}
		return _instance;
	}

	private void ProcessActivationURI() {
	}

	/**
	 * Gets a file - either from the persistent cache or directly by performing an http request.
	 * 
	 * @param sRequestedURL
	 * @param requestContent
	 *            - data to be posted to the server (if not null); if null - do a GET; otherwise - do a POST
	 * @param sRequestContentType
	 * @return
	 */

	
	public byte[] getContent(String sRequestedURL, byte[] requestContent, String sRequestContentType,
			boolean bDecryptResponse, boolean bAllowRetry, RefObject<Boolean> refIsError)
		throws Exception
	{
		CachingStrategy cachingStrategy = new CachingStrategy();
		cachingStrategy.setCanWriteToCache(true);
		cachingStrategy.setCanRetrieveFromCache(true);
					
		return GetContent(sRequestedURL, requestContent, sRequestContentType, bDecryptResponse, 
							bAllowRetry, cachingStrategy, refIsError);		
	}
	
	/**
	 * Gets a file - either from the cache or directly by performing an http request.
	 * @param sRequestedURL
	 * @param requestContent
	 *            - data to be posted to the server (if not null); if null - do a GET; otherwise - do a POST
	 * @param sRequestContentType
	 * @return
	 */
	
    public final byte[] GetContent(String sRequestedURL, 
    		                  Object requestContent, 
    		                  String sRequestContentType, 
    		                  boolean bDecryptResponse, 
    		                  boolean bAllowRetry, 
    		                  CachingStrategy cachingStrategy,
    		                  RefObject<Boolean> refIsError) throws Exception
	{
		byte[] retTransformedFile = null;

		try {
			// the URL actually sent to the server for a request cached by the server
			String sCachedByRequestURL = null;
			long interval;
	
			// make sure we always create a new log block for each server request
			Logger.getInstance().writeServerToLog(
					"*************************************************************************************************");
	
			// Both outputs are reset on every call, so a reused strategy or flag never carries the
			// previous request's result.
			cachingStrategy.setFoundInCache(false);
			refIsError.argvalue = false;
	
			long startTime = Misc.getSystemMilliseconds();
	
			String sRemoteTime = null;

			IEncryptor encryptor = PersistentOnlyCacheManager.getInstance();

			// check if we can cache this file (only GET requests are cached)
			if (requestContent == null) {
				// A GET carrying CACHE= is decoded and split at '|'. Part 0 is the URL and part 1
				// is the remote time, which may end with ENCRYPTED=N. The request is stored under
				// a file-name key built from the URL; the URL before CACHE= is sent as it came.
				int iCacheStart = sRequestedURL.indexOf("CACHE=");
				if (iCacheStart != -1) {
					String sURLBase = sRequestedURL.substring(0, iCacheStart);
					String[] sDateUrlSplit = HttpUtility.UrlDecode(sRequestedURL, Xml.Encoding.UTF_8).split("\\|");
					sCachedByRequestURL = sDateUrlSplit[0];
					// the cache key is the file name derived from the URL
					sRequestedURL = CacheUtils.urlToFileName(sCachedByRequestURL);

					String sPostCacheData = sCachedByRequestURL
							.substring(sCachedByRequestURL.indexOf("CACHE=") + "CACHE=".length());

					try {
						byte[] bufferToSend = sPostCacheData.getBytes("UTF-8");
						// When encryption is on, the payload goes out as encrypt, then Base64,
						// then URL-encode. Otherwise the raw UTF-8 bytes are URL-encoded.
						if (!encryptor.getEncryptionDisabled()) {
							
							// sPostCacheData is already urldecoded, need to encrypt and send it again
							byte[] encryptedRequest = encryptor.encrypt(sPostCacheData.getBytes("UTF-8"));					
							bufferToSend = Base64.encode(encryptedRequest);
						}									

						sCachedByRequestURL = sURLBase + "RICHCLIENT=Y&" + "USEV24RIAERRORFORMAT=Y&" + "CACHE="
								+ HttpUtility.UrlEncode(bufferToSend);
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						throw e;
					}

					sRemoteTime = sDateUrlSplit[1];
					//extract encryption info and if it is turned off - don't decrypt the response
					if(sRemoteTime != null) {
						int nNotEncryptedIndex = sRemoteTime.indexOf("ENCRYPTED=N");
						// ENCRYPTED=N turns off response decryption. The flag and the single
						// character before it, its separator, are cut from the remote time.
						if (nNotEncryptedIndex != -1) {
							//meaning there is no encryption - set relevant flag
							bDecryptResponse = false;
							//cut encrypted info from sRemoteTime
							sRemoteTime = sRemoteTime.substring(0, nNotEncryptedIndex - 1);
						}
					}
				}
				else if (sRequestedURL.indexOf('?') == -1) {
					// only URLs without parameters get the remote time
					sRemoteTime = _httpClient.GetRemoteTime(sRequestedURL);
				}
			}
	
			// update the log
			Logger.getInstance().writeServerToLog(sRequestedURL);

			byte[] arrError = null;
			// Without a remote time the file is always downloaded, and the cache is neither read
			// nor written.
			if ((sRemoteTime == null) || (sRemoteTime.equals(""))) {
				// no remote time - the file is downloaded from the server in any case
				LogAccessToServer("", requestContent);
	
				retTransformedFile = _httpClient.GetContent(sRequestedURL, requestContent,
						sRequestContentType,bAllowRetry);
	
				assert (retTransformedFile != null);
					// Error checking
					arrError = checkAndGetErrorResponse(retTransformedFile);
			} else {
				// see if we can give back the file from persistent cache
				ICacheManager cache = PersistentOnlyCacheManager.getInstance();
	
				// A null result from the cache counts as a miss.
				if (cachingStrategy.getCanRetrieveFromCache()) {
					retTransformedFile = cache.getFile(
							sRequestedURL, sRemoteTime);
					cachingStrategy.setFoundInCache((retTransformedFile != null));
				} else {

					// This branch only checks that the local file exists and does not read it. On
					// a hit the method returns null bytes with getFoundInCache() true.
					RefObject<String> refCachedFileServerFileName = new RefObject<String>(null);
					RefObject<String> refCachedFileLocalFileName = new RefObject<String>(null);

					PersistentOnlyCacheManager.getInstance().FullCacheRequestURLToLocalFileName(sRequestedURL,
																									refCachedFileServerFileName, refCachedFileLocalFileName);
					cachingStrategy.setFoundInCache(HandleFiles.isExists(refCachedFileLocalFileName.argvalue));
				}
						
				if (cachingStrategy.getFoundInCache()) {
					// update the log
					Logger.getInstance().writeServerToLog("Found in cache.");
				} else {
					LogAccessToServer("Not in cache", requestContent);
					
					// For a CACHE= request the rebuilt URL is sent, while the cache key stays the
					// file name.
					retTransformedFile = _httpClient.GetContent(
							(sCachedByRequestURL != null) ? sCachedByRequestURL : sRequestedURL,
							requestContent, sRequestContentType, bAllowRetry);
	
					if (retTransformedFile != null) {
						// Error checking
						arrError = checkAndGetErrorResponse(retTransformedFile);
	
						// Only responses without the error marker are written to the cache.
						if (arrError == null) {
							if(cachingStrategy.getCanWriteToCache()) {
								// no errors - allow writing the cache
								cache.putFile(sRequestedURL, retTransformedFile, sRemoteTime);
							}
						}
					}
				}
	
			}
	
			// The caller receives the error body with the marker stripped, and it is never
			// decrypted.
			if (arrError != null) {
				retTransformedFile = arrError;
				refIsError.argvalue = true;
			} else
			{
				if(bDecryptResponse) {
					if(retTransformedFile != null)
						retTransformedFile = encryptor.decrypt(retTransformedFile);
				}
			}
	
			// //////////////////////////////////////////////////////////#Statistics
			long endTime = Misc.getSystemMilliseconds();
	
			interval = endTime - startTime;
	
			Statistics stats = HttpManager.GetInstance().getStatistics();
			// Cache hits are left out of statistics and the status bar because no network time or
			// traffic was spent.
			if (!cachingStrategy.getFoundInCache())

				stats.RecordRequest((int)interval, (long) ((requestContent != null) ? 
													HttpClient.getRequestContentLength(requestContent) : 0),
						(long) ((retTransformedFile != null) ? retTransformedFile.length : 0));
	
			// update the status bar with statistics (only if possible)
			if (!cachingStrategy.getFoundInCache())

				ClientManager.getInstance().getDisplayStatisticInfo();

			// and add the request to the recent activities of its tooltip (newest first): number, time sent,
			// elapsed time, bytes received and the URL sent
			if (!cachingStrategy.getFoundInCache()) {
				Calendar sent = Calendar.getInstance();
				sent.setTimeInMillis(startTime);
				TimeSpan requestTime = new TimeSpan();
				requestTime.Hours = sent.get(Calendar.HOUR_OF_DAY);
				requestTime.Minutes = sent.get(Calendar.MINUTE);
				requestTime.Seconds = sent.get(Calendar.SECOND);
				getRecentNetworkActivities().append(stats.GetRequestsCnt(), requestTime, interval,
						(retTransformedFile != null) ? retTransformedFile.length : 0, (sCachedByRequestURL != null) ? sCachedByRequestURL : sRequestedURL);
			}

		} catch (RuntimeException ex) {
			throw ex;
		}
	
		return retTransformedFile;
	}
    	
	

	/**
	 * Returns "0" when the decoded URL has no '|' part, and strips a trailing ENCRYPTED=N the same
	 * way GetContent does.
	 */
	public String GetRemoteTime(String url) {
		String sRemoteTime = "0";
		String[] sDateUrlSplit = HttpUtility.UrlDecode(url, Xml.Encoding.UTF_8).split("\\|");
			
		if (sDateUrlSplit != null && sDateUrlSplit.length > 1) {
			sRemoteTime = sDateUrlSplit[1];
		}
		
		//Strip the ENCRYPTED=N flag, if passed
		if(sRemoteTime != null) {
			int nNotEncryptedIndex = sRemoteTime.indexOf("ENCRYPTED=N");
			if (nNotEncryptedIndex != -1) {
				//cut encrypted info from sRemoteTime
				sRemoteTime = sRemoteTime.substring(0, nNotEncryptedIndex - 1);
			}
		}
			
		
		return sRemoteTime;
	}

	/**
	 * Detects whether the server returned an error and if so returns the error response section otherwise null
	 * 
	 * @param valueToCheck
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private byte[] checkAndGetErrorResponse(byte[] valueToCheck) throws UnsupportedEncodingException {
		byte[] arrError = null;
		
		if (valueToCheck.length >= "<RIA_ERROR_RESPONSE>".length()) {
			String beginningOfError = new String(valueToCheck,0,"<RIA_ERROR_RESPONSE>".length(),"UTF-8");
			if (beginningOfError.startsWith("<RIA_ERROR_RESPONSE>"))
				arrError = Arrays.copyOfRange(valueToCheck, "<RIA_ERROR_RESPONSE>".length(), valueToCheck.length);					
		}
		return arrError;
	}

	
	
    /**
     * For a GET with an empty message nothing is written. A POST logs, for example, "Not in cache;
     * accessing server ... uploading 120 bytes".
     */
    private static void LogAccessToServer(String msg, Object postData) {
    	if (Logger.getInstance().shouldLogServerRelatedMessages()) {
    		
			if (!DotNetToJavaStringHelper.isNullOrEmpty(msg)) 
				msg += "; accessing server ...";
			
			if (postData == null) {
                if (!DotNetToJavaStringHelper.isNullOrEmpty(msg)) {
                    Logger.getInstance().writeServerToLog(msg);
                }
			} else {
				if (!DotNetToJavaStringHelper.isNullOrEmpty(msg)) {
                    msg += " ";
				}
			    msg += "uploading "+HttpClient.getRequestContentLength(postData)+" bytes";
			    Logger.getInstance().writeServerToLog(msg);
			}
    	}
    }

	
	/**
	 * An inner class, so it needs an enclosing HttpManager. All flags start false until set.
	 */
	public class CachingStrategy {
		// Can the file be retrieved from cache, if so - do not send to server;
		private boolean canRetrieveFromCache;
		public boolean getCanRetrieveFromCache() {
			return canRetrieveFromCache;
		}

		public void setCanRetrieveFromCache(boolean canRetrieveFromCache) {
			this.canRetrieveFromCache = canRetrieveFromCache;
		}

		// Was the file found in cache
		public boolean getFoundInCache() {
			return foundInCache;
		}

		public void setFoundInCache(boolean foundInCache) {
			this.foundInCache = foundInCache;
		}

		private boolean foundInCache;

		public boolean getCanWriteToCache() {
			return canWriteToCache;
		}

		public void setCanWriteToCache(boolean canWriteToCache) {
			this.canWriteToCache = canWriteToCache;
		}

		private boolean canWriteToCache;
		
		
	}
	
	
	/**
	 * returns true if the URL is relative to the activation URL, i.e. starts with "/<http request>?CTX="
	 * 
	 * @param urlString
	 * @return
	 */
	public static boolean IsRelativeRequestURL(String urlString)
	{
		String stringToCheck = "/" + ClientManager.getInstance().getHttpReq() + "?CTX="; 
		return urlString.toLowerCase(Locale.getDefault()).startsWith(stringToCheck.toLowerCase(Locale.getDefault()));
	}
}
