package com.torrazo.unipaas.management.data;

/**
 * The data of a task: its fields table.
 */
public class DataView
{
	protected FieldsTable _fieldsTab;

	public FieldsTable getFieldsTab()
	{
		return _fieldsTab;
	}
}
