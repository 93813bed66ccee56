package com.torrazo.richclient.commands.ClientToServer;

import com.torrazo.richclient.rt.Operation;

/**
 * Asks the server to run an operation of a task's handler.
 */
public class ExecOperCommand extends ClientOriginatedCommand {

	private final Operation _operation;

	public ExecOperCommand(Operation operation) {
		super("execOper");
		_operation = operation;
		addAttribute("task", operation.getTask().getTaskTag());
	}

	public Operation getOperation() {
		return _operation;
	}
}
