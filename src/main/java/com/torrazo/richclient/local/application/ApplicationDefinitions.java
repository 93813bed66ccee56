/*
 * Reads the localDefinitions element out of the runtime parser's XML text and turns it into
 * database and data-source definitions. fillData hands the present data-source manager to a new
 * converter, then fills a fresh manager, so the converter can later commit or roll back the swap.
 * The database manager is made only by init, so each fillData adds to the same one. Column and key
 * tags attach to the last dataSource read, and segment tags attach to the last key.
 */
package com.torrazo.richclient.local.application;

import android.util.Xml;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.local.application.DataSources.Converter.DataSourceConverter;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBKey;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBSegment;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;
import com.torrazo.util.Enums;
import com.torrazo.util.Xml.XmlParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The application's local definitions: its databases and data sources, as the server's response
 * gives them in a localDefinitions element: {@code <localDefinitions> <database name location/>..
 * <dataSource ctl isn name database positionIsn> <column name attr storage whole dec picture allowNull
 * default/>.. <key unique><segment column/>..</key>.. </dataSource>.. </localDefinitions>}.
 */
public class ApplicationDefinitions {
	private static final String END_TAG = "</localDefinitions>";

	private DataSourceDefinitionManager dataSourceDefinitionManager;
	private DatabaseDefinitionsManager databaseDefinitionsManager;

	public ApplicationDefinitions() {
		init();
	}

	/** Starts again with no definitions. */
	public void init() {
		dataSourceDefinitionManager = new DataSourceDefinitionManager();
		databaseDefinitionsManager = new DatabaseDefinitionsManager();
	}

	public DataSourceDefinitionManager getDataSourceDefinitionManager() {
		return dataSourceDefinitionManager;
	}

	public void setDataSourceDefinitionManager(DataSourceDefinitionManager dataSourceDefinitionManager) {
		this.dataSourceDefinitionManager = dataSourceDefinitionManager;
	}

	public DatabaseDefinitionsManager getDatabaseDefinitionsManager() {
		return databaseDefinitionsManager;
	}

	/**
	 * Reads the localDefinitions element at the runtime parser's position, and moves the parser
	 * past it. The new data-source definitions replace the present ones; the local manager's
	 * converter keeps these until the session commits.
	 */
	public void fillData() throws Exception {
		XmlParser parser = ClientManager.getInstance().getParser();
		// The cut runs from the current position through the closing tag, so the pull parser sees
		// just this one element.
		int end = parser.getXMLdata().indexOf(END_TAG, parser.getCurrIndex()) + END_TAG.length();
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(new StringReader(parser.getXMLdata().substring(parser.getCurrIndex(), end)));
		// Moving the runtime parser past the element first lets the caller go on reading right
		// after it.
		parser.setCurrIndex(end);

		// This must come before the manager is replaced below: the converter keeps the old
		// manager, which rollBack puts back.
		ClientManager.getInstance().getLocalManager().setDataSourceConverter(
				new DataSourceConverter(this, dataSourceDefinitionManager));
		dataSourceDefinitionManager = new DataSourceDefinitionManager();
		DataSourceDefinition dataSource = null;
		DBKey key = null;
		// Only start tags matter; end tags and text are skipped, so nesting is known only from the
		// order of the tags.
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if (xml.getName().equals("database"))
				databaseDefinitionsManager.add(new DatabaseDefinition(xml.getAttributeValue(null, "name"),
						xml.getAttributeValue(null, "location")));
			else if (xml.getName().equals("dataSource")) {
				// A missing positionIsn, ctl or isn reads as 0 through intAttribute.
				dataSource = new DataSourceDefinition(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "database"),
						intAttribute(xml, "positionIsn"));
				dataSourceDefinitionManager.add(intAttribute(xml, "ctl"), intAttribute(xml, "isn"), dataSource);
			} else if (xml.getName().equals("column")) {
				String storage = xml.getAttributeValue(null, "storage");
				// Each field's index is the count of fields read before it, so the first column
				// gets 0 and the second 1; only the first character of attr is kept.
				dataSource.Fields.add(new DBField(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "attr").charAt(0),
						storage == null ? null : Enums.FldStorage.valueOf(storage), intAttribute(xml, "whole"),
						intAttribute(xml, "dec"), xml.getAttributeValue(null, "picture"),
						!"N".equals(xml.getAttributeValue(null, "allowNull")), xml.getAttributeValue(null, "default"),
						dataSource.Fields.size()));
			} else if (xml.getName().equals("key")) {
				// The key is kept so that the segment tags after it join this key.
				key = new DBKey("Y".equals(xml.getAttributeValue(null, "unique")));
				dataSource.Keys.add(key);
			} else if (xml.getName().equals("segment"))
				for (DBField field : dataSource.Fields)
					if (field.getName().equals(xml.getAttributeValue(null, "column")))
						key.Segments.add(new DBSegment(field));
		}
	}

	/**
	 * Reads an integer attribute, giving 0 when the attribute is absent.
	 */
	private static int intAttribute(XmlPullParser xml, String name) {
		String value = xml.getAttributeValue(null, name);
		return value == null ? 0 : Integer.parseInt(value);
	}
}
