package com.torrazo.richclient.data;

import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/**
 * A field of a data view: its header plus the value it took from the view's current record.
 */
public class Field extends FieldDef
{
	private final DataView _dataview;
	private int _dataviewHeaderId = -1;	// the link (data view header) the field belongs to; -1 for the main source
	private ArrayList<Field> _recompute;	// the fields to recompute when this one changes
	private Record _valueRec;				// the record the value was taken from; null while the value is invalid
	private Object _value;
	private boolean _isNull;

	public Field(DataView dataview, int id)
	{
		super(id);
		_dataview = dataview;
	}

	@Override
	protected boolean setAttribute(String attribute, String valueStr)
	{
		if (!attribute.equals("dvh"))
			return super.setAttribute(attribute, valueStr);
		_dataviewHeaderId = XmlParser.getInt(valueStr);
		return true;
	}

	/**
	 * Marks the value invalid, so that the next read takes it again from the current record.
	 * Unless forced, a value taken from the record that is still current stays valid. With
	 * clearFlags the field's flags in the current record are cleared.
	 */
	public void invalidate(boolean forceInvalidate, boolean clearFlags)
	{
		Record rec = _dataview.getCurrRec();
		if (forceInvalidate || rec != _valueRec)
			_valueRec = null;
		if (clearFlags && rec != null)
			rec._flags[_id] = 0;
	}

	public void takeValFromRec()
	{
		_valueRec = _dataview.getCurrRec();
		_value = _valueRec.getFieldValue(_id);
		_isNull = _valueRec.isNull(_id);
	}

	public Object getValue()
	{
		if (_valueRec == null)
			takeValFromRec();
		return _value;
	}

	public boolean isNull()
	{
		getValue();
		return _isNull;
	}

	public int getDataviewHeaderId()
	{
		return _dataviewHeaderId;
	}

	public void setRecompute(ArrayList<Field> recompute)
	{
		_recompute = recompute;
	}

	/**
	 * @return whether this is a .NET field whose value is the given object (its key)
	 */
	public boolean hasDotNetObject(Object obj)
	{
		return getType() == StorageAttribute.DOTNET && obj.equals(getValue());
	}
}
