package com.torrazo.richclient.local.data.gateways.storage;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;

/**
 * A storage that converts a runtime value object (not its text) to the gateway's form.
 */
public interface IConvertMgValueToGateway {
	Object convertMgValueToGateway(DBField dbField, Object runtimeValue);
}
