package com.torrazo.richclient.exp;

import java.util.HashMap;

/**
 * The global parameters of the session.
 */
public class GlobalParamsTable {

	/**
	 * The global parameters that the application sets; changed ones go back to the server with
	 * the next request.
	 */
	public static class GlobalParams {

		private final HashMap<String, String> _changed = new HashMap<String, String>();

		/**
		 * @return the changed parameters as XML for the next request, then forgets the changes
		 */
		public String mirrorToXML() {
			StringBuilder xml = new StringBuilder();
			for (String name : _changed.keySet())
				xml.append("<globalparam name=\"").append(name).append("\" val=\"").append(_changed.get(name)).append("\"/>");
			_changed.clear();
			return xml.toString();
		}
	}
}
