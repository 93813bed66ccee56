package com.torrazo.richclient.events;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.ClientOriginatedCommand;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.commands.ClientToServer.DataViewOutputCommand;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.util.Xml.XmlParser;

import java.util.HashMap;

/**
 * A handler of a task: what runs when its event occurs. A server handler sends the event to
 * the server, with the tasks' changes, and applies the server's answer.
 * XML: {@code <handler id="ID" event="CODE" control="CONTROL_NAME"/>} (control is optional).
 */
public class EventHandler {

	private final Task _task;
	private String _id;
	private int _event;
	private String _controlName;
	/** The tag's attributes; dataViewToDataSource="DS_NUMBER" (with vars, columns, dsName) makes a local handler. */
	private HashMap<String, String> _attrs;

	public EventHandler(Task task) {
		_task = task;
	}

	/**
	 * Reads the handler tag at the parser's position and moves past it.
	 */
	public void fillData() {
		HashMap<String, String> attrs = MGData.readTagAttributes(ClientManager.getInstance().getParser(), "handler");
		_id = attrs.get("id");
		_event = Integer.parseInt(attrs.get("event"));
		_controlName = attrs.get("control");
		_attrs = attrs;
	}

	/**
	 * @return whether this handler handles the event
	 */
	public boolean isSpecificHandlerOf(RunTimeEvent evt) {
		return evt.getInternalCode() == _event
				&& (_controlName == null || (evt.getControl() != null && _controlName.equals(evt.getControl().getName())));
	}

	/**
	 * Runs the handler: the event goes to the server with the tasks' changes.
	 */
	public void execute(RunTimeEvent evt) throws Exception {
		if (_attrs.containsKey("dataViewToDataSource")) {
			// a local handler: the task's data view is copied into the local data source
			_task.getDataviewManager().execute(new DataViewOutputCommand(_task.getTaskTag(), 0, _attrs.get("vars"),
					Integer.parseInt(_attrs.get("dataViewToDataSource")), _attrs.get("dsName"), _attrs.get("columns")));
			return;
		}
		MGData mgd = _task.getMGData();
		ClientOriginatedCommand command = CommandFactory.createEventCommand(_task.getTaskTag(), _id, evt.getInternalCode());
		if (evt.getValue() != null)
			command.addAttribute("value", evt.getValue()); // e.g. the index chosen, the page's parameter
		ClientManager.getInstance().execRequestWithSubformRecordCycle(mgd.getCmdsToServer(), command, null, _task);
	}
}
