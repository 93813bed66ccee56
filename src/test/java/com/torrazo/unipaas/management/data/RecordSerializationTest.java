/*
 * Round-trip tests for Record's item serialisation in the text record form, as hex or base64 and
 * split into spanned segments, and in the binary form read field by field. The text helper appends
 * the start of a following item to check that the reader stops exactly at the end of the item it
 * parses. Binary cases are built by hand from four-character lengths and little-endian numbers and
 * read through the FieldDef overload with a running offset.
 */
package com.torrazo.unipaas.management.data;

import static org.junit.Assert.*;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.env.Environment;
import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.gui.DisplayConvertor;
import com.torrazo.util.Enums.FldStorage;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Item values in the text (hex/base64, spanned) and binary record forms.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSerializationTest {

	@Before
	public void setUp() {
		// Each test gets a fresh Environment in Manager before Record or DisplayConvertor is used.
		Manager.setEnvironment(new Environment());
	}

	/** Serialises with the text form and reads it back, followed by the next item's text. */
	private static String textRoundTrip(String val, StorageAttribute attr, boolean hex, int itemLen) throws Exception {
		// The writer's last flag is the inverse of the reader's hex flag, so true here selects
		// base64 and hex selects the hex form.
		String ser = Record.serializeItemVal(val, attr, attr, !hex);
		RefObject<Integer> parsed = new RefObject<Integer>(0);
		// The trailing "0001Z" is the text of a next item; the parsed length must equal the
		// written length, or the reader ran into it.
		String back = Record.deSerializeItemVal(ser + "0001Z", attr, itemLen, hex, attr, parsed);
		assertEquals("consumed length of " + attr, ser.length(), (int) parsed.argvalue);
		return back;
	}

	private static String num(String std) {
		// Turns a plain number string into NUM_TYPE's record text, which is what numeric, date and
		// blob items store.
		NUM_TYPE n = new NUM_TYPE();
		n.num_4_a_std(std);
		return n.toXMLrecord();
	}

	@Test
	public void textFormsPairForEachStorage() throws Exception {
		// Alpha is padded with spaces to the item length: "Hello" plus 3 spaces makes 8.
		assertEquals("Hello   ", textRoundTrip("Hello", StorageAttribute.ALPHA, true, 8));
		assertEquals("日本語", textRoundTrip("日本語", StorageAttribute.UNICODE, true, 3));
		assertEquals("1", textRoundTrip("1", StorageAttribute.BOOLEAN, true, 1));
		// numbers keep the significant bytes (10 of 20): hex and base64 give the same record
		for (boolean hex : new boolean[] { true, false }) {
			String back = textRoundTrip(num("-1234.5"), StorageAttribute.NUMERIC, hex, 0);
			assertEquals(-1234.5, new NUM_TYPE(back).to_double(), 0);
			// A date travels as its day number; a_2_date gives it, and to_a with length 8 and the
			// same mask must give back the leap day.
			int day = DisplayConvertor.getInstance().a_2_date("20240229", "YYYYMMDD", 0);
			back = textRoundTrip(num(String.valueOf(day)), StorageAttribute.DATE, hex, 0);
			assertEquals("20240229", DisplayConvertor.getInstance().to_a(null, 8, (int) new NUM_TYPE(back).to_double(), "YYYYMMDD", 0));
			// The bytes include 0 and 0xFF, which the text form must carry unchanged.
			String blob = BlobType.createFromBytes(new byte[] { 0, 1, (byte) 0xFF, 'a' }, BlobType.CONTENT_TYPE_BINARY);
			assertEquals(blob, textRoundTrip(blob, StorageAttribute.BLOB, hex, 0));
		}
	}

	@Test
	public void spannedSegments() throws Exception {
		// null chars split alpha values into spanned segments
		assertEquals("AB\0\0C", textRoundTrip("AB\0\0C", StorageAttribute.ALPHA, true, 5));
		assertEquals("AB\0", textRoundTrip("AB\0", StorageAttribute.ALPHA, true, 3));
		// blobs and .NET values longer than 0x7FFF bytes go out in several segments, also an exact multiple of it
		for (int size : new int[] { 0x7FFF + 100, 0x7FFF * 2 }) {
			// The value starts with "3;" and holds size - 2 more characters, so it is exactly size
			// long: one case spills 100 past 0x7FFF, the other fills two segments exactly.
			StringBuilder data = new StringBuilder("3;");
			for (int i = 2; i < size; i++)
				data.append((char) (i % 256));
			String blob = data.toString();
			for (StorageAttribute attr : new StorageAttribute[] { StorageAttribute.BLOB, StorageAttribute.DOTNET }) {
				assertEquals(blob, textRoundTrip(blob, attr, true, 0));
				assertEquals(blob, textRoundTrip(blob, attr, false, 0));
			}
		}
		// a vector of alpha cells in a double-byte locale goes out in 0x3FFF-char pieces
		Locale.setDefault(Locale.JAPAN);
		try {
			// The vector text starts with "0001" and is filled up to 0x3FFF characters.
			StringBuilder flat = new StringBuilder("0001");
			while (flat.length() < 0x3FFF)
				flat.append((char) ('a' + flat.length() % 26));
			String vector = flat.toString();
			String ser = Record.serializeItemVal(vector, StorageAttribute.BLOB_VECTOR, StorageAttribute.ALPHA, false);
			RefObject<Integer> parsed = new RefObject<Integer>(0);
			assertEquals(vector, Record.deSerializeItemVal(ser, StorageAttribute.BLOB_VECTOR, 0, true, StorageAttribute.ALPHA, parsed));
			assertEquals(ser.length(), (int) parsed.argvalue);
		} finally {
			Locale.setDefault(Locale.US);
		}
	}

	@Test(expected = Exception.class)
	public void textTooShortThrows() throws Exception {
		// The text gives "0009" but only three characters follow, so reading must fail.
		Record.deSerializeItemVal("0009abc", StorageAttribute.ALPHA, 9, true, StorageAttribute.ALPHA, new RefObject<Integer>(0));
	}

	private static FieldDef field(String type, String storage) {
		FieldDef f = new FieldDef(0);
		f.setAttribute("type", type);
		f.setAttribute("storage", storage);
		return f;
	}

	/**
	 * Strings are encoded as ISO-8859-1, one byte per character, so "0004" adds four bytes before
	 * the payload.
	 */
	private static byte[] bytes(Object... parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object p : parts)
			out.write(p instanceof String ? ((String) p).getBytes("ISO-8859-1") : (byte[]) p);
		return out.toByteArray();
	}

	/**
	 * Little-endian short for size 2, int for 4, and a double for any other size.
	 */
	private static byte[] le(int size, Number n) {
		ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		if (size == 2) b.putShort(n.shortValue()); else if (size == 4) b.putInt(n.intValue()); else b.putDouble(n.doubleValue());
		return b.array();
	}

	private static Object read(byte[] val, FieldDef src, FldStorage dest, RefObject<Integer> offset) {
		return Record.deSerializeItemVal(val, src, StorageAttribute.NONE, dest, offset);
	}

	@Test
	public void binaryFormForEachStorage() throws Exception {
		// alpha and unicode: what serializeItemVal writes is read back in sequence
		byte[] both = bytes(Record.serializeItemVal("Hello", StorageAttribute.ALPHA),
				Record.serializeItemVal("日本", StorageAttribute.UNICODE));
		RefObject<Integer> offset = new RefObject<Integer>(0);
		assertEquals("Hello", read(both, field("A", "NUMERIC_STRING"), null, offset));
		assertEquals("日本", read(both, field("U", "NUMERIC_STRING"), null, offset));
		assertEquals(both.length, (int) offset.argvalue);

		DisplayConvertor dc = DisplayConvertor.getInstance();
		int day = dc.a_2_date("19991231", "YYYYMMDD", 0);
		// Each case holds the bytes, the field's type and storage, the storage to convert to or
		// null, and the value expected; 3723 seconds is 1 h 2 min 3 s, hence "010203".
		Object[][] cases = {
				{ bytes("0004", le(4, 1234)), field("N", "NUMERIC_SIGNED"), null, 1234 },
				{ bytes("0008", le(8, 2.5)), field("N", "NUMERIC_FLOAT"), null, 2.5 },
				{ bytes("0003", "123"), field("N", "NUMERIC_STRING"), null, "123" },
				{ bytes("0004", le(4, 77)), field("N", "DATE_INTEGER"), FldStorage.NUMERIC_SIGNED, 77 },
				{ bytes("0004", le(4, day)), field("D", "DATE_INTEGER"), FldStorage.DATE_STRING, "19991231" },
				{ bytes("0004", le(4, day)), field("D", "DATE_INTEGER"), FldStorage.DATE_INTEGER, day },
				{ bytes("0008", "19991231"), field("D", "DATE_STRING"), FldStorage.DATE_INTEGER, day },
				{ bytes("0004", le(4, 3723)), field("T", "TIME_INTEGER"), FldStorage.TIME_STRING, "010203" },
				{ bytes("0006", "010203"), field("T", "TIME_STRING"), FldStorage.TIME_INTEGER, 3723 },
				{ bytes("0002", le(2, 1)), field("B", "NUMERIC_STRING"), null, (short) 1 },
				{ bytes(le(2, 1), "0005", "3;abc"), field("O", "ANSI_BLOB"), null, "abc" },
		};
		for (Object[] c : cases) {
			offset = new RefObject<Integer>(0);
			assertEquals(c[3], read((byte[]) c[0], (FieldDef) c[1], (FldStorage) c[2], offset));
			// Every case must consume all of its bytes.
			assertEquals(((byte[]) c[0]).length, (int) offset.argvalue);
		}
		// The same blob bytes give the string "abc" for an ANSI_BLOB field and the raw bytes for a
		// BLOB field.
		assertArrayEquals("abc".getBytes(), (byte[]) read(bytes(le(2, 1), "0005", "3;abc"), field("O", "BLOB"), null,
				new RefObject<Integer>(0)));
		// a value cut short gives null
		assertNull(read(bytes("0004", new byte[] { 1 }), field("N", "NUMERIC_SIGNED"), null, new RefObject<Integer>(0)));
	}
}
