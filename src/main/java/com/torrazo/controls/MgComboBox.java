package com.torrazo.controls;

import android.content.Context;
import android.widget.Spinner;

/**
 * The combo box that edits a logical combo control.
 */
public class MgComboBox extends Spinner {
	public MgComboBox(Context context) {
		super(context);
	}
}
