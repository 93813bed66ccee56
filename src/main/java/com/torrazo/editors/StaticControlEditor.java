package com.torrazo.editors;

import android.view.View;

/**
 * The editor of a form or group box, shared by its logical controls.
 */
public class StaticControlEditor extends Editor {
	/** The container the editor's View is put in. */
	public final View Container;

	public StaticControlEditor(View container) {
		Container = container;
	}
}
