package com.torrazo.unipaas.gui.low;

import android.view.View;

import com.torrazo.controls.MgTabControl;
import com.torrazo.unipaas.Events;

/**
 * Handles what the specific handlers pass on: a tap on a choice control reports its suggested
 * value, a tap on another control a click, and focus is reported.
 */
public class DefaultHandler extends HandlerBase {
	private static DefaultHandler _instance;

	public static DefaultHandler getInstance() {
		if (_instance == null)
			_instance = new DefaultHandler();
		return _instance;
	}

	@Override
	public void handleEvent(EventType type, Object sender, Object e) {
		MapData mapData = ControlsMap.getInstance().getMapData(sender);
		if (mapData == null)
			return;
		try {
			switch (type) {
			case MOUSE_DOWN:
				TagData tagData = sender instanceof View ? (TagData) ((View) sender).getTag() : null;
				if (tagData != null && tagData.SuggestedValue != null) {
					if (sender instanceof MgTabControl) // the page chosen by its tab or a swipe shows, its tab selected
						FormCreator.selectTab((MgTabControl) sender, Integer.parseInt(tagData.SuggestedValue));
					Events.OnSelection(mapData.getControl(), mapData.getIdx(), tagData.SuggestedValue);
					tagData.SuggestedValue = null;
				} else
					Events.OnClick(mapData.getControl(), mapData.getIdx());
				break;
			case GOT_FOCUS:
				GotFocusHandler((View) sender, e);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
