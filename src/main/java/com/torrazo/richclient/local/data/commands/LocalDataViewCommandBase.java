package com.torrazo.richclient.local.data.commands;

import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.local.data.LocalDataviewManager;
import com.torrazo.richclient.util.ReturnResultBase;

/**
 * A command on local data, made from the client command it runs.
 */
public abstract class LocalDataViewCommandBase {
	protected IClientCommand command;
	private LocalDataviewManager localDataviewManager;

	public LocalDataViewCommandBase(IClientCommand command) {
		this.command = command;
	}

	public abstract ReturnResultBase execute() throws Exception;

	/** @return the manager that runs this command */
	public LocalDataviewManager getLocalDataviewManager() {
		return localDataviewManager;
	}

	public void setLocalDataviewManager(LocalDataviewManager localDataviewManager) {
		this.localDataviewManager = localDataviewManager;
	}
}
