package com.torrazo.richclient.communications;

import com.torrazo.richclient.CommandsProcessorManager;
import com.torrazo.richclient.CommandsProcessorManager.SessionStatusEnum;

/**
 * Builds the connection state machine: the session is remote while the server answers, and
 * local (offline) once the server is lost, until it answers again.
 */
public class ConnectionStateMachineBuilder {

	public static IConnectionStateManager build() {
		return new IConnectionStateManager() {
			@Override
			public void connectionEstablished() {
				CommandsProcessorManager.setSessionStatus(SessionStatusEnum.REMOTE);
			}

			@Override
			public void connectionDropped() {
				CommandsProcessorManager.setSessionStatus(SessionStatusEnum.LOCAL);
			}
		};
	}
}
