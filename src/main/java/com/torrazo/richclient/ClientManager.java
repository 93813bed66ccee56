package com.torrazo.richclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.widget.EditText;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.Path;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.MgArrayList;
import com.torrazo.core.CoreApplication;
import com.torrazo.core.R;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.commands.ClientToServer.ExecOperCommand;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.communications.ConnectionStateMachineBuilder;
import com.torrazo.richclient.communications.IConnectionStateManager;
import com.torrazo.richclient.communications.SilentCommunicationsFailureHandler;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.data.DbhRealIdxInfo;
import com.torrazo.richclient.data.Field;
import com.torrazo.richclient.data.FieldsTable;
import com.torrazo.richclient.env.EnvVariablesTable;
import com.torrazo.richclient.env.Environment;
import com.torrazo.richclient.env.KeyboardMappingTable;
import com.torrazo.richclient.env.LanguageData;
import com.torrazo.richclient.events.EventsManager;
import com.torrazo.richclient.events.EventsManagerEnums;
import com.torrazo.richclient.events.RunTimeEvent;
import com.torrazo.richclient.exp.Expression;
import com.torrazo.richclient.exp.GlobalParamsTable;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.richclient.gui.GuiMgForm;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.http.ICommunicationsFailureHandler;
import com.torrazo.richclient.http.client.HttpUtility;
import com.torrazo.richclient.local.LocalCommandsProcessor;
import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.remote.ServerError;
import com.torrazo.richclient.rt.ArgumentsList;
import com.torrazo.richclient.rt.IResultValue;
import com.torrazo.richclient.rt.TableCacheManager;
import com.torrazo.richclient.security.UserRights;
import com.torrazo.richclient.sources.ApplicationSourcesManager;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.OpeningTaskDetails;
import com.torrazo.richclient.tasks.RemoteTaskService;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.tasks.TaskServiceBase;
import com.torrazo.richclient.tasks.TasksTable;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.richclient.util.MgProperties;
import com.torrazo.richclient.util.NumUtil;
import com.torrazo.richclient.util.UniqueIDUtils;
import com.torrazo.unipaas.Commands;
import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.gui.KeyboardItem;
import com.torrazo.unipaas.gui.MgRectangle;
import com.torrazo.unipaas.management.tasks.ITask;
import com.torrazo.util.Enums;
import com.torrazo.util.Logger;
import com.torrazo.util.Misc;
import com.torrazo.util.MsgInterface;
import com.torrazo.util.NetworkUtil;
import com.torrazo.util.Xml.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.apache.http.HttpException;

public class ClientManager {

	/**
	 * Downloads the execution properties XML in the background. A successful download is saved
	 * locally; a failed one falls back to the last saved copy.
	 */
	private class GetUrlData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String executionProperties = "";
			String url = params[0];
			try {

				// Without a network the download is skipped and the saved copy is used instead.
				if (!NetworkUtil.isNetworkAvailable()) {
					throw new Exception();
				}

				// Spaces are encoded so that a URL typed with spaces can still be opened.
				url = HttpUtility.UrlEncodeSpaces(url);
				URL server = new URL(url);

				URLConnection conn = server.openConnection();
				// The connect timeout comes from URLRetrievalTimeout and defaults to 2000 ms.
				conn.setConnectTimeout(ClientManager.this.getURLRetrievalTimeout());

				InputStream in = conn.getInputStream();
				int bytesRead;
				byte[] buffer = CoreApplication.getInstance().g_tempByteArray;
				ByteArrayOutputStream content = new ByteArrayOutputStream();

				while ((bytesRead = in.read(buffer)) > 0) {
					content.write(buffer, 0, bytesRead);
				}
				in.close();
				executionProperties = content.toString("UTF-8");
				ClientManager.this.saveURLExecutionProperties(executionProperties);

			} catch (Exception e) {
				ClientManager.this.isURLConnectionFailed = true;
				// Returns null when no copy was ever saved, which onPostExecute treats like an
				// empty result.
				executionProperties = ClientManager.this.loadURLExecutionProperties();
			}
			return executionProperties;
		}

		@Override
		protected void onPostExecute(String executionProperties) {
			super.onPostExecute(executionProperties);
			if (executionProperties != null && executionProperties.length() > 0) {
				// The getters cache values read from the old properties, so those values are
				// cleared before the new properties are loaded.
				ClientManager.this.ResetClientParams();
				ClientManager.this._executionProps = new MgProperties();
				ClientManager.this._executionProps.loadFromXML(executionProperties);
				int propResult = ClientManager.this.checkExecutionProperties();
				if (propResult == 0) {
					CommandsProcessorManager.getCommandsProcessor().updateServerUrl();
					try {

						ClientManager.this.loadApplication();
					} catch (Exception e) {
						e.printStackTrace();
						ClientManager.this.ShowErrorDialog("Application not found or failed to connect to application location");
					}

				} else {
					// Incomplete properties that name another URL are followed by downloading from
					// that URL.
					String url = ClientManager.this._executionProps.get("URL");
					if (url != null && url.length() > 0) {
						ClientManager.this.downloadServerExecutionProperties(url);
					} else {
						ClientManager.this.ShowErrorDialog("Application not found or failed to connect to application location");
					}
				}
			} else {
				// If the execution properties could not be retrieved, ask the
				// user for the URL
				if (ClientManager.this.getGeneric()) {
					ClientManager.this.RequestUrlFromUser();
				} else {
					ClientManager.this.ShowErrorDialog("Cannot access the server.");
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ClientManager.this.ShowErrorDialog("Application not found or failed to connect to application location");
		}
	}

	public static boolean IsMobile = true;

	public static final String STARTED_FROM_STUDIO = "StartedFromStudio";

	public static final String DECODE = "/NumericDecode=";
	public static final String ENCODE = "/NumericEncode=";

	private Enums.ApplicationExecutionStage applicationExecutionStage;

	private Thread _workerThread;
	private MgControl _lastOutCtrl;
	private MgControl _lastOverCtrl;
	private int _startProgLevel;
	private String clientVersion; // set from the server version in
									// versionUpdateIsRequired()
	
	private Uri _serverUrl;
	private TableCacheManager _tableCacheManager;

	public final int StartProgLevel() {
		return _startProgLevel;
	}

	public final void StartProgLevel(int value) {
		_startProgLevel = value;
	}

	/**
	 * After a reset, the next getInstance() builds a fresh manager with empty execution
	 * properties.
	 */
	public static void resetInstance() {
		if (_instance != null) {
			_instance = null;
		}
	}

	private static ClientManager _instance;

	public KeyboardItem KBI_DOWN;
	public KeyboardItem KBI_UP;

	private LocalManager localManager;

	// Indicates that currently switch to next field( with the Tab) is in
	// progress
	private boolean _moveByTab;

	public final boolean getMoveByTab() {
		return _moveByTab;
	}

	private boolean _isHidden;

	private boolean shouldScrambleAndUnscrambleMessages = true;

	private static boolean _startedFromStudio = false;

	private String errorToBeWrittenInServerLog = "";

	private Object _waitHidden = null;
	
	public final boolean getIsHidden() {
		return _isHidden;
	}

	public final void setIsHidden(boolean value) {
		_isHidden = value;
	}

	public boolean getShouldScrambleAndUnscrambleMessages() {
		return shouldScrambleAndUnscrambleMessages;
	}

	public void setShouldScrambleAndUnscrambleMessages(boolean newShouldScrambleAndUnscrambleMessages) {
		shouldScrambleAndUnscrambleMessages = newShouldScrambleAndUnscrambleMessages;
	}

	public static boolean getStartedFromStudio() {
		return _startedFromStudio;
	}

	public static void setStartedFromStudio(boolean value) {
		_startedFromStudio = value;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getErrorToBeWrittenInServerLog() {
		return errorToBeWrittenInServerLog;
	}

	public void setErrorToBeWrittenInServerLog(String value) {
		errorToBeWrittenInServerLog = value;
	}

	public final Object getWaitHiddenObject() {
		if (_waitHidden == null) {
			_waitHidden = new Object();
		}
		return _waitHidden;
	}

	public boolean getIsURLConnectionFailed() {
		return isURLConnectionFailed;
	}

	// Indicates whether the client can start without network - i.e. start with
	// enabled tasks.
	public boolean getHostsOfflineApplication() throws Exception {
		MGData startupMgData = MGDataCollection.getInstance().StartupMgData();
		// True when the local processor can start without a network, or when the startup MGData's
		// first task is offline.
		return (LocalCommandsProcessor.getInstance().getCanStartWithoutNetwork() ||
				startupMgData != null && startupMgData.getFirstTask() != null &&
				startupMgData.getFirstTask().getIsOffline());
	}

	public Enums.ApplicationExecutionStage getApplicationExecutionStage() {
		return applicationExecutionStage;
	}

	public void setApplicationExecutionStage(Enums.ApplicationExecutionStage applicationExecutionStage) {
		this.applicationExecutionStage = applicationExecutionStage;
	}

	private Environment _environment;
	private LanguageData _languageData;
	private KeyboardMappingTable _keybMapTab;
	private EnvVariablesTable.EnvParamsTable _envParamsTable;
	private GlobalParamsTable.GlobalParams _globalParams;

	public final Environment getEnvironment() {
		return _environment;
	}

	public final LanguageData getLanguageData() {
		return _languageData;
	}

	public final KeyboardMappingTable getKbdMap() {
		return _keybMapTab;
	}

	public final EnvVariablesTable.EnvParamsTable getEnvParamsTable() {
		return _envParamsTable;
	}

	public final GlobalParamsTable.GlobalParams getGlobalParamsTable() {
		return _globalParams;
	}

	// keeps unframed commands(like event command )which were sent during
	// previous command frame
	private MgArrayList _unframedCmds;

	public final MgArrayList getUnframedCmds() {
		return _unframedCmds;
	}

	// keeps the commands that were executed after the task started
	private final MgArrayList _commandsExecutedAfterTaskStarted = new MgArrayList();

	// increases by 1 whenever the client receives commands frame
	private int _cmdFrame;

	protected final void add1toCmdFrame() {
		_cmdFrame++;
	}

	// returns Command Frame number
	protected final int getCmdFrame() {
		return _cmdFrame;
	}

	// Add command to collection of UnFramed commands.
	protected final void addUnframedCmd(IClientCommand cmd) {
		_unframedCmds.add(cmd);
	}

	// Add command to collection of commands which was executed while task
	// Started.
	protected void addCommandsExecutedAfterTaskStarted(IClientCommand cmd) {
		_commandsExecutedAfterTaskStarted.add(cmd);
	}

	public MgArrayList getCommandsExecutedAfterTaskStarted() {
		return _commandsExecutedAfterTaskStarted;
	}

	// Remove command from collection of commands which was executed while task
	// Started.
	public void removeCommandsExecutedAfterTaskStarted(IClientCommand cmd) {
		_commandsExecutedAfterTaskStarted.remove(cmd);
	}

	// keeps last focused Tasks. Index is [maintask]
	private TasksTable _lastFocusedTasks;

	public final Task getLastFocusedTask() {
		return getLastFocusedTask(MGDataCollection.getInstance().getcurrMgdID());
	}

	public final Task getLastFocusedTask(int mgdID) {
		return _lastFocusedTasks.getTask(mgdID);
	}

	private MgControl _returnToCtrl;

	public final MgControl ReturnToCtrl() {
		return _returnToCtrl;
	}

	public final void ReturnToCtrl(MgControl value) {
		_returnToCtrl = value;
	}

	public final boolean validReturnToCtrl() {
		// No control counts as valid. Otherwise the control is valid while its task is not
		// aborting.
		return (_returnToCtrl == null || !((Task) _returnToCtrl.getTask()).isAborting());
	}

	private boolean _isUrlInExecutionProperties;

	// whether the idle timer was already started
	private boolean _idleTimerStarted;

	// current modal windows stack
	private Stack _modalWinsStack;

	// Number of tasks not started yet
	private int _tasksNotStartedCount;

	public final int getTasksNotStartedCount() {
		return _tasksNotStartedCount;
	}

	public final void setTasksNotStartedCount(int val) {
		_tasksNotStartedCount = val;
	}

	/*
	 * string that uniquely identify current rights level of the user when
	 * rights based menu are used
	 */
	private String _rightsHashKey; // "" means never been retrieved from Tst
	private UserRights _userRights;

	/*
	 * global session ID: unique machine ID concatenated with the application
	 * hash code
	 */
	private String _globalUniqueSessionId;

	private ServicesManager _servicesManager = new ServicesManager();

	public Object getService(Class serviceType) {
		return _servicesManager.getService(serviceType);
	}

	public void setService(Class serviceType, Object value) {
		_servicesManager.setService(serviceType, value);
	}

	private String _server;

	private String _protocol;

	private String _compressionLevel;

	private String _appName;

	private String _prgName;

	private String _prgDescription;

	private String _prgArgs;

	private String _httpReq;

	private String _localId;

	private String _debugClient;

	private String _requestsPipeId;
	private String _loadedExecutionPropertiesFileName;

	public String getLoadedExecutionPropertiesFileName() {
		return _loadedExecutionPropertiesFileName;
	}

	// keeps the last activity time(from the last execution or recovery handling
	// - w/native API the two was one. changing command frame does not count
	// ,i.e focus+/-
	// changes counts )
	private long _lastActionTime;

	public final long getLastActionTime() {
		return _lastActionTime;
	}

	public final void setLastActionTime(long value) {
		_lastActionTime = value;
	}

	/* Context ID number, -1 while not set */
	private long contextID;
	
	private int _debugClientNetworkRecovery = -1;

	private int _clientNetworkRecoveryInterval = -1;

	private boolean _delayInProgress;

	private boolean isURLConnectionFailed;

	private final String FILE_NAME = "ClientManager";

	private final DbhRealIdxInfo dbhRealIdxInfoTab;

	public DataSourceId getDataSourceId(int taskCtlIdx, int realIdx) {
		return dbhRealIdxInfoTab.getDataSourceId(taskCtlIdx, realIdx);
	}

	// Contains value that used by client to indentify variable change dnObject
	private final int _varChangeDnObjectCollectionKey = -1;

	// Variable change evt to aSynHttpException - if no RTL dataview refresh
	// needed, just send variable change event on exceptions
	private ArrayList _variableChangeEvts;

	public final ArrayList getPendingVarChangeEvents() {
		return _variableChangeEvts;
	}

	// Contains keys to all dotnet collection that refer to field/array under
	// temporary object and
	// used by cache system, key = hash of the dotnet collection
	private final ArrayList<Integer> _tempDnObjectCollectionKeys = new ArrayList<Integer>();

	public final ArrayList<Integer> getTempDNObjectCollectionKeys() {
		return _tempDnObjectCollectionKeys;
	}

	// Stores all execution properties entries
	private MgProperties _executionProps;

	/**
	 * whether an incremental locate is in progress
	 */
	private boolean _inIncrementalLocate;

	public final MgProperties copyExecutionProps() {
		return _executionProps.clone();
	}

	public final void setUsername(String username) {
		_executionProps.set("userName", username);
	}

	public final void setPassword(String password) {
		_executionProps.set("password", password);
	}

	public final void setSkipAuthenticationDialog(boolean value) {
		_executionProps.set("SkipAuthentication", ((Boolean) value).toString());
	}

	// If set to null the property is removed
	public final void setGlobalParams(String val) {
		if (val != null) {
			_executionProps.set("globalparams", val);
		} else {
			_executionProps.remove("globalparams");
		}
	}

	public final boolean getLogClientSequenceForActivityMonitor() {
		boolean bRet = false;
		String logSeqProp = _executionProps.getProperty("LogClientSequenceForActivityMonitor"); // Expecting to get Y/N
		// Accepts "Y" in either case. Any other value, or no value, means false.
		if (logSeqProp != null && logSeqProp.compareToIgnoreCase("Y") == 0) {
			bRet = true;
		}
		return bRet;
	}

	// If null is returned then none was specified
	public final String getGlobalParams() {

		return _executionProps.getProperty("globalparams");
	}

	public final String getProtocol() {
		if (_protocol == null) {
			_protocol = _executionProps.getProperty("protocol");
		}
		return _protocol;
	}

	public final String getServer() {
		if (_server == null) {
			_server = _executionProps.getProperty("server");
		}
		return _server;
	}

	public final String getHttpReq() {
		if (_httpReq == null) {
			_httpReq = _executionProps.getProperty("requester");

			// remove leading/trailing slash from the http request
			if (_httpReq != null) {
				// "/a/b/" becomes "a/b". The result is cached until ResetClientParams.
				while (_httpReq.startsWith("/")) {
					_httpReq = _httpReq.substring(1);
				}
				while (_httpReq.endsWith("/")) {
					_httpReq = _httpReq.substring(0, _httpReq.length() - 1);
				}
			}

		}
		return _httpReq;
	}

	public final String getAppName() {
		if (_appName == null) {
			_appName = _executionProps.getProperty("appname");
		}
		return _appName;
	}

	/**
	 * Clears cached values so the next getter calls read the current properties. _prgDescription,
	 * _localId, _debugClient and _requestsPipeId are not cleared here and keep their values.
	 */
	public final void ResetClientParams() {
		_appName = null;
		_prgName = null;
		_prgArgs = null;
		_httpReq = null;
		_protocol = null;
		_serverUrl = null;
		_server = null;
	}

	public final String getPrgName() {
		if (_prgName == null) {
			_prgName = _executionProps.getProperty("prgname");
		}
		return _prgName;
	}

	public final String getPrgDescription() {
		if (_prgDescription == null) {
			_prgDescription = _executionProps.getProperty("prgdescription");
		}
		return _prgDescription;
	}

	public final String getPrgArgs() {
		if (_prgArgs == null) {
			_prgArgs = _executionProps.getProperty("arguments");
		}
		return _prgArgs;

	}

	public final String getLocalID() {
		if (_localId == null) {
			_localId = _executionProps.getProperty("localid");
		}
		return _localId;
	}

	public final String getDebugClient() {
		if (_debugClient == null) {
			String value = _executionProps.getProperty("debugclient");
			// Only the exact text "true" sets the value. Otherwise it stays null, and the property
			// is read again on every call.
			if (value != null && value.equals("true")) {
				_debugClient = "DEBUG_CLIENT=1";
			}
		}
		return _debugClient;
	}

	public final boolean getDisplayStatisticInfo() {
		boolean bRet = false;
		String displayStatisticProp = _executionProps.getProperty("DisplayStatisticInformation"); // Expecting to get Y/N
		if (displayStatisticProp != null && displayStatisticProp.compareToIgnoreCase("Y") == 0) {
			bRet = true;
		}
		return bRet;
	}

	public boolean getConnectOnStartup() {
		String connectOnStartup = _executionProps.getProperty("ConnectOnStartup");
		// Only "n", in any case, turns connecting off. A missing property means connect.
		return connectOnStartup == null
				|| DotNetToJavaStringHelper.CompareOrdinal(connectOnStartup.toLowerCase(Locale.getDefault()), "n") != 0;
	}

	public final void setDisplayStatisticInfo(boolean value) {
		_executionProps.set("DisplayStatisticInformation", (value ? "Y" : "N"));
	}

	public final String getInternalLogFile() {
		return _executionProps.get("InternalLogFile");
	}

	public final void setInternalLogFile(String value) {
		_executionProps.set("InternalLogFile", value);
	}

	public final String getInternalLogLevel() {
		return _executionProps.get("InternalLogLevel");
	}
	public final void setInternalLogLevel(String value) {
		_executionProps.set("InternalLogLevel", value);
	}

	/**
	 * parse the log level from its execution property value
	 */
	public Logger.LogLevels parseLogLevel(String strLogLevel) {
		Logger.LogLevels logLevel = Logger.LogLevels.NONE;

		if (!DotNetToJavaStringHelper.isNullOrEmpty(strLogLevel)) {
			// "SERVER" must be tested before "S", since it also starts with S. "server#" gives
			// SERVER_MESSAGES, "Q1" gives SUPPORT, and "X" gives NONE.
			if (DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "SERVER")) {
				// a trailing '#' also logs the server messages
				if (strLogLevel.endsWith("#")) {
					logLevel = Logger.LogLevels.SERVER_MESSAGES;
				} else {
					logLevel = Logger.LogLevels.SERVER;
				}
			} else if (DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "S")
					|| DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "Q")) {
				logLevel = Logger.LogLevels.SUPPORT;
			} else if (DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "G")) {
				logLevel = Logger.LogLevels.GUI;
			} else if (DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "D")) {
				logLevel = Logger.LogLevels.DEVELOPMENT;
			} else if (DotNetToJavaStringHelper.StartWithIgnoreCase(strLogLevel, "B")) {
				logLevel = Logger.LogLevels.BASIC;
			}
		}
		return logLevel;
	}

	public final void setCompressionLevel() {
			_compressionLevel = "NONE";
		}

	public final String getCompressionLevel() {
		// Returns "NONE" when no level was set.
		return _compressionLevel != null ? _compressionLevel : "NONE";
	}

	public static boolean getUseWindowsXPThemes() {
		boolean useWindowsXPThemes = false;
		String prop = ClientManager.getInstance()._executionProps.getProperty("UseWindowsXPThemes");

		if (prop != null) {
			// Only an exact, case-sensitive "Y" counts as set.
			useWindowsXPThemes = prop.equals("Y");
		}

		return useWindowsXPThemes;
	}

	public final String getInternalLogSync() {
		return _executionProps.get("InternalLogSync");
	}

	public final String getUsername() {
		return _executionProps.getProperty("userName");
	}

	public final String getPassword() {
		return _executionProps.getProperty("password");
	}

	public final String getCtxGroup() {
		return _executionProps.getProperty("CtxGroup");
	}

	public final void setCtxGroup(String CtxGroup) {
		_executionProps.set("CtxGroup", CtxGroup);
	}

	public final Uri getExternalAuthenticationURL() {
		return getURLFromExecutionProperties("ExternalAuthentication");
	}

	public final Uri getExternalPasswordChangeURL() {
		return getURLFromExecutionProperties("ExternalPasswordChange");
	}
	public final Uri getURLFromExecutionProperties(String executionProp) {

		Uri url = null;
		String urlStr = _executionProps.get(executionProp);
		if (urlStr != null) {
			if (urlStr.startsWith("/")) { // relative -
				urlStr = getProtocol() + "://" + getServer() + urlStr;
			}
			try {
				url = Uri.parse(urlStr);
				assert url.getScheme().equals("http") || url.getScheme().equals("https");
			} catch (Exception e) {
			}
		}
		return url;

	}
	public final String getExternalUserPrefix() {
		return _executionProps.get("ExternalUserPrefix");
	}

	public final boolean IsLogonRTL() {
		String logonRTL = _executionProps.get("LogonRTL");
		// Only an exact "Y" counts as set.
		return (logonRTL != null && logonRTL.compareTo("Y") == 0 ? true : false);
	}

	public final Uri getLogonWindowIconURL() {
		return getURLFromExecutionProperties("LogonWindowIconURL");
	}

	public final Uri getLogonWindowImageURL() {
		return getURLFromExecutionProperties("LogonImageURL");
	}

	public final String getLogonWindowTitle() {
		return _executionProps.get("LogonWindowTitle");
	}

	public final String getLogonGroupTitle() {
		return _executionProps.get("LogonGroupTitle");
	}

	public final String getLogonMsgCaption() {
		return _executionProps.get("LogonMessageCaption");
	}

	public final String getLogonUserIdCaption() {
		return _executionProps.get("LogonUserIDCaption");
	}

	public final String getLogonPasswordCaption() {
		return _executionProps.get("LogonPasswordCaption");
	}

	public final String getLogonOKCaption() {
		return _executionProps.get("LogonOKCaption");
	}

	public final String getLogonCancelCaption() {
		return _executionProps.get("LogonCancelCaption");
	}

	public final String getLogonChangePasswordCaption() {
		return _executionProps.get("LogonChangePasswordCaption");
	}

	public final String getChangePasswordWindowTitle() {
		return _executionProps.get("ChangePasswordWindowTitle");
	}

	public final String getChangePasswordOldPasswordCaption() {
		return _executionProps.get("ChangePasswordOldPasswordCaption");
	}

	public final String getChangePasswordNewPasswordCaption() {
		return _executionProps.get("ChangePasswordNewPasswordCaption");
	}

	public final String getChangePasswordConfirmPasswordCaption() {
		return _executionProps.get("ChangePasswordConfirmPasswordCaption");
	}

	public final String getChangePasswordMismatchMsg() {
		return _executionProps.get("ChangePasswordMismatchMessage");

	}

	public final boolean getSkipAuthenticationDialog() {
		String prop = _executionProps.getProperty("SkipAuthentication");
		// Only the exact text "true", as written by setSkipAuthenticationDialog, counts as set.
		return (DotNetToJavaStringHelper.isNullOrEmpty(prop) ? false : Boolean.toString(true).equals((prop)));
	}

	public final String getEnvVars() {
		return _executionProps.getProperty("envvars");
	}

	// Get Request Pipe ID, if exists. Othewise - return null.
	public final String getRequestsPipeID() {
		if (_requestsPipeId == null) {
			_requestsPipeId = _executionProps.getProperty("requestsPipeID");
		}
		return _requestsPipeId;
	}

	public final boolean wasSpawnedForParallelProgram() {
		String executionPropertyValue = _executionProps.get("ParallelExecution");
		return (executionPropertyValue != null && executionPropertyValue.compareTo("Y") == 0);
	}

	public final boolean getDisableVersionUpdate() {
		return false;
	}

	public final void initPipe(){
	}

	// Return timeout (in milliseconds) of first HTTP request specified in
	// execution properties.
	// Default value is
	// HttpManager.DEFAULT_OFFLINE_HTTP_TIMEOUT.
	public int getFirstHttpRequestTimeout() {
		// The property is in seconds: "30" gives 30000 ms. Zero or a negative value uses the
		// default, and a non-numeric value throws NumberFormatException.
		if (_executionProps.getProperty("FirstHTTPRequestTimeout") != null) {
			int timeout = Integer.parseInt(_executionProps.getProperty("FirstHTTPRequestTimeout"));
			if (timeout > 0) {
				return timeout * 1000;
			}
		}
		return HttpManager.DEFAULT_OFFLINE_HTTP_TIMEOUT;
	}

	// Return timeout (in milliseconds) of URL retrieval specified in
	// execution properties.
	// Default value is 2000.
	public int getURLRetrievalTimeout() {
		// The property is in seconds: "5" gives 5000 ms. Zero, a negative value or no value gives
		// 2000 ms.
		if (_executionProps.getProperty("URLRetrievalTimeout") != null) {
			int timeout = Integer.parseInt(_executionProps.getProperty("URLRetrievalTimeout"));
			if (timeout > 0) {
				return timeout * 1000;
			}
		}
		return 2000;
	}

	// Return interval (in milliseconds) of network recovery attempts.
	// Default value is 0.
	public final int getClientNetworkRecoveryInterval() {
		// -1 marks a value that has not been read yet; the first read turns it into 0.
		if (_clientNetworkRecoveryInterval == -1) {
			_clientNetworkRecoveryInterval = 0;
		}
		return _clientNetworkRecoveryInterval;
	}

	/**
	 * Update HttpManager with the HTTP timeout, and keep the network recovery interval (seconds).
	 */
	public void setHttpTimeoutAndNetworkRecoveryInterval(int httpTimeout, int clientNetworkRecoveryInterval) {
		HttpManager.GetInstance().setHttpTimeout(httpTimeout);
		_clientNetworkRecoveryInterval = clientNetworkRecoveryInterval;
	}

	public int getDebugClientNetworkRecovery() {
		return _debugClientNetworkRecovery;
	}

	// Whether HTTP requests expect "100-continue"
	public final boolean getHTTPExpect100Continue() {
		return true;
	}

	/**
	 * do first table record cycle operations
	 * 
	 * @throws Exception
	 */
	public final void doFirstRecordCycle() throws Exception {

		MGDataCollection mgDataTab = MGDataCollection.getInstance();

		for (int j = 0; j < mgDataTab.getSize(); j++) {
			MGData mgd = mgDataTab.getMGData(j);
			if (mgd == null || mgd.getIsAborting()) {
				continue;
			}
			for (int i = 0; i < mgd.getTasksCount(); i++) {
				Task task = mgd.getTask(i);
				if (task == null) {
					continue;
				}
				MgForm form = task.getForm();
				// Tabbing order is recomputed only for interactive tasks that are not subforms.
				if (form != null && !task.IsSubForm() && task.isInteractive()) {
					form.RecomputeTabbingOrder(true);
				}

				if (form != null && task.isCurrentStartProgLevel() && !form.getIgnoreFirstRecordCycle()) {
					// The form is marked before its cycle runs, so the first record cycle runs at
					// most once per form.
					form.setIgnoreFirstRecordCycle(true);
					task.doFirstRecordCycle();
				}
			}

		}

	}

	/**
	 * initialize DoSubformPrefixSuffix prop for all tasks
	 */
	public final void cleanDoSubformPrefixSuffix() {

		MGDataCollection mgDataTab = MGDataCollection.getInstance();

		for (int j = 0; j < mgDataTab.getSize(); j++) {

			MGData mgd = mgDataTab.getMGData(j);
			if (mgd == null || mgd.getIsAborting()) {
				continue;
			}

			int length = mgd.getTasksCount();
			for (int i = 0; i < length; i++) {
				Task task = mgd.getTask(i);
				task.DoSubformPrefixSuffix(false);
			}
		}

	}

	/**
	 * execute record cycle for all subforms that has DoSubformPrefixSuffix prop
	 * on
	 * 
	 * @throws Exception
	 */
	public final void execAllSubformRecordCycle() throws Exception {

		MGDataCollection mgDataTab = MGDataCollection.getInstance();

		for (int j = 0; j < mgDataTab.getSize(); j++) {
			MGData mgd = mgDataTab.getMGData(j);
			if (mgd == null || mgd.getIsAborting()) {
				continue;
			}
			int length = mgd.getTasksCount();
			for (int i = 0; i < length; i++) {

				Task task = mgd.getTask(i);

				// Runs the prefix and then the suffix of each subform that was flagged during the
				// last request. The parent record prefix is turned off while they run and turned
				// back on afterwards.
				if (task.IsSubForm() && task.DoSubformPrefixSuffix()) {
					task.setPerformParentRecordPrefix(false);
					_eventsManager.pushNewExecStacks();
					_eventsManager.handleInternalEvent(task, 1003, true); // execute Subform General Prefix
					// The suffix is skipped when the prefix set the stop-execution flag.
					if (!_eventsManager.getStopExecutionFlag()) {
						_eventsManager.handleInternalEvent(task, 1004); // execute Subform General Suffix
					}
					_eventsManager.popNewExecStacks();
					task.setPerformParentRecordPrefix(true);
				}
			}
		}

	}

	/**
	 * execute the request and then the record cycle for all subforms that has
	 * DoSubformPrefixSuffix prop on
	 * 
	 * @throws Exception
	 */
	public final void execRequestWithSubformRecordCycle(CommandsTable cmdsToServer, IClientCommand cmdToServer, Expression exp, Task task) throws Exception {
		// Flags are cleared first, so only subforms flagged while this request executes get the
		// record cycle afterwards.
		cleanDoSubformPrefixSuffix();
		cmdsToServer.add(cmdToServer);

		CommandsProcessorBase commandsProcessor;
		// An ExecOperCommand that carries an operation chooses its processor by that operation;
		// any other command chooses by task.
		if ((cmdToServer instanceof ExecOperCommand) && ((ExecOperCommand) cmdToServer).getOperation() != null)
			commandsProcessor = CommandsProcessorManager.getCommandsProcessor(((ExecOperCommand) cmdToServer).getOperation());
		else
			commandsProcessor = CommandsProcessorManager.getCommandsProcessor(task);

		commandsProcessor.execute(CommandsProcessorBase.SendingInstruction.TASKS_AND_COMMANDS, CommandsProcessorBase.SessionStage.NORMAL, exp);

		execAllSubformRecordCycle();
	}

	/**
	 * update the user rights hash key and rebuild the menus if it changed
	 * 
	 * @param newRights
	 * @throws Exception
	 */
	public final void setRightsHashKey(String newRights) throws Exception {
		String s = newRights.trim();
		// The key starts as "", so the first non-empty key always rebuilds the menus. A key that
		// is unchanged after trimming does not.
		if (!_rightsHashKey.equals(s)) {
			_rightsHashKey = s;
			Manager.MenuManager().destroyAndRebuild();
		}
	}

	/**
	 * retrieve the current saved "check" value for the user rights
	 * 
	 * @return
	 */
	public final String getRightsHashKey() {
		return _rightsHashKey;
	}

	/**
	 * return saved user rights object
	 * 
	 * @return
	 */
	public final UserRights getUserRights() {
		return _userRights;
	}

	/**
	 * a flag that indicates if the dealy() ( sleep) is running
	 * 
	 * @return
	 */
	public final boolean isDelayInProgress() {
		return _delayInProgress;
	}

	public final void setDelayInProgress(boolean delayInProgress) {
		_delayInProgress = delayInProgress;
	}

	/**
	 * read the user rights hash key from the current tag
	 * 
	 * @throws Exception
	 */
	public final void fillRightsKeyData() throws Exception {
		int endContext = getParser().getXMLdata().indexOf("/>", getParser().getCurrIndex());
		// When no "/>" follows, an error is logged and the parser index does not move.
		if (endContext != -1 && endContext < getParser().getXMLdata().length()) {
			String tag = getParser().getXMLsubstring(endContext);
			getParser().add2CurrIndex(tag.indexOf("userRightsHashCode") + "userRightsHashCode".length());
			ArrayList<String> tokensVector = XmlParser.getTokens(getParser().getXMLsubstring(endContext), "\"");
			Logger.getInstance().writeDevToLog("in ClientManager.fillRightsKeyData: " + Misc.CollectionToString(tokensVector));

			String attribute = tokensVector.get(0);
			String valueStr = tokensVector.get(1);
			// Only a first token that is exactly "val" updates the key. The parser moves past "/>"
			// in either case.
			if (attribute.equals("val")) {
				setRightsHashKey(valueStr);
			}
			getParser().setCurrIndex(endContext + "/>".length());
		} else {
			Logger.getInstance().writeErrorToLog("in  ClientManager.fillRightsKeyData() out of string bounds", "ClientManager", "fillRightKeyData");
		}
	}

	/**
	 * read the user rights from the current tag
	 */
	public final void fillUserRights() {
		int endContext = getParser().getXMLdata().indexOf("/>", getParser().getCurrIndex());
		if (endContext != -1 && endContext < getParser().getXMLdata().length()) {
			String rights = getParser().getXMLsubstring(endContext);
			// skip 'val="' and drop the closing quote
			rights = rights.substring(rights.indexOf("val") + 5);
			rights = rights.substring(0, rights.length() - 1) + rights.substring(rights.length());
			// For ' val="abc"' the rights string passed on is "abc".
			_userRights.fillUserRights(rights);
			getParser().setCurrIndex2EndOfTag();
		}
	}

	/**
	 * read the DBH real indexes from the current tag
	 */
	public void fillDbhRealIdxs() {
		int endContext = getParser().getXMLdata().indexOf("/>", getParser().getCurrIndex());
		if (endContext != -1 && endContext < getParser().getXMLdata().length()) {
			String realIdxs = getParser().getXMLsubstring(endContext);
			// skip 'val="' and drop the closing quote
			realIdxs = realIdxs.substring(realIdxs.indexOf("val") + 5);
			realIdxs = realIdxs.substring(0, realIdxs.length() - 1);
			dbhRealIdxInfoTab.fillDbhRealIdxs(realIdxs);
			getParser().setCurrIndex2EndOfTag();
		}
	}

	/**
	 * read the global params from the current tag
	 * 
	 * @throws Exception
	 */
	public final void fillGlobalParams() throws Exception {
		String XMLdata = getParser().getXMLdata();
		int endContext = getParser().getXMLdata().indexOf("/>", getParser().getCurrIndex());
		if (endContext != -1 && endContext < XMLdata.length()) {
			String tag = getParser().getXMLsubstring(endContext);
			getParser().add2CurrIndex(tag.indexOf("globalparams") + "globalparams".length());
			ArrayList<String> tokensVector = XmlParser.getTokens(getParser().getXMLsubstring(endContext), "\"");

			assert tokensVector.get(0).equals("val");
			setGlobalParams(tokensVector.get(1));

			// Moves to the next tag after the "/>", or to the end of the data when no tag follows.
			endContext = XMLdata.indexOf("<", endContext);
			if (endContext == -1) {
				endContext = XMLdata.length();
			}
			getParser().setCurrIndex(endContext);
		}
	}

	/**
	 * read a cached file entry from the current tag and map the server file to
	 * its cache URL
	 * 
	 * @throws Exception
	 */
	public final void fillCacheFilesMap() throws Exception {
		String XMLdata = getParser().getXMLdata();
		int endContext = XMLdata.indexOf("/>", getParser().getCurrIndex());
		if (endContext != -1 && endContext < getParser().getXMLdata().length()) {
			String tag = getParser().getXMLsubstring(endContext);
			getParser().add2CurrIndex(tag.indexOf("cachedFile") + "cachedFile".length());
			ArrayList<String> tokensVector = XmlParser.getTokens(getParser().getXMLsubstring(endContext), "\"");

			assert tokensVector.get(0).equals("filepath");
			assert tokensVector.get(2).equals("cacheUrl");

			String fileName = tokensVector.get(1);
			String fileUrl = tokensVector.get(3);
			// Entries with a blank cache URL are not mapped.
			if (!DotNetToJavaStringHelper.isNullOrEmpty(fileUrl.trim())) {
				RemoteCommandsProcessor server = RemoteCommandsProcessor.getInstance();
				server.getServerFilesToClientFiles().put(fileName, fileUrl);
				// File names are also collected when a folder or wildcard was requested.
				if (server.getServerFileToClientHelper() != null && server.getServerFileToClientHelper().getRequestedForFolderOrWildcard()) {
					server.getServerFileToClientHelper().ServerFileNames.add(fileName);
				}
			}

			endContext = XMLdata.indexOf("<", endContext);
			if (endContext == -1) {
				endContext = XMLdata.length();
			}
			getParser().setCurrIndex(endContext);
		}
	}

	public static boolean IsClickOnceDeployment() {
		return false;
	}
	/**
	 * get global unique session ID, used in activity monitor parameter of
	 * getRemoteItem cmds from client-to-server
	 * 
	 * @return
	 */
	public final String getGlobalUniqueSessionID() {
		return _globalUniqueSessionId;
	}

	// the default execution properties file, in the public "MagicSetup" folder
	private static String getExecutionPropertiesFileName() {
		File file = android.os.Environment.getExternalStoragePublicDirectory("MagicSetup");
		return file.getPath() + "/" + "execution.properties";
	}

	public final int getVarChangeDNObjectCollectionKey() {
		return _varChangeDnObjectCollectionKey;
	}

	public boolean versionUpdateIsRequired(String serverVersionStr) {
		
		_serverVersion = serverVersionStr;
		
		// The client version is taken from the server version before the comparison, so this
		// returns true only when serverVersionStr is null.
		clientVersion = serverVersionStr;

	return (getClientVersion() == null || !getClientVersion().equalsIgnoreCase(_serverVersion));
	}

	public final void updateClientBinariesFromTheServer() throws Exception {

		// Get the list of client binaries
		String[] clientBinariesList = {"uniControls.dll", "uniNativeWrapper.dll", "uniUtils.dll", "uniGUI.dll", "uniRC.exe"};

		String tempRIAModulesDir = CacheUtils.getCacheFolderName() + "\\RIAModules";
		HandleFiles.createDir(tempRIAModulesDir);
		tempRIAModulesDir += Path.DirectorySeparatorChar();

		CommandsProcessorBase server = RemoteCommandsProcessor.getInstance();

		// Two place holders are used: for request counter and for binary
		// file name
		String versioningUrl = this.getServerURL() + "?RICHCLIENT=Y&USEV24RIAERRORFORMAT=Y&UTF8TRANS=Y&CTX=" + contextID + "&SESSION=%1$s&CTXGROUP=" +
				this.getCtxGroup() + "&arguments=-A<RichClient file=\"%2$s\"/>";
		// A RuntimeException ends the loop without notice, and files already written are kept.
		try {
			int length = clientBinariesList.length;
			for (int i = 0; i < length; i++) {
				// Each file request takes a new session counter value.
				String clientBinaryFilename = clientBinariesList[i];

				// Get the relevant session counter in order to build the right
				// version
				byte[] filecontent = server.getContent(
						String.format(versioningUrl, server.IncrementSessionCounter(), clientBinaryFilename), false);
				HandleFiles.writeToFile(tempRIAModulesDir + clientBinaryFilename, filecontent);
			}
		} catch (RuntimeException e) {
		}
	}

	private String buildArgumentsForUpdating(String clientModulesPath) {

		StringBuilder executionPropertiesXML;
		executionPropertiesXML = new StringBuilder();
		_executionProps.storeToXML(executionPropertiesXML);
		String executionPropertiesEncoded = HttpUtility.UrlEncode(executionPropertiesXML.toString(), Xml.Encoding.UTF_8);

		String s = "<UpdateFrom= " + clientModulesPath + " /> ";
		s += executionPropertiesEncoded;

		return s;
	}

	/**
	 * Get remote content from request URL
	 * 
	 * @param requestedURL
	 * @return
	 * @throws Exception
	 */
	public final byte[] getRemoteContent(String requestedURL, boolean decryptResponse) throws Exception {
		return RemoteCommandsProcessor.getInstance().getContent(requestedURL, decryptResponse);
	}

	/**
	 * @param inIncrementalLocate
	 *            the _inIncrementalLocate to set
	 */
	public final void SetInIncrementalLocate(boolean inIncrementalLocate) {
		_inIncrementalLocate = inIncrementalLocate;
	}

	/**
	 * @return the _inIncrementalLocate
	 */
	public final boolean InIncrementalLocate() {
		return _inIncrementalLocate;
	}

	/**
	 * Replaces the taskURL element at the parser position with the cached task content. Each "[:"
	 * placeholder in that content is filled with the next entry of the reference list. The parser
	 * is then rewound so the spliced content is parsed next.
	 */
	public final void processTaskURL() throws Exception {

		String taskContentOriginal;

		String xmlData = ClientManager.getInstance().getParser().getXMLdata();

		Logger.getInstance().writeServerMessagesToLog("Task Data: " + xmlData);

		int endTaskUrlIdx = xmlData.indexOf(">", getParser().getCurrIndex());

		assert (endTaskUrlIdx != -1 && endTaskUrlIdx < xmlData.length());

		String tag = getParser().getXMLsubstring(endTaskUrlIdx);

		getParser().add2CurrIndex(tag.indexOf("taskURL") + "taskURL".length());

		// The quoted attribute values sit at the odd token positions: the first is the cache URL
		// and the second is the reference list.
		ArrayList<String> tokensVector = XmlParser.getTokens(getParser().getXMLsubstring(endTaskUrlIdx), "\"");

		String taskCacheURL = tokensVector.get(1);

		String refListStr = tokensVector.get(3);

		// read the task's content

		byte[] byteArr = (byte[]) ApplicationSourcesManager.getInstance().readSource(taskCacheURL, true);

		try {
			try {
				taskContentOriginal = new String(byteArr, 0, byteArr.length, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new Exception("Unable to parse task info, due to unsupported encoding.");
			}
		} catch (RuntimeException e) {
			throw new Exception("Unable to parse task info, due to unsupported encoding.");
		}

		// The parser was just moved past "taskURL", so stepping back by its length plus one lands
		// on the '<' that opens the tag. Everything before that '<' is kept unchanged.
		StringBuilder taskContentFinal = new StringBuilder(xmlData.substring(0, getParser().getCurrIndex() - ("taskURL".length() + 1)));

		Iterator refList = getReflist(refListStr, ';', true, -1);

		// replace each "[:" placeholder with the next reference
		int currIdx = taskContentOriginal.indexOf("[:"), prevIdx = 0;
		// Placeholders are filled in order of appearance. Content "a[:b[:c" with references "X"
		// and "Y" becomes "aXbYc".
		while (currIdx != -1) {

			assert (refList.hasNext());

			taskContentFinal.append(taskContentOriginal.substring(prevIdx, currIdx));
			taskContentFinal.append(refList.next());
			currIdx += "[:".length();
			prevIdx = currIdx;
			currIdx = taskContentOriginal.indexOf("[:", prevIdx);
		}
		// append the remaining content
		taskContentFinal.append(taskContentOriginal.substring(prevIdx));

		// append the rest of the original XML after the taskURL tag
		taskContentFinal.append(xmlData.substring(xmlData.indexOf(">", endTaskUrlIdx + 1) + 1));

		// The original data is resumed after the first '>' that follows the opening tag's end, so
		// the taskURL element up to that point is not part of the result.
		xmlData = taskContentFinal.toString();

		Logger.getInstance().writeServerMessagesToLog(taskCacheURL + " ------->");

		Logger.getInstance().writeServerMessagesToLog(xmlData);

		getParser().setXMLdata(xmlData);
		// Rewinds to where the taskURL tag started, which is now the start of the spliced task
		// content.
		getParser().setCurrIndex(getParser().getCurrIndex() - ("taskURL".length() + 1));
	}

	/**
	 * Splits data on delim and returns an iterator over the parts. Scanning starts at index 1, so
	 * the first character is always skipped. A backslash takes the next character literally; when
	 * trunc is false the backslash itself is also kept, unless it comes before delim. The last
	 * part is always added, so data of length 0 or 1 gives a single empty part. With trunc true,
	 * ";a;b\;c" gives "a" and "b;c".
	 */
	private Iterator getReflist(String data, char delim, boolean trunc, int maxTokens) {
		StringBuilder currStr = new StringBuilder();
		ArrayList<String> list = new ArrayList<String>();

		char curr;
		int tokensCnt = 0;

		int i = 1;

		for (; i < data.length(); i++) {

			curr = data.charAt(i);

			if (curr != '\\' && curr != delim)
				currStr.append(curr);
			else if (curr == delim) {
				list.add(currStr.toString());
				currStr = new StringBuilder();
				// The count starts at 1 after the first part, so a maxTokens of -1 never matches
				// and no limit applies.
				if (++tokensCnt == maxTokens)
					break;
			} else if (curr == '\\') {
				if (!trunc && (data.charAt(i + 1) != delim))
					currStr.append(data.charAt(i)); // escape
												// character
				currStr.append(data.charAt(++i));
			}
		}

		list.add(currStr.toString());

		return list.iterator();
	}
	public static void _main(String[] args) throws Exception {

		Misc.markGuiThread();

		// The numeric prefixes match in any case, while "/spawnahead" must match exactly.
		if (args.length > 0 && DotNetToJavaStringHelper.StartWithIgnoreCase(args[0], DECODE)) {
			getInstance().InitGuiManager();
			NumUtil.EncodeDecode(args, NumUtil.NumUtilOperation.DECODE);
		} else if (args.length > 0 && DotNetToJavaStringHelper.StartWithIgnoreCase(args[0], ENCODE)) {
			getInstance().InitGuiManager();
			NumUtil.EncodeDecode(args, NumUtil.NumUtilOperation.ENCODE);
		} else if (args.length > 0 && args[0].startsWith(SPAWN_AHEAD)) {
		} else {
			getInstance().startExecution(args);
		}
	}
	
	public void startExecution(String[] args) throws Exception {
		if (!ClientManager.IsClickOnceDeployment()) {
			RefObject<String[]> argsRef = new RefObject<String[]>(args);
			UseExecutionPropertiesFromDefaultFolder(argsRef);
			args = argsRef.argvalue;
		}
		// With no arguments and no properties resource, there is nothing to load.
		if (args.length <= 0 && CoreApplication.getInstance().MainAct.getExecutionPropertiesResource() == -1) {
			ShowErrorDialog ("Cannot find Excection");
		}
		else {
			boolean succeeded = LoadExecutionProps(args);
			// The result stays -1 when loading failed, which leads to the URL path below.
			int result = -1;
			boolean isGeneric = getGeneric();
			if(succeeded) {
				result = checkExecutionProperties();			
			}
			if (result == 0) {
	
				loadApplication();
			}
			else {
				// The URL path is taken for generic applications, for properties that loaded but
				// are incomplete, or when there is no "URL" property.
				if (isGeneric || succeeded || ((_executionProps.get("URL") == null))) {
					loadApplicationFromUrl();				
				}
				else {
					ShowErrorDialog ("Cannot connect to the server");
				}
			}
		}
	}

	private static void UseExecutionPropertiesFromDefaultFolder(RefObject<String[]> args) {
		// Applies only when there are no arguments. If the default file exists, it becomes a
		// single "/ini=" argument.
		if (args.argvalue.length == 0) {
			String executionProperties = getExecutionPropertiesFileName();
			if (HandleFiles.isExists(executionProperties)) {
				args.argvalue = new String[] { CMD_LINE_INI + executionProperties };
			}
		}
	}
	
	public static void guiStartup() {
		if (!Manager.isInitialized())
			Manager.init();
	}

	public static void preSpawnGuiStartup(boolean useWindowsXPThemes) {
		Manager.init(useWindowsXPThemes);
	}

	public static boolean preSpawnHTTP(String serverUrl) throws Exception {
		return RemoteCommandsProcessor.echoWebRequester(serverUrl, true);
	}
	
	/**
	 * Starts the main programs of all components and then of the host application, opens their
	 * forms, and runs the first table refresh, the first record cycle and the focus moves. Returns
	 * the single non-interactive task that was started, or null when every main program is
	 * interactive.
	 */
	public final Task startProgram(boolean callByDestSubForm, boolean moveToFirstControl, boolean isBecomingVisible, ArgumentsList argList, Field returnValField)
			throws Exception {

		boolean orgStopExecution = _eventsManager.getStopExecutionFlag();
		Task currentNonInteractiveTask = null;
		EventsManagerEnums.EventsAllowedType allowEventsSave = _eventsManager.getAllowEvents(); // to save from setting
																												// to TRUE in	moveToFirstCtrl
		_eventsManager.setAllowEvents(EventsManagerEnums.EventsAllowedType.ALL); // to enable scrolling in browse mode in the first control

		try {
			Logger.getInstance().writeDevToLog("Start \"startProg\"");
			// The level is raised for the whole call and lowered in finally, even when starting
			// fails, so nested calls each see their own level.
			_startProgLevel++; // increase the _startProgLevel
			_eventsManager.setStopExecution(false); // reset the Stop Execution flag

			// Component main programs run before the host main program at index 0.
			Task nonInteractiveTaskAlreadyExecuted = executeComponentMainPrograms(callByDestSubForm, moveToFirstControl, argList, returnValField);

			// Create the initial data task
			MGDataCollection mgDataTab = MGDataCollection.getInstance();

			RefObject<Task> nonInteractiveTaskAlreadyExecutedRef = new RefObject<Task>(nonInteractiveTaskAlreadyExecuted);
			executeMainProgram(0, callByDestSubForm, moveToFirstControl, argList, returnValField, new RefObject<Task>(currentNonInteractiveTask), nonInteractiveTaskAlreadyExecutedRef);
			nonInteractiveTaskAlreadyExecuted = nonInteractiveTaskAlreadyExecutedRef.argvalue;
			
			// If this is a considered the start of the main application, then
			// start the Idle timer
			if (!_idleTimerStarted) {
				// The idle timer is started on the first call only and is bound to MGData 0.
				GUIManager.Instance().startTimer(mgDataTab.getMGData(0), _environment.getIdleTime(0), true);
				_idleTimerStarted = true;
			}

			Manager.openForms(callByDestSubForm); // open the linked forms and
															// display windows that were
															// prepared in the above commands

			// do first table refresh for all tasks and force it for resources
			// that were not changed in the above locate for example
			Manager.doFirstRefreshTable();

			// Release the forms
			Manager.CreatedForms().Clear();

			// do first record cycle operations
			doFirstRecordCycle();

			// move focus to first controls
			moveToFirstControls(callByDestSubForm);

			if (nonInteractiveTaskAlreadyExecuted != null) {
				_eventsManager.setNonInteractiveAllowEvents(nonInteractiveTaskAlreadyExecuted.isAllowEvents(), nonInteractiveTaskAlreadyExecuted);
			}

			// Pending events run on fresh execution stacks so the caller's stacks are left
			// untouched. This step is skipped when no task has focus yet.
			if (getLastFocusedTask() != null) {
				_eventsManager.pushNewExecStacks(); // Push current execution
																			// stacks and create new ones
																			// instead
				_eventsManager.handleEvents(mgDataTab.getCurrMGData(), 0);
				_eventsManager.popNewExecStacks(); // Pop the current execution
																					// stacks and reinsert the
																					// previous ones
			}

			Logger.getInstance().writeDevToLog("End \"startProg\"");

			// Allowed events are restored only when a non-interactive task was started; otherwise
			// the ALL setting made above stays in effect.
			if (nonInteractiveTaskAlreadyExecuted != null) {
				_eventsManager.setAllowEvents(allowEventsSave);
			}

			return nonInteractiveTaskAlreadyExecuted;// stop non interactive
																								// execution loop		
		} catch (Exception e) {
			Logger.getInstance().writeErrorToLog("While starting the program...", FILE_NAME, "StartProg");
			try
                      {
                          e.printStackTrace();
                      }
                      catch (Exception err)
                      {
                      }
			
			throw e;
		} finally {

			_startProgLevel--; // reduce the _startProgLevel

			// It may have already been set to TRUE by one of the tasks' engine
			// commands(RESET OPERATION or PROGRAM).
			// In Begin Mode we should stop. If previous mode was browse mode
			// then we should try to recover and then stop.
			if (orgStopExecution && !_eventsManager.getStopExecutionFlag()) {
				// A stop raised during the call is kept. A stop that was pending before the call
				// is put back if the call cleared it.
				_eventsManager.setStopExecution(orgStopExecution);
			}
		}
	}

	public Task executeComponentMainPrograms(boolean callByDestSubForm, boolean moveToFirstControl, ArgumentsList argList, Field returnValField)
			throws Exception {
		// Component indexes run from 1 up to MGData 0's maximum. Index 0 is the host main program,
		// which startProgram starts separately.
		MGDataCollection mgDataTab = MGDataCollection.getInstance();

		Task currentNonInteractiveTask = null;
		Task nonInteractiveTaskAlreadyExecuted = null;
		RefObject<Task> currentNonInteractiveTaskRef = new RefObject<Task>(currentNonInteractiveTask);
		RefObject<Task> nonInteractiveTaskAlreadyExecutedRef = new RefObject<Task>(nonInteractiveTaskAlreadyExecuted);

		// Run main programs of the components
		for (int ctlIdx = 1, maxCtlIdx = mgDataTab.getMGData(0).getMaxCtlIdx(); ctlIdx <= maxCtlIdx; ctlIdx++) {
			Task componentMainProgram = mgDataTab.GetMainProgByCtlIdx(ctlIdx);
			if (componentMainProgram != null) {
				executeMainProgram(ctlIdx, callByDestSubForm, moveToFirstControl, argList, returnValField, currentNonInteractiveTaskRef, nonInteractiveTaskAlreadyExecutedRef);
				nonInteractiveTaskAlreadyExecuted = nonInteractiveTaskAlreadyExecutedRef.argvalue;
			}
		}
		return nonInteractiveTaskAlreadyExecuted;
	}
	
	/**
	 * Starts the main program of component ctlIdx. Only one main program may return a
	 * non-interactive task: the first one found is kept in nonInteractiveTaskAlreadyExecutedRef,
	 * and a second one fails the assertion.
	 */
	private static void executeMainProgram(int ctlIdx, boolean callByDestSubForm, boolean moveToFirstControl, ArgumentsList argList, Field returnValField,
			RefObject<Task> currentNonInteractiveTaskRef, RefObject<Task> nonInteractiveTaskAlreadyExecutedRef ) throws Exception {
		Task mainProgramTask = MGDataCollection.getInstance().GetMainProgByCtlIdx(ctlIdx);

		Logger.getInstance().writeDevToLog("  ClientManager.startProg: ctlIdx=%d, task=%s", ctlIdx, mainProgramTask);

		currentNonInteractiveTaskRef.argvalue = mainProgramTask.start(moveToFirstControl, callByDestSubForm, argList, returnValField, callByDestSubForm);
		if (nonInteractiveTaskAlreadyExecutedRef.argvalue == null) {
			nonInteractiveTaskAlreadyExecutedRef.argvalue = currentNonInteractiveTaskRef.argvalue;
		} else {
			Assert.assertTrue("more than 1 non interactive tasks in startProg", currentNonInteractiveTaskRef.argvalue == null);
		}
	}
	
	/**
	 * For each MGData that is not aborting, handles forms at the current start level that are
	 * flagged to move to their first control. The flag is cleared before the move so it is not
	 * repeated.
	 */
	private void moveToFirstControls(boolean callByDestSubForm) throws Exception {
		
		MGDataCollection mgDataTab = MGDataCollection.getInstance();
		
		for (int j = 0; j < mgDataTab.getSize(); j++) {
			MGData mgd = mgDataTab.getMGData(j);
			if (mgd == null || mgd.getIsAborting()) {
				continue;
			}
			int length = mgd.getTasksCount();
			for (int i = 0; i < length; i++) {
				Task task = mgd.getTask(i);
				MgForm form = task.getForm();
				if (task.isCurrentStartProgLevel() && form != null && form.getMovedToFirstControl()) {
					form.setMovedToFirstControl(false);

					// A non-MDI form takes focus and ends the scan of this MGData's tasks, so each
					// MGData gets at most one such move. MDI frames only get their non-parkable
					// controls handled, and the scan goes on.
					if (!form.IsMDIFrame()) {
						_eventsManager.pushNewExecStacks(); // Push current
																					// execution stacks and
																					// create new ones
																					// instead
						form.moveToFirstCtrl(false, !callByDestSubForm);
						_eventsManager.popNewExecStacks(); // Pop the current
																						// execution stacks and
																						// reinsert the
																						// previous ones
						break; // leave in order to be executed only once
					} else {
						_eventsManager.handleNonParkableControls(task);
					}
				}
			}
		}
	}

	
	/**
	 * This method builds URL needed for the request to the server. The request
	 * contains :
	 * 
	 * <MGDATA> <TASK> <wrkmgdid>1</wrkmgdid> <ROW tag="0" rec="1"> <CI ctl="1"
	 * changed="Y" cur="20" idx="9" inc="77" nrm="0" on="Y" sav="20" /> </ROW>
	 * </TABLE> <TABLE tag="0" rec="1"> <ROW tag="0"> <CI idx="1"
	 * on="Y">111</CI> </ROW> </TABLE> </DATAVIEW> </TASK> </MGDATA>
	 * 
	 * @param IsTaskAndCommandsNeeded
	 *            whether the tasks are serialized
	 * @return
	 */
	public final String prepareRequest(boolean IsTaskAndCommandsNeeded) throws Exception {

		String xmlUnscrambled;
		StringBuilder xmlBuf = new StringBuilder();

		// add the xml wrapper tag
		xmlBuf.append("<xml id=\"MGDATA\">");

		// currMgdID => main program(the program that is currently executing)
		MGDataCollection mgDataTab = MGDataCollection.getInstance();
		// With no current MGData the result is only the empty wrapper.
		if (mgDataTab.getCurrMGData() != null) {

			// Build xml and encode it

			StringBuilder xmlUnscrambledBuf = new StringBuilder();
			mgDataTab.buildXML(xmlUnscrambledBuf, IsTaskAndCommandsNeeded);
			xmlUnscrambled = xmlUnscrambledBuf.toString();
			if (shouldScrambleAndUnscrambleMessages) {
				xmlBuf.append(CommandsProcessorBase.Scramble(xmlUnscrambled));
			}
			// Otherwise, do not encode the XML.
			else {
				xmlBuf.append(xmlUnscrambled);
				if (Logger.getInstance().getLogLevel().compareTo(Logger.LogLevels.SERVER_MESSAGES) >= 0) {
					Logger.getInstance().writeServerMessagesToLog(xmlUnscrambled);
				}
			}

		}

		xmlBuf.append("</xml>");
		return xmlBuf.toString();
	}
	
	public final void appendHeaderXML(StringBuilder message) {
		MGDataCollection.getInstance().appendHeaderXML(message);
	}
	
	public final void Exit() {
		// The worker thread is stopped before the GUI manager exits.
		abortWorkThread();
		Manager.exit();
	}
	
	/**
	 * Builds every member, then registers itself as the singleton just before returning. Until
	 * that registration, a getInstance() call from any object built here would find no instance
	 * and construct a second one.
	 */
	private ClientManager() {
		setApplicationExecutionStage(Enums.ApplicationExecutionStage.INITIALIZING);

		_servicesManager = new ServicesManager();
		
		contextID = -1;

		_parser = new XmlParser();
		_eventsManager = new EventsManager();
		_environment = new Environment();
		_languageData = new LanguageData();
		_keybMapTab = new KeyboardMappingTable();
		_envParamsTable = new EnvVariablesTable.EnvParamsTable();

		_globalParams = new GlobalParamsTable.GlobalParams();
		localManager = new LocalManager();
		_unframedCmds = new MgArrayList();
		_cmdFrame = 0;
		_lastFocusedTasks = new TasksTable();
		_returnToCtrl = null;
		_idleTimerStarted = false;
		_modalWinsStack = new Stack();
		_tasksNotStartedCount = 0;
		_variableChangeEvts = new ArrayList();
		_tableCacheManager = new TableCacheManager();
		_executionProps = new MgProperties();
		_inIncrementalLocate = false;
		_rightsHashKey = "";
		_userRights = new UserRights();
		dbhRealIdxInfoTab = new DbhRealIdxInfo();

		try {
			// The session ID is the machine ID, "_" and the application hash. It falls back to the
			// hash alone when the machine ID cannot be resolved.
			_globalUniqueSessionId = UniqueIDUtils.getUniqueMachineID() + "_" + CoreApplication.getInstance().hashCode();
		} catch (UnknownHostException e) {
			_globalUniqueSessionId = CoreApplication.getInstance().hashCode() + "";
			e.printStackTrace();
		}
		_serverVersion = "";

		// initialize the instance and initialize data
		setInstance(this); // save the instance in order to be used by the
							// getter/setter getInstance() / setInstance() methods

		_guiEventsProcessor = new GuiEventsProcessor();
		
		isURLConnectionFailed = false;
		
	}

	private void startWorkThread() {

		// The worker runs in the application's thread group with a 1 MB stack (32 KB overflowed while the
		// startup program's form loaded its server files).
		_workerThread = new Thread(CoreApplication.getInstance().g_ThreadGroup, WorkThreadExecution, "WorkerThread", 1024 * 1024);
		_workerThread.start();

	}

	private void abortWorkThread() {
		_workerThread.interrupt();
	}

	private Runnable WorkThreadExecution = new Runnable() {

		@Override
		public void run() {

			Misc.markWorkThread();

			// The worker needs loaded execution properties. loadApplication starts this thread
			// only when they are not empty.
			Assert.assertTrue(_executionProps.size() > 0);

			IConnectionStateManager csm = ConnectionStateMachineBuilder.build();
			ClientManager.getInstance().setService(IConnectionStateManager.class, csm);

			try {
				if (CommandsProcessorManager.startSession()) {
					CommandsProcessorBase server = CommandsProcessorManager.getCommandsProcessor();
					MGDataCollection mgDataTab = MGDataCollection.getInstance();
					MGData startupMgData = mgDataTab.StartupMgData();
					mgDataTab.setcurrMgdID(startupMgData.GetId());
					// execute the main program and loop in order to handle the
					// events
					setApplicationExecutionStage(Enums.ApplicationExecutionStage.EXECUTING);

					// The startup program is started again each time an events loop returns, until
					// the startup MGData is aborting.
					do {
						Task nonInteractiveTask = null;
						if (!startupMgData.getIsAborting()) {
							nonInteractiveTask = startProgram(false, false, false, server.buildArgList(), null);
						}
						if (nonInteractiveTask == null) {
							if (server instanceof RemoteCommandsProcessor) {
								((RemoteCommandsProcessor)server).updateRecentNetworkActivitiesTooltip();
							}
							_eventsManager.EventsLoop(startupMgData);
						} else {
							_eventsManager.NonInteractiveEventsLoop(startupMgData, nonInteractiveTask);
						}
					} while (!startupMgData.getIsAborting());

					setApplicationExecutionStage(Enums.ApplicationExecutionStage.TERMINATING);
					closeMainProgramsForOfflineApplication();
					_eventsManager.setEndOfWork(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// ServerError code -11 skips aborting-error handling and its dialog.
				if ((e instanceof ServerError) && ((ServerError) e).getCode() == -11) {

				} else { // An aborting error occurred.

					try {
						processAbortingError(e);
					} catch (HttpException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// An HttpException also gets a connection-failure message box.
				if (e instanceof HttpException ) {
					int style = 16; // OK button with an error icon
			        String title= ClientManager.getInstance().getMessageString(MsgInterface.BRKTAB_STR_ERROR );
			        Commands.messageBox(null, title, "Application not found or failed to connect to application location", style);
			        
				}
				_eventsManager.setEndOfWork(true);
			} catch (Error e1) {
				e1.printStackTrace();
			}

			finally {
				// Blocks until every window in g_Windows is gone, and only then exits the GUI
				// manager.
				while (CoreApplication.getInstance().g_Windows.size() > 0) {

				}
				Manager.exit();
			}
		}
	};
	
	/**
	 * Unload the main programs of an offline application upon termination.
	 */
	public void closeMainProgramsForOfflineApplication() throws Exception {
		MGDataCollection mgDataTab = MGDataCollection.getInstance();
		// closing the main programs is allowed only upon termination.
		Assert.assertTrue(applicationExecutionStage == Enums.ApplicationExecutionStage.TERMINATING);

		// try to unload on the server; if that is not possible, unload
		// locally.
		if (getHostsOfflineApplication()) {
			IClientCommand unloadCommand;
			boolean executedOnServer = false;
			unloadCommand = CommandFactory.createUnloadCommand();
			// The server unload is tried only when a session exists. The silent failure handler
			// prevents a dialog, and the original handler is restored in finally. A ServerError
			// leaves executedOnServer false, so the unload then runs locally; any other exception
			// propagates.
			if (getContextID() != -1) {
				ICommunicationsFailureHandler communicationsFailureHandler = HttpManager.GetInstance().getCommunicationsFailureHandler();
				try {
					setApplicationExecutionStage(Enums.ApplicationExecutionStage.TERMINATING); // prevent recursive dialog upon communication failure
					HttpManager.GetInstance().setCommunicationsFailureHandler(new SilentCommunicationsFailureHandler());
					mgDataTab.StartupMgData().getCmdsToServer().add(unloadCommand);
					RemoteCommandsProcessor.getInstance().execute(CommandsProcessorBase.SendingInstruction.ONLY_COMMANDS);
					executedOnServer = true;
				} catch (ServerError e) {
				} finally {
					HttpManager.GetInstance().setCommunicationsFailureHandler(communicationsFailureHandler);
				}
			}
			if (!executedOnServer) {
				// The stage is EXECUTING only around the local unload and is set back to
				// TERMINATING afterwards.
				setApplicationExecutionStage(Enums.ApplicationExecutionStage.EXECUTING);
				mgDataTab.StartupMgData().getCmdsToServer().add(unloadCommand);

				LocalCommandsProcessor.getInstance().execute(CommandsProcessorBase.SendingInstruction.ONLY_COMMANDS);
				setApplicationExecutionStage(Enums.ApplicationExecutionStage.TERMINATING); // so it seems as "normal" unload.
			}
		}
	}

	public boolean shouldDisplayGenericError() {
		boolean shouldDisplayGenericError = true;
		String displayGenericError = _executionProps.getProperty("DisplayGenericError");
		if (displayGenericError != null) {
			// Only "N", in any case, turns the generic error off.
			if (displayGenericError.equalsIgnoreCase("N")) {
				shouldDisplayGenericError = false;
			}
		}
		return shouldDisplayGenericError;
	}

	/**
	 * Process an aborting error that occurred
	 * 
	 * @param ex
	 */
	public final void processAbortingError(Exception ex) throws Exception {
		String eMsg;
		// This value stays unchanged when the HTML branch below is taken, so an HTML error page
		// never leads to a restart.
		int rcMbox = 7;
		boolean sendUnloadToServer;

		if (ex instanceof ServerError)
			eMsg = ((ServerError)ex).getMessage();
		else
			eMsg = (ex.getMessage() != null) ? ex.getMessage() : ex.getClass().toString();

		// log the exception
		if (ex.getCause() != null) {
			// When the exception has a cause, its own message is logged. Otherwise eMsg is logged,
			// except for a ServerError at BASIC log level.
			Logger.getInstance().writeErrorToLog(ex.getMessage());
		} else if (!(ex instanceof ServerError) || Logger.getInstance().getLogLevel() != Logger.LogLevels.BASIC) {
			Logger.getInstance().writeErrorToLog(eMsg);
		}

		// if contextID is not initialized, then there was no communication with
		// server yet, and there is nothing to close.
		sendUnloadToServer = false;
		// A context ID of -1 means no session was opened, so there is nothing to unload.
		if (contextID != -1)
			sendUnloadToServer = true;

		if (!ClientManager.getInstance().getIsHidden()) {
			Manager.beep(); // beep
		}
		MGDataCollection.getInstance().setcurrMgdID(0); // work with the main
															// program
		String title = ClientManager.getInstance().getMessageString(MsgInterface.BRKTAB_STR_ERROR);
        int style = 16; // OK button with an error icon
        // When the pipe connection ended, the message shows the part of the pipe ID after its
        // first '_': "abc_12" gives "12".
        if((ClientManager.getInstance().getRequestsPipeID() != null) && ex.getCause() != null &&
				ex.getCause().getClass().getName().equals(("System.IO.EndOfStreamException"))){ 
			String requestsPipeID = ClientManager.getInstance().getRequestsPipeID();
        	eMsg = ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_PIPE_CONNECTION) + ' ' + 
        			requestsPipeID.substring(requestsPipeID.indexOf('_')+1);
		}
		if (DotNetToJavaStringHelper.StartWithIgnoreCase(ex.getMessage(),"<HTML")) {
			// in case of html content from server - show it to the user
			processHTMLContent(ex.getMessage());
		}
		else {
			// display the problem
			rcMbox = Commands.messageBox(null, title, eMsg, style);
		}

		// Together with the check above, the unload is sent to the server only for errors that are
		// not ServerError, or for ServerError code -11.
		if ((ex instanceof ServerError) && ((ServerError) ex).getCode() != -11)
			sendUnloadToServer = false;

		if ((ex instanceof ServerError) && ((ServerError) ex).getCode() == -197)
			sendUnloadToServer = false;

		if (sendUnloadToServer) {
			IClientCommand cmd;
			try {
				cmd = CommandFactory.createUnloadCommand();
				MGDataCollection.getInstance().getMGData(0).getCmdsToServer().add(cmd); // add
																						// command
																						// to
																						// commands
																						// collection
				CommandsProcessorManager.getCommandsProcessor().execute(CommandsProcessorBase.SendingInstruction.TASKS_AND_COMMANDS);
			} catch (Exception unloadException) {
				Logger.getInstance().writeErrorToLog(unloadException); // just
																		// log
																		// the
																		// failure
			}
		}

		// close GUIThread (if it exists)
		GUIManager.Instance().abort();

		// restart the process if the user answered "Yes"
		if (rcMbox == 6) {
			// clean the ctxgroup from the execution properties in order to start
			// a new group
			if ((CommandsProcessorManager.getSessionStatus() == CommandsProcessorManager.SessionStatusEnum.REMOTE) && getInstance()._executionProps.get("CtxGroup").equals(
					Long.toString(contextID)))
				getInstance()._executionProps.remove("CtxGroup");

			if (getStartedFromStudio()) {
				getInstance()._executionProps.set("DisplayStatisticInformation", "N");
			}

			// start a new process
			getInstance().restartAbortedProcess();
		}
	}

	public void processHTMLContent(String htmlContent) {
		Task currentTask = getInstance().EventsManager().getCurrTask();
		if (currentTask != null) {
			MgRectangle currentFormRect = new MgRectangle(0,0,0,0);
			Commands.getBounds(currentTask.getForm(), currentFormRect);
		}
		GUIManager.Instance().showContent(htmlContent);
	}

	/**
	 * write the execution properties to the log (the password is masked)
	 */
	public final void writeExecutionPropertiesToLog() {

		// Writes nothing unless server-related logging or statistics display is on.
		if (!Logger.getInstance().shouldLogServerRelatedMessages() && !getInstance().getDisplayStatisticInfo()) {
			return;
		}

		Logger.getInstance().writeToLog(false, "-----------------------------------------------------------------------------");
		if (IsClickOnceDeployment()) // ClickOnce Deployment
		{
			Logger.getInstance().writeToLog(false, "Publish HTML containing the execution properties:");
			Logger.getInstance().writeToLog(false, "-----------------------------------------------------------------------------");
		}
		Logger.getInstance().writeToLog(false, "Execution Properties:");

		// print all execution properties.

		for (String key : _executionProps.AllKeys()) {
			String line;
			if (key.equalsIgnoreCase("password")) {
				// Keys are padded to 35 characters, and the password value is never written.
				line = String.format("%1$-35s : %2$s", key, "***");
			} else {
				String value = _executionProps.get(key);
				if (key.equalsIgnoreCase("prgname")) {
					String prgDescription = getPrgDescription();
					if (!DotNetToJavaStringHelper.isNullOrEmpty(prgDescription) && !value.equals(prgDescription)) {
						// A program name is shown with its description when the two differ, as
						// "\"Orders\" (\"ORD1\")".
						value = String.format("\"%1$s\" (\"%2$s\")", prgDescription, value);
					}
				} else if (key.equalsIgnoreCase("HTTPCompressionLevel")) {
					value = String.format("%1$s (actual: %2$s)", value, getCompressionLevel());
				}
				line = String.format("%1$-35s : %2$s", key, value);
			}
			Logger.getInstance().writeToLog(false, line);
		}
		Logger.getInstance().writeToLog(false, "-----------------------------------------------------------------------------");

	}

	protected final void returnToCtrl(MgControl ctrl) {
		try {
			Manager.setFocus(ctrl, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.getInstance().writeWarningToLog("ClientManager.returnToCtrl");
	}

	/**
	 * Parses response into MGData currMgdID, then runs its client commands and recovery. The
	 * parser's previous data and position are restored before the commands run, so a response
	 * handled inside them does not disturb the outer parse.
	 */
	public void processResponse(String response, int currMgdID, OpeningTaskDetails openingTaskDetails,  IResultValue res ) throws Exception {

		long startTime = Misc.getSystemMilliseconds();
		// nothing to process if the server returned an empty response
		if ((response != null) && response.trim().length() != 0) {
			MGDataCollection mgDataTab = MGDataCollection.getInstance();
			mgDataTab.setcurrMgdID(currMgdID);
			// Push Current xml and current index to stack in parser.
			getParser().push();
			// Put ResponseBufer in parser's xml. Set currIndex to zero.
			getParser().setXMLdata(response);
			getParser().setCurrIndex(0);

			// build subtree - unfield & Tasks cmds
			MGData mgd = mgDataTab.getCurrMGData();
			mgd.fillData(openingTaskDetails);

			// Pop current xml and current index from stack in parser.
			getParser().setXMLdata(null);
			getParser().pop();
			Logger.getInstance().writeDevToLog("<-- ProcessResponse finished --> (" + (Misc.getSystemMilliseconds() - startTime) + ")");
			
			// ExecuteCommands on Task
			mgd.getCmdsToClient().execute(res);
			processRecovery();
		}
	}

	public void processRecovery() throws Exception {
		MGDataCollection mgDataTab = MGDataCollection.getInstance();
		// Recovery runs on fresh execution stacks so the current ones are left untouched.
		EventsManager().pushNewExecStacks();
		mgDataTab.processRecovery();
		EventsManager().popNewExecStacks();

	}

	public static int CompareByDepth(Task task1, Task task2) throws Exception {
		// Depths 3 and 1 give a negative result, so the depth-3 task comes first.
		int depth1 = task1.getTaskDepth(false);
		int depth2 = task2.getTaskDepth(false);

		// the list is organized by depth decreasing
		return Integer.valueOf(depth2).compareTo(Integer.valueOf(depth1));
	}

	/**
	 * Find all of the tasks and subTask that contain the specified object in
	 * one of their fields
	 * 
	 * @param o
	 * @return
	 */
	public final ArrayList<Task> getTasksByObject(Object o) {
		ArrayList<Task> tasks = new ArrayList<Task>();

		assert o != null;

		if (o != null) {
			MGDataCollection mgDataTab = MGDataCollection.getInstance();
			mgDataTab.startTasksIteration();
			Task task;
			Field fld;
			FieldsTable fldTab;

			while ((task = mgDataTab.getNextTask()) != null) {
				fldTab = ((DataView) task.DataView()).getFieldsTab();
				for (int i = 0; i < fldTab.getSize(); i++) {
					fld = (Field) fldTab.getField(i);
					if (fld.hasDotNetObject(o)) {
						tasks.add(task);
						// Stops at the first matching field, so each task is added at most once.
						break;
					}
				}
			}
		}

		return tasks;
	}

	/**
	 * Necessary In case wide is on and there is a click on some other control
	 */
	public final void checkAndCloseWide(GuiMgForm guiMgForm, GuiMgControl guiMgCtrl) throws Exception {
		MgForm form = null;
		MgControl mgControl = null;

		if (guiMgCtrl instanceof MgControl)
			mgControl = (MgControl)guiMgCtrl;

		if (guiMgForm instanceof MgForm)
			form = (MgForm)guiMgForm;

		MgForm topMostForm = null;

		if (form != null) {
			topMostForm = ((MgForm) form.getTopMostForm());
		} else if (mgControl != null) {
			topMostForm = ((MgForm) mgControl.getTopMostForm());
		}

		// Closes the open wide only for a click on a control that is not the wide control; with a
		// null control nothing closes. When a form is given, it decides the top-most form instead
		// of the control.
		if (topMostForm != null && topMostForm.wideIsOpen() && (mgControl != null && !mgControl.isWideControl())) {
			_guiEventsProcessor.processWide(((MgForm) topMostForm.getTopMostForm()).getWideControl());
		}
	}

	public final MgControl getCurrCtrl() throws Exception {
		RunTimeEvent rtEvnt = _eventsManager.getLastRtEvent();
		// Uses the last focused control of the MGData of the last event's context task, and falls
		// back to the current MGData.
		return ((rtEvnt != null) && (rtEvnt.getTask() != null) && (rtEvnt.getTask().GetContextTask() != null)) ? GUIManager
				.getLastFocusedControl(rtEvnt.getTask().GetContextTask().getMgdID()) : GUIManager.getLastFocusedControl();
	}

	public final Task getCurrTask() throws Exception {
		RunTimeEvent rtEvnt = EventsManager().getLastRtEvent();
		return ((rtEvnt != null) && (rtEvnt.getTask() != null) && (rtEvnt.getTask().GetContextTask() != null)) ? getLastFocusedTask(rtEvnt
				.getTask().GetContextTask().getMgdID()) : getLastFocusedTask();
	}
	

	/**
	 * Restart the aborted process as a new process
	 */
	public final void restartAbortedProcess() {
		StringBuilder executionPropertiesXML = new StringBuilder();
		_executionProps.storeToXML(executionPropertiesXML);

		// The encoded XML becomes the argument that LoadExecutionProps reads back as properties
		// XML.
		String executionPropertiesEncoded = HttpUtility.UrlEncode(executionPropertiesXML.toString(), Xml.Encoding.UTF_8);
		com.torrazo.richclient.util.Process.StartCurrentExecutable(executionPropertiesEncoded);
	}

	public final void setLastFocusedTask(ITask iTask) {
		Task task = (Task)iTask;
		int currMgdID = task.getMgdID();
		_lastFocusedTasks.setTaskAt(task, currMgdID);
	}

	public final void setLastFocusedCtrl(MgControl ctrl) {
		// Set as the last focused parked control of the last focused task
		GUIManager.setLastFocusedControl((Task)ctrl.getTask(), ctrl);
	}

	/**
	 * save modal window activated as a new message arrives
	 */
	protected final void modalWinsStackPush(int winNum) {
		_modalWinsStack.push(winNum);
	}

	/**
	 * Release the modal window on the top of the modal wins stack return
	 * released window number
	 */
	protected final int modalWinsStackPop() {
		Object obj = null;
		// Returns -1 when the stack is empty.
		int result = -1;

		if (_modalWinsStack.size() != 0)
			obj = _modalWinsStack.pop();

		if (obj != null)
			result = (Integer)obj;

		return result;
	}

	/**
	 * retrieve the top window of the stack
	 */
	protected final int modalWinsStackPeek() {
		Object obj = null;
		int result = -1;

		if (_modalWinsStack.size() != 0)
			obj = _modalWinsStack.peek();

		if (obj != null)
			result = (Integer) obj;

		return result;
	}

	/**
	 * get message string according to message key
	 * 
	 * @param msgId
	 * @return message string according to message key
	 */
	public final String getMessageString(String msgId){
		return getLanguageData().getConstMessage(msgId);
	}
	
	public boolean getShouldBeep() {
		return getStartedFromStudio();
	}

	/*
	 * Clean the state kept for the given MGData: last focused control and
	 * task, last out/over controls
	 */
	public final void clean(int mgdID) {
		// Drops everything kept for this MGData, so no stale control or task of a closed MGData is
		// used later.
		GUIManager.deleteLastFocusedControlAt(mgdID);

		if (_lastOutCtrl != null && ((Task) _lastOutCtrl.getTask()).getMGData().GetId() == mgdID)
			_lastOutCtrl = null;

		if (_lastOverCtrl != null && ((Task) _lastOverCtrl.getTask()).getMGData().GetId() == mgdID)
			_lastOverCtrl = null;

		if (_lastFocusedTasks != null)
			_lastFocusedTasks.setTaskAt(null, mgdID);
	}
	
	public final TableCacheManager getTableCacheManager() {
		return _tableCacheManager;
	}

	private GuiEventsProcessor _guiEventsProcessor;

	/**
	 * Seting move by tab attribute
	 * 
	 * @param val
	 * @return old attribute value
	 */
	public final boolean setMoveByTab(boolean val) {
		// The old value is returned so the caller can restore it.
		boolean currVal = _moveByTab;
		_moveByTab = val;
		return currVal;
	}

	/**
	 * get the client Instance
	 * 
	 * @return
	 */
	public static ClientManager getInstance() {
		// The check is repeated inside the lock, so two threads racing past the first check still
		// build only one instance.
		if (_instance == null) {

			synchronized (ClientManager.class) {
				if (_instance == null) {
					_instance = new ClientManager();
				}
			}
		}

		return _instance;
	}

	/**
	 * set the client instance
	 * 
	 * @param value
	 */
	private static void setInstance(ClientManager value) {
		_instance = value;
	}

	protected static final String START_HIDDEN = "/hidden";
	protected static final String SPAWN_AHEAD = "/spawnahead";
	protected static final String CMD_LINE_INI = "/ini=";

	private static final int RESULT_OK = 0;
	private static final int RESULT_MISSING_PROTOCOL = 1;
	private static final int RESULT_MISSING_SERVER = 2;
	private static final int RESULT_MISSING_REQUESTER = 3;
	private static final int RESULT_MISSING_APP_NAME = 4;
	private static final int RESULT_MISSING_PRG_NAME = 5;
	
	protected static final int MAIN_REFRESHED_NO = 0;
	protected static final int MAIN_REFRESHED_YES = 1;
	protected static final int MAIN_REFRESHED_RESETED = 1;

	

	public boolean getGeneric() {
		String prop = _executionProps.getProperty("generic");
		// Accepts "y" or "yes" in any case.
		return (prop != null && !prop.equals("") && ( prop.equalsIgnoreCase("yes") || prop.equalsIgnoreCase("y")) ? true : false);
	}
	
	private int checkExecutionProperties() {
		// Returns 0 when every value is present. Otherwise it returns the code of the first
		// missing one, in the order protocol, server, requester, application name, program name.
		int result = 0;
		String protocol = getProtocol();
		String server = getServer();
		String requester = getRequester();
		String appName = getAppName();
		String prgName = getPrgName();
		if (protocol == null || protocol.equals(""))
			result = RESULT_MISSING_PROTOCOL;
		else {
			if (server == null || server.equals(""))
				result = RESULT_MISSING_SERVER;
			else {
				if (requester == null || requester.equals(""))
					result = RESULT_MISSING_REQUESTER;
				else {
					if (appName == null || appName.equals(""))
						result = RESULT_MISSING_APP_NAME;
					else {
						if (prgName == null || prgName.equals(""))
							result = RESULT_MISSING_PRG_NAME;
					}
				}
			}
		}

		return result;
	}
	
	private String getRequester() {
		return _executionProps.getProperty("requester");
	}

	private void loadApplicationFromUrl() {

		boolean isUrlFound = false;
		// Looks for "URL", then "url", then the saved preference. Only a URL taken from the
		// properties makes the error dialog exit instead of asking again.
		String url = _executionProps.get("URL");
		if (url != null && !url.equals("")) {
			isUrlFound = true;
			_isUrlInExecutionProperties = true;
		} else {
			url = _executionProps.getProperty("url");
			if (url != null && !url.equals("")) {
				isUrlFound = true;
				_isUrlInExecutionProperties = true;
			}
			else { // Retrieve app URL from the Preference Manager
				url = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance().getBaseContext()).getString("URL", "");
				if (url.equals("")) {
					RequestUrlFromUser();
				}
				else {
					isUrlFound = true;
				}
			}
		}

		if (isUrlFound) {
			downloadServerExecutionProperties(url);
		}

	}

	private void saveURLExecutionProperties(String urlExecutionProperties) {
		FileOutputStream out;
		try {
			// Writes to a private application file in UTF-8, replaced on each successful download.
			// Failures are only printed.
			out = CoreApplication.getInstance().openFileOutput("URL_execution.properties", Context.MODE_PRIVATE);
			out.write(urlExecutionProperties.toString().getBytes("UTF-8"));
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String loadURLExecutionProperties() {
		String urlExecutionProperties = null;
		try {
			// Returns null when the file is absent or cannot be read.
			FileInputStream inputStream = CoreApplication.getInstance().openFileInput("URL_execution.properties");

			byte[] propertiesContentBytes = new byte[inputStream.available()];
			while (inputStream.read(propertiesContentBytes) > 0)
				;
			inputStream.close();
			urlExecutionProperties = new String(propertiesContentBytes, 0, propertiesContentBytes.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlExecutionProperties;
	}

	private GetUrlData getUrlData = null;

	private void downloadServerExecutionProperties(String url) {

		// download the execution properties from the given URL
		try {
			// The server URL is updated before the download starts.
			CommandsProcessorManager.getCommandsProcessor().updateServerUrl(url);

			// A download that is still running is cancelled, so only the newest URL's result is
			// applied.
			if (getUrlData != null) {
				getUrlData.cancel(true);
			}
			getUrlData = new GetUrlData();
			getUrlData.execute(url);
		} catch (Exception e) {
			ShowErrorDialog("Application not found or failed to connect to application location");
		}

	}

	/**
	 * The dialog cannot be cancelled, so the user must press OK. OK exits when the URL came from
	 * the properties; otherwise it asks for the URL again.
	 */
	private void ShowErrorDialog(String errorMessage) {

		AlertDialog.Builder alert = new AlertDialog.Builder(CoreApplication.getInstance().currentActivity);
		alert.setMessage(errorMessage);
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// exit if the URL came from the execution properties,
				// otherwise ask the user for it
				if (ClientManager.this._isUrlInExecutionProperties) {
					CoreApplication.getInstance().ExitProgram();
				} else {
					RequestUrlFromUser();
				}

			}
		});

		alert.setTitle(getMessageString(MsgInterface.BRKTAB_STR_ERROR));
		alert.setIcon(android.R.drawable.ic_delete);
		alert.setCancelable(false);
		alert.show();
	}

	private void RequestUrlFromUser() {

		AlertDialog.Builder alert = new AlertDialog.Builder(CoreApplication.getInstance().currentActivity);

		alert.setTitle("Application location");
		alert.setMessage("Please enter the application location");

		// define shared preference to save the last change
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance().getBaseContext());
		pref.edit();

		// Set an EditText view to get user input
		final EditText input = new EditText(CoreApplication.getInstance().currentActivity);
		input.setId(R.id.UrlID);
		alert.setView(input);
		input.setText(pref.getString("URL", "http://"));

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance().getBaseContext());
				SharedPreferences.Editor prefEditor = pref.edit();

				prefEditor.putString("URL", input.getText().toString());
				// The URL is saved before the download so that loadApplicationFromUrl finds it on
				// the next start.
				prefEditor.commit();

				dialog.dismiss();
				downloadServerExecutionProperties(input.getText().toString());
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				CoreApplication.getInstance().ExitProgram();
			}
		});

		alert.setCancelable(false);
		alert.show();
	}
	
	private void loadApplication() throws Exception {
		
		Misc.markGuiThread();

		CoreApplication.getInstance().StartProgram = true; // Set a variable
															// indicating a
															// program has
															// started

		getInstance().InitGuiManager();

		guiStartup();

		// With empty properties nothing happens beyond GUI setup, and the worker thread is not
		// started.
		if (getInstance()._executionProps.size() != 0) {

			// according to http compression level set behavior
			getInstance().setCompressionLevel();
			// set the run time the timeout that was set by user.
			getInstance().setHttpTimeoutAndNetworkRecoveryInterval(getInstance().getFirstHttpRequestTimeout(), getInstance()
					.getClientNetworkRecoveryInterval());
			// The events manager and the logger are set up from the properties before any program
			// starts. The log level text goes through parseLogLevel.
			getInstance().EventsManager().init();
			// init logger according execution properties
			Logger.getInstance().initialize(getInstance().getInternalLogFile(),
					getInstance().parseLogLevel(getInstance().getInternalLogLevel()),
					getInstance().getInternalLogSync(), 
					getStartedFromStudio());

				boolean authenticated = true;
	
			if (authenticated) {
				// create main data - init and put it to Data table
				MGData mgd = new MGData(0, null, false);
				// MGData 0 is registered before the worker thread starts, because the worker and
				// startProgram read it from the table.
				MGDataCollection.getInstance().addMGData(mgd, 0, true);

				getInstance().startWorkThread();

			}

		}

	}
	
	private void InitGuiManager() {
		
		ClientManager clientManager = ClientManager.getInstance();
		
		Manager.setEnvironment(clientManager._environment);
		Manager.setEventsManager(clientManager.EventsManager());
		Manager.setParser(clientManager.getParser());
		Manager.setMGDataTable(MGDataCollection.getInstance());
		Manager.UseWindowsXPThemes(getUseWindowsXPThemes());
		// The debug window is allowed only when no internal log file is set.
		Manager.CanShowDebugWindow(DotNetToJavaStringHelper.isNullOrEmpty(clientManager.getInternalLogFile()));
		setService(TaskServiceBase.class, new RemoteTaskService());
	}
	
	/**
	 * Read execution properties arguments.
	 */

	public final boolean LoadExecutionProps(String[] args) {	
		boolean succeeded = false;
		String XMLdata; 
		Xml.Encoding utf8Encoding = Xml.Encoding.UTF_8;
		int i;
		String[] keyValuePair;

		// load the execution properties from the arguments, unless they are
		// given as a resource
		if(CoreApplication.getInstance().MainAct.getExecutionPropertiesResource() == -1) {
			// A resource ID of -1 means the properties come from args.
			for (i = 0; i < args.length; i++) {
				// An argument that starts with "<", or with its URL-encoded form "%3c", holds the
				// whole properties XML, as built by restartAbortedProcess.
				if (args[i].startsWith("%3c") || args[i].startsWith("<")) // URL-encoded execution properties XML, as passed by restartAbortedProcess()
				{
					try {
						XMLdata = HttpUtility.UrlDecode(args[i], utf8Encoding);
						_executionProps.loadFromXML(XMLdata, utf8Encoding.toString());
						succeeded = true;
					} catch (RuntimeException ex) {
						Logger.getInstance().writeErrorToLog(ex);
					}
				}
				else { // from file in input line
					if (DotNetToJavaStringHelper.StartWithIgnoreCase(args[i], CMD_LINE_INI))
					{
						String fileName = args[i].substring(CMD_LINE_INI.length());
						// "/ini=file|StartedFromStudio" names the file and marks a start from the
						// studio. Any other text after '|' fails the assertion.
						if (fileName.contains("|")) {
							String[] fileNamePairs;
							fileNamePairs = fileName.split("[|]",-1);
							Assert.assertTrue((fileNamePairs.length == 2) && (fileNamePairs[1].startsWith(STARTED_FROM_STUDIO)));
							fileName = fileNamePairs[0];
							setStartedFromStudio(true);
						}

						new AlertDialog.Builder(CoreApplication.getInstance()).setMessage("Arguments start with \"" +
								CMD_LINE_INI + "\"");
						try {

							XMLdata = HandleFiles.readToString(fileName, utf8Encoding);

							_executionProps.loadFromXML(XMLdata, utf8Encoding.toString());
							succeeded = true;
						} catch (RuntimeException ex) {
							Logger.getInstance().writeErrorToLog(ex);
						}
					}
					else { // parameters: /d=/222222 etc.
						if (args[i].equals(STARTED_FROM_STUDIO)) {
							setStartedFromStudio(true);
						}
						else {
							// A limit of -1 keeps a trailing empty part, so "key=" sets key to an
							// empty value instead of leaving no second element. An argument without
							// "=" (a flag such as /hidden) sets nothing.
							keyValuePair = args[i].split(Pattern.quote("="),-1);
							if (keyValuePair.length > 1)
								_executionProps.set(keyValuePair[0], keyValuePair[1]);
						}
					}
				}
			}
		}
		else {
			int fileId = CoreApplication.getInstance().MainAct.getExecutionPropertiesResource();		
			XMLdata = HandleFiles.readToString( fileId, CoreApplication.getInstance().getApplicationContext(), utf8Encoding);
			_executionProps.loadFromXML(XMLdata, utf8Encoding.toString());
			succeeded = true;
		}
		// Stays false unless XML or a file was loaded; plain key=value pairs alone leave it false.
		// Only the resource branch, when it reaches its end, always returns true.
		return succeeded;
	}
	
	
	public final Uri getServerURL() {
		boolean recreateURI = false;
		if (_serverUrl == null)
			recreateURI = true;
		if (_serverUrl != null && _serverUrl.toString().contains("null"))
			recreateURI = true;
		if (recreateURI) {
			String s = getProtocol() + "://" + getServer() + "/" + getHttpReq();
			try {
				_serverUrl = Uri.parse(s);
				assert _serverUrl.getScheme().equals("http") || _serverUrl.getScheme().equals("https") || _serverUrl.getScheme().equals("file");
			} catch (Exception e) {
			}
		}
		return _serverUrl;

	}
	
	public void setContextID(long newContextID) {
		contextID = newContextID;
	}
	
	public long getContextID() {
		return contextID;
	}
	private XmlParser _parser;

	public final XmlParser getParser() {
		return _parser;
	}

	public final void setParser(XmlParser value) {
		_parser = value;
	}

	private EventsManager _eventsManager;

	public final EventsManager EventsManager() {
		return this._eventsManager;
	}

	public final void EventsManager(EventsManager value) {
		_eventsManager = value;
	}
	
	public LocalManager getLocalManager() {
		return localManager;
	}

	private String _serverVersion;
}
