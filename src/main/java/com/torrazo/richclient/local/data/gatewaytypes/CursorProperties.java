package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * Flags of a gateway cursor: what the cursor may do to its data source.
 */
public enum CursorProperties {
	INSERT,
	UPDATE
}
