package com.torrazo.unipaas.gui.low;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.torrazo.editors.Editor;

/**
 * Manager of a container whose controls repeat in rows (a table).
 */
public abstract class ItemsManager extends ContainerManager {
	protected final ControlsMap controlsMap = ControlsMap.getInstance();
	/** The last row tapped and when, for telling a double tap. */
	protected Object lastClicked;
	protected long lastClickTime;
	/** Rows that fit in the container. */
	protected int _rowsInPage;

	public ItemsManager(View mainControl) {
		super(mainControl);
	}

	/** The first shown row (runtime index). */
	public abstract int getTopIndex();

	public abstract void setSelectionIndex(int index);

	/** The control and row at a point of the container, or null. */
	public abstract MapData HitTest(Point pt, boolean findExact, boolean checkEnabled);

	public abstract Editor getEditor();

	/** Takes an editor off the screen: its View leaves the container and it edits nothing. */
	protected void disposeEditor(Editor editor) {
		if (editor == null || editor.Control() == null)
			return;
		if (editor.Control().getParent() instanceof ViewGroup)
			((ViewGroup) editor.Control().getParent()).removeView(editor.Control());
		editor.Control(null);
		editor.BoundsComputer = null;
	}

	/** Detaches the manager from its container. */
	public void Dispose() {
		((TagData) mainControl.getTag()).ContainerManager(null);
		lastClicked = null;
	}
}
