package com.torrazo.unipaas.gui.low;

import android.util.SparseArray;
import android.view.View;

import com.torrazo.richclient.gui.GuiMgControl;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * Two-way map between the runtime's controls and what shows them: per control and row its
 * widget (a View or a logical control), and per View the control and row it shows.
 */
public class ControlsMap {
	private static ControlsMap _instance;

	private final HashMap<GuiMgControl, SparseArray<Object>> _widgets = new HashMap<GuiMgControl, SparseArray<Object>>();
	private final IdentityHashMap<Object, MapData> _mapData = new IdentityHashMap<Object, MapData>();

	public static synchronized ControlsMap getInstance() {
		if (_instance == null)
			_instance = new ControlsMap();
		return _instance;
	}

	private synchronized void putWidget(GuiMgControl ctrl, int idx, Object widget) {
		SparseArray<Object> rows = _widgets.get(ctrl);
		if (rows == null)
			_widgets.put(ctrl, rows = new SparseArray<Object>());
		rows.put(idx, widget);
	}

	/** Maps a View to the control and row it shows; it becomes the control's widget unless a logical control is. */
	public synchronized void setMapData(GuiMgControl ctrl, int idx, View view) {
		_mapData.put(view, new MapData(ctrl, idx));
		if (!(object2Widget(ctrl, idx) instanceof LogicalControl))
			putWidget(ctrl, idx, view);
	}

	/** Adds the logical control that shows a control in a row. */
	public synchronized void add(GuiMgControl ctrl, int idx, LogicalControl lg) {
		putWidget(ctrl, idx, lg);
		_mapData.put(lg, new MapData(ctrl, idx));
	}

	public synchronized MapData getMapData(Object widget) {
		return _mapData.get(widget);
	}

	public synchronized Object object2Widget(GuiMgControl ctrl, int idx) {
		SparseArray<Object> rows = _widgets.get(ctrl);
		return rows == null ? null : rows.get(idx);
	}

	/** Forgets the widget that shows a control in one row. */
	public synchronized void remove(GuiMgControl ctrl, int idx) {
		SparseArray<Object> rows = _widgets.get(ctrl);
		if (rows != null) {
			_mapData.remove(rows.get(idx));
			rows.remove(idx);
		}
	}

	/** Forgets a control and every widget that shows it. */
	public synchronized void remove(GuiMgControl ctrl) {
		_widgets.remove(ctrl);
		for (Iterator<MapData> it = _mapData.values().iterator(); it.hasNext();)
			if (it.next().getControl() == ctrl)
				it.remove();
	}
}
