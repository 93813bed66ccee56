package com.torrazo.richclient.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Identifies the machine the client runs on.
 */
public class UniqueIDUtils {

	/**
	 * @return the local host's name
	 * @throws UnknownHostException if the local host name cannot be resolved
	 */
	public static String getUniqueMachineID() throws UnknownHostException {
		return InetAddress.getLocalHost().getHostName();
	}
}
