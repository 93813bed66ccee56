package com.torrazo.richclient.local.application;

import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;

import java.util.HashMap;

/**
 * The application's local databases, by name.
 */
public class DatabaseDefinitionsManager {
	private HashMap<String, DatabaseDefinition> definitions = new HashMap<String, DatabaseDefinition>();

	void add(DatabaseDefinition definition) {
		definitions.put(definition.getName(), definition);
	}

	/** @return the definition, or null when there is no such database */
	public DatabaseDefinition getDatabaseDefinition(String name) {
		return definitions.get(name);
	}
}
