package com.torrazo.richclient.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.unipaas.management.data.DcValues;
import com.torrazo.unipaas.management.data.DcValuesBuilderBase;
import com.torrazo.util.Logger;
import com.torrazo.util.StorageAttribute_Class;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/**
 * build DcValues from Xml
 * 
 */
public class XMLBasedDcValuesBuilder extends DcValuesBuilderBase
{

	DcValues dcv;
	private String serializedDCVals;
	XmlParser parser = new XmlParser();

	
	public void setSerializedDCVals(String newSerializedDCVals)
	{
		// Resets the parser to the start so the next build reads the new text from its beginning.
		parser.setXMLdata(newSerializedDCVals);
		parser.setCurrIndex(0);
	}

	/**
	 * build DcValues from Xml
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public DcValues build() throws Exception
	{
		// Cleared first so a call that finds no complete tag returns null, not the previous
		// result.
		dcv = null;

		// The dc_vals tag must be self-closing; without a following "/>" build returns null.
		int endContext = parser.getXMLdata().indexOf("/>", parser.getCurrIndex());
		if (endContext != -1 && endContext < parser.getXMLdata().length())
		{
			String tag = parser.getXMLsubstring(endContext);
			parser.add2CurrIndex(tag.indexOf("dc_vals") + "dc_vals".length());
			// Attributes come as name/value pairs, read two tokens at a time.
			ArrayList<String> tokensVector = XmlParser.getTokens(
					parser.getXMLsubstring(endContext), "\"");

			dcv = createDcValues(false);
			initDCValues(dcv, tokensVector);

		}

		return dcv;
	}

	/**
	 * initializes the DcValues from the attributes of the dc_vals tag: id, type, display values, link values and
	 * null flags
	 * 
	 * @param dcv
	 * @param tokensVector
	 * @throws Exception
	 */
	private void initDCValues(DcValues dcv, ArrayList<String> tokensVector) throws Exception
	{
		StorageAttribute_Class.StorageAttribute type = StorageAttribute_Class.StorageAttribute.NONE;
		String[] displayValues = null;
		String serializedLinkValues = null;

		for (int j = 0; j < tokensVector.size(); j += 2)
		{
			String attribute = tokensVector.get(j);
			String valueStr = tokensVector.get(j + 1);
			if (attribute.equals("id"))
				setId(dcv, XmlParser.getInt(valueStr));
			else if (attribute.equals("type"))
			{
				// Only the first character of the value selects the type.
				type = StorageAttribute_Class.StorageAttribute.forValue(valueStr.charAt(0));
				setType(dcv, type);
			}
			else if (attribute.equals("disp"))
			{
				valueStr = XmlParser.unescape(valueStr);
				// Display values are always parsed as UNICODE, and so always as hex.
				displayValues = parseValues(valueStr, StorageAttribute_Class.StorageAttribute.UNICODE);
			}
			else if (attribute.equals("linked"))
			{
				//link values might be of another type than display values,
				// so deserialization of the LinkValues Array will be performed
				//after the deserialization of the display values Array  
				//when we know the type of the values
				valueStr = XmlParser.unescape(valueStr);
				serializedLinkValues = valueStr;
			}
			else if (attribute.equals("nullFlags"))
			{
				setNullFlags(dcv, valueStr);
			}
			else
				Logger.getInstance().writeErrorToLog(
						"in DcValues.initElements() unknown attribute: " + attribute);
		}
		
		setDisplayValues(dcv, displayValues);		
		
		// Without a "linked" attribute the link values are the very array of display values;
		// without "type" the link values are parsed as NONE.
		if (serializedLinkValues==null)
		{
			setLinkValues(dcv, displayValues);
		}
		else		
		{
			setLinkValues(dcv, parseValues(serializedLinkValues, type));
		}
	}

	private String[] parseValues(String valueStr, StorageAttribute_Class.StorageAttribute dataType) throws Exception 
	{
		// Hex is used for alpha, unicode and boolean values, and for every type once the debug
		// level exceeds 1.
		boolean useHex = false;

		if (ClientManager.getInstance().getEnvironment().GetDebugLevel() > 1
					|| dataType == StorageAttribute_Class.StorageAttribute.ALPHA
					|| dataType == StorageAttribute_Class.StorageAttribute.UNICODE
					|| dataType == StorageAttribute_Class.StorageAttribute.BOOLEAN)
		{
			// serialized as Hex
			useHex = true;
		}
		return parseValues(valueStr, dataType, useHex);
	}

}
