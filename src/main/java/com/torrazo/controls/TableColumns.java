package com.torrazo.controls;

import java.util.ArrayList;

/**
 * The columns of a table in display order.
 */
public class TableColumns extends ArrayList<TableColumn> {
	private final TableControl _table;

	public TableColumns(TableControl table) {
		_table = table;
	}

	public int Count() {
		return size();
	}

	/**
	 * Puts the columns in the given order: order[i] is the present index of the column that
	 * goes to place i. The header strip follows.
	 */
	public void Sort(Integer[] order) {
		ArrayList<TableColumn> old = new ArrayList<TableColumn>(this);
		for (int i = 0; i < order.length; i++)
			set(i, old.get(order[i]));
		_table.getTableHeaderLayout().removeAllViews();
		for (TableColumn column : this)
			_table.getTableHeaderLayout().addView(column.getTableHeaderItem());
	}
}
