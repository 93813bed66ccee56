package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.ICoordinator;
import Controls.com.torrazo.IEditorProvider;
import Controls.com.torrazo.PlacementData;

import android.view.View;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.controls.TableEditor;
import com.torrazo.editors.BoundsComputer;

/**
 * Implements ICoordinator for table controls.
 */
public class TableCoordinator implements BoundsComputer, ICoordinator, IEditorProvider
{	
	
	/** The table manager. */
	private TableManager _tableManager;
	
	/** The logical control. */
	private LogicalControl _logicalControl;
	
	/** The x. */
	private int _x;
	
	/** The width. */
	private int _width;

	/** The Height. */
	private int _height;

	/** Denotes a row containing this coordinator's control. */
	public int MgRow;
	
	/** Denotes a column containing this coordinator's control. */
	private int _mgColumn;
	
	/** The _y. */
	private int _y;
	
	/** The _xorigin. */
	private int _xorigin;
	
	/**
	 * Initializes a new instance of the "TableCoordinator" class
	 * 
	 * @param tableManager
	 * @param logicalControl
	 * @param mgColumn the column where the control is placed
	 */
	public TableCoordinator(TableManager tableManager, LogicalControl logicalControl, int mgColumn)
	{
		_tableManager = tableManager;
		_logicalControl = logicalControl;
		_mgColumn = mgColumn;
		// The row is read once from the logical control here; later changes to _mgRow are not seen
		// by this coordinator.
		MgRow = logicalControl._mgRow;
	}

	/**
	 * Gets the column of the control.
	 * 
	 * @return the column
	 */
	public int MgColumn()
	{
		return _mgColumn;
	}		
	/**
	 * Gets the column manager.
	 * 
	 * @return the column manager
	 */
	public ColumnManager ColumnManager()
	{
		return _tableManager.getColumnManagerByMagicIdx(_mgColumn);
	}		
	/**
	 * Computes the display rectangle of editor in cell. 
	 * The editor may appear inside cell (if it is small), outside (if it is smaller) or 
	 * with width corresponding to defined in the layout.
	 * 
	 * @param cellRect    the dimensions of cell in which editor is placed.
	 *
	 * @return the display rectangle
	 */
	public Rectangle computeEditorBounds(Rectangle cellRect)
	{
		return getDisplayRect(cellRect);
	}
	/**
	 * Requests a refresh of the row containing the control.
	 * 
	 * @param isActual    if true, the row is added to the rows to refresh.
	 */
	public void Refresh(boolean isActual)
	{
		if (isActual && _tableManager != null) {
			// Only the containing row is queued for refresh; with no table manager, nothing is
			// refreshed.
			_tableManager.addRowToRefresh(MgRow);
		}
	}
	/**
	 * Gets the width.
	 * 
	 * @return the width
	 */
	public int Width()
	{
		return _width;
	}
	/**
	 * Sets the width.
	 * 
	 * @param value the new width
	 */
	public void Width(int value)
	{
		_width = value;
		// Width affects the x origin only in right-to-left layout, where transformXToCell measures
		// from the control's right edge.
		if (_tableManager.RightToLeftLayout())
			updateXorigin();	
		Refresh(true);
	}
		
	/**
	 * Gets x
	 * coordinate in the column
	 * 
	 * @return the x
	 */
	public int X()
	{
		return _x;
	}
	/**
	 * Sets x
	 * coordinate in the column
	 * 
	 * @param value the new x
	 */
	public void X(int value)
	{
		_x = value;
		// The origin depends on X in both directions, so it is always recomputed before
		// refreshing.
		updateXorigin();
		Refresh(true);
	}
	
	/**
	 * Gets the y.
	 * 
	 * @return the y
	 */
	public int Y()
	{
		return _y;
	}
	/**
	 * Sets the y.
	 * 
	 * @param value the new y
	 */
	public void Y(int value)
	{
		// Stored relative to the table top, so a value equal to getMgTableTop() gives 0.
		_y = value - _tableManager.getMgTableTop();		
	}
	
	/**
	 * Gets the Height.
	 * 
	 * @return the Height
	 */
	public int Height()
	{
		return _height;
	}
	/**
	 * Sets the Height.
	 * 
	 * @param value the new Height
	 */
	public void Height(int value)
	{
		_height = value;	
	}
	
	public Rectangle getRectangle()
	{
		// computes display rectangle of cell
		Rectangle cellRect = _tableManager.getCellRect(_mgColumn, MgRow);
		// computes display rectangle of editor
		return getDisplayRect(cellRect);
	}

	public int getPlacementDif(PlacementData.PlacementDim placementDim)
	{
		int result = 0;
		switch (placementDim)
		{
			case PLACE_X:
			case PLACE_DX:

				ColumnManager columnManager = _tableManager.getColumnManagerByMagicIdx(_mgColumn);
				int dx = columnManager.getDx();
				// Placement is a percentage of the column's dx, truncated by integer division:
				// placement 50 with dx 200 gives 100.
				result = (((_logicalControl.placementData).getPlacement(placementDim, false) * dx) / 100); 
				break;

			case PLACE_Y:
			case PLACE_DY:
				// Vertical placement is never applied inside a table cell.
				result = 0;
				break;
		}
		return result;
	}
	public android.view.View getEditorControl()
	{
		android.view.View control = null;
		TableEditor editorControl = _tableManager.getTableEditor(_logicalControl);
		if (editorControl != null)  {
			control = editorControl.Control();
		}
		return control;
	}
	/**
	 * Gets value indicating whether virtual and actual rectangles of the editor differ.
	 * 
	 * @return true if virtual and actual rectangles differ 
	 */
	public boolean RefreshNeeded()
	{
		// Always false, so callers never see a pending refresh from this getter.
		return false;
	}
	/**
	 * Sets value indicating whether virtual and actual rectangles of the editor differ.
	 * 
	 * @param value the new refresh needed
	 */
	public void RefreshNeeded(boolean value)
	{
		// Only true triggers a refresh; false is ignored.
		if (value)
			Refresh(true);
	}
	
	
	/**
	 * Computes the display rectangle of editor.
	 * 
	 * @param cellRect    the display rectangle of cell in which editor is placed.
	 *
	 * @return the display rect
	 */
	public Rectangle getDisplayRect(Rectangle cellRect)
	{
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		
		// Lines compute their own rectangle and ignore the cell rectangle.
		if (_logicalControl instanceof Line)
			rect = new Rectangle(((Line) _logicalControl).calcDisplayRect());
		else
		{
			rect.Y(cellRect.Y() + Y());
			rect.Height(_height);
			rect.Width(Width());

			PlacementData placementData = _logicalControl.placementData;
			Rectangle placementRect = placementData.Placement;

			ColumnManager columnManager = _tableManager.getColumnManagerByMagicIdx(_mgColumn);
			int dx = columnManager.getDx();
			
			if (_tableManager.RightToLeftLayout())
			{
				// Positions are measured from the cell's right edge. Example: right 300, origin
				// 20, placement x 10 and width 20 with dx 100, width 50 gives right 270, width 70,
				// x 200.
				int right = cellRect.Right() - _xorigin;
				right -= (placementRect.X() * dx) / 100;
				rect.Width(rect.Width() + (placementRect.Width() * dx) / 100);
				rect.X(right - rect.Width());
			}
			else
			{
				// Left-to-right: x is the cell's left edge plus origin plus the scaled placement
				// shift, and width grows by the scaled placement width.
				rect.X(cellRect.X() + _xorigin);
				rect.X(rect.X() + (placementRect.X() * dx) / 100);
				rect.Width(rect.Width() + (placementRect.Width() * dx) / 100);
			}
			
		}
		return rect;
	}
	
	
	
	/**
	 * Scroll to column.
	 */
	public void scrollToColumn()
	{
		_tableManager.getTable().TableItems().setSelection(MgRow);
	}
	
	/**
	 * Updates XOrigin, one of the basic coordinates from which the X-position of control is calculated.
	 * Call this method every time when _x, _width or another basic coordinate value is changed 
	 * 
	 */
	private void updateXorigin()
	{
		_xorigin = transformXToCell(X());
		
		
		return;
	}

	
	
		
	/**
	 * Transforms X position from Table coordinates (relative the the cell containing the position)
	 * to MG coordinates.
	 * 
	 * @param x     x position in Table coordinates
	 *
	 * @return the x position in MG coordinates
	 */
	public int transformXToCell(int x)
	{
		int result;
		
		ColumnManager columnManager = _tableManager.getColumnManagerByMagicIdx(_mgColumn);
				
		if (_tableManager.RightToLeftLayout())
		{
			// In right-to-left layout the column's start position is its right edge, so the result
			// is the distance from there to the control's right edge.
			int right = x + Width();
			int columnRight = columnManager.getStartXPos();
			result = columnRight - right;
		}
		else {
			// Example: x 130 in a column starting at 100 gives 30.
			result = x - columnManager.getStartXPos();
		}
		return result;
	}

	/**
	 * Transforms X position from MG coordinates to Table coordinates (relative the the cell containing the position).
	 * 
	 * @param x     x position in MG coordinates
	 *
	 * @return the x position in Table coordinates
	 */
	public int transformXToTable(int x)
	{
		// computes display rectangle of cell
		Rectangle cellRect = _tableManager.getCellRect(_mgColumn, MgRow);
		return cellRect.X() + x;
	}

	
	/**
	 * Transforms Y position from Table coordinates (relative the top of table) to MG coordinates.
	 * 
	 * @param y     y position in Table coordinates
	 *
	 * @return the y position in MG coordinates
	 */
	public int transformYToCell(int y)
	{
		return y - _tableManager.getMgTableTop();
	}

	/**
	 * Transforms Y position from MG coordinates to Table coordinates (relative the top of table).
	 * 
	 * @param y     y position in MG coordinates
	 *
	 * @return the y position in Table coordinates
	 */
	public int transformYToTable(int y)
	{
		// computes display rectangle of cell
		Rectangle cellRect = _tableManager.getCellRect(_mgColumn, MgRow);
		return cellRect.Y() + y;
	}
}
