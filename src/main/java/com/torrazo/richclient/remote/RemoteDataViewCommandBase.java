package com.torrazo.richclient.remote;

import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.util.ReturnResultBase;

/**
 * A data-view command of a task whose data view the server holds, made from its client command.
 */
public abstract class RemoteDataViewCommandBase {
	protected IClientCommand command;

	public RemoteDataViewCommandBase(IClientCommand command) {
		this.command = command;
	}

	public abstract ReturnResultBase execute() throws Exception;
}
