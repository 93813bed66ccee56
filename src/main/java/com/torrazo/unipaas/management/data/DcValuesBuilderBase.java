package com.torrazo.unipaas.management.data;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import java.util.ArrayList;

/**
 * Builds DcValues from some serialized source.
 */
public abstract class DcValuesBuilderBase
{
	public abstract DcValues build() throws Exception;

	protected DcValues createDcValues(boolean empty)
	{
		return new DcValues(empty);
	}

	protected void setId(DcValues dcv, int id)
	{
		dcv._id = id;
	}

	protected void setType(DcValues dcv, StorageAttribute type)
	{
		dcv._type = type;
	}

	protected void setDisplayValues(DcValues dcv, String[] values)
	{
		dcv._dispVals = values;
	}

	protected void setLinkValues(DcValues dcv, String[] values)
	{
		dcv._linkVals = values;
	}

	/**
	 * @param nullFlags one char per value, '1' for a null value
	 */
	protected void setNullFlags(DcValues dcv, String nullFlags)
	{
		dcv._nullFlags = new boolean[nullFlags.length()];
		for (int i = 0; i < nullFlags.length(); i++)
			dcv._nullFlags[i] = nullFlags.charAt(i) == '1';
	}

	/**
	 * Splits a run of serialized item values (the text form of Record.serializeItemVal) into the
	 * values.
	 */
	protected String[] parseValues(String valueStr, StorageAttribute dataType, boolean useHex) throws Exception
	{
		ArrayList<String> values = new ArrayList<String>();
		RefObject<Integer> parsedLen = new RefObject<Integer>(0);
		for (int pos = 0; pos < valueStr.length(); pos += parsedLen.argvalue)
			values.add(Record.deSerializeItemVal(valueStr.substring(pos), dataType, 0, useHex, dataType, parsedLen));
		return values.toArray(new String[values.size()]);
	}
}
