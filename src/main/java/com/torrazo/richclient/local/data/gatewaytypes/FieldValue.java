package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * A field's value as the gateway reads and writes it, with its null flag.
 */
public class FieldValue {
	private Object value;
	private boolean isNull;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean getIsNull() {
		return isNull;
	}

	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}
}
