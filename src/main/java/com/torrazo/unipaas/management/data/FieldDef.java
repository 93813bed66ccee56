/*
 * A field's definition is filled by fillData from the parser that ClientManager shares. It finds
 * the end of the current self-closing fldh tag, splits the text up to it into attribute and value
 * tokens, and hands each pair to setAttribute. It then leaves the parser just past the tag. An
 * attribute that never appears keeps its default: type NONE, size 0, empty name and picture, and
 * null storage and default.
 */
package com.torrazo.unipaas.management.data;

import com.torrazo.richclient.ClientManager;
import com.torrazo.util.Enums.FldStorage;
import com.torrazo.util.Logger;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.Xml.XmlParser;

import java.util.ArrayList;

/**
 * The definition of a field, read from its &lt;fldh .../&gt; header.
 */
public class FieldDef
{
	protected final int _id;
	private StorageAttribute _type = StorageAttribute.NONE;
	private int _size;
	private String _varName = "";
	private String _picture = "";
	private FldStorage _storage;
	private String _defaultValue;

	public FieldDef(int id)
	{
		_id = id;
	}

	public int getId()
	{
		return _id;
	}

	/**
	 * Reads the attributes of the self-closing fldh tag at the parser's position and moves the
	 * parser past it.
	 */
	public void fillData() throws Exception
	{
		XmlParser parser = ClientManager.getInstance().getParser();
		// The tag's end is searched from the parser's current position. Without one the error is
		// logged and the parser is left where it was.
		int endContext = parser.getXMLdata().indexOf("/>", parser.getCurrIndex());
		if (endContext == -1)
		{
			Logger.getInstance().writeErrorToLog("in FieldDef.fillData() out of string bounds");
			return;
		}
		// This steps past the tag name so that the tokens start after it.
		parser.add2CurrIndex(parser.getXMLsubstring(endContext).indexOf("fldh") + "fldh".length());
		ArrayList<String> tokens = XmlParser.getTokens(parser.getXMLsubstring(endContext), "\"");
		// Tokens alternate attribute then value, so j steps by two. An unknown attribute is only
		// logged and does not stop the loop.
		for (int j = 0; j < tokens.size(); j += 2)
			if (!setAttribute(tokens.get(j), tokens.get(j + 1)))
				Logger.getInstance().writeErrorToLog("in FieldDef.fillData() unknown attribute: " + tokens.get(j));
		// The position moves past "/>" even when some attribute was unknown.
		parser.setCurrIndex(endContext + "/>".length());
	}

	/**
	 * @return false when the attribute is not one of a field header
	 */
	protected boolean setAttribute(String attribute, String valueStr)
	{
		// Only the first char of the type value is used.
		if (attribute.equals("type"))
			_type = StorageAttribute.forValue(valueStr.charAt(0));
		else if (attribute.equals("size"))
			_size = XmlParser.getInt(valueStr);
		else if (attribute.equals("name"))
			_varName = XmlParser.unescape(valueStr);
		else if (attribute.equals("picture"))
			_picture = XmlParser.unescape(valueStr);
		else if (attribute.equals("storage"))
			_storage = FldStorage.valueOf(valueStr);
		else if (attribute.equals("default"))
			_defaultValue = XmlParser.unescape(valueStr);
		else
			return false;
		return true;
	}

	public int getSize()
	{
		return _size;
	}

	public StorageAttribute getType()
	{
		return _type;
	}

	public String getVarName()
	{
		return _varName;
	}

	public String getPicture()
	{
		return _picture;
	}

	public FldStorage getStorage()
	{
		return _storage;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}
}
