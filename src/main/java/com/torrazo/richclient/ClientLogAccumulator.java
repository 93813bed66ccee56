package com.torrazo.richclient;

import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the client's flow-monitor messages of a context in a file until they are sent to the
 * server; files left by an earlier run are sent after the next initial request.
 */
public class ClientLogAccumulator {

	private final File _file;
	private boolean _failed;

	public ClientLogAccumulator(long ctxId) {
		_file = new File(getLogFolder(), "ctx_" + ctxId + ".log");
	}

	public boolean Empty() {
		return _file.length() == 0;
	}

	public boolean IsFailed() {
		return _failed;
	}

	public void Write(String text) {
		try {
			_file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(_file, StandardCharsets.UTF_8, true);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			Logger.getInstance().writeErrorToLog(e);
			_failed = true;
		}
	}

	public String Read() {
		try {
			return new String(Files.readAllBytes(_file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.getInstance().writeErrorToLog(e);
			return "";
		}
	}

	/**
	 * Drops what was sent.
	 */
	public void Reset() {
		_file.delete();
	}

	public static boolean ExistingLogsFound() {
		return ExistingLogIterator().hasNext();
	}

	/**
	 * @return the paths of the log files
	 */
	public static Iterator<String> ExistingLogIterator() {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = getLogFolder().listFiles();
		if (files != null)
			for (File file : files)
				names.add(file.getPath());
		return names.iterator();
	}

	/**
	 * @return the flow-monitor line that introduces a log file
	 */
	public static String BuildLogHeaderLine(String logName) {
		return "Client log of an earlier run: " + new File(logName).getName();
	}

	private static File getLogFolder() {
		return new File(CacheUtils.getCacheFolderName(), "ClientLogs");
	}
}
