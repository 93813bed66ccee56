package com.torrazo.richclient.local.data.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.core.startact;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.DataViewOutputCommand;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.MgForm;
import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.TaskTransactionManager;
import com.torrazo.richclient.local.data.gateways.commands.GatewayCommandCloseTransaction;
import com.torrazo.richclient.local.data.gateways.commands.GatewayCommandsFactory;
import com.torrazo.richclient.local.data.gatewaytypes.TransactionModes;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.unipaas.gui.low.ControlsMap;
import com.torrazo.unipaas.gui.low.LogicalControl;
import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.unipaas.management.data.Record;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import jp.co.torrazo.oshisma25.DevActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.Host;
import standin.SampleProgram;

/**
 * The sample program's local handler (a tap on "Keep") copies the task's data view into the local data
 * source "greetings" (DataViewToDataSource) of a real SQLite file; the program runs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalUpdateRemoteDataViewToDataSourceCommandTest {
	private AppServer server;
	private final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		server = new AppServer(0);
	}

	@After
	public void tearDown() throws Exception {
		Host.endProcess();
		server.stop();
	}

	/** Starts the program with execution properties that point at the server; runs until its form shows. */
	private void start() {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), DevActivity.class).putExtra(startact.EXTRA_ARGS, new String[] { server.executionProperties() }));
		assertTrue("no form", host.runUntil(() -> host.front() instanceof EmptyWindow && host.front().getWindow().getDecorView().findFocus() != null, 30000));
	}

	private static void tap(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			view.performClick();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			tap(((ViewGroup) view).getChildAt(i), text);
	}

	/** The first column of the query's rows, each ended by ';'; "" while the database cannot be read. */
	private static String query(String sql) {
		StringBuilder rows = new StringBuilder();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(CoreApplication.getInstance().getDatabasePath("local.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext())
				rows.append(cursor.getString(0)).append(';');
		} catch (RuntimeException e) {
			return "";
		}
		return rows.toString();
	}

	/** The table's rows as "name=greeting;", by name. */
	private static String rows(String table) {
		return query("SELECT trim(name) || '=' || trim(greeting) FROM " + table + " ORDER BY 1");
	}

	/** The user taps the button; runs until the condition holds. */
	private void tap(String button, BooleanSupplier until) {
		tap(host.front().getWindow().getDecorView(), button);
		assertTrue(button, host.runUntil(until, 20000));
	}

	/** The startup program's data view holds these records (name, greeting) in place of its one. */
	private void records(String... namesAndGreetings) {
		StringBuilder recs = new StringBuilder();
		for (int i = 0; i < namesAndGreetings.length; i += 2)
			recs.append("<rec id=\"").append(i + 1).append("\" flags=\"000000\" val=\"").append(String.format("%04X", namesAndGreetings[i].length()))
					.append(namesAndGreetings[i]).append(String.format("%04X", namesAndGreetings[i + 1].length())).append(namesAndGreetings[i + 1]).append("00010\"/>");
		server.startupProgram = server.startupProgram.replaceFirst("<rec .*/>", recs.toString());
	}

	private static String error() {
		return String.valueOf(ClientManager.getInstance().getErrorToBeWrittenInServerLog());
	}

	@Test
	public void keepInsertsTheRecordThenUpdatesItByTheUniqueKey() throws Exception {
		// a number field without a storage goes to a NUMERIC_FLOAT column and to a NUMERIC_STRING one; a blob field to a BLOB one
		NUM_TYPE temp = new NUM_TYPE();
		temp.num_4_a_std("-3.5");
		Manager.setEnvironment(ClientManager.getInstance().getEnvironment());
		String column = "attr=\"N\" whole=\"5\" dec=\"2\" picture=\"5.2\"/>";
		server.startupProgram = server.startupProgram.replace("<key unique", "<column name=\"temp\" storage=\"NUMERIC_FLOAT\" " + column
				+ "<column name=\"tempText\" storage=\"NUMERIC_STRING\" " + column + "<column name=\"pic\" attr=\"O\" storage=\"BLOB\"/><key unique")
				.replace("name=\"page\"/>", "name=\"page\"/><fldh type=\"N\" size=\"20\" picture=\"5.2\" name=\"temp\"/><fldh type=\"O\" size=\"10\" name=\"pic\"/>")
				.replace("flags=\"000000\" val=\"0005Tokyo000000010", "flags=\"0000000000\" val=\"0005Tokyo000000010"
						+ Record.serializeItemVal(temp.toXMLrecord(), StorageAttribute.NUMERIC, null, true)
						+ Record.serializeItemVal("3;\u0001\u0002\u00ff", StorageAttribute.BLOB, null, true))
				.replace("vars=\"name,greeting\" columns=\"name,greeting\"", "vars=\"name,greeting,temp,temp,pic\" columns=\"name,greeting,temp,tempText,pic\"");
		server.laterRequests = xml -> new SampleProgram().apply(xml).replace("000020", "0000202020");
		start();
		tap("Keep", () -> rows("greetings").equals("Tokyo=;"));
		MgControl label = ((MgForm) MGDataCollection.getInstance().GetTaskByID("T1").getForm()).getCtrl("lblGreeting");
		tap("Send", () -> ((LogicalControl) ControlsMap.getInstance().object2Widget(label, 0)).Text().trim().equals("Hello, Tokyo"));
		tap("Keep", () -> rows("greetings").equals("Tokyo=Hello, Tokyo;"));
		assertEquals("real -3.5 -3.50;", query("SELECT typeof(temp) || ' ' || temp || ' ' || tempText FROM greetings"));
		assertEquals("0102FF;", query("SELECT hex(pic) FROM greetings"));
	}

	@Test
	public void inInsertModeADuplicateIsSkippedAndReportedToTheServerLog() throws Exception {
		records("Dango", "Hi", "Yokan", "Yo", "Dango", "Ho");
		start();
		tap("Keep", () -> rows("greetings").equals("Dango=Hi;Yokan=Yo;"));
		assertTrue(error(), error().startsWith("UNIQUE"));
		// the error text goes to the server with the next request, and is cleared
		tap("Send", () -> server.log.stream().anyMatch(line -> line.startsWith("client error: UNIQUE")));
		assertEquals("", error());
	}

	@Test
	public void aFailureRollsTheCopyBackAndReportsItsMessage() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(CoreApplication.getInstance().getDatabasePath("local.db"), null);
		db.execSQL("CREATE TABLE greetings (name INTEGER PRIMARY KEY, greeting TEXT)");
		db.close();
		records("1", "Hi", "Tokyo", "Yo");
		start();
		tap("Keep", () -> error().contains("mismatch"));
		assertEquals("", rows("greetings"));
	}

	/** Columns of another type are refused before any file opens; inside an open transaction the copy waits for its end. */
	@Test
	public void rules() throws Exception {
		server.startupProgram = server.startupProgram.replace("</localDefinitions>", "<dataSource ctl=\"0\" isn=\"2\" name=\"numbers\" database=\"LocalDb\">"
				+ "<column name=\"n\" attr=\"N\" storage=\"NUMERIC_SIGNED\" whole=\"1\"/></dataSource></localDefinitions>");
		start();
		Task task = MGDataCollection.getInstance().GetTaskByID("T1");
		assertFalse(task.getDataviewManager().execute(new DataViewOutputCommand("T1", 0, "name", 2, "", "n")).getSuccess());
		assertFalse(CoreApplication.getInstance().getDatabasePath("local.db").exists());

		LocalManager localManager = ClientManager.getInstance().getLocalManager();
		GatewayCommandsFactory.createGatewayCommandOpenTransaction(localManager).execute();
		assertTrue(task.getDataviewManager().execute(new DataViewOutputCommand("T1", 0, "name,greeting", 1, "", "name,greeting")).getSuccess());
		assertEquals(1, TaskTransactionManager.LocalOpenedTransactionsCount);
		GatewayCommandCloseTransaction close = GatewayCommandsFactory.createGatewayCommandCloseTransaction(localManager);
		close.setTransactionModes(TransactionModes.ABORT);
		close.execute();
		assertEquals(0, TaskTransactionManager.LocalOpenedTransactionsCount);
		assertEquals("", rows("greetings"));
	}
}
