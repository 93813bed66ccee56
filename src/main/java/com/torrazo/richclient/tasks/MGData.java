package com.torrazo.richclient.tasks;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.CommandsTable;
import com.torrazo.util.Logger;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tasks of one window tree (MGData 0 holds the main programs), with the commands waiting
 * for the server and those the server sent.
 */
public class MGData {

	private final int _id;
	private final MGData _parent;
	private final boolean _isModal;
	private final ArrayList<Task> _tasks = new ArrayList<Task>();
	private final CommandsTable _cmdsToServer = new CommandsTable();
	private final CommandsTable _cmdsToClient = new CommandsTable();
	private boolean _aborting;

	public MGData(int id, MGData parent, boolean isModal) {
		_id = id;
		_parent = parent;
		_isModal = isModal;
	}

	public int GetId() {
		return _id;
	}

	public boolean getIsAborting() {
		return _aborting;
	}

	/** Ends this MGData: its event loop returns. */
	public void abort() {
		_aborting = true;
	}

	public int getTasksCount() {
		return _tasks.size();
	}

	public Task getTask(int idx) {
		return _tasks.get(idx);
	}

	public Task getFirstTask() {
		return _tasks.isEmpty() ? null : _tasks.get(0);
	}

	/** @return the task with the given id, or null */
	public Task getTaskByTag(String taskTag) {
		for (Task task : _tasks)
			if (task.getTaskTag().equals(taskTag))
				return task;
		return null;
	}

	/** Drops the tasks that ended; when the first one ended, the MGData ends too. */
	public void removeAbortedTasks() {
		if (getFirstTask() != null && getFirstTask().isAborting())
			abort();
		for (int i = _tasks.size() - 1; i >= 0; i--)
			if (_tasks.get(i).isAborting())
				_tasks.remove(i);
	}

	/** @return the main program of the component, or null */
	public Task getMainProg(int ctlIdx) {
		for (Task task : _tasks)
			if (task.isMainProg() && task.getCtlIdx() == ctlIdx)
				return task;
		return null;
	}

	/** @return the main program of the next component after ctlIdx, or null */
	public Task getNextMainProg(int ctlIdx) {
		Task next = null;
		for (Task task : _tasks)
			if (task.isMainProg() && task.getCtlIdx() > ctlIdx && (next == null || task.getCtlIdx() < next.getCtlIdx()))
				next = task;
		return next;
	}

	/** @return the highest component index of the main programs */
	public int getMaxCtlIdx() {
		int max = 0;
		for (Task task : _tasks)
			if (task.isMainProg())
				max = Math.max(max, task.getCtlIdx());
		return max;
	}

	/** @return whether the startup program runs offline, so its start must be kept */
	public boolean shouldSaveOfflineStartupInfo() {
		return getFirstTask() != null && getFirstTask().getIsOffline();
	}

	public CommandsTable getCmdsToServer() {
		return _cmdsToServer;
	}

	public CommandsTable getCmdsToClient() {
		return _cmdsToClient;
	}

	/**
	 * Writes the request part of this MGData: the tasks' changes (when asked) and the commands
	 * for the server, which are then sent and so dropped.
	 */
	public void buildXML(StringBuilder message, boolean serializeTasks) throws Exception {
		if (serializeTasks)
			for (Task task : _tasks)
				task.buildXML(message);
		_cmdsToServer.buildXML(message);
		_cmdsToServer.clear();
	}

	/**
	 * Reads a server response from the parser's position to its end: each tag goes to its
	 * parser (tasks, client commands and the session tags that ClientManager reads).
	 */
	public void fillData(OpeningTaskDetails openingTaskDetails) throws Exception {
		ClientManager clientManager = ClientManager.getInstance();
		XmlParser parser = clientManager.getParser();
		String tagName;
		while ((tagName = parser.getNextTag()) != null) {
			if (tagName.equals("task")) {
				String taskTag = readTagAttributes(parser, null).get("id");
				Task task = getTaskByTag(taskTag);
				if (task == null) {
					task = new Task(this);
					_tasks.add(task);
				}
				task.fillData();
			} else if (tagName.equals("command"))
				_cmdsToClient.fillData();
			else if (tagName.equals("userRights"))
				clientManager.fillUserRights();
			else if (tagName.equals("userRightsHashCode"))
				clientManager.fillRightsKeyData();
			else if (tagName.equals("dbhRealIdxs"))
				clientManager.fillDbhRealIdxs();
			else if (tagName.equals("globalparams"))
				clientManager.fillGlobalParams();
			else if (tagName.equals("cachedFile"))
				clientManager.fillCacheFilesMap();
			else if (tagName.equals("taskURL"))
				clientManager.processTaskURL();
			else if (tagName.equals("localDefinitions"))
				clientManager.getLocalManager().getApplicationDefinitions().fillData();
			else if (tagName.equals("xml") || tagName.equals("/xml"))
				parser.setCurrIndex2EndOfTag();
			else {
				Logger.getInstance().writeErrorToLog("MGData.fillData: unknown tag " + tagName);
				parser.setCurrIndex2EndOfTag();
			}
		}
	}

	/**
	 * Reads the attributes of the tag at the parser's position; with a tag name, the parser
	 * then moves past the tag's '>'.
	 * @param tagName the tag's name, or null to leave the parser where it is
	 * @return the attribute values by name
	 */
	public static HashMap<String, String> readTagAttributes(XmlParser parser, String tagName) {
		String xml = parser.getXMLdata();
		int start = xml.indexOf('<', parser.getCurrIndex());
		int end = xml.indexOf('>', start);
		String tag = xml.substring(start, end);
		int nameEnd = start + 1;
		while (nameEnd < end && !Character.isWhitespace(xml.charAt(nameEnd)) && xml.charAt(nameEnd) != '/')
			nameEnd++;
		HashMap<String, String> attrs = new HashMap<String, String>();
		ArrayList<String> tokens = XmlParser.getTokens(xml.substring(nameEnd, tag.endsWith("/") ? end - 1 : end), "\"");
		for (int i = 0; i + 1 < tokens.size(); i += 2)
			attrs.put(tokens.get(i), XmlParser.unescape(tokens.get(i + 1)));
		if (tagName != null)
			parser.setCurrIndex(end + 1);
		return attrs;
	}
}
