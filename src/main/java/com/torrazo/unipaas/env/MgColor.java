package com.torrazo.unipaas.env;

/**
 * A colour of the application: ARGB, or one of the device's system colours (then the ARGB values
 * are only a fallback and the control keeps its own default).
 */
public class MgColor {
	private int alpha, red, green, blue;
	private boolean isSystemColor;
	private boolean isTransparent;

	public MgColor(int alpha, int red, int green, int blue, boolean isSystemColor) {
		this.alpha = alpha;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.isSystemColor = isSystemColor;
	}

	public MgColor(MgColor color) {
		this(color.alpha, color.red, color.green, color.blue, color.isSystemColor);
		isTransparent = color.isTransparent;
	}

	public boolean getIsSystemColor() {
		return isSystemColor;
	}

	public boolean getIsTransparent() {
		return isTransparent;
	}

	public void setIsTransparent(boolean value) {
		isTransparent = value;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
