package com.torrazo.richclient.local.data.cursor;

import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.RangeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a runtime cursor: the ranges of its next open and the current record's values
 * (one per field of the cursor definition).
 */
public class RuntimeCursorData {
	private List<RangeData> ranges = new ArrayList<RangeData>();
	private List<FieldValue> currentValues = new ArrayList<FieldValue>();

	public List<RangeData> getRanges() {
		return ranges;
	}

	public void setRanges(List<RangeData> ranges) {
		this.ranges = ranges;
	}

	public List<FieldValue> getCurrentValues() {
		return currentValues;
	}
}
