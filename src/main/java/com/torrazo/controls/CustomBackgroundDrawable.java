/*
 * Paints a control's background as a rounded rectangle, filled with its colour and, when the
 * border width is positive, outlined by a stroke. Both paints are set up once in the constructor.
 * Each draw reads the current bounds, so the shape follows the View's size.
 */
package com.torrazo.controls;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a control: a rounded rectangle filled with its colour and framed by its border.
 */
public class CustomBackgroundDrawable extends Drawable {
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int cornerRadius;
	private final int borderWidth;

	/**
	 * @param owner the control (View or logical control) the background is for
	 */
	public CustomBackgroundDrawable(int backgroundColor, int alpha, int borderColor, int cornerRadius, int borderWidth, Object owner) {
		fill.setColor(backgroundColor);
		// Scales the colour's own alpha by the extra alpha out of 255; for example, colour alpha
		// 200 with alpha 128 gives 200 * 128 / 255 = 100.
		fill.setAlpha(android.graphics.Color.alpha(backgroundColor) * alpha / 255);
		border.setColor(borderColor);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(borderWidth);
		this.cornerRadius = cornerRadius;
		this.borderWidth = borderWidth;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF r = new RectF(getBounds());
		canvas.drawRoundRect(r, cornerRadius, cornerRadius, fill);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so insetting by half the width keeps the whole
			// border inside the bounds; a width of 4 insets 2 on each side.
			r.inset(borderWidth / 2f, borderWidth / 2f);
			canvas.drawRoundRect(r, cornerRadius, cornerRadius, border);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the fill takes the new alpha; the border keeps its colour's own alpha.
		fill.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		fill.setColorFilter(colorFilter);
		border.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public ConstantState getConstantState() {
		// newDrawable returns this same instance, so every drawable made from this state shares
		// its paints and bounds.
		final CustomBackgroundDrawable self = this;
		return new ConstantState() {
			public Drawable newDrawable() {
				return self;
			}

			public int getChangingConfigurations() {
				return 0;
			}
		};
	}
}
