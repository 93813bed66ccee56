/*
 * Drives the app's two launch activities under Robolectric. A Host launches intents and runs until
 * a condition holds or a timeout passes. An AppServer records each request's parameters and XML
 * and can change or fail its answers. Tests cover the first start, loading execution properties
 * from an argument, a file, a URL or a saved copy, user events, response tags, error dialogs,
 * logging and some ClientManager rules. setUp begins a new process. A test calls serve before
 * launching when it needs the server; tearDown stops the server only if one was made.
 */
package com.torrazo.richclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrazo.controls.MyForm;
import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.core.startact;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.unipaas.gui.low.ControlsMap;
import com.torrazo.unipaas.gui.low.LogicalControl;

import jp.co.torrazo.oshisma25.DevActivity;
import jp.co.torrazo.oshisma25.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.Host;

/**
 * The start and the jobs of ClientManager, run from the app's activities against the stand-in server: on the
 * port res/raw/execution names for MainActivity, on a free port where DevActivity's properties name it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientManagerStartTest {

	private AppServer server;
	private final Host host = new Host();
	/**
	 * The Robolectric application cast to CoreApplication; tests read and seed its private files
	 * and default preferences directly.
	 */
	private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.newProcess();
	}

	/** Ends the worker thread (its event loop, then its wait for the windows) and the server. */
	@After
	public void tearDown() throws Exception {
		Host.endProcess();
		// Tests that never call serve leave server null.
		if (server != null)
			server.stop();
	}

	private void serve(int port) throws Exception {
		server = new AppServer(port);
	}

	private boolean runUntil(BooleanSupplier done) {
		// Every wait shares a 30000 ms limit; runUntil returns false on timeout, which callers
		// assert.
		return host.runUntil(done, 30000);
	}

	/** Launches the activity and runs until a form is shown with the focus on a control. */
	private EmptyWindow start(Intent intent) {
		host.launch(intent);
		return shownForm();
	}

	private EmptyWindow shownForm() {
		// Requires both an EmptyWindow in front and a focused view inside it, so a window whose
		// focus isn't placed yet doesn't count as a shown form.
		assertTrue("no form shown", runUntil(() -> host.front() instanceof EmptyWindow && focus((EmptyWindow) host.front()) != null));
		return (EmptyWindow) host.front();
	}

	private static View focus(Activity activity) {
		// findFocus on the decor view returns the focused descendant, or null if none has focus.
		return activity.getWindow().getDecorView().findFocus();
	}

	private Intent main() {
		return new Intent(app, MainActivity.class);
	}

	private Intent dev(String... args) {
		// The arguments travel as a String[] extra under startact.EXTRA_ARGS.
		return new Intent(app, DevActivity.class).putExtra(startact.EXTRA_ARGS, args);
	}

	/** Execution properties XML with the entries "key", "value", ... */
	private static String props(String... entries) {
		// Entries are read in pairs, key then value, so props("URL", x) gives one entry; an odd
		// count throws ArrayIndexOutOfBoundsException at entries[i + 1].
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties>");
		for (int i = 0; i < entries.length; i += 2)
			xml.append("<entry key=\"").append(entries[i]).append("\">").append(entries[i + 1]).append("</entry>");
		return xml.append("</properties>").toString();
	}

	/** Properties that point at the server. */
	private String serverProps(String... more) {
		// The server entry uses the port the server actually bound, so serve must run first. Extra
		// entries are appended, e.g. six more give 16 in all.
		String[] entries = { "protocol", "http", "server", "localhost:" + server.getPort(), "requester", "rt", "appname", "Oshisma25",
				"prgname", "Main" };
		String[] all = new String[entries.length + more.length];
		System.arraycopy(entries, 0, all, 0, entries.length);
		System.arraycopy(more, 0, all, entries.length, more.length);
		return props(all);
	}

	/** An /ini= argument naming a file with the properties. */
	private String ini(String xml) throws Exception {
		// The temporary file is deleted when the JVM exits; the argument is "/ini=" plus its path.
		File file = File.createTempFile("execution", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return "/ini=" + file.getPath();
	}

	private String downloadUrl() {
		return "http://localhost:" + server.getPort() + "/execution.properties";
	}

	/** A URL where no server listens. */
	private static String deadUrl() throws Exception {
		// Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
		// a download from this URL fails to connect.
		java.net.ServerSocket socket = new java.net.ServerSocket(0);
		socket.close();
		return "http://localhost:" + socket.getLocalPort() + "/execution.properties";
	}

	/** The text the window shows for the form's control. */
	private static String shown(EmptyWindow window, String ctrlName) {
		// Finds the named control of the window's form and its widget at index 0. A LogicalControl
		// holds its own text; any other widget is read as a TextView. Trimming hides padding of
		// fixed-size fields.
		Object widget = ControlsMap.getInstance().object2Widget(((MgForm) ((MyForm) window.Form).Form).getCtrl(ctrlName), 0);
		return (widget instanceof LogicalControl ? ((LogicalControl) widget).Text() : ((TextView) widget).getText().toString()).trim();
	}

	/** The requests' XML that hold the text. */
	private List<String> requestsWith(String text) {
		List<String> found = new ArrayList<String>();
		// Copies the recorded XMLs before scanning, and returns every match so callers can count
		// them.
		for (String xml : new ArrayList<String>(server.requestXmls))
			if (xml.contains(text))
				found.add(xml);
		return found;
	}

	private static void click(Activity activity, String text) {
		List<View> views = new ArrayList<View>();
		views.add(activity.getWindow().getDecorView());
		// The list grows while it is walked, so this index loop visits every descendant of the
		// decor view, breadth first.
		for (int i = 0; i < views.size(); i++)
			if (views.get(i) instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++)
					views.add(((ViewGroup) views.get(i)).getChildAt(j));
		// Clicks every TextView with exactly this text, not just the first.
		for (View view : views)
			if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
				view.performClick();
	}

	/** Runs until a dialog is shown that is not the one given, and returns it. */
	private AlertDialog dialogAfter(AlertDialog previous) {
		// The dialog must be showing and differ from previous, so the one opened after dismissing
		// an earlier dialog is found; with null, any showing dialog counts.
		assertTrue("no dialog", runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}

	// --- job 1: the start

	@Test
	public void startShowsTheStartupProgramsFormWithItsDataAndFocus() throws Exception {
		serve(8765);
		// a record-prefix handler tells when the first record cycle runs
		server.startupProgram = server.startupProgram.replace("</task>", "<handler id=\"H99\" event=\"1001\"/></task>");
		EmptyWindow window = start(main());
		// The expected URL joins the protocol, server and requester properties.
		assertEquals("http://localhost:8765/rt", ClientManager.getInstance().getServerURL().toString());
		// The first request is marked as the initial one through its RICHCLIENT parameter.
		assertEquals("INITIAL", server.requests.get(0).get("RICHCLIENT"));
		assertEquals("Oshisma25", window.getTitle().toString());
		assertEquals("Tokyo", shown(window, "edtName"));
		// The focused control is an edit field showing the same value as edtName.
		assertEquals("Tokyo", ((EditText) focus(window)).getText().toString().trim());
		// the first record cycle ran once
		assertEquals(1, requestsWith("event=\"1001\"").size());
	}

	// --- job 2: properties from a URL

	@Test
	public void incompletePropertiesAreDownloadedFromTheUrlPropertyAndKept() throws Exception {
		serve(0);
		// The ini file names only a URL, so the properties are downloaded from it, and the copy
		// kept in the app's files names the server's port.
		start(dev(ini(props("URL", downloadUrl()))));
		assertTrue(new String(Files.readAllBytes(app.getFileStreamPath("URL_execution.properties").toPath()), StandardCharsets.UTF_8)
				.contains("localhost:" + server.getPort()));
	}

	@Test
	public void theSavedUrlIsUsedAndAFailedDownloadFallsBackToTheSavedCopy() throws Exception {
		serve(0);
		// Seeds a saved URL where nothing listens and a saved copy with full properties. With only
		// appname in the ini file, the saved URL is tried, fails, and the copy still starts the
		// program, which ClientManager reports as a failed URL connection.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("URL", deadUrl()).commit();
		FileOutputStream copy = app.openFileOutput("URL_execution.properties", 0);
		copy.write(serverProps().getBytes(StandardCharsets.UTF_8));
		copy.close();
		start(dev(ini(props("appname", "Oshisma25"))));
		assertTrue(ClientManager.getInstance().getIsURLConnectionFailed());
	}

	@Test
	public void withoutArgumentsTheUserIsAskedForTheLocationAndCancelEnds() throws Exception {
		host.launch(dev());
		AlertDialog error = dialogAfter(null);
		assertEquals("Cannot find Excection", message(error));
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AlertDialog location = dialogAfter(error);
		assertEquals("http://", ((EditText) location.findViewById(com.torrazo.core.R.id.UrlID)).getText().toString());
		location.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(runUntil(() -> host.front() == null));
	}

	@Test
	public void aGenericApplicationAsksForTheLocationWhenTheDownloadFails() throws Exception {
		serve(0);
		// With generic set, a failed download asks for the location instead of showing an error.
		// Entering a working URL and pressing OK starts the program and saves that URL under the
		// "URL" preference.
		host.launch(dev(ini(props("generic", "Y", "URL", deadUrl()))));
		AlertDialog location = dialogAfter(null);
		((EditText) location.findViewById(com.torrazo.core.R.id.UrlID)).setText(downloadUrl());
		location.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shownForm();
		assertEquals(downloadUrl(), PreferenceManager.getDefaultSharedPreferences(app).getString("URL", null));
	}

	@Test
	public void aFailedDownloadWithoutCopyShowsTheErrorAndOkEnds() throws Exception {
		// No server and no saved copy: an error dialog, and its negative button ends the app.
		host.launch(dev(ini(props("URL", deadUrl()))));
		AlertDialog error = dialogAfter(null);
		assertEquals("Cannot access the server.", message(error));
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(runUntil(() -> host.front() == null));
	}

	@Test
	public void aFailedDownloadWithAnEmptySavedCopyShowsTheError() throws Exception {
		// An empty saved copy is not taken as a fallback; the same error shows.
		app.openFileOutput("URL_execution.properties", 0).close();
		host.launch(dev(ini(props("URL", deadUrl()))));
		assertEquals("Cannot access the server.", message(dialogAfter(null)));
	}

	// --- job 3: a user's action is an event

	@Test
	public void userActionIsAnEventWhoseAnswerTheFormShows() throws Exception {
		serve(8765);
		EmptyWindow window = start(main());
		((EditText) focus(window)).setText("Osaka");
		click(window, "Send");
		// The label shows the server's greeting built from the edited value.
		assertTrue(runUntil(() -> shown(window, "lblGreeting").equals("Hello, Osaka")));
		// the change went to the server with the first request after it, the event with its own
		assertEquals(1, requestsWith("<task id=\"T1\"><fld id=\"0\" val=\"Osaka\"/></task>").size());
		// The click sends exactly one event command for handler H1 of task T1.
		assertEquals(1, requestsWith("<command type=\"event\" task=\"T1\" handler=\"H1\" event=\"1\">").size());
	}

	// --- job 4: response tags

	@Test
	public void responseTagsAreKeptAndATaskUrlIsSplicedIn() throws Exception {
		serve(8765);
		String program = server.startupProgram;
		// The task element and everything after it move into a cached task.xml, whose title is
		// replaced by "[:". The startup answer keeps only what came before it and adds the
		// dbhRealIdxs, cachedFile and taskURL tags.
		int taskStart = program.indexOf("<task");
		server.putFile("task.xml", program.substring(taskStart).replace("text=\"Oshisma25\"", "text=\"[:\"").getBytes(StandardCharsets.UTF_8),
				System.currentTimeMillis(), false);
		server.startupProgram = program.substring(0, taskStart) + "<dbhRealIdxs val=\"0,1,1$0,2,5\"/><cachedFile filepath=\"picture.png\" cacheUrl=\""
				+ server.cacheUrl("picture.png") + "\"/><taskURL a=\"" + server.cacheUrl("task.xml") + "\" b=\";Tokyo\\;Osaka\"></taskURL>";
		EmptyWindow window = start(main());
		// the task came from the cached file, its "[:" filled by the reference (";" escaped)
		assertEquals("Tokyo;Osaka", window.getTitle().toString());
		ClientManager cm = ClientManager.getInstance();
		assertEquals("RIGHTS1", cm.getRightsHashKey());
		// The '$'-separated entry "0,2,5" is what getDataSourceId(0, 2) must return as
		// DataSourceId(0, 5).
		assertEquals(new DataSourceId(0, 5), cm.getDataSourceId(0, 2));
		// The cachedFile tag maps the server path to its cache URL.
		assertEquals(server.cacheUrl("picture.png"), RemoteCommandsProcessor.getInstance().getServerFilesToClientFiles().get("picture.png"));
		// global params of the initial answer are dropped; those of a later answer are kept for the next session
		assertNull(cm.getGlobalParams());
		// Every later request now gets this answer, so the globalparams of the Send's answer must
		// be kept.
		server.laterRequests = xml -> "<globalparams val=\"city=Osaka\"/>";
		click(window, "Send");
		assertTrue(runUntil(() -> "city=Osaka".equals(cm.getGlobalParams())));
	}

	// --- job 5: aborting errors

	/** Starts the program, makes the next request fail as given and clicks "Send". */
	private EmptyWindow failOnSend(int code, String message) throws Exception {
		// The failure is armed only after the start, so just the Send request fails.
		serve(8765);
		EmptyWindow window = start(main());
		server.failNextRequest(code, message);
		click(window, "Send");
		return window;
	}

	@Test
	public void aServerErrorIsShownAndOkEndsWithoutUnloadOrRestart() throws Exception {
		// A failing request's dialog shows the server's message. OK ends the app with no unload
		// sent and no activity started again.
		failOnSend(-100, "Stand-in failure");
		AlertDialog box = dialogAfter(null);
		assertTrue(message(box).contains("Stand-in failure"));
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(runUntil(() -> host.front() == null));
		assertTrue(requestsWith("type=\"unload\"").isEmpty());
		assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anErrorInTheAnswerIsShownAndTheUnloadIsSent() throws Exception {
		serve(8765);
		EmptyWindow window = start(main());
		// A later answer with this record for task T1's data view is taken as an error. Unlike a
		// failed request, dismissing its dialog ends the app with exactly one unload.
		server.laterRequests = xml -> "<task id=\"T1\"><dataview><rec id=\"1\" flags=\"000000\" val=\"00\"/></dataview></task>";
		click(window, "Send");
		dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(runUntil(() -> host.front() == null));
		assertEquals(1, requestsWith("<command type=\"unload\">").size());
	}

	@Test
	public void anHtmlErrorPageIsShownAsContent() throws Exception {
		// A failure whose message is an HTML page is shown as web content in the dialog, not as
		// plain text.
		failOnSend(0, "<HTML><BODY>Down for maintenance</BODY></HTML>");
		AlertDialog page = dialogAfter(null);
		WebView view = (WebView) org.robolectric.Shadows.shadowOf(page).getView();
		assertTrue(org.robolectric.Shadows.shadowOf(view).getLastLoadData().data.contains("Down for maintenance"));
		// the page stays until OK, then the program ends
		host.runUntil(() -> false, 500);
		assertTrue(page.isShowing() && host.front() != null);
		page.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(runUntil(() -> host.front() == null));
	}

	// --- job 6: DevActivity

	@Test
	public void devActivityTakesThePropertiesFromAnArgument() throws Exception {
		serve(0);
		start(dev(serverProps()));
	}

	@Test
	public void devActivitySkipsAnArgumentWithoutAValue() throws Exception {
		serve(0);
		// "/hidden" carries no value and must not stop the start.
		start(dev(serverProps(), "/hidden"));
	}

	@Test
	public void devActivityTakesTheDefaultPropertiesFileOnExternalStorage() throws Exception {
		serve(0);
		// Without arguments, execution.properties in the public MagicSetup folder of external
		// storage supplies the properties.
		File folder = android.os.Environment.getExternalStoragePublicDirectory("MagicSetup");
		folder.mkdirs();
		Files.write(new File(folder, "execution.properties").toPath(), serverProps().getBytes(StandardCharsets.UTF_8));
		start(dev());
	}

	@Test
	public void devActivityEncodesAndDecodesNumbers() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures System.out: the encode launch prints the encoded number and the decode launch
		// prints it back. The two option names differ in case. The finally block restores the
		// console even on failure.
		System.setOut(new PrintStream(printed, true));
		try {
			host.launch(dev("/NumericEncode=12.5"));
			String encoded = printed.toString().trim();
			printed.reset();
			host.launch(dev("/numericdecode=" + encoded));
		} finally {
			System.setOut(out);
		}
		assertEquals("12.5", printed.toString().trim());
	}

	// --- job 7: logging

	@Test
	public void theLogLevelDecidesWhatIsLoggedAndThePasswordIsMasked() throws Exception {
		serve(0);
		server.users.put("alice", "secret");
		// Credentials are given with SkipAuthentication set; the SERVER# level also logs server
		// messages.
		start(dev(serverProps("InternalLogLevel", "SERVER#", "userName", "alice", "password", "secret", "SkipAuthentication", "Y")));
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			log.append(item.msg).append('\n');
		// The log shows the password key padded and followed by "***", never the password itself.
		// It includes the handshake response and the server URL both as "URL:" and quoted in a
		// property line.
		assertTrue(log.toString(), log.toString().matches("(?s).*password +: \\*\\*\\*.*"));
		assertTrue(log.toString().contains("Handshake response #1"));
		assertFalse(log.toString().contains("secret"));
		assertTrue(log.toString().contains("URL: http://localhost:" + server.getPort()));
		assertTrue(log.toString().contains("'): 'http://localhost:" + server.getPort()));
	}

	// --- rules

	@Test
	public void parseLogLevelReadsTheFirstLetters() {
		ClientManager cm = ClientManager.getInstance();
		// Inputs and expected levels pair by index, and each input is the failure message. For
		// example "server#" gives SERVER_MESSAGES, "S1" and "Q" give SUPPORT, "g" gives GUI, and
		// "X" and null give NONE.
		String[] values = { "server#", "SERVER", "S1", "Q", "g", "D", "B", "X", null };
		String[] levels = { "SERVER_MESSAGES", "SERVER", "SUPPORT", "SUPPORT", "GUI", "DEVELOPMENT", "BASIC", "NONE", "NONE" };
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], levels[i], cm.parseLogLevel(values[i]).name());
	}

	@Test
	public void aRelativeUrlPropertyIsOnTheServer() {
		app.MainAct = new DevActivity();
		ClientManager cm = ClientManager.getInstance();
		// A path-only ExternalAuthentication is joined to the protocol and server, e.g. https,
		// host and port in front of "/auth/login"; a full URL for ExternalPasswordChange is kept
		// as is.
		cm.LoadExecutionProps(new String[] { "protocol=https", "server=example.test:8443", "ExternalAuthentication=/auth/login",
				"ExternalPasswordChange=http://other.test/change" });
		assertEquals("https://example.test:8443/auth/login", cm.getExternalAuthenticationURL().toString());
		assertEquals("http://other.test/change", cm.getExternalPasswordChangeURL().toString());
	}

	@Test
	public void aSubformWhoseRecordsTheAnswerChangedRunsItsRecordCycle() throws Exception {
		serve(8765);
		// Adds subform T2 under T1, with one alpha field of size 5, one record and handlers for
		// events 1003 and 1004.
		server.startupProgram += "<task id=\"T2\" parent=\"T1\" subform=\"Y\"><dataview><fldh type=\"A\" size=\"5\" name=\"n\"/>"
				+ "<rec id=\"1\" flags=\"00\" val=\"0001a\"/></dataview><handler id=\"P\" event=\"1003\"/><handler id=\"S\" event=\"1004\"/></task>";
		EmptyWindow window = start(main());
		// Only the answer to the H1 event changes T2's record; every other later request gets an
		// empty answer.
		server.laterRequests = xml -> xml.contains("handler=\"H1\"") ? "<task id=\"T2\"><dataview><rec id=\"1\" flags=\"00\" val=\"0001b\"/></dataview></task>" : "";
		click(window, "Send");
		assertTrue(runUntil(() -> requestsWith("event=\"1004\"").size() == 1));
		String requests = server.requestXmls.toString();
		// The record cycle sends event 1003 once, then event 1004.
		assertTrue(requests.indexOf("handler=\"P\" event=\"1003\"") < requests.indexOf("handler=\"S\" event=\"1004\""));
		assertEquals(1, requestsWith("event=\"1003\"").size());
	}
}
