/*
 * Checks the status a local database disconnect reports for three states of the database: a data
 * source on it still open, nothing open, and a name never defined. The test loads an XML
 * definition of one database and one data source into the shared client parser and fills the
 * application definitions from it. It then opens the source for writing and alternates open, close
 * and disconnect calls, so each status reflects the database's state at the moment of the call.
 */
package com.torrazo.richclient.local.data.gateways.commands;

import static org.junit.Assert.assertEquals;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.ClientDbDisconnectCommand;
import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.DataviewManager;
import com.torrazo.richclient.local.data.LocalDatabaseDisconnectCommandStatus;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.util.Enums;
import com.torrazo.util.Xml.XmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A local database is disconnected, the outcome back on the command. */
@RunWith(RobolectricTestRunner.class)
public class LocalClientDbDisconnectCommandTest {

	/**
	 * Runs the command through the local dataview manager of a new DataviewManager, then reads
	 * back the status that execution set on the command.
	 */
	private static LocalDatabaseDisconnectCommandStatus disconnect(String database) throws Exception {
		ClientDbDisconnectCommand command = new ClientDbDisconnectCommand(database);
		new DataviewManager().getLocalDataviewManager().execute(command);
		return command.getStatus();
	}

	@Test
	public void disconnectAnswersByTheDatabasesState() throws Exception {
		XmlParser parser = ClientManager.getInstance().getParser();
		parser.setXMLdata("<localDefinitions><database name=\"LocalDb\" location=\"disconnect.db\"/>"
				+ "<dataSource ctl=\"0\" isn=\"1\" name=\"items\" database=\"LocalDb\"><column name=\"name\" attr=\"A\"/>"
				+ "</dataSource></localDefinitions>");
		// The parser's cursor is put back at the start so fillData reads the definitions just set
		// from their first element.
		parser.setCurrIndex(0);
		LocalManager localManager = ClientManager.getInstance().getLocalManager();
		localManager.getApplicationDefinitions().fillData();
		// The data source is looked up by its ctl and isn numbers, 0 and 1, as given in the XML
		// above.
		DataSourceDefinition items = localManager.getApplicationDefinitions().getDataSourceDefinitionManager().getDataSourceDefinition(0, 1);

		GatewayCommandsFactory.createFileOpenCommand("items", items, Enums.Access.WRITE, localManager).execute();
		// The order matters: disconnect is tried while the source is open, again after it is
		// closed, then for a name that was never defined.
		assertEquals(LocalDatabaseDisconnectCommandStatus.DATASOURCE_IS_OPEN, disconnect("LocalDb"));
		GatewayCommandsFactory.createFileCloseCommand(items, localManager).execute();
		assertEquals(LocalDatabaseDisconnectCommandStatus.SUCCESS, disconnect("LocalDb"));
		assertEquals(LocalDatabaseDisconnectCommandStatus.DATABASE_NOT_EXIST, disconnect("NoSuchDb"));
	}
}
