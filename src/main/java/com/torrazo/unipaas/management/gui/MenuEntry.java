package com.torrazo.unipaas.management.gui;

import com.torrazo.unipaas.gui.GuiMenuEntry;

/**
 * An entry of a form's menu: its text, icon, state, and the user event it raises.
 */
public class MenuEntry extends GuiMenuEntry {
	private final int _menuUid;
	private final MenuType _menuType;
	private final String _text;
	private final String _imageFile;
	private final boolean _visible, _enabled;
	/** The number of the user event the entry raises. */
	public final int EventNum;

	public MenuEntry(int menuUid, MenuType menuType, String text, String imageFile, boolean visible, boolean enabled, int eventNum) {
		_menuUid = menuUid;
		_menuType = menuType;
		_text = text;
		_imageFile = imageFile;
		_visible = visible;
		_enabled = enabled;
		EventNum = eventNum;
	}

	public int menuUid() {
		return _menuUid;
	}

	public MenuType menuType() {
		return _menuType;
	}

	/** The entry's text in the current language. */
	public String TextMLS() {
		return _text;
	}

	public String ImageFile() {
		return _imageFile;
	}

	public boolean getVisible() {
		return _visible;
	}

	public boolean getEnabled() {
		return _enabled;
	}
}
