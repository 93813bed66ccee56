package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.PlacementDrivenLogicalControl;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torrazo.editors.Editor;

/**
 * Placement layout of a container of logical controls: when the container is laid out, its
 * logical controls are shifted by the size change and the editor shown over one follows it.
 */
public class EditorSupportingPlacementLayout {
	private final View _container;
	/** The container's size as the server defined it (empty: the first size it gets). */
	private final Rect _orgRect;
	private final boolean _rightToLeft;

	public EditorSupportingPlacementLayout(View container, Rect orgRect, boolean rightToLeft) {
		_container = container;
		_orgRect = orgRect;
		_rightToLeft = rightToLeft;
	}

	/** Lays the container's logical controls and their editor out for its present size. */
	public void layout(View container, Object e) {
		TagData tagData = (TagData) container.getTag();
		if (!(tagData.ContainerManager() instanceof BasicControlsManager))
			return;
		BasicControlsManager manager = (BasicControlsManager) tagData.ContainerManager();
		if (_orgRect.isEmpty() && container.getWidth() > 0)
			_orgRect.set(0, 0, container.getWidth(), container.getHeight());
		if (!_orgRect.isEmpty())
			manager.getLogicalControlsContainer().OrgSize = new Point(_orgRect.width(), _orgRect.height());
		manager.getLogicalControlsContainer().NegativeOffset = _rightToLeft ? manager.getLogicalControlsContainer().SizeChange().x : 0;
		for (PlacementDrivenLogicalControl lg : manager.getLogicalControls())
			((EditorSupportingCoordinator) lg.Coordinator()).calcDisplayRect();
		Editor editor = manager.getEditor();
		if (editor.Control() != null && editor.BoundsComputer != null)
			editor.Layout();
		_container.invalidate();
	}
}
