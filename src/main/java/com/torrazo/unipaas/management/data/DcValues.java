package com.torrazo.unipaas.management.data;

import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

/**
 * The values of a data control: what it displays, the linked value of each entry and which
 * entries are null. Filled by a DcValuesBuilderBase.
 */
public class DcValues
{
	int _id;
	StorageAttribute _type = StorageAttribute.NONE;
	String[] _dispVals;
	String[] _linkVals;
	boolean[] _nullFlags;

	/**
	 * @param empty true for a DcValues without entries
	 */
	DcValues(boolean empty)
	{
		if (empty)
		{
			_dispVals = new String[0];
			_linkVals = _dispVals;
			_nullFlags = new boolean[0];
		}
	}

	public int getId()
	{
		return _id;
	}

	public String[] getDispVals()
	{
		return _dispVals;
	}

	public String[] getLinkVals()
	{
		return _linkVals;
	}

	/**
	 * @return whether the linked value at idx is null; an entry without a null flag is not null
	 */
	public boolean isNull(int idx)
	{
		return _nullFlags != null && idx < _nullFlags.length && _nullFlags[idx];
	}
}
