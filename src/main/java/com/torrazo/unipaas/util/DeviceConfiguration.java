/*
 * Builds a resource-qualifier string from the held Configuration, read afresh on each toString
 * call, as screen size, orientation and density bucket joined by '-'.
 */
package com.torrazo.unipaas.util;

import android.content.res.Configuration;

/**
 * The device's screen configuration, written as resource qualifiers, e.g. "normal-port-xhdpi".
 */
public class DeviceConfiguration {

	private final Configuration _configuration;

	public DeviceConfiguration(Configuration configuration) {
		_configuration = configuration;
	}

	@Override
	public String toString() {
		String[] sizes = { "undefined", "small", "normal", "large", "xlarge" };
		int density = _configuration.densityDpi;
		// Density bounds are inclusive: 160 dpi gives mdpi, 213 gives hdpi and 400 gives xxhdpi.
		// Any orientation other than landscape, including undefined, gives "port".
		return sizes[_configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK] + "-"
				+ (_configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port") + "-"
				+ (density <= 120 ? "ldpi" : density <= 160 ? "mdpi" : density <= 240 ? "hdpi" : density <= 320 ? "xhdpi"
						: density <= 480 ? "xxhdpi" : "xxxhdpi");
	}
}
