package com.torrazo.unipaas.gui.low;

/**
 * Handles the events of buttons and link labels; all of them go to the DefaultHandler.
 */
public class ButtonHandler extends HandlerBase {
	private static ButtonHandler _instance;

	public static ButtonHandler getInstance() {
		if (_instance == null)
			_instance = new ButtonHandler();
		return _instance;
	}

	@Override
	public void handleEvent(EventType type, Object sender, Object e) {
		DefaultHandler.getInstance().handleEvent(type, sender, e);
	}
}
