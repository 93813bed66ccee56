package com.torrazo.util.Xml;

import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Walks an XML string by index: the runtime's parsers read a tag from the current index, then
 * move the index past what they read.
 */
public class XmlParser {

	private String _xmlData;
	private int _currIndex;

	/** Data and index saved by push, restored by pop. */
	private final Stack<String> _dataStack = new Stack<String>();
	private final Stack<Integer> _indexStack = new Stack<Integer>();

	public String getXMLdata() {
		return _xmlData;
	}

	public void setXMLdata(String xmlData) {
		_xmlData = xmlData;
	}

	public int getCurrIndex() {
		return _currIndex;
	}

	public void setCurrIndex(int index) {
		_currIndex = index;
	}

	public void add2CurrIndex(int add) {
		_currIndex += add;
	}

	/**
	 * @return the data from the current index up to end (exclusive)
	 */
	public String getXMLsubstring(int end) {
		return _xmlData.substring(_currIndex, end);
	}

	/**
	 * Moves the current index past the next '>', or to the end of the data if there is none.
	 */
	public void setCurrIndex2EndOfTag() {
		int end = _xmlData.indexOf('>', _currIndex);
		_currIndex = end == -1 ? _xmlData.length() : end + 1;
	}

	/**
	 * Moves the current index to the next '<' and returns the tag's name: "key" for "<key ...>" or
	 * "<key/>", "/key" for "</key>".
	 * 
	 * @return the name, or null if no tag follows
	 */
	public String getNextTag() {
		if (_xmlData == null)
			return null;
		int start = _xmlData.indexOf('<', _currIndex);
		if (start == -1)
			return null;
		_currIndex = start;
		int end = start + 1;
		while (end < _xmlData.length()) {
			char c = _xmlData.charAt(end);
			if (Character.isWhitespace(c) || c == '>' || (c == '/' && end > start + 1))
				break;
			end++;
		}
		return _xmlData.substring(start + 1, end);
	}

	/**
	 * Saves the data and the current index, e.g. before parsing a nested response.
	 */
	public void push() {
		_dataStack.push(_xmlData);
		_indexStack.push(_currIndex);
	}

	/**
	 * Restores the data and the index saved by the matching push.
	 */
	public void pop() {
		_xmlData = _dataStack.pop();
		_currIndex = _indexStack.pop();
	}

	/**
	 * Splits the attributes of a tag, e.g. ' id="1" type="A"' with the delimiter '"', into names and
	 * values: "id", "1", "type", "A". The names lose the blanks and the '=' around them; the values
	 * are kept as they are, empty ones too. Nothing is added for the blanks after the last value.
	 */
	public static ArrayList<String> getTokens(String str, String delims) {
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i <= str.length(); i++) {
			if (i < str.length() && delims.indexOf(str.charAt(i)) == -1)
				continue;
			String token = str.substring(start, i);
			if (tokens.size() % 2 == 0) {
				token = token.trim();
				if (token.endsWith("="))
					token = token.substring(0, token.length() - 1).trim();
				if (i == str.length() && token.length() == 0)
					break;
			}
			tokens.add(token);
			start = i + 1;
		}
		return tokens;
	}

	public static int getInt(String str) {
		return Integer.parseInt(str.trim());
	}

	/**
	 * Replaces the XML entities of an attribute value by the chars they stand for.
	 */
	public static String unescape(String str) {
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/**
	 * @return xml without the elements of the given names, e.g. without every "<dataview .../>" and
	 *         "<dataview ...>...</dataview>"
	 */
	public static String removeXmlElements(String xml, String... elementNames) {
		for (String name : elementNames) {
			String quotedName = Pattern.quote(name);
			xml = xml.replaceAll("(?s)<" + quotedName + "(\\s[^>]*?)?(/>|>.*?</" + quotedName + "\\s*>)", "");
		}
		return xml;
	}
}
