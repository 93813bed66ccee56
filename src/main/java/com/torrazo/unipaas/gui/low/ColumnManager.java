/*
 * Represents one table column as a logical control backed by a TableColumn. The constructor
 * creates that TableColumn, inserts it into the TableControl and its title, and links it back
 * through TagData. It also gathers the table children that belong to this column. Width is cached
 * in _width; setWidth pushes it to the TableColumn and refreshes the header and adapter only when
 * asked. A visibility change recalculates the header and notifies the adapter.
 */
package com.torrazo.unipaas.gui.low;

import com.prirara.java.elemnts.ContentAlignmentEnum;
import com.prirara.java.elemnts.Font;
import com.torrazo.controls.TableColumn;
import com.torrazo.controls.TableControl;
import com.torrazo.richclient.gui.GuiMgControl;

import java.util.ArrayList;

public class ColumnManager extends LogicalControl {
	
	/** Column index in the table. */
	private int _mgColumnIdx;
	private int _width;
	private int _startXPos;// start x position of column body in client coordinates
	private int _orgWidth;
	private TableManager _tableManager;
	private ArrayList<GuiMgControl> _children;
	private TableControl _tableControl;
	private TableColumn _tableColumn;
	
	public boolean IsSortable;
	private boolean _placement;
	
	public void SetTableControl(TableControl table){
		_tableControl = table;
	}
	public int MgColumnIdx() {
		return _mgColumnIdx;
	}
	
	public boolean RightToLeftLayout(){
		return _tableControl.RightToLeftLayout();
	}

	public int GuiColumnIdx() {
		// Returns -1 when no TableColumn exists; otherwise it is the same as the runtime column
		// index.
		return _tableColumn == null ? -1 : _mgColumnIdx;
	}
	
	public TableColumn TableColumn() { return _tableColumn; }
	
	public ColumnManager(TableManager tableManager, GuiMgControl columnControl, int mgColumnIdx) {
		super(columnControl, tableManager.getTable());
	
		_mgColumnIdx = mgColumnIdx;
		_tableManager = tableManager;
			
		_children = new ArrayList<GuiMgControl>();
		
		ArrayList<GuiMgControl> tableChildren = tableManager.getChildren(); 
		for (int i = 0; i < tableChildren.size(); ++ i ) {
			GuiMgControl guiMgControl = tableChildren.get(i);
			// Child layers are one higher than column indices, so a child on layer 3 belongs to
			// column index 2. Each match is given its position within the column: 0 for the first,
			// 1 for the second.
			if (guiMgControl.getLayer() - 1 == mgColumnIdx) {
				_children.add(guiMgControl);
				int indexInColumn = _children.size() - 1;
				tableManager.setIndexIncolumn(guiMgControl, indexInColumn);
			}
		}
		
		_tableControl = tableManager.getTable();
		_placement = true;

		int i = 0;
		// In a right-to-left table each new column is prepended at index 0, so columns created as
		// 0, 1, 2 end up ordered 2, 1, 0. Otherwise the column is appended at the current end.
		if(_tableControl.RightToLeftLayout()){
			_tableColumn = new TableColumn();
			_tableControl.Columns().add(0, _tableColumn);
		}
		else{
			i =_tableControl.Columns().size();
			_tableColumn = new TableColumn();
			_tableControl.Columns().add(i,_tableColumn);
		}
		_tableColumn.Tag = new TagData();
		TagData td = (TagData)_tableColumn.Tag;
		_tableControl.InsertToTitle(_tableColumn.getTableHeaderItem());
		
		td.ColumnManager(this);
	}
	@Override
	public String Text() {
		return super.Text();
	}
	
	@Override
	public void Font(Font font) {
		_tableColumn.Font(font);
	}
	@Override
	public void Text(String value) {
		super.Text(value);
		if (_tableColumn != null)
			_tableColumn.Text(Text());

	}
	
	
	@Override
	public void ContentAlignment(ContentAlignmentEnum.ContentAlignment value) {
		super.ContentAlignment(value);

		if (_tableColumn != null)
			_tableColumn.ContentAlignment(value);
	}


	public void setVisible(boolean visible) {
		super.Visible(visible);
	}

	public void setWidth(int width, boolean updateNow) {
		this.setWidth(width, updateNow,false);
	}
	
	public void setWidth(int width, boolean updateNow, boolean moveEditors) {
		_width = width; 
		
		// Without updateNow only the cached width changes, and the TableColumn keeps its old width
		// until a later call with updateNow or Width(int).
		if (_tableColumn != null &&  updateNow) {
			_tableColumn.Width(width);
			
			_tableControl.recalcTableHeader();
			_tableControl.Adapter().notifyDataSetChanged();
		}
		
		if(moveEditors)
		{
			// In right-to-left layout MoveColumns gets 0, matching the reversed insertion order in
			// the constructor; otherwise it gets this column's index.
			if(_tableControl.RightToLeftLayout())
				_tableControl.MoveColumns(0);
			else
				_tableControl.MoveColumns(_mgColumnIdx);
		}
	}
	
	public void updateWidth(){
		_width = _tableColumn.Width();
	}
	
	@Override
	public int Width() {
		return _width;
	}

	@Override
	public void Width(int value) {
		
		_width = value;
		_tableColumn.Width(value);
	}

	public void removeColumn() {
		ControlsMap controlsMap = ControlsMap.getInstance();

		// Remove from map
		controlsMap.remove(GuiMgControl());
	}
	@Override
	public void Visible(boolean value) {
		
		// The refresh runs only on a real change. super.Visible is called afterwards in every
		// case, and setVisible has already called it once when the value changed.
		if(Visible() != value)
		{
			setVisible(value);
			_tableControl.recalcTableHeader();
			_tableControl.Adapter().notifyDataSetChanged();
		}

		super.Visible(value);
	}
	public boolean placementAllowed() {
		return _placement;
	}
	public void setPlacement(boolean placement) {this._placement = placement;}
	
	public void SetSortMark(int direction) {}
	public void clearSortMark() {}

	public int getWidth() {return _width;}
	public void setOrgWidth(int orgWidth) {this._orgWidth = orgWidth;}
	public int getStartXPos() {return _startXPos;	}
	/**
	 * The width change since setOrgWidth: an original of 80 and a width of 100 give 20. If the
	 * original was never set it is 0, and the full width is returned.
	 */
	public int getDx() {return _width - _orgWidth;	}

	public ArrayList<GuiMgControl> getChildren() {return _children;}
	public void setStartXPos(int startXPos) {this._startXPos = startXPos;}
}
