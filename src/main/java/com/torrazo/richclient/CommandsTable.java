package com.torrazo.richclient;

import com.torrazo.richclient.commands.ClientToServer.ClientOriginatedCommand;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.commands.ServerToClient.ClientTargetedCommand;
import com.torrazo.richclient.rt.IResultValue;

import java.util.ArrayList;

/**
 * Commands waiting to go to the server, or commands the server sent for the client to run.
 */
public class CommandsTable {

	private final ArrayList<IClientCommand> _cmds = new ArrayList<IClientCommand>();

	public void add(IClientCommand cmd) {
		_cmds.add(cmd);
	}

	public void clear() {
		_cmds.clear();
	}

	/** Writes the commands for a request. */
	public void buildXML(StringBuilder message) {
		for (IClientCommand cmd : _cmds)
			message.append(((ClientOriginatedCommand) cmd).serialize());
	}

	/** Reads the client command at the parser's position. */
	public void fillData() {
		_cmds.add(ClientTargetedCommand.fillData());
	}

	/**
	 * Runs the commands the server sent, in order, and drops them.
	 * @param res receives the value a result command carries
	 */
	public void execute(IResultValue res) throws Exception {
		ArrayList<IClientCommand> cmds = new ArrayList<IClientCommand>(_cmds);
		_cmds.clear();
		for (IClientCommand cmd : cmds)
			((ClientTargetedCommand) cmd).execute(res);
	}
}
