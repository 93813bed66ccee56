/*
 * Builds one command tag step by step: addAttribute and addChild append escaped text to two
 * buffers and return the command for chaining, and serialize joins the buffers, so attributes and
 * children come out in the order they were added.
 */
package com.torrazo.richclient.commands.ClientToServer;

import com.torrazo.richclient.commands.IClientCommand;

/**
 * A command the client sends to the server, serialized as
 * {@code <command type="..." name="value" ...>children</command>}.
 */
public class ClientOriginatedCommand implements IClientCommand {

	private final String _type;
	private final StringBuilder _attributes = new StringBuilder();
	private final StringBuilder _children = new StringBuilder();

	public ClientOriginatedCommand(String type) {
		_type = type;
	}

	public ClientOriginatedCommand addAttribute(String name, String value) {
		_attributes.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		return this;
	}

	public ClientOriginatedCommand addChild(String tag, String name, String value) {
		_children.append('<').append(tag).append(" name=\"").append(escape(name)).append("\" value=\"").append(escape(value)).append("\"/>");
		return this;
	}

	public String serialize() {
		return "<command type=\"" + _type + "\"" + _attributes + ">" + _children + "</command>";
	}

	/**
	 * Replaces '&' first so the entities added after it are not escaped again; '>' and apostrophes
	 * stay as they are, so a<"b" becomes a&lt;&quot;b&quot;.
	 */
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
