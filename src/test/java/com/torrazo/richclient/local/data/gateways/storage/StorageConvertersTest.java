/*
 * Round-trips field values through three storage converters: binary blob, floating-point number
 * and number kept as text. Each test builds a DBField for the column, converts a runtime value to
 * the gateway form, checks it, and converts it back. Numeric runtime values are NUM_TYPE XML
 * records, built from text by num and read back as doubles by value. Before each test the client's
 * environment is handed to Manager.
 */
package com.torrazo.richclient.local.data.gateways.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.unipaas.Manager;
import com.torrazo.richclient.local.data.gatewaytypes.data.GatewayBlob;
import com.torrazo.unipaas.management.data.BlobType;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.Enums;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Field values between the runtime's form and the database's, through the storage converters. */
@RunWith(RobolectricTestRunner.class)
public class StorageConvertersTest {

	@Before
	public void environment() {
		// as the program's start does (ClientManager.InitGuiManager)
		Manager.setEnvironment(ClientManager.getInstance().getEnvironment());
	}

	/**
	 * Builds a NUM_TYPE from standard-format text and returns its XML record string, the runtime
	 * form the converters are given in these tests.
	 */
	private static String num(String text) {
		NUM_TYPE num = new NUM_TYPE();
		num.num_4_a_std(text);
		return num.toXMLrecord();
	}

	/**
	 * Parses a converter's runtime result, an XML record string, back into a NUM_TYPE so it can be
	 * compared as a double.
	 */
	private static double value(Object record) {
		return new NUM_TYPE((String) record).to_double();
	}

	@Test
	public void binaryBlobCrossesAsItsBytes() throws Exception {
		DBField field = new DBField("photo", 'O', Enums.FldStorage.BLOB, 0, 0, null, true, null, 0);
		// The bytes include 0 and 0xFF, so both ends of the byte range must pass through the
		// conversion unchanged.
		String runtime = BlobType.createFromBytes(new byte[] { 0, 1, (byte) 0xFF, 'a' }, BlobType.CONTENT_TYPE_BINARY);
		GatewayBlob blob = (GatewayBlob) new StorageBlobBinary().convertRuntimeFieldToGateway(field, runtime);
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF, 'a' }, (byte[]) blob.Blob);
		assertEquals(4, blob.BlobSize);
		// Converting the gateway blob back must give exactly the runtime string created above.
		assertEquals(runtime, new StorageBlobBinary().convertGatewayToRuntimeField(field, blob));
	}

	@Test
	public void floatCrossesAsADoubleWhateverTheDeviceLocale() {
		DBField field = new DBField("price", 'N', Enums.FldStorage.NUMERIC_FLOAT, 5, 2, "5.2", true, null, 0);
		StorageNumericFloat storage = new StorageNumericFloat();
		assertEquals(12.5, (Double) storage.convertRuntimeFieldToGateway(field, num("12.5")), 0);
		// The German locale writes 12.5 with a comma, so the checks below fail if the
		// gateway-to-runtime direction formats through the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(12.5, value(storage.convertGatewayToRuntimeField(field, 12.5)), 0);
			// A whole value, 12.0, must come back as 12.
			assertEquals(12, value(storage.convertGatewayToRuntimeField(field, 12.0)), 0);
		} finally {
			// Restored in finally so a failing assertion does not leave the German locale in place
			// for later tests.
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void numericStringIsTheValueInTheFieldsPicture() {
		DBField field = new DBField("qty", 'N', Enums.FldStorage.NUMERIC_STRING, 5, 2, "5.2", true, null, 0);
		Object text = new StorageNumericString().convertRuntimeFieldToGateway(field, num("12.5"));
		// The picture 5.2 keeps two decimals, so 12.5 becomes 12.50; trim removes any padding
		// around the text.
		assertEquals("12.50", text.toString().trim());
		assertEquals(12.5, value(new StorageNumericString().convertGatewayToRuntimeField(field, text)), 0);
	}
}
