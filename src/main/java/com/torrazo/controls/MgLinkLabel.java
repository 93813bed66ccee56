/*
 * Shows an underlined, link-styled text view whose foreground handling is delegated to a
 * ForegroundColorDefaultStrategy. Its background comes from a solid color or a gradient, with no
 * border or rounding. SetFocus either reports focus to the ButtonHandler or moves focus
 * programmatically while suppressing the next report. The IgnoreMagicLongClick flag is only stored
 * and read back here.
 */
package com.torrazo.controls;

import Controls.com.torrazo.support.ForegroundColorDefaultStrategy;
import Controls.com.torrazo.support.GradientControl;
import Controls.com.torrazo.support.IBackground;
import Controls.com.torrazo.support.IEventHandler;
import Controls.com.torrazo.support.IForeground;
import Controls.com.torrazo.support.IGradient;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.low.ButtonHandler;
import com.torrazo.unipaas.gui.low.GuiUtils;

public class MgLinkLabel extends TextView implements IForeground, IBackground, IGradient, IEventHandler {

	/**
	 * Set when focus is moved programmatically, so the next SetFocus(true) does not notify the
	 * handler; that call clears it again.
	 */
	boolean IgnoreSetFocus = false;

	public MgLinkLabel(Context context) {
		super(context);
		foregroundColorDefaultStrategy = new ForegroundColorDefaultStrategy(this, null);
		// Records the text colors current at construction as the original foreground, before any
		// custom color is applied.
		OriginalForgroundColor(getTextColors());

		// underline the text of the link label
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	public void SetFocus(boolean NotifyMagic) throws Exception {
		// Example: SetFocus(false) sets the flag and requests focus. A following SetFocus(true)
		// skips GotFocusHandler and resets the flag, and a second SetFocus(true) reaches the
		// handler.
		if (NotifyMagic) {

			if (!IgnoreSetFocus) {
				ButtonHandler.getInstance().GotFocusHandler(this, null);
			}
			IgnoreSetFocus = false; // later focus events are passed to the handler again
		} else {
			IgnoreSetFocus = true;
			requestFocus();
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
	}

	@Override
	public ColorStateList OriginalForgroundColor() {
		return foregroundColorDefaultStrategy.OriginalForgroundColor();
	}

	@Override
	public void OriginalForgroundColor(ColorStateList originalForgroundColor) {
		foregroundColorDefaultStrategy.OriginalForgroundColor(originalForgroundColor);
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

	MgColor backgroundColor;

	@Override
	public MgColor BackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void BackgroundColor(MgColor value) {
		// Null and system colors are ignored, leaving the current background as it is.
		if (value != null && !value.getIsSystemColor()) {
			backgroundColor = value;
			backgroundChanged();
		}
	}

	@Override
	public void backgroundChanged() {
		// No border color is given and both branches pass radius 0 and width 0, so the label gets
		// a flat fill with no visible border.
		int borderColor = GuiUtils.mgColor2Color(null, GuiUtils.supportTransparency(this));

		if (GradientControl().gradientDefined()) {
			GradientControl().setGradientBackgroundDrawable(borderColor, 0, 0);
		} else if (BackgroundColor() != null) {
			int backgroundColor = GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this));

			GuiUtils.setBackground(this, new CustomBackgroundDrawable(backgroundColor, BackgroundColor().getAlpha(), borderColor, 0, 0, this));
		}
	}

	@Override
	public Drawable OriginalBackground() {
		return originalBackground;
	}

	private Drawable originalBackground;
	GradientControl gradientControl;

	@Override
	public GradientControl GradientControl() {
		// Created lazily once and reused for every gradient call.
		if (gradientControl == null)
			gradientControl = new GradientControl(this);
		return gradientControl;
	}
}
