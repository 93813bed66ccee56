package com.torrazo.richclient.gui;

/**
 * A form as the GUI layer sees it.
 */
public class GuiMgForm {
}
