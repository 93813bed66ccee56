/*
 * Holds one record's field values as decoded from a fetch, indexed by field index. fillFieldsData
 * walks the record's field range, decodes two flag characters per field, and fills _fieldsData
 * from a default, the current record, or the serialized bytes. Only fields whose values were
 * passed consume the next DBField of destinationColumnList. getFieldVal then reads the stored
 * values.
 */
package com.torrazo.richclient.data;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.util.StorageAttribute_Class;

import java.util.ArrayList;

public class RecordForDataViewToDataSource extends Record {
	
	/**
	 * One slot per field of the fields table, sized in the constructor; slots outside the filled
	 * range stay null.
	 */
	private Object[] _fieldsData;
	/**
	 * Consumed in order, one entry per passed field, not per field index.
	 */
	private ArrayList<DBField> destinationColumnList;
		
	public RecordForDataViewToDataSource(Object dvOrTableCache, ArrayList<DBField> destinationColumnList) throws Exception{
		super(dvOrTableCache);
		
		_fieldsData = new Object[getFieldsTab().getSize()];		
		this.destinationColumnList = destinationColumnList;
	}
	
	/**
	 * get the value of field with the index given
	 * 
	 * @param fldIdx
	 * @return
	 */
	public final Object getFieldVal(int fldIdx)
	{
		Object val = null;

		// null in case invalid field index
		if (fldIdx >= 0 && fldIdx < _fieldsData.length)
			val = _fieldsData[fldIdx];

		return val;
	}
	
	@Override
	protected void fillFieldsData(byte[] fldValInBytes, String recFlags) throws Exception
	{
		int fld;
		int idx;
		int destinationColumnListIdx;
		boolean valueNotPassed;
		FieldDef fi;
		int from;
		int size;
		int parsedLen = 0;

		from = getFromFldIdx(false);
		size = getSizeFld(false);

		for (fld = 0, destinationColumnListIdx = 0, idx = from; fld < size; fld++, idx++)
		{
			fi = getFieldsTab().getField(idx);

			// get the field flags
			if ((byte) recFlags.charAt(fld * 2) == 46) // no access to the field
			{
				_flags[idx] = 0;
			}
			else if ((byte) recFlags.charAt(fld * 2) == 47) // unavailable linked field
			{
				_flags[idx] = FLAG_NULL;
			}
			else
			// parse flag 2 -> byte
			{
				// Two hex characters per field, so field 3 reads characters 6 and 7; for example
				// "0A" becomes flag 10.
				String flagDigits = recFlags.substring(fld * 2, fld * 2 + 2);
				_flags[idx] = (byte) DotNetToJavaStringHelper.ConvertStringToNumberByBase(
						flagDigits, 16);
			}
			valueNotPassed = (FLAG_NOT_PASSED == (byte) (_flags[idx] & FLAG_NOT_PASSED));

			// The not-passed bit is captured first, then cleared so neither _flags nor
			// _flagsHistory keeps it.
			_flags[idx] = (byte) (_flags[idx] & ~FLAG_NOT_PASSED); // reset 'not passed' flag

			_flagsHistory[idx] = _flags[idx];

			// get the value from protocol (or default value if it was not passed from server)
			Object serverFldVal;

			if (valueNotPassed)
			{
				// For a value that was not passed, a null-flagged field gets its definition's
				// default; any other field keeps the current record's value.
				if (FLAG_NULL == (byte) (_flags[idx] & FLAG_NULL))
				{
					serverFldVal = fi.getDefaultValue();
				}					
				else
				{
					serverFldVal = _dataview.getCurrRec().getFieldValue(idx);
				}
			}
			else
			{
				DBField dbField = destinationColumnList.get(destinationColumnListIdx++);
				// parsedLen is passed by reference and read back, so the next passed field
				// continues from the updated position.
				RefObject<Integer> tempRef_parsedLen = new RefObject<Integer>(parsedLen);
				serverFldVal = com.torrazo.unipaas.management.data.Record.deSerializeItemVal(fldValInBytes, fi,
						StorageAttribute_Class.StorageAttribute.forValue(dbField.getAttr()), dbField.getStorage(),
						tempRef_parsedLen);
				parsedLen = tempRef_parsedLen.argvalue.intValue();
			}

			_fieldsData[idx] = serverFldVal;
		}

		try
		{
			setInitialFldVals(false, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
