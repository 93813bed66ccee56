package com.torrazo.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;

import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.LgList;
import com.torrazo.unipaas.gui.low.TableManagerUnlimitedItems;

/**
 * Table whose rows are requested lazily through the table manager's message handler. It shows no
 * vertical scrollbar.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TableControlUnlimitedItems extends TableControl {

	public TableControlUnlimitedItems(Context context) {
		super(context);
	}

	public TableControlUnlimitedItems(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void Getmorerows(int newpos, GuiEnums.ScrollDirection scrollDirection) {

		TableManagerUnlimitedItems tableManager = (TableManagerUnlimitedItems) GuiUtils
				.getTableManager(this);
		// Without a manager, no fetch is requested. arg1 carries the target position and obj
		// carries the direction.
		if (tableManager != null) {
			// we call second thread with a messege loop that knows how to
			// fetch rows in background
			Message msg = new Message();
			msg.what = 255;
			msg.arg1 = newpos;
			msg.obj = scrollDirection;
			FetchMoreRows = false;

			tableManager.getMessageHandler().sendMessage(msg);
		}

	}

	@Override
	protected int GetPrevScrollVal(int thumbPos) {
		return 0;
	}

	@Override
	protected int GetThumbTrackVal(int thumbTrackVal) {
		return 0;
	}

	@Override
	protected void updateVScroll(boolean isVisible) {
		// Intentionally implmented empty as normally this control doesn't use
		// V scrollbar.
	}

	@Override
	public void SetItemsCount(int size) {
		SetVirtualItemsCount(size);
	}

	@Override
	protected void ScrollVerticallyMouseWheel(int deltaLines) {
	}

	@Override
	public void SetVirtualItemsCount(int size) {

		TableManagerUnlimitedItems tableManager = (TableManagerUnlimitedItems) GuiUtils
				.getTableManager(TableControlUnlimitedItems.this);
		// Shrinking disposes and removes items from the end. Growing appends a TableItem plus an
		// uninitialized LgList placeholder for each new row.
		if (_virtualItemsCount != size) {

			// first delete extra fields
			while (_virtualItemsCount > size && size >= 0) {
				_items.get(_virtualItemsCount - 1).Dispose();
				_items.remove(--_virtualItemsCount);
			}
			// Because our array of TableItems is not adapted ot ListView data
			// like a real ListView
			if (size == 0) {
				lgArrayList.clear();
				for (TableItem item : _items) {
					item.Dispose();
				}
			}

			// add new fields
			while (_virtualItemsCount < size) {
				_items.add(new TableItem(_virtualItemsCount, this));
				LgList placeholder = new LgList();
				placeholder.Index = _virtualItemsCount;
				placeholder.initialized = false;

				// The last placeholder goes to the adapter only when the manager holds both the
				// first and last records. Until then the adapter can hold one fewer entry than
				// _items.
				if (_virtualItemsCount == size - 1) {
					// the last row is added to the adapter only when both
					// the first and the last records are included
					if (tableManager.isIncludesLast()
							&& tableManager.isIncludesFirst()) {

						Adapter().add(placeholder);

					}
				} else {
					Adapter().add(placeholder);
				}

				_virtualItemsCount++;
			}
			// The count is forced to size even when neither loop ran.
			_virtualItemsCount = size;
			Adapter.notifyDataSetChanged();
			updateVScroll(true);
		}
	}

	private class ScrollTable implements Runnable {

		/**
		 * Goes to the desired location
		 */
		int _ScrollTo;

		public ScrollTable(int ScrollTo) {
			_ScrollTo = ScrollTo;
		}

		@Override
		public void run() {
			// Moves only when the list is not already at the target, so repeated posts do not
			// re-select.
			if (TableItems().getFirstVisiblePosition() != _ScrollTo)
				TableItems().setSelection(_ScrollTo);
		}
	}

	public void PostScroll(int ScrollTo) {
		ScrollTable ScrollEvent = new ScrollTable(ScrollTo);
		// Posted so the scroll runs on the UI thread after the current pass finishes.
		post(ScrollEvent);

	}

	@Override
	public boolean SetTopIndex(int value, boolean scrollWindow) {
		// First we set top index.
		// We may need later to scroll manually to update which records are
		// visible.
		int newPos = value;
		// Uses the last _rowsInPage computed, without recalculating it. For example, 50 items with
		// 10 rows gives a maximum top of 41. With fewer items than rows, the top index is clamped
		// to 0.
		int maxScroll = this._items.size() - this._rowsInPage + 1; // +1 removes
																 // space at
																 // bottom
		if (newPos > maxScroll)
			newPos = maxScroll;
		if (newPos < 0)
			newPos = 0;
		_topIndex = newPos;
		if (scrollWindow)
			TableItems()
					.setSelectionFromTop(TopIndex(), 0);
		return true;
	}

}
