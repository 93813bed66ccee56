package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * A position of a cursor in a data source. A zero position stands before the first record.
 */
public class DbPos {
	private boolean isZero;

	public DbPos(boolean isZero) {
		this.isZero = isZero;
	}
}
