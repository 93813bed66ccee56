package com.torrazo.unipaas.management.data;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.torrazo.util.UtilStrByteMode;

/**
 * The flat data of a vector: the cell size in bytes as 4 hex digits, then the cells one after
 * another.
 */
public class VectorType
{
	/**
	 * Makes each alpha cell exactly the cell size in bytes: a longer cell is cut, a shorter one
	 * padded with blanks. Cells are split by chars, so a double-byte char counts as two bytes.
	 */
	public static String adjustAlphaStringsInFlatData(String flatData)
	{
		int cellSize = DotNetToJavaStringHelper.ConvertStringToNumberByBase(flatData.substring(0, 4), 16);
		StringBuilder result = new StringBuilder(flatData.substring(0, 4));
		for (int pos = 4; pos < flatData.length(); pos += cellSize)
		{
			String cell = UtilStrByteMode.leftB(flatData.substring(pos, Math.min(pos + cellSize, flatData.length())),
					cellSize);
			result.append(cell);
			for (int len = UtilStrByteMode.lenB(cell); len < cellSize; len++)
				result.append(' ');
		}
		return result.toString();
	}
}
