package com.torrazo.richclient.rt;

import com.torrazo.richclient.data.FieldsTable;

/**
 * A table cached on the client: its fields and keys.
 */
public class TableCache
{
	private final FieldsTable _fieldsTab = new FieldsTable();

	public FieldsTable getFieldsTab()
	{
		return _fieldsTab;
	}
}
