package com.torrazo.unipaas.gui.low;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrazo.controls.TableControl;
import com.torrazo.controls.TableItem;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.Events;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.gui.LastFocusedVal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the table's GUI row count in step with a record count whose first and last records may not
 * be loaded yet, adding a placeholder row at each open end.
 */
public class TableManagerUnlimitedItems extends TableManager {
    protected boolean          _includesFirst;
    protected boolean          _realIncludesFirst;
    protected boolean          _includesLast;

    private final MessageHandler messageHandler = new MessageHandler(this);

    public TableManagerUnlimitedItems(TableControl tableControl, GuiMgControl mgControl, ArrayList<GuiMgControl> children, int columnsCount, int style) {
        super(tableControl, mgControl, children, columnsCount, style);
        _includesFirst = false;
        _realIncludesFirst = false;
        _includesLast = false;
    }

    public boolean isIncludesFirst() {
        return _includesFirst;
    }

    public void setIncludesFirst(boolean includesFirst) {
        // The requested value is always recorded, but _includesFirst only switches on here.
        // Switching it off waits for updateIncludeFirst, so the placeholder first row is added
        // only during a resize or a count update.
        _realIncludesFirst = includesFirst;
        if (_realIncludesFirst) {
            _includesFirst = includesFirst;
        }
    }

    /**
     * Applies any pending include-first change and returns true only if the effective flag
     * actually flipped.
     */
    protected boolean updateIncludeFirst() {
        boolean prev = _includesFirst;
        _includesFirst = _realIncludesFirst;
        return _includesFirst ^ prev;
    }

    public boolean isIncludesLast() {
        return _includesLast;
    }

    public void setIncludesLast(boolean includesLast) {
        _includesLast = includesLast;
    }

    // update lastFocusedVal, using the LogicalControl - to have the text/value while editing
    private LastFocusedVal GetLastEditedFocusedVal() {
        LogicalControl lg = null;
        LastFocusedVal lastFocusedVal = null;
        View form;
        TagData tagData;
        MapData lastFocused;
        GuiMgControl mgCtrl;
        // Returns null when the table has no form, nothing is focused, or the focused control
        // belongs to another container or is not a text control.
        form = GuiUtilsBase.FindForm(_tableControl);

        if (form == null)
            return null;
        tagData = (TagData) form.getTag();
        lastFocused = tagData.LastFocusedMapData();
        if (lastFocused != null) {
            if (lastFocused.getControl() == null)
                return null;
            Object widget = controlsMap.object2Widget(lastFocused.getControl(), lastFocused.getIdx());
            if (widget instanceof LogicalControl)
                lg = (LogicalControl) widget;

            // Only a logical control owned by this manager is captured, so edits in other tables
            // are ignored.
            if (lg != null && lg.ContainerManager() == this) {
                mgCtrl = lastFocused.getControl();
                if ((mgCtrl != null) && (mgCtrl.isTextControl()))
                    lastFocusedVal = new LastFocusedVal(mgCtrl, lastFocused.getIdx(), lg.Text());
            }
        }
        return lastFocusedVal;
    }

    // checks whether any row of the page starting at top is missing or invalid
    public boolean needToGetRows(int top) {
        // Checks one row past the page. For example, top 5 with 10 rows per page checks rows 5 to
        // 15. With _rowsInPage 0 it still checks two rows.
        int last = _rowsInPage + top + 1;
        if (_rowsInPage == 0)
            last++;
        // Once the last record is known, rows past _mgCount are not counted as missing.
        if (_includesLast)
            last = Math.min(_mgCount, last);

        for (int i = top; i < last; i++) {
            if (!isValidIndex(i))
                return true;
            TableItem item = _tableControl.getItem(i);
            if (item == null || item.Controls == null || !item.IsValid)
                return true;
        }
        return false;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public int GetTableControlItemsCount() {
        return _tableControl.VirtualItemsCount();
    }

    public void SetTableControlItemsCount(int count) {
        SetTableVirtualItemsCount(count);
    }

    @Override
    public void SetTableVirtualItemsCount(int count) {
        _tableControl.VirtualItemsCount(count);
    }

    @Override
    public void SetGuiTopIndex(int index) {
        _guiTopIndex = index;
        _tableControl.SetTopIndex(index, true);
    }

    @Override
    public boolean resize() {
        boolean success = super.resize();
        if (success) { // not dummy resize
            // Reset at the end of this block, so refreshes triggered by the calls below are
            // skipped only while it runs.
            _inResize = true; // prevent redundant refresh,
                              // because resize will refresh

            // if should add an include first - we need to add a row to the table
            if (!_realIncludesFirst && updateIncludeFirst()) {
                // if the missing row is the first row we should remove it
                if (_includesFirst && _tableControl.VirtualItemsCount() > 0) // the
                                                                             // row
                                                                             // exists
                    _tableControl.RemoveItem(0);

                // we handle here the case that methods like GuiInfoRow handle for fixed
                // tables
                // in other words if we add "fake" first row (after being completely empty) we
                // should make sure that the FW will to the selection,
                // because the FW is "top down" type, if it first fails to select a row - it
                // will not try again.
                else {
                    // Resetting _prevTopGuiIndex to -1 makes SetTopIndex(0) apply even when the
                    // top index looks unchanged.
                    _tableControl.InsertItem(0);
                    _prevTopGuiIndex = -1;
                    SetTopIndex(0);
                }
            }

            Events.OnTableResize(_mgControl, _rowsInPage);
            // we use the same mechanism that is used in scroll -
            // in case we have some dummy records at the end of the table
            int magicIndex = getMagicIndex(_tableControl.TopIndex());
            // Clamped so that a negative magic index is never requested.
            Events.OnGetRowsData(_mgControl, Math.max(magicIndex, 0), true, null);
            _inResize = false;
        }
        return success;
    }

    protected boolean IsSmallerThanScreen(int newCount) {
        // True only with no placeholder first row, the last record known, and fewer records than a
        // page plus one.
        return !_includesFirst && _includesLast && newCount < (_rowsInPage + 1);
    }

    @Override
    public int getGuiRowIndex(int magicRow) {
        return super.getGuiRowIndex(magicRow);
    }

    @Override
    public int getMagicIndex(int guiIndex) {
        return super.getMagicIndex(guiIndex);
    }

    @Override
    public void SetTableItemsCount(int itemsCount) {
        // A changed record count alone forces a page refresh, even when the GUI count ends up
        // unchanged.
        if (_mgCount != itemsCount)
            setRefreshPageNeeded(true);

        _mgCount = itemsCount;

        int newCount = itemsCount;
        int oldCount = GetTableControlItemsCount();
        boolean addRemRow = false;

        // if there are no items we are adding $addRow$ - and also do not have to worry
        // about includes
        if (newCount != 0) {
            addRemRow = updateIncludeFirst();
            if (!_includesFirst) {
                // A placeholder first row is added while the first record is not loaded.
                newCount++;
                // if we should add \ remove an include first row
                if (addRemRow) {
                    _prevTopGuiIndex = -1; // force setting of top index, because it is possible
                                           // that we added and removed "include first" on the same
                                           // refresh, which will cause 2 changes to the top index
                    // with less than 2 rows in the table control, set the new count right away
                    if (_tableControl.VirtualItemsCount() < 2)
                        SetTableControlItemsCount(newCount);
                }
            }
            if (!_includesLast) {
                // A placeholder last row is added while the last record is not loaded. For
                // example, 20 records with neither end loaded give 22 GUI rows.
                newCount++;
            }
        }

        // we need to set this point even if refreshPage is already set, because the
        // table is in one state, but the gui is in another.
        if (oldCount != newCount || addRemRow == true)
            setRefreshPageNeeded(true);
        SetTableControlItemsCount(newCount);
        // if the missing row is the first (and the table was empty before) we should
        // make sure that the top index will not be the last row
        if (!_includesFirst && addRemRow == true) {
            SetTopIndex(0);
        }
    }

    // in unlimited, _rowsInPage is different, because it doesn't include the "add" row
    @Override
    protected int GetLastRowIdxInPage() {
        // For example, top 5 and 10 rows per page give 14. The placeholder add row is not part of
        // _rowsInPage.
        return _tableControl.TopIndex() + _rowsInPage - 1;
    }
    
    // number of rows to refresh in refreshPage()
    // in UnlimitedItems we consider the rows count to be either table-control's magic items count or the table-control's items count
    @Override
    protected int GetNumberOfRowsToRefresh() {
        int count = _tableControl.getItemsCount();
        if (IsSmallerThanScreen(_mgCount)) // in case the magic records count is 1 and the screen fits more rows
            count = _mgCount + 1;

        return count;
    }

    @Override
    public boolean isRowAlternate(int guiRow) {
        if (hasAlternateColor()) {
            // Parity comes from the record index, so alternate shading stays with records when a
            // placeholder first row shifts the GUI rows.
            int magicRow = getMagicIndex(guiRow);
            if ((magicRow % 2) == 1)// odd
                return true;
        }
        return false;
    }

    @Override
    public boolean isRowSelected(int row) {
        return super.isRowSelected(row);
    }

    public int GetColorByRow(int row, boolean checkHighlight) {
        return super.getColorbyRow(row, checkHighlight);
    }

    public int GetAlphaByRow(int row, boolean checkHighlight) {
        return super.getAlphabyRow(row, checkHighlight);
    }
    
    /**
     * handles row requests of the lazy loading table; the message carries the first row
     * and the direction of the scroll.
     */

    public static class MessageHandler extends Handler {

        /**
         * The handler holds the manager weakly, so queued messages do not keep it alive. Messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<TableManagerUnlimitedItems> tableManagerUnlimitedItems;

        public MessageHandler(TableManagerUnlimitedItems tableManagerUnlimitedItems) {
            this.tableManagerUnlimitedItems = new WeakReference<TableManagerUnlimitedItems>(tableManagerUnlimitedItems);
        }

        @Override
        public void dispatchMessage(Message msg) {
            TableManagerUnlimitedItems manager = tableManagerUnlimitedItems.get();
            if (manager == null)
                return;

            // Message 255 carries the first GUI row in arg1 and a GuiEnums.ScrollDirection in obj.
            // Other messages are ignored.
            if (msg.what == 255) {
                int paramFirstRow = msg.arg1;
                if (manager.needToGetRows(paramFirstRow)) {
                    // Captured before the request, so text typed in the focused control is passed
                    // along with the row fetch.
                    LastFocusedVal valFocused = manager.GetLastEditedFocusedVal(); // save
                                                                                      // the
                                                                                      // last
                                                                                      // text/value
                                                                                      // focused -
                                                                                      // because it
                                                                                      // might be a
                                                                                      // while we
                                                                                      // wait for the
                                                                                      // rows
                    GuiEnums.ScrollDirection direction = (GuiEnums.ScrollDirection)msg.obj;
                    int firstRow;
                    if (direction == GuiEnums.ScrollDirection.SCROLL_FORWARD)
                        // when scrolling forward, take the row after the first visible position
                        firstRow = manager.getTable().TableItems().getFirstVisiblePosition() + 1;
                    else
                        firstRow = manager.getMagicIndex(paramFirstRow);

                    // Passing false here, unlike the resize path, separates scroll-driven fetches
                    // from resize-driven ones.
                    Events.OnGetRowsData(manager._mgControl, firstRow, false, valFocused);
                }
            }
        }
    }

}
