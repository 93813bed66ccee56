/*
 * Checks how the client's XML readers turn server markup into data objects: field headers become a
 * FieldsTable, rec tags become Record values and null flags, dc_vals become DcValues, key tags
 * become column lists of a cached table, and dcRefs become a record's dc ids. Every reader pulls
 * tags from the one parser that ClientManager hands out, which feed loads and rewinds. Whatever
 * one reader leaves unread is what the next getNextTag call or reader sees. Bad input is not
 * thrown: the tests find it through the messages ShadowLog captured.
 */
package com.torrazo.richclient.data;

import static org.junit.Assert.*;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.rt.TableCache;
import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.data.DcValues;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.unipaas.management.gui.DisplayConvertor;
import com.torrazo.util.Enums.FldStorage;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.Xml.XmlParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Field headers, records, dc values, cached-table keys and dc refs read from the
 * server's XML through ClientManager's parser.
 */
@RunWith(RobolectricTestRunner.class)
public class DataXmlTest {
	/**
	 * Four headers, read in this order as field indexes 0 to 3. Code is alpha of size 4, Qty is
	 * numeric of size 10, Day is a date, and Note has the default "none". The tests rely on these
	 * indexes, the sizes and that default.
	 */
	private static final String FLDH = "<fldh type=\"A\" size=\"4\" name=\"Code\"/>"
			+ "<fldh type=\"N\" size=\"10\" name=\"Qty\" picture=\"5.2\" storage=\"NUMERIC_SIGNED\" dvh=\"1\"/>"
			+ "<fldh type=\"D\" size=\"4\" name=\"Day\" storage=\"DATE_INTEGER\"/>"
			+ "<fldh type=\"A\" size=\"4\" name=\"Note\" default=\"none\"/>";
	private XmlParser parser;

	@Before
	public void setUp() {
		Manager.setEnvironment(ClientManager.getInstance().getEnvironment());
		parser = ClientManager.getInstance().getParser();
	}

	/**
	 * Replaces the parser's text and rewinds it to index 0. Without the rewind, reading would go
	 * on from wherever the previous document stopped.
	 */
	private void feed(String xml) {
		parser.setXMLdata(xml);
		parser.setCurrIndex(0);
	}

	/**
	 * Converts a number in standard text such as "12.5" into its NUM_TYPE XML record form, the
	 * form the numeric items are serialized from.
	 */
	private static String num(String std) {
		NUM_TYPE n = new NUM_TYPE();
		n.num_4_a_std(std);
		return n.toXMLrecord();
	}

	/** A record in the text form: Code and Qty passed, Day and Note null and not passed. */
	private static String rec(String code, String qty) {
		// The two items are concatenated in field order into one val attribute, and the unpassed
		// Day and Note add nothing to it. The last argument is false for the alpha item and true
		// for the numeric one.
		return "<rec id=\"1\" flags=\"00002121\" val=\""
				+ com.torrazo.unipaas.management.data.Record.serializeItemVal(code, StorageAttribute.ALPHA, null, false)
				+ com.torrazo.unipaas.management.data.Record.serializeItemVal(num(qty), StorageAttribute.NUMERIC, null, true)
				+ "\"/>";
	}

	/**
	 * Asserts that the parser stands on a rec tag, then lets the record read its own attributes
	 * from that position.
	 */
	private static Record readRec(Record rec, XmlParser parser) throws Exception {
		assertEquals("rec", parser.getNextTag());
		rec.fillData();
		return rec;
	}

	/**
	 * Searches every message captured so far, so a match may come from an earlier step of the same
	 * test.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void fieldHeadersBecomeFieldsTable() throws Exception {
		// The trailing rec tag is the first tag that is not a field header, so it ends the header
		// loop and stays unread.
		feed(FLDH + "<rec/>");
		FieldsTable tab = new FieldsTable();
		tab.fillData();
		assertEquals(4, tab.getSize());
		assertEquals(10, tab.getSizeOfField(1));
		assertEquals(StorageAttribute.DATE, tab.getType(2));
		assertEquals("Note", tab.getField(3).getVarName());
		assertEquals("rec", parser.getNextTag()); // the first other tag stops the loop
		// An id past the last field answers 0 and logs instead of throwing.
		assertEquals(0, tab.getSizeOfField(9));
		assertTrue(logged("GetSizeOfField() field id: 9"));
		// Before setRMPos the size is the field count, 4. The first call sets size 2 and index 1,
		// and the second call changes neither.
		assertEquals(4, tab.getRMSize());
		tab.setRMPos(2, 1);
		tab.setRMPos(3, 0); // already set: logged only
		assertEquals(2, tab.getRMSize());
		assertEquals(1, tab.getRMIdx());
		assertTrue(logged("record main size already set"));

		// fields of a data view take their values from its current record
		DataView dv = new DataView();
		// Two records follow the headers. The first one read becomes the current record, and the
		// second is read later.
		feed(FLDH + rec("AB", "12.5") + rec("CD", "7"));
		dv.getFieldsTab().fillData(dv);
		dv.setCurrRec(readRec(new Record(dv), parser));
		dv.getFieldsTab().takeValsFromRec();
		Field code = (Field) dv.getFieldsTab().getField(0);
		// "AB" is padded to the field size 4, giving "AB  ".
		assertEquals("AB  ", code.getValue());
		assertEquals(12.5, new NUM_TYPE((String) ((Field) dv.getFieldsTab().getField(1)).getValue()).to_double(), 0);
		// Note was not passed in the record, so it shows its default "none" and is still null.
		assertEquals("none", ((Field) dv.getFieldsTab().getField(3)).getValue());
		assertTrue(((Field) dv.getFieldsTab().getField(3)).isNull());
		assertEquals(Arrays.asList(dv.getFieldsTab().getField(1)), dv.getFieldsTab().getLinkFields(1));
		dv.setCurrRec(readRec(new Record(dv), parser));
		// The fields keep the values taken from the earlier record until invalidate runs, even
		// though the current record has changed.
		assertEquals("AB  ", code.getValue()); // still valid until invalidated
		dv.getFieldsTab().invalidate(false, false);
		assertEquals("CD  ", code.getValue());
	}

	/**
	 * Four bytes, low byte first. For example, 1234 is 0x04D2, which gives D2 04 00 00.
	 */
	private static byte[] le4(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	@Test
	public void recordFlagsValuesAndNulls() throws Exception {
		feed(FLDH);
		DataView dv = new DataView();
		dv.getFieldsTab().fillData(dv);
		// The date's integer form, stored as Day's raw value. It reads back as "20240229" because
		// the destination field uses DATE_STRING storage.
		int day = DisplayConvertor.getInstance().a_2_date("20240229", "YYYYMMDD", 0);
		java.io.ByteArrayOutputStream val = new java.io.ByteArrayOutputStream();
		// Each value is written as a four-character count followed by that many bytes: "AB" gets
		// 0002, and the two integers get 0004 each.
		val.write("0002AB".getBytes());
		val.write("0004".getBytes());
		val.write(le4(1234));
		val.write("0004".getBytes());
		val.write(le4(day));
		ArrayList<DBField> dest = new ArrayList<DBField>();
		// The destination fields set how each value is returned. Qty, with NUMERIC_SIGNED storage,
		// comes back as the Integer 1234, and Day comes back as text.
		dest.add(new DBField("c", 'A', null, 0, 0, "", true, null, 0));
		dest.add(new DBField("q", 'N', FldStorage.NUMERIC_SIGNED, 5, 0, "5", true, null, 1));
		dest.add(new DBField("d", 'D', FldStorage.DATE_STRING, 0, 0, "", true, null, 2));
		// base64 binary values (DataViewToDataSource): Qty has no access ("..") yet is passed
		feed("<rec flags=\"00..0021\" val=\"" + Base64.getEncoder().encodeToString(val.toByteArray()) + "\" odd=\"1\"/>");
		RecordForDataViewToDataSource rds = new RecordForDataViewToDataSource(dv, dest);
		// Must be set before fillData, because the val attribute holds base64 bytes rather than
		// the text form.
		rds._valueInBase64 = true;
		readRec(rds, parser);
		assertEquals("AB", rds.getFieldVal(0));
		assertEquals(1234, rds.getFieldVal(1));
		assertEquals("20240229", rds.getFieldVal(2));
		assertEquals("none", rds.getFieldVal(3));
		assertFalse(rds.isNull(1));
		assertTrue(rds.isNull(3));
		assertTrue(logged("unknown attribute: odd"));

		// an unavailable linked field ("/") is null; a tag without "/>" is logged and read no further
		feed(rec("AB", "1").replace("00002121", "00/.2121") + "<rec id=\"2\"");
		Record r = readRec(new Record(dv), parser);
		assertTrue(r.isNull(1));
		assertFalse(r.isNull(0));
		r = readRec(new Record(dv), parser);
		assertTrue(logged("in Record.fillData() out of string bounds"));
		// Reading stops before any id is set, so the id stays Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, r.getId());
	}

	@Test
	public void dcValsBuildDataControlValues() throws Exception {
		// Display values are serialized as unicode. The "&" is escaped as "&amp;" inside the
		// attribute and reads back as "R&D".
		String disp = com.torrazo.unipaas.management.data.Record.serializeItemVal("R&D", StorageAttribute.UNICODE, null, false)
				+ com.torrazo.unipaas.management.data.Record.serializeItemVal("Blue", StorageAttribute.UNICODE, null, false);
		String linked = com.torrazo.unipaas.management.data.Record.serializeItemVal(num("1"), StorageAttribute.NUMERIC, null, true)
				+ com.torrazo.unipaas.management.data.Record.serializeItemVal(num("-2"), StorageAttribute.NUMERIC, null, true);
		XMLBasedDcValuesBuilder builder = new XMLBasedDcValuesBuilder();
		// With nullFlags "01", the first value is not null and the second is null, as the asserts
		// below show.
		builder.setSerializedDCVals("<dc_vals id=\"4\" type=\"N\" disp=\"" + disp.replace("&", "&amp;") + "\" linked=\""
				+ linked + "\" nullFlags=\"01\" extra=\"x\"/>");
		DcValues dcv = builder.build();
		assertEquals(4, dcv.getId());
		assertArrayEquals(new String[] { "R&D", "Blue" }, dcv.getDispVals());
		assertEquals(-2, new NUM_TYPE(dcv.getLinkVals()[1]).to_double(), 0);
		assertFalse(dcv.isNull(0));
		assertTrue(dcv.isNull(1));
		assertTrue(logged("unknown attribute: extra"));
		// without linked values the display values serve; without "/>" nothing is built
		builder.setSerializedDCVals("<dc_vals id=\"5\" type=\"U\" disp=\"" + disp.replace("&", "&amp;") + "\"/>");
		dcv = builder.build();
		// The link values are the same array object as the display values, not a copy.
		assertSame(dcv.getDispVals(), dcv.getLinkVals());
		builder.setSerializedDCVals("<dc_vals id=\"6\" type=\"U\" disp=\"\">");
		assertNull(builder.build());
	}

	@Test
	public void keyReadAgainstCachedTableFields() throws Exception {
		TableCache table = new TableCache();
		// The columns refer to field ids 2 and 0, and the key keeps that order. The next tag after
		// the key shows how far the key reader went.
		feed(FLDH + "<key id=\"3\" type=\"u\" mode=\"x\"><column id=\"2\" size=\"4\" dir=\"A\"/><column id=\"0\"/></key><next/>");
		table.getFieldsTab().fillData();
		// The field header loop stops on key. The test consumes that tag itself before
		// Key.FillData reads its attributes.
		assertEquals("key", parser.getNextTag());
		Key key = new Key(table);
		key.FillData();
		assertEquals(3, key.GetKeyId());
		assertEquals(Arrays.asList(table.getFieldsTab().getField(2), table.getFieldsTab().getField(0)), key.GetColumns());
		assertTrue(logged("Unrecognized attribute: 'mode'"));
		// The key reader has consumed everything up to and including the closing key tag.
		assertEquals("next", parser.getNextTag());
		// another tag inside the key ends it and is logged
		feed("<key id=\"4\"><column id=\"1\"/><other/>");
		// Moves onto the key tag, as FillData expects.
		parser.getNextTag();
		key = new Key(table);
		key.FillData();
		assertEquals(Arrays.asList(table.getFieldsTab().getField(1)), key.GetColumns());
		assertTrue(logged("no such tag in LinksTable.initInnerObjects(): other"));
	}

	@Test
	public void dcRefsParsedOntoRecord() throws Exception {
		// the task's data view holds the dc values before the record that refers to them
		feed("<task id=\"T1\"><dataview>" + FLDH + "<dc_vals id=\"7\" type=\"U\" disp=\"\"/><dc_vals id=\"9\" type=\"U\" disp=\"\"/>"
				+ rec("AB", "1").replace("/>", " dcRefs=\"3,7$5,9\"/>") + "</dataview></task>");
		com.torrazo.richclient.tasks.Task task = new com.torrazo.richclient.tasks.Task(new com.torrazo.richclient.tasks.MGData(0, null, false));
		task.fillData();
		// Reading the task also read its data view, whose current record is the one that carries
		// the dcRefs.
		Record rec = ((DataView) task.DataView()).getCurrRec();
		assertEquals(7, rec.getDcId(3));
		assertEquals(9, rec.getDcId(5));
		assertEquals(-2, rec.getDcId(4));
	}
}
