package com.torrazo.richclient.local.data.gatewaytypes;

import java.util.List;

/**
 * The gateway's side of a runtime cursor: its definition, the ranges of the next open and the
 * values of the current record.
 */
public class GatewayAdapterCursor {
	private CursorDefinition definition;
	private List<RangeData> ranges;
	private List<FieldValue> currentValues;

	public GatewayAdapterCursor(CursorDefinition definition) {
		this.definition = definition;
	}

	public CursorDefinition getDefinition() {
		return definition;
	}

	public List<RangeData> getRanges() {
		return ranges;
	}

	public void setRanges(List<RangeData> ranges) {
		this.ranges = ranges;
	}

	public List<FieldValue> getCurrentValues() {
		return currentValues;
	}

	public void setCurrentValues(List<FieldValue> currentValues) {
		this.currentValues = currentValues;
	}
}
