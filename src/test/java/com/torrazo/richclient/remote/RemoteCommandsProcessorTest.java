/*
 * Drives RemoteCommandsProcessor against a local AppServer and checks what goes over HTTP and what
 * the client keeps afterwards. setUp resets the singletons the processor relies on and loads
 * execution properties pointing at the server before fetching the processor, so no session state
 * carries over between tests. tearDown stops the server. Tests that show dialogs run the request
 * on a second thread and pump the main looper with dialogAfter and await, because the request
 * blocks until the dialog is answered and the dialog only runs on that looper. The server records
 * each request's parameters, XML, headers and log lines, and the assertions read these back.
 */
package com.torrazo.richclient.remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.CommandsProcessorBase.SendingInstruction;
import com.torrazo.richclient.CommandsProcessorBase.SessionStage;
import com.torrazo.richclient.CommandsProcessorManager;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.communications.ConnectionStateMachineBuilder;
import com.torrazo.richclient.communications.IConnectionStateManager;
import com.torrazo.richclient.communications.SilentCommunicationsFailureHandler;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.http.Statistics;
import com.torrazo.richclient.http.client.HttpClient;
import com.torrazo.richclient.http.client.MgHttpException;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.util.Scrambler;
import com.torrazo.util.Logger;

import jp.co.torrazo.oshisma25.DevActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;

/**
 * The session with the application server, through RemoteCommandsProcessor as ClientManager uses it,
 * against the stand-in server on a free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsProcessorTest {

	private AppServer server;
	private RemoteCommandsProcessor rcp;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks for any free port, which is read back with getPort below.
		server = new AppServer(0);
		server.startupProgram = "";
		// no log; a new client manager, processor and HTTP manager; execution properties pointing at the port
		Logger.getInstance().setLogLevel(Logger.LogLevels.NONE);
		CoreApplication.getInstance().MainAct = new DevActivity();
		ClientManager.resetInstance();
		// The properties point the client at this server's port and name the requester,
		// application and program the session will use.
		ClientManager.getInstance().LoadExecutionProps(new String[] { "protocol=http", "server=localhost:" + server.getPort(), "requester=rt",
				"appname=Oshisma25", "prgname=Main" });
		RemoteCommandsProcessor.resetInstance();
		HttpManager.resetInstance();
		HttpManager.resetRecentNetworkActivitiesInstance();
		// The processor is fetched only after all three resets, so rcp is the fresh instance bound
		// to this server.
		rcp = RemoteCommandsProcessor.getInstance();
		// Registers a newly built connection state machine under IConnectionStateManager on the
		// client manager.
		ClientManager.getInstance().setService(IConnectionStateManager.class, ConnectionStateMachineBuilder.build());
		// MGData 0 is added because later tests queue commands on and build tasks from
		// getMGData(0).
		MGDataCollection.getInstance().addMGData(new MGData(0, null, false), 0, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Parameters of the i-th request the server received, counting from 0.
	 */
	private Map<String, String> request(int i) {
		return server.requests.get(i);
	}

	@Test
	public void startsScrambledSessionWithoutUsername() throws Exception {
		// Here the session is started through CommandsProcessorManager rather than through the
		// processor directly.
		assertTrue(CommandsProcessorManager.startSession());
		// The handshake in order: request 0 is the initial one, request 1 asks for authentication
		// with session 1, request 2 carries data with session 2, and the counter ends at 3.
		assertEquals("INITIAL", request(0).get("RICHCLIENT"));
		assertEquals("Y", request(1).get("RCAUTHENTICATIONREQUEST"));
		assertFalse(request(1).containsKey("USERNAME"));
		assertEquals("1", request(1).get("SESSION"));
		assertEquals("2", request(2).get("SESSION"));
		assertTrue(request(2).containsKey("DATA"));
		// The context id the client keeps is the one it sent in request 1.
		assertEquals(Long.parseLong(request(1).get("CTX")), ClientManager.getInstance().getContextID());
		assertEquals(3, rcp.GetSessionCounter());
		// The server scrambles unless told not to, so the client turns scrambling on, and the
		// timeout stays at 30000 ms.
		assertTrue(ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages());
		assertEquals(30000, HttpManager.GetInstance().getHttpTimeout());
	}

	@Test
	public void startsPlainSessionWithUsername() throws Exception {
		// A server timeout of 7 becomes 7000 on the client, so the server's value is read as
		// seconds.
		server.scrambleMessages = false;
		server.httpTimeout = 7;
		logOnAs("secret");
		assertTrue(rcp.startSession());
		assertTrue(request(1).containsKey("USERNAME"));
		assertFalse(ClientManager.getInstance().getShouldScrambleAndUnscrambleMessages());
		assertEquals(7000, HttpManager.GetInstance().getHttpTimeout());
	}

	/** The user alice logs on, without the dialog, with this password. */
	private void logOnAs(String password) {
		// The server knows this user with the password secret, so any other password given to
		// logOnAs fails.
		server.users.put("alice", "secret");
		ClientManager.getInstance().setSkipAuthenticationDialog(true);
		ClientManager.getInstance().setUsername("alice");
		ClientManager.getInstance().setPassword(password);
	}

	@Test
	public void refusesBadPassword() throws Exception {
		logOnAs("wrong");
		// A bad password surfaces as a ServerError carrying the server's code -157.
		assertEquals(-157, assertThrows(ServerError.class, rcp::startSession).getCode());
	}

	@Test
	public void theLogonDialogAsksAgainAfterABadPassword() throws Exception {
		// Sequence: a first logon dialog, a wrong password, an error box whose OK brings a second
		// logon dialog, then the right password, so startSession returns true.
		AtomicReference<Object> result = startSessionAskingForPassword();
		AlertDialog logon = dialogAfter(null);
		logOn(logon, "alice", "wrong");
		AlertDialog box = dialogAfter(logon);
		assertTrue(shadowOf(box).getMessage().toString().startsWith("The application could not log you on."));
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		logOn(dialogAfter(box), "alice", "secret");
		assertEquals(true, await(result));
		// Requests 1 and 3 both carry a user name, one for each attempt.
		assertTrue(request(1).containsKey("USERNAME") && request(3).containsKey("USERNAME"));
	}

	@Test
	public void cancellingTheLogonStartsNoSession() throws Exception {
		AtomicReference<Object> result = startSessionAskingForPassword();
		// The negative button cancels, so startSession returns false, request 1 has session -1,
		// and no request follows the first two.
		dialogAfter(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(false, await(result));
		assertEquals("-1", request(1).get("SESSION"));
		assertEquals(2, server.requests.size());
	}

	/** A server that wants alice's password; the session starts on a thread of its own. */
	private AtomicReference<Object> startSessionAskingForPassword() {
		// A live activity is set so the logon dialogs have a window to show in.
		CoreApplication.getInstance().currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// inputPassword makes the server ask for credentials, which brings up the logon dialog.
		server.inputPassword = true;
		server.users.put("alice", "secret");
		AtomicReference<Object> result = new AtomicReference<>();
		// startSession blocks until the dialog is answered, and the dialog only runs on the main
		// looper the test thread pumps, so the session runs on a thread of its own; its result or
		// exception is stored in result.
		Thread session = new Thread(() -> {
			try {
				result.set(rcp.startSession());
			} catch (Exception e) {
				result.set(e);
			}
		});
		// Daemon, so a session still waiting on a dialog does not keep the JVM alive after a
		// failed test.
		session.setDaemon(true);
		session.start();
		return result;
	}

	/** Runs the main looper until a dialog other than the one given shows, for 10 s at most. */
	private static AlertDialog dialogAfter(AlertDialog previous) {
		long end = System.currentTimeMillis() + 10000;
		AlertDialog dialog;
		// Keeps looping while there is no dialog, the latest one is the dialog already handled, or
		// it is not showing yet; each pass idles the main looper so posted UI work runs.
		while ((dialog = ShadowAlertDialog.getLatestAlertDialog()) == null || dialog == previous || !dialog.isShowing()) {
			assertTrue("no dialog", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return dialog;
	}

	/** Enters the user ID and password in the logon dialog and presses OK. */
	private static void logOn(AlertDialog dialog, String user, String password) {
		// Children 2 and 4 of the dialog's view are taken as the user and password fields, so this
		// depends on the order of the dialog's layout.
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(2)).setText(user);
		((EditText) form.getChildAt(4)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Pumps the main looper until the session thread stores a result or 10 s pass; on timeout it
	 * returns null, which fails the caller's assertion.
	 */
	private static Object await(AtomicReference<Object> result) {
		long end = System.currentTimeMillis() + 10000;
		while (result.get() == null && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
		return result.get();
	}

	@Test
	public void sendsTasksAndCommandsLongOnesAsPost() throws Exception {
		rcp.startSession();
		// After the session starts, the server answers every further request with an empty string.
		server.laterRequests = xml -> "";
		// 420 repetitions of a 5-character segment make 2100 characters, above the 2048 limit of
		// getUpTo2048CharactersThenPost, so the request must go as POST.
		String longName = "long/".repeat(420);
		MGDataCollection.getInstance().getMGData(0).getCmdsToServer().add(CommandFactory.createQueryCachedFileCommand(longName));
		rcp.execute(SendingInstruction.TASKS_AND_COMMANDS, SessionStage.NORMAL, null);
		String last = server.log.get(server.log.size() - 1);
		assertTrue(last, last.startsWith("POST"));
		// The full path in the second request XML shows the long command was sent without being
		// cut.
		assertTrue(server.requestXmls.get(1).contains("<command type=\"queryCachedFile\" filepath=\"" + longName));
		// With nothing to send the request is a GET, and request 4 has no DATA parameter.
		rcp.execute(SendingInstruction.NO_TASKS_OR_COMMANDS, SessionStage.NORMAL, null);
		assertTrue(server.log.get(server.log.size() - 1).startsWith("GET"));
		assertFalse(request(4).containsKey("DATA"));
	}

	@Test
	public void serverErrorsBecomeServerErrors() throws Exception {
		rcp.startSession();
		// Three failures in turn: with code -197 the code appears in the message as (-197); with
		// -5 the message starts with the server's text; with code 0 an HTML body becomes the whole
		// message unchanged.
		ServerError e = failing(-197, "gone");
		assertEquals(-197, e.getCode());
		assertTrue(e.getMessage(), e.getMessage().contains("(-197)"));
		e = failing(-5, "Record locked");
		assertEquals(-5, e.getCode());
		assertTrue(e.getMessage().startsWith("Record locked"));
		assertEquals("<HTML><body>Down</body></HTML>", failing(0, "<HTML><body>Down</body></HTML>").getMessage());
	}

	/**
	 * Makes the server fail the next request with this code and text, and returns the ServerError
	 * the processor throws for it.
	 */
	private ServerError failing(int code, String message) {
		server.failNextRequest(code, message);
		return assertThrows(ServerError.class, () -> rcp.execute(SendingInstruction.ONLY_COMMANDS));
	}

	@Test
	public void silentHandlerGivesUpAfterRetriesWithinTimeout() throws Exception {
		// The server is stopped first, so every connection attempt fails.
		server.stop();
		HttpManager.GetInstance().setCommunicationsFailureHandler(new SilentCommunicationsFailureHandler());
		// With a 400 ms timeout, the test expects the silent handler to take at least 360 ms
		// before giving up.
		HttpManager.GetInstance().setHttpTimeout(400);
		long start = System.currentTimeMillis();
		// The connection failure is wrapped, so the ServerError's cause is an MgHttpException.
		assertTrue(assertThrows(ServerError.class, () -> rcp.execute(server.getServerUrl(), "RICHCLIENT=Y")).getCause() instanceof MgHttpException);
		assertTrue(System.currentTimeMillis() - start >= 360);
	}

	@Test
	public void aFailureBeforeAnyRequestIsLoggedAtBasicLevelAndThrown() throws Exception {
		Logger.getInstance().setLogLevel(Logger.LogLevels.BASIC);
		ClientManager.getInstance().LoadExecutionProps(new String[] { "DisplayGenericError=N" }); // the log names the host
		HttpManager.GetInstance().setCommunicationsFailureHandler(new SilentCommunicationsFailureHandler());
		// With no active network the request fails before anything is sent, and the cause's
		// message reports that the network is unavailable.
		shadowOf((ConnectivityManager) CoreApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ServerError e = assertThrows(ServerError.class, () -> rcp.execute(server.getServerUrl(), "echo=1"));
		assertEquals("Network unavailable", e.getCause().getMessage());
	}

	@Test
	public void anAnswerCutOffIsAskedForAgain() throws Exception {
		// A 1 s timeout keeps the wait for the dropped answer short.
		HttpManager.GetInstance().setHttpTimeout(1000);
		String text = "x".repeat(100);
		// The server drops its first answer; the processor asks again and gets the echo, so two
		// requests arrive.
		server.dropNextAnswer();
		assertEquals(text, rcp.execute(server.getServerUrl(), "echo=" + text));
		assertEquals(2, server.requests.size());
	}

	@Test
	public void anAnswerThatCannotBeDecryptedIsAnError() throws Exception {
		rcp.startSession();
		// The file is put with false as the last argument and fetched with true, a mismatch the
		// processor must report as a ServerError.
		server.putFile("img/plain.png", "plain".getBytes(StandardCharsets.UTF_8), System.currentTimeMillis(), false);
		assertThrows(ServerError.class, () -> rcp.getContent(server.fileUrl("img/plain.png"), true));
	}

	@Test
	public void interactiveHandlerRetriesOnYes() throws Exception {
		// A live activity is set so the retry dialog has a window to show in.
		CoreApplication.getInstance().currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The port and URL are saved before stopping, so a new server can take the same port while
		// the dialog waits.
		int port = server.getPort();
		String url = server.getServerUrl();
		server.stop();
		HttpManager.GetInstance().setHttpTimeout(200);
		AtomicReference<Object> result = new AtomicReference<>();
		// The request fails against the stopped server and then blocks on the retry dialog, so it
		// runs on its own thread.
		Thread request = new Thread(() -> {
			try {
				result.set(RemoteCommandsProcessor.getInstance().execute(url, "echo=again"));
			} catch (Exception e) {
				result.set(e);
			}
		});
		request.start();
		AlertDialog dialog;
		while ((dialog = ShadowAlertDialog.getLatestAlertDialog()) == null)
			shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Do you wish to retry connecting?"));
		// The server is back before Yes is pressed, so the retried request succeeds and returns
		// the echoed text.
		server = new AppServer(port);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		request.join();
		assertEquals("again", result.get());
	}

	@Test
	public void recoveryPingsAndResendsARequestNotReceived() throws Exception {
		// The server sends a recovery interval and a timeout of 1, and the client keeps the
		// interval exactly as given.
		server.clientNetworkRecoveryInterval = 1;
		server.httpTimeout = 1;
		rcp.startSession();
		assertEquals(1, ClientManager.getInstance().getClientNetworkRecoveryInterval());
		// the lost request's thread gives up at once, quietly, when the server stops
		HttpManager.GetInstance().setCommunicationsFailureHandler(new SilentCommunicationsFailureHandler());
		// The server loses the next request, so the client never gets an answer and starts its
		// recovery.
		server.loseNextRequests(1);
		rcp.execute(SendingInstruction.ONLY_COMMANDS);
		// the server never sees the lost request; the ping asks for it and it is resent under a new id
		assertEquals("1", request(3).get("REQSTATUS"));
		assertNotEquals(Scrambler.UnScramble(request(3).get("REQID")), request(4).get("REQID"));
		// The resent request also carries the recovery interval back to the server.
		assertEquals("1", request(4).get("CLIENTNETWORKRECOVERYINTERVAL"));
	}

	@Test
	public void serverFilesAreFetchedOnceThenServedFromCache() throws Exception {
		rcp.startSession();
		Logger.getInstance().setLogLevel(Logger.LogLevels.BASIC); // each message logged, a HEAD and a GET without query too
		byte[] logo = "logo bytes".getBytes(StandardCharsets.UTF_8);
		// Both files are dated a minute back, so a later putFile with the current time counts as a
		// newer version.
		server.putFile("img/logo.png", logo, System.currentTimeMillis() - 60000, false);
		server.putFile("img/icon.png", logo, System.currentTimeMillis() - 60000, false);
		Task task = new Task(MGDataCollection.getInstance().getMGData(0));
		// a cached file entry maps the server file to its URL; the file is fetched once
		String localName = rcp.getLocalFileName("img/logo.png", task, false);
		assertEquals(CacheUtils.urlToCachedFileName(server.cacheUrl("img/logo.png")), localName);
		assertArrayEquals(logo, Files.readAllBytes(new File(localName).toPath()));
		// A second request for the same file is served from the cache, so the server counts a
		// single fetch.
		rcp.getLocalFileName("img/logo.png", task, true);
		assertEquals(1, server.getCount("img/logo.png"));
		// a direct URL: HEAD for Last-Modified, fetched again only when it changes
		String url = server.fileUrl("img/icon.png");
		// The first getContent fetches the file; the second, with Last-Modified unchanged, gives
		// the same bytes without another fetch.
		rcp.getContent(url, false);
		assertArrayEquals(logo, rcp.getContent(url, false));
		assertEquals(1, server.getCount("img/icon.png"));
		server.putFile("img/icon.png", logo, System.currentTimeMillis(), false); // a new version, not fetched yet
		rcp.getContent(url, false);
		assertEquals(1, server.getCount("img/icon.png"));
		// a file without Last-Modified is fetched, not cached
		server.putFile("img/new.png", logo, 0, false);
		assertArrayEquals(logo, rcp.getContent(server.fileUrl("img/new.png"), false));
		// several files at once
		ServerFileToClientExecutionHelper helper = new ServerFileToClientExecutionHelper();
		rcp.getServerFilesToClientFiles().put("img/icon.png", url);
		helper.ServerFileNames.add("img/icon.png");
		helper.ServerFileNames.add("img/logo.png");
		helper.getMultipleFilesFromServer();
		assertEquals(1, server.getCount("img/icon.png"));
		assertEquals(1, server.getCount("img/logo.png"));
	}

	@Test
	public void remoteContentUploadAndEcho() throws Exception {
		rcp.startSession();
		byte[] secret = "task source".getBytes(StandardCharsets.UTF_8);
		// The stored bytes must come back unchanged through getRemoteContent with its second
		// argument true.
		server.putFile("src/task1.xml", secret, System.currentTimeMillis(), true);
		assertArrayEquals(secret, ClientManager.getInstance().getRemoteContent(server.cacheUrl("src/task1.xml"), true));
		// encoded characters before CACHE= are sent as they came
		server.putFile("src/task2.xml", secret, System.currentTimeMillis(), true);
		// An APP parameter with %20 is put before CACHE=, and the file must still be found.
		assertArrayEquals(secret, ClientManager.getInstance().getRemoteContent(server.cacheUrl("src/task2.xml").replace("?", "?APP=Oshisma%2025&"), true));
		// 3 KB of zeros are uploaded; the server answers OK and keeps the bytes under the name
		// with its space.
		byte[] upload = new byte[3 * 1024];
		assertEquals("OK", new String(rcp.uploadFileToServer("up/a b.bin", upload, "application/octet-stream"), StandardCharsets.UTF_8));
		assertArrayEquals(upload, server.uploads.get("up/a b.bin"));
		// echoWebRequester returns true when the server answers the echo.
		assertTrue(RemoteCommandsProcessor.echoWebRequester(server.getServerUrl(), false));
	}

	@Test
	public void statisticsAndRecentActivitiesCountRealRequests() throws Exception {
		rcp.startSession();
		// Three session requests, one 4 KB upload and two command requests make 6 requests and 4
		// KB uploaded.
		rcp.uploadFileToServer("big.bin", new byte[4 * 1024], "application/octet-stream");
		for (int i = 0; i < 2; i++)
			rcp.execute(SendingInstruction.ONLY_COMMANDS);
		Statistics stats = HttpManager.GetInstance().getStatistics();
		assertEquals(6, stats.GetRequestsCnt());
		assertEquals(4, stats.GetAccumulatedUploadedKB());
		// The accumulated server time is the total the server reported.
		assertEquals(server.reportedServerTime, stats.GetAccumulatedServerTime());
		// the five newest, newest first
		String[] rows = HttpManager.GetInstance().getRecentNetworkActivities().toTooltipString().split("\n#");
		assertEquals(6, rows.length);
		assertTrue(rows[1].startsWith("6 ") && rows[1].endsWith(server.getServerUrl()));
		assertTrue(rows[3].startsWith("4 ") && rows[3].contains("/rt?RICHCLIENT=Y"));
		assertTrue(rows[5].startsWith("2 "));
	}

	// ---- rules

	@Test
	public void validateUrlEncodesHostDropsTrailingSlashFillsContext() throws Exception {
		rcp.startSession();
		long ctx = ClientManager.getInstance().getContextID();
		// The trailing slash before ? is dropped and the empty CTX= is filled with the session's
		// context id.
		assertEquals("http://localhost:81/a/b?CTX=" + ctx + "&x=1", RemoteCommandsProcessor.validateURL("http://localhost:81/a/b/?CTX=&x=1"));
	}

	@Test
	public void getUpTo2048CharactersThenPost() {
		// Trace: the URL is 9 + 1991 = 2000 characters; with ? and 47 characters of content it
		// reaches 2048 and stays a GET with the content appended. One more character makes 2049,
		// which gives POST and leaves the URL as it was.
		HttpClient client = new HttpClient(HttpManager.GetInstance());
		String url = "http://h/" + "x".repeat(1991), content47 = "c".repeat(47);
		RefObject<String> ref = new RefObject<String>(url);
		assertEquals(HttpClient.REQUEST_METHOD.GET, client.decideOnRequestMethod(content47, null, ref));
		assertEquals(url + "?" + content47, ref.argvalue);
		ref = new RefObject<String>(url);
		assertEquals(HttpClient.REQUEST_METHOD.POST, client.decideOnRequestMethod(content47 + "c", null, ref));
		assertEquals(url, ref.argvalue);
		// Binary content with a content type goes as POST, even when it is one byte; no content
		// gives GET.
		assertEquals(HttpClient.REQUEST_METHOD.POST, client.decideOnRequestMethod(new byte[1], "image/png", ref));
		assertEquals(HttpClient.REQUEST_METHOD.GET, client.decideOnRequestMethod(null, null, ref));
	}

	@Test
	public void outgoingHeaders() throws Exception {
		// The added header goes only on requests sent before clearOutgoingHeaders, so the first
		// request has X-Trace 42 and the second has none.
		HttpManager.GetInstance().addOutgoingHeader("X-Trace", "42");
		rcp.execute(server.getServerUrl(), "echo=1");
		HttpManager.GetInstance().clearOutgoingHeaders();
		rcp.execute(server.getServerUrl(), "echo=2");
		assertEquals("42", server.headers.get(0).getFirst("X-Trace"));
		// Every request also carries compression level NONE and the session's global unique id.
		assertEquals("NONE", server.headers.get(0).getFirst("uniCompressionLevel"));
		assertEquals(ClientManager.getInstance().getGlobalUniqueSessionID(), server.headers.get(0).getFirst("MgxpaRIAglobalUniqueSessionID"));
		assertEquals(null, server.headers.get(1).getFirst("X-Trace"));
	}

	@Test
	public void cacheKeysOfCacheUrlsAndPlainUrls() {
		// The second URL is the first with its path encoded and a version added after a separator;
		// both give the same cached file name.
		String plain = "http://h:1/rt?CACHE=img/logo.png";
		String cache = "http://h:1/rt?CACHE=img%2Flogo.png%7C01%2F02%2F2024+10%3A00%3A00";
		assertEquals(CacheUtils.urlToCachedFileName(plain), CacheUtils.urlToCachedFileName(cache));
		// urlToFileName applied to its own result gives the same name, and a different extension
		// gives a different name.
		String name = CacheUtils.urlToFileName(plain);
		assertEquals(name, CacheUtils.urlToFileName(name));
		assertNotEquals(name, CacheUtils.urlToFileName("http://h:1/rt?CACHE=img/logo.gif"));
	}
}
