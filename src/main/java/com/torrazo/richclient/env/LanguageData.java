package com.torrazo.richclient.env;

import com.torrazo.util.MsgInterface;

import java.util.HashMap;

/**
 * The texts of the runtime's messages.
 */
public class LanguageData {

	private HashMap<String, String> _constMessages;

	/**
	 * @param msgId the message's id (a MsgInterface constant)
	 * @return its text: the default text that MsgInterface gives it, or null for an unknown id
	 */
	public String getConstMessage(String msgId) {
		if (_constMessages == null) {
			_constMessages = new HashMap<String, String>();
			for (MsgInterface.DefaultMsgDetails details : MsgInterface.DefaultMessages)
				_constMessages.put(details.MsgID, details.MsgString);
		}
		return _constMessages.get(msgId);
	}
}
