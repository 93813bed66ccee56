package com.torrazo.richclient.http.client;

import android.net.Credentials;
import android.util.SparseArray;
import android.util.Xml;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.HttpRequester;
import com.prirara.java.elemnts.NameValueCollection;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.communications.InteractiveCommunicationsFailureHandler;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.http.ICommunicationsFailureHandler;
import com.torrazo.richclient.http.ISpecialAuthenticationHandler;
import com.torrazo.richclient.http.Statistics;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.util.DateTimeUtils;
import com.torrazo.util.Logger;
import com.torrazo.util.Misc;
import com.torrazo.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClient {

	/**
	 * This method determines which request method type will the server get
	 * GET/POST. GET is applicable if that ContentType is null and the URL together
	 * with the payload of the message does not exceed httpMaxURLLength. If ContentType
	 * is not null then it is an indication that we intend to POST Multipart and it will
	 * be declared as a POST request. We send messages with complitly random content by
	 * expressing it as a GET request only if this random content can be sent inside of a URL
	 * 
	 * @param requestContent
	 *            content that will be sent
	 * @param requestContentType
	 *            Constent type HTTP header
	 * @param requestedURL
	 *            requested URL
	 * @return {@link REQUEST_METHOD request method} value
	 */
	public REQUEST_METHOD decideOnRequestMethod(Object requestContent, String requestContentType,
			RefObject<String> requestedURL) {
		String textualRequestContent;
		// A content type forces POST regardless of size. Otherwise the content, which must be a
		// String, goes into the query when URL + '?' + content fits httpMaxURLLength. With the
		// default 2048, a 2000-character URL takes up to 47 characters of content as GET; 48 makes
		// it POST. Only the GET-with-content case changes requestedURL.
		REQUEST_METHOD selectedMethod = REQUEST_METHOD.UNDEFINED;

		// if the caller does not want to talk Multipart-POST but instead only
		// send a "flat" URL-content message, we
		// use GET method rather then POST
		if (requestContentType != null) {
			selectedMethod = REQUEST_METHOD.POST;
		} else if (requestContent == null) {
			// The request doesn't have any content - use GET
			selectedMethod = REQUEST_METHOD.GET;
		} else {
			Assert.assertTrue(requestContent instanceof String);

			// at this point either this is a bytes array or a string
			if (requestContent instanceof String) {
				textualRequestContent = (String) requestContent;
			} else {
				textualRequestContent = null;
			}

			// if converting this message into a URL-message exceeds the
			// limit (size of the host + path + the message), then keep it
			// as a POST message.
			if (requestedURL.argvalue.length() + 1 + textualRequestContent.length() <= httpMaxURLLength) {
				// Take this message as GET method
				requestedURL.argvalue += "?" + textualRequestContent;
				selectedMethod = REQUEST_METHOD.GET;
			} else
				selectedMethod = REQUEST_METHOD.POST;
		}

		Assert.assertTrue(selectedMethod != REQUEST_METHOD.UNDEFINED);

		return selectedMethod;
	}

	/**
	 * 
	 * @param requestedURL
	 *            Requested URL
	 * @param requestContent
	 *            content that will be sent
	 * @param requestContentType
	 *            Constent type HTTP header
	 * @param allowRetry
	 *            Is retries needed
	 * @throws Exception
	 * @return Array if bytes from the remote host
	 */
	public final byte[] GetContent(String requestedURL, Object requestContent, String requestContentType,
			boolean allowRetry) throws Exception {
		REQUEST_METHOD method;
		byte[] contentFromServer = null;
		HttpResponse response;
		long sizeDownloadedBeforeDecompression, sizeUploadedAfterCompression;
		boolean isCompressed;
		boolean isNewlyAuthenticated;

		sizeDownloadedBeforeDecompression = sizeUploadedAfterCompression = 0;
		isCompressed = false;

		RefObject<String> requestedURLRef = new RefObject<String>(requestedURL);
		method = decideOnRequestMethod(requestContent, requestContentType, requestedURLRef);
		requestedURL = requestedURLRef.argvalue;

		Statistics statistics = _enclosingHttpManager.getStatistics();

		try {
			String compressionLevel = ClientManager.getInstance().getCompressionLevel();
			double compressionMessageSizeThreshold = 3072.0;

			// the compression level may carry a threshold in the form
			// 'level>threshold'
			if (compressionLevel.indexOf('>') >= 0) {
				String[] compressionLevelPair = compressionLevel.split("[>]", -1);
				compressionLevel = compressionLevelPair[0];
				// The threshold after '>' must fit a short. "X>1024" gives level "X" and threshold
				// 1024. A value above 32767, or an empty one as in "X>", throws
				// NumberFormatException, which is logged and rethrown below.
				compressionMessageSizeThreshold = Short.parseShort(compressionLevelPair[1]);
			}

			// Compression is sent in the following cases:
			// 1. compression is supported
			// 2. set by user
			// 3. content is not empty
			// 4. content length is greater than the threshold argument, if set
			// (default 3K)
			if (IsCompressionEnabled() && compressionLevel.compareToIgnoreCase("NONE") != 0
					&& requestContent != null && getRequestContentLength(requestContent) >= compressionMessageSizeThreshold) {
				// The threshold compares characters for a String and bytes for a byte[]. With the
				// default 3072, a 3072-character message is marked and a 3071-character one is
				// not. This flag only adds the uniCompressedMessage header to the request.
				isCompressed = true;
			}

			if (requestContent != null) {
				// Measured on the content as passed in, before any conversion to UTF-8.
				sizeUploadedAfterCompression = getRequestContentLength(requestContent);
			}

			// if some special authentication response handler processed the
			// authentication request for this URL, we might need to resend
			// the request (once)
			isNewlyAuthenticated = false;

			// The body repeats only while isNewlyAuthenticated is true, and a second successful
			// special handling clears it, so one request is resent at most once. Since
			// AttemptSpecialAuthHandling returns false, the body runs once.
			do {
				RefObject<byte[]> contentFromServerRef = new RefObject<byte[]>(contentFromServer);
				response = ExecuteHttpRequest(requestedURL, requestContent, requestContentType, method, isCompressed,
						contentFromServerRef, allowRetry);
				contentFromServer = contentFromServerRef.argvalue;

				if (response != null) {
					if (response.getAllHeaders().length > 0) {
						Logger.getInstance().writeServerToLog(
								"Incoming Headers : " + HeadersToString(response.getAllHeaders(), true));
					}

					// in case the content is null we do not handle
					// authentications
					if (contentFromServer != null) {
						sizeDownloadedBeforeDecompression = contentFromServer.length;

						if (contentFromServer.length > 0) {
							boolean uniCompressedMessage = false;
							Header uniCompressedHeader = response.getFirstHeader("uniCompressedMessage");
							if (uniCompressedHeader != null) {
								uniCompressedMessage = uniCompressedHeader.getValue().equalsIgnoreCase("Y");
							}

							if (AttemptSpecialAuthHandling(response, requestedURL)) {
								if (isNewlyAuthenticated) {
									// If we have been re-authenticated the new
									// credentials will be sent with the next
									// message - just continue as usual
									isNewlyAuthenticated = false;
								} else {
									// Try sending the last request again (once)
									// with any new authentication credentials
									// the re-authentication may have added as
									// cookies or other headers
									isNewlyAuthenticated = true;
								}

								Logger.getInstance().writeServerMessagesToLog(
										"HttpClient.getContent(): " + "AttemptSpecialHandling() succeeded, "
												+ "isNewlyAuthenticated = " + isNewlyAuthenticated);
							} else {
								// AttemptSpecialAuthHandling() failed
								isNewlyAuthenticated = false;

								Logger.getInstance().writeServerToLog(
										"HttpClient.getContent(): " + "AttemptSpecialHandling(): "
												+ "No handler found or handler failed, "
												+ "isNewlyAuthenticated = " + isNewlyAuthenticated);
							}
						} // contentFromServer.length > 0
					} // contentFromServer != null

					// Statistics are updated for every response received, so a resent request is
					// counted for each attempt.
					statistics.UpdateUploadDownload(sizeUploadedAfterCompression, sizeDownloadedBeforeDecompression);
					statistics.ProcessInternalHttpHeader(response);
				} // response != null

			} while (isNewlyAuthenticated);
		} catch (Exception ex) {
			Logger.getInstance().writeWarningToLog(ex);
			throw ex;
		}

		// Hands back a fresh array rather than the buffer returned by the requester; no buffer gives
		// an empty result.
		if (contentFromServer == null)
			contentFromServer = new byte[0];
		byte[] dataToReturn = new byte[contentFromServer.length];
		for (int i = 0; i < contentFromServer.length; i++) {
			dataToReturn[i] = contentFromServer[i];
		}

		return dataToReturn;
	}

	/**
	 * A String is measured in chars, not in the UTF-8 bytes toByteArray sends: "é" counts 1 but is
	 * sent as 2 bytes. Any type other than byte[] or String fails the assertion.
	 */
	public static int getRequestContentLength(Object requestContent) {
		int length;
		if (requestContent instanceof byte[]) {
			length = ((byte[]) requestContent).length;
		} else {
			Assert.assertTrue(requestContent instanceof String);
			length = ((String) requestContent).length();
		}
		return length;
	}

	/**
	 * A byte[] is returned as the same array; a String is encoded as UTF-8.
	 */
	private byte[] toByteArray(Object requestContent) throws UnsupportedEncodingException {
		if (requestContent instanceof byte[]) {
			return (byte[]) requestContent;
		} else {
			return ((String) requestContent).getBytes("UTF-8");
		}
	}

	/**
	 * 
	 * @param urlString
	 *            Requested URL
	 * @param requestContent
	 *            content that will be sent
	 * @param requestContentType
	 *            Constent type HTTP header
	 * @param method
	 *            Requested method
	 * @param isCompressed
	 *            is the data compressed?
	 * @param contentFromServer
	 * @param allowRetry
	 * @throws Exception
	 * @return Http response from the server
	 */
	private HttpResponse ExecuteHttpRequest(String urlString, Object requestContent, String requestContentType,
			REQUEST_METHOD method, boolean isCompressed, RefObject<byte[]> contentFromServer, boolean allowRetry)
			throws Exception {

		long startTime = Misc.getSystemMilliseconds();
		short executionAttempts = 0;
		HttpUriRequest request = null;
		HttpResponse response = null;
		boolean doRetry = false;
		long httpElapsedTime;

		int totalHttpTimeout = _enclosingHttpManager.getHttpTimeout();

		// Cleared before any attempt so no earlier buffer is handed back to the caller.
		contentFromServer.argvalue = null;

		String clientID = ClientManager.getInstance().getGlobalUniqueSessionID();

		while (true) {
			executionAttempts++;
			// Reset on each attempt so network availability is checked again on every pass.
			doRetry = true;
			HttpRequester httpRequester = CoreApplication.getInstance().g_HttpRequester;

			try {
				// Check the network availability
				if (!NetworkUtil.isNetworkAvailable()) {
					doRetry = false;
					throw new MgHttpException("Network unavailable", 101);
				}

				// Create the HTTP objects.
				HttpPost post = new HttpPost(urlString);
				// All three request kinds get the same timeout and headers, and only the one
				// matching method is sent.
				HttpGet get = new HttpGet(urlString);
				HttpHead head = new HttpHead(urlString);

				HttpParams postParams = post.getParams();
				HttpParams getParams = get.getParams();
				HttpParams headParams = head.getParams();
				HttpConnectionParams.setConnectionTimeout(postParams, totalHttpTimeout);
				HttpConnectionParams.setConnectionTimeout(getParams, totalHttpTimeout);
				HttpConnectionParams.setConnectionTimeout(headParams, totalHttpTimeout);

				// Declare the HTTP request headers.
				post.addHeader("MgxpaRIAglobalUniqueSessionID", ClientManager.getInstance()
						.getGlobalUniqueSessionID());
				get.addHeader("MgxpaRIAglobalUniqueSessionID", ClientManager.getInstance()
						.getGlobalUniqueSessionID());
				head.addHeader("MgxpaRIAglobalUniqueSessionID", ClientManager.getInstance()
						.getGlobalUniqueSessionID());

				if (IsCompressionEnabled()) {
					post.addHeader("uniCompressionLevel", ClientManager.getInstance()
							.getCompressionLevel());
					get.addHeader("uniCompressionLevel", ClientManager.getInstance()
							.getCompressionLevel());
					head.addHeader("uniCompressionLevel", ClientManager.getInstance()
							.getCompressionLevel());
				}

				if (isCompressed) {
					post.addHeader("uniCompressedMessage", "Y");
					get.addHeader("uniCompressedMessage", "Y");
					head.addHeader("uniCompressedMessage", "Y");
				}

				for (int i = 0; i < _outgoingHeaders.size(); i++) {
					String key = _outgoingHeaders.GetKey(i);
					post.addHeader(key, _outgoingHeaders.get(key));
					get.addHeader(key, _outgoingHeaders.get(key));
					head.addHeader(key, _outgoingHeaders.get(key));
				}

				// Add any cookies for the request
				String sOutgoingCookies = "";
				if (_alCookies != null) {
					for (Cookie ck : _alCookies) {

						// Cookies are joined as "a=1;b=2;" and the trailing ';' is trimmed to give
						// "a=1;b=2". A list that exists but is empty still sends an empty Cookie
						// header.
						sOutgoingCookies += String.format("%s=%s;", ck.getName(), ck.getValue());
					}

					sOutgoingCookies = DotNetToJavaStringHelper.trimEnd(sOutgoingCookies,
							new Character[] { ';' });

					post.addHeader("Cookie", sOutgoingCookies);
					get.addHeader("Cookie", sOutgoingCookies);
					head.addHeader("Cookie", sOutgoingCookies);

				}

				// These receive the request chosen on the previous attempt, null on the first.
				// SetProxyServer throws a plain Exception when a proxy host is set; neither catch
				// below takes it, so it leaves the method without a retry.
				SetProxyServer(request, urlString);
				SetWebServerCredentials(request, urlString);

				if (method == REQUEST_METHOD.POST)
					request = post;

				if (method == REQUEST_METHOD.GET)
					request = get;

				if (method == REQUEST_METHOD.HEAD)
					request = head;

				// add the content itself
				Logger.getInstance().writeServerToLog("Accessing (method: '%1$s'): '%2$s'", method, urlString);

				if (method == REQUEST_METHOD.POST) {
					// Contruct the request body.
					ByteArrayEntity entity = new ByteArrayEntity(toByteArray(requestContent));

					// Link the request body to the request.
					post.setEntity(entity);
					request = post;

					if (requestContentType != null) {
						post.setHeader("Content-Type", requestContentType);
					}
				}

				if (request != null && request.getAllHeaders().length > 0) {
					Logger.getInstance().writeServerToLog(
							"Outgoing Headers : " + HeadersToString(request.getAllHeaders(), false));
				}

				if (Logger.getInstance().getLogLevel() == Logger.LogLevels.BASIC) {
					Logger.getInstance().writeBasicToLog(Logger.MessageDirection.MESSAGE_LEAVING,
							String.valueOf(ClientManager.getInstance().getContextID()),
							RemoteCommandsProcessor.getInstance().GetSessionCounter(),
									clientID,
							(ClientManager.getInstance().shouldDisplayGenericError()) ? "-" : request.getURI().getHost(),
							0,
							303, request.getAllHeaders(), (request instanceof HttpGet && request.getURI().getQuery() != null ? request.getURI().getQuery().length() - 1 : -1));
				}

                long timeBeforeRequest = Misc.getSystemMilliseconds();
                httpRequester.SendRequest(request, method);
				contentFromServer.argvalue = httpRequester.responseBody;
				// The result is read from an application-wide requester, so the requester's
				// reference to it is dropped once taken.
				httpRequester.responseBody = null;

				response = httpRequester.GetResponse();
                long responseTime = Misc.getSystemMilliseconds() - timeBeforeRequest;


                if (Logger.getInstance().getLogLevel() == Logger.LogLevels.BASIC) {
					Logger.getInstance().writeBasicToLog(
							Logger.MessageDirection.MESSAGE_ENTERING,
							 String.valueOf(ClientManager.getInstance().getContextID()),
									RemoteCommandsProcessor.getInstance().GetSessionCounter(),
									clientID,
							(ClientManager.getInstance().shouldDisplayGenericError()) ? "-" : request.getURI().getHost(),
							responseTime,
							response.getStatusLine().getStatusCode(),
							response.getAllHeaders(),
							 response.getEntity() != null ? response.getEntity().getContentLength() : -1);
				}
			} catch (MgHttpException ex) {

				if (Logger.getInstance().getLogLevel() == Logger.LogLevels.BASIC){
					Logger.getInstance().writeBasicErrorToLog(String.valueOf(ClientManager.getInstance().getContextID()),
							RemoteCommandsProcessor.getInstance().GetSessionCounter(),
							clientID,
						(ClientManager.getInstance().shouldDisplayGenericError() || request == null) ? "-" : request.getURI().getHost(), ex);}
				else{
					Logger.getInstance().writeWarningToLog(ex);}


				if (response != null && IsAuthenticationRequired(response)) {
					Logger.getInstance().writeServerToLog("Authentication required");
				} else if (ProxyAccessFailed(ex, httpRequester)) {
					// retry access to the service via the HTTP Proxy ONLY
					if (Misc.getSystemMilliseconds() - startTime <= totalHttpTimeout) {
						try {
							Thread.sleep(totalHttpTimeout / 10);
						} catch (InterruptedException e) {
							// an interrupt cancels the retries
							Thread.currentThread().interrupt();
							throw ex;
						}
						continue;
					}
				} else {
					httpElapsedTime = (Misc.getSystemMilliseconds() - startTime);
					httpElapsedTime += totalHttpTimeout / 10;
					// The next pause is counted ahead, so a retry starts only if it can begin
					// within the timeout. With a 30000 ms timeout each pause is 3000 ms. After
					// 26000 ms elapsed, 29000 <= 30000 and the request is retried; after 28000 ms,
					// 31000 exceeds it and the failure handler is consulted. A false doRetry
					// (network unavailable) skips the timed retries entirely.
					doRetry = doRetry && (httpElapsedTime <= totalHttpTimeout);

					if (doRetry) {
						try {
							Thread.sleep(totalHttpTimeout / 10);
						} catch (InterruptedException e) {
							// an interrupt cancels the retries
							Thread.currentThread().interrupt();
							throw ex;
						}
						Logger.getInstance().writeWarningToLog(
								String.format("Retrying %s : elapsed time {%d}ms out of {%d}ms", urlString,
										httpElapsedTime, totalHttpTimeout));
						continue;
					} else {
						Logger.getInstance().writeWarningToLog(
								String.format("{%s} : http timeout {%d:N0}ms expired", urlString, totalHttpTimeout));
						if (allowRetry && (getCommunicationsFailureHandler() != null)) {
							getCommunicationsFailureHandler().communicationFailed(urlString, ex);
							if (getCommunicationsFailureHandler().getShouldRetryLastRequest()) {
								Logger.getInstance().writeServerToLog("Retrying %1$s, confirmed by user ...", urlString);
								// A user-confirmed retry restarts the clock, giving the request a
								// whole new timeout window.
								startTime = Misc.getSystemMilliseconds();
								continue;
							}
						}
					}
				}
				if (ex != null) {
					Logger.getInstance().writeWarningToLog(ex.toString());
					throw ex;
				}
				continue;

			} catch (RuntimeException ex) {
				Logger.getInstance().writeWarningToLog("Re-throwing ...");
				Logger.getInstance().writeWarningToLog(ex);
				throw ex;
			}

			if (executionAttempts > 1) {
				Logger.getInstance().writeServerToLog("Succeeded after %d attempts ...", executionAttempts);
			}
			return response;
		}

	}

	public void checkProxySetting() throws Exception {
		// Only the http.proxyHost system property is checked; when it is set, the request is
		// refused with a plain Exception.
		String proxyString = System.getProperty("http.proxyHost"); // null
																	// or a
																	// host
		if (proxyString != null) {
			throw new Exception("Proxy setting is not supported for android client");
		}
	}

	/* =========================================================================== */
	private static StringBuilder HeadersToString(Header[] headers, boolean bFilter) {

		// With bFilter set, only headers whose names start with "uni" (case-sensitive) are listed.
		// Each entry is "name:value " with a trailing space.
		String[] headerNames = new String[headers.length];
		for (int i = 0; i < headers.length; i++)
			headerNames[i] = headers[i].getName();

		StringBuilder headersStr = new StringBuilder();
		for (int i = 0; i < headers.length; i++)
			if (!bFilter || headerNames[i].startsWith("uni")) {
				headersStr.append(String.format("%s:%s ", headerNames[i], headers[i].getValue()));
			}

		return headersStr;

	}

	/**
	 * A connection failure counts as a proxy failure only when the requester is using a proxy.
	 * Otherwise it takes the normal timed retry path.
	 */
	private static boolean ProxyAccessFailed(MgHttpException ex, HttpRequester httpRequester) {

		boolean proxyAccessFailed = false;
		if (ex.toString().equals("Proxy...")) {
			proxyAccessFailed = true;
		} else if (ex.IsConnectionFailed()) { // unable to connect to request
												// URI (either proxy or server).

			proxyAccessFailed = httpRequester.IsUsingProxy();
		}

		if (proxyAccessFailed) {
			Logger.getInstance().writeWarningToLog("Proxy Server Access Failed");
		}

		return proxyAccessFailed;

	}

	private static boolean IsIPInException(HttpException ex, String hostAddr) {

		String strException;
		boolean ipInException = false;

		if (ex.getCause() != null) {
			Logger.getInstance().writeWarningToLog(ex.getMessage());

			strException = ex.getCause().getMessage(); // we
													// expect
													// the IP
													// address
													// inside
													// the
													// exception
			try {
				// The address must appear after the start of the message; a match at index 0 is
				// not counted. A null message lands in the catch and gives false.
				if (strException.indexOf(hostAddr) > 0) {
					ipInException = true;
				} else {
					ipInException = false;
				}
			} catch (Exception e) {
				// the message could not be searched; treat as not found
			}
		}
		return ipInException;
	}

	private static boolean IsAuthenticationRequired(HttpResponse response) {

		boolean authenticationRequired = false;

		// Both 401 from the server and 407 from a proxy count.
		if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED
				|| response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_PROXY_AUTH) {
			authenticationRequired = true;
		}

		return authenticationRequired;

	}

	private void SaveCredentials(HttpRequest request, HttpResponse errorResponse, NTCredentials credentials) {
	}

	/* =========================================================================== */

	private void SetWebServerCredentials(HttpRequest request, String finalEndPointUrl) {
	}

	private static String MakeKeyFromUrl(String finalEndPointUrl) {
		/*
		 * parse the URL up to the third separator and form a key.
		 */
		String ReturnValue;
		assert finalEndPointUrl != null;

		int IndexofThirdSlash = 0;
		int Counter = 0;

		while (Counter < 3 || IndexofThirdSlash == -1) {
			IndexofThirdSlash = finalEndPointUrl.indexOf('\\', IndexofThirdSlash);
			Counter++;
		}

		ReturnValue = (IndexofThirdSlash == -1) ? finalEndPointUrl : finalEndPointUrl.substring(0, IndexofThirdSlash);

		return ReturnValue;

	}

	private void SaveWebServerCredentials(String finalEndPointUrl, Credentials networkCredentials) {
	}

	/* =========================================================================== */
	private void SetProxyServer(HttpRequest request, String finalEndPointUrl) throws Exception {
		checkProxySetting();

		return;

	}

	// / <summary>
	// / Tries to extract the user name and domain given in "pair" and assign
	// those values to the "username" and "domain" argvalues
	// / </summary>
	private static void SplitUserName(String pair, RefObject<String> username, RefObject<String> domain) {
		String[] domainUsernamePair = pair.split(Pattern.quote(String.valueOf('\\')), -1);
		if (domainUsernamePair.length == 1) {
			domain.argvalue = null;
			username.argvalue = domainUsernamePair[0];
		} else {
			domain.argvalue = domainUsernamePair[0];
			username.argvalue = domainUsernamePair[1];
		}
	}

	public final String GetRemoteTime(String url) throws Exception

	{
		byte[] contentFromServer = null;
		String returnVal;
		try {
			RefObject<byte[]> contentFromServerRef = new RefObject<byte[]>(contentFromServer);
			// Sent as HEAD with no content and with user-confirmed retries allowed. Only the
			// Last-Modified header is read, and it is reformatted as dd/MM/yyyy HH:mm:ss.
			HttpResponse response = ExecuteHttpRequest(url, null, null, REQUEST_METHOD.HEAD, false, contentFromServerRef, true);
			contentFromServer = contentFromServerRef.argvalue;

			assert contentFromServer == null;

			Header lastModified = response.getFirstHeader("Last-Modified");
			String modifiedTime = lastModified != null ? lastModified.getValue() : null;

			// Convert to the format 'dd/MM/yyyy HH:mm:ss'
			if (modifiedTime != null) {
				modifiedTime = DateTimeUtils
						.ToString(new Date(modifiedTime), "dd/MM/yyyy HH:mm:ss");
			}

			returnVal = modifiedTime;

		} catch (RuntimeException ex) {
			Logger.getInstance().writeErrorToLog(url + " : " + ex.toString(), ex.getMessage(), ex.getStackTrace());
			throw ex;
		}
		return returnVal;
	}

	// / <summary>
	// / Returns true if compression is enabled (an HTTP requester is defined)
	// / </summary>
	private static boolean IsCompressionEnabled() {
		// Any non-null requester value, even an empty one, turns compression on. This same check
		// adds the uniCompressionLevel header to every request.
		String requester = ClientManager.getInstance().getHttpReq();

		if (requester == null) {
			return false;
		} else {
			return true;
		}
	}

	public void addRequestHeader(String name, String value) {
		_outgoingHeaders.add(name, value);
	}

	public void clearRequestHeaders() {
		_outgoingHeaders.clear();
	}

	// --------------------------------------------------------------------------------------------
	// - CLASS MEMBERS
	// --------------------------------------------------------------------------------------------
	private int httpMaxURLLength = 2048;

	Object requestLock;

	private HttpManager _enclosingHttpManager;

	/**
	 * The _outgoingHeaders collection manages the headers that will be added to
	 * the HTTP request. The method addRequestHeader is used to add an entry to
	 * the collection.
	 *
	 */
	private NameValueCollection _outgoingHeaders = new NameValueCollection();

	private final HashMap<String, UrlAccessDetails> _urlAccessDetailsTable = new HashMap<String, UrlAccessDetails>();

	public HttpClient(HttpManager enclosingHttpManager) {
		_enclosingHttpManager = enclosingHttpManager;
		// The list must exist before CreateSpecialResponseHandlers adds to it.
		specialAuthHandlersList = new ArrayList<ISpecialAuthenticationHandler>();

		setCommunicationsFailureHandler(new InteractiveCommunicationsFailureHandler());

		CreateSpecialResponseHandlers();

		requestLock = new Object();

	}

	// / <summary>
	// / The getCommunicationsFailureHandler is a delegate that is called if an
	// exception is raised when attempting to connect to a server.
	// / The handler is called and directed to see whether it wishes to continue
	// attempts to communicate with the server or not. This
	// / value defaults to the interactive handler, which asks the user whether to retry.
	// / </summary>
	private ICommunicationsFailureHandler communicationsFailureHandler;

	public ICommunicationsFailureHandler getCommunicationsFailureHandler() {
		return communicationsFailureHandler;
	}

	public void setCommunicationsFailureHandler(ICommunicationsFailureHandler communicationsFailureHandler) {
		this.communicationsFailureHandler = communicationsFailureHandler;
	}

	// / <summary>
	// / Check Authentication Handler (only for RSA).
	// / </summary>
	private ArrayList<ISpecialAuthenticationHandler> specialAuthHandlersList;

	// / <summary>
	// / load the special response handlers from the execution properties:
	// / </summary>
	private void CreateSpecialResponseHandlers() {
		// The only 'special' authentication handler is the RSA one
		ClientManager clientManager = ClientManager.getInstance();
		String rsaCookies = clientManager.copyExecutionProps().getProperty("RSACookies");
		// A handler is added only when RSACookies holds non-whitespace text.
		if (!DotNetToJavaStringHelper.isNullOrEmpty(rsaCookies) && !DotNetToJavaStringHelper.isNullOrEmpty(rsaCookies.trim())) {
			specialAuthHandlersList.add(new RSAAuthenticationHandler(rsaCookies));
		}
	}

	// / <summary>
	// / Special authentication response handling is not performed; always
	// returns false.
	// / </summary>
	private boolean AttemptSpecialAuthHandling(HttpResponse response, String responseUrl) {
		boolean result = false;

		return result;
	}

	/**
	 * Declare Cookie values from previous communication
	 *
	 * @param sCookies string of cookies (name-value pairs)
	 */
	public final void SetOutgoingCookies(String sCookies) {
		String[] saCookies;
		String[] saCookiePair;
		int nCookiesStart;

		assert sCookies != null;

		// Only the text after "cookies=" is used when present, otherwise the whole string.
		// "x&cookies=a=1,b=2" yields cookies a=1 and b=2. Blank entries are skipped.
		nCookiesStart = sCookies.indexOf("cookies=") > -1 ? sCookies.indexOf("cookies=") + "cookies=".length() : 0;

		assert nCookiesStart > -1;

		_sCookiesQuery = sCookies.substring(nCookiesStart);

		char[] extCookieDelimiter = { ',' };
		char[] intCookieDelimiter = { '=' };
		saCookies = _sCookiesQuery.split(Pattern.quote(String.valueOf(extCookieDelimiter)), -1);

		// The list is created once, so cookies from earlier calls are kept and updated by name.
		if (_alCookies == null) {
			_alCookies = new ArrayList<Cookie>(saCookies.length);
		}

		for (String sCookie : saCookies) {
			if (!DotNetToJavaStringHelper.isNullOrEmpty(sCookie.trim())) {
				// the string must be in the form : name=value
				saCookiePair = sCookie.split(Pattern.quote(String.valueOf(intCookieDelimiter)), -1);
				// A value holding '=' splits into more than two parts, and only the first two are
				// used.
				assert saCookiePair.length == 2;

				Cookie ck = new Cookie(saCookiePair[0], saCookiePair[1]);

				SetCookie(ck);
			}
		}

	}

	private ArrayList<Cookie> _alCookies;
	private String _sCookiesQuery;

	private int IndexOfCookie(String cookieName) {
		int nRetVal = -1;

		for (int nCookieId = 0; nCookieId < _alCookies.size(); nCookieId++) {
			if (cookieName.equals(_alCookies.get(nCookieId).getName())) {
				nRetVal = nCookieId;
				break;
			}
		}

		return nRetVal;
	}

	/**
	 * A cookie with an existing name replaces it and moves to the end, so the header order follows
	 * the latest update. Names match case-sensitively.
	 */
	private void SetCookie(Cookie cookie) {
		int idx = IndexOfCookie(cookie.getName());
		if (idx > -1) {
			_alCookies.remove(idx);
		}

		_alCookies.add(cookie);

	}

	private final class Cookie {
		private String _sName;
		private String _sValue;

		public Cookie(String sName, String sValue) {
			_sName = sName;
			_sValue = sValue;
		}

		public Cookie() {
		}

		public String getName() {
			return _sName;
		}

		public String getValue() {
			return _sValue;
		}

		@Override
		public Cookie clone() {
			Cookie varCopy = new Cookie();

			varCopy._sName = _sName;
			varCopy._sValue = _sValue;

			return varCopy;
		}
	}

	public static class CancelledAuthenticationException extends RuntimeException {

	}

	public enum REQUEST_METHOD {
		UNDEFINED(0), GET(1), POST(2), HEAD(3);

		private int intValue;
		private static SparseArray<REQUEST_METHOD> mappings;

		/**
		 * Mappings are created lazily, not by a field initializer, because enum constants are
		 * constructed before the other static initializers run. The constructor fills the map, and
		 * an initializer would then replace it with an empty one. A value with no constant makes
		 * forValue return null.
		 */
		private static SparseArray<REQUEST_METHOD> getMappings() {
			if (mappings == null) {
				synchronized (REQUEST_METHOD.class) {
					if (mappings == null) {
						mappings = new SparseArray<REQUEST_METHOD>();
					}
				}
			}
			return mappings;
		}

		private REQUEST_METHOD(int value) {
			this.intValue = value;
			getMappings().put(value, this);
		}

		public int getValue() {
			return intValue;
		}

		public static REQUEST_METHOD forValue(int value) {
			return getMappings().get(value);
		}
	}

	/**
	 * Concrete class - maintains an Credentials objects and a list of proxies
	 * for each currently being used by the endpoint.
	 */
	public class UrlAccessDetails {
		// Associate with each unique Url the credentials we were authenticted
		// with in case a custom authentication was installed
		private Credentials _webServerCredentials;

		/**
		 * The list of proxies encountered by the endpoint.
		 */
		private ProxyServers _proxyServers = new ProxyServers();

		public UrlAccessDetails(String url) {
			_proxyServers.initialize(url);
		}

		// / <summary>
		// / Concrete property - Lightweight - sets the credentials for this
		// url
		// / </summary>
		public final void setWebServerCredentials(Credentials webServerCredentials) {
			_webServerCredentials = webServerCredentials;
		}

		// / <summary>
		// / Concrete property - lightweight - returns the the proxy list for
		// this url
		// / </summary>
		public final ProxyServers getProxyServers() {
			return _proxyServers;
		}

		// / <summary>
		// / Concrete property - lightweight - return the credentials for this
		// url
		// / </summary>
		public final Credentials getWebServerCredentials() {
			return _webServerCredentials;
		}

	}
}
