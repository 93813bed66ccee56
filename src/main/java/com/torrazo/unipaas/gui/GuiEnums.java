package com.torrazo.unipaas.gui;

/**
 * Enumerations of the GUI layer.
 */
public class GuiEnums {

	/** The kinds of controls a form holds. */
	public enum MgControlType {
		CTRL_TYPE_TEXT, CTRL_TYPE_LABEL, CTRL_TYPE_LINE, CTRL_TYPE_GROUP, CTRL_TYPE_LINK, CTRL_TYPE_IMAGE, CTRL_TYPE_TAB,
		CTRL_TYPE_BROWSER, CTRL_TYPE_RADIO, CTRL_TYPE_TABLE, CTRL_TYPE_COLUMN, CTRL_TYPE_COMBO
	}

	/** The command that creates a control's logical (View-less) form. */
	public enum CommandType {
		CREATE_EDIT, CREATE_LABEL, CREATE_LINE, CREATE_COMBO_BOX
	}

	/** How an image fills its control. */
	public enum ImageStyle {
		CTRL_IMAGE_STYLE_TILED, CTRL_IMAGE_STYLE_COPIED, CTRL_IMAGE_STYLE_SCALE_FIT, CTRL_IMAGE_STYLE_SCALE_FILL
	}

	public enum ScrollDirection {
		SCROLL_FORWARD, SCROLL_BACKWARD
	}

	/** The states a two-state button shows an image for. */
	public enum MgTwoStateButtonStates {
		NORMAL, CHECKED, DISABLED
	}

	/** Border style of a control. */
	public enum Style {
		CTRL_DIM_NO_BORDER, CTRL_DIM_WINDOWS, CTRL_DIM_3D, CTRL_DIM_3D_SUNKEN
	}

	/** Direction of a line: from the top-left or from the bottom-left corner of its box. */
	public enum LineDirection {
		ANGLE_TOP_LEFT, ANGLE_BOTTOM_LEFT
	}

	public enum LineStyle {
		NORMAL, DASH, DOT
	}

	/** What a table's selected row highlights. */
	public enum RowHighLightType {
		NONE, HIGHLIGHT_BACKGROUND, HIGHLIGHT_BACKGROUND_CONTROLS
	}

	/** Whether a table's rows take their colour from the columns or from the table. */
	public enum ColorBy {
		COLUMN, TABLE;

		public static ColorBy forValue(int value) {
			return values()[value];
		}
	}

	/** How far a table's last row may scroll up. */
	public enum BottomPositionInterval {
		NO_ANIMATION, PAGE
	}
}
