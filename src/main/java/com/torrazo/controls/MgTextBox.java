package com.torrazo.controls;

import android.content.Context;
import android.widget.EditText;

/**
 * The text box that edits a logical text control.
 */
public class MgTextBox extends EditText {
	/** True while the program sets the text, so the change is not taken as the user's. */
	public boolean SettingText;

	public MgTextBox(Context context) {
		super(context);
		setSingleLine(true);
	}
}
