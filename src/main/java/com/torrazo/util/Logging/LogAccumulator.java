package com.torrazo.util.Logging;

import android.util.Pair;

import com.torrazo.richclient.util.IDisposable;

import java.util.ArrayList;

/**
 * Keeps the lines written during an accumulation session, in place of the writer it supersedes,
 * until they are flushed to that writer or discarded. Either one ends the session.
 */
public class LogAccumulator implements ILogWriter, IDisposable {

	/** Called once, when the session ends. */
	public interface DisposalCallback {
		void invoke();
	}

	private final ILogWriter _supersededWriter;
	private final DisposalCallback _disposalCallback;
	private final ArrayList<Pair<Integer, String>> _lines = new ArrayList<Pair<Integer, String>>();
	private boolean _ended;

	public LogAccumulator(ILogWriter supersededWriter, DisposalCallback disposalCallback) {
		_supersededWriter = supersededWriter;
		_disposalCallback = disposalCallback;
	}

	/**
	 * @return the writer that was current before this session
	 */
	public ILogWriter getSupersededWriter() {
		return _supersededWriter;
	}

	@Override
	public void writeLine(int priority, String message) {
		_lines.add(new Pair<Integer, String>(priority, message));
	}

	/**
	 * Writes the accumulated lines to the superseded writer, in order, and ends the session.
	 */
	@Override
	public void flush() {
		for (Pair<Integer, String> line : _lines)
			_supersededWriter.writeLine(line.first, line.second);
		_lines.clear();
		endSession();
	}

	/**
	 * Drops the accumulated lines and ends the session.
	 */
	public void discard() {
		_lines.clear();
		endSession();
	}

	/**
	 * Ends the session once, however often it is flushed or discarded.
	 */
	private void endSession() {
		if (!_ended) {
			_ended = true;
			_disposalCallback.invoke();
		}
	}
}
