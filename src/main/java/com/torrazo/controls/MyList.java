package com.torrazo.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.LgList;
import com.torrazo.unipaas.gui.low.LogicalControl;
import com.torrazo.unipaas.gui.low.TableCoordinator;
import com.torrazo.unipaas.gui.low.TableManagerUnlimitedItems;

import java.util.ArrayList;

/**
 * The View of a table: a header strip over a list of rows. Each row paints its logical controls
 * in their cells, coloured by the table manager. Editors lie over the list, in this frame.
 * Scrolling onto rows not loaded yet asks for them (Getmorerows).
 */
public abstract class MyList extends FrameLayout {
	private final Header _tableHeader;
	private final ListView _tableItems;
	/** The rows shown: a placeholder (not initialized) until the row is loaded. */
	protected final ArrayList<LgList> lgArrayList = new ArrayList<LgList>();
	protected final TableAdapter Adapter = new TableAdapter();
	/** False while a request for rows is on its way. */
	public boolean FetchMoreRows = true;
	private int _scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int _lastFirstVisible;

	public MyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		_tableHeader = new Header(context);
		body.addView(_tableHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		_tableItems = new ListView(context);
		body.addView(_tableItems, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addView(body, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_tableItems.setAdapter(Adapter);
		_tableItems.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				_scrollState = scrollState;
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// the table's top index follows the rows shown (its layout keeps the list there)
				if (view.getChildCount() > 0) {
					TopIndex(firstVisibleItem);
					setTopIndexDistanceFromTop(view.getChildAt(0).getTop());
				}
				TableManagerUnlimitedItems manager = (TableManagerUnlimitedItems) GuiUtils.getTableManager(MyList.this);
				if (manager != null && manager.getEditor() != null) // the editor keeps to its row
					manager.getEditor().Layout();
				GuiEnums.ScrollDirection direction = firstVisibleItem >= _lastFirstVisible ? GuiEnums.ScrollDirection.SCROLL_FORWARD : GuiEnums.ScrollDirection.SCROLL_BACKWARD;
				_lastFirstVisible = firstVisibleItem;
				for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount && i < lgArrayList.size(); i++)
					if (!lgArrayList.get(i).initialized && FetchMoreRows) {
						Getmorerows(firstVisibleItem, direction);
						break;
					}
			}
		});
	}

	public MyList(Context context) {
		this(context, null);
	}

	public abstract void Getmorerows(int newpos, GuiEnums.ScrollDirection scrollDirection);

	/** Sets the first row shown. */
	public abstract void TopIndex(int value);

	/** Sets how far the first row shown lies from the top of the list. */
	public abstract void setTopIndexDistanceFromTop(int value);

	public ListView TableItems() {
		return _tableItems;
	}

	public TableAdapter Adapter() {
		return Adapter;
	}

	public Header getTableHeaderLayout() {
		return _tableHeader;
	}

	public boolean isScrolling() {
		return _scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	/** Adds a column's title item to the header strip. */
	public void InsertToTitle(View headerItem) {
		_tableHeader.addView(headerItem);
	}

	/** Redraws every row. */
	public void RefreshTable() {
		Adapter.notifyDataSetChanged();
		invalidate();
	}

	/** The row's controls are gone: it shows as a placeholder again. */
	public void RemoveRow(LgList row) {
		int index = lgArrayList.indexOf(row);
		if (index >= 0) {
			LgList placeholder = new LgList();
			placeholder.Index = row.Index;
			lgArrayList.set(index, placeholder);
			Adapter.notifyDataSetChanged();
		}
	}

	/** The list gets the height below the header. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		((LinearLayout.LayoutParams) _tableItems.getLayoutParams()).height = h - getPaddingTop() - getPaddingBottom() - _tableHeader.getLayoutParams().height;
		post(new Runnable() {
			public void run() {
				_tableItems.requestLayout();
			}
		});
	}

	/** The row View: paints its logical controls over the row's colour. */
	private class RowView extends RelativeLayout {
		LgList row;

		RowView(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (row != null && row.initialized)
				for (LogicalControl lg : row)
					if (((TableCoordinator) lg.Coordinator()).ColumnManager().Visible()) // a hidden column's cells are not shown
						lg.paint(canvas);
		}
	}

	/** The rows of the list. */
	public class TableAdapter extends BaseAdapter {
		private int _rowHeight;
		/** True when no row insertion is pending, so missing rows may be asked for. */
		public boolean SeekOutMoreRows = true;

		public void setRowHeight(int rowHeight) {
			_rowHeight = rowHeight;
			notifyDataSetChanged();
		}

		/** A loaded row replaces its placeholder; a new row is appended. */
		public void add(LgList row) {
			if (row.initialized && row.Index < lgArrayList.size()) {
				lgArrayList.set(row.Index, row);
				FetchMoreRows = true;
			} else
				lgArrayList.add(row);
		}

		@Override
		public int getCount() {
			return lgArrayList.size();
		}

		@Override
		public LgList getItem(int position) {
			return lgArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowView view = convertView instanceof RowView ? (RowView) convertView : new RowView(getContext());
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, _rowHeight));
			UpdateData(position, view, getItem(position));
			return view;
		}

		/** Shows the row in the View: its controls and its colour by row (alternate, selected). */
		public void UpdateData(int position, RelativeLayout view, LgList row) {
			((RowView) view).row = row;
			TableManagerUnlimitedItems manager = (TableManagerUnlimitedItems) GuiUtils.getTableManager(MyList.this);
			if (manager != null) {
				int color = manager.GetColorByRow(position, true);
				view.setBackgroundColor((color & 0x00FFFFFF) | (manager.GetAlphaByRow(position, true) << 24));
			}
			view.invalidate();
		}
	}
}
