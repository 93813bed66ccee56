package com.torrazo.unipaas.gui.low;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirara.java.elemnts.Rectangle;
import com.torrazo.controls.FormBase;
import com.torrazo.controls.TabPage;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.gui.GuiEnums;

/**
 * Drawing, placing and lookup helpers of the GUI layer.
 */
public class GuiUtilsBase {

	/**
	 * Fills the rectangle and, unless the style has no border, frames it. A control that is
	 * not enabled gets a grey fill.
	 */
	public static void paintBackgroundAndBorder(Canvas g, Rect r, int bgColor, int borderColor, GuiEnums.Style style, boolean enabled, boolean paintBackground) {
		Paint p = new Paint();
		if (paintBackground) {
			p.setColor(enabled ? bgColor : Color.LTGRAY);
			g.drawRect(r, p);
		}
		if (style != GuiEnums.Style.CTRL_DIM_NO_BORDER) {
			p.setStyle(Paint.Style.STROKE);
			p.setColor(borderColor);
			p.setStrokeWidth(style == GuiEnums.Style.CTRL_DIM_WINDOWS ? 1 : 2);
			g.drawRect(r, p);
		}
	}

	/** The form a View is on, or null. */
	public static View FindForm(View view) {
		while (view != null && !(view instanceof FormBase))
			// a tab page lies on its tab control, also while the page is not shown
			view = view instanceof TabPage ? ((TabPage) view).TabControl : view.getParent() instanceof View ? (View) view.getParent() : null;
		return view;
	}

	/** Distance from the point to the rectangle; 0 inside it. */
	public static int getDistance(Rectangle rect, Point pt) {
		int dx = Math.max(0, Math.max(rect.X() - pt.x, pt.x - rect.Right()));
		int dy = Math.max(0, Math.max(rect.Y() - pt.y, pt.y - (rect.Y() + rect.Height())));
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/** Whether the control is painted by its container rather than shown by its own View. */
	public static boolean isOwnerDrawControl(GuiMgControl ctrl) {
		return ctrl.getType() != GuiEnums.MgControlType.CTRL_TYPE_COMBO;
	}

	/**
	 * Places a View at the rectangle (in its parent's coordinates).
	 * @param relayout true to lay the parent out again now
	 */
	public static void setBounds(View view, Rect rect, boolean relayout) {
		ViewGroup.MarginLayoutParams params;
		if (view.getParent() instanceof RelativeLayout)
			params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		else if (view.getParent() instanceof FrameLayout)
			params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		else
			params = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		ViewGroup.LayoutParams present = view.getLayoutParams();
		if (present != null && present.getClass() == params.getClass() && present.width == params.width && present.height == params.height
				&& ((ViewGroup.MarginLayoutParams) present).leftMargin == rect.left && ((ViewGroup.MarginLayoutParams) present).topMargin == rect.top)
			return; // already there: a new layout would only repeat the one that may have called this
		if (relayout)
			view.setLayoutParams(params);
		else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams current = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			current.width = rect.width();
			current.height = rect.height();
			current.leftMargin = rect.left;
			current.topMargin = rect.top;
		}
	}

	public static void setFocus(View view) throws Exception {
		view.requestFocus();
	}
}
