/*
 * Keeps a container's logical controls in a LogicalControlsContainer, hit-tests them from the
 * topmost one down, and paints and disposes them in list order. It also binds one shared
 * StaticControlEditor to a chosen logical control on demand. showTmpEditor stores that editor in
 * the form's TagData and then calls linkControlToEditor, which builds a new View only while the
 * editor has none, so later calls reuse the same View.
 */
package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.LogicalControlsContainer;
import Controls.com.torrazo.PlacementDrivenLogicalControl;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.torrazo.editors.BoundsComputer;
import com.torrazo.editors.Editor;
import com.torrazo.editors.StaticControlEditor;

import java.util.ArrayList;

public class BasicControlsManager extends ContainerManager {
	
	LogicalControlsContainer logicalControlsContainer;
	
	public LogicalControlsContainer getLogicalControlsContainer() {
		return logicalControlsContainer;
	}

	public ArrayList<PlacementDrivenLogicalControl> getLogicalControls() {
		return logicalControlsContainer.getLogicalControls(); 
	}

	public BasicControlsManager(View control) {
		super(control);
		logicalControlsContainer = new LogicalControlsContainer(control);
		// A single editor is shared by every logical control of this manager, and showTmpEditor
		// re-binds it each time.
		tmpEditor = new StaticControlEditor(mainControl);
	}

	public MapData HitTest(Point pt, boolean findExact, boolean checkEnabled) {
		
		Point offset = ContainerOffset();
		// Moves the caller's Point in place into container coordinates. ContainerOffset here
		// returns (0,0), so the point is unchanged unless a subclass overrides it.
		pt.offset(-offset.x, -offset.y);
		
		if (getLogicalControls() == null)
			return null;
		
		// Search from the topmost control down
		for (int i = getLogicalControls().size() - 1; i >= 0; i--) {
			LogicalControl lg = (LogicalControl)getLogicalControls().get(i);

			if (!lg.canHit(checkEnabled))
				continue;

			// The first control whose coordinator contains the point wins, so if controls at
			// indices 1 and 3 overlap, index 3 is returned. The result is null when none match.
			if (((EditorSupportingCoordinator)lg.Coordinator()).Contains(pt))
				return new MapData(lg.GuiMgControl());
		}

		return null;
	}

	public void Dispose() {
		if (getLogicalControls() != null) {
			for (PlacementDrivenLogicalControl lg : getLogicalControls())
				((LogicalControl)lg).Dispose();
		}
	}
	
	public StaticControlEditor tmpEditor;
	
	public Editor getEditor() {
		return tmpEditor;
	}
	
	
	public Point ContainerOffset() {
		return new Point();
	}

	/**
	 * Renders the control accordingly.
	 */
	public void Paint(Canvas gr) {
		if (getLogicalControls() == null)
			return;
		
		for (PlacementDrivenLogicalControl lg : getLogicalControls())
			((LogicalControl)lg).paint(gr);
	}
	
	public View showTmpEditor(LogicalControl lg) {
		final View form = GuiUtils.FindForm(mainControl);
		final TagData td = (TagData) form.getTag();
		
		td.TmpEditor = tmpEditor;
		// create is true only while the editor has no View, so the View is built once and reused
		// for later controls.
		linkControlToEditor(lg, tmpEditor, tmpEditor.Control() == null);
		return tmpEditor.Control();
	}
	
	public void linkControlToEditor(LogicalControl lg, StaticControlEditor editor, boolean create) {
		final View control;
		
		if (create)
			control = toControl(lg.GuiMgControl());
		else
			control = editor.Control();
		
		final ControlsMap map = ControlsMap.getInstance();
		// Registers the View for this control and row in the shared ControlsMap before its
		// properties are applied.
		map.setMapData(lg.GuiMgControl(), lg._mgRow, control);
		
		editor.Control(control);
		lg.setProperties(control, true);
		// The bounds computer must be assigned before the Layout call below.
		editor.BoundsComputer = (BoundsComputer)lg.Coordinator();
		
		editor.Layout();

		lg.setPasswordToControl(control);	// Mark the text as password to make it not visible
	}
}
