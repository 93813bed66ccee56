package com.torrazo.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torrazo.controls.MyForm;

/**
 * The window a form is shown in (AppCompat, for its action bar's tabs and drawer toggle).
 */
public class EmptyWindow extends AppCompatActivity {
	/** The form this window shows. */
	public MyForm Form;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		CoreApplication.getInstance().currentActivity = this;
		CoreApplication.getInstance().g_Windows.add(this);
		com.torrazo.unipaas.gui.low.FormCreator.buildPending(this);
	}

	@Override
	protected void onDestroy() {
		CoreApplication.getInstance().g_Windows.remove(this);
		if (Form != null)
			com.torrazo.unipaas.gui.low.FormCreator.dispose(this);
		super.onDestroy();
	}

	/** Sets the action bar's navigation mode (standard or tabs). */
	public void setTitleBarNavigationMode(int mode) {
		getSupportActionBar().setNavigationMode(mode);
	}
}
