package com.torrazo.util;

/**
 * Holder of the runtime's shared enums.
 */
public class Enums {

	/** The stage the application's execution is in. */
	public enum ApplicationExecutionStage {
		INITIALIZING, EXECUTING, HANDELING_LOGS, TERMINATING
	}

	/** How the last access to the server ended. */
	public enum ServerAccessStatus {
		SUCCESS, UNSYNCHRONIZED_META_DATA, UNAVAILABLE_CONTEXT, INVALID_DEPLOYMENT_MODE, INACCESSIBLE_WEB_SERVER,
		REQUEST_NOT_SERVERD_BY_SERVER
	}

	/** How a data source is opened for access. */
	public enum Access {
		WRITE
	}

	/** Share mode of an opened data source. */
	public enum DbShare {
	}

	/** Open mode of a data source. */
	public enum DbOpen {
	}

	/** Sort order of a cursor. */
	public enum Order {
	}

	/** Kind of content of a blob. */
	public enum BlobContent {
		BINARY
	}

	/** Format of a data view's output. */
	public enum DataViewOutputType {
		CLIENT_FILE
	}

	/** How a field's value is stored in a data source. */
	public enum FldStorage {
		NUMERIC_SIGNED, NUMERIC_FLOAT, NUMERIC_PACKED_DEC, NUMERIC_STRING,
		DATE_INTEGER, DATE_INTEGER_1901, DATE_YYMD, DATE_MAGIC, DATE_MAGIC_1901, DATE_STRING,
		TIME_INTEGER, TIME_HMSH, TIME_MAGIC, TIME_STRING,
		BLOB, ANSI_BLOB, UNICODE_BLOB
	}
}
