package com.torrazo.unipaas;

/**
 * Static entry for the events that the GUI raises; each is handed to the runtime.
 */
public class Events {

	/** Queues a user's action on a control for the runtime's event loop. */
	private static void raise(com.torrazo.richclient.gui.GuiMgControl ctrl, int internalEvent, String value) {
		com.torrazo.richclient.ClientManager.getInstance().EventsManager()
				.addGuiTriggeredEvent((com.torrazo.richclient.gui.MgControl) ctrl, internalEvent, value);
	}

	/** A control got focus in a row. */
	public static void OnFocus(com.torrazo.richclient.gui.GuiMgControl ctrl, int line, boolean onMultiMark) throws Exception {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.FOCUS, String.valueOf(line));
	}

	/** The user tapped a control. */
	public static void OnClick(com.torrazo.richclient.gui.GuiMgControl ctrl, int line) {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.CLICK, null);
	}

	/** A choice control (tab, radio panel) took a value: the index chosen. */
	public static void OnSelection(com.torrazo.richclient.gui.GuiMgControl ctrl, int line, String value) {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.VALUE_CHANGED, value);
	}

	/** The user edited a text: it becomes the control's field value. */
	public static void OnEditValue(com.torrazo.richclient.gui.GuiMgControl ctrl, int line, String text) {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.VALUE_CHANGED, text);
	}

	/** A menu entry was chosen on a form: its user event is raised in the form's task. */
	public static void OnMenuSelection(com.torrazo.unipaas.management.gui.MenuEntry entry, com.torrazo.richclient.gui.GuiMgForm form) {
		com.torrazo.richclient.events.RunTimeEvent evt = new com.torrazo.richclient.events.RunTimeEvent(
				(com.torrazo.richclient.tasks.Task) ((com.torrazo.richclient.gui.MgForm) form).getTask(), true);
		evt.setInternal(entry.EventNum);
		com.torrazo.richclient.ClientManager.getInstance().EventsManager().addGuiTriggeredEvent(evt);
	}

	public static void OnBrowserStatusTxtChange(com.torrazo.richclient.gui.GuiMgControl ctrl, String text) throws Exception {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.BROWSER_STATUS_TEXT_CHANGED, text);
	}

	public static void OnBrowserExternalEvent(com.torrazo.richclient.gui.GuiMgControl ctrl, String param) throws Exception {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.BROWSER_EXTERNAL_EVENT, param);
	}

	/** The table's columns were reordered: the children in their new order, by name. */
	public static void OnTableReorder(com.torrazo.richclient.gui.GuiMgControl ctrl, java.util.ArrayList<com.torrazo.richclient.gui.GuiMgControl> tabOrder) throws Exception {
		StringBuilder names = new StringBuilder();
		for (com.torrazo.richclient.gui.GuiMgControl child : tabOrder)
			names.append(names.length() > 0 ? "," : "").append(((com.torrazo.richclient.gui.MgControl) child).getName());
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.TABLE_REORDER, names.toString());
	}

	public static void OnTableResize(com.torrazo.richclient.gui.GuiMgControl ctrl, int rowsInPage) {
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.TABLE_RESIZE, String.valueOf(rowsInPage));
	}

	/**
	 * The table needs rows from firstRow on; the text being edited is passed along (as a
	 * VALUE_CHANGED of its control first) so it is not lost.
	 */
	public static void OnGetRowsData(com.torrazo.richclient.gui.GuiMgControl ctrl, int firstRow, boolean fromResize, com.torrazo.unipaas.gui.LastFocusedVal lastFocusedVal) {
		if (lastFocusedVal != null)
			raise(lastFocusedVal.guiMgControl, com.torrazo.richclient.events.RunTimeEvent.VALUE_CHANGED, lastFocusedVal.Val);
		raise(ctrl, com.torrazo.richclient.events.RunTimeEvent.GET_ROWS, String.valueOf(firstRow));
	}

	/** Whether a URL is relative to the server's requester ("/REQUESTER?CTX=..."). */
	public static boolean IsRelativeRequestURL(String url) {
		return com.torrazo.richclient.http.HttpManager.IsRelativeRequestURL(url);
	}
}
