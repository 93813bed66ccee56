/*
 * Menu selections pass the chosen entry, read from the TagData in the sender View's tag, to the
 * runtime together with the sending drawer's form. An entry of null reports nothing, and every
 * other event type goes to the default handler.
 */
package com.torrazo.unipaas.gui.low;

import android.view.View;

import com.torrazo.controls.MgNavigationDrawer;
import com.torrazo.unipaas.Events;
import com.torrazo.unipaas.management.gui.MenuEntry;

/**
 * Handles menu selections: the entry chosen (kept in the sender's tag) raises its event.
 */
public class MgMenuHandler extends HandlerBase {
	private static MgMenuHandler _instance;

	public static MgMenuHandler getInstance() {
		if (_instance == null)
			_instance = new MgMenuHandler();
		return _instance;
	}

	@Override
	public void handleEvent(EventType type, Object sender, Object e) throws Exception {
		if (type == EventType.MENU_ITEM_SELECTED) {
			// For a selection the sender must be a View whose tag is a TagData, and it must also
			// be an MgNavigationDrawer.
			MenuEntry entry = ((TagData) ((View) sender).getTag()).guiMenuEntry();
			if (entry != null)
				Events.OnMenuSelection(entry, ((MgNavigationDrawer) sender).getForm().Form);
		} else
			DefaultHandler.getInstance().handleEvent(type, sender, e);
	}
}
