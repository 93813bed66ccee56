package com.torrazo.richclient.exp;

import com.torrazo.richclient.rt.IResultValue;

/**
 * An expression of a task; one the server evaluates gets its value from the server's answer.
 */
public class Expression implements IResultValue {

	private String _resultValue;

	@Override
	public void SetResultValue(String result) {
		_resultValue = result;
	}
}
