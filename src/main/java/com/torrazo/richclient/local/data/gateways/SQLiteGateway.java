/*
 * Serves the runtime's data calls from SQLite database files on the device, each opened once by
 * its location and cached in databases. fileOpen creates a data source's table and key indexes
 * when they are missing, and records the table name and database location in openFiles, which the
 * cursor calls look up; so a data source must be opened before its cursors are prepared or opened.
 * crsrOpen makes a cursor's rows, crsrFetch keeps the rowid of each record it reads, and
 * crsrUpdate writes back by that rowid, so an update needs a fetch first. Failures are recorded by
 * error for lastError to report, and a transaction spans every cached database.
 */
package com.torrazo.richclient.local.data.gateways;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.local.data.gatewaytypes.CursorDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.CursorProperties;
import com.torrazo.richclient.local.data.gatewaytypes.DBJoinCursor;
import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayAdapterCursor;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.local.data.gatewaytypes.ISQLGateway;
import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.gatewaytypes.TransactionModes;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBKey;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBSegment;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.GatewayBlob;
import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gateway to local SQLite databases: a database is a file, a data source is a table in it,
 * a key is an index. Values always reach the SQL as parameters.
 */
public class SQLiteGateway implements ISQLGateway {
	/** Open databases by file location. */
	private HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	/** Open data sources: their table name and database location. */
	private HashMap<DataSourceDefinition, String[]> openFiles = new HashMap<DataSourceDefinition, String[]>();
	/** Rows of each opened cursor, and the rowid of its current record. */
	private HashMap<GatewayAdapterCursor, Cursor> cursorRows = new HashMap<GatewayAdapterCursor, Cursor>();
	/**
	 * Set by crsrFetch and read by crsrUpdate; crsrClose keeps it, and only crsrRelease removes
	 * it.
	 */
	private HashMap<GatewayAdapterCursor, Long> cursorRowIds = new HashMap<GatewayAdapterCursor, Long>();
	/** Databases in the open transaction. */
	private ArrayList<SQLiteDatabase> transactionDatabases;
	/**
	 * Starts as ANY and changes only in error, so a later successful call does not clear it;
	 * lastError reports the most recent failure.
	 */
	private GatewayErrorCode lastErrorCode = GatewayErrorCode.ANY;
	private String lastErrorMessage;

	/**
	 * Records the failure for lastError and returns the code, so a caller can return it in one
	 * step.
	 */
	private GatewayErrorCode error(GatewayErrorCode code, Exception e) {
		lastErrorCode = code;
		lastErrorMessage = e.getMessage();
		return code;
	}

	/**
	 * Opens or creates the file at the location on first use and caches it, so each location has
	 * one connection. A database opened while a transaction is open joins it here, so the commit
	 * or abort in trans also ends that database's transaction.
	 */
	private SQLiteDatabase database(String location) {
		SQLiteDatabase db = databases.get(location);
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(location, null);
			databases.put(location, db);
			if (transactionDatabases != null) {
				db.beginTransaction();
				transactionDatabases.add(db);
			}
		}
		return db;
	}

	/**
	 * Table, index and column names cannot be bound as parameters, so they go into the SQL as
	 * quoted identifiers with inner quotes doubled: my"t becomes "my""t".
	 */
	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/** The SQLite column type that holds the gateway values of a field's storage. */
	private static String sqlType(DBField field) {
		// Text attributes and storages whose name holds STRING or PACKED map to TEXT first, so
		// such a storage wins over a numeric or blob attribute. Then a BLOB attribute maps to
		// BLOB, a storage named with FLOAT maps to REAL, and everything else maps to INTEGER,
		// including a field with no storage.
		StorageAttribute attr = StorageAttribute.forValue(field.getAttr());
		String storage = field.getStorage() == null ? "" : field.getStorage().name();
		if (attr == StorageAttribute.ALPHA || attr == StorageAttribute.UNICODE || storage.contains("STRING") || storage.contains("PACKED"))
			return "TEXT";
		if (attr == StorageAttribute.BLOB)
			return "BLOB";
		return storage.contains("FLOAT") ? "REAL" : "INTEGER";
	}

	/**
	 * A GatewayBlob is unwrapped to its bytes before the checks. The null flag or a null value
	 * binds NULL. Double and Float are tested before the general Number case so they keep their
	 * fraction, while other numbers bind as long. A Boolean binds 1 or 0, bytes bind as a blob,
	 * and anything else binds as its text.
	 */
	private static void bind(SQLiteStatement statement, int index, FieldValue fieldValue) {
		Object value = fieldValue.getValue();
		if (value instanceof GatewayBlob)
			value = ((GatewayBlob) value).Blob;
		if (fieldValue.getIsNull() || value == null)
			statement.bindNull(index);
		else if (value instanceof Double || value instanceof Float)
			statement.bindDouble(index, ((Number) value).doubleValue());
		else if (value instanceof Number)
			statement.bindLong(index, ((Number) value).longValue());
		else if (value instanceof Boolean)
			statement.bindLong(index, (Boolean) value ? 1 : 0);
		else if (value instanceof byte[])
			statement.bindBlob(index, (byte[]) value);
		else
			statement.bindString(index, value.toString());
	}

	/** A blob's bytes in the gateway's form. */
	private static GatewayBlob blob(byte[] bytes) {
		// Fetched bytes are always marked BINARY, with the size taken from the array length.
		GatewayBlob blob = new GatewayBlob();
		blob.Blob = bytes;
		blob.blobContent = Enums.BlobContent.BINARY;
		blob.BlobSize = bytes.length;
		return blob;
	}

	/** A constraint failure: DUPLICATE_KEY for a unique key, CONSTRAINT_FAIL for any other. */
	private GatewayErrorCode constraintError(SQLiteConstraintException e) {
		// The kind is read from SQLite's message text, and String.valueOf turns a null message
		// into text. For example, "UNIQUE constraint failed" gives DUPLICATE_KEY, while a NOT NULL
		// failure gives CONSTRAINT_FAIL.
		String message = String.valueOf(e.getMessage());
		return error(message.contains("UNIQUE") || message.contains("PRIMARY KEY") ? GatewayErrorCode.DUPLICATE_KEY
				: GatewayErrorCode.CONSTRAINT_FAIL, e);
	}

	/** The updated fields of the cursor's definition. */
	private static List<Integer> updatedFields(CursorDefinition definition) {
		// Indexes come in ascending order; for example, flags false, true, true give 1 and 2.
		// Update and insert use the same list for both the column names and the bound values,
		// which keeps the two aligned.
		List<Integer> updated = new ArrayList<Integer>();
		for (int i = 0; i < definition.getFieldsDefinition().size(); i++)
			if (definition.getIsFieldUpdated().get(i))
				updated.add(i);
		return updated;
	}

	@Override
	public GatewayErrorCode dbDisconnect(String connectionName, RefObject<Boolean> commandStatus) {
		// A database is refused with FILE_LOCKED while any open data source lives in it; the
		// connection name is matched against the stored location.
		for (String[] openFile : openFiles.values())
			if (openFile[1].equals(connectionName))
				return GatewayErrorCode.FILE_LOCKED;
		// The connection leaves the cache before close, so even after a failed close the next call
		// opens a new one. An unknown name still succeeds.
		SQLiteDatabase db = databases.remove(connectionName);
		try {
			if (db != null)
				db.close();
		} catch (SQLiteException e) {
			return error(GatewayErrorCode.EXEC_SQL, e);
		}
		// commandStatus is set only on success; a failure leaves it as the caller passed it.
		commandStatus.argvalue = true;
		return GatewayErrorCode.ANY;
	}

	@Override
	public GatewayErrorCode lastError(DatabaseDefinition dataBaseDefinition, boolean startNewTransaction,
			RefObject<Integer> errorCode, RefObject<String> errorMessage) {
		// Reports the last recorded failure, whatever database definition is passed.
		errorCode.argvalue = lastErrorCode.getValue();
		errorMessage.argvalue = lastErrorMessage;
		return GatewayErrorCode.ANY;
	}

	@Override
	public GatewayErrorCode fileOpen(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition,
			String filePath, Enums.Access access, Enums.DbShare shareMode, Enums.DbOpen openMode,
			List<DataSourceDefinition> joinedFiles) {
		try {
			// Getting the database first creates the file when it is missing.
			SQLiteDatabase db = database(dataBaseDefinition.getLocation());
			StringBuilder columns = new StringBuilder();
			// Each field becomes a column such as "qty" INTEGER NOT NULL, with NOT NULL added when
			// the field does not allow null.
			for (DBField field : dataSourceDefinition.Fields)
				columns.append(columns.length() > 0 ? ", " : "").append(quote(field.getName())).append(' ')
						.append(sqlType(field)).append(field.isAllowNull() ? "" : " NOT NULL");
			// IF NOT EXISTS keeps an existing table as it is, so a changed field list is not
			// applied to a table made earlier.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(filePath) + " (" + columns + ")");
			for (int k = 0; k < dataSourceDefinition.Keys.size(); k++) {
				DBKey key = dataSourceDefinition.Keys.get(k);
				StringBuilder segments = new StringBuilder();
				for (DBSegment segment : key.Segments)
					segments.append(segments.length() > 0 ? ", " : "").append(quote(segment.getField().getName()));
				// Keys become indexes named by table and 1-based position, so the second key of
				// orders gives orders_key2. An index is unique when its key has the unique mask,
				// and IF NOT EXISTS lets every open run this again.
				db.execSQL("CREATE " + (key.checkMask(DBKey.KeyMasks.UNIQUE_KEY_MODE_MASK) ? "UNIQUE " : "") + "INDEX IF NOT EXISTS "
						+ quote(filePath + "_key" + (k + 1)) + " ON " + quote(filePath) + " (" + segments + ")");
			}
			// The table name is stored first and the location second; the cursor calls read index
			// 0 for the table and index 1 for the database.
			openFiles.put(dataSourceDefinition, new String[] { filePath, dataBaseDefinition.getLocation() });
			return GatewayErrorCode.ANY;
		} catch (SQLiteException e) {
			return error(GatewayErrorCode.BAD_OPEN, e);
		}
	}

	@Override
	public GatewayErrorCode fileClose(DataSourceDefinition dataSource) {
		openFiles.remove(dataSource);
		return GatewayErrorCode.ANY;
	}

	@Override
	public GatewayErrorCode filExist(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition, String name) {
		// The file is checked before database is called, because opening a missing file would
		// create it.
		if (!new File(dataBaseDefinition.getLocation()).exists())
			return GatewayErrorCode.FILE_NOT_EXIST;
		// Counts tables in sqlite_master that have the given name, which is bound as a parameter.
		long tables = DatabaseUtils.longForQuery(database(dataBaseDefinition.getLocation()),
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { name });
		return tables > 0 ? GatewayErrorCode.ANY : GatewayErrorCode.FILE_NOT_EXIST;
	}

	@Override
	public GatewayErrorCode crsrPrepare(GatewayAdapterCursor cursor, DatabaseDefinition dataBaseDefinition) {
		// Prepare only checks that fileOpen recorded the cursor's data source; the SQL is built at
		// open.
		return openFiles.containsKey(cursor.getDefinition().DataSourceDefinition) ? GatewayErrorCode.ANY : GatewayErrorCode.BAD_OPEN;
	}

	/**
	 * Opens the cursor on the records within its ranges.
	 */
	@Override
	public GatewayErrorCode crsrOpen(GatewayAdapterCursor cursor) {
		CursorDefinition definition = cursor.getDefinition();
		String[] openFile = openFiles.get(definition.DataSourceDefinition);
		// rowid is selected first as column 0, so crsrFetch reads field i of the definition from
		// column i + 1.
		StringBuilder sql = new StringBuilder("SELECT rowid");
		for (DBField field : definition.getFieldsDefinition())
			sql.append(", ").append(quote(field.getName()));
		// WHERE 1 is always true, so each bound can be added with AND whether or not another came
		// before it.
		sql.append(" FROM ").append(quote(openFile[0])).append(" WHERE 1");
		ArrayList<String> args = new ArrayList<String>();
		// A range on field qty with min 5 and a discarded max adds AND "qty" >= ? with the
		// argument "5". Arguments go as strings, and SQLite applies a numeric column's affinity to
		// a text value compared with it.
		for (RangeData range : cursor.getRanges()) {
			String column = quote(definition.getFieldsDefinition().get(range.getFieldIndex()).getName());
			if (!range.getMin().getDiscard()) {
				sql.append(" AND ").append(column).append(" >= ?");
				args.add(String.valueOf(range.getMin().getValue().getValue()));
			}
			if (!range.getMax().getDiscard()) {
				sql.append(" AND ").append(column).append(" <= ?");
				args.add(String.valueOf(range.getMax().getValue().getValue()));
			}
		}
		try {
			// The query's rows stay open in cursorRows until crsrClose or crsrRelease.
			cursorRows.put(cursor, database(openFile[1]).rawQuery(sql.toString(), args.toArray(new String[0])));
			return GatewayErrorCode.ANY;
		} catch (SQLiteException e) {
			return error(GatewayErrorCode.BAD_QUERY, e);
		}
	}

	/**
	 * Moves to the next record and puts its values in the cursor's current values.
	 */
	@Override
	public GatewayErrorCode crsrFetch(GatewayAdapterCursor cursor) {
		Cursor rows = cursorRows.get(cursor);
		// At the end of the rows NO_RECORD is returned, and the kept rowid and current values stay
		// as they were.
		if (!rows.moveToNext())
			return GatewayErrorCode.NO_RECORD;
		// The rowid is kept for crsrUpdate.
		cursorRowIds.put(cursor, rows.getLong(0));
		for (int i = 0; i < cursor.getCurrentValues().size(); i++) {
			FieldValue value = cursor.getCurrentValues().get(i);
			// Column i + 1 holds field i because column 0 is the rowid.
			int type = rows.getType(i + 1);
			value.setIsNull(type == Cursor.FIELD_TYPE_NULL);
			// SQLite's stored type picks the Java value: integer gives Long, real gives Double,
			// blob gives a GatewayBlob, text gives String, and NULL gives null with the null flag
			// set.
			value.setValue(type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i + 1)
					: type == Cursor.FIELD_TYPE_FLOAT ? (Object) rows.getDouble(i + 1)
					: type == Cursor.FIELD_TYPE_BLOB ? blob(rows.getBlob(i + 1))
					: type == Cursor.FIELD_TYPE_STRING ? rows.getString(i + 1) : null);
		}
		return GatewayErrorCode.ANY;
	}

	@Override
	public GatewayErrorCode crsrClose(GatewayAdapterCursor cursor) {
		// The rows are removed from the map first, so a second close, or a close of a cursor never
		// opened, finds nothing and does nothing more.
		Cursor rows = cursorRows.remove(cursor);
		if (rows != null)
			rows.close();
		return GatewayErrorCode.ANY;
	}

	/**
	 * Writes the updated fields of the current values to the record fetched last.
	 */
	@Override
	public GatewayErrorCode crsrUpdate(GatewayAdapterCursor cursor) {
		CursorDefinition definition = cursor.getDefinition();
		// A definition without the UPDATE flag gets READ_ONLY before any SQL is built.
		if (!definition.isFlagSet(CursorProperties.UPDATE))
			return GatewayErrorCode.READ_ONLY;
		String[] openFile = openFiles.get(definition.DataSourceDefinition);
		List<Integer> updated = updatedFields(definition);
		// With updated fields a and b the SQL is UPDATE "t" SET "a" = ?, "b" = ? WHERE rowid = ?,
		// so the rowid binds at position updated.size() + 1, here 3.
		StringBuilder sql = new StringBuilder("UPDATE " + quote(openFile[0]) + " SET ");
		for (int i = 0; i < updated.size(); i++)
			sql.append(i > 0 ? ", " : "").append(quote(definition.getFieldsDefinition().get(updated.get(i)).getName())).append(" = ?");
		sql.append(" WHERE rowid = ?");
		try {
			SQLiteStatement statement = database(openFile[1]).compileStatement(sql.toString());
			for (int i = 0; i < updated.size(); i++)
				bind(statement, i + 1, cursor.getCurrentValues().get(updated.get(i)));
			// The rowid is the one crsrFetch kept for this cursor.
			statement.bindLong(updated.size() + 1, cursorRowIds.get(cursor));
			// When no row matches, such as one removed since the fetch, the result is
			// NO_ROWS_AFFECTED.
			return statement.executeUpdateDelete() > 0 ? GatewayErrorCode.ANY : GatewayErrorCode.NO_ROWS_AFFECTED;
		} catch (SQLiteConstraintException e) {
			// SQLiteConstraintException is a subclass of SQLiteException, so it is caught first to
			// tell constraint failures apart from other update failures.
			return constraintError(e);
		} catch (SQLiteException e) {
			return error(GatewayErrorCode.UPDATE_FAIL, e);
		}
	}

	@Override
	public GatewayErrorCode crsrRelease(GatewayAdapterCursor cursor) {
		// Closing releases the rows; then the kept rowid, the one entry crsrClose leaves, is
		// dropped.
		crsrClose(cursor);
		cursorRowIds.remove(cursor);
		return GatewayErrorCode.ANY;
	}

	/**
	 * Inserts a record holding the updated fields of the current values.
	 */
	@Override
	public GatewayErrorCode crsrInsert(GatewayAdapterCursor cursor) {
		CursorDefinition definition = cursor.getDefinition();
		// Without the INSERT flag the cursor gets READ_ONLY.
		if (!definition.isFlagSet(CursorProperties.INSERT))
			return GatewayErrorCode.READ_ONLY;
		String[] openFile = openFiles.get(definition.DataSourceDefinition);
		List<Integer> updated = updatedFields(definition);
		StringBuilder columns = new StringBuilder();
		StringBuilder params = new StringBuilder();
		// Only updated fields are listed, so the other columns take their defaults; with two
		// fields the values part is ?, ?.
		for (int i = 0; i < updated.size(); i++) {
			columns.append(i > 0 ? ", " : "").append(quote(definition.getFieldsDefinition().get(updated.get(i)).getName()));
			params.append(i > 0 ? ", ?" : "?");
		}
		try {
			SQLiteStatement statement = database(openFile[1]).compileStatement(
					"INSERT INTO " + quote(openFile[0]) + " (" + columns + ") VALUES (" + params + ")");
			for (int i = 0; i < updated.size(); i++)
				bind(statement, i + 1, cursor.getCurrentValues().get(updated.get(i)));
			// A unique index from fileOpen turns a repeated key into a constraint failure here,
			// which is reported as DUPLICATE_KEY.
			statement.executeInsert();
			return GatewayErrorCode.ANY;
		} catch (SQLiteConstraintException e) {
			return constraintError(e);
		} catch (SQLiteException e) {
			return error(GatewayErrorCode.INSERT_FAIL, e);
		}
	}

	/**
	 * Opens a transaction on the open databases (and those opened while it lasts), or ends it by
	 * commit or abort.
	 */
	@Override
	public GatewayErrorCode trans(int status) {
		// OPEN fails with TRANSACTION_OPEN while a transaction is open, so transactions do not
		// nest; the list starts as a snapshot of the cached databases.
		if (status == TransactionModes.OPEN.getValue()) {
			if (transactionDatabases != null)
				return GatewayErrorCode.TRANSACTION_OPEN;
			transactionDatabases = new ArrayList<SQLiteDatabase>(databases.values());
			for (SQLiteDatabase db : transactionDatabases)
				db.beginTransaction();
		} else {
			// Any status other than OPEN ends the transaction; NO_DEF is returned when none is
			// open.
			if (transactionDatabases == null)
				return GatewayErrorCode.NO_DEF;
			for (SQLiteDatabase db : transactionDatabases) {
				// Only COMMIT marks each database successful, so endTransaction commits it; any
				// other status rolls it back.
				if (status == TransactionModes.COMMIT.getValue())
					db.setTransactionSuccessful();
				db.endTransaction();
			}
			// Clearing the list lets the next OPEN start and stops database from enrolling newly
			// opened files.
			transactionDatabases = null;
		}
		return GatewayErrorCode.ANY;
	}

	/**
	 * Counting records, deleting files and renaming files run no SQL; the runtime receives
	 * NOT_SUPPORTED_FUNCTION.
	 */
	@Override
	public GatewayErrorCode filRecCount(DataSourceDefinition dataSourceDefinition, RefObject<Integer> recCount) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode fileDelete(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition, String name) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode fileRename(DataSourceDefinition sourceDataSource, DataSourceDefinition targetDataSource,
			DatabaseDefinition dataBaseDefinition) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	/**
	 * Blob columns already arrive with each crsrFetch as GatewayBlob values, so no separate blob
	 * fetch runs.
	 */
	@Override
	public GatewayErrorCode crsrFetchBLOBs(GatewayAdapterCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrGetCurr(GatewayAdapterCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrKeyChk(GatewayAdapterCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	/**
	 * Records can be inserted and updated through this gateway but not deleted.
	 */
	@Override
	public GatewayErrorCode crsrDelete(GatewayAdapterCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrUnlock(GatewayAdapterCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	/**
	 * No join call is served here; every DBJoinCursor method answers NOT_SUPPORTED_FUNCTION.
	 */
	@Override
	public GatewayErrorCode crsrBeginJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrPrepareJoin(DBJoinCursor cursor, DatabaseDefinition dataBaseDefinition) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrOpenJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrCloseJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrReleaseJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrGetCurrJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrFetchJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrFetchBLOBsJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}

	@Override
	public GatewayErrorCode crsrEndJoin(DBJoinCursor cursor) {
		return GatewayErrorCode.NOT_SUPPORTED_FUNCTION;
	}
}
