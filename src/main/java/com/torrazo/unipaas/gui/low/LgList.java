package com.torrazo.unipaas.gui.low;

import java.util.ArrayList;

/**
 * The logical controls of one table row. A placeholder row (not initialized) waits for its data.
 */
public class LgList extends ArrayList<LogicalControl> {
	/** The row's GUI index. */
	public int Index;
	/** False while the row is a placeholder. */
	public boolean initialized;
	/** The same controls split by column (magic column index). */
	public LgList[] Columns;
}
