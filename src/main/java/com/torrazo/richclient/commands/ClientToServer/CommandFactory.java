package com.torrazo.richclient.commands.ClientToServer;

import java.util.Hashtable;
import java.util.Map;

/**
 * Creates the commands the client sends to the server.
 */
public class CommandFactory {

	/**
	 * Asks the server for the URL of a server file; the answer carries a cachedFile entry.
	 */
	public static ClientOriginatedCommand createQueryCachedFileCommand(String fileName) {
		return new ClientOriginatedCommand("queryCachedFile").addAttribute("filepath", fileName);
	}

	/**
	 * Sent when the server is reached again: the tasks that cannot run offline are aborted.
	 */
	public static ClientOriginatedCommand createAbortNonOfflineTasksCommand() {
		return new ClientOriginatedCommand("abortNonOfflineTasks");
	}

	/**
	 * Sent when the server is reached again without a context: the server checks the sources the
	 * offline application used (source URL -> remote time).
	 */
	public static ClientOriginatedCommand createVerifyCacheCommand(Hashtable<String, String> collectedOfflineRequiredMetadata) {
		ClientOriginatedCommand command = new ClientOriginatedCommand("verifyCache");
		for (Map.Entry<String, String> entry : collectedOfflineRequiredMetadata.entrySet())
			command.addChild("source", entry.getKey(), entry.getValue());
		return command;
	}

	/**
	 * Ends the session's programs on the server.
	 */
	public static ClientOriginatedCommand createUnloadCommand() {
		return new ClientOriginatedCommand("unload");
	}

	/**
	 * Asks the server for a table's rows from the first one on; its answer holds a rows command.
	 */
	public static ClientOriginatedCommand createGetRowsCommand(String taskTag, String tableName, int firstRow) {
		return new ClientOriginatedCommand("getRows").addAttribute("task", taskTag).addAttribute("control", tableName)
				.addAttribute("first", Integer.toString(firstRow));
	}

	/**
	 * Sends an event of a task to the server, where its handler runs.
	 */
	public static ClientOriginatedCommand createEventCommand(String taskTag, String handlerId, int eventCode) {
		return new ClientOriginatedCommand("event").addAttribute("task", taskTag).addAttribute("handler", handlerId)
				.addAttribute("event", Integer.toString(eventCode));
	}

	/**
	 * Writes a task's data-view content into a local data source; run locally.
	 */
	public static UpdateDataViewToDataSourceEventCommand createUpdateDataViewToDataSourceCommand(String taskTag, String taskVarNames,
			int destDataSourceNumber, String destDataSourceName, String destColumns, String dataViewContent) {
		return new UpdateDataViewToDataSourceEventCommand(taskTag, taskVarNames, destDataSourceNumber, destDataSourceName,
				destColumns, dataViewContent);
	}
}
