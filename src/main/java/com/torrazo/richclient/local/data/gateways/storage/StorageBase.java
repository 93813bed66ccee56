package com.torrazo.richclient.local.data.gateways.storage;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.util.Enums;

/**
 * Converts a field value between the runtime's form and the gateway's form, for one storage.
 */
public abstract class StorageBase {
	public Enums.FldStorage FieldStorage;

	public abstract Object convertRuntimeFieldToGateway(DBField dbField, String runtimeValue) throws Exception;

	public abstract Object convertGatewayToRuntimeField(DBField dbField, Object gatewayValue);
}
