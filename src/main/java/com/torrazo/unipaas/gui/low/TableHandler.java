/*
 * Table events go to the TableManager of the sending TableControl: a resize recomputes it, and a
 * disposed item (the event argument) is cleaned from it. Every other type goes to the default
 * handler.
 */
package com.torrazo.unipaas.gui.low;

import com.torrazo.controls.TableControl;
import com.torrazo.controls.TableItem;

/**
 * Handles table events: a resize recomputes the rows in page, a disposed item frees its row.
 */
public class TableHandler extends HandlerBase {
	private static TableHandler _instance;

	public static TableHandler getInstance() {
		if (_instance == null)
			_instance = new TableHandler();
		return _instance;
	}

	@Override
	public void handleEvent(EventType type, Object sender, Object e) throws Exception {
		// The manager is looked up before the switch, so every event's sender must be a
		// TableControl. A null manager makes a resize or a dispose do nothing.
		TableManager tableManager = GuiUtils.getTableManager((TableControl) sender);
		switch (type) {
		case RESIZE:
			if (tableManager != null)
				tableManager.resize();
			break;
		case DISPOSE_ITEM:
			if (tableManager != null)
				tableManager.cleanItem((TableItem) e);
			break;
		default:
			DefaultHandler.getInstance().handleEvent(type, sender, e);
			break;
		}
	}
}
