package com.torrazo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting.
 */
public final class DateTimeUtils {

	/**
	 * Formats date with a SimpleDateFormat pattern in which a run of 'f' gives that many digits of
	 * the fraction of the second (at most three), e.g. "HH:mm:ss.f" gives "10:23:42.5".
	 */
	public static String ToString(Date date, String format) {
		String millis = String.format(Locale.US, "%03d", Math.floorMod(date.getTime(), 1000L));
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < format.length();) {
			int end = i;
			while (end < format.length() && format.charAt(end) == 'f')
				end++;
			if (end > i) {
				pattern.append('\'').append(millis, 0, Math.min(end - i, 3)).append('\'');
				i = end;
			} else
				pattern.append(format.charAt(i++));
		}
		return new SimpleDateFormat(pattern.toString(), Locale.US).format(date);
	}
}
