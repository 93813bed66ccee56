package com.torrazo.richclient.events;

import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.tasks.Task;

/**
 * An event to handle: an internal event of a task, or a user's action on a control.
 */
public class RunTimeEvent {

	/** Internal event: the user clicked a control. */
	public static final int CLICK = 1;
	/** Internal event: the user changed a control's value. */
	public static final int VALUE_CHANGED = 2;
	/** Internal event: a control got focus (value: the row). */
	public static final int FOCUS = 3;
	/** Internal event: a browser page called external.MGExternalEvent (value: its parameter). */
	public static final int BROWSER_EXTERNAL_EVENT = 4;
	/** Internal event: a browser page's title changed (value: the title). */
	public static final int BROWSER_STATUS_TEXT_CHANGED = 5;
	/** Internal event: a table's columns were reordered (value: the children's names in order). */
	public static final int TABLE_REORDER = 6;
	/** Internal event: a table's rows in page changed (value: their number). */
	public static final int TABLE_RESIZE = 7;
	/** Internal event: a table needs rows (value: the first row). */
	public static final int GET_ROWS = 8;
	/** Internal event: a record is entered. */
	public static final int RECORD_PREFIX = 1001;
	/** Internal event: the user was idle for the idle time. */
	public static final int IDLE = 1005;

	private Task _task;
	private MgControl _ctrl;
	private int _internalEvent;
	private String _value;
	private final boolean _guiTriggered;

	public RunTimeEvent(Task task, boolean guiTriggered) {
		_task = task;
		_guiTriggered = guiTriggered;
	}

	/**
	 * An event raised by the user on a control.
	 * @param value the control's new value (for VALUE_CHANGED), or null
	 */
	public RunTimeEvent(MgControl ctrl, int internalEvent, String value) {
		this((Task) ctrl.getTask(), true);
		_ctrl = ctrl;
		_internalEvent = internalEvent;
		_value = value;
	}

	public Task getTask() {
		return _task;
	}

	public MgControl getControl() {
		return _ctrl;
	}

	public int getInternalCode() {
		return _internalEvent;
	}

	public void setInternal(int internalEvent) {
		_internalEvent = internalEvent;
	}

	public String getValue() {
		return _value;
	}

	public boolean isGuiTriggered() {
		return _guiTriggered;
	}
}
