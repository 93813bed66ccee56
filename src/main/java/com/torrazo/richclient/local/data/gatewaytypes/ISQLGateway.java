/*
 * Declares the operations a SQL gateway provides: database disconnect and last error, data source
 * open, close, existence, count, delete and rename, cursor prepare, fetch, update and release,
 * transactions, and join cursors. Every operation returns a GatewayErrorCode, and extra outputs
 * come back through RefObject holders.
 */
package com.torrazo.richclient.local.data.gatewaytypes;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;
import com.torrazo.util.Enums;

import java.io.FileNotFoundException;
import java.util.List;

public interface ISQLGateway
{
    /**
     * commandStatus is an output flag; GatewayCommandDbDisconnect starts it at false and treats it
     * staying false as failure, reading the returned code only to choose the failure status.
     */
    GatewayErrorCode dbDisconnect(String connectionName, RefObject<Boolean> commandStatus);

    /**
     * The error number and message come back through the two holders, while the return value is
     * the gateway-level code.
     */
    GatewayErrorCode lastError(DatabaseDefinition dataBaseDefinition, boolean startNewTransaction, RefObject<Integer> errorCode,
            RefObject<String> errorMessage);

    /**
     * This is the only operation that declares a checked exception, and joinedFiles lists further
     * data sources passed with the open.
     */
    GatewayErrorCode fileOpen(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition, String filePath, Enums.Access access,
            Enums.DbShare shareMode, Enums.DbOpen openMode, List<DataSourceDefinition> joinedFiles) throws FileNotFoundException;

    GatewayErrorCode fileClose(DataSourceDefinition dataSource);

    GatewayErrorCode filExist(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition, String name);

    /**
     * The record count comes back through recCount rather than the return value.
     */
    GatewayErrorCode filRecCount(DataSourceDefinition dataSourceDefinition, RefObject<Integer> recCount);

    GatewayErrorCode fileDelete(DataSourceDefinition dataSourceDefinition, DatabaseDefinition dataBaseDefinition, String name);

    GatewayErrorCode fileRename(DataSourceDefinition sourceDataSource, DataSourceDefinition targetDataSource, DatabaseDefinition dataBaseDefinition);

    /**
     * Cursor operations take a GatewayAdapterCursor, and only prepare also receives the database
     * definition.
     */
    GatewayErrorCode crsrPrepare(GatewayAdapterCursor cursor, DatabaseDefinition dataBaseDefinition);

    GatewayErrorCode crsrOpen(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrFetch(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrFetchBLOBs(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrGetCurr(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrClose(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrKeyChk(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrDelete(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrUpdate(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrRelease(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrUnlock(GatewayAdapterCursor cursor);

    GatewayErrorCode crsrInsert(GatewayAdapterCursor cursor);

    GatewayErrorCode trans(int status);

    // for the Join command
    GatewayErrorCode crsrBeginJoin(DBJoinCursor cursor);

    /**
     * The join variants mirror the cursor operations but take a DBJoinCursor, and only prepare
     * also receives the database definition.
     */
    GatewayErrorCode crsrPrepareJoin(DBJoinCursor cursor, DatabaseDefinition dataBaseDefinition);

    GatewayErrorCode crsrOpenJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrCloseJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrReleaseJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrGetCurrJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrFetchJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrFetchBLOBsJoin(DBJoinCursor cursor);

    GatewayErrorCode crsrEndJoin(DBJoinCursor cursor);
}
