package com.torrazo.unipaas.management.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/**
 * The fields of a data view, in the order of their headers; a field's id is its index.
 */
public class FieldsTable
{
	protected ArrayList<FieldDef> _fields = new ArrayList<FieldDef>();

	/**
	 * Reads the &lt;fldh .../&gt; tags at the parser's position into fields of the given data view.
	 */
	public void fillData(DataView dataview) throws Exception
	{
		XmlParser parser = ClientManager.getInstance().getParser();
		while ("fldh".equals(parser.getNextTag()))
			_fields.add(initField(dataview));
	}

	protected FieldDef initField(DataView dataview) throws Exception
	{
		FieldDef field = new FieldDef(_fields.size());
		field.fillData();
		return field;
	}

	/**
	 * @return the field with that id, or null when there is none
	 */
	public FieldDef getField(int id)
	{
		return (id >= 0 && id < _fields.size()) ? _fields.get(id) : null;
	}

	public int getSize()
	{
		return _fields.size();
	}
}
