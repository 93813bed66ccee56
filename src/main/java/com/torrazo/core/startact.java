package com.torrazo.core;

import android.app.Activity;
import android.os.Bundle;

import com.torrazo.richclient.ClientManager;
import com.torrazo.util.Logger;

/**
 * The activity that starts the runtime. The app's launcher activity extends it and may name the
 * execution-properties resource to run with.
 */
public class startact extends Activity {

	/** Intent extra holding the command-line arguments (a String array). */
	public static final String EXTRA_ARGS = "args";

	/**
	 * Gets the execution.properties resource.
	 * @return its raw resource id, or -1 when the properties come from the arguments
	 */
	public int getExecutionPropertiesResource() {
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoreApplication.getInstance().MainAct = this;
		CoreApplication.getInstance().currentActivity = this;
		String[] args = getIntent().getStringArrayExtra(EXTRA_ARGS);
		try {
			ClientManager._main(args != null ? args : new String[0]);
		} catch (Exception e) {
			Logger.getInstance().writeErrorToLog(e);
		}
	}
}
