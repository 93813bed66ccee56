package com.torrazo.controls;

import android.view.View;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.editors.Editor;

/**
 * An editor over a table cell: its View lies over the cell of its column and row.
 */
public class TableEditor extends Editor {
	private final TableControl _table;
	private TableColumn _column;
	/** The GUI row the editor is in. */
	public int RowIdx;

	public TableEditor(TableControl table) {
		_table = table;
	}

	public void Column(TableColumn column) {
		_column = column;
	}

	/** The cell in the table View's coordinates: below the header, at the row's place on screen. */
	@Override
	protected Rectangle cellRect() {
		Rectangle cell = _table.getCellRect(_table.Columns().indexOf(_column), RowIdx);
		View row = _table.TableItems().getChildAt(RowIdx - _table.TableItems().getFirstVisiblePosition());
		cell.Y(_table.getTableHeaderLayout().getHeight() + (row != null ? row.getTop() : (RowIdx - _table.TableItems().getFirstVisiblePosition()) * _table.RowHeight));
		return cell;
	}

	/** Over its cell while its row is shown (it follows the scrolling), hidden while not. */
	@Override
	public void Layout() {
		if (Control() == null)
			return;
		boolean shown = RowIdx >= _table.TableItems().getFirstVisiblePosition() && RowIdx <= _table.TableItems().getLastVisiblePosition();
		Control().setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		if (shown)
			super.Layout();
	}
}
