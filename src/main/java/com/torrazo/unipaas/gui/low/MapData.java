package com.torrazo.unipaas.gui.low;

import com.torrazo.richclient.gui.GuiMgControl;

/**
 * A control and the row (idx) a View or logical control shows it in.
 */
public class MapData {
	private final GuiMgControl _control;
	private int _idx;

	public MapData(GuiMgControl control) {
		this(control, 0);
	}

	public MapData(GuiMgControl control, int idx) {
		_control = control;
		_idx = idx;
	}

	public GuiMgControl getControl() {
		return _control;
	}

	public int getIdx() {
		return _idx;
	}

	public void setIdx(int idx) {
		_idx = idx;
	}
}
