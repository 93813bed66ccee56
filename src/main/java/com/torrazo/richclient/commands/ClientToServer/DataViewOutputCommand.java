package com.torrazo.richclient.commands.ClientToServer;

import com.torrazo.richclient.commands.IClientCommand;

/**
 * Copies the data view of a task (the one the generation selects from the given task) into a
 * local data source: the task's variables go to the destination columns by position.
 */
public class DataViewOutputCommand implements IClientCommand {
	private String taskTag;
	private int generation;
	private String taskVarNames;
	private int destinationDataSourceNumber;
	private String destinationDataSourceName;
	private String destinationColumns;

	public DataViewOutputCommand(String taskTag, int generation, String taskVarNames, int destinationDataSourceNumber,
			String destinationDataSourceName, String destinationColumns) {
		this.taskTag = taskTag;
		this.generation = generation;
		this.taskVarNames = taskVarNames;
		this.destinationDataSourceNumber = destinationDataSourceNumber;
		this.destinationDataSourceName = destinationDataSourceName;
		this.destinationColumns = destinationColumns;
	}

	public String getTaskTag() {
		return taskTag;
	}

	public int getGeneration() {
		return generation;
	}

	/** Comma-separated names of the task's variables. */
	public String getTaskVarNames() {
		return taskVarNames;
	}

	public int getDestinationDataSourceNumber() {
		return destinationDataSourceNumber;
	}

	/** The destination's table name; empty for the name in its definition. */
	public String getDestinationDataSourceName() {
		return destinationDataSourceName;
	}

	/** Comma-separated names of the destination's columns. */
	public String getDestinationColumns() {
		return destinationColumns;
	}
}
