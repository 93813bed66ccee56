package com.torrazo.richclient.local.data.gateways;

import com.torrazo.richclient.local.data.cursor.RuntimeCursor;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayAdapterCursor;
import com.torrazo.richclient.local.data.gatewaytypes.ISQLGateway;

import java.util.HashMap;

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
	 *         cursor's current ranges and values
	 */
	public GatewayAdapterCursor getCursor(RuntimeCursor runtimeCursor) {
		GatewayAdapterCursor cursor = cursors.get(runtimeCursor);
		if (cursor == null) {
			cursor = new GatewayAdapterCursor(runtimeCursor.getCursorDefinition());
			cursors.put(runtimeCursor, cursor);
		}
		cursor.setRanges(runtimeCursor.getRuntimeCursorData().getRanges());
		cursor.setCurrentValues(runtimeCursor.getRuntimeCursorData().getCurrentValues());
		return cursor;
	}

	public void releaseCursor(RuntimeCursor runtimeCursor) {
		cursors.remove(runtimeCursor);
	}
}
