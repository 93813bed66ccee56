package com.torrazo.richclient.local.data.gatewaytypes.data;

import com.torrazo.util.Enums;

/**
 * A column of a local data source, as its definition gives it.
 */
public class DBField {
	private String name;
	private char attr;
	private Enums.FldStorage storage;
	private int whole;
	private int dec;
	private String picture;
	private boolean allowNull;
	private Object defaultValue;
	private int indexInRecord;

	public DBField(String name, char attr, Enums.FldStorage storage, int whole, int dec, String picture,
			boolean allowNull, Object defaultValue, int indexInRecord) {
		this.name = name;
		this.attr = attr;
		this.storage = storage;
		this.whole = whole;
		this.dec = dec;
		this.picture = picture;
		this.allowNull = allowNull;
		this.defaultValue = defaultValue;
		this.indexInRecord = indexInRecord;
	}

	public String getName() {
		return name;
	}

	/** The storage attribute code (StorageAttribute.forValue). */
	public char getAttr() {
		return attr;
	}

	public Enums.FldStorage getStorage() {
		return storage;
	}

	public int getWhole() {
		return whole;
	}

	public int getDec() {
		return dec;
	}

	public String getPicture() {
		return picture;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	/** The value, in the gateway's form, that replaces a null the column does not allow. */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/** The column's position in its data source's Fields. */
	public int getIndexInRecord() {
		return indexInRecord;
	}
}
