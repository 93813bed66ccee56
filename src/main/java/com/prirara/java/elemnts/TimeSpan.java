package com.prirara.java.elemnts;

/**
 * A time of day or an interval, in hours, minutes and seconds.
 */
public class TimeSpan {
	public int Hours;
	public int Minutes;
	public int Seconds;
}
