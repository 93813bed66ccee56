/*
 * Runs client commands against local data by wrapping each one in the matching local command. That
 * command gets a link back to this manager, which gives it the local manager.
 */
package com.torrazo.richclient.local.data;

import com.torrazo.richclient.commands.ClientToServer.ClientDbDisconnectCommand;
import com.torrazo.richclient.commands.ClientToServer.UpdateDataViewToDataSourceEventCommand;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.commands.LocalDataViewCommandBase;
import com.torrazo.richclient.local.data.commands.LocalUpdateRemoteDataViewToDataSourceCommand;
import com.torrazo.richclient.local.data.gateways.commands.LocalClientDbDisconnectCommand;
import com.torrazo.richclient.util.ReturnResultBase;

/**
 * Runs the commands on local data: each client command is run by its local command.
 */
public class LocalDataviewManager {
	private LocalManager localManager;

	public LocalDataviewManager(LocalManager localManager) {
		this.localManager = localManager;
	}

	public LocalManager getLocalManager() {
		return localManager;
	}

	/**
	 * An UpdateDataViewToDataSourceEventCommand gets its own local command. Every other command is
	 * cast to ClientDbDisconnectCommand, so any other type throws ClassCastException here.
	 */
	public ReturnResultBase execute(IClientCommand command) throws Exception {
		LocalDataViewCommandBase localCommand;
		if (command instanceof UpdateDataViewToDataSourceEventCommand)
			localCommand = new LocalUpdateRemoteDataViewToDataSourceCommand((UpdateDataViewToDataSourceEventCommand) command);
		else
			localCommand = new LocalClientDbDisconnectCommand((ClientDbDisconnectCommand) command);
		// The link is set before execute so that the command can reach the local manager while it
		// runs.
		localCommand.setLocalDataviewManager(this);
		return localCommand.execute();
	}
}
