package com.torrazo.richclient.local.data.gatewaytypes.data;

/**
 * One column of a key.
 */
public class DBSegment {
	private DBField field;

	public DBSegment(DBField field) {
		this.field = field;
	}

	public DBField getField() {
		return field;
	}
}
