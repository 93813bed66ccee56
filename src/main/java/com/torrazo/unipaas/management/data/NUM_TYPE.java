package com.torrazo.unipaas.management.data;

import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.gui.PIC;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A decimal number in the runtime's fixed-size form. _data[0] is 0 for zero; otherwise bit 0x80
 * is the sign and the low 7 bits are the base-100 exponent plus 0x40. _data[1..] are base-100
 * digits (0..99), the first non-zero: the value is 0.d1d2d3... * 100^exponent. Cutting trailing
 * bytes (the record form keeps the first significant-size bytes) only drops the least digits.
 */
public class NUM_TYPE
{
	public static final int NUM_SIZE = 20;

	public byte[] _data = new byte[NUM_SIZE];

	public NUM_TYPE()
	{
	}

	/**
	 * @param record the record form: two hex digits per byte, possibly shorter than NUM_SIZE
	 */
	public NUM_TYPE(String record)
	{
		for (int i = 0; i < NUM_SIZE && i * 2 + 2 <= record.length(); i++)
			_data[i] = (byte) Integer.parseInt(record.substring(i * 2, i * 2 + 2), 16);
	}

	public void NUM_4_LONG(long val)
	{
		setValue(BigDecimal.valueOf(val));
	}

	/**
	 * @return the text as a long; decimals are cut off
	 */
	public long a_2_long(String str)
	{
		return new BigDecimal(str.trim()).longValue();
	}

	/**
	 * Takes the value of a standard text number: an optional '-', digits, an optional '.' and
	 * decimals.
	 */
	public void num_4_a_std(String str)
	{
		setValue(new BigDecimal(str.trim()));
	}

	public double to_double()
	{
		return getValue().doubleValue();
	}

	/**
	 * @return the record form: two upper-case hex digits per byte
	 */
	public String toXMLrecord()
	{
		StringBuilder result = new StringBuilder(NUM_SIZE * 2);
		for (byte b : _data)
			result.append(String.format("%02X", b & 0xFF));
		return result.toString();
	}

	/**
	 * @return the value rounded to the picture's decimals, with the environment's decimal
	 *         separator; a whole part longer than the picture's wholes gives asterisks
	 */
	public String to_a(PIC pic)
	{
		BigDecimal val = getValue().setScale(pic.getDec(), RoundingMode.HALF_UP);
		String text = val.abs().toPlainString();
		int wholes = pic.getDec() > 0 ? text.indexOf('.') : text.length();
		if (wholes > pic.getWholes() && !(wholes == 1 && text.charAt(0) == '0'))
			return new String(new char[pic.getWholes() + (pic.getDec() > 0 ? pic.getDec() + 1 : 0)]).replace('\0', '*');
		return (val.signum() < 0 ? "-" : "") + text.replace('.', Manager.getEnvironment().GetDecimal());
	}

	/**
	 * @return a hash of the bytes (64-bit FNV-1a)
	 */
	public static long hash_str_new(byte[] str)
	{
		long hash = 0xcbf29ce484222325L;
		for (byte b : str)
			hash = (hash ^ (b & 0xFF)) * 0x100000001b3L;
		return hash;
	}

	BigDecimal getValue()
	{
		if (_data[0] == 0)
			return BigDecimal.ZERO;
		StringBuilder digits = new StringBuilder();
		for (int i = 1; i < NUM_SIZE; i++)
			digits.append(String.format("%02d", _data[i]));
		int exp = (_data[0] & 0x7F) - 0x40;
		BigDecimal val = new BigDecimal(new BigInteger(digits.toString()), (NUM_SIZE - 1) * 2 - exp * 2);
		return (_data[0] & 0x80) != 0 ? val.negate() : val;
	}

	void setValue(BigDecimal val)
	{
		_data = new byte[NUM_SIZE];
		if (val.signum() == 0)
			return;
		BigDecimal abs = val.abs().stripTrailingZeros();
		String digits = abs.unscaledValue().toString();
		int wholeDigits = digits.length() - abs.scale();
		int exp = Math.floorDiv(wholeDigits + 1, 2);
		if (exp * 2 > wholeDigits)
			digits = "0" + digits;
		if (digits.length() % 2 != 0)
			digits += "0";
		for (int i = 1; i < NUM_SIZE && i * 2 <= digits.length(); i++)
			_data[i] = (byte) Integer.parseInt(digits.substring(i * 2 - 2, i * 2));
		_data[0] = (byte) ((val.signum() < 0 ? 0x80 : 0) | (exp + 0x40));
	}
}
