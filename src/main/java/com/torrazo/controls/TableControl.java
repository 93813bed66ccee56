package com.torrazo.controls;

import Controls.com.torrazo.support.IBackground;
import Controls.com.torrazo.support.IBorder;
import Controls.com.torrazo.support.ICornerRadius;
import Controls.com.torrazo.support.IForeground;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.core.R;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.HandlerBase;
import com.torrazo.unipaas.gui.low.TableHandler;
import com.torrazo.unipaas.gui.low.TableManagerUnlimitedItems;
import com.torrazo.util.Constants;
import com.torrazo.util.Logger;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Abstract list-based table. Rows live in _items and columns in _columns. Subclasses supply the
 * item count, the top-index handling and the scroll hooks.
 */
public abstract class TableControl extends MyList implements IBorder,
		ICornerRadius, IBackground, IForeground {

	public interface TableDisposeEventHandler {
		public void invoke(Object sender, TableItemDisposeArgs ea);
	}

	public TableDisposeEventHandler TableDisposed;

	TableManagerUnlimitedItems Manager = null;

	public boolean VerticalScrollBar;

	public int RowHeight;

	int BackColor;

	public boolean AllowPaint;

	Drawable _Divider;

	protected Point _corner; // (top,left) corner
	private TableColumns _columns;

	protected Header _header; // this control's header
	protected ArrayList<TableItem> _items; // items in the table

	protected int _topIndex;

	private int _displayWidth;
	private boolean allowColumnResize;

	private boolean showLineDividers; // flag indicating if line dividers (=
										// rows in TableItem) should be shown
	private boolean showColumnDividers; // flag indicating if column dividers
										// should be shown
	private boolean rightToLeftLayout = false; // flag indicating if right to
												// left layout
	private boolean isTransparent; // flag indicating if control is transparent

	TableControl Designer; // reference to Table control for displaying the
							// line-divider
	public static final int TAIL_COLUMN_IDX = Integer.MAX_VALUE;

	// Console colors
	MgColor borderColor;
	MgColor foregroundColor;
	MgColor backgroundColor;

	protected int topIndexDistanceFromTop = 0; // distance in pixels between top
												// index and top of display
	protected int _rowsInPage = 0; // the number of rows in a page

	protected int _virtualItemsCount = 0; // the number of items in Table
											// control

	protected boolean _isThumbDrag = false; // is scrollbar thumb being dragged

	private Drawable originalBackground; // backgroud (of line) as obtained from
											// XML.

	public TableControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The padding is set before the background is read, so originalBackground holds the
		// drawable that came from the XML attributes.
		setPadding(2, 2, 2, 2);
		originalBackground = this.getBackground();
		// the table is invisible (In order for fade/zoom animation to work)
		GuiUtils.setViewVisibilityByOpacity(this, false);

	}

	public TableControl(Context context) {
		super(context);
		// This constructor never calls Init(), so _columns and _items stay null until Init() is
		// called.
		ShowLineDividers(false);
	}

	public TableColumns Columns() {
		return _columns;
	}

	public int GetBackgroundColor() {
		return BackColor;
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		BackColor = color;
	}

	public int TitleHeight() {
		return getTableHeaderLayout().getLayoutParams().height;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_displayWidth = w;
		try {
			// The resize event goes to the handler before the header widths are rebuilt.
			// Exceptions from either step are only printed, so a failure here never breaks the
			// layout pass.
			TableHandler.getInstance().handleEvent(HandlerBase.EventType.RESIZE,
					this, null);
			recalcTableHeader();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.getInstance().writeDevToLog("TableControl::onLayout %s %d %d %d %d parent=%s",this, l, t, r, b, getParent());
		// While the list is scrolling, its position is left alone. Otherwise the stored top index
		// and pixel offset are reapplied before the children are laid out.
		if (!isScrolling()) {
			TableItems().setSelectionFromTop(TopIndex(),
					getTopIndexDistanceFromTop());
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * The manager is cached on first use. If the lookup yields null, the next call tries again.
	 */
	private TableManagerUnlimitedItems GetTableManager() {
		if (Manager == null)
			Manager = (TableManagerUnlimitedItems) GuiUtils
					.getTableManager(this);
		return Manager;
	}

	/**
	 * Expects the header layout to have at least ColumnCount() children, in column order. A hidden
	 * column gets width 0 and INVISIBLE, so it still keeps its slot.
	 */
	public void recalcTableHeader(){

		int ColCount = ColumnCount();
		TableManagerUnlimitedItems manager = GetTableManager();
		for (int ColIndex = 0; ColIndex < ColCount; ColIndex++) {
			int Width = 0;
			LinearLayout.LayoutParams HeaderParams = (LinearLayout.LayoutParams) getTableHeaderLayout()
					.getChildAt(ColIndex).getLayoutParams();

			if (manager.getColumn(ColIndex).Visible())
				Width = manager.getColumn(ColIndex).Width();

			HeaderParams.width = Width;
			getTableHeaderLayout().getChildAt(ColIndex).setLayoutParams(
					HeaderParams);
			getTableHeaderLayout().setGravity(Gravity.LEFT);

			getTableHeaderLayout().getChildAt(ColIndex).setVisibility(
					(manager.getColumn(ColIndex).Visible()) ? View.VISIBLE
							: View.INVISIBLE);
		}

	}

	/**
	 * The item list loses the new title height from its current height. For example, a list of 400
	 * with a title of 30 becomes 370.
	 */
	public void TitleHeight(int value) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getTableHeaderLayout()
				.getLayoutParams();
		params.height = value;
		getTableHeaderLayout().setLayoutParams(params);

		LinearLayout.LayoutParams tableParams = (LinearLayout.LayoutParams) TableItems()
				.getLayoutParams();
		tableParams.height = tableParams.height - value;
		TableItems().setLayoutParams(tableParams);

	}

	public boolean ShowLineDividers() {
		return showLineDividers;
	}

	/**
	 * Turning dividers off keeps the current divider in _Divider before clearing it. Turning them
	 * on always builds a fresh 1px divider in BorderColor().
	 */
	public void ShowLineDividers(boolean value) {
		showLineDividers = value;
		if (!value) { // i.e. no line dividers
			if (TableItems().getDivider() != null)
				_Divider = TableItems().getDivider();
			TableItems().setDivider(null);
		} else {
			_Divider = new ColorDrawable(GuiUtils.mgColor2Color(BorderColor(),
					GuiUtils.supportTransparency(this)));
			TableItems().setDivider(_Divider);
			TableItems().setDividerHeight(1);
		}
		// to force redraw
		invalidate();
	}

	public boolean ShowColumnDividers() {
		return showColumnDividers;
	}

	public void ShowColumnDividers(boolean value) {
		showColumnDividers = value;
		// to force redraw
		invalidate();
	}

	public boolean RightToLeftLayout() {
		return rightToLeftLayout;
	}

	public void RightToLeftLayout(boolean value) {
		// Only a real change reaches _header, which must already exist by then.
		if (value != rightToLeftLayout) { // if value is changed
			rightToLeftLayout = value;
			_header.RightToLeftLayout(value); // set RightToLeftLayout property
												// in Header control
			invalidate(); // force redraw
		}
	}

	public boolean IsTransparent() {
		return isTransparent;
	}

	/**
	 * Goes through setBackgroundColor, so BackColor follows. Turning transparency off always sets
	 * black, not the earlier color.
	 */
	public void IsTransparent(boolean value) {
		if (value != isTransparent) {
			if (value)
				setBackgroundColor(Color.TRANSPARENT);
			else
				setBackgroundColor(Color.BLACK);
			isTransparent = value;
		}
	}

	public boolean AllowColumnResize() {
		return allowColumnResize;
	}

	public void AllowColumnResize(boolean value) {
		allowColumnResize = value;
	}

	// ===========================================================================================

	public void sort(Integer[] order) {
		_columns.Sort(order);
	}

	public void onItemDispose(TableItem item) {
		try {
			TableHandler.getInstance().handleEvent(HandlerBase.EventType.DISPOSE_ITEM,
					this, item);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Unexpected exception occurred.");
		}
	}

	public abstract void SetItemsCount(int size);

	public int ColumnCount() {
		return _columns.size();
	}

	public Point GetCorner() {
		return new Point(getXCorner(), getYCorner());
	}

	// Synonym to _corner.X
	public int getXCorner() {
		return getScrollX();
	}

	// Synonism to _corner.Y
	public int getYCorner() {
		return getScrollY();
	}

	private void InitializeComponent() {

	}

	protected abstract int GetPrevScrollVal(int thumbPos);

	protected abstract int GetThumbTrackVal(int thumbTrackVal);

	protected abstract void updateVScroll(boolean isVisible);

	protected abstract void ScrollVerticallyMouseWheel(int deltaLines);

	public abstract void SetVirtualItemsCount(int size);

	public void showColumn(TableColumn column) {

	}

	/**
	 * Must run before Columns(), ColumnCount(), sort() or any item method, because it creates
	 * _columns and _items.
	 */
	public void Init() {
		InitializeComponent();

		AllowPaint = true;

		AllowColumnResize(true);

		_columns = new TableColumns(this);
		_items = new ArrayList<TableItem>();
		_header = getTableHeaderLayout();

		// On table dispose, every item is disposed first and then the column manager, if one is
		// found.
		TableDisposed = new TableDisposeEventHandler() {
			@Override
			public void invoke(Object sender, TableItemDisposeArgs ea) {
				for (TableItem item : _items)
					item.Dispose();
				TableManagerUnlimitedItems tableManager = GetTableManager();

				if (tableManager != null)
					tableManager.Dispose();
			}
		};

	}

	public abstract void Getmorerows(int newpos, GuiEnums.ScrollDirection scrollDirection);

	// //////////////////////
	public boolean SetTopIndex(int value, boolean scrollWindow) {
		return false;
	}

	public void Invalidate(Rectangle rc, boolean invalidateChildren) {
		invalidate(rc.Bounds());
	}

	int cornerRadius = 2;
	int borderWidth = 1;
	boolean borderVisible = true;

	/**
	 * IBorder
	 */
	/**
	 * @return the cornerRadius
	 */
	public int CornerRadius() {
		return cornerRadius;
	}

	/**
	 * @param cornerRadius
	 *            the cornerRadius to set
	 */
	public void CornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		backgroundChanged();
	}

	/**
	 * the borderColor
	 */
	public MgColor BorderColor() {
		// Falls back to Constants.DEFAULT_BORDER_COLOR the first time it is read without a value
		// set.
		if (borderColor == null) {
			borderColor = new MgColor(Constants.DEFAULT_BORDER_COLOR);
		}
		return borderColor;
	}

	/**
	 * @param borderColor
	 *            the borderColor to set
	 */
	public void BorderColor(MgColor borderColor) {

		this.borderColor = borderColor;

		// The line divider is rebuilt only while dividers are shown, so it keeps matching the
		// border color.
		if (showLineDividers) {
			_Divider = new ColorDrawable(GuiUtils.mgColor2Color(BorderColor(),
					GuiUtils.supportTransparency(TableControl.this)));
			TableItems().setDivider(_Divider);
			TableItems().setDividerHeight(1);

		}
		backgroundChanged();

	}

	/**
	 * @return the borderWidth
	 */
	public int BorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            the borderWidth to set
	 */
	public void BorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		backgroundChanged();
	}

	// """""""""""""""""""""""""""" Console Colors
	// """""""""""""""""""""""""""""
	public MgColor BackgroundColor() {
		return backgroundColor;
	}

	public void BackgroundColor(MgColor value) {
		// A null value leaves the color unchanged, but the adapter is still refreshed. A system
		// color is swapped for the platform's default background.
		if (value != null) {
			// If a system color is passed, use the default background system color
			if (value.getIsSystemColor()) {
				backgroundColor = GuiUtils.getDefaultMgBackgroundSystemColor(getContext());
				backgroundChanged();
			} else {
				backgroundColor = value;
				backgroundChanged();
			}
		}
		// refresh the rows so they are drawn with the new color
		Adapter().notifyDataSetChanged();
	}

	/**
	 * @return the visible
	 */
	public boolean BorderVisible() {
		return borderVisible;
	}

	/**
	 * @param borderVisible
	 *            the visible to set
	 */
	public void BorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
		// Hiding the border sets its width to 0. Showing it again does not restore the old width.
		if (!borderVisible)
			BorderWidth(0);
		backgroundChanged();
	}

	/**
	 * Does nothing until a background color has been set. The background is drawn with
	 * transparency only when the manager has no alternate row color. The header always uses the
	 * opaque table_header color with a zero-width border.
	 */
	public void backgroundChanged() {
		if (BackgroundColor() != null) {
			int borderColor = GuiUtils.mgColor2Color(BorderColor(),
					GuiUtils.supportTransparency(TableControl.this));

			int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(),
					!GetTableManager().hasAlternateColor());
			GuiUtils.setBackground(this, new CustomBackgroundDrawable(
					backgroundColor, BackgroundColor().getAlpha(),
					borderColor, 0, BorderWidth(), this));

			GuiUtils.setBackground(getTableHeaderLayout(),
					new CustomBackgroundDrawable(getResources().getColor(
							R.color.table_header), 255, borderColor, 0, 0,
							getTableHeaderLayout()));
			// set cache color same as background
			TableItems().setCacheColorHint(backgroundColor);
			// A resolved color of 0 is fully transparent, so the scrolling cache is turned off
			// instead of caching that hint.
			if (backgroundColor == 0)
				TableItems().setScrollingCacheEnabled(false);
		}
	}

	@Override
	public Drawable OriginalBackground() {
		return originalBackground;
	}

	public MgColor ForegroundColor() {
		return foregroundColor;
	}

	/**
	 * A valid foreground also becomes the border color, which redraws the dividers and the
	 * background. Null and system colors are ignored.
	 */
	public void ForegroundColor(MgColor value) {
		// For foreground color, ignore system colors
		if (value != null && (!value.getIsSystemColor())) {
			foregroundColor = value;			
			BorderColor(value);
		}
	}

	@Override
	public ColorStateList OriginalForgroundColor() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void OriginalForgroundColor(ColorStateList originalForgroundColor) {
		throw new UnsupportedOperationException();
	}

	// walk up the parents until the containing form or group box is found
	public View getContainerView() {
		// Requires a FormBase or MgGroupBox ancestor. If the root is passed without finding one,
		// getParent() returns null and the next step throws a NullPointerException.
		View view = this;
		while (!(view instanceof FormBase) && !(view instanceof MgGroupBox))
			view = (View) view.getParent();
		return view;
	}

	public void SetVScrollThumbPos(int pos) {

	}

	protected void SetPrevScrollVal(int thumbPos) {

	}

	protected void StartThumbDrag() {
		_isThumbDrag = true;
	}

	protected void EndThumbDrag() {
		_isThumbDrag = false;
	}

	public int RowsInPage() {
		// Recomputed on every call from the current list height.
		calcRowsInPage();
		return _rowsInPage;

	}

	// Synonism to TopIndex
	public int TopIndex() {
		return _topIndex;
	}

	// // Synonism to TopIndex
	public void TopIndex(int value) {
		SetTopIndex(value, false);
	}

	public void setTopIndexDistanceFromTop(int value) {
		topIndexDistanceFromTop = value;
	}

	public int getTopIndexDistanceFromTop() {
		return topIndexDistanceFromTop;
	}

	// Synonism to VirtualItemsCount
	public int VirtualItemsCount() {
		return _virtualItemsCount;
	}

	public void VirtualItemsCount(int value) {

		SetVirtualItemsCount(value);
	}

	/// <summary> Insert a new row and adjust position of given index and all rows below it 
	/// (i.e. increment by 1) </summary>

	public void InsertItem(int idx) {
		// idx may range from 0 to size. Every Idx from idx to the end is renumbered, so each
		// item's Idx always equals its list position.
		TableItem item = new TableItem(idx, this); // create new TableItem

		// add new item
		_items.add(idx, item);

		int count = _items.size();

		// adjust idx (of new item and rows below)
		for (int i = idx; i < count; i++)
			_items.get(i).Idx = i;
	}

	/// <summary> Delete the row at given index and adjust position of all rows below it 
	/// (i.e. decrement by 1) </summary>

	public void RemoveItem(int idx) {

		// remove the item from BList of TableControl
		_items.remove(idx);

		// The removed item is not disposed here. Items below it shift up and are renumbered.
		int count = _items.size();

		// adjust idx (of new item and rows below)
		for (int i = idx; i < count; i++)
			_items.get(i).Idx = i;
	}

	/// <summary> Get the number of items in this board control </summary>
	// returns number of items in this box

	public int getItemsCount() {
		return _items.size();
	}

	// Wrapper on _columns.GetColumn(Index)
	public TableColumn getColumn(int idx) {
		return _columns.get(idx);
	}

	// ////////////////////////////

	/// <summary> Calculate and return the number of rows that fit in the display </summary>

	protected void calcRowsInPage() {
		// A partly visible row counts as a full row. For example, height 100 with RowHeight 30
		// gives 3 rows plus a residue of 10, so 4. With RowHeight 0 the previous value is kept.
		if (RowHeight != 0) {
			_rowsInPage = TableItems().getLayoutParams().height
					/ RowHeight;
			// get the "residue" and add one row if there is any residue

			int rowResidue = TableItems().getLayoutParams().height
					% RowHeight;
			if (rowResidue > 0) {
				_rowsInPage++;
			}
		}
	}

	/// <summary> Find the column by x coordinate of screen point </summary>
	/// <param name = "x">x coordinate of the screen point in which mouse was clicked, or point 
	/// relating to any other location pertaining to columns </param>

	public int findColumnByX(int x) {
		// if the LAYOUT is right to left - mirror X coordinate, so we can work
		// with
		// X coordinates as if the layout is left to right
		if (rightToLeftLayout)
			x = mirrorXcoordinate(x);

		// The end boundary is inclusive and hidden columns count by their width. For widths 50 and
		// 80: x=50 gives 0, x=51 gives 1, and x=131 gives TAIL_COLUMN_IDX.
		int columnStart = 0;
		int i;
		// loop looking for a column that contains this x coordinate
		for (i = 0; i < _columns.Count(); i++) {
			if (x <= columnStart + _columns.get(i).Width())
				return i;
			columnStart += _columns.get(i).Width();
		}

		// no column contains this x coordinate
		return TAIL_COLUMN_IDX;
	}

	/// <summary> Return the visual index (i.e. in screen) of  row that is "under" the mouse </summary>
	/// <param name = "y">y coordinate (y coordinate is from top) of the screen point in which mouse was clicked  </param>

	public int findRowByY(int y) {
		// Measured below the header. With header 30 and RowHeight 20, y=75 gives TopIndex()+2.
		// Integer division truncates toward zero, so y from 11 to 49 all map to TopIndex().
		return TopIndex() + ((RowHeight > 0) ? (y - _header.getHeight()) / RowHeight : 0);
	}

	/// <summary> Calculate and return the bounding rectangle of row() and column() </summary>
	/// <param name="col">column index  </param>
	public Rectangle getCellRect(int col, int row) {
		Rectangle rect = new Rectangle();
		// X is the sum of the widths of the preceding columns. For widths 50 and 80, column 1 gets
		// X=50 and width 80, or 79 with column dividers. The tail column takes the rest of
		// getWidth(). Y is always 0.
		int maxCol = col;
		// TAIL_COLUMN_IDX starts after all the columns
		if (col == TAIL_COLUMN_IDX)
			maxCol = _columns.size();

		// loop for setting rect position & size
		for (int i = 0; i < maxCol; i++)
			rect.X(rect.X()+_columns.get(i).Width());

		// if this is header for TAIL_COLUMN_IDX
		if (col == TAIL_COLUMN_IDX)
			rect.Width(getWidth()-rect.X());
		else
			rect.Width(_columns.get(col).Width());

		// set simple rectangle props.
		rect.Y(0);
		rect.Height(RowHeight);

		if (ShowColumnDividers() && col != TAIL_COLUMN_IDX)
			rect.Width(rect.Width() - 1);
		if (ShowLineDividers())
			rect.Height(rect.Height() - 1);

		// if we use RightToLeftLayout, all drawings should be mirrored by X=0
		// coordinate of display
		if (rightToLeftLayout)
			mirrorRectangle(rect);
		return rect;
	}

	private int mirrorXcoordinate(int x) {
		return _displayWidth - x;
	}

	private void mirrorRectangle(Rectangle rect) {
		// The mirrored X is _displayWidth - (X + Width). For example, display 300, X 50 and width
		// 80 give 170.
		rect.X(mirrorXcoordinate(rect.X()+rect.Width()));

	}

	/// <summary> Calculate and return the bounding rectangle of given item </summary>
	//
	public Rectangle getItemBounds(TableItem item) {
		// Y is relative to the top index, so items above it get a negative Y.
		int row = item.Idx - _topIndex;
		Rectangle rect = new Rectangle(0, RowHeight * row, getWidth(),
				RowHeight);
		if (ShowLineDividers())
			rect.Height(rect.Height() - 1);
		return rect;
	}

	/// <summary> Return the item at given visual index </summary>
	/*
     * idx - visual index, i.e. the index relative to all (shown and hdden) items
     * 
     * note: visual index must be 0...Items.Count - 1, including
     *       the case when TopIndex > 0. it is NOT the index displayed on screen
     */
	public TableItem getItem(int idx) {
		// The assert runs only when assertions are enabled. Otherwise a bad index throws from
		// ArrayList.
		assert (idx >= 0) && (idx < _items.size());
		return _items.get(idx);
	}



	/// <summary> Move the columns at given indices (and above it) </summary>
	/// <param name = "startIndex"> index of column from which to move  </param>		

    public void MoveColumns(int startIndex)
	{
		// Moves every column from startIndex to the end, not only the one at startIndex.
		for (int i = startIndex; i < _columns.size(); i++)
			_columns.get(i).Move();
	}

    protected boolean isVscrollShown() {
        return VerticalScrollBar;
    }


}
