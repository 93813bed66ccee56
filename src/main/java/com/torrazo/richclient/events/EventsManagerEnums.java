package com.torrazo.richclient.events;

/**
 * Enums of the events manager.
 */
public class EventsManagerEnums {

	/** Which events may be handled now. */
	public enum EventsAllowedType {
		NONE, NON_INTERACTIVE, ALL
	}
}
