package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * How a cursor reads its records.
 */
public enum CursorMode {
	ONLINE
}
