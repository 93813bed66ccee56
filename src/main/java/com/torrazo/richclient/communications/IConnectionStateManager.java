package com.torrazo.richclient.communications;

/**
 * Told of every request that reached the server and of every loss of the server.
 */
public interface IConnectionStateManager {
	void connectionEstablished();

	void connectionDropped();
}
