package com.torrazo.richclient.gui;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.CommandsProcessorManager;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.unipaas.Commands;
import com.torrazo.unipaas.gui.GuiMenuEntry;
import com.torrazo.unipaas.management.gui.MenuEntry;
import com.torrazo.unipaas.management.gui.MgMenu;
import com.torrazo.unipaas.management.gui.MgStatusBar;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The form of a task: {@code <form text width height rtl> <menu><entry/>..</menu> <control/>..
 * </form>}. It holds the controls in the order the server gave them (a parent
 * before its children) and the form's menu.
 */
public class MgForm extends GuiMgForm {
	private final Task _task;
	private final ArrayList<MgControl> _ctrls = new ArrayList<MgControl>();
	private final MgMenu _menu = new MgMenu();
	private final MgStatusBar _statusBar = new MgStatusBar();
	private HashMap<String, String> _props;
	private boolean _movedToFirstControl;
	private boolean _ignoreFirstRecordCycle;
	private boolean _wideOpen;

	public MgForm(Task task) {
		_task = task;
	}

	/** Reads the form from the parser's position (at {@code <form}) to after {@code </form>}. */
	public void fillData() {
		XmlParser parser = ClientManager.getInstance().getParser();
		_props = MGData.readTagAttributes(parser, "form");
		String tagName;
		while ((tagName = parser.getNextTag()) != null && !tagName.equals("/form")) {
			if (tagName.equals("control"))
				_ctrls.add(new MgControl(this, MGData.readTagAttributes(parser, "control")));
			else if (tagName.equals("entry")) {
				HashMap<String, String> entry = MGData.readTagAttributes(parser, "entry");
				_menu.add(new MenuEntry(Integer.parseInt(entry.get("uid")), GuiMenuEntry.MenuType.valueOf(entry.containsKey("type") ? entry.get("type") : "ITEM"), entry.get("text"),
						entry.get("image"), !"N".equals(entry.get("visible")), !"N".equals(entry.get("enabled")), entry.containsKey("event") ? Integer.parseInt(entry.get("event")) : 0));
			} else
				parser.setCurrIndex2EndOfTag();
		}
		parser.setCurrIndex2EndOfTag();
	}

	/**
	 * Brings the server files that the form's pictures show ({@code image="SERVER_PATH"}) to the
	 * client, as their local copies; runs on the worker thread, before the form opens.
	 */
	public void loadServerFiles() throws Exception {
		for (MgControl ctrl : _ctrls)
			if (ctrl.prop("image", null) != null)
				ctrl.setProp("localImage", CommandsProcessorManager.getCommandsProcessor(_task).getLocalFileName(ctrl.prop("image", null), _task, false));
	}

	public String prop(String name, String defaultValue) {
		String value = _props.get(name);
		return value == null ? defaultValue : value;
	}

	public Task getTask() {
		return _task;
	}

	public ArrayList<MgControl> getCtrls() {
		return _ctrls;
	}

	/** The control of the given name, or null. */
	public MgControl getCtrl(String name) {
		for (MgControl ctrl : _ctrls)
			if (name.equals(ctrl.getName()))
				return ctrl;
		return null;
	}

	public MgMenu getMenu() {
		return _menu;
	}

	public MgStatusBar getStatusBar(boolean create) {
		return _statusBar;
	}

	/** Shows the task's present values in the form's controls. */
	public void RefreshDisplay() {
		for (MgControl ctrl : _ctrls)
			if (ctrl.getField() != null)
				Commands.setValue(ctrl, ctrl.getDisplayValue());
	}

	/** The form of the task at the top of this task's chain (this one, for a task of its own). */
	public GuiMgForm getTopMostForm() {
		Task task = _task;
		while (task.getParent() != null && task.getForm() != null && task.IsSubForm())
			task = task.getParent();
		return task.getForm() != null ? task.getForm() : this;
	}

	public boolean getMovedToFirstControl() {
		return _movedToFirstControl;
	}

	public void setMovedToFirstControl(boolean value) {
		_movedToFirstControl = value;
	}

	public boolean getIgnoreFirstRecordCycle() {
		return _ignoreFirstRecordCycle;
	}

	public void setIgnoreFirstRecordCycle(boolean value) {
		_ignoreFirstRecordCycle = value;
	}

	/** The tab order follows the order of the controls; nothing to recompute. */
	public void RecomputeTabbingOrder(boolean refresh) {
	}

	public boolean IsMDIFrame() {
		return false;
	}

	/** Puts the focus on the first control that takes it. */
	public void moveToFirstCtrl(boolean moveByTab, boolean checkSubForms) {
		for (MgControl ctrl : _ctrls)
			if (ctrl.isTextControl() && !"N".equals(ctrl.prop("visible", "Y")) && !"N".equals(ctrl.prop("enabled", "Y"))) {
				Commands.setFocus(ctrl);
				return;
			}
	}

	public boolean wideIsOpen() {
		return _wideOpen;
	}

	public void setWideOpen(boolean value) {
		_wideOpen = value;
	}

	/** The control of an open wide window: forms here open none. */
	public MgControl getWideControl() {
		return null;
	}
}
