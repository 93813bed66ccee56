package com.torrazo.core;

import android.app.Activity;
import android.app.Application;

import com.prirara.java.elemnts.HttpRequester;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application object of the runtime: holds the activities and the shared objects that the
 * runtime's threads use. The app's Application class extends it.
 */
public class CoreApplication extends Application {

	private static CoreApplication instance;

	/** The activity that started the runtime. */
	public startact MainAct;
	/** The activity in front: dialogs are shown on it. */
	public Activity currentActivity;
	/** Buffer for reading downloads. */
	public byte[] g_tempByteArray = new byte[8192];
	/** Group of the runtime's worker threads. */
	public ThreadGroup g_ThreadGroup = new ThreadGroup("Runtime");
	/** Open form windows (the worker thread waits for them to close, the GUI thread changes them). */
	public final CopyOnWriteArrayList<Activity> g_Windows = new CopyOnWriteArrayList<Activity>();
	/** HTTP connection to the application server. */
	public HttpRequester g_HttpRequester;
	/** True once the program has been started. */
	public boolean StartProgram;

	public CoreApplication() {
		instance = this;
	}

	public static CoreApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		g_HttpRequester = new HttpRequester();
		g_HttpRequester.CreateConnection();
	}

	/** Ends the program: closes its windows and the activity that started it. */
	public void ExitProgram() {
		for (Activity window : g_Windows)
			window.finish();
		if (MainAct != null)
			MainAct.finish();
	}

	/**
	 * Answers a user-defined function called from the application ("device_udf|name").
	 * @param functionName the function's name
	 * @return its value; none unless the app overrides it
	 */
	public String userDefinedFunction(String functionName) {
		return null;
	}
}
