package com.torrazo.richclient.local.data;

/**
 * The outcome of disconnecting a local database.
 */
public enum LocalDatabaseDisconnectCommandStatus {
	SUCCESS,
	DATABASE_EXEC_ERROR,
	DATASOURCE_IS_OPEN,
	DATABASE_NOT_EXIST
}
