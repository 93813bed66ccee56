package com.torrazo.unipaas.gui;

import com.torrazo.richclient.gui.GuiMgControl;

/**
 * The text of the control being edited, sent along with a request so the edit is not lost.
 */
public class LastFocusedVal {
	public final GuiMgControl guiMgControl;
	public final int Line;
	public final String Val;

	public LastFocusedVal(GuiMgControl guiMgControl, int line, String val) {
		this.guiMgControl = guiMgControl;
		Line = line;
		Val = val;
	}
}
