/*
 * Logical text-box control that keeps edit settings (edit dialog, suggestions, keyboard type,
 * hint) and border, focus-border and corner settings. setSpecificControlProperties pushes the edit
 * settings onto the native MgTextBox. Every border, focus or corner setter stores its value and
 * then calls backgroundChanged. backgroundChanged rebuilds a two-state background drawable
 * (focused and default), stores it in BackgroundDrawable and refreshes the control.
 * paintBackground and paintForeground draw the control directly on a Canvas, choosing the frame
 * style from ShowBorder().
 */
package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.support.IBorder;
import Controls.com.torrazo.support.IBorderFocus;
import Controls.com.torrazo.support.ICornerRadius;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.torrazo.controls.CustomBackgroundDrawable;
import com.torrazo.controls.MgTextBox;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.util.Constants;

public class LgText extends LogicalControl implements IBorder, IBorderFocus, ICornerRadius{


	private boolean editDialogEnabled = true;
	private boolean allowSuggestionsOff = false; 
	/**
	 * An empty string means setSpecificControlProperties leaves the text box's keyboard type
	 * untouched.
	 */
	private String keyboardType = "";
	boolean borderVisible = true;
	int     borderFocusWidth = 0;
	/**
	 * Defaults of radius 2 and width 1 feed both state drawables built in backgroundChanged.
	 */
	int     cornerRadius = 2;
	int _borderWidth = 1;
	private String hint = "";
	
	/**
	 * _borderColor is filled with a default on first read by BorderColor(). _borderFocusColor may
	 * stay null, in which case the focused state reuses the border color.
	 */
	MgColor _borderColor;
	MgColor _borderFocusColor;
	
	public LgText(GuiMgControl mgControl, View controlView){
		super(mgControl, controlView);
		// Turns the border on at creation; paintBackground and paintForeground read ShowBorder()
		// to decide the frame style and padding.
		ShowBorder( true );
	}
	
	public boolean getEditDialogEnabled() {
		return editDialogEnabled;
	}

	public void setEditDialogEnabled(boolean editDialogEnabled) {
		this.editDialogEnabled = editDialogEnabled;
	}
	
	public boolean getAllowSuggestionsOff() {
		return allowSuggestionsOff;
	}

	public void setAllowSuggestionsOff(boolean allowSuggestionsOff) {
		this.allowSuggestionsOff = allowSuggestionsOff;
	}
	
	public String getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(String keyboardType) {
		this.keyboardType = keyboardType;
	}

	@Override
	public void paintBackground(Canvas g, Rect r, int backColor, int borderColor, boolean supportTransparency) {
		GuiEnums.Style style = ShowBorder() ? GuiEnums.Style.CTRL_DIM_WINDOWS : GuiEnums.Style.CTRL_DIM_NO_BORDER;
		// The frame color passed here is the foreground color converted without transparency, not
		// the borderColor argument.
		GuiUtilsBase.paintBackgroundAndBorder(g, r, backColor, GuiUtils.mgColor2Color(ForegroundColor(),false), style, EnabledBackGround(), true);
	}

	@Override
	public void paintForeground(Canvas g, Rect r, int color) {
		// draw the text centered in the control
		Rect realR = r;
		Paint p = new Paint();
		// A fixed size of 17 is used only for measuring and drawing here; when Text() is null,
		// textBounds stays an empty 0x0 rect.
		p.setTextSize(17);
		Rect textBounds = new Rect();
		if(Text()!=null)
		p.getTextBounds(Text(), 0, Text().length(), textBounds);
		if( ShowBorder() ){
			Rect saveR = r;
			// realR, saveR and r are one Rect object, so these steps move r itself. Inset by -2
			// grows each side by 2 and the following ++/-- shrink it by 1, e.g. top 10, bottom 50
			// becomes 8..52, then 9..51.
			realR.inset( -2,-2 ); //add 2 pixel outside the normal coordinate

			realR.left++; 
			realR.right--;
			realR.top++;
			realR.bottom--;
			Typeface font = Font().typeface();

			if(Text()!=null && Text().length()>0 && font != null && realR.height()<textBounds.height() && saveR.height()>textBounds.height())
			{
				realR = saveR ;
				realR.inset( -2,-2 );
			}
		}
		p.setColor(color);
		if(Text()!=null)
			g.drawText(Text(), r.centerX()-textBounds.width()/2, r.bottom-textBounds.height()/2, p);
	}
	
	@Override
	public void Refresh(boolean invalidate) {
		super.Refresh(invalidate);
	}

	@Override
	public void setSpecificControlProperties(View control) {
		// The view is cast to MgTextBox, so a different view type throws ClassCastException here.
		setEditControlProperties((MgTextBox)control);
		if( getAllowSuggestionsOff() )
			GuiUtils.setAllowSuggestionsOff(((MgTextBox)control));
		if (!"".equals(getKeyboardType())){
			GuiUtils.setKeyboardType(((MgTextBox)control),getKeyboardType());
		}
	}

	// border of text
	@Override
	public boolean BorderVisible() {
		return borderVisible;
	}

	@Override
	public void BorderVisible(boolean b) {
		// Hiding the border zeroes the focus width; the border width is kept for when it is shown
		// again. Each setter rebuilds the background, so the drawable is rebuilt twice here.
		borderVisible = b;
		if (!borderVisible)
		{
			BorderFocusWidth(0);
		}
		backgroundChanged();
	}

	@Override
	public MgColor BorderFocusColor() {
		return _borderFocusColor;
	}

	@Override
	public void BorderFocusColor(MgColor color) {
		_borderFocusColor = color;
		
		backgroundChanged();
	}

	@Override
	public int BorderFocusWidth() {
		return borderFocusWidth;
	}

	@Override
	public void BorderFocusWidth(int width) {
		borderFocusWidth = width;
		backgroundChanged();

	}

	@Override
	public int CornerRadius() {
		return cornerRadius;
	}

	@Override
	public void CornerRadius(int radius) {
		cornerRadius = radius;
		backgroundChanged();
	}

	@Override
	public MgColor BorderColor() {
		// Lazy default so callers never get null, even before any border color is set.
		if(_borderColor==null)
			_borderColor = new MgColor(Constants.DEFAULT_BORDER_COLOR);		
		return _borderColor;
	}

	@Override
	public void BorderColor(MgColor color) {
		_borderColor = color;
		backgroundChanged();		
	}
	
	@Override
	public int BorderWidth() {
		// Hiding the border reports width 0 while _borderWidth keeps the configured value for when
		// it is shown again.
		if (!BorderVisible())
			return 0;
		return _borderWidth;
	}

	@Override
	public void BorderWidth(int borderWidth) {
		_borderWidth = borderWidth;
		backgroundChanged();
	}

	@Override
	public void backgroundChanged() {
		// Without a background color no drawable is built. Border settings made earlier only take
		// effect at the next call after a color exists.
		if (BackgroundColor() == null)
			return;

		int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this));
		int borderColor = GuiUtils.mgColor2Color(BorderColor(), GuiUtils.supportTransparency(this));
		MgColor mgBorderFocusColor = BorderFocusColor();
		int borderFocusColor;
		if (mgBorderFocusColor != null)
			borderFocusColor = Color.rgb(mgBorderFocusColor.getRed(), mgBorderFocusColor.getGreen(), mgBorderFocusColor.getBlue());
		else
			borderFocusColor = borderColor;
		
		int borderFocusWidth = BorderFocusWidth();
		// With no explicit focus width and a visible border, focus is drawn one pixel thicker than
		// the border, e.g. border 1 gives focus 2. A hidden border keeps focus width 0.
		if (borderFocusWidth == 0 && BorderVisible())
			borderFocusWidth = _borderWidth + 1;
		
		StateListDrawable textboxStates = new StateListDrawable();
		// The focused state is added before the catch-all empty state set. StateListDrawable uses
		// the first match, so reversing the order would hide the focus frame.
		textboxStates.addState(new int[] { android.R.attr.state_focused }, new CustomBackgroundDrawable(backgroundColor, BackgroundColor().getAlpha(), 
          		   borderFocusColor, CornerRadius(), borderFocusWidth, this));
		textboxStates.addState(new int[] { },new CustomBackgroundDrawable(backgroundColor, BackgroundColor().getAlpha(), 
          		   borderColor, CornerRadius(), BorderWidth(), this));
		textboxStates.setAlpha(BackgroundColor().getAlpha());

		BackgroundDrawable = textboxStates;
		// Refresh(true) makes the control pick up the new background drawable.
		Refresh(true);
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}


}
