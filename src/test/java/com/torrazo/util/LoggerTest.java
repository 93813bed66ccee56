/*
 * Tests for the Logger singleton, read back through Robolectric's ShadowLog under the "Runtime"
 * tag. One test sets the level from InternalLogLevel letters through ClientManager.parseLogLevel
 * and checks which kinds of message get written; the other checks that accumulated messages wait
 * until flushed and that discarding drops them, also with nested sessions. Level and accumulation
 * state live in the singleton, so each test sets the level it needs first.
 */
package com.torrazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.richclient.ClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	private final Logger logger = Logger.getInstance();

	/**
	 * Clears the captured log after reading, so each call sees only what was written since the
	 * last one.
	 */
	private static List<String> logged() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Runtime"))
			lines.add(item.msg);
		ShadowLog.clear();
		return lines;
	}

	private static boolean has(List<String> lines, String text) {
		for (String line : lines)
			if (line.contains(text))
				return true;
		return false;
	}

	/**
	 * Writes one message of each kind at the level that the InternalLogLevel letters name.
	 * @return the kinds written
	 */
	private String writeAt(String letters) {
		logger.setLogLevel(ClientManager.getInstance().parseLogLevel(letters));
		ShadowLog.clear();
		logger.writeServerToLog("server");
		logger.writeServerMessagesToLog("messages");
		logger.writeSupportToLog(true, "support");
		logger.writeGuiToLog("gui");
		logger.writeDevToLog("dev");
		logger.writeWarningToLog("warning");
		logger.writeErrorToLog("error");
		List<String> lines = logged();
		StringBuilder kinds = new StringBuilder();
		// Each kind found adds its first letter, in this fixed order, giving strings such as
		// "sWE".
		for (String kind : new String[] { "server", "messages", "SUPPORT: support", "gui", "DEV: dev", "WARNING: warning", "ERROR: error" })
			if (has(lines, kind))
				kinds.append(kind.charAt(0));
		return kinds.toString();
	}

	@Test
	public void levelsDecideWhatIsWritten() {
		// s server, m server messages, S support, g gui, D dev, W warning, E error
		assertEquals("WE", writeAt(""));
		assertEquals("WE", writeAt("X"));
		assertEquals("sWE", writeAt("Server"));
		assertEquals("smWE", writeAt("server#"));
		assertEquals("smSWE", writeAt("Q1"));
		assertEquals("SgWE", writeAt("G"));
		assertEquals("smSgDWE", writeAt("d"));
		assertEquals("E", writeAt("B"));
	}

	@Test
	public void accumulatedMessagesAreFlushedOrDiscarded() {
		logger.setLogLevel(Logger.LogLevels.DEVELOPMENT);
		ShadowLog.clear();
		logger.accumulateMessages();
		// Format arguments are applied, so the flushed line reads "DEV: kept 1".
		logger.writeDevToLog("kept %d", 1);
		assertTrue(logged().isEmpty());
		logger.flushAccumulatedMessages();
		assertFalse(logger.isAccumulatingMessages());
		assertTrue(has(logged(), "DEV: kept 1"));
		logger.writeDevToLog("after");
		assertTrue(has(logged(), "after"));

		logger.accumulateMessages();
		logger.writeDevToLog("dropped");
		logger.discardAccumulatedMessages();
		logger.writeDevToLog("written");
		List<String> lines = logged();
		assertFalse(has(lines, "dropped"));
		assertTrue(has(lines, "written"));

		// sessions nest: the inner one flushes into the outer one, which still decides
		logger.accumulateMessages();
		logger.accumulateMessages();
		logger.writeDevToLog("inner");
		logger.flushAccumulatedMessages();
		assertTrue(logged().isEmpty());
		logger.discardAccumulatedMessages();
		logger.writeDevToLog("outside");
		lines = logged();
		assertFalse(has(lines, "inner"));
		assertTrue(has(lines, "outside"));
	}
}
