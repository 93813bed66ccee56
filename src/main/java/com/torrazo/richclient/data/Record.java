package com.torrazo.richclient.data;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.rt.TableCache;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.unipaas.management.data.ObjectReferencesCollection;
import com.torrazo.util.Logger;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;
import java.util.Base64;

/**
 * A record of a data view or of a cached table, read from a &lt;rec .../&gt; tag.
 * Flags: two chars per field, two hex digits, or '.' (no access, flag 0) or '/' (unavailable
 * linked field, flag 1) followed by any char. Bit 0x20: the value is not passed; bit 0x01: the
 * value is null, and when not passed the field's default value is used.
 */
public class Record extends com.torrazo.unipaas.management.data.Record
{
	protected static final int FLAG_NULL = 0x01;
	protected static final int FLAG_NOT_PASSED = 0x20;

	// true: the values are the base64 of the binary record form; false: the text (hex) form
	public boolean _valueInBase64;
	protected byte[] _flags;
	protected byte[] _flagsHistory;
	private final FieldsTable _fieldsTab;
	private final Object[] _fieldsData;

	/**
	 * @param dvOrTableCache the DataView or TableCache that owns the record's fields
	 */
	public Record(Object dvOrTableCache)
	{
		if (dvOrTableCache instanceof DataView)
		{
			_dataview = (DataView) dvOrTableCache;
			_fieldsTab = _dataview.getFieldsTab();
		}
		else
			_fieldsTab = ((TableCache) dvOrTableCache).getFieldsTab();
		_flags = new byte[_fieldsTab.getSize()];
		_flagsHistory = new byte[_fieldsTab.getSize()];
		_fieldsData = new Object[_fieldsTab.getSize()];
		_dcRefs = new ObjectReferencesCollection();
	}

	public FieldsTable getFieldsTab()
	{
		return _fieldsTab;
	}

	/**
	 * @param isRecordMain true for the record-main part of the fields only
	 */
	protected int getFromFldIdx(boolean isRecordMain)
	{
		return isRecordMain ? _fieldsTab.getRMIdx() : 0;
	}

	protected int getSizeFld(boolean isRecordMain)
	{
		return isRecordMain ? _fieldsTab.getRMSize() : _fieldsTab.getSize();
	}

	/**
	 * Reads the self-closing rec tag at the parser's position: id, flags, val and dcRefs
	 * ("ditIdx,dcId$..."), then moves the parser past it.
	 */
	public void fillData() throws Exception
	{
		XmlParser parser = ClientManager.getInstance().getParser();
		int endContext = parser.getXMLdata().indexOf("/>", parser.getCurrIndex());
		if (endContext == -1)
		{
			Logger.getInstance().writeErrorToLog("in Record.fillData() out of string bounds");
			return;
		}
		parser.add2CurrIndex(parser.getXMLsubstring(endContext).indexOf("rec") + "rec".length());
		ArrayList<String> tokens = XmlParser.getTokens(parser.getXMLsubstring(endContext), "\"");
		String flags = "", val = "";
		for (int j = 0; j < tokens.size(); j += 2)
		{
			String attribute = tokens.get(j);
			String valueStr = tokens.get(j + 1);
			if (attribute.equals("id"))
				_id = XmlParser.getInt(valueStr);
			else if (attribute.equals("flags"))
				flags = valueStr;
			else if (attribute.equals("val"))
				val = XmlParser.unescape(valueStr);
			else if (attribute.equals("dcRefs"))
				fillDCRef(valueStr);
			else
				Logger.getInstance().writeErrorToLog("in Record.fillData() unknown attribute: " + attribute);
		}
		parser.setCurrIndex(endContext + "/>".length());
		if (_valueInBase64)
			fillFieldsData(Base64.getDecoder().decode(val), flags);
		else
			fillFieldsData(val, flags);
	}

	/**
	 * Reads the values from the binary record form.
	 */
	protected void fillFieldsData(byte[] fldValInBytes, String recFlags) throws Exception
	{
		RefObject<Integer> offset = new RefObject<Integer>(0);
		for (int fld = 0, idx = getFromFldIdx(false); fld < getSizeFld(false); fld++, idx++)
		{
			FieldDef fi = _fieldsTab.getField(idx);
			_fieldsData[idx] = readFlags(recFlags, fld, idx) ? notPassedValue(fi, idx)
					: deSerializeItemVal(fldValInBytes, fi, fi.getType(), fi.getStorage(), offset);
		}
		setInitialFldVals(false, false);
	}

	/**
	 * Reads the values from the text record form; alpha, unicode and boolean values (and all of
	 * them above debug level 1) are in hex, the others in base64.
	 */
	protected void fillFieldsData(String fldsVal, String recFlags) throws Exception
	{
		RefObject<Integer> parsedLen = new RefObject<Integer>(0);
		int pos = 0;
		for (int fld = 0, idx = getFromFldIdx(false); fld < getSizeFld(false); fld++, idx++)
		{
			FieldDef fi = _fieldsTab.getField(idx);
			if (readFlags(recFlags, fld, idx))
				_fieldsData[idx] = notPassedValue(fi, idx);
			else
			{
				StorageAttribute type = fi.getType();
				boolean useHex = ClientManager.getInstance().getEnvironment().GetDebugLevel() > 1
						|| type == StorageAttribute.ALPHA || type == StorageAttribute.UNICODE
						|| type == StorageAttribute.BOOLEAN;
				_fieldsData[idx] = deSerializeItemVal(fldsVal.substring(pos), type, fi.getSize(), useHex, type, parsedLen);
				pos += parsedLen.argvalue;
			}
		}
		setInitialFldVals(false, false);
	}

	/**
	 * Sets the flags of a field from its two chars in recFlags.
	 * 
	 * @return true when the value is not passed
	 */
	private boolean readFlags(String recFlags, int fld, int idx)
	{
		char c = recFlags.charAt(fld * 2);
		if (c == '.')
			_flags[idx] = 0;
		else if (c == '/')
			_flags[idx] = FLAG_NULL;
		else
			_flags[idx] = (byte) DotNetToJavaStringHelper.ConvertStringToNumberByBase(
					recFlags.substring(fld * 2, fld * 2 + 2), 16);
		boolean notPassed = (_flags[idx] & FLAG_NOT_PASSED) != 0;
		_flags[idx] &= ~FLAG_NOT_PASSED;
		_flagsHistory[idx] = _flags[idx];
		return notPassed;
	}

	/**
	 * @return the default value of a null field, otherwise the value in the view's current record
	 */
	private Object notPassedValue(FieldDef fi, int idx)
	{
		return (_flags[idx] & FLAG_NULL) != 0 ? fi.getDefaultValue() : _dataview.getCurrRec().getFieldValue(idx);
	}

	/**
	 * Makes the values the initial ones: with clearHistory the flags history is cleared; with
	 * takeToFields the record becomes its data view's current one and the fields take its values.
	 */
	protected void setInitialFldVals(boolean clearHistory, boolean takeToFields) throws Exception
	{
		if (clearHistory)
			java.util.Arrays.fill(_flagsHistory, (byte) 0);
		if (takeToFields && _dataview != null)
		{
			_dataview.setCurrRec(this);
			_fieldsTab.takeValsFromRec();
		}
	}

	public Object getFieldValue(int idx)
	{
		return _fieldsData[idx];
	}

	/**
	 * Sets a field's value (e.g. from the user); the value is no longer null.
	 */
	public void setFieldValue(int idx, Object value)
	{
		_fieldsData[idx] = value;
		_flags[idx] &= ~FLAG_NULL;
	}

	public boolean isNull(int idx)
	{
		return (_flags[idx] & FLAG_NULL) != 0;
	}

	@Override
	public int compareTo(Object other)
	{
		return Integer.compare(getId(), ((Record) other).getId());
	}
}
