package com.torrazo.richclient.local.data.cursor;

import com.torrazo.richclient.local.data.gatewaytypes.CursorDefinition;

/**
 * A cursor of the runtime over a local data source: its definition and its data.
 */
public class RuntimeCursor {
	private CursorDefinition cursorDefinition = new CursorDefinition();
	private RuntimeCursorData runtimeCursorData = new RuntimeCursorData();

	public CursorDefinition getCursorDefinition() {
		return cursorDefinition;
	}

	public RuntimeCursorData getRuntimeCursorData() {
		return runtimeCursorData;
	}
}
