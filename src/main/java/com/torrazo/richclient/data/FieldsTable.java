package com.torrazo.richclient.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.util.Logger;
import com.torrazo.util.StorageAttribute_Class;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/*
 * Fields table of the rich client
 */
public class FieldsTable extends com.torrazo.unipaas.management.data.FieldsTable
{
	/**
	 * -1 means not set yet; getRMSize then falls back to the number of fields held.
	 */
	private int		_rmSize = -1;	// real size of record. _fields.size() gives the number of fields fetched for
									// the view
	private int		_rmIdx;				// the position of the record in the fetch
	private boolean	_serverRcmpDone;	// a flag indicating whether serer recompute will be needed when current field is
										// modified

	// Fill field information
    public void fillData() throws Exception
	{
		XmlParser parser = ClientManager.getInstance().getParser();
		// Reads tags until one is not "fldh"; initFields does the work, so the loop body is empty.
		while (initFields(parser.getNextTag()))
			; // contains <fldh .../>s
	}

	// creates and initializes new fields with all the needed data
	private boolean initFields(String foundTagName) throws Exception
	{
		boolean found = false;
		if (foundTagName != null && foundTagName.equals("fldh"))
		{
			FieldDef field = initField();
			_fields.add(field);
			found = true;
		}
		
		return found;		
	}
	
	@Override
	protected FieldDef initField(com.torrazo.unipaas.management.data.DataView dataview) throws Exception
	{
		Field field = new Field((DataView) dataview, _fields.size());
		field.fillData();

		return field;
	}
	
	protected FieldDef initField() throws Exception
	{
		// The id is the current list size, so fields get sequential ids in tag order when added
		// right after, as initFields does.
		FieldDef field = new FieldDef(_fields.size());
		field.fillData();

		return field;
	}
	
	
	public int getRMSize()
	{
		return _rmSize == -1 ? _fields.size() : _rmSize;	
	}

	public int getRMIdx()
	{
		return _rmIdx;
	}

	/**
	 * Takes effect only while the size is still -1; once a non-negative size is stored, later
	 * calls only log an error.
	 */
	public void setRMPos(int rms, int idx)
	{
		if (rms < 0 && _rmSize != -1)
			Logger.getInstance().writeErrorToLog("in FieldsTable.setRMSize(): illegal record main size: " + rms);
		else if (_rmSize >= 0)
			Logger.getInstance().writeErrorToLog("in FieldsTable.setRMSize(): record main size already set !");
		else
		{
			_rmSize = rms;
			_rmIdx = idx;
		}
	}

	protected int getSizeOfField(int id)
	{
		FieldDef fld;
		int size;
		// An unknown id is logged and yields size 0 rather than an exception.
		if ((fld = getField(id)) != null)
			size = fld.getSize();
		else
		{
			Logger.getInstance().writeErrorToLog("FieldTable.GetSizeOfField() field id: " + id);
			size = 0;
		}
		return size;
	}

	protected StorageAttribute_Class.StorageAttribute getType(int id)
	{
		return getField(id).getType();
	}

	public void invalidate(boolean forceInvalidate, boolean clearFlags) throws Exception
	{
		// Assumes every entry is a Field, as built by the dataview overload of initField; a plain
		// FieldDef entry throws ClassCastException here.
		for (FieldDef tmpfield : _fields)
		{
			Field field = (Field) tmpfield;
			field.invalidate(forceInvalidate, clearFlags);
		}

	}

	// re-fill the fields from the record
	public void takeValsFromRec() throws Exception
	{
		for (FieldDef tmpfield : _fields)
		{
			Field field = (Field) tmpfield;
			field.takeValFromRec();
		}
	}

	public boolean serverRcmpDone()
	{
		return _serverRcmpDone;
	}

	public void setServerRcmp(boolean val)
	{
		_serverRcmpDone = val;
	}

	/**
	 * @param lnkId
	 * @return the fields belonging to the dataview header with the given id
	 */
	public ArrayList<Field> getLinkFields(int lnkId)
	{
		// An id with no matching fields gives an empty list, never null.
		ArrayList<Field> linkedFields = new ArrayList<Field>();

		for (FieldDef tmpfield : _fields)
		{
			Field field = (Field) tmpfield;
			if (field.getDataviewHeaderId() == lnkId)
			{
				linkedFields.add(field);
			}
		}
		return linkedFields;
	}

	/**
	 * Set the recompute of every field back to null.
	 */
	public void resetRecomp()
	{
		for (FieldDef fld : _fields)
		{
			((Field)fld).setRecompute(null);
		}

	}


}
