package com.torrazo.unipaas.management.gui;

import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

/**
 * A picture (mask) of a value. A numeric mask is "W" or "W.D": W whole digits and D decimals;
 * other chars in it (e.g. a leading 'N') are ignored. A date or time mask such as "YYYYMMDD" or
 * "HHMMSS" is kept as it is.
 */
public class PIC
{
	private final String _mask;
	private int _wholes;
	private int _decs;

	public PIC(String mask, StorageAttribute attr, int compIdx)
	{
		_mask = mask;
		if (attr == StorageAttribute.NUMERIC)
		{
			int dot = mask.indexOf('.');
			_wholes = digitsOf(dot == -1 ? mask : mask.substring(0, dot));
			_decs = dot == -1 ? 0 : digitsOf(mask.substring(dot + 1));
		}
	}

	private static int digitsOf(String part)
	{
		String digits = part.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	public String getMask()
	{
		return _mask;
	}

	public int getWholes()
	{
		return _wholes;
	}

	public int getDec()
	{
		return _decs;
	}
}
