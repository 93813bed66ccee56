/*
 * Runs the app under Robolectric against a local AppServer, with the startup program's main
 * program marked offline. The process is ended twice. With the server up, exactly one unload
 * command reaches it. With the server stopped, termination must finish on its own: no dialog, no
 * command left queued, the same failure handler still installed, and the stage left at
 * TERMINATING.
 */
package com.torrazo.richclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.core.startact;
import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.http.ICommunicationsFailureHandler;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.util.Enums;

import jp.co.torrazo.oshisma25.DevActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppServer;
import standin.Host;

/** An application whose main program is offline, and its termination with and without the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientManagerOfflineTest {
	private AppServer server;
	private final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh process state; tearDown ends it and stops the server.
		Host.newProcess();
		server = new AppServer(0);
	}

	@After
	public void tearDown() throws Exception {
		Host.endProcess();
		server.stop();
	}

	/** The requests' XML that ask to unload the programs. */
	private int unloads() {
		int count = 0;
		// Iterates an array copy of the recorded request XMLs rather than the live collection.
		for (String xml : server.requestXmls.toArray(new String[0]))
			count += xml.contains("<command type=\"unload\"") ? 1 : 0;
		return count;
	}

	/** Starts the application whose main program is offline, and runs until its form shows. */
	private ClientManager start() {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), DevActivity.class).putExtra(startact.EXTRA_ARGS, new String[] { server.executionProperties() }));
		// Waits up to 30000 ms; a false result means no form appeared and fails the test.
		assertTrue(host.runUntil(() -> host.front() instanceof EmptyWindow, 30000));
		return ClientManager.getInstance();
	}

	@Test
	public void terminationUnloadsTheMainProgramsOnTheServerOrLocallyWithoutIt() throws Exception {
		// Adds offline="Y" to the element that carries main="Y", so the first start must report
		// hosting an offline application.
		server.startupProgram = server.startupProgram.replace("main=\"Y\"", "main=\"Y\" offline=\"Y\"");
		assertTrue(start().getHostsOfflineApplication());
		Host.endProcess(); // the program ends: the unload goes to the server
		assertEquals(1, unloads());

		Host.newProcess();
		server.httpTimeout = 3;
		ClientManager clientManager = start();
		ICommunicationsFailureHandler handler = HttpManager.GetInstance().getCommunicationsFailureHandler();
		server.stop(); // the server can't be reached: the unload runs locally, silently
		Host.endProcess();
		// Waits up to 60000 ms until every thread of the runtime's thread group has ended, so the
		// local termination has fully run before the checks.
		assertTrue(host.runUntil(() -> CoreApplication.getInstance().g_ThreadGroup.activeCount() == 0, 60000));
		StringBuilder waiting = new StringBuilder();
		// Building the startup data's commands-to-server into an empty string shows the unload was
		// not left waiting for the server.
		MGDataCollection.getInstance().StartupMgData().getCmdsToServer().buildXML(waiting);
		assertEquals("", waiting.toString());
		// Still one: the second unload never reached the stopped server.
		assertEquals(1, unloads());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertSame(handler, HttpManager.GetInstance().getCommunicationsFailureHandler());
		assertEquals(Enums.ApplicationExecutionStage.TERMINATING, clientManager.getApplicationExecutionStage());
	}
}
