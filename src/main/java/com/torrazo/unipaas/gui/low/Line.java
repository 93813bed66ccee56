/*
 * Logical line control drawn between two stored endpoints. When the coordinator is a
 * TableCoordinator, setters convert the coordinates to cell-relative values. Getters convert them
 * back and add placement offsets chosen by which endpoint lies left, right, top or bottom, so the
 * line follows form placement. paintForeground draws the line with the style, width and container
 * offset applied. calcDisplayRect builds a bounding rect padded to the line width and hands it to
 * an EditorSupportingCoordinator. Contains hit-tests a point against the line.
 */
package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.PlacementData;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.util.Constants;

public class Line extends LogicalControl{
	GuiEnums.LineDirection LineDir;
	/**
	 * Kept equal to _lineWidth by LineWidth(int). calcDisplayRect and Contains read this field,
	 * while paintForeground reads the getter.
	 */
	int LineWidth;
	
	private GuiEnums.LineDirection _lineDir;
	private GuiEnums.LineStyle _lineStyle;
	private int _x1;
	private int _y1;
	private int _x2;
	private int _y2;
	private int _lineWidth;
	
	static float[] DASH_PATTERN = new float[] { 18, 5 };
	static float[] DOT_PATTERN = new float[] { 3, 3 };
	static float[] DASHDOT_PATTERN = new float[] { 8, 6, 3, 6 };
	static float[] DASHDOTDOT_PATTERN = new float[] { 8, 3, 3, 3, 3, 3 };
	
	public int LineWidth(){
		return _lineWidth;
	}
	
	public void LineWidth(int val){
		_lineWidth = LineWidth = val;
		// A width change alters the padded display rect, so that rect is recalculated before
		// repainting.
		if (_coordinator instanceof EditorSupportingCoordinator)
			((EditorSupportingCoordinator) _coordinator).calcDisplayRect();
		Invalidate(true);
	}
	
	public Line(GuiMgControl mgControl, View controlView) {
		super(mgControl, controlView);
		_lineStyle = GuiEnums.LineStyle.DASH;
	}

	public GuiEnums.LineStyle LineStyle(){
		return _lineStyle; 
	}
	
	public void LineStyle(GuiEnums.LineStyle val){
		_lineStyle = val;
		Invalidate(true);
	}
	
	/**
	 * Maps a stored cell value back to table space when inside a table, then adds the placement
	 * offset for the given side.
	 */
	private int translateCoordinate(COORDINATE coord, int val) {
		if (_coordinator instanceof TableCoordinator) {
			switch (coord) {
			case LEFT:
			case RIGHT:
				val = ((TableCoordinator) _coordinator).transformXToTable(val);
				break;
			case TOP:
			case BOTTOM:
				val = ((TableCoordinator) _coordinator).transformYToTable(val);
				break;
			}
		}
		return val + PlacementDif(coord);
	}

	public int X1(){
		// The endpoint with the smaller x counts as LEFT. With _x1=10, _x2=50, PLACE_X=5 and
		// PLACE_DX=20, X1 gives 15 and X2 gives 75, so placement stretches the line.
		return translateCoordinate(_x1 <= _x2 ? COORDINATE.LEFT : COORDINATE.RIGHT, _x1);
	}
	
	public void X1(int val){
		// Stored in cell coordinates when inside a table. Repainting happens only when the stored
		// value changes.
		if (_coordinator instanceof TableCoordinator)
			val = ((TableCoordinator) _coordinator).transformXToCell(val);
		if (_x1 != val){
			_x1 = val;
			Invalidate(true);
		}
	}
	
	public int X2(){
		// On a tie (_x1 == _x2), X1 takes LEFT and X2 takes RIGHT, so the two ends can separate
		// under placement.
		return translateCoordinate(_x1 > _x2 ? COORDINATE.LEFT: COORDINATE.RIGHT, _x2);
	}
	
	public void X2(int val){
		if (_coordinator instanceof TableCoordinator)
			val = ((TableCoordinator) _coordinator).transformXToCell(val);
		if (_x2 != val){
			_x2 = val;
			Invalidate(true);
		}
	}
	
	public int Y1(){
		return translateCoordinate(_y1 <= _y2 ? COORDINATE.TOP : COORDINATE.BOTTOM, _y1);		
	}
	
	public void Y1(int val){
		if (_coordinator instanceof TableCoordinator)
			val = ((TableCoordinator) _coordinator).transformYToCell(val);
		if (_y1 != val){
			_y1 = val;
			Invalidate(true);
		}
	}

	public int Y2(){
		return translateCoordinate(_y1 > _y2 ?  COORDINATE.TOP : COORDINATE.BOTTOM, _y2);
	}
	
	public void Y2(int val){
		if (_coordinator instanceof TableCoordinator)
			val = ((TableCoordinator) _coordinator).transformYToCell(val);
		if (_y2 != val){
			_y2 = val;
			Invalidate(true);
		}
	}
	
	public GuiEnums.LineDirection LineDir(){
		return _lineDir; 
	}
	
	public void LineDir(GuiEnums.LineDirection val){
		_lineDir = val;
		Invalidate(true);
	}
	
	@Override
	public void paintBackground(Canvas g, Rect r, int backColor, int borderColor, boolean supportTransparency){
		
	}
	
	@Override
	public void paintForeground(Canvas g, Rect r, int color) {
		if (Visible())
		{
			
			// Getter values already include placement; the container offset is added next.
			Point pt1 = new Point(X1(),Y1());
			Point pt2 = new Point(X2(),Y2());
			
			BasicControlsManager containerManager = null;
			if (ContainerManager() instanceof BasicControlsManager)
				containerManager = (BasicControlsManager) ContainerManager();
			if (containerManager != null)
			{
				Point containerOffset = containerManager.ContainerOffset();
				pt1.offset(containerOffset.x, containerOffset.y);
				pt2.offset(containerOffset.x, containerOffset.y);
			}
			Paint p = new Paint();
			// NORMAL keeps the default paint style. Any value other than the three listed reaches
			// the assert, which only fires with assertions enabled, and then draws with the
			// default paint.
			switch(LineStyle())
			{

			case NORMAL:
				break;
			case DASH:
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				break;
			case DOT:
				p.setStyle(Paint.Style.STROKE);
				break;
			default:
				assert(false);	
			}
			p.setColor(color);
			p.setStrokeWidth(LineWidth());			
			// snap lines that are off by one pixel to exactly horizontal/vertical
			if (Math.abs(pt1.x - pt2.x) == 1)
				pt2.x = pt1.x;
			if (Math.abs(pt1.y - pt2.y) == 1)
				pt2.y = pt1.y;
			g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, p);
		}	
	}

	public Rect calcDisplayRect(){
		Rect displayRect = calcLineRectangle();
        int tmp;
        
		// For 3D styles, a zero-thickness side is widened to the line width, centred when the
		// width exceeds 1, or forced to 2 pixels otherwise. Example: a horizontal line at y=40
		// with width 5 gives top 38, bottom 43.
		if ((Style() == GuiEnums.Style.CTRL_DIM_3D) || (Style() == GuiEnums.Style.CTRL_DIM_3D_SUNKEN)){

		    tmp = LineWidth;
			if (tmp > 1){
				if (displayRect.top == displayRect.bottom){
					displayRect.top -= tmp / 2;
				    displayRect.bottom = displayRect.top + tmp;
				}
				if (displayRect.left == displayRect.right){
					displayRect.left -= tmp / 2;
					displayRect.right = displayRect.left + tmp;
				}
			}else{
				if (displayRect.top == displayRect.bottom){
					displayRect.bottom = displayRect.top + 2;
				}
				if (displayRect.left == displayRect.right){
					displayRect.right = displayRect.left + 2;
				}
			}
	    }else{
    		// For other styles, any width is centred the same way. Width 1 gives top unchanged and
    		// bottom top+1; width 0 leaves the rect flat.
    		tmp = LineWidth;
		    if (displayRect.top == displayRect.bottom){
        		displayRect.top -= tmp / 2;
        		displayRect.bottom = displayRect.top + tmp;
    		}
		    if (displayRect.left == displayRect.right){
		    	displayRect.left -= tmp / 2;
		    	displayRect.right = displayRect.left + tmp;
		    }
	    }
		// Flips a rect whose right lies left of its left, e.g. left 50, right 30 becomes left 30,
		// right 50. The height block below does the same vertically.
		if (displayRect.width() < 0)
		{
			int oldWidth = displayRect.width();
			displayRect.left += oldWidth;
			displayRect.right = displayRect.left - oldWidth;
		}
		if (displayRect.height() < 0)
		{
			int oldHeight = displayRect.height();
			    displayRect.top += oldHeight;
			    displayRect.bottom = displayRect.top - oldHeight;
		}
		// The editor coordinator receives the same rect that is returned.
		if (_coordinator instanceof EditorSupportingCoordinator)
			((EditorSupportingCoordinator)_coordinator).DisplayRect(new Rectangle(displayRect));
		return displayRect;	    
	}
	
	private Rect calcLineRectangle(){
		Rect rect = new Rect();
		// Built from min and absolute difference, so width and height start non-negative.
		rect.left = Math.min(X1(), X2());
		rect.top = Math.min(Y1(), Y2());
		rect.bottom = rect.top + Math.abs(Y1() - Y2());
		rect.right = rect.left + Math.abs(X1() - X2());
		return rect;
	}
	
	public boolean Contains(Point pt){
		 double dis = GuiUtils.ShortestDistance(pt, new Point(X1(), Y1()), new Point(X2(), Y2()));
         // The tolerance is never below 2 pixels; e.g. LineWidth 10 allows a distance of 5.
         return (dis <= Math.max(2, LineWidth / 2));
	}
	
	int PlacementDif(COORDINATE coord)
	{
		int placementDiff = 0;
        // Always false here, so LEFT gets only PLACE_X and RIGHT gets PLACE_X plus PLACE_DX.
        boolean containerRightToLeft = false;
		switch(coord)
		{
		case LEFT:
			placementDiff = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_X);
			if (containerRightToLeft)
			{
				int dx = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_DX);
			         placementDiff -= dx;      
			}
			break;
		case RIGHT:
			placementDiff = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_X);
			if (!containerRightToLeft)
			{
				int dx = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_DX);
			         placementDiff += dx;      
			}
			break;
		case TOP:
			placementDiff = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_Y);
			break;
		case BOTTOM:
			placementDiff = _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_Y) ;
			// The bottom end moves by the vertical offset plus the height change.
			placementDiff += _coordinator.getPlacementDif(PlacementData.PlacementDim.PLACE_DY);
			break;
		}
		return placementDiff;
	}
	
	@Override
	public MgColor ForegroundColor()
	{
		// Without an explicit foreground, the line uses the default border color.
		return foregroundColor == null ? Constants.DEFAULT_BORDER_COLOR : foregroundColor;			
	}
	
	public enum COORDINATE
	{ 
        LEFT(0), 
        RIGHT(1), 
        TOP(2), 
        BOTTOM(3); 
        private int intValue;
        private static SparseArray<COORDINATE> mappings;
        
        private static SparseArray<COORDINATE> getMappings() 
        { 
          // Created lazily from the constructor because enum constants are constructed before the
          // enum's other static fields are initialized. A field initializer would run afterwards
          // and replace the filled map.
          if (mappings == null) 
          { 
            synchronized (COORDINATE.class) 
            { 
              if (mappings == null) 
              { 
                mappings = new SparseArray<COORDINATE>(); 
              } 
            } 
          } 
          return mappings; 
        } 
        
        COORDINATE(int iVal) 
        { 
          intValue = iVal; 
          getMappings().put(iVal, this); 
        } 
        
        public int getValue() 
        { 
          return intValue; 
        } 
        
        public static COORDINATE forValue(int iVal) 
        { 
        	// Returns null for an int that matches no constant.
        	return getMappings().get(iVal);
        } 
	}
}
