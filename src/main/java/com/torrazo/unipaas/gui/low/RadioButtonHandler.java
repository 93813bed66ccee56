package com.torrazo.unipaas.gui.low;

import com.torrazo.richclient.SegmentedControl.MgRadioPanel;

/**
 * Handles the events of radio panels: a tap reports the selected item as the panel's value.
 */
public class RadioButtonHandler extends HandlerBase {
	private static RadioButtonHandler _instance;

	public static RadioButtonHandler getInstance() {
		if (_instance == null)
			_instance = new RadioButtonHandler();
		return _instance;
	}

	@Override
	public void handleEvent(EventType type, Object sender, Object e) {
		if (type == EventType.MOUSE_DOWN)
			GuiUtils.setSuggestedValueOfChoiceControlOnTagData((MgRadioPanel) sender, "" + ((MgRadioPanel) sender).getSelectedSegmentIndex());
		DefaultHandler.getInstance().handleEvent(type, sender, e);
	}
}
