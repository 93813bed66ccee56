package com.torrazo.richclient.local.data.view;

import java.util.List;

/**
 * A view over a data source: which record fields it holds, in its own order.
 */
public class RuntimeReadOnlyView {
	private List<Integer> fieldsIndexInRecord;

	public RuntimeReadOnlyView(List<Integer> fieldsIndexInRecord) {
		this.fieldsIndexInRecord = fieldsIndexInRecord;
	}

	/** @return the field's position in the view, or -1 when the view does not hold it */
	public int getFieldIndexInViewByIndexInRecord(int indexInRecord) {
		return fieldsIndexInRecord.indexOf(indexInRecord);
	}
}
