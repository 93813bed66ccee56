package com.torrazo.controls;

import android.content.Context;

import com.torrazo.richclient.gui.GuiMgForm;

/**
 * The form shown in a window, linked to the runtime's form.
 */
public class MyForm extends FormBase {
	/** The runtime's form this View shows. */
	public final GuiMgForm Form;

	public MyForm(Context context, GuiMgForm form) {
		super(context);
		Form = form;
	}
}
