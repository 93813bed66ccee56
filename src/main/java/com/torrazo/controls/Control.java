package com.torrazo.controls;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A control's View before its real View is built.
 */
public class Control extends FrameLayout {
	public Control(Context context) {
		super(context);
	}
}
