/*
 * Ends the gateway's transaction with the mode given to setTransactionModes, which must be set
 * before execute, and lowers the count of open local transactions only when the gateway succeeds.
 */
package com.torrazo.richclient.local.data.gateways.commands;

import com.torrazo.richclient.local.data.TaskTransactionManager;
import com.torrazo.richclient.local.data.gateways.GatewayResult;
import com.torrazo.richclient.local.data.gatewaytypes.TransactionModes;

/**
 * Ends the open local transaction by commit or abort.
 */
public class GatewayCommandCloseTransaction extends GatewayCommandBase {
	private TransactionModes transactionModes;

	public void setTransactionModes(TransactionModes transactionModes) {
		this.transactionModes = transactionModes;
	}

	@Override
	public GatewayResult execute() {
		GatewayResult result = result(getGatewayAdapter().getGateway().trans(transactionModes.getValue()));
		// NO_DEF, returned when no transaction is open, leaves the count unchanged.
		if (result.getSuccess())
			TaskTransactionManager.LocalOpenedTransactionsCount--;
		return result;
	}
}
