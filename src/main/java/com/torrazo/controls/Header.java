package com.torrazo.controls;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The header strip of a table: one title item per column.
 */
public class Header extends LinearLayout {
	public Header(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	/** Right to left puts the first column at the right. */
	public void RightToLeftLayout(boolean value) {
		setLayoutDirection(value ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
	}
}
