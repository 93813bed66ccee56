package com.torrazo.richclient.gui;

import com.torrazo.unipaas.gui.GuiEnums;

/**
 * A control of a form as the GUI layer sees it: its type and its layer (the 1-based column of a
 * table child or page of a tab child).
 */
public class GuiMgControl {
	protected GuiEnums.MgControlType _type;
	protected int _layer;

	public GuiEnums.MgControlType getType() {
		return _type;
	}

	public int getLayer() {
		return _layer;
	}

	/** The command that creates the control's logical form inside a table or container. */
	public GuiEnums.CommandType getCreateCommandType() {
		switch (_type) {
		case CTRL_TYPE_LABEL:
			return GuiEnums.CommandType.CREATE_LABEL;
		case CTRL_TYPE_LINE:
			return GuiEnums.CommandType.CREATE_LINE;
		case CTRL_TYPE_COMBO:
			return GuiEnums.CommandType.CREATE_COMBO_BOX;
		default:
			return GuiEnums.CommandType.CREATE_EDIT;
		}
	}

	public boolean isTextControl() {
		return _type == GuiEnums.MgControlType.CTRL_TYPE_TEXT;
	}

	public boolean isLabel() {
		return _type == GuiEnums.MgControlType.CTRL_TYPE_LABEL;
	}
}
