package com.torrazo.richclient.local.data.cursor;

import com.torrazo.richclient.local.data.gatewaytypes.CursorDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.CursorMode;
import com.torrazo.richclient.local.data.gatewaytypes.CursorProperties;
import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.view.RuntimeReadOnlyView;
import com.torrazo.util.Enums;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the main cursor of a view over a data source. Without a view (null) the cursor holds
 * all the data source's fields in their definition order.
 */
public class MainCursorBuilder {
	private RuntimeReadOnlyView view;

	public MainCursorBuilder(RuntimeReadOnlyView view) {
		this.view = view;
	}

	public RuntimeCursor build(DataSourceDefinition dataSourceDefinition, Enums.Access access) {
		RuntimeCursor cursor = new RuntimeCursor();
		CursorDefinition definition = cursor.getCursorDefinition();
		int count = dataSourceDefinition.Fields.size();

		definition.DataSourceDefinition = dataSourceDefinition;
		definition.setFieldsDefinition(dataSourceDefinition.Fields);
		definition.setCursorMode(CursorMode.ONLINE);
		definition.setIsFieldUpdated(new ArrayList<Boolean>(Collections.nCopies(count, false)));
		definition.setDifferentialUpdate(new ArrayList<Boolean>(Collections.nCopies(count, false)));
		// a write cursor may insert and update records; a read cursor neither
		definition.setCursorProperties(CursorProperties.INSERT);
		definition.setFlagValue(CursorProperties.INSERT, access == Enums.Access.WRITE);
		definition.setFlagValue(CursorProperties.UPDATE, access == Enums.Access.WRITE);
		for (int i = 0; i < count; i++)
			cursor.getRuntimeCursorData().getCurrentValues().add(new FieldValue());
		return cursor;
	}
}
