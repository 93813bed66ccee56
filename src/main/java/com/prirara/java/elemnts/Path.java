package com.prirara.java.elemnts;

import java.io.File;

/**
 * File path helpers.
 */
public final class Path {

	/**
	 * @return the char that separates the directories of a path on this system
	 */
	public static char DirectorySeparatorChar() {
		return File.separatorChar;
	}
}
