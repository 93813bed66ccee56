package com.torrazo.unipaas.gui;

/**
 * An entry of a menu as the GUI layer sees it.
 */
public class GuiMenuEntry {

	/** ITEM runs something, SEPARATOR divides, MENU opens a sub-menu. */
	public enum MenuType {
		ITEM, SEPARATOR, MENU
	}
}
