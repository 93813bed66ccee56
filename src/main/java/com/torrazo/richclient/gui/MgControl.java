package com.torrazo.richclient.gui;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.data.Field;
import com.torrazo.unipaas.gui.GuiEnums;
import com.torrazo.unipaas.management.tasks.Task;

import java.util.HashMap;

/**
 * A control of a task's form, as the server defined it: {@code <control name type parent layer
 * field ... />}. Its properties stay as the server's attributes; the GUI
 * commands read them when the form opens.
 */
public class MgControl extends GuiMgControl {
	private final MgForm _form;
	private final HashMap<String, String> _props;
	/** The control it lies on (group box, tab control or table), or null on the form itself. */
	public final MgControl Parent;

	public MgControl(MgForm form, HashMap<String, String> props) {
		_form = form;
		_props = props;
		_type = GuiEnums.MgControlType.valueOf("CTRL_TYPE_" + props.get("type").toUpperCase());
		_layer = props.containsKey("layer") ? Integer.parseInt(props.get("layer")) : 0;
		Parent = props.containsKey("parent") ? form.getCtrl(props.get("parent")) : null;
	}

	/** An attribute the server gave, or the default. */
	public String prop(String name, String defaultValue) {
		String value = _props.get(name);
		return value == null ? defaultValue : value;
	}

	/** Sets a property the client found out (e.g. the local copy of a server file). */
	public void setProp(String name, String value) {
		_props.put(name, value);
	}

	public int intProp(String name, int defaultValue) {
		String value = _props.get(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public String getName() {
		return _props.get("name");
	}

	public Task getTask() {
		return _form.getTask();
	}

	public MgForm getForm() {
		return _form;
	}

	public GuiMgForm getTopMostForm() {
		return _form.getTopMostForm();
	}

	/** @return the field the control shows, or null */
	public Field getField() {
		if (!_props.containsKey("field") || getTask().DataView() == null)
			return null;
		return (Field) ((DataView) getTask().DataView()).getFieldsTab().getField(intProp("field", -1));
	}

	/** The value to show: the field's, else the control's own text. */
	public String getDisplayValue() {
		Field field = getField();
		return field != null ? (field.getValue() == null ? "" : field.getValue().toString()) : prop("text", "");
	}

	/**
	 * Asks the server for the rows of this table from firstRow on; the answer's rows command shows
	 * them (runs on the worker thread).
	 */
	public void getRows(int firstRow) throws Exception {
		com.torrazo.richclient.tasks.Task task = _form.getTask();
		ClientManager.getInstance().execRequestWithSubformRecordCycle(task.getMGData().getCmdsToServer(),
				CommandFactory.createGetRowsCommand(task.getTaskTag(), getName(), firstRow), null, task);
	}

	public boolean isWideControl() {
		return false;
	}
}
