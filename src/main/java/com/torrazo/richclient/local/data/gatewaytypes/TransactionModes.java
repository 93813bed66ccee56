package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * What ISQLGateway.trans does: open a transaction, or end it by commit or abort.
 */
public enum TransactionModes {
	OPEN(0),
	COMMIT(1),
	ABORT(2);

	private int intValue;

	private TransactionModes(int value) {
		intValue = value;
	}

	public int getValue() {
		return intValue;
	}
}
