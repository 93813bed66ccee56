package com.torrazo.unipaas.gui.low;

import android.view.View;

import com.torrazo.unipaas.Events;

/**
 * Base of the handlers that turn the user's actions on Views into runtime events.
 */
public abstract class HandlerBase {

	public enum EventType {
		MOUSE_DOWN, GOT_FOCUS, RESIZE, DISPOSE_ITEM, MENU_ITEM_SELECTED, EXTERNAL_EVENT, STATUS_TEXT_CHANGED, PLACEMENT_LAYOUT
	}

	public abstract void handleEvent(EventType type, Object sender, Object e) throws Exception;

	/**
	 * A View got focus: it becomes its form's last focused control and the runtime is told.
	 */
	public void GotFocusHandler(View control, Object e) throws Exception {
		MapData mapData = ControlsMap.getInstance().getMapData(control);
		if (mapData == null)
			return;
		View form = GuiUtilsBase.FindForm(control);
		if (form != null) {
			((TagData) form.getTag()).LastFocusedControl(control);
			((TagData) form.getTag()).LastFocusedMapData(mapData);
		}
		Events.OnFocus(mapData.getControl(), mapData.getIdx(), false);
	}
}
