package com.torrazo.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.torrazo.unipaas.gui.low.BasicControlsManager;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.TagData;

/**
 * The root View of a form: it holds the form's Views and paints its logical controls (lines,
 * static texts) over its background.
 */
public class FormBase extends RelativeLayout {
	public FormBase(Context context) {
		super(context);
		setWillNotDraw(false);
		GuiUtils.CreateTagData(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (((TagData) getTag()).ContainerManager() instanceof BasicControlsManager)
			((BasicControlsManager) ((TagData) getTag()).ContainerManager()).Paint(canvas);
	}
}
