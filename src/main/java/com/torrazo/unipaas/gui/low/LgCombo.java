package com.torrazo.unipaas.gui.low;

import android.view.View;
import android.widget.ArrayAdapter;

import com.torrazo.controls.MgComboBox;
import com.torrazo.richclient.gui.GuiMgControl;

import java.util.Arrays;

/**
 * Logical combo box: painted with its text, edited through an MgComboBox.
 */
public class LgCombo extends LogicalControl {
	private boolean _refreshItemList;
	/** The choices. */
	public String[] Items = new String[0];

	public LgCombo(GuiMgControl mgControl, View containerControl) {
		super(mgControl, containerControl);
	}

	/** Marks the editor's choices to be reloaded when it is next linked. */
	public void setRefreshItemList(boolean value) {
		_refreshItemList = value;
	}

	@Override
	public void setSpecificControlProperties(View control) {
		MgComboBox combo = (MgComboBox) control;
		if (_refreshItemList) {
			combo.setAdapter(new ArrayAdapter<String>(combo.getContext(), android.R.layout.simple_spinner_item, Items));
			_refreshItemList = false;
		}
		int selected = Arrays.asList(Items).indexOf(Text());
		if (selected >= 0)
			combo.setSelection(selected);
	}
}
