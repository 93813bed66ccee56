package com.torrazo.richclient.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The client's flow-monitor messages, queued until they are sent to the server's activity
 * monitor.
 */
public class FlowMonitorQueue {

	private static final FlowMonitorQueue _instance = new FlowMonitorQueue();

	private final ArrayList<String> _messages = new ArrayList<String>();
	// While disabled, the queue has nothing to send on its own (see isEmpty).
	private boolean _enabled = true;

	public static FlowMonitorQueue getInstance() {
		return _instance;
	}

	public synchronized void enable(boolean value) {
		_enabled = value;
	}

	/**
	 * Queues a message that must reach the server, whether or not the monitor is enabled.
	 */
	public synchronized void addFlowVerifyInfo(String info) {
		_messages.add(info);
	}

	/**
	 * @return true if there is nothing to send: the monitor is disabled or no message is queued
	 */
	public synchronized boolean isEmpty() {
		return !_enabled || _messages.isEmpty();
	}

	/**
	 * Appends the queued messages as &lt;FlowMonitor&gt;&lt;info&gt;text&lt;/info&gt;...&lt;/FlowMonitor&gt;
	 * and empties the queue. Nothing is appended when the queue is empty.
	 */
	public synchronized void buildXML(StringBuilder buffer) {
		if (_messages.isEmpty())
			return;
		buffer.append("<FlowMonitor>");
		for (String message : _messages)
			buffer.append("<info>").append(TextUtils.htmlEncode(message)).append("</info>");
		buffer.append("</FlowMonitor>");
		_messages.clear();
	}
}
