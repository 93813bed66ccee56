package com.torrazo.richclient.local.data.gateways;

import com.torrazo.richclient.local.data.cursor.RuntimeCursor;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayAdapterCursor;
import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.ISQLGateway;
import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gateways.storage.IConvertMgValueToGateway;
import com.torrazo.richclient.local.data.gateways.storage.StorageBase;
import com.torrazo.richclient.local.data.gateways.storage.StorageBlobBinary;
import com.torrazo.richclient.local.data.gateways.storage.StorageNumericFloat;
import com.torrazo.richclient.local.data.gateways.storage.StorageNumericString;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.Enums;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * Joins the runtime to a gateway: holds the gateway and the gateway cursor of each runtime cursor.
 */
public class GatewayAdapter {
	private ISQLGateway gateway;
	private HashMap<RuntimeCursor, GatewayAdapterCursor> cursors = new HashMap<RuntimeCursor, GatewayAdapterCursor>();

	public GatewayAdapter(ISQLGateway gateway) {
		this.gateway = gateway;
	}

	public ISQLGateway getGateway() {
		return gateway;
	}

	/**
	 * @return the runtime cursor's gateway cursor (made on first use), carrying the runtime
	 *         cursor's current ranges and values; those still in the runtime's form are put in
	 *         the gateway's form of their field's storage
	 */
	public GatewayAdapterCursor getCursor(RuntimeCursor runtimeCursor) throws Exception {
		GatewayAdapterCursor cursor = cursors.get(runtimeCursor);
		if (cursor == null) {
			cursor = new GatewayAdapterCursor(runtimeCursor.getCursorDefinition());
			cursors.put(runtimeCursor, cursor);
		}
		List<DBField> fields = runtimeCursor.getCursorDefinition().getFieldsDefinition();
		for (RangeData range : runtimeCursor.getRuntimeCursorData().getRanges())
			for (RangeData.Boundary boundary : new RangeData.Boundary[] { range.getMin(), range.getMax() })
				if (boundary.getValue() != null)
					toGateway(fields.get(range.getFieldIndex()), boundary.getValue());
		for (int i = 0; i < fields.size(); i++)
			toGateway(fields.get(i), runtimeCursor.getRuntimeCursorData().getCurrentValues().get(i));
		cursor.setRanges(runtimeCursor.getRuntimeCursorData().getRanges());
		cursor.setCurrentValues(runtimeCursor.getRuntimeCursorData().getCurrentValues());
		return cursor;
	}

	/** The storages that convert their fields' values; the others pass as they are. */
	private static final EnumMap<Enums.FldStorage, StorageBase> STORAGES = new EnumMap<Enums.FldStorage, StorageBase>(Enums.FldStorage.class);
	static {
		for (StorageBase storage : new StorageBase[] { new StorageNumericFloat(), new StorageNumericString(), new StorageBlobBinary() })
			STORAGES.put(storage.FieldStorage, storage);
	}

	/** The storage that converts the field's values, or null when they pass as they are. */
	private static StorageBase storage(DBField field) {
		return field.getStorage() == null ? null : STORAGES.get(field.getStorage());
	}

	/** A number (NUM_TYPE) or a runtime blob goes to the gateway by its column's storage. */
	private static void toGateway(DBField field, FieldValue value) throws Exception {
		StorageBase storage = storage(field);
		if (value.getValue() instanceof NUM_TYPE && storage instanceof IConvertMgValueToGateway)
			value.setValue(((IConvertMgValueToGateway) storage).convertMgValueToGateway(field, value.getValue()));
		else if (value.getValue() instanceof String && storage instanceof StorageBlobBinary)
			value.setValue(storage.convertRuntimeFieldToGateway(field, (String) value.getValue()));
	}

	/** Puts the values of the record the cursor fetched in the runtime's form of their field's storage. */
	public void toRuntime(GatewayAdapterCursor cursor) {
		for (int i = 0; i < cursor.getCurrentValues().size(); i++) {
			DBField field = cursor.getDefinition().getFieldsDefinition().get(i);
			StorageBase storage = storage(field);
			FieldValue value = cursor.getCurrentValues().get(i);
			if (storage != null && !value.getIsNull())
				value.setValue(storage.convertGatewayToRuntimeField(field, value.getValue()));
		}
	}

	public void releaseCursor(RuntimeCursor runtimeCursor) {
		cursors.remove(runtimeCursor);
	}
}
