package com.torrazo.unipaas.management.data;

/**
 * A row of a task's data view, as the runtime reads it.
 */
public interface IRecord
{
	DataModificationTypes getMode();

	int getId();

	boolean isNewRec();

	int getDcId(int ditIdx);

	String getFieldDataXML(int fldIdx, boolean getOldVal) throws Exception;
}
