package com.torrazo.richclient.local.data.view.boundaries;

import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.view.RuntimeReadOnlyView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The boundaries of a view: the ranges that limit its records.
 */
public class ViewBoundaries {
	private RuntimeReadOnlyView runtimeView;
	private List<RangeData> ranges;

	public ViewBoundaries(RuntimeReadOnlyView runtimeView, List<RangeData> ranges) {
		this.runtimeView = runtimeView;
		this.ranges = ranges;
	}

	public RuntimeReadOnlyView getRuntimeViewBase() {
		return runtimeView;
	}

	/**
	 * @return a new list holding the boundaries of the asked kinds
	 */
	public ArrayList<RangeData> computeBoundariesData(EnumSet<BoudariesFlags> flags) {
		ArrayList<RangeData> result = new ArrayList<RangeData>();
		if (flags.contains(BoudariesFlags.RANGE))
			result.addAll(ranges);
		return result;
	}
}
