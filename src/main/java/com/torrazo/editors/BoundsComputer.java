package com.torrazo.editors;

import com.prirara.java.elemnts.Rectangle;

/**
 * Computes where an editor goes over the control it edits.
 */
public interface BoundsComputer {
	/** @param cellRect the cell the control is in (its container's area outside tables) */
	Rectangle computeEditorBounds(Rectangle cellRect);
}
