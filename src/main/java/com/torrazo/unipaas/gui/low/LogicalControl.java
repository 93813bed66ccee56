package com.torrazo.unipaas.gui.low;

import Controls.com.torrazo.IEditorProvider;
import Controls.com.torrazo.PlacementDrivenLogicalControl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.prirara.java.elemnts.ContentAlignmentEnum;
import com.prirara.java.elemnts.Font;
import com.torrazo.controls.CustomBackgroundDrawable;
import com.torrazo.controls.MgTextBox;
import com.torrazo.controls.TableControl;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.env.MgColor;
import com.torrazo.unipaas.gui.GuiEnums;

/**
 * A control without a View of its own: its container paints it, and a shared editor View is put
 * over it while it is edited. It keeps the control's text, font, colours and state.
 */
public abstract class LogicalControl extends PlacementDrivenLogicalControl {
	private final GuiMgControl _guiMgControl;
	/** The View that paints this control (form, group box or table). */
	protected final View _containerControl;
	/** The row the control is in (0 outside tables). */
	public int _mgRow;
	private String _text;
	private Font _font;
	private ContentAlignmentEnum.ContentAlignment _contentAlignment;
	private boolean _enabled = true;
	private boolean _modifiable = true;
	private boolean _showBorder;
	private boolean _password;
	private GuiEnums.Style _style = GuiEnums.Style.CTRL_DIM_WINDOWS;
	protected MgColor foregroundColor;
	private MgColor _backgroundColor;
	/** The background the editor gets while it shows this control. */
	public Drawable BackgroundDrawable;

	public LogicalControl(GuiMgControl guiMgControl, View containerControl) {
		_guiMgControl = guiMgControl;
		_containerControl = containerControl;
		super.Visible(true); // not a subclass's Visible: the subclass is not set up yet
	}

	/**
	 * Creates the logical control of a table child for a row, placed in its column's cells.
	 */
	public static LogicalControl createControl(GuiEnums.CommandType commandType, GuiMgControl guiMgControl, TableControl table, int mgRow, int mgColumn) {
		LogicalControl lg;
		switch (commandType) {
		case CREATE_LINE:
			lg = new Line(guiMgControl, table);
			break;
		case CREATE_COMBO_BOX:
			lg = new LgCombo(guiMgControl, table);
			break;
		default:
			lg = new LgText(guiMgControl, table);
			if (commandType == GuiEnums.CommandType.CREATE_LABEL) {
				lg.ShowBorder(false);
				lg.Modifiable(false);
			}
		}
		lg._mgRow = mgRow;
		lg.Coordinator(new TableCoordinator(GuiUtils.getTableManager(table), lg, mgColumn));
		return lg;
	}

	public GuiMgControl GuiMgControl() {
		return _guiMgControl;
	}

	/** The manager of the container that paints this control. */
	public ContainerManager ContainerManager() {
		return ((TagData) _containerControl.getTag()).ContainerManager();
	}

	/** Paints the control in its display rectangle, unless an editor shows it now. */
	public void paint(Canvas canvas) {
		if (!Visible() || _coordinator == null || getRectangle() == null || getEditorControl() != null)
			return;
		Rect r = getRectangle().Bounds();
		boolean transparency = GuiUtils.supportTransparency(this);
		paintBackground(canvas, r, GuiUtils.mgColor2Color(BackgroundColor(), transparency), GuiUtils.mgColor2Color(ForegroundColor(), false), transparency);
		paintForeground(canvas, r, GuiUtils.mgColor2Color(ForegroundColor(), false));
	}

	public void paintBackground(Canvas g, Rect r, int backColor, int borderColor, boolean supportTransparency) {
		GuiUtilsBase.paintBackgroundAndBorder(g, r, backColor, borderColor, ShowBorder() ? Style() : GuiEnums.Style.CTRL_DIM_NO_BORDER, EnabledBackGround(), true);
	}

	/** Draws the text, vertically centred, at the left of the rectangle. */
	public void paintForeground(Canvas g, Rect r, int color) {
		if (Text() == null)
			return;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		if (Font() != null) {
			p.setTypeface(Font().typeface());
			p.setTextSize(Font().TextSize());
		}
		Paint.FontMetrics fm = p.getFontMetrics();
		g.drawText(Text(), r.left + 2, r.centerY() - (fm.ascent + fm.descent) / 2, p);
	}

	/** A hidden control is never hit; a disabled one only when enabled-ness is not checked. */
	public boolean canHit(boolean checkEnabled) {
		return Visible() && (!checkEnabled || Enabled());
	}

	/** Forgets the control's row in the controls map and repaints where it was. */
	public void Dispose() {
		ControlsMap.getInstance().remove(_guiMgControl, _mgRow);
		Invalidate(true);
	}

	public void setProperties(View control, boolean isRowSelected) {
		setProperties(control, isRowSelected, false);
	}

	/**
	 * Gives the editor View this control's text, look and state.
	 */
	public void setProperties(View control, boolean isRowSelected, boolean receivingFocus) {
		control.setVisibility(Visible() ? View.VISIBLE : View.INVISIBLE);
		control.setEnabled(Enabled());
		if (control instanceof TextView) {
			TextView textView = (TextView) control;
			if (control instanceof MgTextBox)
				((MgTextBox) control).SettingText = true;
			textView.setText(Text());
			if (control instanceof MgTextBox)
				((MgTextBox) control).SettingText = false;
			if (Font() != null)
				textView.setTypeface(Font().typeface());
			if (ForegroundColor() != null)
				textView.setTextColor(GuiUtils.mgColor2Color(ForegroundColor(), false));
			if (_contentAlignment != null)
				textView.setGravity(_contentAlignment.ToGravity());
		}
		if (BackgroundDrawable != null)
			GuiUtils.setBackground(control, BackgroundDrawable.getConstantState().newDrawable());
		setSpecificControlProperties(control);
		if (receivingFocus)
			control.requestFocus();
	}

	/** Sets what only this kind of control has on its editor. */
	public void setSpecificControlProperties(View control) {
	}

	/** A text editor can be typed in only while the control is modifiable. */
	public void setEditControlProperties(MgTextBox textBox) {
		textBox.setFocusableInTouchMode(Modifiable());
		textBox.setCursorVisible(Modifiable());
	}

	/** Hides a password control's text in its editor. */
	public void setPasswordToControl(View control) {
		if (_password && control instanceof TextView)
			((TextView) control).setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void Password(boolean value) {
		_password = value;
	}

	/** Builds the editor's background from the colours and the border. */
	public void backgroundChanged() {
		if (BackgroundColor() != null)
			BackgroundDrawable = new CustomBackgroundDrawable(GuiUtils.mgColor2Color(BackgroundColor(), GuiUtils.supportTransparency(this)), BackgroundColor().getAlpha(),
					ShowBorder() ? GuiUtils.mgColor2Color(ForegroundColor(), false) : Color.TRANSPARENT, 0, ShowBorder() ? 1 : 0, this);
		Invalidate(true);
	}

	/** Repaints the control; with wholeParent the whole container. */
	public void Invalidate(boolean wholeParent) {
		if (wholeParent || _coordinator == null || getRectangle() == null)
			_containerControl.postInvalidate();
		else {
			Rect r = getRectangle().Bounds();
			_containerControl.postInvalidate(r.left, r.top, r.right, r.bottom);
		}
	}

	/** The View that edits this control now, or null. */
	public View getEditorControl() {
		return _coordinator instanceof IEditorProvider ? ((IEditorProvider) _coordinator).getEditorControl() : null;
	}

	public String Text() {
		return _text;
	}

	public void Text(String value) {
		_text = value;
		Refresh(true);
		Invalidate(false);
	}

	public Font Font() {
		return _font;
	}

	public void Font(Font value) {
		_font = value;
		Invalidate(false);
	}

	public void ContentAlignment(ContentAlignmentEnum.ContentAlignment value) {
		_contentAlignment = value;
		Invalidate(false);
	}

	public boolean Enabled() {
		return _enabled;
	}

	public void Enabled(boolean value) {
		_enabled = value;
		Invalidate(false);
	}

	/** Whether the background is painted as enabled. */
	public boolean EnabledBackGround() {
		return Enabled();
	}

	public boolean Modifiable() {
		return _modifiable;
	}

	public void Modifiable(boolean value) {
		_modifiable = value;
	}

	public boolean ShowBorder() {
		return _showBorder;
	}

	public void ShowBorder(boolean value) {
		_showBorder = value;
		Invalidate(false);
	}

	public GuiEnums.Style Style() {
		return _style;
	}

	public void Style(GuiEnums.Style value) {
		_style = value;
		Invalidate(false);
	}

	public MgColor ForegroundColor() {
		return foregroundColor;
	}

	public void ForegroundColor(MgColor value) {
		foregroundColor = value;
		backgroundChanged();
	}

	public MgColor BackgroundColor() {
		return _backgroundColor;
	}

	public void BackgroundColor(MgColor value) {
		_backgroundColor = value;
		backgroundChanged();
	}
}
