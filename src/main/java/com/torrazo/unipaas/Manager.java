package com.torrazo.unipaas;

/**
 * The GUI hub: the runtime objects that the GUI layer works with, and its start and end.
 */
public class Manager {

	private static com.torrazo.richclient.env.Environment _environment;

	/** The session's environment, which the data layer reads (encoding, number size). */
	public static com.torrazo.richclient.env.Environment getEnvironment() {
		return _environment;
	}

	public static void setEnvironment(com.torrazo.richclient.env.Environment environment) {
		_environment = environment;
	}

	private static com.torrazo.richclient.events.EventsManager _eventsManager;
	private static com.torrazo.util.Xml.XmlParser _parser;
	private static com.torrazo.richclient.tasks.MGDataCollection _mgDataTable;
	private static boolean _useWindowsXPThemes;
	private static boolean _canShowDebugWindow;
	private static boolean _initialized;

	public static void setEventsManager(com.torrazo.richclient.events.EventsManager eventsManager) {
		_eventsManager = eventsManager;
	}

	public static com.torrazo.richclient.events.EventsManager getEventsManager() {
		return _eventsManager;
	}

	public static void setParser(com.torrazo.util.Xml.XmlParser parser) {
		_parser = parser;
	}

	public static void setMGDataTable(com.torrazo.richclient.tasks.MGDataCollection mgDataTable) {
		_mgDataTable = mgDataTable;
	}

	public static void UseWindowsXPThemes(boolean value) {
		_useWindowsXPThemes = value;
	}

	public static void CanShowDebugWindow(boolean value) {
		_canShowDebugWindow = value;
	}

	public static boolean isInitialized() {
		return _initialized;
	}

	/** Readies the GUI layer once. */
	public static void init() {
		_initialized = true;
	}

	public static void init(boolean useWindowsXPThemes) {
		UseWindowsXPThemes(useWindowsXPThemes);
		init();
	}

	/** Ends the GUI layer after the program ended: the activity that started it closes. */
	public static void exit() {
		_initialized = false;
		final com.torrazo.core.CoreApplication app = com.torrazo.core.CoreApplication.getInstance();
		if (app.MainAct != null)
			app.MainAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					app.ExitProgram();
				}
			});
	}

	/** The forms of the tasks started by the present startProgram, to be opened. */
	public static class FormsList extends java.util.ArrayList<com.torrazo.richclient.gui.MgForm> {
		public void Clear() {
			clear();
		}
	}

	private static final FormsList _createdForms = new FormsList();

	public static FormsList CreatedForms() {
		return _createdForms;
	}

	/** The menus of the forms. */
	public static class MenuManagerClass {
		/**
		 * Menus are rebuilt after the user's rights changed. Each form builds its drawer from its
		 * menu when it opens, and no menu is kept beyond that, so forms opened later show the
		 * menus for the new rights.
		 */
		public void destroyAndRebuild() {
		}
	}

	private static final MenuManagerClass _menuManager = new MenuManagerClass();

	public static MenuManagerClass MenuManager() {
		return _menuManager;
	}

	/**
	 * Opens a window for each created form, on the GUI thread, once the server files it shows are
	 * on the client.
	 */
	public static void openForms(boolean callByDestSubForm) throws Exception {
		for (final com.torrazo.richclient.gui.MgForm form : _createdForms) {
			form.loadServerFiles();
			runOnGuiThread(new Runnable() {
				public void run() {
					com.torrazo.unipaas.gui.low.FormCreator.open(form);
				}
			});
		}
	}

	/** The tables are filled when their form is built; nothing is left for the first refresh. */
	public static void doFirstRefreshTable() {
	}

	/** Puts the focus on a control (line: its row, -1 for the current one). */
	public static void setFocus(final com.torrazo.richclient.gui.MgControl ctrl, int line) {
		runOnGuiThread(new Runnable() {
			public void run() {
				com.torrazo.unipaas.gui.low.FormCreator.setFocus(ctrl);
			}
		});
	}

	static void runOnGuiThread(Runnable r) {
		com.torrazo.core.CoreApplication.getInstance().currentActivity.runOnUiThread(r);
	}

	/** Sounds a short beep, e.g. when the logger reports an error. */
	public static void beep() {
		new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION,
				android.media.ToneGenerator.MAX_VOLUME).startTone(android.media.ToneGenerator.TONE_PROP_BEEP);
	}
}
