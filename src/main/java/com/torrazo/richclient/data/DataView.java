package com.torrazo.richclient.data;

import com.torrazo.unipaas.management.data.DcValues;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The data of a task on the rich client: its fields, records (one of them current) and data-control values.
 */
public class DataView extends com.torrazo.unipaas.management.data.DataView
{
	private final HashMap<Integer, DcValues> _dcValues = new HashMap<Integer, DcValues>();
	private Record _currRec;
	/** The records the server sent, by id, in the order they came (DataViewToDataSource copies them). */
	private final LinkedHashMap<Integer, Record> _records = new LinkedHashMap<Integer, Record>();

	public DataView()
	{
		_fieldsTab = new FieldsTable();
	}

	@Override
	public FieldsTable getFieldsTab()
	{
		return (FieldsTable) _fieldsTab;
	}

	public Record getCurrRec()
	{
		return _currRec;
	}

	public void setCurrRec(Record rec)
	{
		_currRec = rec;
	}

	public LinkedHashMap<Integer, Record> getRecords()
	{
		return _records;
	}

	public void addDcValues(DcValues dcv)
	{
		_dcValues.put(dcv.getId(), dcv);
	}

	/**
	 * @return the data-control values with that id, or null
	 */
	public DcValues getDcValues(int id)
	{
		return _dcValues.get(id);
	}
}
