package com.torrazo.richclient.tasks;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.ClientOriginatedCommand;

import java.util.ArrayList;

/**
 * All the MGData of the session, by id; MGData 0 holds the startup program.
 */
public class MGDataCollection {

	private static MGDataCollection _instance;

	private final ArrayList<MGData> _mgDataTab = new ArrayList<MGData>();
	private MGData _startupMgData;
	private int _currMgdID;
	// position of the tasks iteration: MGData index and task index
	private int _iterMgdIdx;
	private int _iterTaskIdx;

	public static synchronized MGDataCollection getInstance() {
		if (_instance == null)
			_instance = new MGDataCollection();
		return _instance;
	}

	/**
	 * Puts the MGData at its index.
	 * @param isStartup whether it holds the startup program
	 */
	public void addMGData(MGData mgd, int idx, boolean isStartup) {
		while (_mgDataTab.size() <= idx)
			_mgDataTab.add(null);
		_mgDataTab.set(idx, mgd);
		if (isStartup)
			_startupMgData = mgd;
	}

	public MGData StartupMgData() {
		return _startupMgData;
	}

	public int getSize() {
		return _mgDataTab.size();
	}

	/** @return the MGData with the id, or null */
	public MGData getMGData(int idx) {
		return (idx >= 0 && idx < _mgDataTab.size()) ? _mgDataTab.get(idx) : null;
	}

	public int getcurrMgdID() {
		return _currMgdID;
	}

	public void setcurrMgdID(int id) {
		_currMgdID = id;
	}

	public MGData getCurrMGData() {
		return getMGData(_currMgdID);
	}

	/** @return the main program of the component, or null */
	public Task GetMainProgByCtlIdx(int ctlIdx) {
		MGData mgd = getMGData(0);
		return mgd == null ? null : mgd.getMainProg(ctlIdx);
	}

	/** @return the task with the id in any MGData, or null */
	public Task GetTaskByID(String taskTag) {
		for (MGData mgd : _mgDataTab) {
			Task task = (mgd == null) ? null : mgd.getTaskByTag(taskTag);
			if (task != null)
				return task;
		}
		return null;
	}

	/** Starts an iteration over the tasks of all MGData (see getNextTask). */
	public void startTasksIteration() {
		_iterMgdIdx = 0;
		_iterTaskIdx = 0;
	}

	/** @return the next task of the iteration, or null at its end */
	public Task getNextTask() {
		for (; _iterMgdIdx < _mgDataTab.size(); _iterMgdIdx++, _iterTaskIdx = 0) {
			MGData mgd = _mgDataTab.get(_iterMgdIdx);
			if (mgd != null && _iterTaskIdx < mgd.getTasksCount())
				return mgd.getTask(_iterTaskIdx++);
		}
		return null;
	}

	/**
	 * Writes the request body: a header, the error text for the server's log (then cleared), then
	 * each MGData's changes and commands.
	 */
	public void buildXML(StringBuilder message, boolean serializeTasks) throws Exception {
		appendHeaderXML(message);
		ClientManager clientManager = ClientManager.getInstance();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(clientManager.getErrorToBeWrittenInServerLog())) {
			message.append(new ClientOriginatedCommand("serverLog").addAttribute("text", clientManager.getErrorToBeWrittenInServerLog()).serialize());
			clientManager.setErrorToBeWrittenInServerLog("");
		}
		for (MGData mgd : _mgDataTab)
			if (mgd != null)
				mgd.buildXML(message, serializeTasks);
	}

	/** Writes the header of a request: the MGData it comes from. */
	public void appendHeaderXML(StringBuilder message) {
		message.append("<header currmgdid=\"").append(_currMgdID).append("\"/>");
	}

	/** Drops the commands waiting for the server. */
	public void RemoveServerCommands() {
		for (MGData mgd : _mgDataTab)
			if (mgd != null)
				mgd.getCmdsToServer().clear();
	}

	/** After a response: drops the tasks it ended. */
	public void processRecovery() {
		for (MGData mgd : _mgDataTab)
			if (mgd != null)
				mgd.removeAbortedTasks();
	}

	/** @return whether a task that needs the server runs */
	public boolean containsNonOfflineProgram() {
		startTasksIteration();
		for (Task task = getNextTask(); task != null; task = getNextTask())
			if (!task.getIsOffline())
				return true;
		return false;
	}

	/** Ends the tasks that need the server. */
	public void stopNonOfflineTasks() {
		startTasksIteration();
		for (Task task = getNextTask(); task != null; task = getNextTask())
			if (!task.getIsOffline())
				task.stop();
	}
}
