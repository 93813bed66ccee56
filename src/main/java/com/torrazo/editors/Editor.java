package com.torrazo.editors;

import android.view.View;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.unipaas.gui.low.GuiUtilsBase;

/**
 * A View put over a logical control to edit it; its bounds come from the control's coordinator.
 */
public class Editor {
	private View _control;
	public BoundsComputer BoundsComputer;

	public View Control() {
		return _control;
	}

	public void Control(View control) {
		_control = control;
	}

	/** The area the editor's control lies in, in the editor View's parent. */
	protected Rectangle cellRect() {
		return new Rectangle(0, 0, 0, 0);
	}

	/** Puts the editor View where its control is displayed; without bounds it is hidden. */
	public void Layout() {
		if (_control == null)
			return;
		if (BoundsComputer == null) {
			_control.setVisibility(View.INVISIBLE);
			return;
		}
		Rectangle bounds = BoundsComputer.computeEditorBounds(cellRect());
		GuiUtilsBase.setBounds(_control, bounds.Bounds(), true);
	}
}
