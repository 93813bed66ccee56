package com.torrazo.richclient.local.data.gatewaytypes.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A local data source: its table name, the database it lives in, its columns and keys.
 */
public class DataSourceDefinition {
	public List<DBField> Fields = new ArrayList<DBField>();
	public List<DBKey> Keys = new ArrayList<DBKey>();
	private String name;
	private String databaseName;
	private int positionIsn;

	public DataSourceDefinition(String name, String databaseName, int positionIsn) {
		this.name = name;
		this.databaseName = databaseName;
		this.positionIsn = positionIsn;
	}

	public String getName() {
		return name;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	/** The 1-based number of the key that positions records; 0 when none is set. */
	public int getPositionIsn() {
		return positionIsn;
	}

	public DBKey getPositionKey() {
		return Keys.get(positionIsn - 1);
	}
}
