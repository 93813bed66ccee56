/*
 * Builds each gateway command as an object whose execute makes one call on the local manager's
 * gateway. result turns the returned code into a GatewayResult and adds the gateway's error
 * description on failure. init sets the manager and the data source whose database names the
 * command's database definition; commands without a data source use databaseName instead. Cursor
 * commands first go through the adapter's getCursor, which makes the gateway cursor on first use
 * and puts the runtime cursor's ranges and current values in gateway form. The fetch command puts
 * fetched values back in runtime form, and the transaction commands keep the task transaction
 * manager's count of open local transactions.
 */
package com.torrazo.richclient.local.data.gateways.commands;

import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.TaskTransactionManager;
import com.torrazo.richclient.local.data.cursor.RuntimeCursor;
import com.torrazo.richclient.local.data.gateways.GatewayResult;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayAdapterCursor;
import com.torrazo.richclient.local.data.gatewaytypes.TransactionModes;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.util.Enums;

/**
 * Creates the gateway commands. The cursor commands that take valueInGatewayFormat get their
 * current values and ranges already in the gateway's form.
 */
public class GatewayCommandsFactory {

	/**
	 * The fields are set here rather than by constructors; a null data source sends
	 * getDbDefinition to databaseName.
	 */
	private static <T extends GatewayCommandBase> T init(T command, LocalManager localManager, DataSourceDefinition dataSourceDefinition) {
		command.localManager = localManager;
		command.dataSourceDefinition = dataSourceDefinition;
		return command;
	}

	public static GatewayCommandBase createFileExistCommand(final String name, final DataSourceDefinition dataSourceDefinition,
			LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				// The located definition is a clone whose location becomes the file path in the
				// app's databases folder, so the application's own definition keeps its relative
				// location.
				return result(getGatewayAdapter().getGateway().filExist(dataSourceDefinition, getLocatedDbDefinition(), name));
			}
		}, localManager, dataSourceDefinition);
	}

	public static GatewayCommandBase createFileOpenCommand(final String name, final DataSourceDefinition dataSourceDefinition,
			final Enums.Access access, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				return result(getGatewayAdapter().getGateway().fileOpen(dataSourceDefinition, getLocatedDbDefinition(), name, access,
						null, null, null));
			}
		}, localManager, dataSourceDefinition);
	}

	public static GatewayCommandBase createFileCloseCommand(final DataSourceDefinition dataSourceDefinition, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() {
				return result(getGatewayAdapter().getGateway().fileClose(dataSourceDefinition));
			}
		}, localManager, dataSourceDefinition);
	}

	public static GatewayCommandBase createCursorPrepareCommand(final RuntimeCursor runtimeCursor, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				// getCursor runs before crsrPrepare, so the first command on a runtime cursor also
				// creates its gateway cursor.
				return result(getGatewayAdapter().getGateway().crsrPrepare(getGatewayAdapter().getCursor(runtimeCursor),
						getLocatedDbDefinition()));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createCursorOpenCommand(final RuntimeCursor runtimeCursor, LocalManager localManager,
			boolean valueInGatewayFormat) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				// getCursor converts the runtime cursor's own FieldValue objects in place before
				// crsrOpen reads the ranges.
				return result(getGatewayAdapter().getGateway().crsrOpen(getGatewayAdapter().getCursor(runtimeCursor)));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createCursorFetchCommand(final RuntimeCursor runtimeCursor, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				GatewayAdapterCursor cursor = getGatewayAdapter().getCursor(runtimeCursor);
				GatewayResult result = result(getGatewayAdapter().getGateway().crsrFetch(cursor));
				// Values go back to runtime form only after a successful fetch; on NO_RECORD no
				// new record was read.
				if (result.getSuccess())
					getGatewayAdapter().toRuntime(cursor);
				return result;
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createCursorInsertCommand(final RuntimeCursor runtimeCursor, LocalManager localManager,
			boolean valueInGatewayFormat) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				return result(getGatewayAdapter().getGateway().crsrInsert(getGatewayAdapter().getCursor(runtimeCursor)));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createGatewayCommandCursorUpdateRecord(final RuntimeCursor runtimeCursor,
			LocalManager localManager, boolean valueInGatewayFormat) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				return result(getGatewayAdapter().getGateway().crsrUpdate(getGatewayAdapter().getCursor(runtimeCursor)));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createCursorCloseCommand(final RuntimeCursor runtimeCursor, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				return result(getGatewayAdapter().getGateway().crsrClose(getGatewayAdapter().getCursor(runtimeCursor)));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createCursorReleaseCommand(final RuntimeCursor runtimeCursor, LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() throws Exception {
				// The gateway cursor is taken before the adapter forgets it, so crsrRelease can
				// still close its rows. A later command on the same runtime cursor gets a new
				// gateway cursor.
				GatewayAdapterCursor cursor = getGatewayAdapter().getCursor(runtimeCursor);
				getGatewayAdapter().releaseCursor(runtimeCursor);
				return result(getGatewayAdapter().getGateway().crsrRelease(cursor));
			}
		}, localManager, runtimeCursor.getCursorDefinition().DataSourceDefinition);
	}

	public static GatewayCommandBase createGatewayCommandOpenTransaction(LocalManager localManager) {
		return init(new GatewayCommandBase() {
			@Override
			public GatewayResult execute() {
				GatewayResult result = result(getGatewayAdapter().getGateway().trans(TransactionModes.OPEN.getValue()));
				// The count rises only when the gateway opens the transaction; TRANSACTION_OPEN
				// for a second open leaves the count as it is.
				if (result.getSuccess())
					TaskTransactionManager.LocalOpenedTransactionsCount++;
				return result;
			}
		}, localManager, null);
	}

	public static GatewayCommandCloseTransaction createGatewayCommandCloseTransaction(LocalManager localManager) {
		// setTransactionModes must be called on the returned command before execute.
		return init(new GatewayCommandCloseTransaction(), localManager, null);
	}

	public static GatewayCommandDbDisconnect createGatewayCommandDbDisconnect(LocalManager localManager, String databaseName) {
		GatewayCommandDbDisconnect command = init(new GatewayCommandDbDisconnect(), localManager, null);
		// The command has no data source, so databaseName is set after init and getDbDefinition
		// looks the database up by this name.
		command.databaseName = databaseName;
		return command;
	}
}
