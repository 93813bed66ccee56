package com.torrazo.richclient.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.rt.TableCache;
import com.torrazo.unipaas.management.data.FieldDef;
import com.torrazo.util.Logger;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/**
 * keep keys information
 */
public class Key
{
	private int _id; // key ID
	private TableCache _table; // database table
	private ArrayList<FieldDef> _columns; // columns vector

	/**
	 * The constructor method that gets table as an argument
	 * 
	 * @param ownerTable
	 */
	public Key(TableCache ownerTable)
	{
		_table = ownerTable;
		_columns = new ArrayList<FieldDef>();
	}

	/**
	 * Fill key information including columns data
	 * 
	 * @throws Exception
	 */
	public void FillData() throws Exception
	{
		XmlParser parser = ClientManager.getInstance().getParser();
		FillAttributes(parser);
		// Reads column tags until another tag appears; "/key" consumes the closing tag and ends
		// the loop.
		while (InitInnerObjects(parser, parser.getNextTag()))
			; // contains <column .../>s
	}

	/**
	 * Read key attribute values and set the key ID from the ID attribute
	 * 
	 * @param parser
	 * @throws Exception
	 */
	private void FillAttributes(XmlParser parser) throws Exception
	{
		// Attributes are read only up to the first '>' after the current index, that is, from the
		// key tag itself.
		int endContext = parser.getXMLdata().indexOf(">", parser.getCurrIndex());

		if (endContext != -1 && endContext < parser.getXMLdata().length())
		{
			// Skips past the tag name so tokenizing starts at the attributes.
			parser.add2CurrIndex(parser.getXMLsubstring(endContext).indexOf("key") + "key".length());
			// Tokens come as name/value pairs, so the loop steps by two; an odd count would read
			// past the end of the list.
			ArrayList<String> tokensVector = XmlParser.getTokens(parser.getXMLsubstring(endContext), "\"");

			for (int j = 0; j < tokensVector.size(); j += 2)
			{
				String attribute = tokensVector.get(j);
				String valueStr = tokensVector.get(j + 1);
				if (attribute.equals("id"))
				{
					_id = XmlParser.getInt(valueStr);
				}
				// the 'type' attribute is obsolete
				else if (attribute.equals("type"))
				{
					Logger.getInstance().writeDevToLog(
							"in Key.fillAttributes() obsolete attribute (TODO: remove from server)" + attribute);
				}
				else
					Logger.getInstance().writeErrorToLog(String.format("Unrecognized attribute: '%1$s'", attribute));
			}
			// Resumes after the '>' so the next getNextTag finds the first column tag.
			parser.setCurrIndex(endContext + 1); // 1 is the length of ">"			
		}
		else
		{
			Logger.getInstance().writeErrorToLog("in Key.fillAttributes() out of string bounds");
		}
	}

	/**
	 * Read column attribute values and for ID attribute, add the field with that ID to the columns vector
	 * 
	 * @param tokensVector
	 */
	private void InitElements(ArrayList<String> tokensVector)
	{
		for (int j = 0; j < tokensVector.size(); j += 2)
		{
			String attribute = tokensVector.get(j);
			String valueStr = tokensVector.get(j + 1);
			if (attribute.equals("id"))
			{
				// Columns keep the order of their column tags; each is looked up by id in the
				// owner table's fields, which must already hold it.
				_columns.add(_table.getFieldsTab().getField(XmlParser.getInt(valueStr)));
			}
			else if (attribute.equals("size"))
			{
				// not supported
			}
			else if (attribute.equals("dir"))
			{
				// not supported
			}
			else
			{
				Logger.getInstance().writeErrorToLog(String.format("Unrecognized attribute: '%1$s'", attribute));
			}
		}
	}

	/**
	 * read a column tag of this key and add it to the columns vector
	 * 
	 * @param parser
	 * @param foundTagName
	 * @return true if a column tag was read
	 * @throws Exception
	 */
	private boolean InitInnerObjects(XmlParser parser, String foundTagName) throws Exception
	{
		boolean found = false;

		if (foundTagName != null)
		{
			if (foundTagName.equals("column"))
			{
				// Column tags are self-closing, so the scan ends at "/>" rather than ">".
				int endContext = parser.getXMLdata().indexOf("/>", parser.getCurrIndex());
				if (endContext != -1 && endContext < parser.getXMLdata().length())
				{
					parser.add2CurrIndex(parser.getXMLsubstring(endContext).indexOf("column")
							+ "column".length());
					ArrayList<String> tokensVector = XmlParser.getTokens(parser.getXMLsubstring(endContext), "\"");
					InitElements(tokensVector);
					parser.setCurrIndex(endContext + "/>".length());
				}
				else
				{
					Logger.getInstance().writeErrorToLog("in Key.initInnerObjects() out of string bounds");
				}
				// Set even when the bounds check failed, so the loop keeps reading tags.
				found = true;
			}
			else if (foundTagName.equals("/key"))
			{
				parser.setCurrIndex2EndOfTag();
			}
			else
			{
				// Any other tag is logged and ends the loop with false.
				Logger.getInstance()
						.writeErrorToLog("There is no such tag in LinksTable.initInnerObjects(): " + foundTagName);
			}
		}
		return found;
	}

	/**
	 * @return the _columns
	 */
	protected ArrayList<FieldDef> GetColumns()
	{
		return _columns;
	}

	/**
	 * return key id
	 * 
	 * @return
	 */
	public int GetKeyId()
	{
		return _id;
	}

}
