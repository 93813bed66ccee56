package com.torrazo.richclient.tasks;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.data.Field;
import com.torrazo.richclient.data.Record;
import com.torrazo.richclient.data.XMLBasedDcValuesBuilder;
import com.torrazo.richclient.events.EventHandler;
import com.torrazo.richclient.events.RunTimeEvent;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.richclient.local.data.DataviewManager;
import com.torrazo.richclient.rt.ArgumentsList;
import com.torrazo.unipaas.Manager;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * A task the server sent: its data view (fields and records), its form and its handlers.
 * XML: {@code <task id ctl_idx main interactive subform offline parent>}
 * {@code <dataview>..</dataview> <form>..</form> <handler/>.. </task>}.
 */
public class Task extends com.torrazo.unipaas.management.tasks.Task {

	private final MGData _mgData;
	private Task _parent;
	private MgForm _form;
	private final ArrayList<EventHandler> _handlers = new ArrayList<EventHandler>();
	private final LinkedHashSet<Field> _modifiedFields = new LinkedHashSet<Field>();
	private boolean _isMainProg;
	private boolean _isInteractive = true;
	private boolean _isSubForm;
	private boolean _isOffline;
	private boolean _allowEvents = true;
	private boolean _aborting;
	private boolean _dataViewWasRetrieved;
	private boolean _doSubformPrefixSuffix;
	private boolean _performParentRecordPrefix = true;
	private int _startProgLevel = -1;
	private final DataviewManager _dataviewManager = new DataviewManager();

	public Task(MGData mgData) {
		_mgData = mgData;
	}

	/**
	 * Reads the task tag at the parser's position up to its end tag. A task that is already
	 * known gets the new parts only (e.g. its records after a request).
	 */
	public void fillData() throws Exception {
		XmlParser parser = ClientManager.getInstance().getParser();
		HashMap<String, String> attrs = MGData.readTagAttributes(parser, "task");
		boolean isKnown = _taskTag != null;
		if (!isKnown) {
			_taskTag = attrs.get("id");
			_ctlIdx = attrs.containsKey("ctl_idx") ? Integer.parseInt(attrs.get("ctl_idx")) : 0;
			_isMainProg = "Y".equals(attrs.get("main"));
			_isInteractive = !"N".equals(attrs.get("interactive"));
			_isSubForm = "Y".equals(attrs.get("subform"));
			_isOffline = "Y".equals(attrs.get("offline"));
			_allowEvents = !"N".equals(attrs.get("allow_events"));
			if (attrs.containsKey("parent"))
				_parent = _mgData.getTaskByTag(attrs.get("parent"));
		}
		String tagName;
		while ((tagName = parser.getNextTag()) != null && !tagName.equals("/task")) {
			if (tagName.equals("dataview")) {
				fillDataView(parser);
				_dataViewWasRetrieved = true;
				// a subform whose records a request refreshed runs its record cycle after the request
				if (isKnown && _isSubForm)
					_doSubformPrefixSuffix = true;
			} else if (tagName.equals("form")) {
				_form = new MgForm(this);
				_form.fillData();
			} else if (tagName.equals("handler")) {
				EventHandler handler = new EventHandler(this);
				handler.fillData();
				_handlers.add(handler);
			} else
				parser.setCurrIndex2EndOfTag();
		}
		parser.setCurrIndex2EndOfTag();
	}

	/**
	 * Reads {@code <dataview>}: the field headers the first time, then the data-control values
	 * ({@code <dc_vals/>}) that the records refer to, then the records; a record with the current
	 * record's id (or the first one) becomes the current record.
	 */
	private void fillDataView(XmlParser parser) throws Exception {
		parser.setCurrIndex2EndOfTag();
		if (_dataView == null) {
			_dataView = new DataView();
			((DataView) _dataView).getFieldsTab().fillData((DataView) _dataView);
		}
		DataView dataView = (DataView) _dataView;
		XMLBasedDcValuesBuilder dcValuesBuilder = new XMLBasedDcValuesBuilder();
		while ("dc_vals".equals(parser.getNextTag())) {
			int end = parser.getXMLdata().indexOf("/>", parser.getCurrIndex()) + "/>".length();
			dcValuesBuilder.setSerializedDCVals(parser.getXMLsubstring(end));
			dataView.addDcValues(dcValuesBuilder.build());
			parser.setCurrIndex(end);
		}
		while ("rec".equals(parser.getNextTag())) {
			Record rec = new Record(dataView);
			rec.fillData();
			dataView.getRecords().put(rec.getId(), rec);
			if (dataView.getCurrRec() == null || dataView.getCurrRec().getId() == rec.getId()) {
				dataView.setCurrRec(rec);
				dataView.getFieldsTab().invalidate(true, false);
			}
		}
		parser.setCurrIndex2EndOfTag();
	}

	/**
	 * Starts the task: its form is readied to open and to move to its first control.
	 * @return the task when it runs without a user, otherwise null
	 */
	public Task start(boolean moveToFirstControl, boolean callByDestSubForm, ArgumentsList argList, Field returnValField,
			boolean isBecomingVisible) throws Exception {
		_startProgLevel = ClientManager.getInstance().StartProgLevel();
		if (_form != null) {
			Manager.CreatedForms().add(_form);
			_form.setMovedToFirstControl(moveToFirstControl || !_isSubForm);
		}
		return _isInteractive ? null : this;
	}

	/** Ends the task; a main program ends its MGData with it. */
	public void stop() {
		_aborting = true;
		if (_isMainProg)
			_mgData.abort();
	}

	/** Runs the first record cycle: the record prefix of the first record. */
	public void doFirstRecordCycle() throws Exception {
		ClientManager.getInstance().EventsManager().handleInternalEvent(this, RunTimeEvent.RECORD_PREFIX);
	}

	/**
	 * Puts the value the user gave a control into the field it shows, so that it goes to the
	 * server with the next request.
	 */
	public void setValueFromControl(MgControl ctrl, String value) throws Exception {
		Field field = (Field) ctrl.getField();
		if (field != null) {
			((DataView) _dataView).getCurrRec().setFieldValue(field.getId(), value);
			field.invalidate(true, false);
			_modifiedFields.add(field);
		}
	}

	/**
	 * Writes the task's changes for a request, {@code <task id><fld id val/>..</task>}, and
	 * forgets them.
	 */
	public void buildXML(StringBuilder message) throws Exception {
		if (_modifiedFields.isEmpty())
			return;
		message.append("<task id=\"").append(_taskTag).append("\">");
		for (Field field : _modifiedFields)
			message.append("<fld id=\"").append(field.getId()).append("\" val=\"")
					.append(String.valueOf(field.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"))
					.append("\"/>");
		message.append("</task>");
		_modifiedFields.clear();
	}

	/** Shows the data view's current values on the form. */
	public void RefreshDisplay() throws Exception {
		_dataViewWasRetrieved = false;
		if (_form != null)
			_form.RefreshDisplay();
	}

	public boolean getDataViewWasRetrieved() {
		return _dataViewWasRetrieved;
	}

	public ArrayList<EventHandler> getHandlers() {
		return _handlers;
	}

	public MgForm getForm() {
		return _form;
	}

	public MgForm getTopMostForm() {
		return _form == null ? null : (MgForm) _form.getTopMostForm();
	}

	public MGData getMGData() {
		return _mgData;
	}

	public int getMgdID() {
		return _mgData.GetId();
	}

	public Task getParent() {
		return _parent;
	}

	/** @return the task in whose context this one runs: itself */
	public Task GetContextTask() {
		return this;
	}

	/** @return how many ancestors the task has */
	public int getTaskDepth(boolean byParentOrder) {
		return _parent == null ? 1 : _parent.getTaskDepth(byParentOrder) + 1;
	}

	public boolean isMainProg() {
		return _isMainProg;
	}

	public boolean isInteractive() {
		return _isInteractive;
	}

	public boolean IsSubForm() {
		return _isSubForm;
	}

	public DataviewManager getDataviewManager() {
		return _dataviewManager;
	}

	public boolean getIsOffline() {
		return _isOffline;
	}

	public boolean isAllowEvents() {
		return _allowEvents;
	}

	public boolean isAborting() {
		return _aborting || _mgData.getIsAborting();
	}

	/** @return whether the task was started by the startProgram call now running */
	public boolean isCurrentStartProgLevel() {
		return _startProgLevel == ClientManager.getInstance().StartProgLevel();
	}

	public void DoSubformPrefixSuffix(boolean val) {
		_doSubformPrefixSuffix = val;
	}

	public boolean DoSubformPrefixSuffix() {
		return _doSubformPrefixSuffix;
	}

	public void setPerformParentRecordPrefix(boolean val) {
		_performParentRecordPrefix = val;
	}
}
