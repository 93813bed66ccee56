package com.torrazo.richclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.events.RunTimeEvent;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.unipaas.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The runtime's side of the GUI: the last focused control of each MGData, the idle timer, and
 * what is shown outside the forms.
 */
public class GUIManager {

	private static final GUIManager _instance = new GUIManager();
	private static final ArrayList<MgControl> _lastFocusedControls = new ArrayList<MgControl>();
	private Timer _idleTimer;

	public static GUIManager Instance() {
		return _instance;
	}

	/**
	 * Starts the idle timer of the MGData: every idleSeconds its first task gets the idle event.
	 * An idle time of 0 means none.
	 */
	public void startTimer(final MGData mgd, int idleSeconds, boolean isIdle) {
		if (idleSeconds <= 0)
			return;
		_idleTimer = new Timer("IdleTimer", true);
		_idleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mgd.getFirstTask() != null)
					ClientManager.getInstance().EventsManager().addInternalEvent(mgd.getFirstTask(), RunTimeEvent.IDLE);
			}
		}, idleSeconds * 1000L, idleSeconds * 1000L);
	}

	/** Closes the GUI after an aborting error: the idle timer stops and the forms close. */
	public void abort() {
		if (_idleTimer != null)
			_idleTimer.cancel();
		final List<Activity> windows = CoreApplication.getInstance().g_Windows;
		for (final Activity window : windows)
			window.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					window.finish();
					windows.remove(window);
				}
			});
	}

	/**
	 * Shows an HTML page (e.g. the server's error page) in a dialog on the activity in front, and
	 * returns when the user has pressed its OK.
	 */
	public void showContent(final String htmlContent) {
		final Activity activity = CoreApplication.getInstance().currentActivity;
		final ArrayBlockingQueue<Integer> closed = new ArrayBlockingQueue<Integer>(1);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(activity);
				webView.loadData(htmlContent, "text/html", "UTF-8");
				new AlertDialog.Builder(activity).setView(webView).setCancelable(false)
						.setPositiveButton("OK", Commands.answerWith(closed, 1)).show();
			}
		});
		try {
			closed.take();
		} catch (InterruptedException e) {
		}
	}

	/** @return the last focused control of the current MGData */
	public static MgControl getLastFocusedControl() {
		return getLastFocusedControl(MGDataCollection.getInstance().getcurrMgdID());
	}

	/** @return the last focused control of the MGData, or null */
	public static MgControl getLastFocusedControl(int mgdID) {
		return mgdID < _lastFocusedControls.size() ? _lastFocusedControls.get(mgdID) : null;
	}

	/** Keeps the control as the last focused one of its task's MGData. */
	public static void setLastFocusedControl(Task task, MgControl ctrl) {
		int mgdID = task.getMgdID();
		while (_lastFocusedControls.size() <= mgdID)
			_lastFocusedControls.add(null);
		_lastFocusedControls.set(mgdID, ctrl);
	}

	public static void deleteLastFocusedControlAt(int mgdID) {
		if (mgdID < _lastFocusedControls.size())
			_lastFocusedControls.set(mgdID, null);
	}
}
