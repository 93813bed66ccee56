package com.torrazo.richclient.remote;

import android.net.Uri;
import android.util.Xml;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.ClientLogAccumulator;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.CommandsProcessorBase;
import com.torrazo.richclient.CommandsProcessorManager;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.richclient.cache.IEncryptor;
import com.torrazo.richclient.cache.PersistentOnlyCacheManager;
import com.torrazo.richclient.commands.ClientToServer.ClientOriginatedCommand;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.communications.IConnectionStateManager;
import com.torrazo.richclient.events.RunTimeEvent;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.http.client.HttpUtility;
import com.torrazo.richclient.http.client.MgHttpException;
import com.torrazo.richclient.local.LocalCommandsProcessor;
import com.torrazo.richclient.local.application.DataSources.Converter.DataSourceConversionFailedException;
import com.torrazo.richclient.rt.IResultValue;
import com.torrazo.richclient.serverinnerclasses.ConnectionWatchdog;
import com.torrazo.richclient.serverinnerclasses.ErrorMessageXml;
import com.torrazo.richclient.serverinnerclasses.HandshakeResponse;
import com.torrazo.richclient.sources.ApplicationSourcesManager;
import com.torrazo.richclient.sources.InvalidSourcesException;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.OpeningTaskDetails;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.util.Base64;
import com.torrazo.richclient.util.FlowMonitorQueue;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.richclient.util.MgProperties;
import com.torrazo.richclient.util.Scrambler;
import com.torrazo.unipaas.Commands;
import com.torrazo.unipaas.Events;
import com.torrazo.unipaas.management.gui.MgStatusBar;
import com.torrazo.unipaas.util.DeviceConfiguration;
import com.torrazo.unipaas.util.UsernamePasswordCredentials;
import com.torrazo.util.Enums;
import com.torrazo.util.Logger;
import com.torrazo.util.MsgInterface;
import com.torrazo.util.OSEnvironment;
import com.torrazo.util.Xml.XmlParser;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Pattern;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

/*
  Engine to RIA Server communication
*/
public class RemoteCommandsProcessor extends CommandsProcessorBase {

	private static final int CLIENT_NETWORK_RECOVERY_MAX_RETRIES = 3;
	private static final String REQ_COMPLETE = "<!--REQ_COMPLETE-->";
	private static final String REQ_NOT_RECEIVED = "<!--REQ_NOT_RECEIVED-->";
	private static final String REQ_IN_PROCESS = "<!--REQ_IN_PROCESS-->";
	private static final String EXCEPTION = "EXCEPTION";
	public static final int RC_NO_CONTEXT_ID = -1;
	// RIA protocol version sent to the server in the handshake request
	private static final String RIA_COMMUNICATION_PROTOCOL_VERSION = "12050";

	private static RemoteCommandsProcessor _instance;
	private Hashtable<String, String> serverFilesToClientFiles;
	private ClientLogAccumulator _logAccumulator;
	private MgStatusBar _statusBar;
	private final ExternalAccessAnimator _externalAccessAnimator = new ExternalAccessAnimator();
	private String startupProgramModificationTime;
	private long _lastRequestTime;
	private ServerFileToClientExecutionHelper serverFileToClientHelper;

	/**
	 * Status of the last access to the server.
	 */
	private Enums.ServerAccessStatus serverLastAccessStatus;

	public Enums.ServerAccessStatus getServerLastAccessStatus() {
		return serverLastAccessStatus;

	}

	public void setServerLastAccessStatus(Enums.ServerAccessStatus serverLastAccessStatus) {
		this.serverLastAccessStatus = serverLastAccessStatus;
	}

	/**
	 * Get the list of files retrieved from the Magic xpa server, and their local copies.
	 * @return map of server file URL to local file URL
	 */
	public Hashtable<String, String> getServerFilesToClientFiles() {
		return serverFilesToClientFiles;
	}

	/**
	 * Initialize members only, use new only from singleton Instance()
	 */
	private RemoteCommandsProcessor() {
		serverUrl = null;
		Uri url = ClientManager.getInstance().getServerURL();
		int iPort = url.getPort();
		String httpReq = ClientManager.getInstance().getHttpReq();
		String sPort;
		if (iPort == -1) {
			sPort = "";
		} else {
			sPort = ":" + iPort;
		}
		if (url.getHost().length() > 0) {
			// if rt.xpa path set -httpreq=http://<server>:<port>/path/RT.XPA
			if (httpReq != null && DotNetToJavaStringHelper.StartWithIgnoreCase(httpReq, "http")) {
				serverUrl = httpReq;
			} else {

				serverUrl = url.getScheme() + "://" + url.getHost() + sPort; //$NON-NLS-1$ //$NON-NLS-2$
				if (!serverUrl.endsWith("/") && httpReq != null && !httpReq.startsWith("/")) { // add slash between server-name and httpReq if it's needed. //$NON-NLS-1$ //$NON-NLS-2$
					serverUrl += "/"; //$NON-NLS-1$
				}
				// string server URL, for real server, this is the URL of Magic
				// xpa rt.xpa, for local this is not needed
				serverUrl += httpReq;
			}
		}
		serverFilesToClientFiles = new Hashtable<String, String>();
		HttpManager.GetInstance();

	}

	public ServerFileToClientExecutionHelper getServerFileToClientHelper() {
		return serverFileToClientHelper;
	}

	public void setServerFileToClientHelper(
			ServerFileToClientExecutionHelper value) {
		serverFileToClientHelper = value;
	}

	// this gets the RemoteCommandsProcessor instance of the current app.
	public static RemoteCommandsProcessor getInstance() {

		// lazy initialization (valid only for singleton in Java)
		if (_instance == null) {

			synchronized (RemoteCommandsProcessor.class) {
				if (_instance == null) {
					_instance = new RemoteCommandsProcessor();
				}
			}
		}

		return _instance;
	}

	/**
	 * Returns the complete URL of a given (server side) file name.<p/>
	 * Files are considered server files if their path is neither a web URL
	 * nor a relative request URL. Their URL is queried from the server if not known yet.
	 */
	public String serverFileToUrl(String path, Task currTask, Boolean refreshClientCopy) throws Exception {
		String serverCachedFileUrl = ClientManager.getInstance().getEnvParamsTable().translate(path);

		if (!DotNetToJavaStringHelper.isNullOrEmpty(serverCachedFileUrl) &&
			!com.torrazo.util.Misc.isWebURL(serverCachedFileUrl, ClientManager.getInstance().getEnvironment().getForwardSlash()) &&
			!Events.IsRelativeRequestURL(serverCachedFileUrl)) {
			IClientCommand cmd;

			if (refreshClientCopy && serverFilesToClientFiles.containsKey(serverCachedFileUrl))
				serverFilesToClientFiles.remove(serverCachedFileUrl);

			if (!serverFilesToClientFiles.containsKey(serverCachedFileUrl)) {
				cmd = CommandFactory.createQueryCachedFileCommand(serverCachedFileUrl);
				currTask.getMGData().getCmdsToServer().add(cmd);
				execute(SendingInstruction.ONLY_COMMANDS);
			}
			if (serverFilesToClientFiles.containsKey(serverCachedFileUrl)) {
				serverCachedFileUrl = serverFilesToClientFiles.get(serverCachedFileUrl);
			} else
				serverCachedFileUrl = "";
		}

		return serverCachedFileUrl;

	}

	/*
	 * return a the full path of the Client local copy of the server file
	 */
	@Override
	public String getLocalFileName(String serverFilename, Task task, boolean refreshClientCopy) throws Exception {

		String localFileName = "";
		String serverCachedFileUrl = serverFileToUrl(serverFilename, task, refreshClientCopy);
		if (!DotNetToJavaStringHelper.isNullOrEmpty(serverCachedFileUrl)) {
			try {
				getContent(serverCachedFileUrl, null, null, false);
				localFileName = CacheUtils.urlToCachedFileName(serverCachedFileUrl);
			} catch (Exception ex) {
				Logger.getInstance().writeErrorToLog(ex);
			}
		}
		return localFileName;
	}
	

	/*
	 * Performs the handshake with the server (initial request and authentication request),
	 * then sends the initial request with all tasks and commands.
	 */
	@Override
	public boolean startSession() throws Exception {

		boolean authenticationCancelled = false;
		HandshakeResponse firstHandshakeResponse = null;

		// Add the build number of the RIA application to the request header
		// . Do it only on Basic level
		if (Logger.getInstance().getLogLevel().ordinal() == Logger.LogLevels.BASIC.ordinal())
			HttpManager.GetInstance().addOutgoingHeader("MgxpaRIABuildNumber", "2.5.0.433");

		try {
			int attemptCount = 0;
			Xml.Encoding utf8Encoding = Xml.Encoding.UTF_8;

			ClientManager.getInstance().writeExecutionPropertiesToLog();

			boolean securedConnection = DotNetToJavaStringHelper.StartWithIgnoreCase(serverUrl, "https");

			// allow update if :
			//   * not clickOnce and 
			//   * not started from studio and
			//   * was not spawned for parallel running and
			//   * version update was not disabled
            boolean clientAllowingManualVersionUpdate = !ClientManager.IsClickOnceDeployment()
                && !ClientManager.getStartedFromStudio() 
                && !ClientManager.getInstance().wasSpawnedForParallelProgram() &&
                    !ClientManager.getInstance().getDisableVersionUpdate();
			
			StringBuilder handshakeInitialTokens = new StringBuilder();

			handshakeInitialTokens.append("UTF8TRANS=Y&USEV24RIAERRORFORMAT=Y" +  //$NON-NLS-1$
					"&appname=" + //$NON-NLS-1$
					HttpUtility.UrlEncode(ClientManager.getInstance().getAppName(), utf8Encoding) + 
					"&prgname=" + //$NON-NLS-1$
					HttpUtility.UrlEncode(ClientManager.getInstance().getPrgName(), utf8Encoding));

			if (ClientManager.getInstance().getLocalID() != null) {
				handshakeInitialTokens.append("|" + ClientManager.getInstance().getLocalID()); //$NON-NLS-1$

				// the debug client attribute is added only with the local id
				if (ClientManager.getInstance().getDebugClient() != null)
					handshakeInitialTokens.append("&" + ClientManager.getInstance().getDebugClient()); //$NON-NLS-1$
			}
			
            DeviceConfiguration deviceConfiguration = Commands.getDeviceConfiguration();
            
			// Client attributes: encryption requirement, version details request, OS, device configuration
			// and RIA protocol version.
			handshakeInitialTokens.append("&arguments=-A<Richclient>" +  //$NON-NLS-1$
					"<Requires EncryptionKey=\"" + securedConnection + "\"/>" +  //$NON-NLS-1$ //$NON-NLS-2$
					"<RequestingVersionDetails=\"" + clientAllowingManualVersionUpdate + "\"/>" +  //$NON-NLS-1$ //$NON-NLS-2$
					"<ClientOS=\"Android\"/>" + 
                    "<DeviceConfiguration=\"" + deviceConfiguration.toString() + "\"/>" + 
                    "<RIAProtocolVersion=\"" + RIA_COMMUNICATION_PROTOCOL_VERSION + "\"/>" + 
                    "</Richclient>");  //$NON-NLS-1$

			Logger.getInstance().writeDevToLog("Handshake request #1 (not scrambled) : %1$s", //$NON-NLS-1$
                serverUrl + "?" + "RICHCLIENT=INITIAL&" + handshakeInitialTokens);  //$NON-NLS-1$
			
			String handshakeInitialUrl = serverUrl + "?" + "RICHCLIENT=INITIAL&" + HttpUtility.UrlEncode(Scrambler.Scramble(handshakeInitialTokens.toString()), utf8Encoding);
            
            Logger.getInstance().writeServerMessagesToLog("");
            Logger.getInstance().writeServerMessagesToLog("Handshake request #1: %1$s", handshakeInitialUrl); // log as is

            String ctxGroup = ClientManager.getInstance().getCtxGroup();

            while (!authenticationCancelled) {

                // send request to server and get response as string
                RefObject<RequestStatus> requestStatusRefObject = new RefObject<RequestStatus>(null);
                String responseStr = dispatchRequest(handshakeInitialUrl, null, SessionStage.HANDSHAKE, requestStatusRefObject);
                if (DotNetToJavaStringHelper.isNullOrEmpty(responseStr)) {
                    throw new ServerError("Client failed to initialize a session." + OSEnvironment.EolSeq + 
                        "Empty response was received from the web server." + OSEnvironment.EolSeq +  
                        OSEnvironment.EolSeq +serverUrl);
                }
                Logger.getInstance().writeServerMessagesToLog("Handshake response #1: %1$s", responseStr);
                Logger.getInstance().writeServerMessagesToLog("");
                
                firstHandshakeResponse = new HandshakeResponse(responseStr.getBytes("UTF-8"));

                // Temporarily set ContextID from the handshake response. 
                ClientManager.getInstance().setContextID(Long.parseLong(firstHandshakeResponse.getContextId()));
                
                startupProgramModificationTime = firstHandshakeResponse.getStartupProgramModificationTime();

                if(LocalCommandsProcessor.getInstance().getCanStartWithoutNetwork())
                    verifyLastOfflineInitialResponseFile();
                
                ClientManager.getInstance().setHttpTimeoutAndNetworkRecoveryInterval(
                    firstHandshakeResponse.getHttpTimeout() * 1000, firstHandshakeResponse.getClientNetworkRecoveryInterval());

                // if it's the first time the ctxGroup is empty - set it to be the same one as returned from the
                // server. This will be used in the next requests.
                if (DotNetToJavaStringHelper.isNullOrEmpty(ClientManager.getInstance().getCtxGroup())) {
                    ctxGroup = firstHandshakeResponse.getContextId();
                }
                
                // update the client binaries if the server requires another version
                String serverVersion = firstHandshakeResponse.getServerVersion();
                if (clientAllowingManualVersionUpdate && !versionMismatchOnServer(serverVersion) &&
                    ClientManager.getInstance().versionUpdateIsRequired(serverVersion)) {
                    ClientManager.getInstance().setContextID(Long.parseLong(firstHandshakeResponse.getContextId()));
                    ClientManager.getInstance().updateClientBinariesFromTheServer();
                    return (false);
                }
                  
                // local database tables are incompatible with the data sources: close the context and fail
                if (ApplicationSourcesManager.getInstance().getSourcesSyncStatus().getTablesIncompatibleWithDataSources())
                    handleTablesIncompatibility(firstHandshakeResponse.getContextId(), ctxGroup);

                UsernamePasswordCredentials credentials = null;

                if (ClientManager.getInstance().getSkipAuthenticationDialog()) {
                    if (ClientManager.getInstance().getUsername() != null) {
                        credentials = new UsernamePasswordCredentials(
                            ClientManager.getInstance().getUsername(), ClientManager.getInstance().getPassword());
                        // clean credentials information
                        ClientManager.getInstance().setUsername("");
                        ClientManager.getInstance().setPassword("");
                    }
                } else {
                    if (firstHandshakeResponse.getInputPassword()) {
                        // Show a bad password error on a repeated attempt, unless system login is 'D'.
                        if (firstHandshakeResponse.getSystemLogin() != 'D' && attemptCount != 0) {
                            String title = ClientManager.getInstance().getMessageString(MsgInterface.BRKTAB_STR_ERROR);
                            String error = ClientManager.getInstance().getMessageString(MsgInterface.USRINP_STR_BADPASSW);
                            Commands.messageBox(null, title, error, 16);
                        }
                        // the logon dialog collects the credentials; Cancel ends the handshake
                        credentials = Commands.logon(getLogonDialogExecProps());
                        authenticationCancelled = (credentials == null);
                        attemptCount++;
                    }
                }

                long sessionCounter = authenticationCancelled ? -1 : GetSessionCounter();
                String handshakeAuthUrl = prepareAuthenticationUrl(firstHandshakeResponse.getContextId(), ctxGroup, sessionCounter);
                try {
                    if (credentials != null) {
                        String credentialsStr = credentials.Username() + ":";
                        if (!DotNetToJavaStringHelper.isNullOrEmpty(credentials.Password()))
                            // Add password only if it exists
                            credentialsStr += credentials.Password() + ":";
                        // Add context ID
                        credentialsStr += firstHandshakeResponse.getContextId();

                        credentialsStr = Scrambler.Scramble(credentialsStr);
                        // encode to Base64
                        credentialsStr = Base64.encode(credentialsStr, true, "UTF-8");
                        // log the request without the credentials
                        Logger.getInstance().writeServerMessagesToLog("Handshake request #2: %1$s", handshakeAuthUrl + "&USERNAME=***");
                        // URL-encode before sending to the server
                        handshakeAuthUrl += "&USERNAME=" + HttpUtility.UrlEncode(credentialsStr, utf8Encoding);
                        responseStr = dispatchRequest(handshakeAuthUrl, null, SessionStage.HANDSHAKE, requestStatusRefObject);

                        // check the context id appears in the response. If
                        // not assume unauthorized
                        if (responseStr.indexOf(firstHandshakeResponse.getContextId()) == -1)
                            throw new ServerError(ClientManager.getInstance().getMessageString(MsgInterface.USRINP_STR_BADPASSW));

                        // If we got here it means that the credentials were accepted
                        ClientManager.getInstance().setUsername(credentials.Username());
                        ClientManager.getInstance().setPassword(credentials.Password());
                        
                    } else {
                        Logger.getInstance().writeServerMessagesToLog("Handshake request #2: %1$s", handshakeAuthUrl);
                        responseStr = dispatchRequest(handshakeAuthUrl, null, SessionStage.HANDSHAKE, requestStatusRefObject);
                    }
                    
                    Logger.getInstance().writeServerMessagesToLog("Handshake response #2: %1$s", responseStr);
                    Logger.getInstance().writeServerMessagesToLog("");
                    break;
                } catch (ServerError e) {
                    if (ClientManager.getInstance().getSkipAuthenticationDialog()) {
                        switch (e.getCode()) {
                        case -157:
                        case -133:
                            // If skipAuthenticationDialog flag is on, then Username/Password must be
                            // valid. If those credentials are not successful, throw the exception
                            // and stop skipping the authentication dialog.
                            ClientManager.getInstance().setSkipAuthenticationDialog(false);
                            throw e;
                        default:
                            break;
                        }
                    }
                    if (firstHandshakeResponse.getInputPassword()) {
                        if (e.getCode() == -157 ||
                            (authenticationCancelled && e.getCode() == -11)) {
                            // retry the handshake
                            continue;
                        }
                    }
                    throw e;
                }
            }

            ClientManager.getInstance().setSkipAuthenticationDialog(true);
            ClientManager.getInstance().setCtxGroup(ctxGroup);
            ClientManager.getInstance().setShouldScrambleAndUnscrambleMessages(firstHandshakeResponse.getScrambleMessages());

            if (Logger.getInstance().getLogLevel() != Logger.LogLevels.BASIC) {

                String maxInternalLogLevel = firstHandshakeResponse.getMaxInternalLogLevel();

                if (maxInternalLogLevel != null) {

                    Logger.LogLevels maxLogLevel = ClientManager.getInstance().parseLogLevel(maxInternalLogLevel);

                    if (maxLogLevel.compareTo(Logger.getInstance().getLogLevel()) < 0) {

                        ClientManager.getInstance().setInternalLogLevel(maxInternalLogLevel);
                        Logger.getInstance().writeToLog(
                            String.format("Internal log level was restricted to '%1$s' by the Magic xpa server.",
                                maxInternalLogLevel), false, 4);
                        Logger.getInstance().setLogLevel(maxLogLevel);
                    }
                }
            }

            IEncryptor encryptor = PersistentOnlyCacheManager.getInstance();
            encryptor.initialize(!firstHandshakeResponse.getScrambleMessages(), firstHandshakeResponse.getEncryptionKey());

            // set the Http default timeout
            HttpManager.GetInstance().setHttpTimeout(firstHandshakeResponse.getHttpTimeout() * 1000); // transform
                                                                                                      // from
                                                                                                      // seconds
                                                                                                      // to
                                                                                                      // milliseconds
                                                                                                      // value
            ClientManager.getInstance().setContextID(Long.parseLong(firstHandshakeResponse.getContextId()));
        
            try {
                if (!authenticationCancelled) {
                    executeInitialRequest();
                }
            } catch (DataSourceConversionFailedException e) {

                if (!handleDataSourceConversionFailedException(e)) {
                    throw new DataSourceConversionFailedException(e.getDataSourceName(), e.GetUserError());
                }
            }

            // session was started unless authentication was cancelled
            return (!authenticationCancelled);

        } catch (Exception e) {
            // ServerError, InvalidSourcesException and DataSourceConversionFailedException are rethrown as is,
            // any other exception is wrapped in a ServerError.
            if (e instanceof ServerError || e instanceof InvalidSourcesException || e instanceof DataSourceConversionFailedException)
                throw e;
            throw new ServerError(e.getMessage(), e.getCause());
            
        }
    }

    private boolean handleDataSourceConversionFailedException(DataSourceConversionFailedException e) throws ServerError, Exception {
        
        boolean handled = false;
        Logger.getInstance().writeErrorToLog(e.getMessage());
        // Conversion failed, roll back to previous state
        ClientManager.getInstance().getLocalManager().getDataSourceConverter().rollBack();
        ApplicationSourcesManager.getInstance().rollBack();
        ClientManager.getInstance().getLocalManager().setDataSourceConverter(null);
        if (ClientManager.getInstance().getHostsOfflineApplication()) {
            String title = ClientManager.getInstance().getMessageString(MsgInterface.BRKTAB_STR_ERROR);
            Commands.messageBox(null, title, e.GetUserError(), 16);
            // Reinitialize the application definitions after the rollback
            ClientManager.getInstance().getLocalManager().getApplicationDefinitions().init();
            handleServerErrorForOfflineApplication(new ServerError(e.getMessage(), -271));
            handled = true;
        }
        return handled;
    }
    
	/**
     * Local database table structures are incompatible with the sources:
     * close the context on the server and throw an InvalidSourcesException.
     * @throws Exception
     */
    private void handleTablesIncompatibility(String contextId, String ctxGroup) throws Exception {
        String errorFormat = "Local database table structures incompatible with sources. Close context %1$s";
        // request with session -1
        String handshakeAuthUrl = prepareAuthenticationUrl(contextId, ctxGroup, -1);
        Logger.getInstance().writeServerMessagesToLog(errorFormat, "request : " + handshakeAuthUrl);

        try {
            RefObject<RequestStatus> refRequestStatus = new RefObject<RequestStatus>(null);
            String responseStr = dispatchRequest(handshakeAuthUrl, null, SessionStage.HANDSHAKE, refRequestStatus);
            Logger.getInstance().writeServerMessagesToLog(errorFormat, "response : " + responseStr);
            // ServerError is expected here.
        } catch (ServerError e) { }

        String errorMessage = ClientManager.getInstance().getMessageString(MsgInterface.RC_ERROR_INCOMPATIBLE_DATASOURCES);
		throw new InvalidSourcesException(errorMessage, null);
    }

	private String prepareAuthenticationUrl(String contextId, String ctxGroup, long sessionCount) {
		// Do not include 'DATA=' in the request. This request's response should not contain data.
		// Use 'UTF8TRANS=Y' and 'USEV24RIAERRORFORMAT=Y' in case error is sent from the server.
		String handshakeAuthUrl = serverUrl + "?" + //$NON-NLS-1$
		"RICHCLIENT=Y&" + "UTF8TRANS=Y&" + "USEV24RIAERRORFORMAT=Y&" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"CTX=" + contextId + "&" + "SESSION=" + sessionCount + "&" + "CTXGROUP=" + ctxGroup + //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		// marks the request as an authentication request
				"&" + "RCAUTHENTICATIONREQUEST=Y"; //$NON-NLS-1$
		return handshakeAuthUrl;
	}

	/*
	 *  sends the initial request with all the tasks and commands
	 */
	private void executeInitialRequest() throws Exception {

		execute(SendingInstruction.TASKS_AND_COMMANDS, SessionStage.INITIAL, null);
	}

	// an empty server version is treated as a mismatch
	private static Boolean versionMismatchOnServer(String serverVersion) {
		if (DotNetToJavaStringHelper.isNullOrEmpty(serverVersion))
			return true;

		return false;
	}

	private static Hashtable<String, String> getLogonDialogExecProps() {

		Hashtable<String, String> logonDialogExecProps = new Hashtable<String, String>();
		String windowTitle = ClientManager.getInstance().getLogonWindowTitle();

		if (DotNetToJavaStringHelper.isNullOrEmpty(windowTitle))
			windowTitle = "Logon - " + ClientManager.getInstance().getAppName();

		logonDialogExecProps.put("LogonWindowTitle", windowTitle);

		String grpTitle = ClientManager.getInstance().getLogonGroupTitle();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(grpTitle)) {
			if (grpTitle.length() > 62)
				grpTitle = grpTitle.substring(0, 62);
		} else
			grpTitle = "Logon Parameters";
		
		logonDialogExecProps.put("LogonGroupTitle", grpTitle);

		String logonMsgCaption = ClientManager.getInstance().getLogonMsgCaption();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(logonMsgCaption)) {
			if (logonMsgCaption.length() > 56)
				logonMsgCaption = logonMsgCaption.substring(0, 56);
			logonDialogExecProps.put("LogonMessageCaption", logonMsgCaption);
		}

		Uri windowIconUrl = ClientManager.getInstance().getLogonWindowIconURL();
		if (windowIconUrl != null && !DotNetToJavaStringHelper.isNullOrEmpty(windowIconUrl.toString()))
			logonDialogExecProps.put("LogonWindowIconURL", windowIconUrl.toString());

		Uri windowImageUrl = ClientManager.getInstance().getLogonWindowImageURL();
		if (windowImageUrl != null && !DotNetToJavaStringHelper.isNullOrEmpty(windowImageUrl.toString()))
			logonDialogExecProps.put("LogonImageURL", windowImageUrl.toString());

		String userIdCaption = ClientManager.getInstance().getLogonUserIdCaption();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(userIdCaption)) {
			if (userIdCaption.length() > 9)
				userIdCaption = userIdCaption.substring(0, 9);
			logonDialogExecProps.put("LogonUserIDCaption", userIdCaption);
		}

		String passwordCaption = ClientManager.getInstance().getLogonPasswordCaption();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(passwordCaption)) {
			if (passwordCaption.length() > 9)
				passwordCaption = passwordCaption.substring(0, 9);
			logonDialogExecProps.put("LogonPasswordCaption", passwordCaption);
		}

		String okBtnCaption = ClientManager.getInstance().getLogonOKCaption();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(okBtnCaption))
			logonDialogExecProps.put("LogonOKCaption", okBtnCaption);

		String cancelCaption = ClientManager.getInstance().getLogonCancelCaption();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(cancelCaption))
			logonDialogExecProps.put("LogonCancelCaption", cancelCaption);

		return logonDialogExecProps;
	}

	/**
	 * Issue an "echo current date" request to the web requester.
	 */
	public static boolean echoWebRequester(String serverUrl, boolean allowRetry) {

		boolean requestSucceed = true;

		try {
			String sentString = new Date().toString();

			RefObject<Boolean> refIsError = new RefObject<Boolean>(false);

			byte[] echoedBytes = HttpManager.GetInstance().getContent(serverUrl + "?echo=" + HttpUtility.UrlEncode(sentString, Xml.Encoding.UTF_8),
			    null, null, false, allowRetry, refIsError);
			String echoedString = HttpUtility.UrlDecode(new String(echoedBytes, 0, echoedBytes.length, "UTF-8"), Xml.Encoding.UTF_8);
            
			if (!sentString.equals(echoedString)) {
				Logger.getInstance().writeWarningToLog(
				    String.format("RemoteCommandsProcessor.EchoWebRequester: %1$s <> %2$s", echoedString, sentString));
			}

		} catch (Exception e) {
			requestSucceed = false;
		}

		return requestSucceed;
	}

	/*
	 * build the XML of all main programs into one xml string when CTX=-1
	 */
	private String buildXMLForMainProgramDataViewSwitchingFromLocal() throws Exception {
       StringBuilder message = new StringBuilder();
       
		if (ClientManager.getInstance().getContextID() == -1) {
			// loop on the main programs and append the xml string one after the other

			MGData firstMgData = MGDataCollection.getInstance().getMGData(0);
			for (Task mainPrg = firstMgData.getMainProg(0); mainPrg != null; mainPrg = firstMgData.getNextMainProg(mainPrg
			    .getCtlIdx())) {
            
				mainPrg.buildXML(message);
			}
			// scramble messages if needed

			if (ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages()) {
				String scrambledChanges = Scrambler.Scramble(message.toString());
				message = new StringBuilder(scrambledChanges);


			}
			message.insert(0, "<xml id=\"MGDATA\">");
			message.append("</xml>");
		}

		return message.toString();
	}

	/*
	 * Builds the command sent first when switching from local mode back to the server:
	 * abort the non offline tasks if there is a context, otherwise verify the cache
	 * with the collected offline required metadata.
	 */
	private String PrepareCommandForSwitchingFromLocal() {

		Assert.assertTrue(CommandsProcessorManager.getSessionStatus() == CommandsProcessorManager.SessionStatusEnum.LOCAL);

		ClientOriginatedCommand command;
		if (ClientManager.getInstance().getContextID() != -1)
			command = CommandFactory.createAbortNonOfflineTasksCommand();
		else {// no context
			Hashtable<String, String> collectedOfflineRequiredMetadata = 
			    ApplicationSourcesManager.getInstance().getOfflineRequiredMetadataCollection().getCollectedMetadata();

			
			Assert.assertTrue(collectedOfflineRequiredMetadata != null && collectedOfflineRequiredMetadata.size() > 0);
			command = CommandFactory.createVerifyCacheCommand(collectedOfflineRequiredMetadata); //add metadata and send it to server
		}

		StringBuilder  commandStr = new StringBuilder (command.serialize());

		// scramble messages if needed
		if (ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages()) {
			String scrambledChanges = Scrambler.Scramble(commandStr.toString());
			commandStr = new StringBuilder (scrambledChanges);

		}
		commandStr.insert(0, "<xml id=\"MGDATA\">");
		commandStr.append("</xml>");

		return commandStr.toString();

	}

	// connected mode
	@Override
	public void execute(SendingInstruction sendingInstruction, SessionStage sessionStage, IResultValue res) throws Exception {

		boolean isInitialCall = (sessionStage == SessionStage.INITIAL);
		String reqBuf;
		if (getServerLastAccessStatus() == Enums.ServerAccessStatus.UNSYNCHRONIZED_META_DATA) {
			MGDataCollection.getInstance().RemoveServerCommands();

		} 
		else {
		if (sendingInstruction == SendingInstruction.NO_TASKS_OR_COMMANDS)
			reqBuf = null;
		else {

			// prepare request with all the tasks needed and GP table
			reqBuf = ClientManager.getInstance().prepareRequest(
			    sendingInstruction == SendingInstruction.TASKS_AND_COMMANDS);

			// if we send request to server we need to send changes in GP table also (for other
			// request we send only the task that's need to run)
			if (!isInitialCall) {
				
				StringBuilder buffer = new StringBuilder(reqBuf);
				StringBuilder changes = new StringBuilder();

				// we add the client's sequence of log files to the request,
				// in case we have not yet sent them
				if (_logAccumulator != null && !_logAccumulator.Empty())
					buffer.append(_logAccumulator.Read());

				// add GP params
				changes.append(ClientManager.getInstance().getGlobalParamsTable().mirrorToXML());
				// add ENV params
				changes.append(ClientManager.getInstance().getEnvParamsTable().mirrorToXML());

				if (changes.length() > 0) {
					changes.insert(0, "<changes>"); //$NON-NLS-1$ 
					changes.append("</changes>"); //$NON-NLS-1$

                    // scramble messages if needed

					if (ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages()) {
						String scrambledChanges = Scrambler.Scramble(changes.toString());
						changes = new StringBuilder(scrambledChanges);
					}

					changes.insert(0, "<xml id=\"MGDATA\">"); //$NON-NLS-1$ 
					changes.append("</xml>"); //$NON-NLS-1$
					buffer.append(changes);
				}

				reqBuf = buffer.toString();
			}
			
		}
			String orgReqBuf = reqBuf;
					
			String respBuf;
			RequestStatus requestStatus;
			
			// Check the session status in each iteration as it can change - i.e. from LOCAL to CONNECTED.
			do {

				if (CommandsProcessorManager.getSessionStatus() == CommandsProcessorManager.SessionStatusEnum.LOCAL) {
					reqBuf = PrepareCommandForSwitchingFromLocal() + orgReqBuf + buildXMLForMainProgramDataViewSwitchingFromLocal();

				} else {
					reqBuf = orgReqBuf;

				}
		
				RefObject<RequestStatus> requestStatusRefObject = new RefObject<RequestStatus>(null);
                
				try {
					// send request to server and get response (as string or null if the request was
					// trashed)
					respBuf = dispatchRequest(serverUrl, reqBuf, sessionStage, requestStatusRefObject);
					requestStatus = requestStatusRefObject.argvalue;
					
				} catch (ServerError error) {
					throw error;
				}

				

			} while (requestStatus == RequestStatus.RETRY);

			if (respBuf != null) {
				FlowMonitorQueue.getInstance().enable(false);

				// process the server's response
				ClientManager.getInstance().processResponse(respBuf, MGDataCollection.getInstance().getcurrMgdID(), 
						new OpeningTaskDetails(), res);

				if (isInitialCall) {
					// after the first call got response from server we can send the client sequence
					// files that are stored on disk
					if (ClientManager.getInstance().getLogClientSequenceForActivityMonitor() &&
					    ClientLogAccumulator.ExistingLogsFound()) {
						boolean success = sendPendingLogsToServer();
						if (success) {
							deletePendingLogs();
						}
					}

					// translate the log strings in the HttpNetworkActivities grid according to the translation values received from the server.
					HttpManager.GetInstance().getRecentNetworkActivities().getTranslateStrings();

					// Commit the converted desired local sources and desired data before
					// disabling the integrity.
					if (ClientManager.getInstance().getLocalManager().getDataSourceConverter() != null) {
						ClientManager.getInstance().getLocalManager().getDataSourceConverter().commit();
						ApplicationSourcesManager.getInstance().commit();

						ApplicationSourcesManager.getInstance().disableSourceIntegrity();
					}
				}

				else if (_logAccumulator != null && !_logAccumulator.Empty())
					_logAccumulator.Reset();

				if (sendingInstruction == SendingInstruction.TASKS_AND_COMMANDS) {

					// Iterate over tasks which were handled in this request and refresh their
                    // display if needed
                    MGDataCollection mgdTab = MGDataCollection.getInstance();
                    mgdTab.startTasksIteration();

                    for (Task task = mgdTab.getNextTask(); task != null; task = mgdTab.getNextTask()) {
    		
                        if (task.getDataViewWasRetrieved()) {
                            task.RefreshDisplay();
                        }
                    }
				}

                if (isInitialCall) {
                    
                    ClientManager.getInstance().setGlobalParams(null);
                    checkAndSaveOfflineStartupInfo(respBuf);
                }
			}
		}

	}

	

    private RequestStatus handleServerErrorForOfflineApplication(ServerError e) throws ServerError, Exception {
        Assert.assertTrue(ClientManager.getInstance().getHostsOfflineApplication());
            
        RequestStatus requestStatus = RequestStatus.ABORT;

		// while handling logs - do nothing
		if (ClientManager.getInstance().getApplicationExecutionStage() != Enums.ApplicationExecutionStage.HANDELING_LOGS) {
			
			// Invalid context
			// moves RC to local mode
	    	if (e.getCode() == -197) {
	    		ClientManager.getInstance().setContextID(-1L);
	    		_sessionCounter = 0; //reset session counter
	    	// Unsynchronized metadata for offline applications
			}else if (e.getCode() == -271) {
				LocalCommandsProcessor.getInstance().saveUnsyncronizedMetadataFlagInLastOfflineFile();
			}
			
			
			setServerLastAccessStatusOnServerError(e);

			((IConnectionStateManager) ClientManager
				    .getInstance().getService(IConnectionStateManager.class)).connectionDropped();

	    	if(ClientManager.getInstance().getApplicationExecutionStage() == Enums.ApplicationExecutionStage.EXECUTING) {	    		
					// invalid context while only offline programs run: re-send the request in the new mode
					if (e.getCode() == -197 &&
						!MGDataCollection.getInstance().containsNonOfflineProgram()) {
	    		requestStatus = RequestStatus.RETRY;
	    			return requestStatus;
					}
					
					if (HttpManager.GetInstance().getCommunicationsFailureHandler().getShowCommunicationErrors())
					{
						String title = ClientManager.getInstance().getMessageString(MsgInterface.BRKTAB_STR_ERROR);
						int style = 16;
						if(e.getMessage().startsWith("<HTML"))
							ClientManager.getInstance().processHTMLContent( e.getMessage());
						else
						Commands.messageBox(null, title, e.getMessage(), style);
					}

					// The server is not available: stop the tasks that need it
					MGDataCollection.getInstance().stopNonOfflineTasks();
	    	}
	    	raiseUnavailableServerEvent();
	    	
			// when not executing, the error is passed on to the caller
			if (ClientManager.getInstance().getApplicationExecutionStage() != Enums.ApplicationExecutionStage.EXECUTING) {
				throw e;
			}
		}
		
        return requestStatus;
	}

	private void setServerLastAccessStatusOnServerError(ServerError serverError) {
		Enums.ServerAccessStatus status;
		switch (serverError.getCode()) {
		case -271:
			status = Enums.ServerAccessStatus.UNSYNCHRONIZED_META_DATA;
			break;
		case -197:
			status = Enums.ServerAccessStatus.UNAVAILABLE_CONTEXT;
			break;
		case -272:
			status = Enums.ServerAccessStatus.INVALID_DEPLOYMENT_MODE;
			break;
		default:
			//check if inaccessible web server
			if (serverError.getCause() != null && serverError.getCause() instanceof MgHttpException)
				status = Enums.ServerAccessStatus.INACCESSIBLE_WEB_SERVER;
			else
				status = Enums.ServerAccessStatus.REQUEST_NOT_SERVERD_BY_SERVER;
			break;
		}

		setServerLastAccessStatus(status);
	}

	private void raiseUnavailableServerEvent() throws Exception {
		
		//raise the event only if not initializing
		if(ClientManager.getInstance().getApplicationExecutionStage() != Enums.ApplicationExecutionStage.INITIALIZING) {
			Task task = ClientManager.getInstance().EventsManager().getLastRtEvent().getTask();
			while (!task.isMainProg())
				task = task.getParent();
			RunTimeEvent rtEvt = new RunTimeEvent(task, false);
			rtEvt.setInternal(569);
			ClientManager.getInstance().EventsManager().handleEvent(rtEvt, false);
		}
	}
	
    /**
     * To prevent from using the last offline application execution properties file if it's for a different application  
     * @throws Exception
     */
    private void verifyLastOfflineInitialResponseFile() throws Exception {
        Assert.assertTrue(LocalCommandsProcessor.getInstance().getCanStartWithoutNetwork());
        
        // Initialize the encryptor to be ready for encryption.
        LocalCommandsProcessor.getInstance().initializeEncryptor();
        
        String lastOfflineInitialResponsePrgName = LocalCommandsProcessor.getInstance().getPublicNameFromLastOfflineInitialResponse();
        String lastOfflineExecutionFileName = LocalCommandsProcessor.getInstance().getLastOfflineExecutionPropertiesFileName();
        
        // delete the last execution file if it's for a different program or if its modification time
        // differs from the startup program modification time.
        if (!ClientManager.getInstance().getPrgName().equals(lastOfflineInitialResponsePrgName) ||
            (startupProgramModificationTime != null && !startupProgramModificationTime.equals(HandleFiles.getFileTime(lastOfflineExecutionFileName))))
            HandleFiles.deleteFile(lastOfflineExecutionFileName); 
    }
    
    
    // Write the latest offline startup info. If the initial response does not contain the right values, nothing is done.
    private void checkAndSaveOfflineStartupInfo(String initialResponseString) throws UnsupportedEncodingException {
        
        if (MGDataCollection.getInstance().StartupMgData().shouldSaveOfflineStartupInfo()) {
            
            IEncryptor encryptor = PersistentOnlyCacheManager.getInstance();
            
            MgProperties offlineExecutionProps = new MgProperties();
            offlineExecutionProps.set("FileVersion", String.valueOf(1));
            
            // the ciphering key may be needed for executing the file's content
            if (encryptor.getEncryptionDisabled())
                offlineExecutionProps.set("DisableEncryption", "Y");
            
            else if (encryptor.hasNonDefaultEncryptionKey()) {
                Assert.assertTrue(encryptor.getEncryptionKey() != null);
                String scrambledKey = Scrambler.Scramble(new String(encryptor.getEncryptionKey(), 0, encryptor.getEncryptionKey().length, Xml.Encoding.ISO_8859_1.toString()));
                offlineExecutionProps.set("EncryptionKey", scrambledKey);
            }
            
            String responseWithoutElements = XmlParser.removeXmlElements(initialResponseString, "dataview", "eventsqueue");
            
            String storedResponse;
            
            if (encryptor.getEncryptionDisabled())
                storedResponse = "<![CDATA[\n" + responseWithoutElements + "\n]]>";
            else {
                byte[] initialResponseBytes = Scrambler.Scramble(responseWithoutElements).getBytes("UTF-8");
                initialResponseBytes = Base64.encode(encryptor.encrypt(initialResponseBytes));
                storedResponse = new String(initialResponseBytes, 0, initialResponseBytes.length, "US-ASCII");
            }
            
            offlineExecutionProps.set("InitialResponse", storedResponse);
            
            String lastOfflineExecutionFileName = LocalCommandsProcessor.getInstance().getLastOfflineExecutionPropertiesFileName();
            offlineExecutionProps.writeToXMLFile(lastOfflineExecutionFileName);
            // keep the last execution file's modification time so later we will know that it has not been modified by anyone but us
            if (startupProgramModificationTime != null)
                HandleFiles.setFileTime(lastOfflineExecutionFileName, startupProgramModificationTime);
        }
    }
    
	/**
	 * sends the request from the Engine to the server, receives a response
	 * 
	 * @param url - current server URL
	 * @param data - request
	 * @param sessionStage - tells if this is an initial request (where we send also GP
	 *            parameters) or a handshake request
	 * @return the server response
	 * @throws Exception
	 */
	private String dispatchRequest(String url, String data, SessionStage sessionStage, 
			RefObject<RequestStatus> requestStatusRefObject) throws Exception {

		String encodedBody; 
		String response = null;
		
		if (url == null) {
			Logger.getInstance().writeErrorToLog("in sendMsgToSrvr() unknown server");
			requestStatusRefObject.argvalue =  RequestStatus.ABORT;
			return response;
		}
		encodedBody = null;

		try {

			if (sessionStage != SessionStage.HANDSHAKE) {
				boolean hasContent = data != null;
				boolean isInitialCall = (sessionStage == SessionStage.INITIAL);
				String urlSuffix = buildUrlSuffix(hasContent, isInitialCall);

				// Encode the IPC content
				String reqBufEncoded = HttpUtility.UrlEncode(data, Xml.Encoding.UTF_8);
				encodedBody = urlSuffix + reqBufEncoded;
			}

			if (Logger.getInstance().shouldLogExtendedServerRelatedMessages()) {
				// the credentials are not logged
				Logger.getInstance().writeServerMessagesToLog("MESSAGE TO SERVER:\n URL: %1$s\n BODY: %2$s", url.replaceAll("USERNAME=[^&]*", "USERNAME=***"), encodedBody);
			}

			int clientNetworkRecoveryInterval = ClientManager.getInstance().getClientNetworkRecoveryInterval();

			//if client network recovery is on, and this is not the handshake request, execute the request with the connection watchdog.
			if (clientNetworkRecoveryInterval > 0 && sessionStage != SessionStage.HANDSHAKE) {
				ConnectionWatchdog connectionWatchdog = new ConnectionWatchdog();
				response = connectionWatchdog.Execute(url, encodedBody);
			} else
				response = execute(url, encodedBody);

			if (!DotNetToJavaStringHelper.StartWithIgnoreCase(response, "<HTML")) {
				int startIdx = response.indexOf("<xml id=\"MGDATA\">");	//in order to eliminate content that is before the <xml tag
				if (startIdx > 0) 
					response = response.substring(startIdx);
			}
			
			Logger.getInstance().writeServerMessagesToLog("MESSAGE FROM SERVER: " + response);

			// In handshake, or if the mgdata is not empty => Unscramble  
			if (sessionStage == SessionStage.HANDSHAKE ||
			    response.length() > 0 && ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages() && 
				!response.equals("<xml id=\"MGDATA\">\n</xml>")) { 

				// In the handshake response the scrambling is not based on shouldScrambleAndUnscrambleMessages 
				if (sessionStage == SessionStage.HANDSHAKE)
					Assert.assertTrue(response.length() > 0 && response.charAt(0) != '<');

				response = UnScramble(response);
			}

			Logger.getInstance().writeDevToLog("MESSAGE FROM SERVER: (size = " + response.length() + ")"
				+ OSEnvironment.EolSeq + response);

			// set the last request time
			_lastRequestTime = com.torrazo.util.Misc.getSystemMilliseconds();

			// increment the session counter
			IncrementSessionCounter();

			IConnectionStateManager iConnectionStateManager = (IConnectionStateManager) ClientManager
			    .getInstance().getService(IConnectionStateManager.class);
			iConnectionStateManager.connectionEstablished();

			requestStatusRefObject.argvalue = RequestStatus.HANDLED;
			setServerLastAccessStatus(Enums.ServerAccessStatus.SUCCESS);
		} catch (ServerError e) {

			requestStatusRefObject.argvalue = RequestStatus.ABORT;

			if (ClientManager.getInstance().getHostsOfflineApplication()) {
				requestStatusRefObject.argvalue = handleServerErrorForOfflineApplication(e);
				return response; 
			}
			
			// re-throw exception to the caller
			throw e;

		} 
		
    	return response;
	}

	/**
	 * Handle any errors that are detected by examining the response that was received
	 * 
	 * @param response
	 * @throws ServerError
	 */
	private void handleErrorResponse(byte[] response) throws ServerError {
		String responseStr = null;
		try {
			responseStr = new String(response, 0, response.length, "UTF-8");
			Logger.getInstance().writeServerMessagesToLog("MESSAGE FROM SERVER: " + responseStr);
			responseStr = UnScramble(responseStr);
		} catch (Exception e) {
			// suppress - we handle below
		}

		if (responseStr.startsWith("<xmlerr")) {
			ErrorMessageXml e = new ErrorMessageXml(this, responseStr);
			throw new ServerError(e.GetMessage(), e.GetCode());

		} else if (DotNetToJavaStringHelper.StartWithIgnoreCase(responseStr, "<HTML")) {
			throw new ServerError(responseStr);
		}  else if (responseStr.equals(EXCEPTION)) {
			// The server returns the string "EXCEPTION" to indicate an invalid URL was
			// used to access it
			throw new ServerError(ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_INACCESSIBLE_URL) +OSEnvironment.EolSeq + OSEnvironment.EolSeq + serverUrl + OSEnvironment.EolSeq);
		}
	}

	public String execute(String url, String encodedBody)
		throws Exception {
		String response = null;
		byte[] responseBytes = getContent(url, encodedBody, null, false);
		if (responseBytes != null)
			response = new String(responseBytes, 0, responseBytes.length, "UTF-8");

		return response;	
		}
		
    @Override
    public byte[] getContent(String requestedURL, boolean decryptResponse) throws Exception {
        return getContent(requestedURL, null, null, decryptResponse);
    }

    // gets the content with a caching strategy that can read from and write to the cache
    public byte[] getContent(String requestedURL, Object requestContent, String requestContentType, boolean decryptResponse) throws Exception {
        HttpManager.CachingStrategy cachingStrategy = HttpManager.GetInstance().new CachingStrategy();
        cachingStrategy.setCanWriteToCache(true);
        cachingStrategy.setCanRetrieveFromCache(true);
        return getContent(requestedURL, requestContent, requestContentType, decryptResponse, cachingStrategy);
    }

    // sends the request and returns the response content; errors are thrown as ServerError
	public byte[] getContent(String requestedURL, Object requestContent, String requestContentType, boolean decryptResponse, HttpManager.CachingStrategy cachingStrategy)
        throws Exception {

        byte[] response;
	
	    try {
            _externalAccessAnimator.start();
    	    
    		if (requestedURL.startsWith("/") ){ //$NON-NLS-1$
                requestedURL = ClientManager.getInstance().getProtocol() + "://" + ClientManager.getInstance().getServer() + requestedURL; //$NON-NLS-1$
    		}
    		else if (requestedURL.startsWith("?")) { //$NON-NLS-1$
                requestedURL = ClientManager.getInstance().getServerURL() + requestedURL;
    		}
	
    		// Validate the passed url before sending it.
    		requestedURL = validateURL(requestedURL);
	
    		RefObject<Boolean> refIsError = new RefObject<Boolean>(false);
    
    		// Send the request and save the response content.
    		response = HttpManager.GetInstance().GetContent(requestedURL, requestContent,
    			requestContentType, decryptResponse, true, cachingStrategy, refIsError);
    
    		boolean isError = refIsError.argvalue.booleanValue();
    
    		if (isError) {
				handleErrorResponse(response);
    		}
		
		} catch (Exception e) {
	
		    if (!(e instanceof ServerError && Logger.getInstance().getLogLevel() == Logger.LogLevels.BASIC)) {
		        Logger.getInstance().writeErrorToLog(e);
		    }

			// In case the exception is not a ServerError, wrap it in a ServerError.
		    if (!(e instanceof ServerError)) {
		        e = new ServerError(e.getMessage(), e.getCause() != null ? e.getCause() : e);
		    }
            throw e;

        } finally {
            _externalAccessAnimator.stop();
            updateRecentNetworkActivitiesTooltip();
        }
        
        return response;
    }

    /**
     * Upload a file from the client to the Magic xpa server.
     * @param serverFileName - relative (to server root) path and file name.
     * @param fileContent - the file content
     * @param fileContentMediaType - media type of the file
     * @return the server's response if the request was executed successfully or null otherwise.
     */
    @Override
    public byte[] uploadFileToServer(String serverFileName, byte[] fileContent, String fileContentMediaType) {

        byte response[] = null;

        try {

            // Escape the name from sub-folders
            String encodedName = HttpUtility.UrlEncode(serverFileName, Xml.Encoding.UTF_8);

            String queryStr = "?RICHCLIENT=Y" +
                "&USEV24RIAERRORFORMAT=Y" +
                "&CTX=" + ClientManager.getInstance().getContextID() +
                "&TARGETFILE=" + encodedName;
            String url = serverUrl + queryStr;
            response = getContent(url, fileContent, fileContentMediaType, false);
            
        } catch (Exception ex) {
            Logger.getInstance().writeErrorToLog(ex);
        }

        return response;
    }

	private boolean sendPendingLogsToServer() {

		boolean success = true;
		StringBuilder buffer = new StringBuilder(1000);
		FlowMonitorQueue flowMonitor = FlowMonitorQueue.getInstance();

        
		for (Iterator logIterator = ClientLogAccumulator.ExistingLogIterator(); logIterator.hasNext();) {
			String logName = (String) logIterator.next();

			String headerLine = ClientLogAccumulator.BuildLogHeaderLine(logName);
			flowMonitor.addFlowVerifyInfo(headerLine);
			StringBuilder logCtxBuf = buildMonitorMessage();

			String filesJoin = HandleFiles.readToString(logName);
			logCtxBuf.append(filesJoin);
			buffer.append(logCtxBuf);
		}
		
		// send all logs
		String respBuf = null;
		Enums.ApplicationExecutionStage applicationStage = ClientManager.getInstance().getApplicationExecutionStage();
		try {
			ClientManager.getInstance().setApplicationExecutionStage(Enums.ApplicationExecutionStage.HANDELING_LOGS);
			RefObject<RequestStatus> requestStatus = new RefObject<RequestStatus>(null);
			respBuf = dispatchRequest(serverUrl, buffer.toString(), SessionStage.NORMAL, requestStatus);
		} catch (Exception ex) {
			// failure is reported by the null response
		} finally {
			ClientManager.getInstance().setApplicationExecutionStage(applicationStage);
		}

		if (respBuf == null)
			success = false;

		return success;
		
	}

	private static void deletePendingLogs() {

		for (Iterator logIterator = ClientLogAccumulator
			.ExistingLogIterator(); logIterator.hasNext();) {
			String logName = (String) logIterator.next();
			HandleFiles.deleteFile(logName);
		}
	}

	/**
	 * Build string to append to server's URI in order to specify request information
	 * 
	 * @param hasContent
	 * @param isInitialCall
	 * @return
	 */
	private String buildUrlSuffix(boolean hasContent, boolean isInitialCall) {

		String prefix = "RICHCLIENT=Y&" + //$NON-NLS-1$ 
		"USEV24RIAERRORFORMAT=Y" + "&" +  //$NON-NLS-1$ //$NON-NLS-2$
		"CTX=" + ClientManager.getInstance().getContextID(); //$NON-NLS-1$

		if (isInitialCall) {
			String prgArgs = ClientManager.getInstance().getPrgArgs();
			 int i;
			if (prgArgs != null) {
				prefix += "&arguments="; //$NON-NLS-1$

				String[] st = prgArgs.split("(?<!\\\\),"); // split with delimiter ',' that is not preceded by '\' //$NON-NLS-1$

				prgArgs = ""; //$NON-NLS-1$
				for (i = 0; i < st.length; i++) {
					String prgArg = st[i];
					if (!(prgArg.startsWith("-A") || prgArg.startsWith("-C") || prgArg.startsWith("-N")  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
					 || prgArg.startsWith("-D") || prgArg.startsWith("-L") || prgArg.startsWith("-U"))) //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ 
						prgArgs += "-A"; //$NON-NLS-1$
				

					prgArgs += HttpUtility.UrlEncode(prgArg, Xml.Encoding.UTF_8);
					if (i + 1 < st.length) // needed if split on ','
						prgArgs += ","; //$NON-NLS-1$
				}
				prefix += prgArgs;
			}

			String envVars = ClientManager.getInstance().getEnvVars();
			if (!DotNetToJavaStringHelper.isNullOrEmpty(envVars)) {
                String[] envVarsVec = envVars.split(Pattern.quote(","), -1);  //$NON-NLS-1$ //$NON-NLS-1$
				for ( i=0; i<envVarsVec.length; i++)
					prefix += "&" + HttpUtility.UrlEncode(envVarsVec[i], Xml.Encoding.UTF_8) + "=" + HttpUtility.UrlEncode(OSEnvironment.get(envVarsVec[i]), Xml.Encoding.UTF_8);  //$NON-NLS-1$ //$NON-NLS-2$
			}

			// add the activation URI to the query (without Cookies! we cannot put cookies in the query)
			HttpManager httpMgrInstance = HttpManager.GetInstance();
			Assert.assertTrue(httpMgrInstance != null);
			if (!DotNetToJavaStringHelper.isNullOrEmpty(httpMgrInstance.getActivationURIWithoutCookies()))
				prefix += "&" + httpMgrInstance.getActivationURIWithoutCookies(); //$NON-NLS-1$ 

			String globalParams = ClientManager.getInstance().getGlobalParams();
			if (globalParams != null)
				prefix += "&globalparams=" + globalParams.replace("+", "%2B"); //$NON-NLS-1$

		} else if (GetSessionCounter() == 0) {
			// This is the first request to the server after running a local application and
			// returning to the connected mode. It should be interpreted as an initialization
			// request in the server.
			prefix += "&OFFLINERCINITIALREQUEST=Y"; //$NON-NLS-1$

			// send the application name to identify the application in the server
			prefix += "&appname=" + //$NON-NLS-1$
			HttpUtility.UrlEncode(ClientManager.getInstance().getAppName(), Xml.Encoding.UTF_8);
		}

		if (hasContent)	{
			prefix += "&SESSION=" + GetSessionCounter() + "&DATA="; //$NON-NLS-1$
		}
		return prefix;
	}

	/**
	 * sends only the flow monitor queue information to the RIA Service. The current task's data
	 * view is not sent.
	 */
	@Override
	public void sendMonitorOnly() {

		MGDataCollection mgdTab = MGDataCollection.getInstance();
		FlowMonitorQueue flowMonitor = FlowMonitorQueue.getInstance();

		// nothing to send without a first MGData, while aborting or with an empty flow monitor queue
		if (mgdTab == null || mgdTab.getMGData(0) == null || mgdTab.getMGData(0).getIsAborting() ||
			flowMonitor.isEmpty())
			return;

		StringBuilder buffer = buildMonitorMessage();

		boolean shouldAccumulateClientLog = ClientManager.getInstance().getLogClientSequenceForActivityMonitor();
		if (shouldAccumulateClientLog) {
			if (_logAccumulator == null)
				_logAccumulator = new ClientLogAccumulator(ClientManager.getInstance().getContextID());
			if (_logAccumulator.IsFailed())
				// recording the client sequence failed - do the flow monitor send request
				shouldAccumulateClientLog = false;
		}
		if (shouldAccumulateClientLog) {
			_logAccumulator.Write(buffer.toString());
		} else {
			// send the flow monitor message while in the handling logs stage
			Enums.ApplicationExecutionStage applicationStage = ClientManager.getInstance().getApplicationExecutionStage();
			try {
				ClientManager.getInstance().setApplicationExecutionStage(Enums.ApplicationExecutionStage.HANDELING_LOGS);
				RefObject<RequestStatus> requestStatus = new RefObject<RequestStatus>(null);
				dispatchRequest(serverUrl, buffer.toString(), SessionStage.NORMAL, requestStatus);
			} catch (Exception ex) {
				// we ignore the exception
				return;
			} finally {
				// Restore the application's execution stage
				ClientManager.getInstance().setApplicationExecutionStage(applicationStage);
			}
		}
	}

    private static StringBuilder buildMonitorMessage() {
        StringBuilder buffer = new StringBuilder(1000);
        FlowMonitorQueue flowMonitor = FlowMonitorQueue.getInstance();

        if (!ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages()) {
            buffer.append("<xml id=\"MGDATA\">"); //$NON-NLS-1$
            ClientManager.getInstance().appendHeaderXML(buffer);
            flowMonitor.buildXML(buffer);
        } else { 
            // the '<xml id="MGDATA">' tag itself is not scrambled
            ClientManager.getInstance().appendHeaderXML(buffer); 
            flowMonitor.buildXML(buffer); 

            String scrambledOut = Scrambler.Scramble(buffer.toString()); 

            buffer = new StringBuilder(1000);
            buffer.append("<xml id=\"MGDATA\">" + scrambledOut); //$NON-NLS-1$ 
        }

        buffer.append("</xml>"); //$NON-NLS-1$
        return buffer;
    }


	/**
	 * Rebuilds the input URL for sending it to the server: the host is URL-encoded, the path
	 * is kept without a trailing '/', and an empty 'CTX=' query parameter gets the current
	 * context id.
	 * @param url- the principle URL
	 * @return a new URL that will be send to the server 
	 */
	public static String validateURL(String url) {
        Xml.Encoding utf8Encoding = Xml.Encoding.UTF_8;

		String validURL;

		Uri u = Uri.parse(url);
		try {
			Assert.assertTrue(u.getScheme().equalsIgnoreCase("http") || u.getScheme().equalsIgnoreCase("https") ||  //$NON-NLS-1$ //$NON-NLS-2$
			    u.getScheme().equalsIgnoreCase("file")); //$NON-NLS-1$
		} catch (AssertionFailedError error) {
			error.printStackTrace();
		}
		StringBuilder urlBuilder = new StringBuilder(u.getScheme() + "://"); //$NON-NLS-1$
		// special chars in the URL host, like '[]' that appear with IPv6 format, need to be encoded.
		urlBuilder.append(HttpUtility.UrlEncode(u.getHost(), utf8Encoding));
		int port = u.getPort();
		if (port != -1)
			urlBuilder.append(":" + String.valueOf(port)); //$NON-NLS-1$

		// always add '/' after each path segment, discard the last one after processing
		String path = u.getPath();
		if (!path.startsWith("/")) //$NON-NLS-1$
			urlBuilder.append("/"); //$NON-NLS-1$
            
                String[] pathSegments = path.split(Pattern.quote("/"), -1); //$NON-NLS-1$
		int i;
		for ( i=0; i<pathSegments.length; i++)
			urlBuilder.append( pathSegments[i] + "/"); //$NON-NLS-1$

		validURL = urlBuilder.toString();
			
		validURL = validURL.substring(0, validURL.length() - 1); // reduce the last char - '/'
		if (validURL.endsWith("/")) // remove additional slash created while appending a path
		{
			validURL = validURL.substring(0, validURL.length() - 1);

		}

		validURL = validURL.replace("\\+", "%20");

		if (u.getQuery() != null) {
			String modifiedQuery = "?" + u.getEncodedQuery();
			// fill an empty 'CTX=' parameter with the current context id
			int ctxIdIdx = u.getEncodedQuery().indexOf("CTX=&"); //$NON-NLS-1$
			if (ctxIdIdx > -1) {
				modifiedQuery = "?" + DotNetToJavaStringHelper.insert(u.getEncodedQuery(), ctxIdIdx + "CTX=&".length() - 1, Long.toString(ClientManager.getInstance().getContextID()));
			}

			validURL += modifiedQuery; //$NON-NLS-1$
		}

		return validURL;
	}

	public void updateRecentNetworkActivitiesTooltip() {
        
}

	private MgStatusBar getTopmostStatusBar() throws Exception {
		if (_statusBar == null) {
			Task lastFocusedTask = ClientManager.getInstance().getLastFocusedTask();

			if (lastFocusedTask != null)
				_statusBar = lastFocusedTask.getTopMostForm().getStatusBar(false);

		}
		return _statusBar;
	}

	public boolean inactivityTimeoutExpired() {
		long currTimeMilli;
		boolean expired = false;
		// Checks that contextInactivityTimeout time limit has expired since last remote request
		if (ClientManager.getInstance().getEnvironment().getContextInactivityTimeout() > 0) {
			currTimeMilli = com.torrazo.util.Misc.getSystemMilliseconds();
			// we make the test in milliseconds, that's the reason we multiply the timeout.
			if ((currTimeMilli - _lastRequestTime) > (ClientManager.getInstance().getEnvironment().getContextInactivityTimeout() * 100L))
				expired = true;
			else
				expired = false;
		}
		return expired;
	}

	static public void resetInstance() {
		if (_instance != null)
			_instance = null;
	}

    private enum RequestStatus {
        HANDLED,    //request was handled successfully
        RETRY,      //run mode has been switched, request should be re-sent in the new run mode
        ABORT       //request got aborted due to events that happen during processing
    }

private class ExternalAccessAnimator {

    private long _animatingCount = 0;

    private Thread _animatorThread;
    	
    public void start()
    {
    	
    }

    public void stop()
    {
    	
    }

    private void run() {
    }
    
} // ExternalAccessAnimator

}
