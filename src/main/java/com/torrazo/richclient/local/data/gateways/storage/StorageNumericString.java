/*
 * Converts numeric fields whose gateway value is text. Gateway to runtime parses the value's
 * string form with num_4_a_std and returns the XML record. Runtime to gateway parses the record
 * into NUM_TYPE and formats it as text with the field's picture.
 */
package com.torrazo.richclient.local.data.gateways.storage;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.unipaas.management.gui.PIC;
import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class;

public class StorageNumericString extends StorageBase implements
		IConvertMgValueToGateway {

	public StorageNumericString() {
		this.FieldStorage = Enums.FldStorage.NUMERIC_STRING;
	}

	@Override
	public Object convertGatewayToRuntimeField(DBField dbField,
			Object gatewayValue) {
		NUM_TYPE runtimeValue = new NUM_TYPE();
		// toString is called on the gateway value directly, so a null value throws
		// NullPointerException.
		runtimeValue.num_4_a_std(gatewayValue.toString());
		return runtimeValue.toXMLrecord();
	}
	
	@Override
	public Object convertRuntimeFieldToGateway(DBField dbField,
			String runtimeValue) {
		NUM_TYPE mgNum = new NUM_TYPE(runtimeValue);
		return convertMgValueToGateway(dbField, mgNum);
	}


	@Override
	public final Object convertMgValueToGateway(DBField dbField,
			Object runtimeValue) {
		// The attribute comes from the field through forValue rather than being fixed as NUMERIC,
		// so the text follows the field's own picture and attribute.
		return ((NUM_TYPE) runtimeValue)
				.to_a(new PIC(dbField.getPicture(), StorageAttribute_Class.StorageAttribute.forValue(dbField
						.getAttr()), 0));
	}

}
