package com.torrazo.richclient.local.data.view.fields;

import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

/**
 * A field as a view sees it.
 */
public interface IFieldView {
	/** The field's index in the record. */
	int getId();

	StorageAttribute getStorageAttribute();

	int getLength();
}
