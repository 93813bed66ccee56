package com.torrazo.richclient.tasks;

import java.util.ArrayList;

/**
 * Tasks kept by index (e.g. the last focused task of each MGData).
 */
public class TasksTable {

	private final ArrayList<Task> _tasks = new ArrayList<Task>();

	/** @return the task at idx, or null when none is kept there */
	public Task getTask(int idx) {
		return (idx >= 0 && idx < _tasks.size()) ? _tasks.get(idx) : null;
	}

	public void setTaskAt(Task task, int idx) {
		while (_tasks.size() <= idx)
			_tasks.add(null);
		_tasks.set(idx, task);
	}
}
