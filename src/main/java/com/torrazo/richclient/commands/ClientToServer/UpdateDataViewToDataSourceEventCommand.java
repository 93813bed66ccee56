/*
 * Carries the six values that CommandFactory.createUpdateDataViewToDataSourceCommand passes, in
 * the same order, and hands each back through a getter; there are no setters, so the values stay
 * as the constructor stored them.
 */
package com.torrazo.richclient.commands.ClientToServer;

import com.torrazo.richclient.commands.IClientCommand;

/**
 * Writes a task's data-view content (the records in the client-file form) into a local data
 * source; run by the local dataview manager.
 */
public class UpdateDataViewToDataSourceEventCommand implements IClientCommand {
	private String taskTag;
	/**
	 * The task's variable names as one string, taken unchanged from the factory's taskVarNames
	 * argument.
	 */
	private String taskVarList;
	/**
	 * The destination data source's number, taken unchanged from the factory's
	 * destDataSourceNumber argument.
	 */
	private int destDataSource;
	private String destDataSourceName;
	private String destColumnList;
	private String dataViewContent;

	public UpdateDataViewToDataSourceEventCommand(String taskTag, String taskVarList, int destDataSource,
			String destDataSourceName, String destColumnList, String dataViewContent) {
		this.taskTag = taskTag;
		this.taskVarList = taskVarList;
		this.destDataSource = destDataSource;
		this.destDataSourceName = destDataSourceName;
		this.destColumnList = destColumnList;
		this.dataViewContent = dataViewContent;
	}

	public String getTaskTag() {
		return taskTag;
	}

	public String getTaskVarList() {
		return taskVarList;
	}

	public int getDestDataSource() {
		return destDataSource;
	}

	public String getDestDataSourceName() {
		return destDataSourceName;
	}

	public String getDestColumnList() {
		return destColumnList;
	}

	/**
	 * The records as one string, in the client-file form; this class stores it without parsing it.
	 */
	public String getDataViewContent() {
		return dataViewContent;
	}
}
