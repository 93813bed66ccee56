package com.torrazo.richclient.util;

import android.content.Intent;

import com.torrazo.core.CoreApplication;
import com.torrazo.core.startact;

/**
 * Starts the program again.
 */
public class Process {

	/**
	 * Starts the activity that started the runtime anew, in a new task that replaces the current
	 * one, with arg as its only command-line argument.
	 */
	public static void StartCurrentExecutable(String arg) {
		CoreApplication app = CoreApplication.getInstance();
		Intent intent = new Intent(app, app.MainAct.getClass());
		intent.putExtra(startact.EXTRA_ARGS, new String[] { arg });
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		app.startActivity(intent);
	}
}
