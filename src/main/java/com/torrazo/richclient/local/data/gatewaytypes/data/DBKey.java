package com.torrazo.richclient.local.data.gatewaytypes.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A key (index) of a local data source: its segments and its mask bits.
 */
public class DBKey {
	public List<DBSegment> Segments = new ArrayList<DBSegment>();
	private int mask;

	public enum KeyMasks {
		UNIQUE_KEY_MODE_MASK(1);

		private int intValue;

		private KeyMasks(int value) {
			intValue = value;
		}
	}

	public DBKey(boolean unique) {
		mask = unique ? KeyMasks.UNIQUE_KEY_MODE_MASK.intValue : 0;
	}

	public boolean checkMask(KeyMasks keyMask) {
		return (mask & keyMask.intValue) != 0;
	}
}
