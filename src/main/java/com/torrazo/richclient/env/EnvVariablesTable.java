package com.torrazo.richclient.env;

import java.util.HashMap;

/**
 * The environment variables of the application.
 */
public class EnvVariablesTable {

	/**
	 * The environment parameters ("%name%" values) the server sends and the client sends back
	 * when they change.
	 */
	public static class EnvParamsTable {

		private final HashMap<String, String> _params = new HashMap<String, String>();
		private final HashMap<String, String> _changed = new HashMap<String, String>();

		/**
		 * Replaces every "%name%" in the text by the parameter's value; unknown names stay.
		 */
		public String translate(String text) {
			if (text == null)
				return null;
			for (String name : _params.keySet())
				text = text.replace("%" + name + "%", _params.get(name));
			return text;
		}

		/**
		 * @return the changed parameters as XML for the next request, then forgets the changes
		 */
		public String mirrorToXML() {
			StringBuilder xml = new StringBuilder();
			for (String name : _changed.keySet())
				xml.append("<envparam name=\"").append(name).append("\" val=\"").append(_changed.get(name)).append("\"/>");
			_changed.clear();
			return xml.toString();
		}
	}
}
