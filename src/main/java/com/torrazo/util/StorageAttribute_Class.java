package com.torrazo.util;

/**
 * Holder of the StorageAttribute enum.
 */
public class StorageAttribute_Class {

	/**
	 * Storage kind of a value, each with the char that stands for it in the server's XML.
	 */
	public enum StorageAttribute {
		NONE(' '), ALPHA('A'), NUMERIC('N'), DATE('D'), TIME('T'), BOOLEAN('B'), MEMO('M'), BLOB('O'),
		BLOB_VECTOR('V'), DOTNET('E'), UNICODE('U');

		private final char _value;

		StorageAttribute(char value) {
			_value = value;
		}

		/**
		 * @return the kind that value stands for; NONE for any other char
		 */
		public static StorageAttribute forValue(char value) {
			for (StorageAttribute attribute : values())
				if (attribute._value == value)
					return attribute;
			return NONE;
		}
	}
}
