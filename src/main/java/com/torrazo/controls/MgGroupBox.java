/*
 * Draws a titled group frame as a RelativeLayout. It has a TextView title centered at the top, a
 * rounded, bordered background built from the border, corner, background and gradient properties,
 * and logical controls painted straight onto its canvas. Each property setter stores its value and
 * calls backgroundChanged. That method installs a gradient drawable first, or otherwise a
 * CustomBackgroundDrawable when a background color is set. The constructors create the title, but
 * it joins the layout only when AddTitle is called. Logical controls come from the
 * BasicControlsManager held in the view's TagData tag and are repainted on every onDraw.
 */
package com.torrazo.controls;

import Controls.com.torrazo.PlacementDrivenLogicalControl;
import Controls.com.torrazo.support.ForegroundColorDefaultStrategy;
import Controls.com.torrazo.support.GradientControl;
import Controls.com.torrazo.support.IBackground;
import Controls.com.torrazo.support.IBorder;
import Controls.com.torrazo.support.ICornerRadius;
import Controls.com.torrazo.support.IForeground;
import Controls.com.torrazo.support.IGradient;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.java.elemnts.Font;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.low.BasicControlsManager;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.LogicalControl;
import com.torrazo.unipaas.gui.low.TagData;
import com.torrazo.util.Constants;

import java.util.ArrayList;

public class MgGroupBox extends RelativeLayout implements IGradient, IBorder, ICornerRadius, IBackground, IForeground {
	TextView Title = null;
	
	@Override
	public void setBackgroundColor(int color) {
		// The view's own background stays transparent and the color is only recorded in BackColor,
		// because the visible fill comes from the drawable that backgroundChanged installs.
		super.setBackgroundColor(Color.TRANSPARENT);
		this.BackColor = color;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// set the visibility of all children (fields) of the group box
		final int ChildCount = getChildCount();
		for (int ChildIndex = 0; ChildIndex < ChildCount; ChildIndex++) {
			View child = getChildAt(ChildIndex);
			// Each direct child is set explicitly, so fields inside the box take the same
			// visibility value as the box itself.
			child.setVisibility(visibility);
		}
	}

	public String Text() { // property
		// Reads from the title when it exists, so text set directly on the TextView is returned;
		// _Text is the fallback.
		return (Title != null) ? Title.getText().toString() : _Text;

	}

	public void Text(String value) { // property
		// The value is kept in _Text as well, so it is still returned when there is no title view.
		_Text = value;
		if (Title != null)
			Title.setText(value);
	}

	private String _Text;
	int BackColor;
	int ForeColor;

	public MgGroupBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MgGroupBox(Context context) {
		super(context);
		initialize();
	}

	/**
	 * Shared by both constructors. It clears the background, creates the title and records the
	 * title's starting text colors as the original foreground for the default strategy.
	 */
	private void initialize() {
		super.setBackgroundColor(Color.TRANSPARENT);
		Title = new TextView(getContext());
		foregroundColorDefaultStrategy = new ForegroundColorDefaultStrategy(Title, null);
		OriginalForgroundColor(Title.getTextColors());
	}

	/**
	 * Call once: the title TextView can have only one parent, and adding it a second time makes
	 * addView throw IllegalStateException.
	 */
	public void AddTitle() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(CENTER_HORIZONTAL);
		Title.setLayoutParams(params);
		this.addView(Title);

	}

	public void SetTextColor(int TextColor) {
		if (Title != null)
			Title.setTextColor(TextColor);
		// ForeColor is recorded even without a title, mirroring how BackColor is kept.
		this.ForeColor = TextColor;
	}

	public void SetFont(Font font) {
		if (Title != null) {
			Title.setTypeface(font.typeface());
			// The one-argument setTextSize takes its value as scaled pixels.
			Title.setTextSize(font.TextSize());
		}
	}

	/**
	 * Returns null, not an empty list, when the view has no tag or its container manager is not a
	 * BasicControlsManager. A tag that is present must be a TagData, or the cast throws
	 * ClassCastException.
	 */
	ArrayList<PlacementDrivenLogicalControl> GetLogicalControls() {
		BasicControlsManager staticControlsManager = null;
		if (this.getTag() != null && ((TagData) this.getTag()).ContainerManager() instanceof BasicControlsManager)
			staticControlsManager = (BasicControlsManager) ((TagData) this.getTag()).ContainerManager();

		return (staticControlsManager != null) ? staticControlsManager.getLogicalControls() : null;

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With a system background color and no gradient, the transparent default-bordered
		// background is reinstalled on every draw, replacing any drawable backgroundChanged set.
		MgColor mgBackgroundColor = BackgroundColor();
		if (mgBackgroundColor != null && mgBackgroundColor.getIsSystemColor() && !GradientControl().gradientDefined())
			GuiUtils.setBackground(this, OriginalBackground());

		// Logical controls are painted after super.onDraw, so they appear over the background;
		// each entry must also be a LogicalControl for the cast to succeed.
		ArrayList<PlacementDrivenLogicalControl> logicalControls = GetLogicalControls();
		if (logicalControls != null && logicalControls.size() > 0)
			for (PlacementDrivenLogicalControl l : logicalControls)
				((LogicalControl) l).paint(canvas);
	}

	/**
	 * The defaults of radius 10 and border width 1 match the values OriginalBackground uses.
	 */
	int cornerRadius = 10;

	@Override
	public int CornerRadius() {
		return cornerRadius;
	}

	@Override
	public void CornerRadius(int value) {
		cornerRadius = value;
		backgroundChanged();
	}

	MgColor borderColor;

	@Override
	public MgColor BorderColor() {
		return borderColor;
	}

	@Override
	public void BorderColor(MgColor value) {
		borderColor = value;
		backgroundChanged();
	}

	int borderWidth = 1;

	@Override
	public int BorderWidth() {
		return borderWidth;
	}

	@Override
	public void BorderWidth(int value) {
		borderWidth = value;
		backgroundChanged();
	}

	MgColor backgroundColor;

	@Override
	public MgColor BackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void BackgroundColor(MgColor value) {
		// Null is ignored and leaves the previous color in place. A system color is flagged
		// transparent on the passed object itself, and onDraw then falls back to
		// OriginalBackground.
		if (value != null) {
			backgroundColor = value;
			if (value.getIsSystemColor())
				backgroundColor.setIsTransparent(true);

			backgroundChanged();
		}
	}

	@Override
	public boolean BorderVisible() {
		// Always reports a visible border, whatever value is passed to the setter below.
		return true;
	}

	@Override
	public void BorderVisible(boolean value) {
	}

	GradientControl gradientControl;

	@Override
	public GradientControl GradientControl() {
		// Created on first use, so every caller shares one GradientControl bound to this view.
		if (gradientControl == null)
			gradientControl = new GradientControl(this);
		return gradientControl;
	}

	@Override
	public void backgroundChanged() {
		// The border color is computed first because both branches below draw a border with it.
		int borderColor = GuiUtils.mgColor2Color(BorderColor(), GuiUtils.supportTransparency(this));

		// A defined gradient wins over a plain background color; when neither is set, the current
		// background is left unchanged.
		if (GradientControl().gradientDefined()) {
			GradientControl().setGradientBackgroundDrawable(borderColor, CornerRadius(), BorderWidth());
		} else if (BackgroundColor() != null) {
			int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this));

			GuiUtils.setBackground(this, new CustomBackgroundDrawable(backgroundColor, BackgroundColor().getAlpha(), borderColor, CornerRadius(), BorderWidth(), this));
		}
	}

	ForegroundColorDefaultStrategy foregroundColorDefaultStrategy;

	@Override
	public MgColor ForegroundColor() {
		return foregroundColorDefaultStrategy.ForegroundColor();
	}

	@Override
	public void ForegroundColor(MgColor value) {
		foregroundColorDefaultStrategy.ForegroundColor(value);

		// The border follows the foreground only while no border color has been set.
		// ForegroundColor(red) with no border makes the border red, and a later
		// ForegroundColor(blue) leaves it red because BorderColor is no longer null.
		if (BorderColor() == null) {
			BorderColor(ForegroundColor());
		}
	}

	@Override
	public ColorStateList OriginalForgroundColor() {
		return foregroundColorDefaultStrategy.OriginalForgroundColor();
	}

	@Override
	public void OriginalForgroundColor(ColorStateList originalForgroundColor) {
		foregroundColorDefaultStrategy.OriginalForgroundColor(originalForgroundColor);
	}

	private Drawable originalBackground;

	@Override
	public Drawable OriginalBackground() { // lazily built transparent background
											// with the default border
		if (originalBackground == null)
			originalBackground = new CustomBackgroundDrawable(Color.TRANSPARENT, 255, GuiUtils.mgColor2Color(Constants.DEFAULT_BORDER_COLOR, false), 10, 1, this);

		return originalBackground;
	}
}
