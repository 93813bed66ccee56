package com.torrazo.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.torrazo.unipaas.gui.low.BasicControlsManager;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.TagData;

/**
 * A page of a tab control: the container of the controls on that page; it paints their logical
 * controls like a form.
 */
public class TabPage extends RelativeLayout {

	/** The tab control the page belongs to. */
	public final MgTabControl TabControl;

	public TabPage(Context context, MgTabControl tabControl) {
		super(context);
		TabControl = tabControl;
		setWillNotDraw(false);
		GuiUtils.CreateTagData(this);
	}

	/** The View the page's fragment shows. */
	public TabPage getContainerView() {
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (((TagData) getTag()).ContainerManager() instanceof BasicControlsManager)
			((BasicControlsManager) ((TagData) getTag()).ContainerManager()).Paint(canvas);
	}
}
