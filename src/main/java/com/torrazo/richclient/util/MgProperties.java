package com.torrazo.richclient.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

/**
 * The execution properties: string keys and values, read and written in the XML format of
 * java.util.Properties (&lt;properties&gt;&lt;entry key="k"&gt;v&lt;/entry&gt;...&lt;/properties&gt;).
 */
public class MgProperties {

	private final Properties _props = new Properties();

	/**
	 * Adds the entries of an XML string that is already decoded.
	 */
	public void loadFromXML(String xml) {
		try {
			_props.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the entries of an XML string. The string is already decoded, so the name of the
	 * encoding it was read with is not needed.
	 */
	public void loadFromXML(String xml, String encName) {
		loadFromXML(xml);
	}

	/**
	 * Appends the entries as XML, in the form loadFromXML reads.
	 */
	public void storeToXML(StringBuilder sb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		store(out);
		sb.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	/**
	 * Writes the entries as a UTF-8 XML file (its folder is made when missing).
	 */
	public void writeToXMLFile(String path) {
		try {
			HandleFiles.createDir(new java.io.File(path).getParent());
			FileOutputStream out = new FileOutputStream(path);
			try {
				store(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void store(OutputStream out) {
		try {
			_props.storeToXML(out, null, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the value of key, or null
	 */
	public String get(String key) {
		return _props.getProperty(key);
	}

	/**
	 * @return the value of key, or null
	 */
	public String getProperty(String key) {
		return _props.getProperty(key);
	}

	public void set(String key, String value) {
		_props.setProperty(key, value);
	}

	public void remove(String key) {
		_props.remove(key);
	}

	/**
	 * @return the keys
	 */
	public Set<String> AllKeys() {
		return _props.stringPropertyNames();
	}

	public int size() {
		return _props.size();
	}

	@Override
	public MgProperties clone() {
		MgProperties copy = new MgProperties();
		copy._props.putAll(_props);
		return copy;
	}
}
