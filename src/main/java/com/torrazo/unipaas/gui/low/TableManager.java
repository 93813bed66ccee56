package com.torrazo.unipaas.gui.low;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.controls.Control;
import com.torrazo.controls.MgComboBox;
import com.torrazo.controls.TableColumn;
import com.torrazo.controls.TableControl;
import com.torrazo.controls.TableEditor;
import com.torrazo.controls.TableItem;
import com.torrazo.core.CoreApplication;
import com.torrazo.editors.BoundsComputer;
import com.torrazo.editors.Editor;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.Events;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.util.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TableManager extends ItemsManager
{
  // table attributes
  // property 'AlternateColor'
  // In case the FG or BG colors are the default values of the table, the row will be colored with the 'AlternateColor'
  // If one of this colors is not the default, then in addition to the 'AlternateColor' other color is used.
  private int _alternateColor          = 0;  // 0 means no 'alternate' color
  private int _alternateAlpha          = 255;  // alpha of alternate color
  private int _defaultColor            = Color.BLACK;
  private int _frameFgColor            = Color.BLACK;
  private int _highlightBgColor        = Color.BLUE;
  private int _highlightBgAlpha        = 255;
  private int _highlightFgColor        = Color.BLACK;
  private int _highlightFgAlpha        = 255;
  
  public int HighlightFgColor(){
    return _highlightFgColor;
  }

  private int    _disabledTextColor;
  private boolean _refreshPageNeeded;
  private TableEditor _tmpEditor;
  private int _mgTitleHeight;
  private int _rowHeight;
  
  public boolean getRefreshPageNeeded(){
    return _refreshPageNeeded;
  }
  
  public void setRefreshPageNeeded(boolean value){
    _refreshPageNeeded = value;
  }
  
  protected int _guiTopIndex;
  protected int _prevTopGuiIndex;
  
  protected boolean _inResize;

  public final int STUDIO_BORDER_WIDTH = 2;

  /*
   *  mapping short for controls index in editors row. For controls not 
   *  having a permanent editor the editor column is -1
   *  controlID -> EditorColumn
   */
  private Hashtable<GuiMgControl, MgControlData> _control2DataMap;

  /*
   *  mapping of controlID to editorIdx
   */
  protected int[] _editor2ControlMap;  // = mgControl index

  /*
   *  editors is matrix where for every column <num rows> editors are cached
   *    columns  rows
   *       |      __
   *       v E1  | | -> editors for the same row
   *         |E2  -
   *         |E3
   *
   * allocation of editors are done if at least on control in the related column is
   * case controlID -> EditorColumn != -1
   */
  protected ArrayList<TableEditor>[] _editors;

  /**
   * number of columns that contains editors
   */
  private int _editorsCountInRow;

  // idx of the highest column that contains a control with a permanent editor
  private int _maxColumnWithEditor;
  
  protected int _mgCount;
  
  protected TableControl _tableControl;
  protected GuiMgControl _mgControl;
  
  // refreshes the whole table control
  private Runnable UpdateTable = new Runnable() {
    @Override
    public void run() {
      getTable().RefreshTable();
    }
  };

  public void SetTableControl(TableControl table){
	  _tableControl = table;
  }
  protected ArrayList<GuiMgControl> _children;

  protected int _selectionIndex;
  private int _prevSelectionIndex;

  // number of columns in the table
  private int _columnsCount;

  private ArrayList<ColumnManager> _columns;

  /* when columns are resized by mouse and there is either a horizontal 
   * scroll-bar or any column's width is 0, the user can be unable to 
   * resize a column. Therefore, _placementIdx is updated every time a 
   *  resize operation is done, enabling the column resize. 
   */
  private int _placementIdx;

  private GuiEnums.RowHighLightType _rowHighlightingStyle;

  private GuiEnums.ColorBy _colorBy;

  public GuiEnums.ColorBy ColorBy()
  {
    return _colorBy;
  }

  private boolean refreshPageCalled;

  private GuiEnums.BottomPositionInterval _bottomPositionInterval;

  /**
   * List of rows to refresh (may be due to selection change to select a new
   * row, or to unselect a row)
   */
  protected ArrayList<Integer> _rowsToRefresh;

  /**
   * Creates a table placeholder - the actual table will be created only when the GUI will be built
   * 
   * @param mainControl
   */
  public TableManager(Control mainControl) {
    // _tableControl stays null here; SetTableControl has to be called before methods that use the
    // table control.
    super(mainControl);
   
  }

  /**
   * creates a table management & control
   * 
   * @param tableControl
   *          control belonging to the table
   * @param mgControl
   *          the table's magic control
   * @param children
   *          children of the table
   * @param columnsCount
   *          number of columns in the table
   * @param style 
   *          of the table
   */
  protected TableManager(TableControl tableControl, GuiMgControl mgControl, ArrayList<GuiMgControl> children,
      int columnsCount, int style) {
    super(tableControl);
    _tableControl = tableControl;
    _mgControl = mgControl;
    _children = children;
    _rowsInPage = -1;
    // Integer.MIN_VALUE marks "no row selected"; noRowSelected and isRowSelected test for it.
    // _rowsInPage is -1 until resize computes it, so the first resize that runs reports a change.
    _selectionIndex = Integer.MIN_VALUE;
    _prevSelectionIndex = 0;
    // Must follow the _tableControl assignment, since it writes the title height to the table
    // control.
    setTitleHeight(0);
    _columnsCount = columnsCount;
    _columns = new ArrayList<>();
    // The list is filled with nulls so createColumn can set each slot by magic index.
    // getColumnManagerByMagicIdx skips nulls, but getMagicColumnIndex, getColumnManagerByGuiIdx
    // and getColumnManagerByColumn dereference every slot, so they need all columns created first.
    for (int i = 0; i < columnsCount; i++)
      _columns.add(null);
    // The remainder pass in executePlacement starts at the rightmost column.
    _placementIdx = columnsCount - 1;
    controlsMap.setMapData(mgControl, 0, tableControl);  
   
    _rowHighlightingStyle = GuiEnums.RowHighLightType.HIGHLIGHT_BACKGROUND_CONTROLS;
    _colorBy = GuiEnums.ColorBy.COLUMN;
    initEditorsAndData();
    lastClicked    = null;
    lastClickTime  = -1;
    setRefreshPageNeeded(true);
    refreshPageCalled = false;
    _rowsToRefresh = new ArrayList<>();
    // Style bit 0x20 lays the table out right to left.
    if ((style & 0x20) > 0)
    	GuiUtils.setRightToLeft(tableControl, true);
  }

  //returns the disabledTextColor of the table.
  //If a control in the table is disabled it should be painted with the disabledTextColor
  public int DisabledTextColor(){
      return _disabledTextColor;
  }

  public GuiEnums.RowHighLightType RowHighlightingStyle()
  {
    return _rowHighlightingStyle;
  }

  public void RowHighlightingStyle(GuiEnums.RowHighLightType value)
  {
    _rowHighlightingStyle = value;
  }

  public boolean RightToLeftLayout(){
    return _tableControl.RightToLeftLayout();
  }

  public GuiEnums.BottomPositionInterval BottomPositionInterval() {
    return _bottomPositionInterval;
  }
  
  public int getRowHeight(){
    return _rowHeight;
  }
  
  public int getTitleHeight(){
    return _mgTitleHeight;
  }
  
  public void setTitleHeight(int titleHeight){
    _mgTitleHeight = titleHeight;
    _tableControl.TitleHeight(titleHeight);
    // A new title height requires a full page refresh.
    setRefreshPageNeeded(true);
  }
  
  public void setRowHeight(int rowHeight){
    _rowHeight = rowHeight;
    _tableControl.RowHeight = rowHeight;
    getTable().Adapter().setRowHeight(rowHeight);
    // Recomputes rows in page, which flags a full refresh when the count changes.
    this.resize();
  }
  
  public void setBottomPositionInterval(GuiEnums.BottomPositionInterval bottomPositionInterval){
  }

  public TableControl getTable()
  {
    return _tableControl;
  }

  /**
   * Set top view row. This method used to create relation between table items
   * (i.e. loaded when loading data of table view) and table widget. Invoked
   * only one time when loading a table
   * 
   * @param index
   */
  public void SetTopIndex(int index) {
	  int row = getGuiRowIndex(index);
	  _prevTopGuiIndex = row;
	  setRefreshPageNeeded(true);
	  // The previous top is recorded before moving so the next page refresh can compare.
	  SetGuiTopIndex(row);
  }
  
  public void SetVScrollThumbPos(int pos){
    assert(false);
  }
  
  public void SetGuiTopIndex(int guiTopIndex){
	   
  }
  
  @Override
  public int getTopIndex(){
	  int index = _tableControl.TopIndex();
	  return getMagicIndex(index);
  }

  @Override
  public void setSelectionIndex(int index) {  
	  _selectionIndex = index;
	  if((_prevSelectionIndex != Integer.MIN_VALUE) && !_rowsToRefresh.contains(_prevSelectionIndex))
			_rowsToRefresh.add(_prevSelectionIndex);
	  
	  if (!noRowSelected())
		    _rowsToRefresh.add(index);
	  
	 
	  
	    //The selected row need to be repainted. Put it in a list and mark it for repaint at next income paint event
	    //**Optimisation: only the index of the row previously selected and the current index - to avoid re-painting the whole table.*/
	    int rowToRefresh;
	    int topIndex = getTable().TableItems().getFirstVisiblePosition();
	      
	    if((index >= topIndex && (index < (_rowsInPage + topIndex))))
	    {
	      rowToRefresh = index - topIndex;
	      View v = getTable().TableItems().getChildAt(rowToRefresh);
	      if(v != null)
	        v.invalidate(); // This will force the row to refresh.
	    }
	    
	    if((_prevSelectionIndex >= topIndex) && ( _prevSelectionIndex < (_rowsInPage + topIndex)))
	    {
	      rowToRefresh = _prevSelectionIndex - topIndex;
	      View v = getTable().TableItems().getChildAt(rowToRefresh);
	      if(v != null)
	        v.invalidate(); // This will force the row to refresh.
	    }
	    
	    _prevSelectionIndex = index;  
    
  }

  public int getSelectionIndex() {
    return _selectionIndex;
  }

  public int getGuiColumnIdx(int mgColumn) {
    assert mgColumn < _columns.size();
    return getColumnManagerByMagicIdx(mgColumn).GuiColumnIdx();
  }

  public TableColumn getColumnByMagicIdx(int mgColumn) {
    return getColumnManagerByMagicIdx(mgColumn).TableColumn();
  }
  
  public abstract boolean isRowAlternate(int guiRow);

  public int getMagicColumnIndex(int guiColumn) {
	    for (int index = 0; index < _columnsCount; index++) {
	        if (_columns.get(index).GuiColumnIdx() == guiColumn) {
	          return _columns.get(index).MgColumnIdx();
	        }
	      }
	    return -1;
  }
  
  public ColumnManager getColumnManagerByGuiIdx(int guiColumn)
  {
    for (int index = 0; index < _columnsCount; index++)
    {
      if (_columns.get(index).GuiColumnIdx() == guiColumn)
        return _columns.get(index);
    }
    return null;
  }

  public ColumnManager getColumnManagerByColumn(TableColumn column)
  {
    for (int index = 0; index < _columnsCount; index++)
    {
      if (_columns.get(index).TableColumn() == column)
        return _columns.get(index);
    }
    return null;
  }

  public ColumnManager getColumnManagerByMagicIdx(int mgColumn)
  {
    for (int index = 0; index < _columnsCount; index++)
    {
      if ((_columns.get(index) != null) && (_columns.get(index).MgColumnIdx() == mgColumn))
        return _columns.get(index);
    }
    return null;
  }

 

  /**
   * Set valid row, following this row can be invalidated only if underlying data changes
   * @param mgIndex
   */
  public void validateRow(int mgIndex) {
    int idx = getGuiRowIndex(mgIndex);
    if (isValidIndex(idx)) {
      _tableControl.getItem(idx).IsValid = true;
    }
  }
  
  public void createRow(int mgIndex) {
    int idx = getGuiRowIndex(mgIndex);
    if (isValidIndex(idx)) {
     
      // create placeholder for the table record
      LgList[] tableChildren = new LgList[_columnsCount];
      // create proxies & create logical controls
      for (int i = 0; i < _columnsCount; i++) {
        tableChildren[i] = new LgList();
      }
     
      LgList row = new LgList();
      for (int i = 0; i < _children.size(); i++) {
        GuiMgControl mgControl = _children.get(i);

        // create new logical control with children
        int mgColumn = mgControl.getLayer() - 1;
        LogicalControl lg = LogicalControl.createControl(mgControl.getCreateCommandType(), mgControl, _tableControl,
            mgIndex, mgColumn);

        // in case of line control, there are no real controls. Therefore, the
        // logical control will not be created... no need to save controls
        if (lg instanceof Line)
          continue;

        controlsMap.add(mgControl, mgIndex, lg);
        row.add(lg);
        tableChildren[mgColumn].add(lg);
      }
      row.Index = idx;
      row.initialized = true;
      row.Columns = tableChildren;
      // The row is added to the adapter later, on the UI thread, not within this call.
      rowInserter.PrepareInsert(row);
      rowInserter.PerformInsert();
      TableItem item = _tableControl.getItem(idx);
      item.Controls = row;
     
    }
  }
  
  class DoUpdate{
	  ConcurrentLinkedQueue<Object> m_ItemsToInsert = new ConcurrentLinkedQueue<Object>();
	  Object m_Mutex;
	  public DoUpdate(){
		  m_Mutex = new Object();
	  }
	  
	  public void PrepareInsert(Object itemToInsert){
		  m_ItemsToInsert.add(itemToInsert);
	  }
	  
	  /**
	   * Follows PrepareInsert: Insert takes the oldest pending item on the UI thread.
	   * With nothing pending the posted run only sets SeekOutMoreRows to true, which is how
	   * refreshTable uses it.
	   */
	  public void PerformInsert(){	
		  CoreApplication.getInstance().currentActivity.runOnUiThread(Insert);
	  }
	  
	  Runnable Insert = new Runnable() {
		      
		      @Override
		      public void run() {
			synchronized (m_Mutex) {
			Object itemToInsert = m_ItemsToInsert.poll();
			if(itemToInsert != null){
			
			  if(itemToInsert instanceof LgList){
			    // add a new LgList so that the table can get the view.
			    _tableControl.Adapter().add((LgList) itemToInsert);
			    // The adapter is only notified when the new row lies within the visible range or
			    // one past the last visible position, so a row appended just below the page still
			    // gets a view.
			    if(((LgList) itemToInsert).Index <= (_tableControl.TableItems().getLastVisiblePosition() + 1) && ((LgList) itemToInsert).Index >= _tableControl.TableItems().getFirstVisiblePosition())
			      _tableControl.Adapter().notifyDataSetChanged(); // Calls the Adapter getView function - making a new row for the table.
			  }
			  _tableControl.Adapter().SeekOutMoreRows = false;
			}
			else
			  _tableControl.Adapter().SeekOutMoreRows = true;
			}
		      }
		  };
		  
  }
  
  DoUpdate rowInserter = new DoUpdate();
  
  public void undoCreateRow(int mgIndex) {
    int idx = getGuiRowIndex(mgIndex);
    if (isValidIndex(idx)) {
      TableItem item = _tableControl.getItem(idx);
      cleanItem(item);
      item.Controls = null;
    }
  }

  public void SetTableRowVisibility(int mgIndex, boolean show) {
    int idx = getGuiRowIndex(mgIndex);
    if (isValidIndex(idx)) {
      TableItem item = _tableControl.getItem(idx);
      SetItemVisibility(item, show);
    }
  }

  public abstract void SetTableItemsCount(int count);
  
  public abstract void SetTableVirtualItemsCount(int count);

  public void RemoveRows(int rowStart, int rowsToRemove){
	  assert(false);
  }
  
  public void InsertRows(int rowStart, int rowsToInsert){
	  assert(false);
  }
  
  public void clearColumnsSortMark() {
    ArrayList<ColumnManager> columns = getColumns();
    for (ColumnManager columnManager : columns) {
      columnManager.clearSortMark();
    }

  }

  public LgList getColumnChildren(TableItem item, int guiColumnIdx) {
    LgList[] tableChildren = item.Controls != null ? item.Controls.Columns : null;

    // check for black spots
    if (tableChildren != null && guiColumnIdx != TableControl.TAIL_COLUMN_IDX) {
      int column = getMagicColumnIndex(guiColumnIdx);
      if (column != -1) {
        return tableChildren[column];
      }
    }
    return null;
  }
  
  //Refreshing the visual aspects of a row after item's list has changed. 
	  void reloadDataFromLogical(View viewToPutIn, int indexInAdapter){
		  if(indexInAdapter < _tableControl.Adapter().getCount()){
		    LgList item = _tableControl.Adapter().getItem(indexInAdapter);
		    if(item.initialized){
		      _tableControl.Adapter().UpdateData(indexInAdapter, (RelativeLayout)viewToPutIn, item);
		    }
		  }
	  }
  
  /**
   * refresh view for specified row
   * 
   * @param mgIndex
   *          index of row
   */
  public void refreshRow(int mgIndex) {	 
    int idx = getGuiRowIndex(mgIndex);
    if (isValidIndex(idx)) {
      _tableControl.getItem(idx);
      // The ListView holds views only for the visible rows, so the child index is offset by the
      // first visible position and must fall below getChildCount. Example: first visible 20,
      // mgIndex 22 gives child 2.
      int childPosition = mgIndex - _tableControl.TableItems().getFirstVisiblePosition();
      if((childPosition >= 0) && childPosition < _tableControl.TableItems().getChildCount())
      {
	View v = _tableControl.TableItems().getChildAt(childPosition);
	reloadDataFromLogical(v, mgIndex);
      }
    }
  }

  public int getGuiRowIndex(int mgIndex) {
    return mgIndex;
  }

  public int getMagicIndex(int guiIndex) {
    return guiIndex;
  }

  /**
   * recompute the number of rows in the page
   * 
   * @return true if the number of rows in the page changed
   */
  public boolean resize() {
    boolean rowsInPageChanged = false;
    // Does nothing until column 0 exists. _inResize stops a nested call from running the body
    // again. A changed row count flags a full page refresh.
    if (_columns.size() != 0 && _columns.get(0) != null && !_inResize) {
      _inResize = true;
      int newRowsInPage = _tableControl.RowsInPage();
      if (newRowsInPage != _rowsInPage) {
        rowsInPageChanged = true;
        setRefreshPageNeeded(true);
        _rowsInPage = newRowsInPage;
      }
      _inResize = false;
    }
    return rowsInPageChanged;
  }
  
  private void HideOldTmpEditor(){
  }
  
  public void setResizable(boolean allowColumnResize) {
  }

  private boolean noRowSelected()
  {
    return _selectionIndex == Integer.MIN_VALUE;
  }

  protected boolean isRowSelected(int row)
  {
    if (noRowSelected())
      return false;
    int guiSelectionIndex = getGuiRowIndex(_selectionIndex);
    return (row == guiSelectionIndex);
  }

  private int computeControlFgColor(boolean isSelected, LogicalControl lg)
  {
    // Disabled takes precedence over selection here.
    if (!lg.Enabled())
      return DisabledTextColor();
    else if (isSelected && (RowHighlightingStyle() == GuiEnums.RowHighLightType.HIGHLIGHT_BACKGROUND_CONTROLS))
      return HighlightFgColor();
    else
      return GuiUtils.mgColor2Color(lg.ForegroundColor(), false);
  }

  private void drawCellFrame(Object ea)
  {
    
  }


  /*
   * return true if table has alternate color ( need to compare with this because alternate color can be
   * transparent - 0)
   */
  public boolean hasAlternateColor()
  {
    // A converted alternate color of 0 reads as "none", and it takes effect only when coloring by
    // TABLE.
    return (_colorBy == GuiEnums.ColorBy.TABLE && _alternateColor != 0);
  }

  public View getFocusedControl()
  {
    View control = null;
    ViewGroup form = GuiUtils.getActiveForm();
    if (form != null && (form.getTag() instanceof TagData)) {
      control = ((TagData)form.getTag()).LastFocusedControl();
    }
    return control;
  }
  
  /**
   * Indicates {@link View} control which has 'focus'
   * @param {@link View} form
   * 
   * @return {@link View} control which has 'focus'
   */
  public View getFocusedControl(View form) {
    View control = null;
    
    if (form != null && (form.getTag() instanceof TagData)) {
      control = ((TagData)form.getTag()).LastFocusedControl();
    }
    
    return control;
  }

  protected int getColorbyRow(int guiRow, boolean checkHighlight) {
    int bgColor;
    
    if(isRowAlternate(guiRow)) {
       bgColor = _alternateColor;
    }
    else{
      bgColor = GuiUtils.mgColor2Color(getTable().BackgroundColor(), true);
    }
    
    // A table background with alpha other than 255 forces 0 for every row, alternate rows
    // included. Only the selection highlight below can override it.
    if (getTable().BackgroundColor() != null && getTable().BackgroundColor().getAlpha() != 255) {
      bgColor = 0;
    }
    
    // Highlight applies only for the HIGHLIGHT_BACKGROUND and HIGHLIGHT_BACKGROUND_CONTROLS
    // styles.
    if (checkHighlight && isRowSelected(guiRow) && rowHighlightEnabled()) {
      bgColor = _highlightBgColor;
    }

    return bgColor;
  }
  
  protected int getAlphabyRow(int guiRow, boolean checkHighlight) {
	  int alpha = 255;
	    if(isRowAlternate(guiRow)) {
	       alpha = _alternateAlpha;
	    }
	    else if(getTable().BackgroundColor() != null){
	    	alpha = getTable().BackgroundColor().getAlpha();
	    }
	    
	    if (checkHighlight && isRowSelected(guiRow) && rowHighlightEnabled()) {
	      alpha = _highlightBgAlpha;
	    }

	    return alpha;
  }

  private boolean rowHighlightEnabled() {
    return (RowHighlightingStyle() == GuiEnums.RowHighLightType.HIGHLIGHT_BACKGROUND)
        || RowHighlightingStyle() == GuiEnums.RowHighLightType.HIGHLIGHT_BACKGROUND_CONTROLS;
  }

  public int computeControlFgColor(LogicalControl child, boolean isRowSelected, View control )
  {
    int color = GuiUtils.mgColor2Color(child.ForegroundColor(), false);
    // If the control isn't enabled we use disabled text color (gray)
    if (!child.Enabled()) {
      color = Color.GRAY; //Gray
    }
    // The highlight foreground replaces even the disabled gray, but only for text controls and
    // labels. A focused, modifiable control keeps its own color while selected.
    if (isRowSelected && RowHighlightingStyle() == GuiEnums.RowHighLightType.HIGHLIGHT_BACKGROUND_CONTROLS
        && (child.GuiMgControl().isTextControl() || child.GuiMgControl().isLabel())) {
      // unless it is an editor while the row is selected
      if (!GuiUtils.isViewFocused(control) || !child.Modifiable()) {
        color = _highlightFgColor;
      }
    }

    return color;
  }

  public int getMinHeight() {
    // The minimum height is the header height plus one row.
    return _tableControl.getTableHeaderLayout().getHeight() + _rowHeight;
  }

  public int getMgTableTop() {
    return _mgTitleHeight;
  }

  public View showTmpEditor(LogicalControl lg)
  {
    assert (lg.Visible());
    boolean useExisting = false;
    if (null == _tmpEditor) {
       _tmpEditor = createEditor();
    }
    View form = GuiUtilsBase.FindForm(_tableControl);
    TagData td = (TagData) form.getTag();
    td.TmpEditor = _tmpEditor;
    if (_tmpEditor != null) {

      View control = _tmpEditor.Control();
      if (control != null) {
        // The existing editor view is reused only when the control it is mapped to has the same
        // type as lg's control; otherwise linkControlToEditor builds a new view.
        MapData mapData = controlsMap.getMapData(control);
        if (mapData != null) {
          if (mapData.getControl().getType() == lg.GuiMgControl().getType())
               useExisting = true;
        }
      }
      
      if (lg instanceof LgCombo && control instanceof MgComboBox)
        ((LgCombo)lg).setRefreshItemList(true);
        
      linkControlToEditor(lg, _tmpEditor, !useExisting, true);
     
      if ((!useExisting) && (lg instanceof LgCombo) ) {
          ((LgCombo)lg).setRefreshItemList(true);
      }
      View c = _tmpEditor.Control();
      // editor was already created, but was cleared, 
      // if it's combobox we need to cause it to reload if needed (because of clearing)
      if (lg instanceof LgCombo && c instanceof MgComboBox) {
        ((LgCombo)lg).setRefreshItemList(true);
      }
      
      addRowToRefresh(lg._mgRow);
      return _tmpEditor.Control();
    }

    return null;
  }

  // * creates an editor that will be connected to the specific control.
  // * the control created will be initially hidden
  protected TableEditor createPermanentEditor(GuiMgControl mgControl)
  {
    TableEditor editor = createEditor();
    if (editor != null) {
      View control = toControl(mgControl);
      editor.Control(control);
    }
    return editor;
  }

  public void linkControlToEditor(LogicalControl lg, TableEditor editor, boolean create, boolean receivingFocus )
  {
    View view;

    // although the editor we got need to be matched to the control, it is possible that the logical control
    // we worked with is of different type than the previous one held by the table editor
    if (create)
    {
      view = toControl(lg.GuiMgControl());
    }
    else{
      //so we have the existing view of the editor.
      view = editor.Control();
    }
    
    // update controlsMap for the table 
    ControlsMap.getInstance().setMapData(lg.GuiMgControl(), lg._mgRow, view);
    
    
    // link the new logical control to the editor control
    int guiRowIdx = getGuiRowIndex(lg._mgRow);
    editor.Column(getColumnByMagicIdx(((TableCoordinator) lg.Coordinator()).MgColumn()));
    editor.BoundsComputer = (BoundsComputer) lg.Coordinator();
    editor.Control(view);
    editor.RowIdx = (guiRowIdx);
    
    // once linked properties need to be set in case of a new default editor
    lg.setProperties(view, isRowSelected(guiRowIdx), receivingFocus);
    
    // lay out the editor when it is not receiving focus
    if (!receivingFocus) {
    	editor.Layout();
	}

    // convert mg control to logical for name (passwords) (since we aware the two modes at this point)
    if (create){
      lg.setPasswordToControl(view);
    }
  }

  public MapData pointToMapData(Point pt, boolean findExact, boolean checkEnabled )
  {
    MapData mapData = null;
    int column = TableControl.TAIL_COLUMN_IDX;
    int row = _tableControl.findRowByY( pt.y);
    if (!isValidIndex(row))
      return null;

    TableItem item = _tableControl.getItem(row);
    
      if (item != null) {
        //TBD: see to get the rect before we check it's validity
         column = _tableControl.findColumnByX( _tableControl.getXCorner() + pt.x);
      }
    
 
    // make sure we got a real column
    if (column == TableControl.TAIL_COLUMN_IDX)
      return null;

    // get logical children (getColumn may return null at some stage)
    LgList children = getColumnChildren(item, column);
    if (children == null)
      return null;

    // get cell's rectangle
    Rectangle cellRect = _tableControl.getCellRect( column, row);

    // find the controls that contains the point
    int minDistance = Integer.MAX_VALUE;
    LogicalControl result = null;
    for (int i= children.size(); i > 0 ; i--) {
      LogicalControl lg = children.get(i - 1);
      // Children are scanned from last to first. With findExact, the last-added control containing
      // the point wins; otherwise the nearest one wins, and on a tie the later-added one is kept
      // because the test is strict.
      if (lg.canHit(checkEnabled)) {
        TableCoordinator tableCoordinator = (TableCoordinator) lg.Coordinator();
        Rectangle dispRect = tableCoordinator.getDisplayRect(cellRect);
        if (findExact) {
          if (dispRect.Contains(pt)) {
            result = lg;
            break;
          }
        } else {
          int distance = GuiUtilsBase.getDistance(dispRect, pt);
          if (distance < minDistance) {
            result = lg;
            minDistance = distance;
          }
        }
      }
    }

    if (result != null) {
      mapData = new MapData(result.GuiMgControl(), result._mgRow);
    }
    return mapData;
  }

  public class MgControlData
  {
    private int EditorColumn;
	public int IndexInColumn;

    private void EditorColumn(int value)
    {
      EditorColumn = value;
    }

    public int EditorColumn()
    {
      return EditorColumn;
    }

    public MgControlData(int editorColumn)
    {
      EditorColumn = editorColumn;
    }
  }

  public TableEditor getTableEditor(LogicalControl lg)
  {
    TableEditor editorControl = null;
    // get the editor that is connected to lg
    View tmpControl = null;
    if (_tmpEditor != null)
      tmpControl = _tmpEditor.Control();
    // Owner-drawn controls have no permanent editor; they can only own the shared temporary
    // editor. It is returned only while it is mapped to this very control and row and both lg and
    // its column are visible.
    if (GuiUtilsBase.isOwnerDrawControl(lg.GuiMgControl()))
    {
      int mgcolumn = ((TableCoordinator) lg.Coordinator()).MgColumn();
      if (tmpControl != null && lg.Visible() && getColumnManagerByMagicIdx(mgcolumn).Visible())
      {
        MapData mapData = controlsMap.getMapData(tmpControl);
        if (mapData != null && lg.GuiMgControl() == mapData.getControl() && lg._mgRow == mapData.getIdx()) {
          // only when Editor exists and assigned to a table and is visible
          editorControl = _tmpEditor;
        }
      }
    }
    else
    {
      // Permanent editors are cached per page row, for _rowsInPage + 1 rows so a partly shown last
      // row also has one. Example: top 5 and 10 rows in page: mgRow 15 gives row 10 and is
      // allowed; mgRow 16 returns null.
      int row = lg._mgRow - getTopIndex();
      if (row < 0 || row >= (_rowsInPage + 1)) {
        // editor is not displayed (out of first range)
        return null;
      }

      int editorColumn = _control2DataMap.get(lg.GuiMgControl()).EditorColumn;
      // the editor exists only if it was already created for this row
      if (_editors[editorColumn].size() > row)
      {
        editorControl = _editors[editorColumn].get(row);
      }
    }

    return editorControl;
  }
  
  /**
   * called when a column visibility changes (in runtime).
   * all editors in the column should be disconnected if visible becomes false
   * if visible is true, new permanent editor should be created (if needed)
   * 
   * @param mgColumn
   *          mg column number with visibility changed
   * @param visible
   *          true if the column become visible, false otherwize
   * @throws Exception
   */
  public void updateEditorsOnColumnVisibility(int mgColumn, boolean visible)
      throws Exception
  {
    int tmpMgColumn = -1;
    this.resize();
    if (_tmpEditor != null) {
      View control = _tmpEditor.Control();
      if (control != null) {
        MapData mapData = controlsMap.getMapData(control);
        if (mapData != null) {
          GuiMgControl guiMgControl = mapData.getControl();
          tmpMgColumn = guiMgControl.getLayer() - 1;
        }
      }
    }

    // Only one control at a time holds the temporary editor, so it is dropped only when it belongs
    // to the column being hidden.
    if (tmpMgColumn == mgColumn && !visible) {
      // disconnect the last editor if needed, because we are hiding
      // it's column (can be only one)
      disposeEditor(_tmpEditor);
      _tmpEditor = null;
    }

    // go over all controls in the column, decide what to do for each one
    ArrayList<GuiMgControl> columnChildren = getColumnManagerByMagicIdx(mgColumn).getChildren();
    for (int i = 0; i < columnChildren.size(); i++) {
      GuiMgControl guiMgControl = columnChildren.get(i);
      boolean hasPermanentEditor = hasPermanentEditor(guiMgControl);
      if (!hasPermanentEditor)
        continue; // ignore controls that only has tmp editor

      MgControlData mgControlData = _control2DataMap
          .get(guiMgControl);
      int editorColumn = mgControlData.EditorColumn();

      ArrayList<TableEditor> colEditors = _editors[editorColumn];
      if (visible) {
        // Each cell needs a permanent editor. If there is no editor we
        // create one.
        for (int j = 0; j < (_rowsInPage + 1); j++) {
            colEditors.add(createPermanentEditor(guiMgControl));
        }
      } else {
        // visible == false
        // Hide all the cells editors in the column, so that the column
        // won't show them when becomes visible.
        for (int k = 0; k < colEditors.size(); k++) {
          TableEditor editor = colEditors.get(k);
          disposeEditor(editor);   
        }
        colEditors.clear();
      }
    }

    refreshTable(true);
  }

  public void setHighlightBgColor(MgColor mgColor)
  {
    _highlightBgColor = GuiUtils.mgColor2Color(mgColor, false);
    _highlightBgAlpha = mgColor.getAlpha();
  }

  public int getHighlightBgAlpha()
  {
	return _highlightBgAlpha;
  }
  
  public int getHighlightBgColor()
  {
    return _highlightBgColor;
  }

  public void setHighlightFgColor(MgColor mgColor)
  {
    _highlightFgColor = GuiUtils.mgColor2Color(mgColor, false);
    _highlightFgAlpha = mgColor.getAlpha();
    // The cell frame color always follows the highlight foreground. A selected row is queued so it
    // repaints in the new color.
    _frameFgColor = _highlightFgColor;
    // if there is already a selected row, it should be repainted
    if (!noRowSelected())
    {
      addRowToRefresh(_selectionIndex);
    }
  }
  
  public int getHighlightFgAlpha(){
	  return _highlightFgAlpha;
  }
  
  private boolean hasPermanentEditor(GuiMgControl mgControl) {
    // editors are created to all controls but the owner drawn ones
   return !GuiUtilsBase.isOwnerDrawControl(mgControl)
        ;
  }
  
  private TableEditor createEditor(){
    return new TableEditor(_tableControl);
  }
 
  private void initEditorsAndData()
  {
    int i;
    _editor2ControlMap = new int[_children.size()];
    _control2DataMap = new Hashtable<>();

    _editorsCountInRow = 0;
    _maxColumnWithEditor = -1;
    for (i = 0; i < _children.size(); i++)
    {
      GuiMgControl child = _children.get(i);

      // Editor columns are numbered densely, in children order, for controls with a permanent
      // editor only; the rest get -1. Example: children [A owner-drawn, B, C] give A -1, B 0, C 1
      // and _editor2ControlMap[0]=1, [1]=2. _editor2ControlMap is sized by all children, so its tail
      // past _editorsCountInRow stays 0.
      int editorColumn = (!hasPermanentEditor(child)) ? -1 : _editorsCountInRow;
      

      _control2DataMap.put(child, new MgControlData(editorColumn));
      if (hasPermanentEditor(child)) {
          _editor2ControlMap[_editorsCountInRow++] = i;
          // Layers are 1-based, so layer 1 is column 0. _maxColumnWithEditor ends as the highest
          // such column, or -1 when no child has a permanent editor.
          int column = child.getLayer() - 1;
          if (column > _maxColumnWithEditor)
            _maxColumnWithEditor = column;
      }
    }

    _editors = new ArrayList[_editorsCountInRow];
    for (i = 0; i < _editors.length; i++)
    {
      _editors[i] = new ArrayList<TableEditor>();
    } 
    
    // the temporary editor used for linking controls
    _tmpEditor = createEditor();
  }

  protected abstract int GetLastRowIdxInPage();

  protected abstract int GetNumberOfRowsToRefresh();
  
  public void refreshPage() throws Exception {           
      if (!refreshPageCalled)
      {
        // The table is made visible by opacity only on the first refresh.
        GuiUtils.setViewVisibilityByOpacity(getTable(), true);
        refreshPageCalled = true;
      }
  
      int topIndex = _tableControl.TopIndex();
      int count = GetNumberOfRowsToRefresh();
      int lastIndex = GetLastRowIdxInPage();
  
      Logger.getInstance().writeDevToLog(
          "TableManager::refreshPage CALLED!!! topIndex=%d count=%d lastIndex=%d",
          topIndex, count, lastIndex);
  
      HideOldTmpEditor();
  
      for (int rowIdx = topIndex; rowIdx <= lastIndex; rowIdx++) {
  
        // Rows past the item count have their editors cut off from bounds computing; editors are
        // indexed by the row's offset from topIndex.
        if (rowIdx >= count)
        {
          // disconnect editors and cells that are come from
          // out of the table's last line
          for (int i = 0; i < _editorsCountInRow; i++) {
            int row = rowIdx - topIndex;
            if (_editors[i].size() > row)
            {
              TableEditor tableEditor = _editors[i].get(row);
              if (tableEditor != null) {
                tableEditor.BoundsComputer = null;
              }
            }
          }
        }
      }
      // The flag and the pending rows are cleared before the adapter redraws and focus is
      // restored.
      setRefreshPageNeeded(false);
      _rowsToRefresh.clear();
               
      // redraw the rows of the table
      getTable().Adapter().notifyDataSetChanged();
      restoreEditorFocus();
  }
  
  public void restoreEditorFocus() throws Exception
  {
    View form = GuiUtilsBase.FindForm(_tableControl);
  
    // restore focus to last focused (mapData)
    MapData mapData = ((TagData) form.getTag()).LastFocusedMapData();
    if (mapData == null || mapData.getControl() == null) {
      return;
    }
  
    // otherwise, we got real mapData, get the logical
    // control, and set the focus to it (if needed)
    Object widget = controlsMap.object2Widget(mapData.getControl(),
        mapData.getIdx());
    LogicalControl lg = null;
    if (widget instanceof LogicalControl) {
      lg = (LogicalControl) widget;
    }
    // Focus is restored only to a control this table owns, and only when it is not already
    // focused.
    if (lg != null && lg.ContainerManager() == this) {
      View control = lg.getEditorControl();
      if (control != null && !control.isFocused()) {
        GuiUtilsBase.setFocus(control);
      }
    }
  }

  /**
   * get the logical control that was focused last on the table's form
   * 
   * @return the logical control, or null if there is none
   */
  public LogicalControl getLastFocusedLogicalControl()
  {
    View form = GuiUtilsBase.FindForm(_tableControl);
    LogicalControl lg = null;
    MapData mapData = ((TagData) form.getTag()).LastFocusedMapData();
    if (mapData != null && mapData.getControl() != null) {
      Object widget = controlsMap.object2Widget(mapData.getControl(), mapData.getIdx());
      if (widget instanceof LogicalControl) {
        lg = (LogicalControl) widget;
      }
    }
    return lg;
  }

  public void updateTmpEditorIndex()
  {
    if (_tmpEditor != null) {
        View control = _tmpEditor.Control();
      // The temporary editor follows the selected row only while its control has focus, and its
      // map entry is moved to the same row.
      if (control != null && control.isFocused()) {
        assert (!noRowSelected());
        _tmpEditor.RowIdx = getGuiRowIndex(_selectionIndex);
        MapData mapData = controlsMap.getMapData(control);
        if (mapData != null)
          mapData.setIdx(_selectionIndex);
      }
    }
  }

  public void updatePrevTopIndex()
  {
    _prevTopGuiIndex = _tableControl.TopIndex();
  }

  /**
   * add selected row to the list of rows that need to be refreshed on next
   * refresh operation
   * 
   * @param mgRow
   */
  public void addRowToRefresh(int mgRow) {
    if (!_rowsToRefresh.contains(mgRow)) {
      _rowsToRefresh.add(mgRow);
    }
  }

  /**
   * if refreshPageNeeded is true, refresh the whole page, otherwise refresh
   * only rows in rowsToRefresh
   * 
   * @param refreshAll
   *          refresh the whole page
   * @throws Exception
   */
  public void refreshTable(boolean refreshAll) throws Exception {
    if (getRefreshPageNeeded() || refreshAll) {
      refreshPage();
    } else {
      // Without a page refresh, only the queued rows are reloaded; the list is emptied afterwards
      // either way.
      if(_rowsToRefresh.size() > 0)
        HideOldTmpEditor();
      for (int row : _rowsToRefresh) {
        refreshRow(row);
      }
      if(_rowsToRefresh.size() > 0)
        rowInserter.PerformInsert();
      _rowsToRefresh.clear();
    }
  }

  protected boolean isValidIndex(int index) {
    // Valid rows are 0 through item count - 1.
    return index < _tableControl.getItemsCount() && index >= 0;
  }

  public ArrayList<ColumnManager> getColumns()
  {
    return _columns;
  }
  
  public ColumnManager getColumn(int idx) {
    assert idx < _columns.size();
    return _columns.get(idx);
  }

  public ColumnManager createColumn(GuiMgControl columnControl, int mgColumn)
  {
    // At creation the GUI position equals the magic index; reorder changes list positions later.
    int guiColumn = mgColumn;
    // get the index where the new column needs to be added
    ColumnManager column = new ColumnManager(this, columnControl, mgColumn);
    _columns.set(guiColumn, column); 
    return column;
  }
  
  /**
   * Sum the widths of the columns that have allowPlacement as true and can take
   * the requested dx (columns of 0 width are skipped when shrinking).
   * 
   * @param dx
   *          size requested by user
   * @return the summed width, or -1 if no column allows placement
   */
  public int allowedPlacementWidth(int dx)
  {
    boolean hasPlacement = false;
    int width = 0;
    for (int i = 0; i < _columns.size(); i++) {
      ColumnManager column = _columns.get(i);
      if (!column.placementAllowed() || (dx < 0 && column.Width() == 0)) // for 0 width there is no point in shrinking it
        continue;
      hasPlacement = true;
      width += column.Width();
    }
    // -1 means no column allows placement, and computeWidthPlacement then turns dx into 0.
    return (hasPlacement) ? width : -1;
  }

  public int computeWidthPlacement(int dx)
  {
    int placement = allowedPlacementWidth(dx);
    return (placement == -1) ? 0 : dx;
  }

  /**
   * help method for moving table columns on table resize. Should only be called by the table or a column
   * 
   * @param prevWidth
   *          previous table's width
   * @param dx
   *          requested change in table's width
   * @param newRect
   *          new bound for the table
   * @param resizeColumns
   *          should table columns also be resized (false when column width change is not per Magic definition, but because of
   *          an action started and finished by the user
   */
  public void executePlacement(int prevWidth, int dx, Rect newRect, boolean resizeColumns)
  {
    // colNum counts the columns that share dx. These are columns with placement allowed, and,
    // unless the table grows, only those with a non-zero width, since a 0 width column cannot
    // shrink.
    int colNum = 0;
    int ncWidth = _tableControl.getWidth() - _tableControl.getWidth();
    // dx is the amount of pixels requested by the table to move 
    // Each column with allow placement should do the movement (depends on width)
    int i;
    for (i = 0; i < _columns.size(); i++)
    {
      ColumnManager column = _columns.get(i);
      if ((dx > 0 || column.Width() != 0) && column.placementAllowed())
        colNum++;
    }
    int widthDiff = prevWidth - ncWidth;
    // update table width ! resize column (depending on proportions)
    if (dx >= 0)
      GuiUtilsBase.setBounds(_tableControl, newRect,true);
    // compute how much a column needs to enlarge to let the table have its new width
    // it is assumed that all the columns with allow placement will share same property
    if (dx != 0 && colNum != 0)
    {
      if (resizeColumns)
      {
        // colDx truncates toward zero and rem holds the leftover pixels as a positive amount.
        // Example: dx 10 over 3 columns gives colDx 3 and rem 1; dx -10 gives colDx -3 and rem 1.
        int colDx = dx / colNum;
        int rem = Math.abs(dx) - Math.abs(colDx) * colNum;
        int addOn = 0;
        boolean secondRound = false;
        // Pass one walks the columns right to left and adds colDx to each one that takes part.
        // When shrinking, a column narrower than its share is set to 0 and the part it could not
        // give up is carried in addOn, which is taken from the next column. Example: colDx -3,
        // widths 50 and 2 from the right: the 2 becomes 0 with addOn -1, and if a 50 column
        // follows it becomes 50-3-1 = 46.
        for (i = (_columns.size() - 1); i >= 0; i--)
        {
          ColumnManager column = _columns.get(i);
          int w1 = column.Width();
          if (column.placementAllowed() && (colDx >= 0 || w1 != 0))
          {
            // if shrinking and there is unevenly distribute negative, we might be overlapping
            // below 0 since the trivial algorithm of colWidth+negative might go below 0, we avoid this overlap.
            // AddOn is marked to ensure fix new width.
            if (colDx < 0 && w1 < (Math.abs(colDx) + Math.abs(addOn)) && w1 > 0) 
            {
              addOn += (w1 + colDx);  // colDx is negative, addOn already tells how much we overlapped
              column.setWidth(0, false);
              secondRound = true;
            }
            else
            {
              column.setWidth(Math.max(0, w1 + colDx + addOn) ,false); // 0 in case both was 0 and colDx == 0
              // the effect is in the next column (will take affect later)
              secondRound = false;
              addOn = 0;
            }
          }
        }
        // Case Negative dx is distributed unevenly amongst the columns (ex -2 distributed for 3 columns) 
        // We need to go over columns again and substract filed left (from last columns).
        if (secondRound)
        {
            for (i = (_columns.size() - 1); i >= 0; i--)
            {
              ColumnManager column = _columns.get(i);
              int w1 = column.Width();
              if (addOn < 0 && column.placementAllowed() && (w1 > 0) ) 
              {
                if (w1 < Math.abs(addOn)) {
                    addOn += w1;  // colDx is negative, addOn already tells how much we overlapped
                    column.setWidth(0, false);
                }
                else{
                    column.setWidth(w1 + addOn,false);
                    addOn = 0;
                }
              }
            }
        }
        // dummy variable to avoid infinite loop when nothing gets to change
        int count = 0;
        // spread the remainder of dx over the columns, starting from the last column modified
        while (rem > 0 && count < _columns.size())
        {
          // get selected column should be resized
          ColumnManager column = _columns.get(_placementIdx);
          int w1;
          // This column has placement (and not 0) to receive dx
          if (column.placementAllowed())
          {
            w1 = column.Width();
            // as we are growing the table, we accept patch to every column
            // as we are shrinking the table, we accept patch only to columns with value > 0
            if (dx > 0 || (dx < 0 && (w1 > 0)))
            {
              long resizeDx = rem;
              if (dx < 0) resizeDx = Math.min(resizeDx, w1);
              w1 = (int)((dx > 0) ? resizeDx : -resizeDx) + w1;
              column.setWidth(w1, false);
              // remove rest left from the patched column
              rem -= resizeDx;
            }
          }
          // increment dummy variable if counting
          count++;
          // update placement
          --_placementIdx;
          if (_placementIdx < 0)
            _placementIdx = _columns.size() - 1;
        }
        // update the gui columns width (when there are two many columns, updating the column is costly)
        _tableControl.AllowPaint = false;
        for (i = 0; i < _columns.size(); i++)
        {
          ColumnManager column = _columns.get(i);
          if (!column.placementAllowed()) continue;
          // if we are processing a column with editor, allow painting, otherwise, don't bother
          if (i <= _maxColumnWithEditor)
            _tableControl.AllowPaint = true;
          column.setWidth(column.Width(), true);
          if (i <= _maxColumnWithEditor)
            _tableControl.AllowPaint = false;
        }
      }
      // set final new size, update sub controls (usually scrollbar)
      if (dx < 0) GuiUtilsBase.setBounds(_tableControl, newRect,true);
      _tableControl.MoveColumns(0);
      _tableControl.AllowPaint = true;
      _tableControl.recalcTableHeader();      
    }
  }
  
  /**
   * Sum all visible column's widths
   * @return
   */
  public int getLogSize(){
    int logSize = 0;
     for (int i = 0; i < _columns.size(); i++) {
      ColumnManager column = _columns.get(i);
      if (column.Visible()) {
        // Hidden columns are left out of the total.
        logSize += column.Width();
      }
    }
    return logSize;
  }
  
  
  public void invalidateTable(){
    for (int i = 0; i < _tableControl.getItemsCount(); i++) {
      TableItem item = _tableControl.getItem(i);
      // Only rows that have controls are marked; validateRow marks one back.
      if (item.Controls != null)
        item.IsValid = false;
    }
  }
  
  public Rectangle getCellRect(int mgColumn, int mgRow)
  {
    int guiRow = getGuiRowIndex(mgRow);
    int guiColumn = getGuiColumnIdx(mgColumn);
    Rectangle rect = new Rectangle(0, 0, 0, 0);
    // return an empty rectangle in case of invalid row/column index
    if ((guiRow < 0 || guiColumn < 0)) return rect;
    return _tableControl.getCellRect(guiColumn,guiRow);
  }
  
  /**
   * Get the table's logical children.
   * 
   * @return
   */
  public ArrayList<GuiMgControl> getChildren()
  {
    return _children;
  }

  public void setIndexIncolumn(GuiMgControl mgControl, int indexInColumn) {
	      _control2DataMap.get(mgControl).IndexInColumn = indexInColumn;
  }
  
  public void setAlternateColor(MgColor mgColor) {
	  _alternateColor = GuiUtils.mgColor2Color(mgColor, false);
	  _alternateAlpha = mgColor.getAlpha();
	  // The table is told its background changed so rows repaint with the new alternate color.
	  getTable().backgroundChanged();
  }

  public void setColorBy(int colorBy) {
    GuiEnums.ColorBy newVal = GuiEnums.ColorBy.forValue(colorBy);
    if (newVal != _colorBy)
    {
      _colorBy = newVal;
    }
  }
  
  private int getColumnIndexFromPoint(Point pt)
  {
    int columnIndex = 0;
    // sum starts at -1 so a column covers x from its start to start+width-1. The result counts
    // visible columns 1-based. Example: widths 50 and 50 give 1 for x=10, 2 for x=60 and 3 for
    // x=120, which is past the last column.
    int sum = -1;
    for (int i = 0; i < _columns.size(); i++)
    {
      ColumnManager column = _columns.get(i);
      if (sum < pt.x)
      {
        if (column.Visible()) {
          sum += column.Width(); 
          columnIndex++;
        }
      }
      else {
        break;
      }
    }
    if (sum < pt.x) columnIndex++;
    return columnIndex;
  }
  
  public void restoreGuiTopIndex(){
    _tableControl.TopIndex(_guiTopIndex);
  }
  
  public void cleanItem(TableItem item){
    LgList tableChildren = item.Controls;
    if(tableChildren != null){
		for(LogicalControl child: tableChildren ){
		  // Logical controls are disposed before their row is removed from the table.
		  child.Dispose();
		}
		getTable().RemoveRow(tableChildren);
	}
  }
  
  public void SetItemVisibility(TableItem item, boolean show){
    LgList[] tableChildren = item.Controls != null ? item.Controls.Columns : null;
    if (tableChildren != null) {
      for (int i = 0; i < _columnsCount; i++) {
        LgList columnChildren = tableChildren[i];
        for (LogicalControl child : columnChildren) {
          child.Visible(show);
        }
      }
    }
  }
  
  public void reorder(TableColumn tableColumn, TableColumn newTableColumn) {
    ColumnManager movedColumn = getColumnManagerByColumn(tableColumn);
    ColumnManager newColumn = getColumnManagerByColumn(newTableColumn);
    reorder(movedColumn, newColumn);
  }

  public void reorder(ColumnManager movedColumn, ColumnManager newColumn) {
    // newIndex is read before the removal. Example: [A,B,C,D], moving A onto C gives [B,C,A,D],
    // landing after C, while moving D onto B gives [A,D,B,C], landing before B.
    int newIndex = _columns.indexOf(newColumn);
    _columns.remove(movedColumn);
    _columns.add(newIndex, movedColumn);

    // Create a list of all the children in the order they display on the
    // screen.
    ArrayList<GuiMgControl> tabOrderList = new ArrayList<GuiMgControl>();
    for (ColumnManager column : _columns) {
      ArrayList<GuiMgControl> children = column.getChildren();
      for (GuiMgControl guiMgControl : children) {
        tabOrderList.add(guiMgControl);
      }
    }
    try {
      Events.OnTableReorder(_mgControl, tabOrderList);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public MapData  HitTest(Point pt, boolean findExact, boolean checkEnabled){
	  return pointToMapData(pt,findExact,checkEnabled);
  }
  
  @Override
  public void  Dispose(){
	// remove all columns listeners before removing objects they refers to
   for (int i = 0; i < _columns.size(); i++) {
      ColumnManager column = _columns.get(i);
      column.removeColumn();
    }
	  super.Dispose();
  }
  
  @Override
  public Editor getEditor(){
    return _tmpEditor;
  }

};
