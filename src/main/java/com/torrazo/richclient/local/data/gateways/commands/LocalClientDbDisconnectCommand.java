/*
 * Runs a client-to-server database disconnect request locally. It builds a gateway disconnect
 * command for the requested database name through the factory and the local manager, runs it, and
 * copies the resulting status back onto the originating command. The ReturnResult it returns is
 * new and empty, so callers read the outcome from the original command's status.
 */
package com.torrazo.richclient.local.data.gateways.commands;

import com.torrazo.richclient.commands.ClientToServer.ClientDbDisconnectCommand;
import com.torrazo.richclient.local.data.commands.LocalDataViewCommandBase;
import com.torrazo.richclient.util.ReturnResult;
import com.torrazo.richclient.util.ReturnResultBase;

/**
 * The local client command for the db disconnect
 * 
 */
public class LocalClientDbDisconnectCommand extends LocalDataViewCommandBase {

	private String dataBaseName;

	// original command, which receives the resulting status
	private ClientDbDisconnectCommand clientDbDisconnectCommand;

	/**
	 * Constructor
	 * 
	 * @param cmd
	 */
	public LocalClientDbDisconnectCommand(ClientDbDisconnectCommand cmd) {
		super(cmd);
		dataBaseName = cmd.getDataBaseName();
		clientDbDisconnectCommand = cmd;
	}

	@Override
	public ReturnResultBase execute() throws Exception {
		ReturnResultBase result = new ReturnResult();

		GatewayCommandDbDisconnect dbDisconnectCommand = GatewayCommandsFactory
				.createGatewayCommandDbDisconnect(getLocalDataviewManager().getLocalManager(),
						dataBaseName);
		// The GatewayResult returned here is ignored; only the status the command sets during
		// execute is used.
		dbDisconnectCommand.execute();

		// This writes the outcome onto the request object kept from the constructor, which is how
		// the disconnect result reaches the caller.
		clientDbDisconnectCommand.setStatus(dbDisconnectCommand.getStatus());
		return result;
	}
}
