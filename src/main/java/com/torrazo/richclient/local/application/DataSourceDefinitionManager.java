package com.torrazo.richclient.local.application;

import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;

import java.util.HashMap;

/**
 * The application's local data-source definitions, by application (ctl) index and number.
 */
public class DataSourceDefinitionManager {
	private HashMap<DataSourceId, DataSourceDefinition> definitions = new HashMap<DataSourceId, DataSourceDefinition>();

	void add(int ctlIdx, int isn, DataSourceDefinition definition) {
		definitions.put(new DataSourceId(ctlIdx, isn), definition);
	}

	/** @return the definition, or null when the data source is not local */
	public DataSourceDefinition getDataSourceDefinition(int ctlIdx, int isn) {
		return definitions.get(new DataSourceId(ctlIdx, isn));
	}
}
