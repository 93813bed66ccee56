package com.torrazo.richclient.util;

import com.torrazo.unipaas.management.data.NUM_TYPE;

import java.math.BigDecimal;

/**
 * Converts a number between its decimal text and the hex form the server exchanges, for the
 * /NumericEncode= and /NumericDecode= command-line arguments.
 */
public class NumUtil {

	public enum NumUtilOperation {
		DECODE,
		ENCODE
	}

	/**
	 * Converts the value after '=' in args[0] and prints the result on the standard output.
	 * ENCODE takes a decimal number ("123.45") and prints its hex form; DECODE takes the hex form
	 * and prints the decimal number.
	 */
	public static void EncodeDecode(String[] args, NumUtilOperation operation) {
		String value = args[0].substring(args[0].indexOf('=') + 1);
		String result;
		if (operation == NumUtilOperation.ENCODE) {
			NUM_TYPE num = new NUM_TYPE();
			num.num_4_a_std(value);
			result = num.toXMLrecord();
		} else
			result = BigDecimal.valueOf(new NUM_TYPE(value).to_double()).stripTrailingZeros().toPlainString();
		System.out.println(result);
	}
}
