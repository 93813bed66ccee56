/*
 * Converts numeric fields kept in the gateway as floating point to and from the runtime's numeric
 * XML record. Runtime to gateway parses the record into NUM_TYPE and returns its double. Gateway
 * to runtime accepts a Double or a Float. A nonzero whole value within plus or minus 999,999,999
 * is encoded through NUM_TYPE's integer path. Any other value is written as decimal text, its
 * separator is switched to the environment's, and the text is parsed with the field's picture.
 */
package com.torrazo.richclient.local.data.gateways.storage;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.unipaas.management.gui.DisplayConvertor;
import com.torrazo.unipaas.management.gui.PIC;
import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import junit.framework.Assert;

/**
 * Numeric storage kept in the gateway as a Java 'double' value.
 * 
 */

public class StorageNumericFloat extends StorageBase implements IConvertMgValueToGateway {

	public StorageNumericFloat() {
		this.FieldStorage = Enums.FldStorage.NUMERIC_FLOAT;
	}
	
	@Override
	public Object convertGatewayToRuntimeField(DBField dbField, Object gatewayValue) {
		// always returns the XML representation of the BDC value
		String bdcNumValue;
		double gatewayNumber = 0;
        // These two separators are compared later, because String.format writes the locale's
        // separator while the environment may expect a different one.
        char decimalSeparator = ClientManager.getInstance().getEnvironment().GetDecimal();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        char systemNumberDecimalSeperator = symbols.getDecimalSeparator();

		
		if (gatewayValue instanceof Double) {
			gatewayNumber = (double) gatewayValue;
		} else if (gatewayValue instanceof Float) {
			gatewayNumber = (float) gatewayValue;
		} else {
			// Any other type fails the assertion, so callers must pass a Double or a Float.
			Assert.assertTrue(false);
		}
		// The cast truncates, so 42.0 gives 42 and equals the original and takes the integer path,
		// while 12.5 gives 12 and takes the text path; 0.0 also takes the text path because zero
		// is outside both ranges.
		int integerValue = (int) gatewayNumber;
		
		// check if the number is in the Magic integer range
		if ((integerValue == gatewayNumber)
				&& ((integerValue > 0 && integerValue <= 999999999) || (integerValue < 0 && integerValue >= -999999999))) {
			NUM_TYPE value = new NUM_TYPE();
			value.NUM_4_LONG(integerValue);
			bdcNumValue = value.toXMLrecord();
		} else {
			// replace the system decimal separator with the environment one
			String numberString = String.format(Locale.getDefault(),"%f", gatewayValue);
	        if (decimalSeparator != systemNumberDecimalSeperator && numberString.contains(String.valueOf(systemNumberDecimalSeperator)))
	        {
	        	numberString = numberString.replace(systemNumberDecimalSeperator, decimalSeparator);
	        }
	            bdcNumValue =
	                    DisplayConvertor.getInstance().toNum(numberString, new PIC(dbField.getPicture(), StorageAttribute_Class.StorageAttribute.NUMERIC, 0), 0);
			} 
		  
		return bdcNumValue;
	}
	
	@Override
	public Object convertRuntimeFieldToGateway(DBField dbField, String runtimeValue) {
		NUM_TYPE mgNum = new NUM_TYPE(runtimeValue);
		return convertMgValueToGateway(dbField, mgNum);
	}
	
	@Override
	public final Object convertMgValueToGateway(DBField dbField, Object runtimeValue) {
		// Any argument that is not a NUM_TYPE throws ClassCastException.
		return ((NUM_TYPE) runtimeValue).to_double();
	}

}
