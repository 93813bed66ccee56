package com.torrazo.richclient.events;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.data.DataView;
import com.torrazo.richclient.util.Base64;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.unipaas.management.data.Record;
import com.torrazo.unipaas.management.exp.GuiExpressionEvaluator;
import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues the events that the GUI raises and handles them on the worker thread: each event runs
 * the handlers of its task that match it.
 */
public class EventsManager {

	private final LinkedBlockingQueue<RunTimeEvent> _eventsQueue = new LinkedBlockingQueue<RunTimeEvent>();
	// the events being handled; each push of the execution stacks starts a new one
	private Stack<RunTimeEvent> _rtEvents = new Stack<RunTimeEvent>();
	private final Stack<Stack<RunTimeEvent>> _execStacks = new Stack<Stack<RunTimeEvent>>();
	private RunTimeEvent _lastRtEvent;
	private boolean _stopExecution;
	private boolean _endOfWork;
	private EventsManagerEnums.EventsAllowedType _allowEvents = EventsManagerEnums.EventsAllowedType.ALL;

	/** Readies the manager for a run: no queued events, work not ended. */
	public void init() {
		_eventsQueue.clear();
		_endOfWork = false;
	}

	/**
	 * Queues a user's action on a control; called on the GUI thread.
	 */
	public void addGuiTriggeredEvent(MgControl ctrl, int internalEvent, String value) {
		_eventsQueue.add(new RunTimeEvent(ctrl, internalEvent, value));
	}

	/**
	 * Queues an internal event of the task (e.g. from a timer).
	 */
	public void addInternalEvent(Task task, int internalEvent) {
		RunTimeEvent evt = new RunTimeEvent(task, false);
		evt.setInternal(internalEvent);
		_eventsQueue.add(evt);
	}

	/** Queues an event the user raised that is not tied to a control (e.g. a menu entry's). */
	public void addGuiTriggeredEvent(RunTimeEvent evt) {
		_eventsQueue.add(evt);
	}

	/**
	 * The interactive loop: handles the queued events until the work ends, the MGData aborts
	 * or the worker thread is interrupted (ClientManager.Exit).
	 */
	public void EventsLoop(MGData mgData) throws Exception {
		try {
			while (!_endOfWork && !mgData.getIsAborting()) {
				RunTimeEvent evt = _eventsQueue.poll(100, TimeUnit.MILLISECONDS);
				if (evt != null)
					handleEvent(evt, false);
			}
		} catch (InterruptedException e) {
			mgData.abort();
		}
	}

	/**
	 * The loop of a task that runs without a user: handles what its start queued, then ends it.
	 */
	public void NonInteractiveEventsLoop(MGData mgData, Task task) throws Exception {
		handleEvents(mgData, 0);
		task.stop();
	}

	/**
	 * Handles the queued events of the MGData without waiting for new ones.
	 * @param eventsToHandleCnt how many to handle, 0 for all that are queued
	 */
	public void handleEvents(MGData mgData, int eventsToHandleCnt) throws Exception {
		int handled = 0;
		RunTimeEvent evt;
		while (!mgData.getIsAborting() && (eventsToHandleCnt == 0 || handled < eventsToHandleCnt)
				&& (evt = _eventsQueue.poll()) != null) {
			handleEvent(evt, false);
			handled++;
		}
	}

	/**
	 * Handles one event: a changed value goes into the task's record; then each handler of the
	 * task that matches the event runs.
	 */
	public void handleEvent(RunTimeEvent evt, boolean returnedFromDefault) throws Exception {
		if (_allowEvents == EventsManagerEnums.EventsAllowedType.NONE && evt.isGuiTriggered())
			return;
		_lastRtEvent = evt;
		_rtEvents.push(evt);
		try {
			Task task = evt.getTask();
			if (evt.getInternalCode() == RunTimeEvent.VALUE_CHANGED)
				task.setValueFromControl(evt.getControl(), evt.getValue());
			else if (evt.getInternalCode() == RunTimeEvent.GET_ROWS)
				evt.getControl().getRows(Integer.parseInt(evt.getValue()));
			for (EventHandler handler : task.getHandlers()) {
				if (_stopExecution)
					break;
				if (handler.isSpecificHandlerOf(evt))
					handler.execute(evt);
			}
		} finally {
			_rtEvents.pop();
		}
	}

	public void handleInternalEvent(Task task, int internalEvent) throws Exception {
		handleInternalEvent(task, internalEvent, false);
	}

	/**
	 * Handles an internal event of the task at once.
	 */
	public void handleInternalEvent(Task task, int internalEvent, boolean subformRefresh) throws Exception {
		RunTimeEvent evt = new RunTimeEvent(task, false);
		evt.setInternal(internalEvent);
		handleEvent(evt, false);
	}

	/** Keeps the events being handled and starts with none. */
	public void pushNewExecStacks() {
		_execStacks.push(_rtEvents);
		_rtEvents = new Stack<RunTimeEvent>();
	}

	/** Brings back the events kept by the last push. */
	public void popNewExecStacks() {
		_rtEvents = _execStacks.pop();
	}

	/**
	 * An MDI frame takes no focus itself; its task's non-parkable controls need nothing more
	 * here, since the frame's forms move to their own first controls when they open.
	 */
	public void handleNonParkableControls(Task task) {
	}

	public boolean getStopExecutionFlag() {
		return _stopExecution;
	}

	public void setStopExecution(boolean stop) {
		_stopExecution = stop;
	}

	public EventsManagerEnums.EventsAllowedType getAllowEvents() {
		return _allowEvents;
	}

	public void setAllowEvents(EventsManagerEnums.EventsAllowedType allowEvents) {
		_allowEvents = allowEvents;
	}

	/**
	 * A task that runs without a user allows the user's events only when it says so.
	 */
	public void setNonInteractiveAllowEvents(boolean isAllowEvents, Task task) {
		_allowEvents = isAllowEvents ? EventsManagerEnums.EventsAllowedType.ALL : EventsManagerEnums.EventsAllowedType.NON_INTERACTIVE;
	}

	public void setEndOfWork(boolean endOfWork) {
		_endOfWork = endOfWork;
	}

	public RunTimeEvent getLastRtEvent() {
		return _lastRtEvent;
	}

	/** @return the task of the event being handled, or the last focused task */
	public Task getCurrTask() {
		return _rtEvents.isEmpty() ? ClientManager.getInstance().getLastFocusedTask() : _rtEvents.peek().getTask();
	}

	/**
	 * The data view of the task the generation names from task, as DataViewToDataSource reads it
	 * (CLIENT_FILE): {@code <dataview>}, each record as {@code <rec id flags val/>} where the named
	 * variables are passed (val: base64 of their binary forms, in field order) and the other fields
	 * are not, then {@code </dataview>}. A field without a storage passes its runtime value, which
	 * the destination column's storage converts.
	 */
	public String getDataViewContent(com.torrazo.unipaas.management.tasks.Task task, int generation, String varNames,
			Enums.DataViewOutputType outputType) {
		DataView dataView = (DataView) GuiExpressionEvaluator.getContextTask(task, generation).DataView();
		List<String> names = Arrays.asList(varNames.split(","));
		StringBuilder content = new StringBuilder("<dataview>");
		for (com.torrazo.richclient.data.Record rec : dataView.getRecords().values()) {
			StringBuilder flags = new StringBuilder();
			ByteArrayOutputStream values = new ByteArrayOutputStream();
			for (int i = 0; i < dataView.getFieldsTab().getSize(); i++) {
				FieldDef field = dataView.getFieldsTab().getField(i);
				if (names.contains(field.getVarName())) {
					flags.append(rec.isNull(i) ? "01" : "00");
					boolean blob = field.getType() == StorageAttribute.BLOB;
					byte[] value = blob ? ((String) rec.getFieldValue(i)).getBytes(StandardCharsets.ISO_8859_1)
							: Record.serializeItemVal((String) rec.getFieldValue(i), field.getType());
					// a number (its NUM_TYPE) and a blob (in one packet) go with their length
					if (blob)
						values.write(new byte[] { 1, 0 }, 0, 2);
					if (blob || field.getType() == StorageAttribute.NUMERIC)
						values.write(String.format("%04X", value.length).getBytes(StandardCharsets.US_ASCII), 0, 4);
					values.write(value, 0, value.length);
				} else
					flags.append("20");
			}
			content.append("<rec id=\"").append(rec.getId()).append("\" flags=\"").append(flags).append("\" val=\"")
					.append(new String(Base64.encode(values.toByteArray()), StandardCharsets.US_ASCII)).append("\"/>");
		}
		return content.append("</dataview>").toString();
	}
}
