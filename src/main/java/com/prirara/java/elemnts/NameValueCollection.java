package com.prirara.java.elemnts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Names, each with one or more values, kept in the order the names were first added.
 */
public class NameValueCollection {
	private final LinkedHashMap<String, ArrayList<String>> _entries = new LinkedHashMap<String, ArrayList<String>>();

	/**
	 * Adds value to the values of name.
	 */
	public void add(String name, String value) {
		ArrayList<String> values = _entries.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			_entries.put(name, values);
		}
		values.add(value);
	}

	public void clear() {
		_entries.clear();
	}

	/**
	 * @return the number of names
	 */
	public int size() {
		return _entries.size();
	}

	/**
	 * @return the name at index, in the order of first addition
	 */
	public String GetKey(int index) {
		return new ArrayList<String>(_entries.keySet()).get(index);
	}

	/**
	 * @return the values of name joined by ',', or null if name is absent
	 */
	public String get(String name) {
		ArrayList<String> values = _entries.get(name);
		return values == null ? null : TextUtils.join(",", values);
	}

	/**
	 * @return the value of name at index
	 */
	public String GetValue(String name, int index) {
		return _entries.get(name).get(index);
	}
}
