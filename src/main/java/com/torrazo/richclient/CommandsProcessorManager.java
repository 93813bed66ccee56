package com.torrazo.richclient;

import com.torrazo.richclient.local.LocalCommandsProcessor;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.remote.ServerError;
import com.torrazo.richclient.rt.Operation;
import com.torrazo.richclient.tasks.Task;

/**
 * Chooses the processor of the client's requests: the server while it is reached (REMOTE), the
 * device for an offline application without the server (LOCAL).
 */
public class CommandsProcessorManager {

	public enum SessionStatusEnum {
		REMOTE, LOCAL
	}

	private static SessionStatusEnum _sessionStatus = SessionStatusEnum.REMOTE;

	public static SessionStatusEnum getSessionStatus() {
		return _sessionStatus;
	}

	public static void setSessionStatus(SessionStatusEnum value) {
		_sessionStatus = value;
	}

	public static CommandsProcessorBase getCommandsProcessor() {
		return _sessionStatus == SessionStatusEnum.LOCAL ? LocalCommandsProcessor.getInstance() : RemoteCommandsProcessor.getInstance();
	}

	/**
	 * An offline task goes by the session status; any other task needs the server.
	 */
	public static CommandsProcessorBase getCommandsProcessor(Task task) {
		return task.getIsOffline() ? getCommandsProcessor() : RemoteCommandsProcessor.getInstance();
	}

	/**
	 * An operation runs where its task runs.
	 */
	public static CommandsProcessorBase getCommandsProcessor(Operation operation) {
		return getCommandsProcessor(operation.getTask());
	}

	/**
	 * Starts the session on the server; an application that can start without the network
	 * starts locally when the server cannot be reached.
	 */
	public static boolean startSession() throws Exception {
		try {
			return RemoteCommandsProcessor.getInstance().startSession();
		} catch (ServerError e) {
			if (!LocalCommandsProcessor.getInstance().getCanStartWithoutNetwork())
				throw e;
			_sessionStatus = SessionStatusEnum.LOCAL;
			return LocalCommandsProcessor.getInstance().startSession();
		}
	}
}
