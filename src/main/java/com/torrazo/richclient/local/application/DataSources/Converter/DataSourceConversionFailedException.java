package com.torrazo.richclient.local.application.DataSources.Converter;

/**
 * A local data source could not be converted to its new definition.
 */
public class DataSourceConversionFailedException extends Exception {
	private String dataSourceName;
	private String userError;

	public DataSourceConversionFailedException(String dataSourceName, String userError) {
		super("Conversion of data source " + dataSourceName + " failed: " + userError);
		this.dataSourceName = dataSourceName;
		this.userError = userError;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	/** @return the text shown to the user */
	public String GetUserError() {
		return userError;
	}
}
