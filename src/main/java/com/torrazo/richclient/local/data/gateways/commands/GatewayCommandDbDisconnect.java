/*
 * Runs a database disconnect through the gateway and records a disconnect status on the command,
 * alongside the GatewayResult it returns. The command's database definition is cloned, its
 * location is updated, and that location string is what the gateway's dbDisconnect receives. The
 * gateway reports success through a RefObject flag, and the returned error code is used only to
 * pick which failure status to record.
 */
package com.torrazo.richclient.local.data.gateways.commands;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.local.data.LocalDatabaseDisconnectCommandStatus;
import com.torrazo.richclient.local.data.gateways.GatewayResult;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;

/**
 * The gateway command for the db disconnect
 * 
 */
public class GatewayCommandDbDisconnect extends GatewayCommandBase {

	private LocalDatabaseDisconnectCommandStatus status;

	public GatewayCommandDbDisconnect() {
		super();
		// Status starts as SUCCESS and is changed only by the failure branches of execute, so a
		// caller reading getStatus afterwards sees SUCCESS unless one of them ran.
		status = LocalDatabaseDisconnectCommandStatus.SUCCESS;
	}

	/**
	 * @return the command status
	 */
	public LocalDatabaseDisconnectCommandStatus getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(LocalDatabaseDisconnectCommandStatus status) {
		this.status = status;
	}

	@Override
	public GatewayResult execute() throws Exception {
		GatewayResult result = new GatewayResult();
		try {
			if (getDbDefinition() != null) {
				DatabaseDefinition dbDefinition = (DatabaseDefinition) getDbDefinition().clone();
				updateDataBaseLocation(dbDefinition);
                                RefObject<Boolean> commandStatus;
				// The flag starts false, so the disconnect counts as successful only if the
				// gateway sets it to true.
				commandStatus = new RefObject<>(false);
				result.setErrorCode(getGatewayAdapter().getGateway().dbDisconnect(
						dbDefinition.getLocation(), commandStatus));
				// On failure, EXEC_SQL maps to DATABASE_EXEC_ERROR and every other code, including
				// ANY, maps to DATASOURCE_IS_OPEN.
				if (!commandStatus.argvalue) {
					if (result.getErrorCode() == GatewayErrorCode.EXEC_SQL) {
						setStatus(LocalDatabaseDisconnectCommandStatus.DATABASE_EXEC_ERROR);
					} else {
						setStatus(LocalDatabaseDisconnectCommandStatus.DATASOURCE_IS_OPEN);
					}
				}
			} else {
				// No definition for the name means there is nothing to disconnect, and the gateway
				// is never called.
				setStatus(LocalDatabaseDisconnectCommandStatus.DATABASE_NOT_EXIST);
			}
		} catch (Exception e) {
			// Any exception from the block reaches the caller as an UnsupportedOperationException
			// that does not carry the original exception.
			throw new UnsupportedOperationException();
		}
		setErrorDetails(result);
		return result;
	}
}
