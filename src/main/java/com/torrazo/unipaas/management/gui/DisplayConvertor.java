package com.torrazo.unipaas.management.gui;

import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.data.NUM_TYPE;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DateTimeException;
import java.time.LocalDate;

/**
 * Turns values between their display text and their runtime form. A date is a day number
 * (0001-01-01 is 1, 0 the empty date); a time is seconds since midnight (milliseconds when asked).
 * Masks: YYYY, YY, MM, DD for dates and HH, MM, SS for times; any other mask char is copied.
 */
public class DisplayConvertor
{
	private static final DisplayConvertor _instance = new DisplayConvertor();
	private static final long DAY_ONE = LocalDate.of(1, 1, 1).toEpochDay() - 1;

	public static DisplayConvertor getInstance()
	{
		return _instance;
	}

	/**
	 * @return the NUM_TYPE record form of a number typed with the environment's decimal separator,
	 *         rounded to the picture's decimals; chars other than digits, '-' and the separator are
	 *         skipped
	 */
	public String toNum(String dispVal, PIC pic, int compIdx)
	{
		char decimal = Manager.getEnvironment().GetDecimal();
		StringBuilder std = new StringBuilder();
		for (char c : dispVal.toCharArray())
			if (Character.isDigit(c) || (c == '-' && std.length() == 0))
				std.append(c);
			else if (c == decimal)
				std.append('.');
		NUM_TYPE num = new NUM_TYPE();
		if (std.length() > 0 && !std.toString().equals("-"))
			num.num_4_a_std(new BigDecimal(std.toString()).setScale(pic.getDec(), RoundingMode.HALF_UP).toPlainString());
		return num.toXMLrecord();
	}

	/**
	 * @param pic the picture; null to use mask
	 * @return the date as text, cut or padded with blanks to len chars
	 */
	public String to_a(PIC pic, int len, Integer date, String mask, int compIdx)
	{
		int y = 0, m = 0, d = 0;
		if (date != 0)
		{
			LocalDate day = LocalDate.ofEpochDay(DAY_ONE + date);
			y = day.getYear();
			m = day.getMonthValue();
			d = day.getDayOfMonth();
		}
		return fit(format(pic != null ? pic.getMask() : mask, 'Y', y, 'M', m, 'D', d), len);
	}

	/**
	 * @return the day number of the date text; 0 for an empty or invalid date
	 */
	public int a_2_date(String str, String mask, int compIdx)
	{
		int[] ymd = parse(str, mask, 'Y', 'M', 'D');
		try
		{
			return (ymd[0] == 0 && ymd[1] == 0 && ymd[2] == 0) ? 0
					: (int) (LocalDate.of(ymd[0], ymd[1], ymd[2]).toEpochDay() - DAY_ONE);
		}
		catch (DateTimeException e)
		{
			return 0;
		}
	}

	/**
	 * @param pic the picture; null to use mask
	 */
	public String time_2_a(PIC pic, int len, Integer time, String mask, int compIdx, boolean milliSeconds)
	{
		int secs = milliSeconds ? time / 1000 : time;
		return fit(format(pic != null ? pic.getMask() : mask, 'H', secs / 3600, 'M', secs / 60 % 60, 'S', secs % 60), len);
	}

	public int a_2_time(String str, PIC pic, boolean milliSeconds)
	{
		int[] hms = parse(str, pic.getMask(), 'H', 'M', 'S');
		int secs = hms[0] * 3600 + hms[1] * 60 + hms[2];
		return milliSeconds ? secs * 1000 : secs;
	}

	/**
	 * Writes the three values into the runs of their letters in the mask ("YY" keeps the last two
	 * digits).
	 */
	private static String format(String mask, char c0, int v0, char c1, int v1, char c2, int v2)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < mask.length();)
		{
			char c = mask.charAt(i);
			int run = runLength(mask, i);
			int val = c == c0 ? v0 : c == c1 ? v1 : c == c2 ? v2 : -1;
			if (val < 0)
				result.append(mask, i, i + run);
			else
			{
				String digits = String.valueOf(val);
				while (digits.length() < run)
					digits = "0" + digits;
				result.append(digits.substring(digits.length() - run));
			}
			i += run;
		}
		return result.toString();
	}

	/**
	 * Reads the digits under the runs of the three letters of the mask.
	 */
	private static int[] parse(String str, String mask, char c0, char c1, char c2)
	{
		int[] result = new int[3];
		for (int i = 0; i < mask.length() && i < str.length();)
		{
			char c = mask.charAt(i);
			int run = runLength(mask, i);
			int idx = c == c0 ? 0 : c == c1 ? 1 : c == c2 ? 2 : -1;
			if (idx >= 0)
				result[idx] = Integer.parseInt(str.substring(i, Math.min(i + run, str.length())).trim());
			i += run;
		}
		return result;
	}

	private static int runLength(String mask, int start)
	{
		int end = start;
		while (end < mask.length() && mask.charAt(end) == mask.charAt(start))
			end++;
		return end - start;
	}

	private static String fit(String str, int len)
	{
		StringBuilder result = new StringBuilder(str.length() > len ? str.substring(0, len) : str);
		while (result.length() < len)
			result.append(' ');
		return result.toString();
	}
}
