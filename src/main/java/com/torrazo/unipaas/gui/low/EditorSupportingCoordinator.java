package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.BasicCoordinator;
import Controls.com.torrazo.IEditorProvider;
import Controls.com.torrazo.LogicalControlsContainer;
import Controls.com.torrazo.PlacementDrivenLogicalControl;

import android.graphics.Point;
import android.view.View;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.editors.BoundsComputer;
import com.torrazo.editors.StaticControlEditor;

/**
 * Coordinator of a logical control on a form or group box: its display rectangle is also where
 * the shared editor is put, and a change repaints the container.
 */
public class EditorSupportingCoordinator extends BasicCoordinator implements BoundsComputer, IEditorProvider {

	public EditorSupportingCoordinator(PlacementDrivenLogicalControl logicalControl, LogicalControlsContainer logicalControlsContainer) {
		super(logicalControl, logicalControlsContainer);
	}

	/** A line computes its own box from its end points. */
	@Override
	public void calcDisplayRect() {
		if (_lg instanceof Line)
			((Line) _lg).calcDisplayRect();
		else
			super.calcDisplayRect();
	}

	/** Whether the point hits the control: near a line, or inside the rectangle. */
	public boolean Contains(Point pt) {
		if (_lg instanceof Line)
			return ((Line) _lg).Contains(pt);
		calcDisplayRect();
		return DisplayRect().Contains(pt);
	}

	/** The editor goes where the control is displayed now. */
	@Override
	public Rectangle computeEditorBounds(Rectangle cellRect) {
		calcDisplayRect();
		return DisplayRect();
	}

	@Override
	public void Refresh(boolean changed) {
		if (changed)
			_containerControl.postInvalidate();
	}

	/** The shared editor when it shows this control now. */
	@Override
	public View getEditorControl() {
		TagData tagData = (TagData) _containerControl.getTag();
		if (tagData == null || !(tagData.ContainerManager() instanceof BasicControlsManager))
			return null;
		StaticControlEditor editor = ((BasicControlsManager) tagData.ContainerManager()).tmpEditor;
		MapData mapData = editor.Control() == null ? null : ControlsMap.getInstance().getMapData(editor.Control());
		return mapData != null && mapData.getControl() == ((LogicalControl) _lg).GuiMgControl() ? editor.Control() : null;
	}
}
