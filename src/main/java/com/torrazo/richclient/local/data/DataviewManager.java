package com.torrazo.richclient.local.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.DataViewOutputCommand;
import com.torrazo.richclient.remote.RemoteDataViewToDataSourceCommand;
import com.torrazo.richclient.util.ReturnResultBase;

/**
 * A task's data-view commands: a data-view output command runs as the remote command that copies
 * the data view; the commands on local data run through the local dataview manager.
 */
public class DataviewManager {
	private LocalDataviewManager localDataviewManager;

	public LocalDataviewManager getLocalDataviewManager() {
		if (localDataviewManager == null)
			localDataviewManager = new LocalDataviewManager(ClientManager.getInstance().getLocalManager());
		return localDataviewManager;
	}

	public ReturnResultBase execute(DataViewOutputCommand command) throws Exception {
		return new RemoteDataViewToDataSourceCommand(command).execute();
	}
}
