/*
 * Copies selected variables from a task's data view, which arrives as XML record content, into a
 * local destination data source through gateway commands. The constructor resolves the task and
 * the destination definition. execute() then checks the columns, pairs the task variables with
 * destination columns by position and checks their types before copying. The copy opens the file
 * and a write cursor, and may open a transaction. It then parses one "rec" tag at a time and
 * inserts each record. If the file already existed, a duplicate is updated through the unique key
 * instead. Errors are appended to the client manager's server-log text, and the last gateway
 * result is returned.
 */
package com.torrazo.richclient.local.data.commands;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.UpdateDataViewToDataSourceEventCommand;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.data.RecordForDataViewToDataSource;
import com.torrazo.richclient.local.data.TaskTransactionManager;
import com.torrazo.richclient.local.data.cursor.MainCursorBuilder;
import com.torrazo.richclient.local.data.cursor.RuntimeCursor;
import com.torrazo.richclient.local.data.gateways.GatewayResult;
import com.torrazo.richclient.local.data.gateways.commands.GatewayCommandCloseTransaction;
import com.torrazo.richclient.local.data.gateways.commands.GatewayCommandsFactory;
import com.torrazo.richclient.local.data.gatewaytypes.DbPos;
import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.gatewaytypes.RangeType;
import com.torrazo.richclient.local.data.gatewaytypes.TransactionModes;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBKey;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBSegment;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.util.ReturnResult;
import com.torrazo.richclient.util.ReturnResultBase;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.unipaas.management.data.FieldsTable;
import com.torrazo.unipaas.management.gui.PIC;
import com.torrazo.unipaas.management.tasks.Task;
import com.torrazo.util.Enums;
import com.torrazo.util.Logger;
import com.torrazo.util.MsgInterface;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalUpdateRemoteDataViewToDataSourceCommand extends
		LocalDataViewCommandBase {

	/**
	 * The server command that carries the task tag, destination data source, column and variable
	 * name lists, and the data view XML.
	 */
	private UpdateDataViewToDataSourceEventCommand updateDataViewToDataSourceCommand;
	/**
	 * Resolved in the constructor and may be null. execute() checks it before any other member
	 * dereferences it.
	 */
	private DataSourceDefinition destinationDataSourceDefinition;
	/**
	 * Maps a destination column name to the index of its paired variable in the task's fields
	 * table. That index is also used to read values from a parsed record.
	 */
	private HashMap<String, Integer> destinationToSourceFieldIndexMapping;
	/**
	 * Filled by execute() before the mapping and the copy. Its order matches the source variable
	 * list position by position.
	 */
	private ArrayList<DBField> destinationColumnList;
	/**
	 * Set only when the destination file already existed. buildRanges and the unique-column check
	 * use it.
	 */
	private DBKey uniqueKey;
	private Task task;

	public LocalUpdateRemoteDataViewToDataSourceCommand(
			UpdateDataViewToDataSourceEventCommand updateDataViewToDataSourceCommand) {
		super(updateDataViewToDataSourceCommand);
		this.updateDataViewToDataSourceCommand = updateDataViewToDataSourceCommand;
		destinationToSourceFieldIndexMapping = new HashMap<String, Integer>();
		// The task is looked up by the tag sent with the command. Its control index scopes the
		// destination data source lookup below.
		task = MGDataCollection
				.getInstance()
				.GetTaskByID(
						updateDataViewToDataSourceCommand.getTaskTag());

		destinationDataSourceDefinition = ClientManager
				.getInstance()
				.getLocalManager()
				.getApplicationDefinitions()
				.getDataSourceDefinitionManager()
				.getDataSourceDefinition(
						task.getCtlIdx(),
						updateDataViewToDataSourceCommand.getDestDataSource());
	}

	@Override
	public ReturnResultBase execute() throws Exception {

		String text;

		// A null definition means the destination is not a local data source. A resolvable id
		// separates the server-database case from an unknown data source.
		if (destinationDataSourceDefinition == null) {
			DataSourceId dataSourceId = (ClientManager.getInstance())
					.getDataSourceId(task.getCtlIdx(),
							updateDataViewToDataSourceCommand
									.getDestDataSource());

			if (dataSourceId == null) {
				text = "DataViewToDataSource - Invalid data source.";
				Logger.getInstance().writeErrorToLog(text);
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);
			} else {
				text = "DataViewToDataSource- The main data source and destination data source cannot both be on the server database";
				Logger.getInstance().writeErrorToLog(text);
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);
			}

			return new ReturnResult(
					MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);

		} else if (!areDestinationColumnsValid()) {
			return new ReturnResult(
					MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);
		}

		// Variables are resolved first because their count caps how many destination columns are
		// used.
		ArrayList<FieldDef> sourceVarList = prepareSourceFieldList();

		destinationColumnList = prepareDestinationFieldList(sourceVarList
				.size());

		// Needs destinationColumnList already set, since it pairs each destination column with the
		// source variable at the same position.
		prepareDestinationToSourceFieldIndexMapping(sourceVarList);

		if (!areTypesCompatible(sourceVarList, destinationColumnList)) {
			text = "DataViewToDataSource - Source and destination types are incompatible.";
			Logger.getInstance().writeErrorToLog(text);
			ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);
			return new ReturnResult(
					MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);
		}

		return updateDataViewToDataSource();
	}

	private ReturnResultBase updateDataViewToDataSource() throws Exception {
		String text;
		// An environment-translated name wins. The definition's own name is the fallback when the
		// translation is null or empty.
		String dataSourceName = ClientManager.getInstance()
				.getEnvParamsTable()
				.translate(updateDataViewToDataSourceCommand.getDestDataSourceName());

		if (DotNetToJavaStringHelper.isNullOrEmpty(dataSourceName)) {
			dataSourceName = destinationDataSourceDefinition.getName();
		}
		
		GatewayResult gatewayResult = null;
		boolean insertMode = true;

		// A failed existence check means the file is new, so records are only inserted. An
		// existing file switches to update-on-duplicate mode, which needs a unique key.
		gatewayResult = GatewayCommandsFactory.createFileExistCommand(
				dataSourceName, destinationDataSourceDefinition, ClientManager
						.getInstance().getLocalManager()).execute();

		if (!gatewayResult.getSuccess()) {
			insertMode = true;
		} else {
			insertMode = false;
		}

		if (!insertMode) {
			// Updating an existing row needs a way to find it, so a unique key whose every segment
			// is among the copied columns is required.
			uniqueKey = getUniqueKey();

			if (uniqueKey == null) {
				text = "DataViewToDataSource - When using the DataViewtoDataSource function, a unique index must be defined in the destination data source .";
				Logger.getInstance().writeErrorToLog(text);
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);

				return new ReturnResult(
						MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);
			} else if (!checkDestinationColumnListContainUniqueKeyColumns()) {
				text = "DataViewToDataSource - When using the DataViewtoDataSource function, all the segments of the unique index must be selected.";
				Logger.getInstance().writeErrorToLog(text);
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);

				return new ReturnResult(
						MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);
			}

		}

		gatewayResult = GatewayCommandsFactory.createFileOpenCommand(
				dataSourceName, destinationDataSourceDefinition, Enums.Access.WRITE,
				ClientManager.getInstance().getLocalManager()).execute();

		if (gatewayResult.getSuccess()) {
			// One write cursor is built and prepared for the whole copy and reused for every
			// record.
			MainCursorBuilder cursorBuilder = new MainCursorBuilder(null);
			RuntimeCursor destinationRuntimeCursor = cursorBuilder.build(
					destinationDataSourceDefinition, Enums.Access.WRITE);

			destinationRuntimeCursor
					.getCursorDefinition()
					.setStartPosition(new DbPos(true));

			destinationRuntimeCursor
					.getCursorDefinition()
					.setCurrentPosition(new DbPos(true));

			gatewayResult = GatewayCommandsFactory.createCursorPrepareCommand(
					destinationRuntimeCursor, ClientManager.getInstance()
							.getLocalManager()).execute();

			if (gatewayResult.getSuccess()) {
				// Records whether this command owns the transaction, so only an owned transaction
				// is committed or aborted here. When another local transaction is already open,
				// gatewayResult still holds the successful prepare result and the copy joins that
				// transaction.
				boolean transactionOpened = false;

				if (TaskTransactionManager.LocalOpenedTransactionsCount == 0) {
					gatewayResult = GatewayCommandsFactory
							.createGatewayCommandOpenTransaction(ClientManager
									.getInstance().getLocalManager()).execute();
					transactionOpened = true;
				}

				if (gatewayResult.getSuccess()) {
					// Loads the data view XML into the shared parser, which getRecord reads one
					// tag at a time.
					setDataToRuntimeParser();

					RecordForDataViewToDataSource record = getRecord();

					while (record != null) {
						// Current values are rebuilt from every record before the insert, because
						// the cursor is shared across records.
						buildCurrentValues(destinationRuntimeCursor, record);

						gatewayResult = GatewayCommandsFactory
								.createCursorInsertCommand(
										destinationRuntimeCursor,
										ClientManager.getInstance()
												.getLocalManager(), true).execute();

						// Only duplicate-key and constraint failures lead to skip-or-update
						// handling. Any other failed insert ends the loop.
						if (!gatewayResult.getSuccess()
								&& (gatewayResult.getErrorCode() == GatewayErrorCode.DUPLICATE_KEY || gatewayResult
										.getErrorCode() == GatewayErrorCode.CONSTRAINT_FAIL)) {
							// The file did not exist when the copy began, so no unique key was
							// required and a clashing record is logged rather than updated.
							if (insertMode) {
								// Each error is appended to the server-log text. A CRLF separator
								// goes in first only when text is already there.
								if(!DotNetToJavaStringHelper.isNullOrEmpty(ClientManager
										.getInstance().getErrorToBeWrittenInServerLog()))
								{
									ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
									.getInstance().getErrorToBeWrittenInServerLog() + "\r\n");	
								}
								
								ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
										.getInstance().getErrorToBeWrittenInServerLog()
										+ gatewayResult.getErrorDescription());

								// a skipped record does not fail the copy
								gatewayResult = new GatewayResult();
								record = getRecord();
								continue;
							}

							// Limits the cursor to the row whose unique-key columns equal this
							// record's values.
							buildRanges(record, destinationRuntimeCursor);

							gatewayResult = GatewayCommandsFactory
									.createCursorOpenCommand(
											destinationRuntimeCursor,
											ClientManager.getInstance()
													.getLocalManager(), true).execute();

							if (gatewayResult.getSuccess()) {

								gatewayResult = GatewayCommandsFactory
										.createCursorFetchCommand(
												destinationRuntimeCursor,
												ClientManager.getInstance()
														.getLocalManager()).execute();

								// Values are rebuilt from the record after the fetch, so the
								// update that follows writes the data view's values.
								buildCurrentValues(destinationRuntimeCursor,
										record);

								if (gatewayResult.getSuccess()) {

									gatewayResult = GatewayCommandsFactory
											.createGatewayCommandCursorUpdateRecord(
													destinationRuntimeCursor,
													ClientManager.getInstance()
															.getLocalManager(),
													true).execute();
								} else {

									// A failed fetch only logs the error. The loop goes on with
									// the next record, and this failed result stays in
									// gatewayResult unless a later command replaces it.
									if(!DotNetToJavaStringHelper.isNullOrEmpty(ClientManager
											.getInstance().getErrorToBeWrittenInServerLog()))
									{
										ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
										.getInstance().getErrorToBeWrittenInServerLog() + "\r\n");	
									}
									
									ClientManager.getInstance()
											.setErrorToBeWrittenInServerLog(
													ClientManager
															.getInstance()
															.getErrorToBeWrittenInServerLog()
															+ gatewayResult
																	.getErrorDescription());
								}

								// Closed after each lookup so the next duplicate can reopen the
								// cursor with its own ranges.
								GatewayCommandsFactory
										.createCursorCloseCommand(
												destinationRuntimeCursor,
												ClientManager.getInstance()
														.getLocalManager()).execute();
							} else {
								if(!DotNetToJavaStringHelper.isNullOrEmpty(ClientManager
										.getInstance().getErrorToBeWrittenInServerLog()))
								{
									ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
									.getInstance().getErrorToBeWrittenInServerLog() + "\r\n");	
								}
								
								ClientManager.getInstance()
										.setErrorToBeWrittenInServerLog(
												ClientManager.getInstance()
														.getErrorToBeWrittenInServerLog()
														+ gatewayResult
																.getErrorDescription());
							}
						} else if (!gatewayResult.getSuccess()) {
							// any other insert failure stops the whole operation
							if(!DotNetToJavaStringHelper.isNullOrEmpty(ClientManager
									.getInstance().getErrorToBeWrittenInServerLog()))
							{
								ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
								.getInstance().getErrorToBeWrittenInServerLog() + "\r\n");	
							}

							ClientManager.getInstance().setErrorToBeWrittenInServerLog(ClientManager
									.getInstance().getErrorToBeWrittenInServerLog()
									+ gatewayResult.getErrorDescription());
							// gatewayResult keeps this failure, so an owned transaction is aborted
							// below.
							break;
						}

						record = getRecord();
					}

					// Only a transaction opened by this command is closed here. A joined outer
					// transaction is left for its owner to end.
					if (transactionOpened) {
						GatewayCommandCloseTransaction closeTransactionCommand = GatewayCommandsFactory
								.createGatewayCommandCloseTransaction(ClientManager
										.getInstance().getLocalManager());

						// Commit or abort depends on the result of the last gateway command run
						// in the loop; a skipped duplicate counts as done.
						if (gatewayResult.getSuccess()) {
							closeTransactionCommand
									.setTransactionModes(TransactionModes.COMMIT);
						} else {
							closeTransactionCommand
									.setTransactionModes(TransactionModes.ABORT);
						}

						closeTransactionCommand.execute();
					}

					// The cursor is released and the file closed once the loop ends, whether it
					// finished, broke, or ended on a failed update.
					GatewayCommandsFactory
							.createCursorReleaseCommand(
									destinationRuntimeCursor, ClientManager
											.getInstance().getLocalManager()).execute();

					GatewayCommandsFactory
							.createFileCloseCommand(
									destinationDataSourceDefinition,
									(ClientManager.getInstance())
											.getLocalManager()).execute();
				} else {
					// the transaction did not open: the cursor and the file are released all the same
					GatewayCommandsFactory.createCursorReleaseCommand(destinationRuntimeCursor,
							ClientManager.getInstance().getLocalManager()).execute();
					// Closes the file opened above even though the copy never started.
					GatewayCommandsFactory.createFileCloseCommand(destinationDataSourceDefinition,
							ClientManager.getInstance().getLocalManager()).execute();
					ClientManager.getInstance().setErrorToBeWrittenInServerLog(
							gatewayResult.getErrorDescription());
				}
			} else {
				// The cursor prepare failed, so only the file needs closing.
				GatewayCommandsFactory.createFileCloseCommand(destinationDataSourceDefinition,
						ClientManager.getInstance().getLocalManager()).execute();
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(
						gatewayResult.getErrorDescription());
			}
		} else {
			ClientManager.getInstance().setErrorToBeWrittenInServerLog(
					gatewayResult.getErrorDescription());
		}

		// Carries the last gateway result, or the failure that stopped the copy before the loop.
		return gatewayResult;
	}

	/**
	 * Pairs destination column i with source variable i and stores the variable's position in the
	 * task's full fields table under the column's name. A later duplicate column name overwrites
	 * the earlier entry. The destination list is never longer than the source list, so the
	 * positional get stays in range.
	 */
	private void prepareDestinationToSourceFieldIndexMapping(
			ArrayList<FieldDef> sourceVarList) {
		FieldsTable fieldsTab = ((DataView) task.DataView()).getFieldsTab();
		int sourceFieldIndex = 0;

		for (DBField dbfield : destinationColumnList) {
			FieldDef field = sourceVarList.get(sourceFieldIndex++);

			for (int fieldIndex = 0; fieldIndex < fieldsTab.getSize(); fieldIndex++) {
				if (field.getVarName().equals(
						fieldsTab.getField(fieldIndex).getVarName())) {
					destinationToSourceFieldIndexMapping.put(dbfield.getName(),
							fieldIndex);
					break;
				}
			}
		}
	}

	/**
	 * Points the shared parser at this command's XML, so getRecord's getNextTag calls walk the
	 * records in order.
	 */
	private void setDataToRuntimeParser() {
		// set the data the command should work on in the parser
		ClientManager.getInstance().getParser()
				.setXMLdata(updateDataViewToDataSourceCommand.getDataViewContent());
		// set the current parse index just past the opening dataview tag
		int index = 0;
		// The index lands just past the first "dataview" plus one character for the closing
		// bracket. For content starting "<dataview>", indexOf gives 1 and 1 + 8 + 1 = 10, the
		// first character after the tag.
		index = ClientManager.getInstance().getParser().getXMLdata()
				.indexOf("dataview")
				+ "dataview".length()
				+ ">".length();
		ClientManager.getInstance().getParser().setCurrIndex(index);
	}

	/**
	 * Returns null as soon as the next tag is not "rec" or no tag is found. That null ends the
	 * copy loop.
	 */
	private RecordForDataViewToDataSource getRecord() throws Exception {
		String foundTagName = null;
		RecordForDataViewToDataSource record = null;

		Task task = MGDataCollection.getInstance().GetTaskByID(
				updateDataViewToDataSourceCommand.getTaskTag());
		foundTagName = ClientManager.getInstance().getParser().getNextTag();

		if (foundTagName != null
				&& foundTagName.equals("rec")) {
			// The record is built over the task's data view and the destination column list, and
			// its values are decoded as base64.
			record = new RecordForDataViewToDataSource(
					(DataView) task.DataView(), destinationColumnList);
			record._valueInBase64 = true;
			record.fillData();
		}

		return record;
	}

	/**
	 * Keeps only as many leading destination columns as there are resolved source variables. For
	 * example, 3 variables and 5 columns give the first 3 columns. A name with no field of that
	 * name is skipped, though areDestinationColumnsValid has already rejected such names.
	 */
	private ArrayList<DBField> prepareDestinationFieldList(int srcVarListCount) {
		int destinationColumnCount;
		String[] fieldNamesList = updateDataViewToDataSourceCommand
				.getDestColumnList().split(",");

		if (srcVarListCount >= fieldNamesList.length) {
			destinationColumnCount = fieldNamesList.length;
		} else {
			destinationColumnCount = srcVarListCount;
		}

		ArrayList<DBField> destinationFieldList = new ArrayList<DBField>();

		for (int fieldNameIndex = 0; fieldNameIndex < destinationColumnCount; fieldNameIndex++) {
			String fieldName = fieldNamesList[fieldNameIndex];

			for (DBField dbField : destinationDataSourceDefinition.Fields) {
				if (dbField.getName().equals(fieldName)) {
					destinationFieldList.add(dbField);
					break;
				}
			}
		}

		return destinationFieldList;
	}

	/**
	 * Keeps the order of the comma-separated variable names and drops any name with no matching
	 * variable. The list can therefore be shorter than the names sent.
	 */
	private ArrayList<FieldDef> prepareSourceFieldList() {
		String[] fieldNamesList = updateDataViewToDataSourceCommand
				.getTaskVarList().split(",");

		ArrayList<FieldDef> sourceFieldList = new ArrayList<FieldDef>();

		for (String fieldName : fieldNamesList) {
			for (int fieldIndex = 0; fieldIndex < task.DataView()
					.getFieldsTab().getSize(); fieldIndex++) {
				FieldDef field = task.DataView().getFieldsTab()
						.getField(fieldIndex);

				if (field.getVarName().equals(fieldName)) {
					sourceFieldList.add(field);
					break;
				}
			}
		}

		return sourceFieldList;
	}

	/**
	 * Returns true only if every segment's field name appears among the copied columns. A key with
	 * no segments returns false. The check uses the column list after truncation to the variable
	 * count.
	 */
	private boolean checkDestinationColumnListContainUniqueKeyColumns() {
		boolean segmentFound = false;

		if (uniqueKey != null) {
			for (DBSegment segment : uniqueKey.Segments) {
				segmentFound = false;

				for (DBField dbField : destinationColumnList) {
					if (dbField.getName().equals(segment.getField().getName())) {
						segmentFound = true;
						break;
					}
				}

				if (!segmentFound) {
					break;
				}
			}
		}
		return segmentFound;
	}

	/**
	 * Replaces the cursor's ranges with one exact-match range per unique-key segment. Each range
	 * has equal min and max, set to the record's value for the column. For example, a two-segment
	 * key gives two ranges that together pick one row.
	 */
	private void buildRanges(RecordForDataViewToDataSource record,
			RuntimeCursor runtimeCursor) {
		Integer recordFieldIndex = 0;
		RefObject<Integer> refRecordFieldIndex = new RefObject<Integer>(recordFieldIndex);

		if (uniqueKey != null) {
			runtimeCursor.getRuntimeCursorData().setRanges(new ArrayList<RangeData>());

			for (DBSegment segment : uniqueKey.Segments) {
				DBField dbField;
				RangeData rngData;

				// Segments are matched to columns with equals on the DBField, not by name. A
				// segment whose field is not among the copied columns adds no range.
				for (int fldIndex = 0; fldIndex < destinationColumnList.size(); fldIndex++) {
					dbField = destinationColumnList.get(fldIndex);

					if (dbField.equals(segment.getField())) {
						rngData = new RangeData();

						rngData.setFieldIndex(dbField.getIndexInRecord());

						rngData.getMax().setType(RangeType.RANGE_PARAM);
						rngData.getMax().setDiscard(false);

						rngData.getMin().setType(RangeType.RANGE_PARAM);
						rngData.getMin().setDiscard(false);

						FieldValue fieldValue = new FieldValue();

						// The mapping turns the column name into the record's value index. When
						// the name is missing, the index keeps its previous value.
						tryGetValue(dbField.getName(), refRecordFieldIndex);
						recordFieldIndex = refRecordFieldIndex.argvalue;
						fieldValue.setValue(record
								.getFieldVal(recordFieldIndex));
						rngData.getMax().setValue(fieldValue);
						rngData.getMin().setValue(fieldValue);

						runtimeCursor.getRuntimeCursorData().getRanges()
								.add(rngData);
						break;
					}
				}
			}
		}
	}

	/**
	 * Walks every field of the destination definition, so index j lines up with the cursor's
	 * updated-flags and current-values lists. Copied columns are marked updated and take the
	 * record's value. All other fields are marked not updated and set to null.
	 */
	private void buildCurrentValues(RuntimeCursor runtimeCursor,
			RecordForDataViewToDataSource record) {
		boolean fieldExist = false;
		for (int j = 0; j < destinationDataSourceDefinition.Fields.size(); j++) {
			DBField dbfield = destinationDataSourceDefinition.Fields.get(j);

			fieldExist = false;

			for (DBField destinationDbField : destinationColumnList) {
				if (dbfield.getName().equals(destinationDbField.getName())) {
					fieldExist = true;
					break;
				}
			}

			if (fieldExist) {
				runtimeCursor.getCursorDefinition().getIsFieldUpdated()
						.set(j, true);

				int recordFieldIndex = 0;
				RefObject<Integer> refRecordFieldIndex = new RefObject<Integer>(recordFieldIndex);
				tryGetValue(dbfield.getName(), refRecordFieldIndex);
				recordFieldIndex = refRecordFieldIndex.argvalue;

				runtimeCursor.getRuntimeCursorData().getCurrentValues().get(j)
						.setIsNull((record.isNull(recordFieldIndex)));

				// A null record value is written as null only when the column allows null.
				// Otherwise the column's default value is stored as not null.
				if (record.isNull(recordFieldIndex)) {
					if (!dbfield.isAllowNull()) {
						(runtimeCursor.getRuntimeCursorData()
								.getCurrentValues().get(j)).setIsNull(false);
						(runtimeCursor.getRuntimeCursorData()
								.getCurrentValues().get(j)).setValue(dbfield
								.getDefaultValue());
					}
				} else {
					(runtimeCursor.getRuntimeCursorData().getCurrentValues()
							.get(j))
							.setValue((record.getFieldVal(recordFieldIndex)));
				}
			} else {
				runtimeCursor.getCursorDefinition().getIsFieldUpdated()
						.set(j, false);

				(runtimeCursor.getRuntimeCursorData().getCurrentValues().get(j))
						.setIsNull(true);
			}
		}
	}

	/**
	 * Compares the two lists position by position and stops at the first incompatible pair. An
	 * empty destination list returns false.
	 */
	private boolean areTypesCompatible(ArrayList<FieldDef> sourceVarList,
			ArrayList<DBField> destinationColumnList) {
		boolean isTypeCompatible = false;

		for (int fieldIndex = 0; fieldIndex < destinationColumnList.size(); fieldIndex++) {
			isTypeCompatible = isTypeCompatible(
					sourceVarList.get(fieldIndex),
					destinationColumnList.get(fieldIndex));

			if (!isTypeCompatible) {
				break;
			}
		}

		return isTypeCompatible;
	}

	/**
	 * Returns true when the source type can be written to the destination type. Text goes only to
	 * text, a blob only to a blob, and any type not listed is incompatible.
	 */
	private boolean isTypeCompatible(FieldDef sourceField,
			DBField destinationField) {
		boolean isTypeCompatible = false;

		StorageAttribute sourceAttribute = sourceField.getType();
		StorageAttribute destinationAttribute = StorageAttribute
				.forValue(destinationField.getAttr());

		switch (sourceAttribute) {
		case ALPHA:
		case UNICODE:
			if (destinationAttribute == StorageAttribute.ALPHA
					|| destinationAttribute == StorageAttribute.UNICODE) {
				isTypeCompatible = true;
			}
			break;

		// A numeric destination must have at least as many whole digits and decimals as the source
		// picture. For example, a source with 5 wholes and 2 decimals fits a 6.2 column but not a
		// 4.2 one.
		case NUMERIC:
			if (destinationAttribute == StorageAttribute.NUMERIC) {
				int sourceWhole, sourceDecs;
				PIC pic = new PIC(sourceField.getPicture(), sourceAttribute, 0);
				sourceDecs = pic.getDec();
				sourceWhole = pic.getWholes();
				if (destinationField.getWhole() >= sourceWhole
						&& destinationField.getDec() >= sourceDecs) {
					isTypeCompatible = true;
				}

			} else if (destinationAttribute == StorageAttribute.ALPHA
					|| destinationAttribute == StorageAttribute.UNICODE
					|| destinationAttribute == StorageAttribute.DATE
					|| destinationAttribute == StorageAttribute.TIME) {

				isTypeCompatible = true;
			}

			break;

		case DATE:
		case TIME:
			if (destinationAttribute == StorageAttribute.ALPHA
					|| destinationAttribute == StorageAttribute.UNICODE
					|| destinationAttribute == StorageAttribute.NUMERIC
					|| destinationAttribute == StorageAttribute.DATE
					|| destinationAttribute == StorageAttribute.TIME) {
				isTypeCompatible = true;
			}
			break;

		case BOOLEAN:
			if (destinationAttribute == StorageAttribute.BOOLEAN
					|| destinationAttribute == StorageAttribute.ALPHA
					|| destinationAttribute == StorageAttribute.UNICODE
					|| destinationAttribute == StorageAttribute.NUMERIC) {
				isTypeCompatible = true;
			}
			break;

		case BLOB:
			if (destinationAttribute == StorageAttribute.BLOB) {
				isTypeCompatible = true;
			}
			break;

		default:
			break;
		}
		
		return isTypeCompatible;
	}

	/**
	 * Returns false and leaves the reference unchanged when the column has no mapping entry.
	 */
	public final boolean tryGetValue(String destinationColumnName,
			RefObject<Integer> refSourceFieldIndex) {

		// If the key is in the mapping, return its value in the output parameter.
		if (destinationToSourceFieldIndexMapping.containsKey(destinationColumnName))
		{
			refSourceFieldIndex.argvalue = destinationToSourceFieldIndexMapping.get(destinationColumnName);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every comma-separated name must exactly equal a destination field name. Names are not
	 * trimmed, so spaces around commas stop a name from matching. The first name that fails is
	 * logged and returns false.
	 */
	private boolean areDestinationColumnsValid() {
		boolean isValidColumn = false;

		String[] fieldNamesList = updateDataViewToDataSourceCommand
				.getDestColumnList().split(",");

		for (String fieldName : fieldNamesList) {
			isValidColumn = false;

			for (DBField dbField : destinationDataSourceDefinition.Fields) {
				if (fieldName.equals(dbField.getName())) {
					isValidColumn = true;
					break;
				}
			}

			if (!isValidColumn) {
				String text = String.format(
						"DataViewToDataSource - Illegal destination columns specified : %s",
						fieldName);

				Logger.getInstance().writeErrorToLog(text);
				ClientManager.getInstance().setErrorToBeWrittenInServerLog(text);

				return isValidColumn;
			}
		}

		return isValidColumn;
	}

	/**
	 * When the position ISN is not positive, the last key carrying the unique mask wins, or none
	 * if no key has it. Otherwise the definition's position key is used.
	 */
	private DBKey getUniqueKey() {
		DBKey uniqueKey = null;

		if (destinationDataSourceDefinition != null) {
			if (destinationDataSourceDefinition.getPositionIsn() <= 0) {
				for (DBKey key : destinationDataSourceDefinition.Keys) {
					if (key.checkMask(DBKey.KeyMasks.UNIQUE_KEY_MODE_MASK)) {
						uniqueKey = key;
					}
				}
			} else {
				uniqueKey = destinationDataSourceDefinition
						.getPositionKey();
			}
		}
		return uniqueKey;
	}
}
