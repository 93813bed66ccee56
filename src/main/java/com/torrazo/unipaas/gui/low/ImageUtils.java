package com.torrazo.unipaas.gui.low;

import android.graphics.drawable.Drawable;

import com.torrazo.core.CoreApplication;
import com.torrazo.unipaas.gui.GuiEnums;

/**
 * Image helpers for icons.
 */
public class ImageUtils {

	public static int dpToPx(int dp) {
		return Math.round(dp * CoreApplication.getInstance().getResources().getDisplayMetrics().density);
	}

	/**
	 * Reads an image file; scaled to the size by the style when asked.
	 * @return null if the file cannot be read
	 */
	public static Drawable getImage(String path, boolean scale, int width, int height, GuiEnums.ImageStyle style) {
		return GuiUtils.getImageFromFile(path, scale ? width : 0, scale ? height : 0, style);
	}
}
