package com.torrazo.unipaas.gui.low;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.torrazo.controls.MgComboBox;
import com.torrazo.controls.MgTextBox;
import com.torrazo.richclient.gui.GuiMgControl;
import com.torrazo.unipaas.Events;
import com.torrazo.unipaas.gui.GuiEnums;

/**
 * Manager of a container View (form, group box, table) whose logical controls it shows.
 */
public class ContainerManager {
	public final View mainControl;

	public ContainerManager(View mainControl) {
		this.mainControl = mainControl;
		if (mainControl.getTag() == null)
			GuiUtils.CreateTagData(mainControl);
		((TagData) mainControl.getTag()).ContainerManager(this);
	}

	/**
	 * Creates the View that edits a logical control and adds it to the container. A text box
	 * reports each change of its text as the control's new value, and its focus.
	 */
	public View toControl(GuiMgControl ctrl) {
		final View view;
		if (ctrl.getType() == GuiEnums.MgControlType.CTRL_TYPE_COMBO)
			view = new MgComboBox(mainControl.getContext());
		else {
			final MgTextBox textBox = new MgTextBox(mainControl.getContext());
			textBox.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					MapData mapData = ControlsMap.getInstance().getMapData(textBox);
					if (mapData == null || textBox.SettingText)
						return;
					Object lg = ControlsMap.getInstance().object2Widget(mapData.getControl(), mapData.getIdx());
					if (lg instanceof LogicalControl)
						((LogicalControl) lg).Text(s.toString());
					Events.OnEditValue(mapData.getControl(), mapData.getIdx(), s.toString());
				}
			});
			view = textBox;
		}
		GuiUtils.CreateTagData(view);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					if (hasFocus)
						DefaultHandler.getInstance().GotFocusHandler(v, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		((ViewGroup) mainControl).addView(view);
		return view;
	}
}
