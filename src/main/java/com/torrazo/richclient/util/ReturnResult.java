package com.torrazo.richclient.util;

import com.torrazo.richclient.ClientManager;

/**
 * A command's outcome: success, or a failure described by a message of the language data.
 */
public class ReturnResult extends ReturnResultBase {

	private final String _errorMessageId;

	/**
	 * A successful result.
	 */
	public ReturnResult() {
		this(null);
	}

	/**
	 * A failed result.
	 * @param errorMessageId id of the message that describes the failure (MsgInterface)
	 */
	public ReturnResult(String errorMessageId) {
		_errorMessageId = errorMessageId;
	}

	@Override
	public boolean getSuccess() {
		return _errorMessageId == null;
	}

	@Override
	public String getErrorDescription() {
		return _errorMessageId == null ? null : ClientManager.getInstance().getMessageString(_errorMessageId);
	}
}
