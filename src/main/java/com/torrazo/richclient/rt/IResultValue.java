package com.torrazo.richclient.rt;

/**
 * Receives the value that a server request returns.
 */
public interface IResultValue {
	void SetResultValue(String result);
}
