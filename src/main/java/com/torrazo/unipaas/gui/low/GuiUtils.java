package com.torrazo.unipaas.gui.low;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.prirara.java.elemnts.ImageList;
import com.torrazo.controls.MgPictureBox;
import com.torrazo.controls.MgTabControl;
import com.torrazo.controls.MgTextBox;
import com.torrazo.controls.TableControl;
import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Helpers of the GUI layer for colours, images, tags and text input.
 */
public class GuiUtils extends GuiUtilsBase {

	/**
	 * The Android colour of an MgColor: transparent for none, or for a transparent colour when
	 * the control supports transparency; otherwise its ARGB (opaque without transparency).
	 */
	public static int mgColor2Color(MgColor color, boolean supportTransparency) {
		if (color == null || (supportTransparency && color.getIsTransparent()))
			return Color.TRANSPARENT;
		return Color.argb(supportTransparency ? color.getAlpha() : 255, color.getRed(), color.getGreen(), color.getBlue());
	}

	/** A control shows its container through it unless a table row paints under it. */
	public static boolean supportTransparency(Object control) {
		return !(control instanceof LogicalControl && ((LogicalControl) control).ContainerManager() instanceof TableManager);
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * Loads the control's image file (named in its tag) for the given size: a picture shows it,
	 * a tab control cuts it into its tab icons.
	 */
	public static void prepareImageForControl(View control, boolean multiImage, int width, int height) {
		TagData tagData = (TagData) control.getTag();
		if (tagData == null || tagData.ImageFileName() == null)
			return;
		if (multiImage) {
			ImageList images = getImageListItemForControl(tagData.ImageFileName(), tagData.PBImagesNumber());
			if (images != null && control instanceof MgTabControl)
				((MgTabControl) control).setImageList(images);
		} else {
			BitmapDrawable image = getImageFromFile(tagData.ImageFileName(), width, height, tagData.ImageStyle());
			if (image != null && control instanceof MgPictureBox) {
				((ImageView) control).setScaleType(ImageView.ScaleType.FIT_XY);
				((ImageView) control).setImageDrawable(image);
			}
		}
	}

	public static void CreateTagData(View view) {
		view.setTag(new TagData());
	}

	/** Removes the mnemonic marks: "&" goes, "&&" becomes "&". */
	public static String removeAllAmpersands(String text) {
		return text.replace("&&", "\u0000").replace("&", "").replace("\u0000", "&");
	}

	/** Keeps the value a choice control (tab, radio panel) is about to take, for its event. */
	public static void setSuggestedValueOfChoiceControlOnTagData(View control, String value) {
		((TagData) control.getTag()).SuggestedValue = value;
	}

	/** The manager of a table, or null if it has none yet. */
	public static TableManager getTableManager(View table) {
		TagData tagData = (TagData) table.getTag();
		return tagData != null && tagData.ContainerManager() instanceof TableManager ? (TableManager) tagData.ContainerManager() : null;
	}

	public static void setViewVisibilityByOpacity(View view, boolean visible) {
		view.setAlpha(visible ? 1f : 0f);
	}

	/** The theme's background colour. */
	public static MgColor getDefaultMgBackgroundSystemColor(Context context) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
		int color = a.getColor(0, Color.WHITE);
		a.recycle();
		return new MgColor(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color), false);
	}

	/**
	 * Reads an image file and sizes it by the style: scale-fit keeps the proportions within the
	 * size, scale-fill stretches to it, the others keep the image's own size.
	 * @return null if the file cannot be read
	 */
	public static BitmapDrawable getImageFromFile(String path, int width, int height, GuiEnums.ImageStyle style) {
		Bitmap bitmap;
		try (FileInputStream in = new FileInputStream(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null)
			return null;
		if (style == GuiEnums.ImageStyle.CTRL_IMAGE_STYLE_SCALE_FIT && width > 0 && height > 0) {
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		} else if (style == GuiEnums.ImageStyle.CTRL_IMAGE_STYLE_SCALE_FILL && width > 0 && height > 0)
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return new BitmapDrawable(CoreApplication.getInstance().getResources(), bitmap);
	}

	/** Cuts an image file holding several images side by side into a list of them. */
	public static ImageList getImageListItemForControl(String path, int imagesNumber) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || imagesNumber < 1)
			return null;
		ImageList list = new ImageList();
		int width = bitmap.getWidth() / imagesNumber;
		for (int i = 0; i < imagesNumber; i++)
			list.add(new BitmapDrawable(CoreApplication.getInstance().getResources(), Bitmap.createBitmap(bitmap, i * width, 0, width, bitmap.getHeight())));
		return list;
	}

	public static void forceLowerKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void setAllowSuggestionsOff(MgTextBox textBox) {
		textBox.setInputType(textBox.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/** Sets the soft keyboard: "numeric", "phone", "email", "url" or "password"; others give text. */
	public static void setKeyboardType(MgTextBox textBox, String keyboardType) {
		int type;
		switch (keyboardType) {
		case "numeric":
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case "phone":
			type = InputType.TYPE_CLASS_PHONE;
			break;
		case "email":
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case "url":
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case "password":
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		default:
			type = InputType.TYPE_CLASS_TEXT;
		}
		textBox.setInputType(type);
	}

	/** Shortest distance from point p to the segment a-b. */
	public static double ShortestDistance(Point p, Point a, Point b) {
		double dx = b.x - a.x, dy = b.y - a.y;
		double lengthSq = dx * dx + dy * dy;
		double t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSq));
		return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
	}

	public static void setRightToLeft(View view, boolean rightToLeft) {
		if (view instanceof TableControl)
			((TableControl) view).RightToLeftLayout(rightToLeft);
		else
			view.setLayoutDirection(rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
	}

	/** The form of the window in front, or null. */
	public static ViewGroup getActiveForm() {
		return CoreApplication.getInstance().currentActivity instanceof EmptyWindow ? ((EmptyWindow) CoreApplication.getInstance().currentActivity).Form : null;
	}

	public static boolean isViewFocused(View view) {
		return view != null && view.isFocused();
	}

	public static float getXDisplayPixelsPerInch() {
		return CoreApplication.getInstance().getResources().getDisplayMetrics().xdpi;
	}

	public static float getYDisplayPixelsPerInch() {
		return CoreApplication.getInstance().getResources().getDisplayMetrics().ydpi;
	}
}
