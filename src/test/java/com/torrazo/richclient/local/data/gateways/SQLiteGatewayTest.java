/*
 * Creates a fresh SQLite file in a temporary folder through SQLiteGateway, with an items table
 * keyed uniquely on code, then inserts rows through a prepared cursor and checks the gateway's
 * error codes. Setup runs in a fixed order. First the file must not exist yet, then fileOpen with
 * WRITE creates it. Next a runtime cursor is built, both fields are marked updated, and the cursor
 * is wrapped by GatewayAdapter and prepared. Only after all that does insert write through it.
 */
package com.torrazo.richclient.local.data.gateways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.local.data.cursor.MainCursorBuilder;
import com.torrazo.richclient.local.data.cursor.RuntimeCursor;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayAdapterCursor;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBKey;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBSegment;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;
import com.torrazo.util.Enums;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The gateway's error codes on a real SQLite file: a constraint failure answers DUPLICATE_KEY or CONSTRAINT_FAIL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteGatewayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit builds a new instance for each test, and TemporaryFolder gives a new directory, so
	 * each test starts with an empty file.
	 */
	private SQLiteGateway gateway = new SQLiteGateway();
	private DataSourceDefinition items = new DataSourceDefinition("items", "LocalDb", 0);
	private DatabaseDefinition db;
	private RuntimeCursor runtimeCursor;
	private GatewayAdapterCursor cursor;

	@Before
	public void open() throws Exception {
		db = new DatabaseDefinition("LocalDb", new File(folder.getRoot(), "local.db").getPath());
		items.Fields.add(new DBField("code", 'N', Enums.FldStorage.NUMERIC_SIGNED, 9, 0, "9", false, "0", 0));
		items.Fields.add(new DBField("name", 'A', null, 0, 0, "10", false, null, 1));
		// A unique key on code alone. A second row with the same code is refused as DUPLICATE_KEY.
		DBKey key = new DBKey(true);
		key.Segments.add(new DBSegment(items.Fields.get(0)));
		items.Keys.add(key);
		// The file must be absent at first. fileOpen then answers ANY, which this test treats as
		// success.
		assertEquals(GatewayErrorCode.FILE_NOT_EXIST, gateway.filExist(items, db, "items"));
		assertEquals(GatewayErrorCode.ANY, gateway.fileOpen(items, db, "items", Enums.Access.WRITE, null, null, null));
		runtimeCursor = new MainCursorBuilder(null).build(items, Enums.Access.WRITE);
		runtimeCursor.getCursorDefinition().getIsFieldUpdated().set(0, true);
		runtimeCursor.getCursorDefinition().getIsFieldUpdated().set(1, true);
		cursor = new GatewayAdapter(gateway).getCursor(runtimeCursor);
		assertEquals(GatewayErrorCode.ANY, gateway.crsrPrepare(cursor, db));
	}

	/**
	 * Fills the cursor's current values: index 0 is code and index 1 is name. A null argument sets
	 * the null flag as well as the value.
	 */
	private GatewayErrorCode insert(Object code, Object name) {
		cursor.getCurrentValues().get(0).setValue(code);
		cursor.getCurrentValues().get(0).setIsNull(code == null);
		cursor.getCurrentValues().get(1).setValue(name);
		cursor.getCurrentValues().get(1).setIsNull(name == null);
		return gateway.crsrInsert(cursor);
	}

	/**
	 * Reads the whole table through open, fetch and close. Each fetch that answers ANY counts one
	 * row, and any other code ends the loop.
	 */
	private int count() {
		int rows = 0;
		gateway.crsrOpen(cursor);
		while (gateway.crsrFetch(cursor) == GatewayErrorCode.ANY)
			rows++;
		gateway.crsrClose(cursor);
		return rows;
	}

	@Test
	public void constraintFailuresMapToTheirCodesWithTheMessage() {
		assertEquals(GatewayErrorCode.ANY, insert(1, "one"));
		assertEquals(GatewayErrorCode.DUPLICATE_KEY, insert(1, "again"));
		// A null name breaks the NOT NULL constraint and gives CONSTRAINT_FAIL. lastError then
		// reports that code's value together with SQLite's message.
		assertEquals(GatewayErrorCode.CONSTRAINT_FAIL, insert(2, null));
		RefObject<Integer> code = new RefObject<Integer>(0);
		RefObject<String> message = new RefObject<String>(null);
		gateway.lastError(db, false, code, message);
		assertEquals(GatewayErrorCode.CONSTRAINT_FAIL.getValue(), (int) code.argvalue);
		assertTrue(message.argvalue, message.argvalue.contains("NOT NULL"));
		// Only the first insert was stored, since both failing inserts left no row.
		assertEquals(1, count());
	}
}
