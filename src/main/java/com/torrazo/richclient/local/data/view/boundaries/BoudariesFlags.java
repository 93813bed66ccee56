package com.torrazo.richclient.local.data.view.boundaries;

/**
 * Which boundaries of a view to compute: RANGE for the view's range.
 */
public enum BoudariesFlags {
	RANGE
}
