package com.torrazo.richclient.local.application.DataSources.Converter;

import com.torrazo.richclient.local.application.ApplicationDefinitions;
import com.torrazo.richclient.local.application.DataSourceDefinitionManager;

/**
 * Holds the data-source definitions that new ones from the server replaced, until the session
 * commits the new ones or rolls back to the old ones.
 */
public class DataSourceConverter {
	private ApplicationDefinitions applicationDefinitions;
	private DataSourceDefinitionManager previousDefinitions;

	public DataSourceConverter(ApplicationDefinitions applicationDefinitions, DataSourceDefinitionManager previousDefinitions) {
		this.applicationDefinitions = applicationDefinitions;
		this.previousDefinitions = previousDefinitions;
	}

	/** Keeps the new definitions: the replaced ones are dropped. */
	public void commit() {
		previousDefinitions = null;
	}

	/** Puts the replaced definitions back. */
	public void rollBack() {
		if (previousDefinitions != null)
			applicationDefinitions.setDataSourceDefinitionManager(previousDefinitions);
		previousDefinitions = null;
	}
}
