/*
 * Displays an image with an optional border, rounded corners and a solid background drawn by a
 * CustomBackgroundDrawable. Border, corner and color setters store their value and rebuild the
 * background through backgroundChanged. That rebuild does nothing until a non-system background
 * color is set. The background present at construction is kept so that a system color can restore
 * it, and the image is prepared again for each new non-zero size.
 */
package com.torrazo.controls;

import Controls.com.torrazo.support.IBackground;
import Controls.com.torrazo.support.IBorder;
import Controls.com.torrazo.support.ICornerRadius;
import Controls.com.torrazo.support.IEventHandler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.util.Constants;

public class MgPictureBox extends ImageView implements IBorder,
		ICornerRadius, IBackground ,IEventHandler{

	public MgPictureBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MgPictureBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MgPictureBox(Context context) {
		super(context);
	}
	
	/**
	 * The border starts hidden, so BorderWidth reports 0 until BorderVisible(true) is called.
	 */
	boolean borderVisible = false;
	int cornerRadius = 2;
	int borderWidth = 1;
	MgColor backgroundColor;
	MgColor borderColor;
	
	@Override
	public boolean BorderVisible() {
		return borderVisible;
	}

	@Override
	public void BorderVisible(boolean value) {
		borderVisible = value;
		// Hiding stores width 0, so after BorderVisible(false) and then BorderVisible(true) the
		// width stays 0 until BorderWidth is set again.
		if (!value)
			BorderWidth(0);
		backgroundChanged();
	}

	@Override
	public int CornerRadius() {
		return cornerRadius;
	}

	@Override
	public void CornerRadius(int value) {
		cornerRadius = value;
		backgroundChanged();

	}

	@Override
	public MgColor BorderColor() {
		// Falls back to the default border color on first read and keeps that instance for later
		// reads.
		if (borderColor == null)
			borderColor = new MgColor(Constants.DEFAULT_BORDER_COLOR);
		
		return borderColor;
	}

	@Override
	public void BorderColor(MgColor value) {
		borderColor = value;
		backgroundChanged();

	}

	@Override
	public int BorderWidth() {
		// A hidden border reports width 0 whatever width is stored: with borderWidth 3 and the
		// border hidden, the drawable gets 0.
		if (!BorderVisible())
			return 0;
		else
			return borderWidth;
	}

	@Override
	public void BorderWidth(int value) {
		borderWidth = value;
		backgroundChanged();
	}
	
	@Override
	public MgColor BackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void BackgroundColor(MgColor value) {
		if (value != null) {
			// A system color restores the background captured at construction and is not stored,
			// so BackgroundColor() keeps returning the last custom color.
			if (value.getIsSystemColor())
				GuiUtils.setBackground(this, OriginalBackground());
			else {
				backgroundColor = value;
				backgroundChanged();
			}
		}
	}

	
	@Override
	public void backgroundChanged() {
		// Without a custom background color nothing is drawn, so border and corner settings alone
		// change nothing visible.
		if( BackgroundColor() != null ){
			int borderColor = GuiUtils.mgColor2Color(BorderColor(),GuiUtils.supportTransparency(this));
			int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(),GuiUtils.supportTransparency(this));

			GuiUtils.setBackground(this, new CustomBackgroundDrawable(backgroundColor, BackgroundColor().getAlpha(),borderColor, CornerRadius(), BorderWidth(),this));
		}
	}
	private boolean IgnoreMagicLongClick;

	@Override
	public boolean IgnoreMagicLongClick() {
		return IgnoreMagicLongClick;
	}

	@Override
	public void IgnoreMagicLongClick(boolean value) {
		IgnoreMagicLongClick = value;
		
	}
	
	/**
	 * Field initializers run after the ImageView constructor returns, so this captures the
	 * background that the theme, style or attributes set.
	 */
	private Drawable originalBackground = getBackground();

	@Override
	public Drawable OriginalBackground() {// background captured when the control was created
		return originalBackground;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Zero sizes, such as those seen in early layout passes, are skipped.
		if (w > 0 && h > 0){
			GuiUtils.prepareImageForControl(this, false, w, h);
		}
	}

}
