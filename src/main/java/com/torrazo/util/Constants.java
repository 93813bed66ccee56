package com.torrazo.util;

import com.torrazo.unipaas.env.MgColor;

/**
 * Constants shared by the runtime.
 */
public class Constants {

	/** Border (and line) colour of a control that has none of its own: opaque gray. */
	public static final MgColor DEFAULT_BORDER_COLOR = new MgColor(255, 128, 128, 128, false);
}
