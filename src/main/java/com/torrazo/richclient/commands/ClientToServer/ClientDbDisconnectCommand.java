/*
 * Carries the name of the local database to disconnect and a status slot for the outcome; the
 * status stays null until setStatus stores it, so getStatus is only meaningful once the command
 * has run.
 */
package com.torrazo.richclient.commands.ClientToServer;

import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.local.data.LocalDatabaseDisconnectCommandStatus;

/**
 * Disconnects a local database; run locally, it carries the outcome back.
 */
public class ClientDbDisconnectCommand implements IClientCommand {
	private String dataBaseName;
	private LocalDatabaseDisconnectCommandStatus status;

	public ClientDbDisconnectCommand(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	public String getDataBaseName() {
		return dataBaseName;
	}

	public LocalDatabaseDisconnectCommandStatus getStatus() {
		return status;
	}

	public void setStatus(LocalDatabaseDisconnectCommandStatus status) {
		this.status = status;
	}
}
