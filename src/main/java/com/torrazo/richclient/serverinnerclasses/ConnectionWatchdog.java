/*
 * Sends one request to the server on a worker thread and, when no reply arrives within the
 * recovery interval, asks the server for that request's status by its id instead of failing. The
 * public Execute builds each attempt with a fresh request id and resends only while the server
 * answers that the request never arrived, up to three attempts. The private Execute runs a
 * RequestExecutor thread and waits on it, falling back to pingWebServer on timeout. pingWebServer
 * re-enters the private Execute with isPingRequest set, so a timed-out ping yields EXCEPTION
 * instead of a nested ping. _orgServerUrl, reset on every public call, keeps the URL without
 * request parameters.
 */
package com.torrazo.richclient.serverinnerclasses;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.util.Scrambler;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.Logger;

import java.util.UUID;

/**
 * This class is responsible for restabilishing lost connection to server 
 */
public class ConnectionWatchdog {
	private final static String REQ_NOT_RECEIVED = "<!--REQ_NOT_RECEIVED-->";  //server reply, saying that request with request id was not received
	
	private final static String REQ_IN_PROCESS = "<!--REQ_IN_PROCESS-->";  //server reply, saying that request arrived is still being processed

	private final static String REQ_COMPLETE = "<!--REQ_COMPLETE-->";      //server reply, saying that request has been processed already
	
	private final static String EXCEPTION = "EXCEPTION";      //when client can't ping

	private final static int CLIENT_NETWORK_RECOVERY_MAX_RETRIES = 3;

	/**
	 * Static, so the count is shared by every instance; it only changes on second attempts in
	 * debug mode.
	 */
	private static int _debugClientRequestCount = 0;

	private String _orgServerUrl;

	public final String Execute(String serverUrl, String mgData) throws Exception {
		String result = "";

		// Get network recovery interval from client Manager
		int clientNetworkRecoveryInterval = ClientManager.getInstance().getClientNetworkRecoveryInterval();
		boolean debugClientNetworkRecovery = ClientManager.getInstance().getDebugClientNetworkRecovery() == 1;
		long sessionId = RemoteCommandsProcessor.getInstance().GetSessionCounter();
		int looper = 0;

		_orgServerUrl = serverUrl;

		do {
			long reqId = GenerateReqId();
			String reqIdStr = String.valueOf(reqId);

			// Debug mode only: on every other second attempt, the id's last digit becomes '0'. The
			// status ping still uses the numeric reqId, so the server sees two different ids.
			if (debugClientNetworkRecovery && looper == 1) {
				_debugClientRequestCount++;

				if ((_debugClientRequestCount % 2) == 0) {
					char[] chars = reqIdStr.toCharArray();
					chars[chars.length - 1] = '0';
					reqIdStr = new String(chars);
				}
			}

			String requestData;

			// With post data, the id and interval go in the body and the URL stays unchanged.
			// Without post data, they are appended to the URL as query parameters.
			if (mgData != null) {
				serverUrl = _orgServerUrl;
				requestData = mgData + "&REQID=" + reqIdStr + "&CLIENTNETWORKRECOVERYINTERVAL=" + clientNetworkRecoveryInterval;

				if (debugClientNetworkRecovery) 
					requestData += "&DEBUGCLIENTNETWORKRECOVERY=Y";
			} else {
				serverUrl = _orgServerUrl + "&REQID=" + reqIdStr + "&CLIENTNETWORKRECOVERYINTERVAL=" + clientNetworkRecoveryInterval;

				if (debugClientNetworkRecovery) 
					serverUrl += "&DEBUGCLIENTNETWORKRECOVERY=Y";

				requestData = null;
			}

			Logger.getInstance().writeServerToLog("NetworkRecovery: SESSION=%d REQID=%s (attempt #%d)", sessionId, reqIdStr, looper + 1);
			result = Execute(serverUrl, requestData, reqId, false);
		} while (++looper < CLIENT_NETWORK_RECOVERY_MAX_RETRIES && result.equals(REQ_NOT_RECEIVED));

		return result;
	}

	/**
	 * Returns the executor's own response if the thread ends within the interval. Otherwise it
	 * returns the stripped REQ_COMPLETE payload or the raw status reply, and a timed-out ping
	 * returns EXCEPTION.
	 */
	private String Execute(final String serverUrl, final String mgData, final long reqId, boolean isPingRequest) {
		RequestExecutor requestExecutor = null;
		Thread connectionThread = null;
		String result = null;

		try {
			int clientNetworkRecoveryInterval = ClientManager.getInstance().getClientNetworkRecoveryInterval();
			clientNetworkRecoveryInterval *= 1000;  // convert to miliseconds
			boolean debugClientNetworkRecovery = (ClientManager.getInstance().getDebugClientNetworkRecovery() == 1);

			requestExecutor = new RequestExecutor(serverUrl, mgData);
			requestExecutor.setIsAlive(true);

			connectionThread = new Thread(requestExecutor);  
			connectionThread.start();
			
			while (requestExecutor.getIsAlive()) {
				try {
					// An interval of 0 makes join wait until the thread ends, so no ping is ever
					// sent.
					connectionThread.join(clientNetworkRecoveryInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (requestExecutor.getException() != null) {
					throw requestExecutor.getException();
				}

				// In debug mode, on odd counts, the status ping runs even when the request thread
				// has already finished.
				if (requestExecutor.getIsAlive() || (debugClientNetworkRecovery && (_debugClientRequestCount % 2) != 0 && !isPingRequest)) {
					if (isPingRequest) {
						result = EXCEPTION;
						break;
					}

					String reply = pingWebServer(reqId);

					if (reply.equals(REQ_IN_PROCESS)) {
						// The server still works on the request, so the loop waits another full
						// interval.
						continue;    //continue waiting for server response
					}

					if (reply.startsWith(REQ_COMPLETE)) {
						result = reply.substring(REQ_COMPLETE.length());
						break;
					} else {
						result = reply;
						break;
					}
				}

				// Reached when the thread ended in time; result stays null so the executor's
				// response is used below.
				break;
			}

			if (result == null) {
				result = requestExecutor.getResponse();
				assert result != null;
			}
		} finally {
			try {
				// Stops the worker if it is still running after a ping result or an exception.
				if (connectionThread != null && requestExecutor.getIsAlive()) {
					connectionThread.interrupt();
				}
			} catch (Exception ex) {
				Logger.getInstance().writeErrorToLog(ex);
			}
		}

		return result;
	}

	private String pingWebServer(long reqId) {
		int looper = 0;
		// A status query rather than a repeat of the request: it carries only the scrambled id.
		String mgData = "RICHCLIENT=Y&USEV24RIAERRORFORMAT=Y&REQSTATUS=1&REQID=" + Scrambler.Scramble(String.valueOf(reqId));
		String result;

		do {
			Logger.getInstance().writeServerToLog("PING SERVER");
			result = Execute(_orgServerUrl, mgData, reqId, true);
			Logger.getInstance().writeServerToLog("RESPONSE TO PING:" + result);
		} while (++looper < CLIENT_NETWORK_RECOVERY_MAX_RETRIES && result.equals(EXCEPTION));

		return result;
	}

	private static long GenerateReqId() throws Exception  {
		long lResult;

		try {
			UUID uid = UUID.randomUUID();
			// The random UUID's text is hashed into the long that identifies this attempt.
			lResult = NUM_TYPE.hash_str_new(uid.toString().getBytes());
		} catch (Exception ex) {
			throw new Exception("Exception in generating the request Id: " + ex.getMessage());
		}

		return lResult;
	}
}
