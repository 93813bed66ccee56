package com.torrazo.controls;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.java.elemnts.ContentAlignmentEnum;
import com.prirara.java.elemnts.Font;
import com.torrazo.core.CoreApplication;

/**
 * A column of a table: its width and its header item.
 */
public class TableColumn {
	private int _width;
	private final TextView _headerItem;
	/** The runtime's data of the column (its TagData). */
	public Object Tag;

	public TableColumn() {
		_headerItem = new TextView(CoreApplication.getInstance().currentActivity);
		_headerItem.setGravity(Gravity.CENTER);
		_headerItem.setSingleLine(true);
		_headerItem.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** The width the column takes in the table: none while it is hidden (its title not shown). */
	public int Width() {
		return _headerItem.getVisibility() == View.VISIBLE ? _width : 0;
	}

	public void Width(int value) {
		_width = value;
	}

	/** The View in the table's header strip that shows the column's title. */
	public TextView getTableHeaderItem() {
		return _headerItem;
	}

	/** Lays the header item out again for the column's present width. */
	public void Move() {
		_headerItem.requestLayout();
	}

	public void Text(String value) {
		_headerItem.setText(value);
	}

	public void Font(Font font) {
		_headerItem.setTypeface(font.typeface());
		_headerItem.setTextSize(font.TextSize());
	}

	public void ContentAlignment(ContentAlignmentEnum.ContentAlignment value) {
		_headerItem.setGravity(value.ToGravity());
	}
}
