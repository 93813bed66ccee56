package com.torrazo.richclient.local;

import com.torrazo.richclient.local.application.ApplicationDefinitions;
import com.torrazo.richclient.local.application.DataSources.Converter.DataSourceConverter;
import com.torrazo.richclient.local.data.gateways.GatewayAdapter;
import com.torrazo.richclient.local.data.gateways.SQLiteGateway;

/**
 * The runtime's local data: the application's local definitions, the converter of newly received
 * data-source definitions, and the gateway to the local SQLite databases.
 */
public class LocalManager {
	private ApplicationDefinitions applicationDefinitions = new ApplicationDefinitions();
	private DataSourceConverter dataSourceConverter;
	private GatewayAdapter gatewayAdapter = new GatewayAdapter(new SQLiteGateway());

	public ApplicationDefinitions getApplicationDefinitions() {
		return applicationDefinitions;
	}

	public DataSourceConverter getDataSourceConverter() {
		return dataSourceConverter;
	}

	public void setDataSourceConverter(DataSourceConverter dataSourceConverter) {
		this.dataSourceConverter = dataSourceConverter;
	}

	public GatewayAdapter getGatewayAdapter() {
		return gatewayAdapter;
	}
}
