package com.torrazo.controls;

import com.torrazo.unipaas.gui.low.LgList;

/**
 * A row of a table: its index, its logical controls once loaded, and whether they are valid.
 */
public class TableItem {
	private final TableControl _table;
	public int Idx;
	/** The row's logical controls; null while the row is not loaded. */
	public LgList Controls;
	/** False when the row's data changed and it must be loaded again. */
	public boolean IsValid;

	public TableItem(int idx, TableControl table) {
		Idx = idx;
		_table = table;
	}

	/** Frees the row's controls. */
	public void Dispose() {
		if (Controls != null)
			_table.onItemDispose(this);
		Controls = null;
		IsValid = false;
	}
}
