package com.torrazo.richclient;

import com.torrazo.richclient.rt.ArgumentsList;
import com.torrazo.richclient.rt.IResultValue;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.util.Scrambler;

/**
 * Base of the processors that run the client's requests: on the server (remote) or on the
 * device (local).
 */
public abstract class CommandsProcessorBase {

	private static final String MGDATA_START = "<xml id=\"MGDATA\">";
	private static final String MGDATA_END = "</xml>";

	public enum SendingInstruction {
		NO_TASKS_OR_COMMANDS, ONLY_COMMANDS, TASKS_AND_COMMANDS
	}

	public enum SessionStage {
		HANDSHAKE, INITIAL, NORMAL
	}

	/** URL of the server's requester */
	protected String serverUrl;
	/** number of requests the server has answered in this session */
	protected long _sessionCounter;

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Takes the server URL from the execution properties (protocol://server/requester, or the
	 * requester itself when it is a full URL).
	 */
	public void updateServerUrl() {
		String httpReq = ClientManager.getInstance().getHttpReq();
		serverUrl = httpReq != null && httpReq.toLowerCase().startsWith("http") ? httpReq : ClientManager.getInstance().getServerURL().toString();
	}

	public void updateServerUrl(String url) {
		serverUrl = url;
	}

	public long GetSessionCounter() {
		return _sessionCounter;
	}

	/**
	 * @return the counter a request carries, before it is counted
	 */
	public long IncrementSessionCounter() {
		return _sessionCounter++;
	}

	public static String Scramble(String text) {
		return Scrambler.Scramble(text);
	}

	/**
	 * Unscrambles the server's text. Within an {@code <xml id="MGDATA">} wrapper only the content is
	 * scrambled; text starting with '<' was not scrambled (scrambled text never starts with '<').
	 */
	public String UnScramble(String text) {
		if (text.startsWith(MGDATA_START) && text.endsWith(MGDATA_END))
			return MGDATA_START + UnScramble(text.substring(MGDATA_START.length(), text.length() - MGDATA_END.length())) + MGDATA_END;
		return text.startsWith("<") ? text : Scrambler.UnScramble(text);
	}

	/**
	 * The arguments the startup program gets from the client: none, the server gets the
	 * program's arguments with the initial request.
	 */
	public ArgumentsList buildArgList() {
		return null;
	}

	public void execute(SendingInstruction sendingInstruction) throws Exception {
		execute(sendingInstruction, SessionStage.NORMAL, null);
	}

	/**
	 * @param res - gets the result of an expression the request evaluates, if any
	 */
	public abstract void execute(SendingInstruction sendingInstruction, SessionStage sessionStage, IResultValue res) throws Exception;

	public abstract boolean startSession() throws Exception;

	public abstract String getLocalFileName(String serverFilename, Task task, boolean refreshClientCopy) throws Exception;

	public abstract byte[] getContent(String requestedURL, boolean decryptResponse) throws Exception;

	public abstract byte[] uploadFileToServer(String serverFileName, byte[] fileContent, String fileContentMediaType);

	public abstract void sendMonitorOnly();
}
