package com.torrazo.richclient;

import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.MgForm;

/**
 * Handles GUI events that the runtime answers itself.
 */
public class GuiEventsProcessor {

	/**
	 * Opens the wide window of a wide control, or closes it when it is open.
	 */
	public void processWide(MgControl ctrl) {
		MgForm form = (MgForm) ctrl.getTopMostForm();
		form.setWideOpen(!form.wideIsOpen());
	}
}
