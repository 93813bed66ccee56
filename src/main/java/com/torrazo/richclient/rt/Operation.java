package com.torrazo.richclient.rt;

import com.torrazo.richclient.tasks.Task;

/**
 * An operation of a task's handler; it runs where its task runs.
 */
public class Operation {

	private final Task _task;

	public Operation(Task task) {
		_task = task;
	}

	public Task getTask() {
		return _task;
	}
}
