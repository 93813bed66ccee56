package com.torrazo.unipaas.management.data;

/**
 * The kind of modification made to a record.
 */
public enum DataModificationTypes
{
	NONE
}
