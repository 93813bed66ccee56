package com.torrazo.unipaas.management.tasks;

import com.torrazo.unipaas.management.data.DataView;

/**
 * The part of a task that the data and GUI layers share: its identity and its data view.
 */
public abstract class Task implements ITask {

	protected String _taskTag;
	protected int _ctlIdx;
	protected DataView _dataView;

	/** @return the task's id, as the server names it */
	public String getTaskTag() {
		return _taskTag;
	}

	/** @return the index of the component the task belongs to (0 = the host application) */
	public int getCtlIdx() {
		return _ctlIdx;
	}

	/** @return the task's data view */
	public DataView DataView() {
		return _dataView;
	}
}
